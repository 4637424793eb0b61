/*
 * Drives the discussion forum screens against a fresh test backend whose threads, posts, follows,
 * bookmarks and votes the assertions read from its store. Setup runs the start screen once so the
 * server's settings, among them the forum switch and thread categories, are stored before any
 * forum screen opens. signIn sets the student's paid flag and returns the home screen; openThread,
 * row, text and myVote then let tests act on one thread's rows and compare the screen with the
 * stored records. Taps update labels at once while server writes land later, which tests poll with
 * runUntil.
 */
package online.lanmevel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import online.lanmevel.AppDriver;
import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.CreateDiscussionThread;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.MarkedDiscussionActivity;
import online.lanmevel.activities.MyDiscussionThreadsActivity;
import online.lanmevel.activities.OpenDiscussionActivity;
import online.lanmevel.activities.OpenDiscussionSingleThreadActivity;
import online.lanmevel.activities.OpenDiscussionSubCategoryActivity;
import online.lanmevel.activities.TopUnansweredDiscussionActivity;
import online.lanmevel.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Discussions: find threads, start a thread, take part in a thread (forum gate kept). */
@RunWith(RobolectricTestRunner.class)
public class DiscussionsTest {

    /**
     * The student every test signs in as; signIn and myVote look the user up by it.
     */
    private static final String EMAIL = "student@lanmevel.test";
    /**
     * Title of thread 1, which this student does not own but already follows and has marked.
     */
    private static final String ERB = "Why does Erb's palsy cause the waiter's tip position?";
    /**
     * Title of thread 2, started by this student, so it lists under My Discussion Threads and
     * shows the owner's controls.
     */
    private static final String MINE = "Mnemonic for cholinergic side effects?";
    /**
     * A thread with no answers, listed by the unanswered screen but not by the marked one.
     */
    private static final String UNANSWERED = "Approach to a patient with chest pain";

    private BackendStub server;

    @Before
    public void startApp() throws Exception {
        server = AppDriver.startBackend();
        // the splash screen stores the server's settings (forum switch, thread categories), then opens login
        AppDriver.launch(MainActivity.class, new Intent());
        // Takes the login intent off the queue so each test's first nextStarted sees its own
        // screen.
        AppDriver.nextStarted();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void openDiscussionsLeadToTheThreadsOfACategory() throws Exception {
        Activity home = signIn(true);
        // drawerRow opens a group row and then its child, returning the intent the child starts.
        Activity categories = AppDriver.follow(AppDriver.drawerRow(home, "Discussions Forum", "Open Discussions"));
        assertEquals(OpenDiscussionActivity.class, categories.getClass());
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(categories).contains("Bones, joints, nerves and vessels")));

        AppDriver.clickText(categories, "Human Anatomy");
        Intent category = AppDriver.nextStarted();
        // The category screen gets the slug and "n" for is_thread, the same extras categoryIntent
        // builds for another category.
        assertEquals("human-anatomy", category.getStringExtra("slug"));
        assertEquals("n", category.getStringExtra("is_thread"));
        Activity threads = AppDriver.follow(category);
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(threads).contains(ERB)));
        // Only threads of the chosen category show; the student's own thread is in a different
        // one.
        assertFalse(AppDriver.visibleTexts(threads).contains(MINE));

        AppDriver.clickText(threads, ERB);
        Activity thread = AppDriver.follow(AppDriver.nextStarted());
        // Opening a thread shows its posts, here the reply this student wrote.
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(thread).contains("And the forearm is pronated because supinator and biceps are lost.")));
    }

    @Test
    public void unansweredMarkedAndMyThreadsListTheirThreads() throws Exception {
        Activity home = signIn(true);
        Activity unanswered = AppDriver.follow(AppDriver.drawerRow(home, "Discussions Forum", "Top Unanswered Discussions"));
        assertEquals(TopUnansweredDiscussionActivity.class, unanswered.getClass());
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(unanswered).contains(UNANSWERED)));
        // Each list filters: the unanswered list leaves out the answered thread, the marked list
        // the unmarked one, and My Threads leaves out other users' threads.
        assertFalse(AppDriver.visibleTexts(unanswered).contains(ERB));

        Activity marked = AppDriver.follow(AppDriver.drawerRow(unanswered, "Discussions Forum", "Marked Discussions"));
        assertEquals(MarkedDiscussionActivity.class, marked.getClass());
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(marked).contains(ERB)));
        assertFalse(AppDriver.visibleTexts(marked).contains(UNANSWERED));

        Activity mine = AppDriver.follow(AppDriver.rightDrawerRow(marked, "My Discussion Threads"));
        assertEquals(MyDiscussionThreadsActivity.class, mine.getClass());
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(mine).contains(MINE)));
        assertFalse(AppDriver.visibleTexts(mine).contains(ERB));
    }

    @Test
    public void forumGateSendsAnUnpaidStudentToSubscription() throws Exception {
        Activity home = signIn(false);
        // Without a subscription the forum row leads to the subscription screen; the intent is
        // checked without following it.
        assertEquals(BuySubscriptionActivity.class.getName(),
                AppDriver.drawerRow(home, "Discussions Forum", "Open Discussions").getComponent().getClassName());
    }

    @Test
    public void threadStartedFromItsCategoryShowsThereAndInMyThreads() throws Exception {
        signIn(true);
        // Opened directly with the extras the category list would pass, skipping that list.
        Activity pharmacology = AppDriver.launch(OpenDiscussionSubCategoryActivity.class, categoryIntent());
        pharmacology.findViewById(R.id.btn_create_thread).performClick();
        Intent create = AppDriver.nextStarted();
        assertEquals("Pharmacology", create.getStringExtra("category"));
        CreateDiscussionThread form = (CreateDiscussionThread) AppDriver.follow(create);
        // Counted before submitting, so the refused submit can be shown to have stored nothing.
        int threads = server.store().list("threads").size();

        // the form's own check: a thread needs a title
        ((EditText) form.findViewById(R.id.et_message)).setText("How do the two classes differ at the receptor?");
        form.findViewById(R.id.btn_submit).performClick();
        // String.valueOf turns a missing error into "null", so the comparison fails plainly
        // instead of throwing.
        assertEquals("Please enter title.", String.valueOf(((EditText) form.findViewById(R.id.et_title)).getError()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(threads, server.store().list("threads").size());

        String title = "Muscarinic versus nicotinic blockers";
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        form.findViewById(R.id.btn_submit).performClick();
        // A stored thread opens at once on its own screen, showing the first message.
        Activity thread = AppDriver.follow(AppDriver.nextStarted());
        assertEquals(OpenDiscussionSingleThreadActivity.class, thread.getClass());
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(thread).contains("How do the two classes differ at the receptor?")));
        JsonObject stored = server.store().first("threads", t -> t.get("title").getAsString().equals(title));
        // The category comes from the extras and is stored as category id 3.
        assertEquals(3, stored.get("category_id").getAsInt());

        // Reopened so the list is fetched again and must now include the new title.
        Activity category = AppDriver.launch(OpenDiscussionSubCategoryActivity.class, categoryIntent());
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(category).contains(title)));
        Activity mine = AppDriver.launch(MyDiscussionThreadsActivity.class, new Intent());
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(mine).contains(title)));
    }

    @Test
    public void replyWithImageAndFollowAndBookmarkToggles() throws Exception {
        signIn(true);
        OpenDiscussionSingleThreadActivity thread = openThread(1, ERB);
        // This student already follows and has marked thread 1, and as a non-owner gets no
        // mark-answer button.
        assertEquals("Followed", text(thread.findViewById(R.id.btn_follow_thread)));
        assertEquals("Marked", text(thread.findViewById(R.id.btn_mark_thread)));
        assertEquals(View.GONE, thread.findViewById(R.id.btn_mark_thread_answer).getVisibility());

        thread.findViewById(R.id.btn_reply_thread).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        reply.findViewById(R.id.txtUploadPhoto).performClick();
        // The reply dialog starts the picker through the thread activity, so the result is
        // delivered to the thread, not the dialog.
        Intent picker = shadowOf(thread).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // Bytes from png(), so the picked picture holds a valid image.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        String answer = "Remember it as the porter's tip: the arm is adducted and medially rotated.";
        ((EditText) reply.findViewById(R.id.et_message)).setText(answer);
        reply.findViewById(R.id.btn_reply).performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(thread).contains(answer)));
        JsonObject post = server.store().first("posts", p -> p.get("post").getAsString().equals(answer));
        // The stored reply carries the uploaded image's path.
        assertTrue(post.get("post_image").getAsString().startsWith("uploads/posts/"));

        thread.findViewById(R.id.btn_follow_thread).performClick();
        thread.findViewById(R.id.btn_mark_thread).performClick();
        // The labels flip right after the taps, before the server replies.
        assertEquals("+ Follow Thread", text(thread.findViewById(R.id.btn_follow_thread)));
        assertEquals("Mark Thread", text(thread.findViewById(R.id.btn_mark_thread)));
        // Both tables end empty, so this student's follow and bookmark on thread 1 were the only
        // rows there.
        assertTrue(AppDriver.runUntil(() -> server.store().list("thread_follows").size() == 0
                && server.store().list("thread_bookmarks").size() == 0));
    }

    @Test
    public void votesToggleBothWays() throws Exception {
        signIn(true);
        OpenDiscussionSingleThreadActivity thread = openThread(1, ERB);
        View row = row(thread, "Deltoid, supraspinatus, biceps and brachialis are paralysed, so the arm hangs adducted and medially rotated.");
        TextView up = row.findViewById(R.id.tv_upvotes);
        TextView down = row.findViewById(R.id.tv_downvotes);
        // Post 1 starts with one upvote and one downvote.
        assertEquals("1", text(up));
        assertEquals("1", text(down));

        row.findViewById(R.id.iv_upvote).performClick();
        assertEquals("2", text(up));
        assertTrue(AppDriver.runUntil(() -> "up".equals(myVote(1))));
        // Tapping the same vote again takes it back: the count returns to 1 and no vote row is
        // left.
        row.findViewById(R.id.iv_upvote).performClick();
        assertEquals("1", text(up));
        assertTrue(AppDriver.runUntil(() -> myVote(1) == null));
        row.findViewById(R.id.iv_downvote).performClick();
        assertEquals("2", text(down));
        assertTrue(AppDriver.runUntil(() -> "down".equals(myVote(1))));
        // Upvoting over a downvote moves the vote: up rises to 2, down falls back to 1, and the
        // stored vote becomes "up".
        row.findViewById(R.id.iv_upvote).performClick();
        assertEquals("2", text(up));
        assertEquals("1", text(down));
        assertTrue(AppDriver.runUntil(() -> "up".equals(myVote(1))));
    }

    @Test
    public void ownPostIsDeletedButAnotherUsersIsRefused() throws Exception {
        signIn(true);
        OpenDiscussionSingleThreadActivity thread = openThread(1, ERB);
        String theirs = "Deltoid, supraspinatus, biceps and brachialis are paralysed, so the arm hangs adducted and medially rotated.";
        String own = "And the forearm is pronated because supinator and biceps are lost.";
        // Both delete buttons are tapped; only the one on the student's own post may remove
        // anything.
        row(thread, theirs).findViewById(R.id.btn_delete_post).performClick();
        row(thread, own).findViewById(R.id.btn_delete_post).performClick();

        assertTrue(AppDriver.runUntil(() -> !AppDriver.visibleTexts(thread).contains(own)));
        // Post 2 is the student's own and is gone from the store, while post 1 stays and is still
        // shown.
        assertNull(server.store().byId("posts", 2));
        assertNotNull(server.store().byId("posts", 1));
        assertTrue(AppDriver.visibleTexts(thread).contains(theirs));
    }

    @Test
    public void ownerMarksTheThreadAnswered() throws Exception {
        signIn(true);
        OpenDiscussionSingleThreadActivity thread = openThread(2, MINE);
        // The owner sees the mark-answer button in place of a follow button.
        assertEquals(View.VISIBLE, thread.findViewById(R.id.btn_mark_thread_answer).getVisibility());
        assertEquals(View.GONE, thread.findViewById(R.id.btn_follow_thread).getVisibility());

        thread.findViewById(R.id.btn_mark_thread_answer).performClick();
        // Once answered, the reply button hides so the thread takes no more replies; polled
        // because it follows the server's answer.
        assertTrue(AppDriver.runUntil(() -> thread.findViewById(R.id.btn_reply_thread).getVisibility() == View.GONE));
        assertEquals(View.GONE, thread.findViewById(R.id.btn_mark_thread_answer).getVisibility());
        assertTrue(server.store().byId("threads", 2).get("answered").getAsBoolean());
    }

    // ---- helpers ----

    /** Signs the student in (paid = a subscription set in the stand-in by this test), then the home screen opens. */
    private Activity signIn(boolean paid) {
        // Set on the user's record before sign-in, so the forum gate sees the paid or unpaid
        // state.
        server.store().userByEmail(EMAIL).addProperty("subscription_status", paid);
        assertNotNull(AppDriver.signIn(EMAIL, "student123"));
        // the first sign-in shows the intro, whose last page opens the home screen
        return AppDriver.launch(HomeActivity.class, new Intent());
    }

    /** The Intent OpenDiscussionActivity builds for the Pharmacology category. */
    private static Intent categoryIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenDiscussionSubCategoryActivity.class);
        intent.putExtra("slug", "pharmacology");
        intent.putExtra("category", "Pharmacology");
        intent.putExtra("is_thread", "n");
        return intent;
    }

    /** A thread as the thread lists open it (title, subject, slug), once its posts are shown. */
    private OpenDiscussionSingleThreadActivity openThread(int id, String title) {
        // The stored thread supplies the slug to pass and the first content to wait for.
        JsonObject t = server.store().byId("threads", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenDiscussionSingleThreadActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("subject", "");
        intent.putExtra("slug", t.get("slug").getAsString());
        OpenDiscussionSingleThreadActivity thread = AppDriver.launch(OpenDiscussionSingleThreadActivity.class, intent);
        // Waits for the thread's content and a poster's name, so the posts list has loaded before
        // a test taps its rows.
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(thread).contains(t.get("content").getAsString())
                && AppDriver.visibleTexts(thread).contains("Priya Nair")));
        return thread;
    }

    /** This user's vote on a post in the stand-in, or null. */
    private String myVote(int postId) {
        // The student's id is read from the record on each call and matched against the vote rows.
        int me = server.store().userByEmail(EMAIL).get("id").getAsInt();
        JsonObject vote = server.store().first("post_votes", v -> v.get("post_id").getAsInt() == postId && v.get("user_id").getAsInt() == me);
        // first gives null when no vote row matches, which becomes the null result.
        return vote == null ? null : vote.get("vote").getAsString();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 8 ARGB bitmap compressed as PNG at quality 100 into the byte stream.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The list row (direct child of its RecyclerView) that shows this text. */
    private static View row(Activity screen, String wanted) {
        View view = AppDriver.find(screen, wanted);
        assertNotNull("no view shows " + wanted, view);
        // Climbs parents until reaching the view placed directly in the RecyclerView, the row
        // whose buttons and counters tests look up.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
