// Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor.YouTubeUriExtractor, 1.x API;
// JitPack only, not served by the registry). Only the members the app calls.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

/**
 * Would resolve a YouTube watch URL to its stream URLs. YouTube's service is not reachable from
 * this build, so no stream is found: onUrisAvailable gets the video id from the URL, a null
 * title and a null SparseArray (the real extractor's answer when it finds nothing).
 */
public abstract class YouTubeUriExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {

    private String videoId;

    public YouTubeUriExtractor(Context context) {
    }

    public abstract void onUrisAvailable(String videoId, String videoTitle, SparseArray<YtFile> ytFiles);

    @Override
    protected SparseArray<YtFile> doInBackground(String... params) {
        videoId = Uri.parse(params[0]).getQueryParameter("v");
        return null;
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> ytFiles) {
        onUrisAvailable(videoId, null, ytFiles);
    }
}
