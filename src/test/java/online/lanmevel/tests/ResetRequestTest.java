/*
 * Checks that a student can ask for a reset of a started test from three places: that test's
 * instructions, its row in My Tests, and the failure screen after a refused submit. It also checks
 * that the reset confirmation survives the screen being rebuilt. Each reset path ends in
 * confirmAndExpectRequest, which taps Yes, expects the reset thank-you screen and reads back the
 * single request the backend stub stored. Every test begins from the running live test created
 * before it.
 */
package online.lanmevel.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.ContactActivity;
import online.lanmevel.activities.InstructionsV2;
import online.lanmevel.activities.MyTestV2;
import online.lanmevel.activities.ResetSuccessActivity;
import online.lanmevel.activities.TestActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A test reset request from the instructions, from My Tests and after a failed submit; the stand-in records it. */
@RunWith(RobolectricTestRunner.class)
public class ResetRequestTest extends OnlineTestsBase {

    /**
     * The running test screen from setup; only the failed-submit test drives it further.
     */
    private TestActivityV2 test;

    @Before
    public void startTest() throws Exception {
        // With the subscription flag on, the instructions offer the plain Start button, so
        // startLiveTest can open the attempt that the reset paths refer to.
        user(STUDENT).addProperty("subscription_status", true);
        signIn(STUDENT, "student123");
        test = startLiveTest();
    }

    /** Confirms the reset on the screen; asserts the thank-you screen and the request the stand-in stored. */
    private void confirmAndExpectRequest(FragmentActivity screen) throws Exception {
        // confirmReset waits for the dialog tagged resetConfirmation before tapping Yes, so it
        // also works when the dialog is committed by a pending transaction.
        confirmReset(screen);
        Intent next = AppDriver.nextStarted();
        assertEquals(ResetSuccessActivity.class.getName(), screenOf(next));
        // Every path here expects 3 in the From extra; the failure screen is opened with 4, which
        // tells the two uses of ResetSuccessActivity apart.
        assertEquals(3, next.getIntExtra("From", 0));
        waitFor(AppDriver.follow(next), "Your request for Test Reset has been generated");
        JsonArray requests = server.store().list("reset_requests");
        // Exactly one stored request: a repeated call that stored a duplicate would fail here.
        assertEquals(1, requests.size());
        // The request must point at the attempt id the app keeps in prefs for the running test,
        // compared as strings.
        assertEquals(prefs().getPrefsTestOn(), requests.get(0).getAsJsonObject().get("student_test_id").getAsString());
    }

    @Test
    public void startedTestOffersResetOnTheInstructions() throws Exception {
        // Pushing the same test again opens its instructions while the attempt from setup is still
        // open.
        InstructionsV2 instructions = waitFor((InstructionsV2) AppDriver.follow(push("test", "1")), "Grand Test 7");
        // The reset card appears only after the app has loaded the attempt, hence the wait; the
        // instructions card is hidden instead.
        assertTrue(AppDriver.runUntil(() -> instructions.findViewById(R.id.cv_reset).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, instructions.findViewById(R.id.cv_instruction).getVisibility());
        instructions.findViewById(R.id.btn_reset).performClick();
        confirmAndExpectRequest(instructions);
    }

    @Test
    public void aConfirmationRestoredAfterTheScreenTurnsTakesNoWithoutClosingTheApp() throws Exception {
        // Built directly from the push Intent so the controller can recreate the activity; setup
        // takes it through create, start and resume.
        ActivityController<InstructionsV2> screen = Robolectric.buildActivity(InstructionsV2.class, push("test", "1")).setup();
        waitFor(screen.get(), "Grand Test 7");
        assertTrue(AppDriver.runUntil(() -> screen.get().findViewById(R.id.cv_reset).getVisibility() == View.VISIBLE));
        screen.get().findViewById(R.id.btn_reset).performClick();
        // Idling the main looper commits the dialog fragment before recreate, so there is a dialog
        // to save and restore.
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        // After recreate, the new activity's fragment manager holds a rebuilt dialog under the
        // same tag.
        DialogFragment restored = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("resetConfirmation");
        restored.requireView().findViewById(R.id.btn_no).performClick();
        // The check runs right after the tap on No on the rebuilt dialog, which must complete
        // without an exception.
        assertTrue(restored.isAdded());
    }

    @Test
    public void myTestsRowOfARunningTestOffersResetAndContact() throws Exception {
        InstructionsV2 instructions = waitFor((InstructionsV2) AppDriver.follow(push("test", "1")), "Grand Test 7");
        MyTestV2 myTests = waitFor((MyTestV2) AppDriver.follow(AppDriver.drawerRow(instructions, "Tests", "My Tests")), "Due to any reason");
        RecyclerView rows = myTests.findViewById(R.id.rv_my_test);
        View row = null;
        // Keeps the last row whose reset label names Grand Test 7; if none matches, row stays null
        // and the click below throws, failing the test.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.lbl_reset)).getText().toString().contains("Grand Test 7")) {
                row = rows.getChildAt(i);
            }
        }
        row.findViewById(R.id.btn_contact).performClick();
        // Contact only starts ContactActivity; the same row is then used for the reset.
        assertEquals(ContactActivity.class.getName(), screenOf(AppDriver.nextStarted()));
        row.findViewById(R.id.btn_reset).performClick();
        confirmAndExpectRequest(myTests);
    }

    @Test
    public void failedSubmitOffersResetRequest() throws Exception {
        // the stand-in refuses answers once the test and its grace period are over
        storedTest(LIVE_TEST).addProperty("end_at", System.currentTimeMillis() / 1000 - 30 * 60);
        // The submit goes through the question list, where Submit and then Yes are tapped in that
        // order on the same activity.
        test.findViewById(R.id.img_question_list_menu).performClick();
        FragmentActivity questionList = (FragmentActivity) AppDriver.follow(AppDriver.nextStarted());
        questionList.findViewById(R.id.btn_submit).performClick();
        questionList.findViewById(R.id.btn_yes).performClick();
        Intent failed = AppDriver.nextStarted();
        // 4 in the From extra makes this ResetSuccessActivity the failure screen, which shows the
        // Failed label.
        assertEquals(4, failed.getIntExtra("From", 0));
        ResetSuccessActivity failure = waitFor((ResetSuccessActivity) AppDriver.follow(failed), "Your test was not submitted successfully");
        assertEquals("Failed", text(failure, R.id.txtSucess));
        // btn_one on the failure screen opens the same reset confirmation, so the shared check
        // applies unchanged.
        failure.findViewById(R.id.btn_one).performClick();
        confirmAndExpectRequest(failure);
    }
}
