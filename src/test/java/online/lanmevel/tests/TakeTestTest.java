/*
 * Drives full attempts of the seeded 60-minute live test and checks both sides: what the app keeps
 * in SQLite and prefs while the test runs, and what the backend stub stores on submit. One test
 * submits by hand from the question list and then reads the scored result in My Tests. Another
 * lets the countdown reach zero, which submits without a tap. The third starts the test with BM
 * coins instead of a subscription, where the coin balance decides between a buy link and a charged
 * start.
 */
package online.lanmevel.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.InstructionsV2;
import online.lanmevel.activities.ResetSuccessActivity;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.activities.TestSuccessActivity;
import online.lanmevel.helper.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Taking a timed test: instructions, the running test, the paper kept in SQLite, submit, time-up and the coin cost. */
@RunWith(RobolectricTestRunner.class)
public class TakeTestTest extends OnlineTestsBase {

    /**
     * Enters through the My Tests Start button rather than a push, so the first row of the tests
     * list must be the live test.
     */
    @Test
    public void myTestsStartRunsTheTestAndTheStandInScoresTheSubmittedAnswers() throws Exception {
        // Without the subscription flag the instructions hide the Start button, as the coins test
        // shows.
        user(STUDENT).addProperty("subscription_status", true);
        Activity myTests = AppDriver.follow(AppDriver.drawerRow(home(STUDENT, "student123"), "Tests", "My Tests"));
        waitFor(myTests, "Start test");
        ((RecyclerView) myTests.findViewById(R.id.rv_test)).getChildAt(0).findViewById(R.id.btnStartTest).performClick();
        InstructionsV2 instructions = (InstructionsV2) AppDriver.follow(AppDriver.nextStarted());
        waitFor(instructions, "Grand Test 7: Anatomy and Physiology");
        assertTrue(AppDriver.visibleTexts(instructions).contains("Each correct answer earns +4"));

        instructions.findViewById(R.id.btn_start_test).performClick();
        TestActivityV2 test = (TestActivityV2) AppDriver.follow(AppDriver.nextStarted());
        waitFor(test, "Q 1.");
        // A 60-minute test shows less than an hour left by the time the first page is drawn, so
        // only the 00:59: prefix is fixed.
        assertTrue(text(test, R.id.txt_timer).startsWith("00:59:"));
        page(test, 1).findViewById(R.id.lnl_optionc).performClick();
        test.findViewById(R.id.btn_next).performClick();
        // Question 2 is answered a and then left with Answer later, which moves on and sets its
        // mark-later flag.
        page(test, 2).findViewById(R.id.lnl_optiona).performClick();
        test.findViewById(R.id.btn_ans_later).performClick();
        page(test, 3).findViewById(R.id.lnl_optiona).performClick();
        test.findViewById(R.id.btn_next).performClick();
        // back is blocked while the test runs; the paper with the answers is kept in SQLite
        test.onBackPressed();
        assertFalse(test.isFinishing());
        // The paper is stored in SQLite under the id the app keeps in prefs; concatenating it with
        // an empty string gives the String key getTestData takes.
        JsonObject kept = JsonParser.parseString(new Database(app()).getTestData("" + prefs().getPrefsTestPaper())).getAsJsonObject();
        // Index 1 of the questions array is question 2, the one marked for later.
        JsonObject second = kept.getAsJsonArray("questions").get(1).getAsJsonObject();
        assertEquals("a", second.get("option_e").getAsString());
        assertEquals("1", second.get("marklater").getAsString());

        // an answer on the page still on screen reaches the submit too
        page(test, 4).findViewById(R.id.lnl_optionb).performClick();
        test.findViewById(R.id.img_question_list_menu).performClick();
        Activity questionList = AppDriver.follow(AppDriver.nextStarted());
        questionList.findViewById(R.id.btn_submit).performClick();
        questionList.findViewById(R.id.btn_yes).performClick();
        // A manual submit opens ResetSuccessActivity; the time-up path opens TestSuccessActivity
        // instead.
        Intent done = AppDriver.nextStarted();
        assertEquals(ResetSuccessActivity.class.getName(), screenOf(done));
        Activity success = waitFor(AppDriver.follow(done), "Your test has been submitted successfully");

        JsonObject attempt = attempt(STUDENT_ID, LIVE_TEST);
        assertTrue(attempt.get("final").getAsBoolean());
        // Ids 19 to 22 belong to questions 1 to 4 in order; all four answers arrive, including the
        // one still on screen for question 4.
        assertEquals(JsonParser.parseString("{\"19\":\"c\",\"20\":\"a\",\"21\":\"a\",\"22\":\"b\"}"), attempt.get("answers"));
        // An empty test id in prefs shows that no test is running any more.
        assertEquals("", prefs().getPrefsTestOn());

        // once results are declared, My Tests shows the stand-in's score: 3 right (+12), 1 wrong (-1) of 8 questions
        storedTest(LIVE_TEST).addProperty("end_at", System.currentTimeMillis() / 1000 - 2);
        // With end_at 2 seconds and result_at 1 second in the past, both in epoch seconds, the
        // results count as declared.
        storedTest(LIVE_TEST).addProperty("result_at", System.currentTimeMillis() / 1000 - 1);
        success.findViewById(R.id.btn_two).performClick();
        // 8 questions at +4 give 32 marks; 3 right give +12 and 1 wrong gives -1, so the score is
        // 11/32.
        waitFor(AppDriver.follow(AppDriver.nextStarted()), "11/32");
    }

    @Test
    public void timeUpSubmitsTheAnswersAndOpensTestSuccess() throws Exception {
        user(STUDENT).addProperty("subscription_status", true);
        // Set before the test starts, so the screen gets a 1-minute length instead of 60.
        storedTest(LIVE_TEST).addProperty("test_length", 1);
        signIn(STUDENT, "student123");
        TestActivityV2 test = startLiveTest();
        page(test, 1).findViewById(R.id.lnl_optionb).performClick();

        // Advancing the paused main looper by one minute runs the countdown to zero and lets the
        // time-up submit fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("00:00:00", text(test, R.id.txt_timer));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Time Up", ((TextView) alert.findViewById(R.id.txt1)).getText().toString());

        Intent next = AppDriver.nextStarted();
        assertEquals(TestSuccessActivity.class.getName(), screenOf(next));
        JsonObject attempt = attempt(STUDENT_ID, LIVE_TEST);
        assertTrue(attempt.get("final").getAsBoolean());
        // Only question 1 was answered, so only id 19 is submitted.
        assertEquals(JsonParser.parseString("{\"19\":\"b\"}"), attempt.get("answers"));
        // Ending the test also cancels the auto-save alarm armed when it started.
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void payingWithCoinsNeedsEnoughCoinsAndCharges() throws Exception {
        // an unpaid user with no coins is offered to buy coins
        signIn(STUDENT, "student123");
        // No subscription flag is set in this test, so the plain Start button is hidden and only
        // the coins button remains.
        InstructionsV2 instructions = waitFor((InstructionsV2) AppDriver.follow(push("test", "1")), "Grand Test 7");
        assertEquals(View.GONE, instructions.findViewById(R.id.btn_start_test).getVisibility());
        instructions.findViewById(R.id.btn_test_using_bm_coins).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("You have 0 BM coins available. This test will cost you 50 BM Coins. Do you want to buy BM Coins?",
                ((TextView) sheet.findViewById(R.id.tv_coins_count)).getText().toString());
        // With 0 coins the sheet's button offers to buy coins: it starts a view of the coin
        // purchase page with a token in the query, not the test.
        sheet.findViewById(R.id.btn_start_test).performClick();
        Intent buy = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertTrue(buy.getDataString().startsWith("https://www.exam-portal.example/bmcoin-transactions?token="));
        // No attempt exists, so nothing was started or charged.
        assertEquals(null, attempt(STUDENT_ID, LIVE_TEST));

        // with 60 coins the same button starts the test and the stand-in charges the cost
        user(STUDENT).addProperty("coins", 60);
        // The app is started and signed in again after the balance changes, and the instructions
        // are opened afresh by a new push.
        signIn(STUDENT, "student123");
        instructions = waitFor((InstructionsV2) AppDriver.follow(push("test", "1")), "Grand Test 7");
        instructions.findViewById(R.id.btn_test_using_bm_coins).performClick();
        sheet = ShadowDialog.getLatestDialog();
        assertEquals("Start Test", ((TextView) sheet.findViewById(R.id.btn_start_test)).getText().toString());
        sheet.findViewById(R.id.btn_start_test).performClick();
        Intent start = AppDriver.nextStarted();
        // The coin flag travels to the test screen as the String "1".
        assertEquals("1", start.getStringExtra("pay_using_bmcoins"));
        waitFor(AppDriver.follow(start), "Q 1.");
        // 60 coins less the 50-coin cost leaves 10.
        assertEquals(10, user(STUDENT).get("coins").getAsInt());
    }
}
