/*
 * Drives the contributor's lesson-recording flow under Robolectric against a backend stub that is
 * started fresh before each test and stopped after it. The tests go from the drawer through the
 * subject and topic pickers and the images screen into the recorder. They feed the recorder a
 * fabricated screen-capture consent and hand the intents it starts to a ScreenRecorderService
 * instance by calling onStartCommand directly, then check the written file and the history list.
 * The helpers share the application's started-service queue: sent() reads it strictly forward, so
 * deliveries must follow the order in which the screen sent its actions. Other tests cover history
 * ordering, the play and share intents, and the splash screen's settings and offline path.
 */
package online.lanmevel.contribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.contribution.media.MediaMuxerWrapper;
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
import org.robolectric.shadows.ShadowToast;

/** Recording a lesson video, the recordings, the contributor splash. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /**
     * Common prefix of the service's action and extra names; each action or extra key used below
     * is this prefix plus a suffix such as "ACTION_START" or "EXTRA_RESULT_CODE".
     */
    private static final String SERVICE = "com.serenegiant.service.ScreenRecorderService.";
    private static final String CONTRIBUTOR = "contributor@lanmevel.test";

    private BackendStub server;
    private Application app;

    /**
     * Marking onboarding as shown keeps launched screens from diverting to it, and granting
     * camera, audio and storage permissions up front keeps permission prompts out of the flows.
     */
    @Before
    public void startBackend() throws Exception {
        server = AppDriver.startBackend();
        app = RuntimeEnvironment.getApplication();
        new BMPrefs(app).setOnBoardingShowed(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void createNewVideoGathersImagesAndOpensTheRecorder() throws Exception {
        // Signing in as the contributor is what makes the drawer offer the "Create New Video" row
        // followed here.
        Activity home = AppDriver.follow(AppDriver.signIn(CONTRIBUTOR, "contrib123"));
        Activity create = AppDriver.follow(AppDriver.drawerRow(home, "Create New Video", null));
        assertEquals(CreateVideoSubjectActivity.class, create.getClass());
        choose(create.findViewById(R.id.sp_subject), "Human Anatomy");
        choose(create.findViewById(R.id.sp_topic), "Thorax");
        create.findViewById(R.id.tv_btn).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(ImagesActivity.class.getName(), next.getComponent().getClassName());

        ImagesActivity images = (ImagesActivity) AppDriver.follow(next);
        images.findViewById(R.id.btn_add_images).performClick();
        Intent pick = shadowOf(images).getNextStartedActivityForResult().intent;
        Uri board = Uri.parse("content://online.lanmevel.test/board.png");
        // The picked URI has no real provider, so the shadow content resolver is told to serve an
        // 800x600 PNG for it before the result arrives; without this the images screen would have
        // nothing to read.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(board, () -> new ByteArrayInputStream(png(800, 600)));
        shadowOf(images).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(board));
        // A photo: the camera app writes it into the file the screen shares through its provider.
        images.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(images).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera app: it writes a 1600x1200 PNG into the EXTRA_OUTPUT URI and
        // then returns RESULT_OK with null data, because a capture result leaves the image in that
        // file rather than in the intent.
        try (OutputStream photo = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(png(1600, 1200));
        }
        shadowOf(images).receiveResult(camera, Activity.RESULT_OK, null);
        // One picked image plus one photo gives two entries in the static list, and the
        // empty-state label must then be hidden.
        assertEquals(2, ImagesActivity.imageList.size());
        assertEquals(View.GONE, images.findViewById(R.id.tv_no_images).getVisibility());

        images.findViewById(R.id.btn_record).performClick();
        Intent recorder = AppDriver.nextStarted();
        assertEquals(RecorderActivity.class.getName(), recorder.getComponent().getClassName());
        assertEquals("Kavita Rao", recorder.getStringExtra("name"));
        assertEquals("Human Anatomy", recorder.getStringExtra("subject"));
        assertEquals("Thorax", recorder.getStringExtra("topic"));
        // The images screen stores the recording mode in shared preferences before it opens the
        // recorder; openRecorder writes the same value to reproduce that state.
        assertEquals("images", app.getSharedPreferences(Global_Variables.shared_preference, Context.MODE_PRIVATE).getString("video_pref", ""));
        AppDriver.follow(recorder);
        assertEquals("Thorax_Human Anatomy", RecorderActivity.file_name);
    }

    @Test
    public void recorderDrivesTheScreenRecorderAndTheVideoReachesTheHistory() throws Exception {
        ActivityController<RecorderActivity> controller = openRecorder();
        RecorderActivity recorder = controller.get();
        // Because the service is built directly, it only acts when the test delivers an intent to
        // it; the recorder's startService calls are just queued by the shadow application.
        ScreenRecorderService service = Robolectric.buildService(ScreenRecorderService.class).create().get();
        ToggleButton record = recorder.findViewById(R.id.record_button);
        ToggleButton pause = recorder.findViewById(R.id.pause_button);

        // Record: the system asks for screen-capture consent; its reply goes on to the service.
        record.performClick();
        Intent consent = shadowOf(recorder).getNextStartedActivityForResult().intent;
        shadowOf(recorder).receiveResult(consent, Activity.RESULT_OK, consentGiven());
        // Screen-capture consent results in an ACTION_START whose result code must be the
        // RESULT_OK returned to the recorder.
        Intent start = sent(SERVICE + "ACTION_START");
        assertEquals(Activity.RESULT_OK, start.getIntExtra(SERVICE + "EXTRA_RESULT_CODE", 0));
        service.onStartCommand(start, 0, 2);

        // The user leaves the screen (which pauses the recording) and comes back: the service
        // reports a paused recording and the buttons show it.
        controller.pause();
        // Leaving the screen makes the recorder send a pause, but before delivering it the test
        // waits until the Thorax file on disk has some bytes, so that a real recording exists to
        // be paused.
        assertTrue(AppDriver.runUntil(() -> recorded() > 0));
        deliver(service, SERVICE + "ACTION_PAUSE");
        controller.resume();
        // After coming back the screen asks the service for its status, and the service's reply is
        // what turns the pause toggle on, so the test polls for it.
        deliver(service, SERVICE + "ACTION_QUERY_STATUS");
        AppDriver.runUntil(() -> pause.isChecked());
        assertTrue(record.isChecked());
        assertTrue(pause.isChecked());

        // Unpause and stop are delivered in click order; sent() discards non-matching intents as
        // it searches, so reversing these would lose one.
        pause.performClick();
        deliver(service, SERVICE + "ACTION_RESUME");
        record.performClick();
        deliver(service, SERVICE + "ACTION_STOP");
        // MediaMuxerWrapper.video_path is static and set when the muxer writes; openRecorder nulls
        // it so a path left by an earlier test cannot satisfy these checks.
        File video = new File(MediaMuxerWrapper.video_path);
        assertEquals(videos(), video.getParentFile());
        assertTrue(video.getName(), video.getName().startsWith("Thorax_Human Anatomy_"));
        assertTrue(video.length() > 0);

        // The dialog that appears once recording stops has a tv_list view that opens the
        // recorded-video history.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_list).performClick();
        Activity history = AppDriver.follow(AppDriver.nextStarted());
        assertEquals(RecordedVideosHistory.class, history.getClass());
        assertTrue(AppDriver.visibleTexts(history).contains(video.getName()));
    }

    @Test
    public void aRefusedConsentOrAStopFromTheBackDialogLeavesTheRecorderReadyToRecord() throws Exception {
        ActivityController<RecorderActivity> controller = openRecorder();
        RecorderActivity recorder = controller.get();
        ToggleButton record = recorder.findViewById(R.id.record_button);

        // Consent refused: no recording is stopped or reported finished.
        record.performClick();
        Intent consent = shadowOf(recorder).getNextStartedActivityForResult().intent;
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(recorder).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertFalse(record.isChecked());
        assertSame(before, ShadowDialog.getLatestDialog());

        // Recording, stopped from the dialog that back opens: the next tap asks to record again.
        record.performClick();
        consent = shadowOf(recorder).getNextStartedActivityForResult().intent;
        shadowOf(recorder).receiveResult(consent, Activity.RESULT_OK, consentGiven());
        controller.pause().resume();
        recorder.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the dialog's positive-button handler run
        // before the toggle state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(record.isChecked());
        record.performClick();
        // A fresh consent request proves the recorder returned to its ready state rather than
        // treating the tap as a stop.
        assertNotNull(shadowOf(recorder).getNextStartedActivityForResult());
    }

    @Test
    public void recordingHistoryListsNewestFirstAndPlaysAndSharesOne() throws Exception {
        // mkdirs returns false when the folder already exists, so isDirectory covers that case.
        assertTrue(videos().mkdirs() || videos().isDirectory());
        File older = new File(videos(), "Upper Limb_Human Anatomy_1700000000000.mp4");
        File newer = new File(videos(), "Cardiac Cycle_Human Physiology_1700000900000.mp4");
        Files.write(older.toPath(), new byte[]{1});
        Files.write(newer.toPath(), new byte[]{2});
        // The newer file's last-modified time is 900,000 ms later; the history is expected to list
        // it above the older one.
        assertTrue(older.setLastModified(1700000000000L));
        assertTrue(newer.setLastModified(1700000900000L));

        Activity home = AppDriver.follow(AppDriver.signIn(CONTRIBUTOR, "contrib123"));
        Activity history = AppDriver.follow(AppDriver.drawerRow(home, "Recorded Video History", null));
        RecyclerView list = history.findViewById(R.id.rv_my_download);
        // Waiting for the older name lets the list finish loading; the next assertion then needs
        // the newer name present and placed before it in the concatenated visible text.
        AppDriver.runUntil(() -> AppDriver.visibleTexts(history).contains(older.getName()));
        String texts = AppDriver.visibleTexts(history);
        assertTrue(texts, texts.indexOf(newer.getName()) >= 0 && texts.indexOf(newer.getName()) < texts.indexOf(older.getName()));

        // Child 0 is the newest row, the Cardiac Cycle file.
        View first = list.getChildAt(0);
        first.performClick();
        Intent play = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // Playback goes through the app's file provider authority rather than a raw file URI.
        assertEquals("online.lanmevel.provider", play.getData().getAuthority());

        first.findViewById(R.id.iv_share).performClick();
        // Sharing starts a chooser, and the actual send intent is wrapped in its EXTRA_INTENT.
        Intent share = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text comes from the file name: "Cardiac Cycle_Human Physiology_…" is split as topic
        // then subject, giving the subject line first and the topic line second.
        assertEquals("Subject : Human Physiology\nTopic : Cardiac Cycle", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contributorSplashReadsTheSettingsAndGoesToTheVideoCreator() throws Exception {
        AppDriver.launch(SplashActivity.class, new Intent());
        Intent next = AppDriver.nextStarted();
        assertEquals(CreateVideoSubjectActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences(Global_Variables.shared_preference, Context.MODE_PRIVATE);
        // The app version and tutorial link the splash reads are saved under these preference
        // keys.
        assertEquals("1.0", prefs.getString("app_version", ""));
        assertEquals("aqz-KE-bpKQ", prefs.getString("tutorial_link", ""));

        // Without a connection it says so and still goes on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppDriver.launch(SplashActivity.class, new Intent());
        assertEquals("Please check internet connection...", ShadowToast.getTextOfLatestToast());
        assertEquals(CreateVideoSubjectActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** The recorder in image mode for the Thorax video, as the images screen opens it. */
    private ActivityController<RecorderActivity> openRecorder() {
        app.getSharedPreferences(Global_Variables.shared_preference, Context.MODE_PRIVATE).edit().putString("video_pref", "images").apply();
        ImagesActivity.imageList.clear();
        ImagesActivity.imageList.add(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        MediaMuxerWrapper.video_path = null;
        Intent open = new Intent(app, RecorderActivity.class);
        open.putExtra("name", "Kavita Rao");
        open.putExtra("subject", "Human Anatomy");
        open.putExtra("topic", "Thorax");
        // setup() runs the whole create, start and resume sequence, so the returned controller
        // holds a recorder that is already resumed and ready for clicks.
        return Robolectric.buildActivity(RecorderActivity.class, open).setup();
    }

    private static File videos() {
        return new File(Environment.getExternalStorageDirectory(), "LanmeVel/Videos");
    }

    /** Bytes recorded so far for the Thorax video in the recordings folder. */
    private static long recorded() {
        long bytes = 0;
        // listFiles returns null when the folder does not exist yet; the loop guard then leaves
        // the total at 0.
        File[] files = videos().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Only files with the Thorax prefix count, so files from the history test with other
            // names add nothing.
            bytes += files[i].getName().startsWith("Thorax_Human Anatomy_") ? files[i].length() : 0;
        }
        return bytes;
    }

    private static byte[] png(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Picks an entry of a spinner once it is offered. */
    private static void choose(Spinner spinner, String entry) {
        // A one-element array lets the polling lambda pass the found index out, since a lambda
        // cannot assign a local variable.
        int[] at = {-1};
        // The spinner's adapter fills asynchronously, so its items are polled until the entry
        // appears; if it never does, the assertion fails with the entry as its message.
        assertTrue(entry, AppDriver.runUntil(() -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                if (entry.equals(spinner.getAdapter().getItem(i))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        }));
        spinner.setSelection(at[0]);
        AppDriver.runUntil(() -> true);
    }

    /** Hands the service the next intent the screen sent with the given action. */
    private void deliver(ScreenRecorderService service, String action) {
        service.onStartCommand(sent(action), 0, 1);
    }

    /** The next intent with the given action that the screen sent to the service. */
    private Intent sent(String action) {
        // Each getNextStartedService call removes one intent from the queue; intents with other
        // actions are dropped while searching, and if none matches the assertion fails with the
        // action name.
        Intent sent = shadowOf(app).getNextStartedService();
        while (sent != null && !action.equals(sent.getAction())) {
            sent = shadowOf(app).getNextStartedService();
        }
        assertNotNull(action, sent);
        return sent;
    }

    /** What the system's consent dialog hands back when the user allows the capture. */
    private static Intent consentGiven() {
        // Stub projection that allows video but not audio or secure video, reports itself valid,
        // returns display flags unchanged, has no launch cookie and task id -1, and ignores
        // callbacks.
        IMediaProjection projection = new IMediaProjection.Stub() {
            @Override
            public void start(IMediaProjectionCallback callback) {
            }

            @Override
            public void stop() {
            }

            @Override
            public boolean canProjectAudio() {
                return false;
            }

            @Override
            public boolean canProjectVideo() {
                return true;
            }

            @Override
            public boolean canProjectSecureVideo() {
                return false;
            }

            @Override
            public int applyVirtualDisplayFlags(int flags) {
                return flags;
            }

            @Override
            public void registerCallback(IMediaProjectionCallback callback) {
            }

            @Override
            public void unregisterCallback(IMediaProjectionCallback callback) {
            }

            @Override
            public ActivityOptions.LaunchCookie getLaunchCookie() {
                return null;
            }

            @Override
            public int getTaskId() {
                return -1;
            }

            @Override
            public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) {
            }

            @Override
            public void setTaskId(int taskId) {
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void notifyVirtualDisplayCreated(int displayId) {
            }
        };
        Bundle extras = new Bundle();
        // EXTRA_MEDIA_PROJECTION is the key under which the platform's consent result carries the
        // projection binder, so the recorder can build a projection from this data.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, projection.asBinder());
        return new Intent().putExtras(extras);
    }
}
