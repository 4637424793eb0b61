package online.lanmevel.contribution.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * One .mp4 recording in LanmeVel/Videos on external storage, the folder RecordedVideosHistory
 * lists. The file is named name + "_" + epoch milliseconds + ".mp4"; with name = topic_subject
 * the history screen reads topic and subject back from it. Tracks may be added from different
 * encoder threads: the muxer starts once all expected tracks are added, and samples written
 * before that are dropped.
 */
public class MediaMuxerWrapper {

    private static final String TAG = "MediaMuxerWrapper";

    /**
     * Path of the last recording that was finished with at least one sample in it.
     */
    public static String video_path;

    private final MediaMuxer mMediaMuxer;

    private final String mOutputPath;

    private final int mTrackCount;

    private int mAddedTracks;

    private boolean mIsStarted;

    private boolean mHasSamples;

    public MediaMuxerWrapper(String name, int trackCount) throws IOException {
        File fileDir = new File(Environment.getExternalStorageDirectory() + "/LanmeVel/Videos");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // A "/" in a topic or subject would point into a sub-folder.
        mOutputPath = new File(fileDir, name.replace("/", "-") + "_" + new Date().getTime() + ".mp4").getAbsolutePath();
        mMediaMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mTrackCount = trackCount;
    }

    public synchronized int addTrack(MediaFormat format) {
        int track = mMediaMuxer.addTrack(format);
        mAddedTracks++;
        if (mAddedTracks == mTrackCount) {
            mMediaMuxer.start();
            mIsStarted = true;
        }
        return track;
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    public synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (mIsStarted) {
            mMediaMuxer.writeSampleData(track, data, info);
            mHasSamples = true;
        }
    }

    /**
     * Finishes the file and sets video_path to it. A recording with no sample cannot be finished
     * as an .mp4, so its file is deleted and video_path is left as it was.
     */
    public synchronized void stop() {
        boolean finished = false;
        try {
            if (mIsStarted) {
                mMediaMuxer.stop();
                finished = mHasSamples;
            }
        } catch (Exception e) {
            Log.e(TAG, "stop", e);
        }
        mIsStarted = false;
        try {
            mMediaMuxer.release();
        } catch (Exception e) {
            Log.e(TAG, "release", e);
        }
        if (finished) {
            video_path = mOutputPath;
        } else {
            new File(mOutputPath).delete();
        }
    }
}
