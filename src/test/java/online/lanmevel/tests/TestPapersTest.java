/*
 * Drives the Tests › Test Papers flow through the app's activities under Robolectric. It opens
 * drawer rows with AppDriver, follows the activity each tap starts, and waits for known text
 * before asserting. Access depends on flags written straight onto the stored user record
 * (subscription_status, details_complete) before the user signs in. One test checks where the
 * gates send users, two read the papers and toppers lists row by row and check the saved PDFs, and
 * the last opens the toppers screen from a result push.
 */
package online.lanmevel.tests;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.StudentCompulsoryFormSuccess;
import online.lanmevel.activities.TestToppersListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Tests › Test Papers behind the access gate, locked papers, paper download, and the toppers list with its download. */
@RunWith(RobolectricTestRunner.class)
public class TestPapersTest extends OnlineTestsBase {

    /** The row of the list whose text view holds the title. */
    private static View row(Activity screen, int listId, int titleId, String title) {
        // Scans only the rows the RecyclerView has laid out (getChildCount), not every adapter
        // item, so a title that is not laid out is not found; on duplicate titles the first match
        // wins.
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // Failing as an AssertionError makes a missing row show up as a test failure that names
        // the title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void gateSendsUnpaidUsersToBuyAndUnverifiedUsersToVerification() throws Exception {
        HomeActivity home = home(STUDENT, "student123");
        // Without subscription_status, which the subscriber tests below set, the Test Papers row
        // starts BuySubscriptionActivity instead of the papers list.
        assertEquals(BuySubscriptionActivity.class.getName(), screenOf(AppDriver.drawerRow(home, "Tests", "Test Papers")));
        // My Tests opens for a verified user, but starting a live test needs the same access
        Activity myTests = waitFor(AppDriver.follow(AppDriver.drawerRow(home, "Tests", "My Tests")), "Start test");
        ((RecyclerView) myTests.findViewById(R.id.rv_test)).getChildAt(0).findViewById(R.id.btnStartTest).performClick();
        // My Tests itself opens, but the start button is gated on its own, so this click launches
        // the buy screen too.
        assertEquals(BuySubscriptionActivity.class.getName(), screenOf(AppDriver.nextStarted()));

        // a user whose details are not verified yet (form filled) is sent to the verification screen from both rows
        user("newstudent@lanmevel.test").addProperty("details_complete", true);
        // details_complete is written before this sign-in, so the new session starts with a filled
        // but unverified form, and both rows lead to the verification screen.
        home = home("newstudent@lanmevel.test", "newstudent123");
        assertEquals(StudentCompulsoryFormSuccess.class.getName(), screenOf(AppDriver.drawerRow(home, "Tests", "Test Papers")));
        assertEquals(StudentCompulsoryFormSuccess.class.getName(), screenOf(AppDriver.drawerRow(home, "Tests", "My Tests")));
    }

    @Test
    public void subscriberSeesPapersWithPrimeOnesLockedAndDownloadsAPaper() throws Exception {
        user(STUDENT).addProperty("subscription_status", true);
        Activity papers = waitFor(AppDriver.follow(AppDriver.drawerRow(home(STUDENT, "student123"), "Tests", "Test Papers")), "Weekly Test 10: Upper Limb");
        // Counts adapter items rather than laid-out children, so all three papers count even if
        // some rows are not bound yet.
        assertEquals(3, ((RecyclerView) papers.findViewById(R.id.rv_test_papers)).getAdapter().getItemCount());

        View prime = row(papers, R.id.rv_test_papers, R.id.tv_title, "Mock Test 3: Cardiology");
        // A prime paper shows the lock overlay and answers a tap with a toast instead of opening
        // the paper.
        assertEquals(View.VISIBLE, prime.findViewById(R.id.rl_lock_drawable).getVisibility());
        prime.performClick();
        assertEquals("You must be a Example Learning Prime member to view this Test Paper", ShadowToast.getTextOfLatestToast());

        View open = row(papers, R.id.rv_test_papers, R.id.tv_title, "Weekly Test 11: Pathology and Microbiology");
        // An open paper hides the lock, and it is the download icon, not a tap on the row, that
        // saves the PDF.
        assertEquals(View.GONE, open.findViewById(R.id.rl_lock_drawable).getVisibility());
        open.findViewById(R.id.rl_download_drawable).performClick();
        assertSavedPdf("Test_Paper_3.pdf");
    }

    @Test
    public void toppersOfAPaperAreRankedFromTheStoredResults() throws Exception {
        user(STUDENT).addProperty("subscription_status", true);
        Activity papers = waitFor(AppDriver.follow(AppDriver.drawerRow(home(STUDENT, "student123"), "Tests", "Test Papers")), "Weekly Test 11");
        row(papers, R.id.rv_test_papers, R.id.tv_title, "Weekly Test 11: Pathology and Microbiology").findViewById(R.id.btn_topper).performClick();
        // Waiting for the lowest-ranked name makes sure all four rows are bound before they are
        // read below.
        Activity toppers = waitFor(AppDriver.follow(AppDriver.nextStarted()), "Vikram Singh");

        // best score first; on a tie the earlier submission ranks higher (Priya before Asha)
        RecyclerView list = toppers.findViewById(R.id.rv_toppers_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Each row becomes rank, name and marks joined by single spaces, e.g. "2nd Priya Nair
            // 15 / 24", so one list comparison checks both order and text.
            shown.add(((TextView) r.findViewById(R.id.tv_rank)).getText() + " " + ((TextView) r.findViewById(R.id.tv_name)).getText()
                    + " " + ((TextView) r.findViewById(R.id.tv_marks)).getText());
        }
        assertEquals(Arrays.asList("1st Imran Shaikh 24 / 24", "2nd Priya Nair 15 / 24", "3rd Asha Verma 15 / 24", "4th Vikram Singh 7 / 24"), shown);

        toppers.findViewById(R.id.btn_download).performClick();
        assertSavedPdf("Toppers_Test_3.pdf");
    }

    @Test
    public void resultPushOpensTheToppers() throws Exception {
        signIn(STUDENT, "student123");
        // The push carries type result and id 3, and the activity it starts must be the toppers
        // list itself, not the home screen.
        Activity toppers = AppDriver.follow(push("result", "3"));
        assertEquals(TestToppersListActivity.class, toppers.getClass());
        // Imran Shaikh ranks first in the toppers test above, so seeing his name shows that the
        // pushed id loaded the ranked results.
        waitFor(toppers, "Imran Shaikh");
    }
}
