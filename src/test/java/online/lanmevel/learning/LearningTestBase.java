package online.lanmevel.learning;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import online.lanmevel.AppDriver;
import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.adapters.MenuExpandableListAdapter;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.helper.BMPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared start of the learning-content tests: the stand-in, the app's start and sign-in, and the drawers. */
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

    /** Taps a child row of the left drawer; returns the screen it opens. */
    static Activity drawerRow(Activity screen, String header, String child) throws Exception {
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        MenuExpandableListAdapter menu = (MenuExpandableListAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            if (menu.getGroup(g).menuName.equals(header)) {
                list.expandGroup(g);
                for (int c = 0; c < menu.getChildrenCount(g); c++) {
                    if (menu.getChild(g, c).menuName.equals(child)) {
                        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                        return AppDriver.follow(AppDriver.nextStarted());
                    }
                }
            }
        }
        throw new AssertionError("no drawer row " + header + " > " + child);
    }

    /** Taps a row of the right ("My Account") drawer; returns the Intent it starts. */
    static Intent rightDrawerRow(Activity screen, String label) {
        RecyclerView menu = screen.findViewById(R.id.recycleRightMenu);
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 600, 3000);
        tap(find(menu, label));
        return AppDriver.nextStarted();
    }

    /** The visible TextView showing exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows the text. */
    static TextView waitFor(Activity screen, String text) {
        final TextView[] found = new TextView[1];
        assertTrue("screen never showed \"" + text + "\":\n" + AppDriver.visibleTexts(screen),
                AppDriver.runUntil(() -> (found[0] = find(screen, text)) != null));
        return found[0];
    }

    /** Waits until the latest dialog shows the text. */
    static TextView waitForInDialog(String text) {
        final TextView[] found = new TextView[1];
        assertTrue("dialog never showed \"" + text + "\"",
                AppDriver.runUntil(() -> (found[0] = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) != null));
        return found[0];
    }

    /** Clicks the view or its nearest clickable ancestor, as a finger on it would. */
    static void tap(View view) {
        assertNotNull("nothing there to tap", view);
        View v = view;
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
