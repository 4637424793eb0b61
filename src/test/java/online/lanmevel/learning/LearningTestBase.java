package online.lanmevel.learning;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import online.lanmevel.AppDriver;
import online.lanmevel.MainActivity;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.helper.BMPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared start of the learning-content tests: the stand-in, the app's start and sign-in. */
abstract class LearningTestBase {

    static final String STUDENT = "student@lanmevel.test";

    BackendStub server;

    @Before
    public void startBackend() throws Exception {
        server = AppDriver.startBackend();
        HomeActivity.subjectList = new JsonArray();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Starts the app as the launcher does, signs the student in (intro already seen) and waits for the home data. */
    HomeActivity home() throws Exception {
        AppDriver.launch(MainActivity.class, new Intent());
        assertNotNull(AppDriver.nextStarted());
        new BMPrefs(RuntimeEnvironment.getApplication()).setOnBoardingShowed(true);
        HomeActivity home = (HomeActivity) AppDriver.follow(AppDriver.signIn(STUDENT, "student123"));
        assertTrue(AppDriver.runUntil(() -> HomeActivity.subjectList.size() > 0));
        return home;
    }

    /** The relation rows ("video_bookmarks", "question_bookmarks") the stand-in holds for the student. */
    List<JsonObject> studentRows(String list) {
        synchronized (server.store()) {
            long id = server.store().userByEmail(STUDENT).get("id").getAsLong();
            return server.store().where(list, row -> row.get("user_id").getAsLong() == id);
        }
    }

    /** Waits until the latest dialog shows the text. */
    static TextView waitForInDialog(String text) {
        final TextView[] found = new TextView[1];
        assertTrue("dialog never showed \"" + text + "\"",
                AppDriver.runUntil(() -> (found[0] = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) != null));
        return found[0];
    }
}
