/*
 * Tests the home dashboard, the in-app update prompt and toolbar search against a backend stub
 * started per test. setUp clears the static HomeActivity.subjectList and marks onboarding as seen.
 * It then runs the splash activity so that the server settings are stored before any test signs
 * in, and it discards the login Intent that the splash starts. The update test edits the stub's
 * settings between launches of Home and reads the postponement date back through the same BMPrefs.
 * Helper methods count update sheets among every dialog Robolectric has recorded and collect a
 * dialog's text by walking its view tree.
 */
package online.lanmevel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import online.lanmevel.AppDriver;
import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.activities.DownloadActivityV2;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.SearchActivity;
import online.lanmevel.activities.VideoDetailActivityV2;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.helper.BMPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Home dashboard, the update prompt and the toolbar search. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the L on the first factor makes every product long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private BackendStub server;
    private BMPrefs prefs;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
        // A static field outlives a single test, so it is reset here before each run fills it
        // again.
        HomeActivity.subjectList = new JsonArray();
        prefs = new BMPrefs(RuntimeEnvironment.getApplication());
        // A returning user: the onboarding pages were seen on an earlier sign-in.
        prefs.setOnBoardingShowed(true);
        // The app's start: the splash screen stores the server's settings, then opens the login.
        AppDriver.launch(MainActivity.class, new Intent());
        // Consumes the login Intent so that a test's first nextStarted call returns only what that
        // test caused.
        AppDriver.nextStarted();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsDashboardAndFeedsSubjectTabs() throws Exception {
        // A controller is kept, rather than a followed activity, so the same activity can be
        // paused and resumed later.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, AppDriver.signIn("student@lanmevel.test", "student123")).setup();
        final Activity home = screen.get();
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(home).contains("Recent Videos")));
        String texts = AppDriver.visibleTexts(home);
        assertTrue(texts.contains("Hello, Asha Verma"));
        assertTrue(texts.contains("Recent Toppers"));
        assertTrue(texts.contains("ECG Basics (Live Class)"));
        // The server's enabled subjects, in its order; the tab adapter maps at most 18 pages.
        JsonArray enabled = new JsonArray();
        // Expected tabs are rebuilt from the stub's store. Only rows whose "enabled" equals
        // exactly "y" contribute their "name", in store order, so a row marked "n" or anything
        // else is skipped.
        for (JsonElement subject : server.store().list("subjects")) {
            if ("y".equals(subject.getAsJsonObject().get("enabled").getAsString())) {
                enabled.add(subject.getAsJsonObject().get("name"));
            }
        }
        assertEquals(enabled, HomeActivity.subjectList);
        assertTrue(HomeActivity.subjectList.size() <= 18);

        Intent next = AppDriver.drawerRow(home, "Courses", "Downloads");
        assertEquals(DownloadActivityV2.class.getName(), next.getComponent().getClassName());
        Activity downloads = AppDriver.follow(next);
        TabLayout tabs = downloads.findViewById(R.id.tab_layout);
        // The downloads screen builds one tab per enabled subject, the same count as the static
        // list.
        assertEquals(enabled.size(), tabs.getTabCount());

        // Back on Home: only the drawer's name line is refreshed, the toppers keep their names.
        RecyclerView toppers = home.findViewById(R.id.recycleToppers);
        // The view is captured before the lifecycle change so the very same TextView is compared
        // afterwards.
        TextView firstTopper = toppers.getChildAt(0).findViewById(R.id.txt_name);
        String topperName = firstTopper.getText().toString();
        // Pause then resume replays onResume without recreating the activity.
        screen.pause().resume();
        assertEquals(topperName, firstTopper.getText().toString());
        TextView drawerName = home.findViewById(R.id.nav_view).findViewById(R.id.txt_name);
        // The drawer line is the upper-cased first name, a newline, then the role in parentheses.
        assertEquals("ASHA\n( Student )", drawerName.getText().toString());
    }

    @Test
    public void updatePromptIsPostponedByUpdateType() throws Exception {
        // These two settings make Home offer an update on sign-in; the type decides whether and
        // how long skipping postpones it.
        server.store().settings().addProperty("setting.app_version", "8.5");
        server.store().settings().addProperty("setting.update_type", "minor");
        AppDriver.follow(AppDriver.signIn("student@lanmevel.test", "student123"));
        BottomSheetDialog dialog = updateDialog(1);
        assertTrue(texts(dialog).contains("Version 8.5 is available"));
        long skipped = System.currentTimeMillis();
        clickInDialog(dialog, R.id.btn_skip);
        // Minor updates are postponed three days: skipping at time t stores t + 259,200,000. The
        // 60,000 ms delta covers the time between reading the clock and the click.
        assertEquals(skipped + 3 * DAY, prefs.getShowUpdateDialogDate(), 60_000);

        // Within the 3 days the minor update is not offered again.
        AppDriver.launch(HomeActivity.class, new Intent());
        // Two "HomeAct" log entries mark that the relaunched Home has done its check, so the
        // dialog count can be read as final.
        assertTrue(AppDriver.runUntil(() -> ShadowLog.getLogsForTag("HomeAct").size() == 2));
        assertEquals(1, updateDialogsShown());

        // Once the date has passed, a patch prompt comes back and its skip keeps it away 7 days.
        server.store().settings().addProperty("setting.update_type", "patch");
        // A date one millisecond in the past makes the stored postponement already expired.
        prefs.setShowUpdateDialogDate(System.currentTimeMillis() - 1);
        AppDriver.launch(HomeActivity.class, new Intent());
        dialog = updateDialog(2);
        skipped = System.currentTimeMillis();
        clickInDialog(dialog, R.id.btn_skip);
        // A patch is postponed seven days: 7 × 86,400,000 = 604,800,000 ms after the skip.
        assertEquals(skipped + 7 * DAY, prefs.getShowUpdateDialogDate(), 60_000);

        // Any other type ignores the postponement and offers only the update.
        server.store().settings().addProperty("setting.update_type", "major");
        AppDriver.launch(HomeActivity.class, new Intent());
        dialog = updateDialog(3);
        // With skip hidden, update is the only way out of the sheet.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_skip).getVisibility());
        clickInDialog(dialog, R.id.btn_update);
        Intent store = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update button starts a view Intent on the store details page for the app's own
        // package.
        assertEquals("market://details?id=online.lanmevel", store.getDataString());
    }

    @Test
    public void toolbarSearchListsMatchesAndOpensAVideo() throws Exception {
        Activity home = AppDriver.follow(AppDriver.signIn("student@lanmevel.test", "student123"));
        SearchView searchView = home.findViewById(R.id.iv_search);
        // The SearchView must be expanded before a query is set; passing true submits it, and the
        // submit starts SearchActivity.
        searchView.setIconified(false);
        searchView.setQuery("cardiac", true);
        Intent next = AppDriver.nextStarted();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        final Activity search = AppDriver.follow(next);
        // The lower-case query matches capitalised titles across several result kinds.
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(search).contains("Cardiac Output and its Regulation")));
        String texts = AppDriver.visibleTexts(search);
        assertTrue(texts.contains("Search results for cardiac"));
        assertTrue(texts.contains("Phases of the Cardiac Cycle"));
        assertTrue(texts.contains("Cardiac Physiology"));
        assertTrue(texts.contains("Cardiac Cycle Chart"));
        // A title without the query word is left out.
        assertFalse(texts.contains("Mediastinum"));

        AppDriver.clickText(search, "Cardiac Output and its Regulation");
        Intent video = AppDriver.nextStarted();
        assertEquals(VideoDetailActivityV2.class.getName(), video.getComponent().getClassName());
        // The tapped video reaches the detail screen as JSON in the "data" extra, checked here by
        // its slug prefix.
        assertTrue(video.getStringExtra("data").contains("\"slug\":\"cardiac-output"));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyTexts() throws Exception {
        AppDriver.signIn("student@lanmevel.test", "student123");
        // Launched directly with the "search_key" extra instead of through the toolbar; each
        // result section shows its own empty text.
        final Activity search = AppDriver.launch(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_key", "zebra"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(search).contains("No Videos found in Search Results")));
        String texts = AppDriver.visibleTexts(search);
        assertTrue(texts.contains("No Practice Papers found in Search Results"));
        assertTrue(texts.contains("No Download found in Search Results"));
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so the totals accumulate across
     * launches (1, then 2, then 3). The helper waits for the given total and returns the latest
     * dialog, which must still be showing.
     */
    private BottomSheetDialog updateDialog(final int shownSoFar) {
        assertTrue(AppDriver.runUntil(() -> updateDialogsShown() == shownSoFar));
        BottomSheetDialog dialog = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static int updateDialogsShown() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a bottom sheet holding the update button counts, so any other bottom sheet is
            // ignored.
            if (d instanceof BottomSheetDialog && d.findViewById(R.id.btn_update) != null) {
                n++;
            }
        }
        return n;
    }

    private static void clickInDialog(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppDriver.runUntil(() -> true);
    }

    private static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        // Starting from the decor view includes every text in the sheet, the title and the buttons
        // alike.
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Depth-first: a view's own text comes before its children's, each followed by a newline.
     * Buttons are TextView subclasses, so their labels are collected too.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
