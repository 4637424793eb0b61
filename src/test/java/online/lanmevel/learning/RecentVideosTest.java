/*
 * Checks the Recent Videos screen for an unpaid student: subject tabs, title order, a refused
 * subscription video, the Topic link into TopicActivityV2, and sorting. Order is judged by
 * inOrder, which reads the screen's visible text as one string and requires each title to begin
 * after the one before it. Sort choices are picked through waitForInDialog, and results are polled
 * with runUntil, because the list redraws after the dialog closes.
 */
package online.lanmevel.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.TopicActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Courses › Recent Videos (topics/getvideos): subject tabs, lock rules, the topics link, sort. */
@RunWith(RobolectricTestRunner.class)
public class RecentVideosTest extends LearningTestBase {

    /** True if the titles appear on the screen in this order. */
    private static boolean inOrder(Activity screen, String... titles) {
        // Each title is searched with a trailing newline so that it matches a whole line;
        // "Brachial Plexus" alone would also match inside "Brachial Plexus Injuries". indexOf
        // finds the first occurrence only.
        String shown = AppDriver.visibleTexts(screen);
        int at = -1;
        for (String title : titles) {
            int next = shown.indexOf(title + "\n");
            // A missing title gives -1, which is never above at, so absence and wrong order both
            // return false; for example, positions 10 then 4 fail at the second title.
            if (next <= at) {
                return false;
            }
            at = next;
        }
        return true;
    }

    /** Subject tabs newest first; a subscription video is refused to an unpaid user; a tab's "Topic" link opens that subject's topics. */
    @Test
    public void recentVideosBySubjectLinkToTopics() throws Exception {
        Activity recent = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Recent Videos"));
        AppDriver.waitFor(recent, "Upper Limb: Overview");
        assertTrue(inOrder(recent, "Mediastinum", "Brachial Plexus Injuries", "Brachial Plexus Made Easy", "Upper Limb: Overview"));
        AppDriver.waitFor(recent, "Cardiac Output and its Regulation");

        AppDriver.tap(AppDriver.find(recent, "Brachial Plexus Injuries"));
        assertEquals("You must be a subscribed member to view this video", ShadowToast.getTextOfLatestToast());

        // Climbs from a Surgery video title to its enclosing RecyclerView, so the "Topic" link is
        // searched only in that subject's list.
        View surgeryVideo = AppDriver.find(recent, "Primary Survey in Trauma");
        while (!(surgeryVideo instanceof RecyclerView)) {
            surgeryVideo = (View) surgeryVideo.getParent();
        }
        AppDriver.tap(AppDriver.find(surgeryVideo, "Topic"));
        Intent topics = AppDriver.nextStarted();
        assertEquals(TopicActivityV2.class.getName(), topics.getComponent().getClassName());
        // The subject_pos extra carries the subject's name, not a tab index.
        assertEquals("Surgery", topics.getStringExtra("subject_pos"));
        Activity surgeryTopics = AppDriver.follow(topics);
        AppDriver.waitFor(surgeryTopics, "Trauma and ATLS");
        TabLayout tabs = surgeryTopics.findViewById(R.id.tab_layout);
        // Polls until the selected tab's index, looked up in HomeActivity.subjectList, names
        // Surgery, meaning the topics screen moved to the subject it was given.
        assertTrue(AppDriver.runUntil(() -> HomeActivity.subjectList.get(tabs.getSelectedTabPosition()).getAsString().equals("Surgery")));
    }

    /** Sort › Name A-Z reorders the lists; Reset Sort brings back the server's order. */
    @Test
    public void sortByNameAndReset() throws Exception {
        Activity recent = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Recent Videos"));
        AppDriver.waitFor(recent, "Upper Limb: Overview");
        AppDriver.tap(AppDriver.find(recent, "Sort"));
        AppDriver.tap(waitForInDialog("Name A-Z"));
        // Name A-Z gives plain alphabetical order of the four titles.
        assertTrue(AppDriver.runUntil(() -> inOrder(recent, "Brachial Plexus Injuries", "Brachial Plexus Made Easy", "Mediastinum", "Upper Limb: Overview")));
        AppDriver.tap(AppDriver.find(recent, "Sort"));
        AppDriver.tap(waitForInDialog("Reset Sort"));
        // After the reset, the order matches the server's order asserted in the first test.
        assertTrue(AppDriver.runUntil(() -> inOrder(recent, "Mediastinum", "Brachial Plexus Injuries", "Brachial Plexus Made Easy", "Upper Limb: Overview")));
    }
}
