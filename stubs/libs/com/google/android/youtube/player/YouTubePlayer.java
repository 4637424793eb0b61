// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayer),
// which no package registry serves. Only the members the app calls.
package com.google.android.youtube.player;

/**
 * A YouTube player handed to OnInitializedListener.onInitializationSuccess.
 */
public interface YouTubePlayer {

    void pause();

    void release();

    void loadVideo(String videoId);

    void cueVideo(String videoId);

    void setFullscreenControlFlags(int controlFlags);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStyle(PlayerStyle style);

    /** What a player is initialized from (the player fragment). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    enum PlayerStyle {
        DEFAULT
    }
}
