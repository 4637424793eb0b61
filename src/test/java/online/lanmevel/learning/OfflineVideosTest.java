package online.lanmevel.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.MyDownload;
import online.lanmevel.activities.MyDownloadedVideosActivity;
import online.lanmevel.helper.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The offline download from the video screen (CommonUtility's engine) and "My Downloaded Videos". */
@RunWith(RobolectricTestRunner.class)
public class OfflineVideosTest extends LearningTestBase {

    /** Download Video › 360p saves the file and its DBHelper row; My Downloaded Videos lists it under its subject, plays it and deletes it. */
    @Test
    public void offlineVideoIsSavedListedPlayedAndDeleted() throws Exception {
        Activity recent = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Recent Videos"));
        AppDriver.clickText(recent, "Upper Limb: Overview");
        Activity video = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.clickText(video, "Download Video");
        AppDriver.tap(waitForInDialog("360p"));
        AppDriver.waitFor(video, "Video downloaded. Watch it offline in My Downloaded Videos.");

        Context app = RuntimeEnvironment.getApplication();
        File saved = new File(app.getDir("Human Anatomy", Context.MODE_PRIVATE), "1->0->Upper Limb: Overview.MP4");
        assertTrue(saved.length() > 0);
        assertEquals("0", new DBHelper(app).getVideoSize("1"));
        // Robolectric decodes no media: the host is told the file's duration, as a device would read it.
        ShadowMediaMetadataRetriever.addMetadata(saved.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1120000");

        Intent open = AppDriver.rightDrawerRow(video, "My Downloaded Videos");
        assertEquals(MyDownloadedVideosActivity.class.getName(), open.getComponent().getClassName());
        Activity offline = AppDriver.follow(open);
        View title = AppDriver.waitFor(offline, "Upper Limb: Overview.MP4");
        AppDriver.tap(title);
        Intent play = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // Drawn a second time, a complete download is not taken for one that stopped.
        AppDriver.waitFor(AppDriver.follow(AppDriver.rightDrawerRow(video, "My Downloaded Videos")), "Upper Limb: Overview.MP4");
        assertEquals("n", new DBHelper(app).getVideoCancelledFlag("1"));

        rowOf(title).findViewById(R.id.iv_delete).performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.find(offline, "Upper Limb: Overview.MP4") == null));
        assertFalse(saved.exists());

        // From here the drawer's "My Downloaded Files" still opens the downloaded files.
        assertEquals(MyDownload.class.getName(), AppDriver.rightDrawerRow(offline, "My Downloaded Files").getComponent().getClassName());
    }

    /** A tracked download short of its size shows as running while it grows, if only by kilobytes, and as failed once it stops. */
    @Test
    public void shortDownloadShowsRunningWhileItGrowsAndFailedOnceItStops() throws Exception {
        Activity home = home();
        Context app = RuntimeEnvironment.getApplication();
        File part = new File(app.getDir("Human Anatomy", Context.MODE_PRIVATE), "7->5->Cranial Nerves.MP4");
        new DBHelper(app).insertVideo("7", "Cranial Nerves.MP4", "5");
        ShadowMediaMetadataRetriever.addMetadata(part.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");

        try (FileOutputStream download = new FileOutputStream(part)) {
            download.write(new byte[100_000]);
            assertEquals("running", stateOfRow(home, "Cranial Nerves.MP4"));
            download.write(new byte[100_000]);
            assertEquals("running", stateOfRow(home, "Cranial Nerves.MP4"));
        }
        assertEquals("failed", stateOfRow(home, "Cranial Nerves.MP4"));
        assertEquals("y", new DBHelper(app).getVideoCancelledFlag("7"));
    }

    /** Opens My Downloaded Videos and tells whether the row shows as running, failed or done. */
    private static String stateOfRow(Activity from, String title) throws Exception {
        Activity offline = AppDriver.follow(AppDriver.rightDrawerRow(from, "My Downloaded Videos"));
        View row = rowOf(AppDriver.waitFor(offline, title));
        boolean running = row.findViewById(R.id.rl_progress_bar).getVisibility() == View.VISIBLE;
        boolean failed = row.findViewById(R.id.tv_failed).getVisibility() == View.VISIBLE;
        return running ? "running" : failed ? "failed" : "done";
    }

    private static View rowOf(View text) {
        View row = text;
        while (row.getId() != R.id.rl_main) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A YouTube video goes through the YouTube link extractor, which finds no stream here. */
    @Test
    public void youTubeVideoOfflineNeedsTheExtractor() throws Exception {
        Activity recent = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Recent Videos"));
        AppDriver.clickText(recent, "Brachial Plexus Made Easy");
        Activity video = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.clickText(video, "Download Video");
        assertTrue(AppDriver.runUntil(() -> "Can not download this video. Please contact AcmeApp Support Team.".equals(ShadowToast.getTextOfLatestToast())));
        // The loading dialog, which can't be cancelled, is gone.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppDriver.find(video, "Video downloaded. Watch it offline in My Downloaded Videos."));
    }
}
