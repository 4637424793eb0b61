/*
 * Signs the seeded student in, opens My Tests from the drawer and checks the results list. It then
 * drives the finished test's row: the analysis and toppers buttons must start the web view and the
 * toppers screen with the expected extras, and the review button opens the test screen in review
 * mode. The review is walked by moving the pager, because a question's page can only be found once
 * the pager has created it. It ends with a bookmark read back from the backend store and the paper
 * saved as a PDF.
 */
package online.lanmevel.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.AskADoubt;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.activities.TestToppersListActivity;
import online.lanmevel.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests › My Tests: the test cards and the user's results, the review of a finished test, its analysis, toppers and paper download. */
@RunWith(RobolectricTestRunner.class)
public class MyTestsTest extends OnlineTestsBase {

    /**
     * Reads the verdict line on the page of the given question; page throws an AssertionError
     * unless the pager currently holds that page, so callers move the pager first.
     */
    private static String answerOn(Activity review, int question) {
        return ((TextView) page(review, question).findViewById(R.id.txt_option_val)).getText().toString();
    }

    @Test
    public void myTestsShowsResultsAndReviewsAFinishedTest() throws Exception {
        // follow turns the Intent the drawer row started into the running My Tests screen.
        Activity myTests = AppDriver.follow(AppDriver.drawerRow(home(STUDENT, "student123"), "Tests", "My Tests"));
        waitFor(myTests, "Weekly Test 11: Pathology and Microbiology");
        String shown = AppDriver.visibleTexts(myTests);
        assertTrue(shown, shown.contains("\nAnswers of Weekly Test 12: Pharmacology are being checked."));
        assertTrue(shown, shown.contains("Weekly Test 11: Pathology and Microbiology\n15/24\n33.3%\n"));
        assertFalse(shown, shown.contains("Topic name"));

        // Index 1 is the second row the recycler has laid out; the next assertion pins it to
        // Weekly Test 11, so a change in row order fails here rather than on the buttons below.
        View result = ((RecyclerView) myTests.findViewById(R.id.rv_my_test)).getChildAt(1);
        assertEquals("Weekly Test 11: Pathology and Microbiology", ((TextView) result.findViewById(R.id.txt_topic_name)).getText().toString());
        assertEquals("2", ((TextView) result.findViewById(R.id.txt_rank)).getText().toString());
        result.findViewById(R.id.btnAnalytics).performClick();
        Intent analysis = AppDriver.nextStarted();
        assertEquals(WebViewActivity.class.getName(), screenOf(analysis));
        assertEquals("https://www.app.example/test-analysis/archived/1", analysis.getStringExtra("pageURL"));
        result.findViewById(R.id.btnTopper).performClick();
        Intent toppers = AppDriver.nextStarted();
        assertEquals(TestToppersListActivity.class.getName(), screenOf(toppers));
        assertEquals("3", toppers.getStringExtra("test_id"));

        // the review shows each stored answer against the key
        result.findViewById(R.id.btnReview).performClick();
        TestActivityV2 review = waitFor((TestActivityV2) AppDriver.follow(AppDriver.nextStarted()), "Q 1.");
        // In review mode the timer field carries the test title instead of a countdown.
        assertEquals("Weekly Test 11: Pathology and Microbiology", text(review, R.id.txt_timer));
        assertEquals("CORRECT", answerOn(review, 1));
        ViewPager pager = review.findViewById(R.id.viewPager);
        // Pager positions are 0-based, so item 2 brings question 3 into the pager;
        // answerOn(review, 3) would fail without this move.
        pager.setCurrentItem(2);
        assertEquals("INCORRECT. The correct answer is d", answerOn(review, 3));
        // the verdict and the explanation are shown, not only filled in
        String onScreen = AppDriver.visibleTexts(review);
        assertTrue(onScreen, onScreen.contains("INCORRECT. The correct answer is d\nBrain infarcts soften into liquefactive necrosis."));
        // a doubt on the question is asked from the review
        View ask = page(review, 3).findViewById(R.id.tv_ask_a_doubt);
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        assertEquals(AskADoubt.class.getName(), screenOf(AppDriver.nextStarted()));
        // Item 5 holds question 6, whose stored answer is blank and shows UNMARKED.
        pager.setCurrentItem(5);
        assertEquals("UNMARKED", answerOn(review, 6));

        // bookmarking the question on screen is stored by the stand-in
        review.findViewById(R.id.tv_bookmark).performClick();
        // The label changes only once the app hears back, so the test waits for it before reading
        // the store.
        assertTrue(AppDriver.runUntil(() -> text(review, R.id.tv_bookmark).equals("Question Bookmarked")));
        boolean stored = false;
        // ORs over every stored bookmark, so any row for user 101 and question 33 passes, whatever
        // its position or the other rows.
        for (JsonElement b : server.store().list("question_bookmarks")) {
            stored |= b.getAsJsonObject().get("user_id").getAsInt() == STUDENT_ID && b.getAsJsonObject().get("question_id").getAsInt() == 33;
        }
        assertTrue(stored);

        // the question list of a review downloads the paper with the answers
        review.findViewById(R.id.img_question_list_menu).performClick();
        Activity questionList = AppDriver.follow(AppDriver.nextStarted());
        questionList.findViewById(R.id.btn_download).performClick();
        // assertSavedPdf waits for the file to appear in the app's downloads folder and checks
        // that its first four bytes read %PDF.
        assertSavedPdf("Test_3.pdf");
    }
}
