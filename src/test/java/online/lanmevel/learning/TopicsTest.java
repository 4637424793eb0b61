/*
 * Walks from the Courses drawer into the topic playlist, then a subject's topic list and a
 * sub-topic, checking what each kind of item opens for unpaid and subscribed students. Videos,
 * practice papers and downloads share one list in SingleTopicListActivity. A tap there leads to
 * BuySubscriptionActivity, a refusal toast, VideoDetailActivityV2 with the video JSON in "data",
 * TestActivityV2 with the paper id, or a file saved under external storage. The Sort dialog's kind
 * filter is used twice, before and after "Reset Filter & Sort", to show the filter still works
 * once no sort is set.
 */
package online.lanmevel.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;

import java.io.File;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.SingleTopicListActivity;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.activities.VideoDetailActivityV2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Courses › Topics (Playlist) → a subject's topics → the topic's sub-topics and content, with the lock rules. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest extends LearningTestBase {

    /** Courses › Topics (Playlist) → Upper Limb → SingleTopicListActivity: sub-topic and video; an unpaid user is sent to buy. */
    @Test
    public void topicOpensItsSubTopicsAndContent() throws Exception {
        Activity topics = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Topics (Playlist)"));
        // Waiting for one subject in the list makes sure the topics have loaded before "Upper
        // Limb" is clicked.
        AppDriver.waitFor(topics, "Thorax");
        AppDriver.clickText(topics, "Upper Limb");
        Intent open = AppDriver.nextStarted();
        assertEquals(SingleTopicListActivity.class.getName(), open.getComponent().getClassName());
        Activity topic = AppDriver.follow(open);
        // Waiting for the count line means the topic's data has loaded before any row is tapped.
        AppDriver.waitFor(topic, "Videos: 2     DPS: 1     Downloads: 1");
        AppDriver.clickText(topic, "Upper Limb: Overview");
        // Both a video and a practice paper send the unpaid student to the buy screen.
        assertEquals(BuySubscriptionActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        AppDriver.tap(AppDriver.find(topic, "Brachial Plexus"));
        assertEquals(BuySubscriptionActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** A subscriber opens sub-topics, videos, papers and files; a prime-only item stays locked; the filter keeps one kind. */
    @Test
    public void subscriberOpensSubscriptionItemsButNotPrimeOnesAndFilters() throws Exception {
        server.store().userByEmail(STUDENT).addProperty("subscription_status", true);
        // The videos row with id 3 becomes prime-only, so the subscribed student gets a refusal
        // toast for it but can still open the other video.
        JsonObject injuries = server.store().byId("videos", 3);
        injuries.addProperty("subscription_exclusive", 0);
        injuries.addProperty("prime_exclusive", 1);
        Activity topics = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Topics (Playlist)"));
        AppDriver.clickText(topics, "Upper Limb");
        Activity upperLimb = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.clickText(upperLimb, "Brachial Plexus");
        Activity plexus = AppDriver.follow(AppDriver.nextStarted());
        // The sub-topic screen is opened with the sub-topic's slug as an extra.
        assertEquals("brachial-plexus", plexus.getIntent().getStringExtra("slug"));

        AppDriver.clickText(plexus, "Brachial Plexus Injuries");
        assertEquals("You must be a subscribed member to view this video", ShadowToast.getTextOfLatestToast());

        AppDriver.clickText(plexus, "Brachial Plexus Made Easy");
        Intent video = AppDriver.nextStarted();
        assertEquals(VideoDetailActivityV2.class.getName(), video.getComponent().getClassName());
        // The "data" extra is the video as a JSON string; it is parsed with org.json to check
        // which YouTube id was passed on.
        assertEquals("aqz-KE-bpKQ", new JSONObject(video.getStringExtra("data")).getString("youtube_id"));

        // The search is limited to rv_single_topics_list, so only the paper row of that name is
        // tapped and no other view showing the same text.
        AppDriver.tap(AppDriver.find(plexus.findViewById(R.id.rv_single_topics_list), "Brachial Plexus"));
        Intent paper = AppDriver.nextStarted();
        assertEquals(TestActivityV2.class.getName(), paper.getComponent().getClassName());
        assertEquals("1", paper.getStringExtra("id"));
        // Granted just before the download tap, since the file is written to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.tap(AppDriver.find(plexus, "Brachial Plexus Notes"));
        File notes = new File(Environment.getExternalStorageDirectory(), "AcmeApp/downloads/brachial-plexus-notes.pdf");
        assertTrue(AppDriver.runUntil(notes::exists));

        AppDriver.tap(AppDriver.find(plexus, "Sort"));
        AppDriver.tap(waitForInDialog("Videos"));
        // This wait's result is not asserted; the two checks that follow confirm that the download
        // is hidden and the video is still listed.
        AppDriver.runUntil(() -> AppDriver.find(plexus, "Brachial Plexus Notes") == null);
        assertNull(AppDriver.find(plexus, "Brachial Plexus Notes"));
        assertNotNull(AppDriver.find(plexus, "Brachial Plexus Made Easy"));

        // After a reset, which leaves no sort, the filter still keeps one kind.
        AppDriver.tap(AppDriver.find(plexus, "Sort"));
        // Resetting restores the full list; choosing "Videos" again must hide the download once
        // more.
        AppDriver.tap(waitForInDialog("Reset Filter & Sort"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.find(plexus, "Brachial Plexus Notes") != null));
        AppDriver.tap(AppDriver.find(plexus, "Sort"));
        AppDriver.tap(waitForInDialog("Videos"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.find(plexus, "Brachial Plexus Notes") == null));
    }
}
