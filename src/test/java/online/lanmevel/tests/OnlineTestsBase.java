package online.lanmevel.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import online.lanmevel.AppDriver;
import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.InstructionsV2;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.service.BMFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared start of the online-test tests: the stand-in, the app's start and sign-in, pushes and the test pages. */
abstract class OnlineTestsBase {

    static final String STUDENT = "student@lanmevel.test";
    static final int STUDENT_ID = 101;
    /** The seeded live test (8 questions, 60 minutes). */
    static final int LIVE_TEST = 1;

    BackendStub server;

    @Before
    public void startBackend() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    Context app() {
        return RuntimeEnvironment.getApplication();
    }

    BMPrefs prefs() {
        return new BMPrefs(app());
    }

    JsonObject user(String email) {
        return server.store().userByEmail(email);
    }

    JsonObject storedTest(int id) {
        return server.store().byId("tests", id);
    }

    /** The user's stored attempt of a test, or null. */
    JsonObject attempt(int userId, int testId) {
        for (JsonElement e : server.store().list("student_tests")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user_id").getAsInt() == userId && a.get("test_id").getAsInt() == testId) {
                return a;
            }
        }
        return null;
    }

    /** Starts the app as the launcher does (settings first) and signs in with the intro already seen; returns the next screen's Intent. */
    Intent signIn(String email, String password) {
        AppDriver.launch(MainActivity.class, new Intent());
        assertNotNull(AppDriver.nextStarted());
        prefs().setOnBoardingShowed(true);
        return AppDriver.signIn(email, password);
    }

    HomeActivity home(String email, String password) throws Exception {
        return (HomeActivity) AppDriver.follow(signIn(email, password));
    }

    /** Hands a data push to the app's messaging service; returns the Intent its notification opens. */
    Intent push(String type, String link) {
        BMFirebaseMessagingService service = Robolectric.setupService(BMFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("lanmevel@fcm.googleapis.com")
                .addData("type", type).addData("link", link)
                .addData("title", "Online test").addData("body", "Tap to open").build());
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    /** Waits until the screen shows the text. */
    static <T extends Activity> T waitFor(T screen, String text) {
        assertTrue("waiting for '" + text + "' on " + screen.getClass().getSimpleName() + ":\n" + AppDriver.visibleTexts(screen),
                AppDriver.runUntil(() -> AppDriver.visibleTexts(screen).contains(text)));
        return screen;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Push "test" for the live test, then Start on the instructions: the running test screen with its questions. */
    TestActivityV2 startLiveTest() throws Exception {
        InstructionsV2 instructions = (InstructionsV2) AppDriver.follow(push("test", String.valueOf(LIVE_TEST)));
        waitFor(instructions, "Grand Test 7: Anatomy and Physiology");
        instructions.findViewById(R.id.btn_start_test).performClick();
        TestActivityV2 test = (TestActivityV2) AppDriver.follow(AppDriver.nextStarted());
        return waitFor(test, "Q 1.");
    }

    /** The page of question n (1-based) among the pages the pager holds. */
    static View page(Activity test, int n) {
        ViewPager pager = test.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView number = pager.getChildAt(i).findViewById(R.id.txt_question_no);
            if (number != null && number.getText().toString().equals("Q " + n + ". ")) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("question " + n + " is not on screen");
    }

    /** Taps Yes on the reset confirmation the screen shows. */
    static void confirmReset(FragmentActivity screen) {
        AppDriver.runUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("resetConfirmation") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("resetConfirmation");
        assertNotNull("no reset confirmation shown", dialog);
        dialog.requireView().findViewById(R.id.btn_yes).performClick();
    }

    AlarmManager alarms() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    /** A file the app saved in its downloads folder; asserts it is a PDF. */
    static void assertSavedPdf(String filename) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "AcmeApp/downloads/" + filename);
        assertTrue(AppDriver.runUntil(file::exists));
        assertEquals("%PDF", new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).substring(0, 4));
    }
}
