/*
 * Covers the paid features of the student app under Robolectric: buying a subscription and coins
 * through web pages opened with the session token, the verification gate in front of the
 * subscription, coin pushes, and the coin and payment lists. Each test starts a fresh backend,
 * marks onboarding as shown and signs in the student. It then follows the started intents through
 * AppDriver. Web purchases are checked only as ACTION_VIEW intents whose exact URL carries the
 * token the app keeps in BMPrefs.
 */
package online.lanmevel.contribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.BMCoinsTransactionListActivity;
import online.lanmevel.activities.BuyBMCoinsOnWebsite;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.MyTransactionListActivity;
import online.lanmevel.activities.StudentCompulsoryFormSuccess;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.service.BMFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying a subscription and coins on the web, the coin and payment lists. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    private static final String STUDENT = "student@lanmevel.test";

    private BackendStub server;

    @Before
    public void startBackend() throws Exception {
        server = AppDriver.startBackend();
        // Written to the app's preferences before any sign-in, so every test signs in with the
        // onboarding flag already on.
        new BMPrefs(RuntimeEnvironment.getApplication()).setOnBoardingShowed(true);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void subscriptionRowOpensTheSubscriptionPageWithTheToken() throws Exception {
        Activity home = AppDriver.follow(AppDriver.signIn(STUDENT, "student123"));
        Intent buy = AppDriver.drawerRow(home, "Subscription", null);
        assertEquals(BuySubscriptionActivity.class.getName(), buy.getComponent().getClassName());

        Activity page = AppDriver.follow(buy);
        assertTrue(AppDriver.visibleTexts(page).contains("Buy Subscription"));
        // On this page btn_two is the button that opens the web page.
        page.findViewById(R.id.btn_two).performClick();
        Intent web = AppDriver.nextStarted();
        // The token the app saved at login, which the URL must carry.
        String token = new BMPrefs(page).getBmToken();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.studyportal.example/subscription?token=" + token, web.getDataString());
        // The server maps this token to user id 101, so the URL carries the student's live
        // session.
        assertEquals(Integer.valueOf(101), server.store().tokens().get(token));
        // Nothing in the app marks the user paid: the gate still holds after the visit.
        assertFalse(new BMPrefs(page).getBmSubscriptionOn());
    }

    @Test
    public void unverifiedStudentIsSentToTheVerificationStatus() throws Exception {
        // Changed before sign-in so the app sees the unverified state from login on.
        server.store().userByEmail(STUDENT).addProperty("details_verified", false);
        Activity home = AppDriver.follow(AppDriver.signIn(STUDENT, "student123"));
        // Both the drawer row and the page button below send an unverified student to the
        // verification status.
        assertEquals(StudentCompulsoryFormSuccess.class.getName(), AppDriver.drawerRow(home, "Subscription", null).getComponent().getClassName());

        Activity page = AppDriver.launch(BuySubscriptionActivity.class, new Intent());
        page.findViewById(R.id.btn_two).performClick();
        assertEquals(StudentCompulsoryFormSuccess.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void coinsPushOpensTheCoinListAndTheCoinsPage() throws Exception {
        // The 40 here is the balance the coin list must show below.
        server.store().userByEmail(STUDENT).addProperty("coins", 40);
        Activity home = AppDriver.follow(AppDriver.signIn(STUDENT, "student123"));

        RemoteMessage push = new RemoteMessage.Builder("lanmevel@fcm").addData("type", "coins")
                .addData("title", "Coins credited").addData("body", "40 BM Coins were added").build();
        // buildService(...).create() runs the service's onCreate before the message is delivered.
        Robolectric.buildService(BMFirebaseMessagingService.class).create().get().onMessageReceived(push);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Takes the newest notification, so any posted earlier do not affect the check.
        Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals(BMCoinsTransactionListActivity.class.getName(), tap.getComponent().getClassName());
        // The notification centre (the toolbar bell) keeps the message and routes it the same way.
        home.findViewById(R.id.iv_notification).performClick();
        Activity centre = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.clickText(centre, "Coins credited");
        // The centre row routes to the same coin list as the tray entry.
        assertEquals(BMCoinsTransactionListActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // The tray's intent is followed only now, after the centre check, to read the coin list.
        Activity coins = AppDriver.follow(tap);
        AppDriver.runUntil(() -> AppDriver.visibleTexts(coins).contains("40 BM Coins"));
        String texts = AppDriver.visibleTexts(coins);
        assertTrue(texts, texts.contains("40 BM Coins"));
        // Besides the balance, the list shows a seeded debit for a doubt.
        assertTrue(texts, texts.contains("Doubt asked (Pharmacology)"));

        coins.findViewById(R.id.btn_buy_coins).performClick();
        Intent website = AppDriver.nextStarted();
        assertEquals(BuyBMCoinsOnWebsite.class.getName(), website.getComponent().getClassName());
        AppDriver.follow(website).findViewById(R.id.btn_two).performClick();
        Intent web = AppDriver.nextStarted();
        // The coins page URL carries the same stored token.
        assertEquals("https://www.studyportal.example/bmcoin-transactions?token=" + new BMPrefs(coins).getBmToken(), web.getDataString());
    }

    @Test
    public void myTransactionsListsThePayments() throws Exception {
        Activity home = AppDriver.follow(AppDriver.signIn(STUDENT, "student123"));
        Intent list = AppDriver.rightDrawerRow(home, "My Transactions");
        assertEquals(MyTransactionListActivity.class.getName(), list.getComponent().getClassName());

        Activity transactions = AppDriver.follow(list);
        // Waits for the payment list to load before reading it.
        AppDriver.runUntil(() -> AppDriver.visibleTexts(transactions).contains("ORD-240311-0042"));
        String texts = AppDriver.visibleTexts(transactions);
        assertTrue(texts, texts.contains("ORD-240311-0042"));
        assertTrue(texts, texts.contains("ORD-240402-0107"));
        // The trailing newline pins the whole amount, so a longer number such as 29990 would not
        // match.
        assertTrue(texts, texts.contains("\u20B9 2999\n"));
    }
}
