/*
 * Exercises the Practice Papers list and one paper solved in TestActivityV2 against the
 * BackendStub: lock rules, grading in place, the question list with its score, PDF export and
 * question bookmarks. openPaper walks from home() through the Courses drawer to the list, checks
 * that the tap starts TestActivityV2 with t_type 3, and launches it. page() narrows a lookup to
 * the single ViewPager page that holds a given question, so an option's text matches only on that
 * page. Bookmarks are read back from the store through studentRows, so the bookmark test checks
 * what the server holds, not only the label. As in the other tests, user and paper rows are edited
 * before home() signs in.
 */
package online.lanmevel.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import java.io.File;

import online.lanmevel.AppDriver;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.QuestionListV2;
import online.lanmevel.activities.TestActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Courses › Practice Papers, and solving a paper in TestActivityV2 (t_type 3) with QuestionListV2. */
@RunWith(RobolectricTestRunner.class)
public class PracticePapersTest extends LearningTestBase {

    /**
     * True if any of the student's question_bookmarks rows has this question id; an empty list
     * gives false.
     */
    private boolean questionBookmarked(int questionId) {
        return studentRows("question_bookmarks").stream().anyMatch(b -> b.get("question_id").getAsInt() == questionId);
    }

    /** The page of the pager that shows this text. */
    private static View page(Activity screen, String text) {
        // Walks up from the view showing the text until its parent is the ViewPager; that child is
        // the page. The text must be inside a ViewPager, or the walk reaches a parent that is not
        // a View and the cast fails.
        View v = AppDriver.waitFor(screen, text);
        while (!(v.getParent() instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Used by the tests that open a paper as a subscriber; the student's flags must be set before
     * calling it, since it signs in through home().
     */
    private TestActivityV2 openPaper(String title) throws Exception {
        Activity papers = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Practice Papers"));
        // Waiting for one known title first means the list has arrived before clickText looks for
        // the requested title.
        AppDriver.waitFor(papers, "Antibiotics");
        AppDriver.clickText(papers, title);
        Intent open = AppDriver.nextStarted();
        assertEquals(TestActivityV2.class.getName(), open.getComponent().getClassName());
        // The paper screen must be opened in mode 3; getIntExtra falls back to 0, so a missing
        // extra fails this check.
        assertEquals(3, open.getIntExtra("t_type", 0));
        return (TestActivityV2) AppDriver.follow(open);
    }

    /** An unpaid user's tap on any paper opens the subscription screen. */
    @Test
    public void unpaidUserIsSentToBuySubscription() throws Exception {
        Activity papers = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Practice Papers"));
        // The list is waited for before the tap, since it loads after the screen opens.
        AppDriver.waitFor(papers, "Cardiac Physiology");
        AppDriver.clickText(papers, "Brachial Plexus");
        assertEquals(BuySubscriptionActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** A subscriber may open subscription papers, but a prime-only one stays locked. */
    @Test
    public void subscriberCannotOpenPrimeOnlyPaper() throws Exception {
        server.store().userByEmail(STUDENT).addProperty("subscription_status", true);
        // The dps row with id 4 becomes prime-only; the subscribed student is refused it with a
        // toast, while another paper still opens with its id as a string extra.
        JsonObject antibiotics = server.store().byId("dps", 4);
        antibiotics.addProperty("subscription_exclusive", 0);
        antibiotics.addProperty("prime_exclusive", 1);
        Activity papers = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Practice Papers"));
        AppDriver.clickText(papers, "Antibiotics");
        assertEquals("You need to Be Subscribed to view this Practice Paper", ShadowToast.getTextOfLatestToast());
        AppDriver.tap(AppDriver.find(papers, "Autonomic Drugs"));
        assertEquals("3", AppDriver.nextStarted().getStringExtra("id"));
    }

    /** A subscriber answers one right and one wrong: graded in place, +4/-1 in the question list, and the paper saved as a PDF. */
    @Test
    public void solvedPaperIsMarkedLocallyAndDownloads() throws Exception {
        server.store().userByEmail(STUDENT).addProperty("subscription_status", true);
        // Granted here because the question list's Download writes the paper as a PDF to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestActivityV2 paper = openPaper("Brachial Plexus");
        AppDriver.waitFor(paper, "DPS 1 - Brachial Plexus");
        // The option is searched only inside its question's page, so the same text on a
        // neighbouring pager page can't be tapped by mistake.
        AppDriver.tap(AppDriver.find(page(paper, "Erb's point injury involves which roots of the brachial plexus?"), "C5 and C6"));
        AppDriver.waitFor(paper, "CORRECT");
        AppDriver.tap(AppDriver.find(paper, "Next"));
        AppDriver.tap(AppDriver.find(page(paper, "Klumpke's paralysis typically produces:"), "Waiter's tip deformity"));
        // The wrong pick is graded at once, and the message gives the letter of the right option.
        AppDriver.waitFor(paper, "INCORRECT. The correct answer is b");

        // The menu starts QuestionListV2 for a result, so its intent is read from
        // getNextStartedActivityForResult rather than from nextStarted.
        paper.findViewById(online.lanmevel.R.id.img_question_list_menu).performClick();
        Intent listIntent = shadowOf(paper).getNextStartedActivityForResult().intent;
        assertEquals(QuestionListV2.class.getName(), listIntent.getComponent().getClassName());
        Activity list = AppDriver.follow(listIntent);
        // One right answer at +4 and one wrong at -1 give 4 − 1 = 3; the 16 is the total the
        // screen shows.
        AppDriver.waitFor(list, "MBBS Pattern Score: 3 / 16");

        AppDriver.tap(AppDriver.find(list, "Download"));
        // The PDF is named after the paper's number, so this paper saves as DPS_1.pdf in the
        // downloads folder.
        File pdf = new File(Environment.getExternalStorageDirectory(), "AcmeApp/downloads/DPS_1.pdf");
        assertTrue(AppDriver.runUntil(pdf::exists));

        // Tapping question 4 closes the list and sends back QuestionNumber 3, the tapped number
        // minus one; -1 is only the fallback if the extra is missing.
        AppDriver.tap(AppDriver.find(list, "4"));
        assertTrue(list.isFinishing());
        assertEquals(3, shadowOf(list).getResultIntent().getIntExtra("QuestionNumber", -1));
    }

    /** "Bookmark Question" on a paper adds the question to the stand-in's bookmarks, a second tap removes it. */
    @Test
    public void questionBookmarkTogglesBothWays() throws Exception {
        server.store().userByEmail(STUDENT).addProperty("subscription_status", true);
        TestActivityV2 paper = openPaper("Brachial Plexus");
        AppDriver.waitFor(paper, "DPS 1 - Brachial Plexus");
        // Moves to the second question first, so the bookmark is expected on question id 2.
        AppDriver.tap(AppDriver.find(paper, "Next"));
        AppDriver.waitFor(paper, "Klumpke's paralysis typically produces:");
        AppDriver.clickText(paper, "Bookmark Question");
        AppDriver.waitFor(paper, "Question Bookmarked");
        // The toast and the new button label differ only in capitalisation; both are checked.
        assertEquals("Question bookmarked", ShadowToast.getTextOfLatestToast());
        assertTrue(questionBookmarked(2));
        // Tapping the changed label again deletes the bookmark row, and the label goes back to its
        // first text.
        AppDriver.tap(AppDriver.find(paper, "Question Bookmarked"));
        AppDriver.waitFor(paper, "Bookmark Question");
        assertFalse(questionBookmarked(2));
    }
}
