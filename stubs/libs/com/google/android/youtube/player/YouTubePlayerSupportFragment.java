// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayerSupportFragment),
// which no package registry serves. Only the members the app calls; it extends the AndroidX Fragment
// the app's fragment managers take.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * The fragment that would host the embedded YouTube player. The YouTube player service is not
 * part of this build, so initialize() reports SERVICE_MISSING to the listener (on the main thread,
 * after the call returns, as the real service answers asynchronously) and no player is created.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFailure(YouTubePlayerSupportFragment.this,
                        YouTubeInitializationResult.SERVICE_MISSING);
            }
        });
    }
}
