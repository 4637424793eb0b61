// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeApiServiceUtil),
// which no package registry serves. Only the members the app calls.
package com.google.android.youtube.player;

import android.content.Context;

/**
 * Reports whether the YouTube player service can be used. The service that the real library
 * binds to is not part of this build, so it is reported missing and callers play videos outside
 * the app.
 */
public final class YouTubeApiServiceUtil {

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SERVICE_MISSING;
    }
}
