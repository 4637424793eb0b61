/*
 * Opens VideoDetailActivityV2 in two ways: from Recent Videos, where the item arrives in the
 * "data" extra, and from a push notification or a direct launch that carry only "video_slug". It
 * then checks what the screen loads, plays and refuses. The player follows the server's
 * setting.video_player. A file video goes to the VideoView at the server's base URL plus media/
 * and the file name, while "youtube" puts a YouTubePlayerSupportFragment in youtube_layout.
 * Bookmarks are checked in the store through studentRows. The push path runs
 * BMFirebaseMessagingService.onMessageReceived and then reads the notification's pending intent
 * back out of NotificationManager.
 */
package online.lanmevel.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.VideoDetailActivityV2;
import online.lanmevel.service.BMFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The video screen, opened from a list with "data" or from a push message with "video_slug". */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest extends LearningTestBase {

    /**
     * True if any of the student's video_bookmarks rows has this video id; an empty list gives
     * false.
     */
    private boolean bookmarked(int videoId) {
        return studentRows("video_bookmarks").stream().anyMatch(b -> b.get("video_id").getAsInt() == videoId);
    }

    /**
     * Checks that the tap targets VideoDetailActivityV2 before launching it, so a wrong screen
     * fails here rather than in a later wait.
     */
    private Activity openFromRecentVideos(String title) throws Exception {
        Activity recent = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Recent Videos"));
        AppDriver.clickText(recent, title);
        Intent open = AppDriver.nextStarted();
        assertEquals(VideoDetailActivityV2.class.getName(), open.getComponent().getClassName());
        return AppDriver.follow(open);
    }

    /** Recent Videos → a plain video: its details, its URL in the VideoView, and the bookmark toggled on and off. */
    @Test
    public void videoPlaysItsFileAndBookmarksBothWays() throws Exception {
        Activity video = openFromRecentVideos("Upper Limb: Overview");
        AppDriver.waitFor(video, "Human Anatomy | Upper Limb");
        AppDriver.waitFor(video, "Duration: 18:40");
        AppDriver.waitFor(video, "Bones, joints and compartments of the upper limb.");
        VideoView player = video.findViewById(R.id.video_view);
        // The expected URI is the server's base URL joined with media/ and the video's file name;
        // the shadow reports the URI string that was set on the VideoView.
        assertEquals(server.baseUrl() + "media/upper-limb-overview.mp4", shadowOf(player).getVideoURIString());

        // The button toggles: after adding, its label becomes "Remove Bookmark", and removing it
        // restores "Bookmark" and deletes the store row.
        AppDriver.tap(AppDriver.find(video, "Bookmark"));
        AppDriver.waitFor(video, "Remove Bookmark");
        assertEquals("Video added to your bookmarks", ShadowToast.getTextOfLatestToast());
        assertTrue(bookmarked(1));
        AppDriver.tap(AppDriver.find(video, "Remove Bookmark"));
        AppDriver.waitFor(video, "Bookmark");
        assertFalse(bookmarked(1));
    }

    /** With setting.video_player "youtube" a video that has both plays in the YouTube player; its attached notes download. */
    @Test
    public void youTubeSettingPicksYouTubePlayerAndNotesDownload() throws Exception {
        // The YouTube setting is turned on and video 2 is also given a file, so the video has both
        // sources and only the setting decides the player.
        server.store().settings().addProperty("setting.video_player", "youtube");
        server.store().byId("videos", 2).addProperty("video_file", "brachial-plexus-easy.mp4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoDetailActivityV2 video = (VideoDetailActivityV2) openFromRecentVideos("Brachial Plexus Made Easy");
        AppDriver.waitFor(video, "Human Anatomy | Brachial Plexus");
        // Waiting for the SERVICE_MISSING toast confirms the YouTube path ran; the VideoView below
        // is left without a URI.
        assertTrue(AppDriver.runUntil(() -> "SERVICE_MISSING".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(video.getSupportFragmentManager().findFragmentById(R.id.youtube_layout) instanceof YouTubePlayerSupportFragment);
        assertNull(shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());

        // The notes attached to the video are saved to the same downloads path and give the same
        // toast as a download from the Downloads screen.
        AppDriver.tap(AppDriver.find(video, "Download: Brachial Plexus Notes"));
        File saved = new File(Environment.getExternalStorageDirectory(), "AcmeApp/downloads/brachial-plexus-notes.pdf");
        assertTrue(AppDriver.runUntil(saved::exists));
        assertEquals("brachial-plexus-notes.pdf downloaded", ShadowToast.getTextOfLatestToast());
    }

    /** A "video" push message: tapping its notification opens the screen with the slug, which loads the details. */
    @Test
    public void pushMessageOpensVideoBySlug() throws Exception {
        // Signs the student in first, so the screen opened from the notification can load its
        // details.
        home();
        // A "video" message puts the slug in "link"; the service builds a notification whose tap
        // carries that slug.
        Robolectric.setupService(BMFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("lanmevel")
                .addData("type", "video").addData("link", "mediastinum").addData("title", "New video").addData("body", "Mediastinum").build());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's content PendingIntent is unwrapped through its shadow to
        // get the Intent it would start, which must carry the link as video_slug.
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("mediastinum", tapped.getStringExtra("video_slug"));
        Activity video = AppDriver.follow(tapped);
        AppDriver.waitFor(video, "Mediastinum");
        AppDriver.waitFor(video, "Human Anatomy | Thorax");
        // The URI uses the same base URL plus media/ and file name as a video opened from a list.
        assertEquals(server.baseUrl() + "media/mediastinum.mp4", shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
    }

    /** A locked video opened by slug: the stand-in refuses it, the message shows and the screen closes. */
    @Test
    public void lockedVideoBySlugShowsMessageAndCloses() throws Exception {
        home();
        // Launched directly with only the slug, as a notification tap would do, so the screen must
        // fetch the video itself and is refused it.
        Activity video = AppDriver.launch(VideoDetailActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivityV2.class).putExtra("video_slug", "brachial-plexus-injuries"));
        // Polled because the refusal arrives after launch, and the screen then finishes itself and
        // shows the server's message.
        assertTrue(AppDriver.runUntil(video::isFinishing));
        assertEquals("This content is for subscribed users. Please buy a subscription to unlock it.", ShadowToast.getTextOfLatestToast());
    }
}
