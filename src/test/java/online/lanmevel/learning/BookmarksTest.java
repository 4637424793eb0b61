/*
 * Follows the right drawer's two bookmark entries to their screens and checks each list against
 * the seeded backend data. It also checks that removals made through the UI reach the store, by
 * counting the student's rows in "video_bookmarks" and "question_bookmarks". The server, the
 * signed-in home screen and the row counts come from the inherited helpers home() and studentRows;
 * dialog buttons come from waitForInDialog.
 */
package online.lanmevel.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.AskADoubt;
import online.lanmevel.activities.BookmarkDPSQuestionList;
import online.lanmevel.activities.BookmarkDPSTestActivity;
import online.lanmevel.activities.BookmarkedDPSQuestionsActivity;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.MyBookmarkedVideosActivity;
import online.lanmevel.activities.VideoDetailActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The right drawer's "My Bookmarked Videos" and "My Bookmarked Questions". */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends LearningTestBase {

    /** The seeded bookmark is listed, opens the video screen, and its delete button removes it. */
    @Test
    public void bookmarkedVideoOpensAndIsRemoved() throws Exception {
        Intent open = AppDriver.rightDrawerRow(home(), "My Bookmarked Videos");
        assertEquals(MyBookmarkedVideosActivity.class.getName(), open.getComponent().getClassName());
        Activity list = AppDriver.follow(open);
        // waitFor returns the matching view, which is kept both to tap and later to locate its
        // row.
        View title = AppDriver.waitFor(list, "Brachial Plexus Made Easy");
        AppDriver.waitFor(list, "Brachial Plexus");
        AppDriver.tap(title);
        Intent video = AppDriver.nextStarted();
        assertEquals(VideoDetailActivityV2.class.getName(), video.getComponent().getClassName());
        // "Remove Bookmark" on the detail screen shows that the video is recognised as bookmarked.
        AppDriver.waitFor(AppDriver.follow(video), "Remove Bookmark");

        View row = title;
        // Climbs from the title through its parents until a view holds a delete button; that view
        // is the row owning this title.
        while (row.findViewById(R.id.iv_delete) == null) {
            row = (View) row.getParent();
        }
        AppDriver.tap(row.findViewById(R.id.iv_delete));
        // The empty text shows once the last bookmark has left the list.
        AppDriver.waitFor(list, "No Videos Have Been Bookmarked.");
        assertEquals("Video removed from your bookmarks", ShadowToast.getTextOfLatestToast());
        // An empty store confirms that the delete reached the backend, not just the list.
        assertEquals(0, studentRows("video_bookmarks").size());
    }

    /** A bookmarked topic opens its questions; the grid returns the tapped number; un-bookmarking reaches the stand-in. */
    @Test
    public void bookmarkedTopicOpensQuestionsAndGrid() throws Exception {
        Intent open = AppDriver.rightDrawerRow(home(), "My Bookmarked Questions");
        assertEquals(BookmarkedDPSQuestionsActivity.class.getName(), open.getComponent().getClassName());
        Activity topics = AppDriver.follow(open);
        AppDriver.waitFor(topics, "Cell Injury");
        AppDriver.clickText(topics, "Brachial Plexus");
        Intent test = AppDriver.nextStarted();
        assertEquals(BookmarkDPSTestActivity.class.getName(), test.getComponent().getClassName());
        BookmarkDPSTestActivity questions = (BookmarkDPSTestActivity) AppDriver.follow(test);
        AppDriver.waitFor(questions, "Erb's point injury involves which roots of the brachial plexus?");
        // with the doubts platform on, a bookmarked question offers "ask a doubt"
        View ask = questions.findViewById(R.id.tv_ask_a_doubt);
        // Visible because the doubts platform is on in the seeded settings.
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        assertEquals(AskADoubt.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        questions.findViewById(R.id.img_question_list_menu).performClick();
        // The grid is started for a result with request code 2001, read from the shadow without
        // being run.
        ShadowActivity.IntentForResult grid = shadowOf(questions).getNextStartedActivityForResult();
        assertEquals(BookmarkDPSQuestionList.class.getName(), grid.intent.getComponent().getClassName());
        assertEquals(2001, grid.requestCode);
        Activity gridScreen = AppDriver.follow(grid.intent);
        AppDriver.clickText(gridScreen, "1");
        // Tapping a number ends the grid at once.
        assertTrue(gridScreen.isFinishing());
        // Robolectric does not pass results between activities by itself, so the grid's result
        // code and Intent are handed back to the question screen here.
        shadowOf(questions).receiveResult(grid.intent, shadowOf(gridScreen).getResultCode(), shadowOf(gridScreen).getResultIntent());
        // Question number 1 maps to page index 0 of the pager.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) questions.findViewById(R.id.viewPager)).getCurrentItem());

        // Tapping the bookmarked label removes the bookmark; the label then turns back to
        // "Bookmark Question".
        AppDriver.clickText(questions, "Question Bookmarked");
        AppDriver.waitFor(questions, "Bookmark Question");
        // After the removal the store holds 2 question bookmarks for the student.
        assertEquals(2, studentRows("question_bookmarks").size());
    }

    /** "View all questions of" a subject loads the subject's bookmarks; Clear All empties every tab and the stand-in. */
    @Test
    public void viewAllOfSubjectAndClearAll() throws Exception {
        HomeActivity home = home();
        Activity topics = AppDriver.follow(AppDriver.rightDrawerRow(home, "My Bookmarked Questions"));
        AppDriver.clickText(topics, "View all questions of Human Anatomy");
        Intent all = AppDriver.nextStarted();
        // The "View all" row marks a whole-subject load with "y" in the "all" extra.
        assertEquals("y", all.getStringExtra("all"));
        AppDriver.waitFor(AppDriver.follow(all), "Human Anatomy - Bookmarked Questions");

        // Clear All is on the topics screen, still underneath the subject screen, and it only acts
        // after the dialog's "Yes".
        AppDriver.tap(AppDriver.find(topics, "Clear All"));
        AppDriver.tap(waitForInDialog("Yes"));
        // Both topic titles must be gone from the topics screen before the store is checked.
        assertTrue(AppDriver.runUntil(() -> AppDriver.find(topics, "Cell Injury") == null && AppDriver.find(topics, "Brachial Plexus") == null));
        assertEquals(0, studentRows("question_bookmarks").size());
    }
}
