package online.lanmevel.contribution;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;

import online.lanmevel.R;
import online.lanmevel.contribution.media.MediaMuxerWrapper;

/**
 * Records the screen into an .mp4 (see MediaMuxerWrapper) for RecorderActivity, which drives it
 * with startService intents:
 * - ACTION_START with EXTRA_RESULT_CODE and the screen-capture consent extras: the screen is
 *   mirrored into an H.264 encoder and, when RECORD_AUDIO is granted, the microphone into an AAC
 *   encoder. The service runs in the foreground while it records.
 * - ACTION_PAUSE / ACTION_RESUME: no frames and no sound are taken while paused, and the paused
 *   span is cut out of the timestamps, so the video goes on without a gap.
 * - ACTION_STOP: the file is finished (MediaMuxerWrapper.video_path) and everything is released.
 * - ACTION_QUERY_STATUS: answered with the broadcast ACTION_QUERY_STATUS_RESULT carrying
 *   EXTRA_QUERY_RESULT_RECORDING and EXTRA_QUERY_RESULT_PAUSING.
 * The service stops itself whenever it is not recording.
 */
public class ScreenRecorderService extends Service {

    private static final String TAG = "ScreenRecorderService";

    private static final String BASE = "com.serenegiant.service.ScreenRecorderService.";
    private static final String ACTION_START = BASE + "ACTION_START";
    private static final String ACTION_STOP = BASE + "ACTION_STOP";
    private static final String ACTION_PAUSE = BASE + "ACTION_PAUSE";
    private static final String ACTION_RESUME = BASE + "ACTION_RESUME";
    private static final String ACTION_QUERY_STATUS = BASE + "ACTION_QUERY_STATUS";
    private static final String ACTION_QUERY_STATUS_RESULT = BASE + "ACTION_QUERY_STATUS_RESULT";
    private static final String EXTRA_RESULT_CODE = BASE + "EXTRA_RESULT_CODE";
    private static final String EXTRA_QUERY_RESULT_RECORDING = BASE + "EXTRA_QUERY_RESULT_RECORDING";
    private static final String EXTRA_QUERY_RESULT_PAUSING = BASE + "EXTRA_QUERY_RESULT_PAUSING";

    private static final String CHANNEL_ID = "screen_recorder";
    private static final int NOTIFICATION_ID = 7001;

    private static final String VIDEO_MIME_TYPE = "video/avc";
    private static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";
    private static final int FRAME_RATE = 30;
    private static final int SAMPLE_RATE = 44100;
    /**
     * 1024 mono 16-bit samples, one AAC frame.
     */
    private static final int AUDIO_CHUNK_BYTES = 2048;
    private static final long TIMEOUT_US = 10000;
    /**
     * How many empty waits of TIMEOUT_US an encoder gets to end its stream after the stop.
     */
    private static final int MAX_END_WAITS = 100;

    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private Surface mInputSurface;
    private MediaCodec mVideoEncoder;
    private MediaCodec mAudioEncoder;
    private AudioRecord mAudioRecord;
    private MediaMuxerWrapper mMuxer;
    private Thread mVideoThread;
    private Thread mAudioThread;

    private volatile boolean mIsRecording;
    private volatile boolean mIsPausing;
    private volatile boolean mRequestStop;
    private long mPauseStartUs;
    /**
     * Total paused time so far, taken off every timestamp written.
     */
    private volatile long mPauseOffsetUs;

    private final MediaProjection.Callback mProjectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            // The capture was ended by the system or the user: the file is finished as it is.
            stopScreenRecord();
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent.getAction();
        if (ACTION_START.equals(action)) {
            startScreenRecord(intent);
        } else if (ACTION_STOP.equals(action)) {
            stopScreenRecord();
        } else if (ACTION_PAUSE.equals(action)) {
            pauseScreenRecord();
        } else if (ACTION_RESUME.equals(action)) {
            resumeScreenRecord();
        } else if (ACTION_QUERY_STATUS.equals(action)) {
            sendStatus();
        }
        // A later start request keeps the service alive (stopSelf(startId) is then ignored).
        if (!mIsRecording) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopScreenRecord();
        super.onDestroy();
    }

    private void sendStatus() {
        Intent result = new Intent(ACTION_QUERY_STATUS_RESULT);
        result.setPackage(getPackageName());
        result.putExtra(EXTRA_QUERY_RESULT_RECORDING, mIsRecording);
        result.putExtra(EXTRA_QUERY_RESULT_PAUSING, mIsPausing);
        sendBroadcast(result);
    }

    private void startScreenRecord(Intent intent) {
        if (mIsRecording) {
            return;
        }
        // From Android 10 on, a MediaProjection is only handed to a service already in the
        // foreground (manifest foregroundServiceType "mediaProjection").
        startForeground(NOTIFICATION_ID, buildNotification());
        try {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // The consent extras were copied into this intent by RecorderActivity.
            mMediaProjection = manager.getMediaProjection(intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_CANCELED), intent);
            if (mMediaProjection == null) {
                throw new IllegalStateException("No screen capture consent");
            }
            mMediaProjection.registerCallback(mProjectionCallback, null);
            prepareAndStart();
            mIsRecording = true;
        } catch (Exception e) {
            Log.e(TAG, "Screen recording could not start", e);
            releaseRecorder();
            stopForeground(true);
        }
    }

    private void prepareAndStart() throws Exception {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY);
        display.getRealMetrics(metrics);
        // AVC encoders take sizes in steps of 16 and at most about 1920x1080, so a larger screen
        // is scaled down.
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        float scale = Math.min(1f, Math.min(1920f / longSide, 1080f / shortSide));
        int width = (int) (metrics.widthPixels * scale) / 16 * 16;
        int height = (int) (metrics.heightPixels * scale) / 16 * 16;

        MediaFormat videoFormat = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, width, height);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, width * height * FRAME_RATE / 8);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mVideoEncoder = MediaCodec.createEncoderByType(VIDEO_MIME_TYPE);
        mVideoEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mInputSurface = mVideoEncoder.createInputSurface();
        mVideoEncoder.start();

        // The voice goes in too when the microphone may be used; otherwise the video is silent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            try {
                prepareAudio();
            } catch (Exception e) {
                Log.e(TAG, "Recording without sound", e);
                releaseAudio();
            }
        }

        // Named topic_subject_<time>.mp4, which the history screen reads back.
        mMuxer = new MediaMuxerWrapper(RecorderActivity.file_name, mAudioEncoder != null ? 2 : 1);

        mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenRecorder", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mInputSurface, null, null);
        if (mVirtualDisplay == null) {
            throw new IllegalStateException("No virtual display");
        }

        mRequestStop = false;
        mIsPausing = false;
        mPauseOffsetUs = 0;
        mVideoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                recordVideo();
            }
        }, "ScreenRecorder-video");
        mVideoThread.start();
        if (mAudioEncoder != null) {
            mAudioThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    recordAudio();
                }
            }, "ScreenRecorder-audio");
            mAudioThread.start();
        }
    }

    private void prepareAudio() throws Exception {
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, AUDIO_CHUNK_BYTES) * 4);
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new IllegalStateException("Microphone not available");
        }
        MediaFormat audioFormat = MediaFormat.createAudioFormat(AUDIO_MIME_TYPE, SAMPLE_RATE, 1);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AUDIO_CHUNK_BYTES);
        mAudioEncoder = MediaCodec.createEncoderByType(AUDIO_MIME_TYPE);
        mAudioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mAudioEncoder.start();
    }

    private void pauseScreenRecord() {
        if (!mIsRecording || mIsPausing) {
            return;
        }
        mPauseStartUs = System.nanoTime() / 1000;
        mIsPausing = true;
        // No new frames reach the encoder until resume.
        mVirtualDisplay.setSurface(null);
    }

    private void resumeScreenRecord() {
        if (!mIsRecording || !mIsPausing) {
            return;
        }
        mPauseOffsetUs += System.nanoTime() / 1000 - mPauseStartUs;
        mVirtualDisplay.setSurface(mInputSurface);
        mIsPausing = false;
    }

    private void stopScreenRecord() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        mIsPausing = false;
        mRequestStop = true;
        // The encoder threads end their streams, then the file is finished.
        joinThreads();
        releaseRecorder();
        stopForeground(true);
    }

    private void joinThreads() {
        try {
            if (mVideoThread != null) {
                mVideoThread.join(3000);
            }
            if (mAudioThread != null) {
                mAudioThread.join(3000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mVideoThread = null;
        mAudioThread = null;
    }

    private void releaseRecorder() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mVideoEncoder != null) {
            try {
                mVideoEncoder.stop();
            } catch (Exception e) {
                Log.e(TAG, "video encoder stop", e);
            }
            mVideoEncoder.release();
            mVideoEncoder = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        releaseAudio();
        if (mMuxer != null) {
            mMuxer.stop();
            mMuxer = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.unregisterCallback(mProjectionCallback);
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    private void releaseAudio() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                Log.e(TAG, "audio record stop", e);
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        if (mAudioEncoder != null) {
            try {
                mAudioEncoder.stop();
            } catch (Exception e) {
                Log.e(TAG, "audio encoder stop", e);
            }
            mAudioEncoder.release();
            mAudioEncoder = null;
        }
    }

    /**
     * Video thread: the virtual display feeds the encoder's surface; this moves the encoded frames
     * into the muxer until the stream ends after the stop.
     */
    private void recordVideo() {
        TrackWriter writer = new TrackWriter(mVideoEncoder, true);
        boolean endOfStreamSent = false;
        int endWaits = 0;
        try {
            while (!writer.ended) {
                if (mRequestStop && !endOfStreamSent) {
                    mVideoEncoder.signalEndOfInputStream();
                    endOfStreamSent = true;
                }
                if (!writer.drain(TIMEOUT_US) && endOfStreamSent && ++endWaits > MAX_END_WAITS) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "video", e);
        }
    }

    /**
     * Audio thread: reads the microphone, encodes what is read while not paused and moves the
     * encoded frames into the muxer; after the stop it ends the stream.
     */
    private void recordAudio() {
        TrackWriter writer = new TrackWriter(mAudioEncoder, false);
        ByteBuffer pcm = ByteBuffer.allocateDirect(AUDIO_CHUNK_BYTES);
        try {
            mAudioRecord.startRecording();
            while (!mRequestStop) {
                pcm.clear();
                int read = mAudioRecord.read(pcm, AUDIO_CHUNK_BYTES);
                if (read < 0) {
                    Log.e(TAG, "AudioRecord.read: " + read);
                    break;
                }
                if (read > 0 && !mIsPausing) {
                    queueAudio(pcm, read, 0);
                }
                while (writer.drain(0)) {
                    // Everything the encoder has ready goes out.
                }
            }
            queueAudio(pcm, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            int endWaits = 0;
            while (!writer.ended) {
                if (!writer.drain(TIMEOUT_US) && ++endWaits > MAX_END_WAITS) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "audio", e);
        }
    }

    private void queueAudio(ByteBuffer pcm, int size, int flags) {
        int index = mAudioEncoder.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = mAudioEncoder.getInputBuffer(index);
            input.clear();
            size = Math.min(size, input.remaining());
            pcm.position(0);
            pcm.limit(size);
            input.put(pcm);
            // The samples just read end now; the timestamp is that of the first one.
            long presentationTimeUs = System.nanoTime() / 1000 - size / 2 * 1000000L / SAMPLE_RATE;
            mAudioEncoder.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
        }
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Screen recording", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle("Recording your video")
                .setContentText("The screen is being recorded")
                .setOngoing(true)
                .build();
    }

    /**
     * Moves one encoder's output into its muxer track.
     */
    private final class TrackWriter {

        private final MediaCodec encoder;
        private final boolean isVideo;
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        private int track = -1;
        private long lastPresentationTimeUs;
        /**
         * A video must begin with a key frame; frames are skipped until one comes.
         */
        private boolean needKeyFrame;
        boolean ended;

        TrackWriter(MediaCodec encoder, boolean isVideo) {
            this.encoder = encoder;
            this.isVideo = isVideo;
            this.needKeyFrame = isVideo;
        }

        /**
         * Takes one output of the encoder, waiting up to timeoutUs. Returns false when none was
         * ready.
         */
        boolean drain(long timeoutUs) {
            int index = encoder.dequeueOutputBuffer(info, timeoutUs);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = mMuxer.addTrack(encoder.getOutputFormat());
            } else if (index >= 0) {
                // The codec config is part of the track format already.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    write(encoder.getOutputBuffer(index));
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    ended = true;
                }
            }
            return true;
        }

        private void write(ByteBuffer data) {
            if (!mMuxer.isStarted()) {
                // The other track is not ready yet; what comes now is dropped.
                return;
            }
            if (needKeyFrame) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == 0) {
                    Bundle params = new Bundle();
                    params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                    encoder.setParameters(params);
                    return;
                }
                needKeyFrame = false;
            }
            long presentationTimeUs = info.presentationTimeUs - mPauseOffsetUs;
            // A frame taken just before a short pause can come out after the resume; timestamps
            // must not go back.
            if (presentationTimeUs < lastPresentationTimeUs) {
                presentationTimeUs = lastPresentationTimeUs;
            }
            lastPresentationTimeUs = presentationTimeUs;
            info.presentationTimeUs = presentationTimeUs;
            data.position(info.offset);
            data.limit(info.offset + info.size);
            mMuxer.writeSampleData(track, data, info);
        }
    }
}
