/*
 * Drives the doubt features end to end under Robolectric against a BackendStub server whose store
 * each test seeds and then reads back. Every test starts the app at the splash screen and signs in
 * through signIn after setting the student's coin balance. It moves between screens by taking each
 * started intent from AppDriver and following it. Asking goes through submitDoubt, which fills the
 * AskADoubt form and opens a coin sheet whose button either spends coins or sends the user to a
 * browser. Results are checked both on screen and in the store: the doubt row, its question id and
 * the remaining coins.
 */
package online.lanmevel.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.List;

import online.lanmevel.AppDriver;
import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.activities.AskADoubt;
import online.lanmevel.activities.AskADoubtSuccess;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.DoubtsActivity;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.NotificationCenter;
import online.lanmevel.activities.SingleDoubtActivity;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.service.BMFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Doubts: ask a doubt (coins), my doubts and their answers, re-ask, push and notification centre. */
@RunWith(RobolectricTestRunner.class)
public class DoubtsTest {

    /**
     * The signed-in student; signIn and every userByEmail lookup key on this address, so it must
     * match a seeded user.
     */
    private static final String EMAIL = "student@lanmevel.test";
    /**
     * Typed by submitDoubt; the first test finds the stored row by comparing its doubt field with
     * this exact string.
     */
    private static final String DOUBT = "Which cord of the brachial plexus gives the musculocutaneous nerve?";

    private BackendStub server;

    @Before
    public void startApp() throws Exception {
        // A fresh backend for each test, stopped in stopBackend, so coin, subscription and doubt
        // changes never carry into the next test.
        server = AppDriver.startBackend();
        // the splash screen stores the server's settings (doubt costs, subjects), then opens login
        AppDriver.launch(MainActivity.class, new Intent());
        // Takes the login screen's start intent off the queue, so the first nextStarted in each
        // test returns an intent caused by the test's own clicks.
        AppDriver.nextStarted();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void askDoubtFromPracticeQuestionOpensTheAskedDoubt() throws Exception {
        // 50 coins against a cost of 20 leaves 30, which the store check below expects.
        signIn(50);
        Intent paper = new Intent(RuntimeEnvironment.getApplication(), TestActivityV2.class);
        paper.putExtra(TestActivityV2.ARG_TYPE, TestActivityV2.DPS_TEST);
        paper.putExtra(TestActivityV2.ARG_ID, "1");
        TestActivityV2 practice = AppDriver.launch(TestActivityV2.class, paper);
        // The ask link appears only after the paper loads; clicking before the view exists would
        // fail on null.
        assertTrue(AppDriver.runUntil(() -> practice.findViewById(R.id.tv_ask_a_doubt) != null));
        practice.findViewById(R.id.tv_ask_a_doubt).performClick();
        Intent ask = AppDriver.nextStarted();
        // The id travels as a string extra and is parsed below, both to compare with the stored
        // integer question_id and to look up the question text.
        String questionId = ask.getStringExtra("question_id");

        submitDoubt((AskADoubt) AppDriver.follow(ask));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(text(sheet.findViewById(R.id.tv_coins_count)).contains("You have 50 BM coins available. This doubt will cost you 20 BM Coins"));
        sheet.findViewById(R.id.btn_ask_doubt).performClick();

        Intent next = AppDriver.nextStarted();
        // A doubt tied to a question opens the asked doubt itself, whereas a plain doubt from My
        // Doubts ends on the success screen.
        assertEquals(SingleDoubtActivity.class.getName(), next.getComponent().getClassName());
        JsonObject stored = server.store().first("doubts", d -> d.get("doubt").getAsString().equals(DOUBT));
        assertEquals(Integer.parseInt(questionId), stored.get("question_id").getAsInt());
        // 50 - 20 = 30, so the cost was charged once on the server.
        assertEquals(30, server.store().userByEmail(EMAIL).get("coins").getAsInt());
        int id = stored.get("id").getAsInt();
        assertEquals(id, next.getIntExtra("doubt_id", 0));

        Activity single = AppDriver.follow(next);
        // The card is shown only after the doubt is fetched, so texts are read after this wait.
        assertTrue(AppDriver.runUntil(() -> single.findViewById(R.id.cardSingleDoubt).getVisibility() == View.VISIBLE));
        String shown = AppDriver.visibleTexts(single);
        assertTrue(shown, shown.contains("DOUBT ID " + id));
        assertTrue(shown, shown.contains(DOUBT));
        String question = server.store().byId("questions", Integer.parseInt(questionId)).get("question_english").getAsString();
        assertTrue(shown, shown.contains(question));
    }

    @Test
    public void doubtCostIsCheckedAgainstCoins() throws Exception {
        // exactly the free user's cost (20): equal counts ask, and a plain doubt ends on the success screen
        signIn(20);
        submitDoubt(openAskFromMyDoubts());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With coins equal to the cost the button still offers asking, so the app lets a balance
        // equal to the cost pay for a doubt.
        assertEquals("Ask Doubt", text(sheet.findViewById(R.id.btn_ask_doubt)));
        sheet.findViewById(R.id.btn_ask_doubt).performClick();
        assertEquals(AskADoubtSuccess.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // 20 - 20 = 0 coins remain.
        assertEquals(0, server.store().userByEmail(EMAIL).get("coins").getAsInt());
        // Doubt count after the one successful ask; the short-of-coins round must leave it
        // unchanged.
        int doubts = server.store().list("doubts").size();

        // now short of coins: the sheet offers coins in the browser and nothing is asked
        signIn(0);
        // submitDoubt compares against the latest dialog, so this proves a second sheet opened
        // rather than reusing the first round's.
        submitDoubt(openAskFromMyDoubts());
        sheet = ShadowDialog.getLatestDialog();
        assertEquals("Buy BM Coins", text(sheet.findViewById(R.id.btn_ask_doubt)));
        sheet.findViewById(R.id.btn_ask_doubt).performClick();
        Intent browser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The coin page URL carries the session token as a query parameter.
        assertTrue(browser.getDataString().contains("bmcoin-transactions?token="));
        assertEquals(doubts, server.store().list("doubts").size());
    }

    @Test
    public void myDoubtsOpenTheAnsweredDoubt() throws Exception {
        // the left drawer's Doubts row: an unpaid user is offered the subscription, a subscriber gets My Doubts
        signIn(0);
        // drawerRow returns the intent the Doubts row started, so the gate is checked without
        // opening the screen.
        Intent gate = AppDriver.drawerRow(AppDriver.launch(HomeActivity.class, new Intent()), "Doubts", null);
        assertEquals(BuySubscriptionActivity.class.getName(), gate.getComponent().getClassName());
        // Only the store changes here; signing in again lets the app pick up the new status before
        // the row is tried again.
        server.store().userByEmail(EMAIL).addProperty("subscription_status", true);
        signIn(0);
        Intent doubts = AppDriver.drawerRow(AppDriver.launch(HomeActivity.class, new Intent()), "Doubts", null);
        assertEquals(DoubtsActivity.class.getName(), doubts.getComponent().getClassName());
        DoubtsActivity mine = (DoubtsActivity) AppDriver.follow(doubts);
        // Doubt 1 is the seeded answered doubt; its text and reply are read from the store, so the
        // test follows the seed data.
        JsonObject answered = server.store().byId("doubts", 1);
        String asked = answered.get("doubt").getAsString();
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(mine).contains(asked)));
        // Another seeded doubt in the same list shows the re-ask prompt; the next test re-asks it.
        assertTrue(AppDriver.visibleTexts(mine).contains("Re-Ask this Doubt?"));

        AppDriver.clickText(mine, asked);
        Intent open = AppDriver.nextStarted();
        assertEquals(1, open.getIntExtra("doubt_id", 0));
        Activity single = AppDriver.follow(open);
        assertTrue(AppDriver.runUntil(() -> single.findViewById(R.id.cardSingleDoubt).getVisibility() == View.VISIBLE));
        String shown = AppDriver.visibleTexts(single);
        assertTrue(shown, shown.contains(answered.get("dr_text").getAsString()));
        // The linked question and its answer are shown along with the reply.
        assertTrue(shown, shown.contains("The musculocutaneous nerve arises from the:"));
        assertTrue(shown, shown.contains("The answer is d."));
    }

    @Test
    public void unpaidDoubtIsAskedAgainForCoins() throws Exception {
        signIn(20);
        // Opened directly, so the drawer's subscription gate from the previous test is not
        // involved.
        DoubtsActivity mine = AppDriver.launch(DoubtsActivity.class, new Intent());
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(mine).contains("Re-Ask this Doubt?")));
        // Clicks the first re-ask prompt, which belongs to doubt 3, as the status check below
        // shows.
        AppDriver.clickText(mine, "Re-Ask this Doubt?");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Ask Doubt", text(sheet.findViewById(R.id.btn_ask_doubt)));
        sheet.findViewById(R.id.btn_ask_doubt).performClick();

        assertEquals(AskADoubtSuccess.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals("Asked", server.store().byId("doubts", 3).get("status").getAsString());
        // 20 - 20 = 0: the re-ask costs the same as a new doubt.
        assertEquals(0, server.store().userByEmail(EMAIL).get("coins").getAsInt());
    }

    @Test
    public void doubtPushOpensTheAnswerFromTrayAndNotificationCentre() throws Exception {
        signIn(0);
        BMFirebaseMessagingService service = Robolectric.setupService(BMFirebaseMessagingService.class);
        // The data payload alone drives routing: type doubt with link 1 must open doubt 1, and the
        // title becomes the notification centre's row text.
        service.onMessageReceived(new RemoteMessage.Builder("lanmevel@fcm.googleapis.com")
                .addData("type", "doubt").addData("link", "1")
                .addData("title", "Your doubt is answered").addData("body", "Tap to read the answer").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> tray = shadowOf(manager).getAllNotifications();
        // Exactly one notification, since this test posts a single push.
        assertEquals(1, tray.size());
        // The intent saved in the notification's PendingIntent is followed as a tap would open it.
        Intent tap = shadowOf(tray.get(0).contentIntent).getSavedIntent();
        Activity single = AppDriver.follow(tap);
        String answer = server.store().byId("doubts", 1).get("dr_text").getAsString();
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(single).contains(answer)));

        // the toolbar bell opens the notification centre, whose row opens the same doubt
        single.findViewById(R.id.iv_notification).performClick();
        Activity centre = AppDriver.follow(AppDriver.nextStarted());
        assertEquals(NotificationCenter.class, centre.getClass());
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(centre).contains("Your doubt is answered")));
        AppDriver.clickText(centre, "Your doubt is answered");
        Intent open = AppDriver.nextStarted();
        assertEquals(SingleDoubtActivity.class.getName(), open.getComponent().getClassName());
        // The push's string link 1 arrives as the integer extra doubt_id 1.
        assertEquals(1, open.getIntExtra("doubt_id", 0));
    }

    // ---- helpers ----

    /** Sets the student's coins in the stand-in (test-only), then signs in through the login screen. */
    private void signIn(int coins) {
        // Set before login so the app reads this balance when signing in; tests call it again to
        // change the balance mid-test.
        server.store().userByEmail(EMAIL).addProperty("coins", coins);
        assertNotNull(AppDriver.signIn(EMAIL, "student123"));
    }

    /** DoubtsActivity (as BaseActivity's doubts entry opens it) and its "ask a doubt" button. */
    private AskADoubt openAskFromMyDoubts() throws Exception {
        DoubtsActivity mine = AppDriver.launch(DoubtsActivity.class, new Intent());
        // The ask button must be shown for this student before it is clicked.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btnAskADoubt).getVisibility());
        mine.findViewById(R.id.btnAskADoubt).performClick();
        return (AskADoubt) AppDriver.follow(AppDriver.nextStarted());
    }

    /** Types the doubt (first subject stays selected) and taps submit, which opens the coin sheet. */
    private void submitDoubt(AskADoubt form) {
        ((EditText) form.findViewById(R.id.input_doubt)).setText(DOUBT);
        // Kept to prove the click opens a new dialog, not one left from an earlier ask in the same
        // test.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btnSubmitDoubt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(View view) {
        // Callers pass only TextView-based views such as buttons; any other view would fail the
        // cast.
        return ((TextView) view).getText().toString();
    }
}
