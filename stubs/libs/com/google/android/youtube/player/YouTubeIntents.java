// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeIntents),
// which no package registry serves. Only the members the app calls.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Intents that open a video in the YouTube app, and checks that the app is there to take them.
 */
public final class YouTubeIntents {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeIntents() {
    }

    public static boolean isYouTubeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean canResolvePlayVideoIntent(Context context) {
        return !context.getPackageManager()
                .queryIntentActivities(createPlayVideoIntent(context, ""), PackageManager.MATCH_DEFAULT_ONLY)
                .isEmpty();
    }

    public static Intent createPlayVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId))
                .setPackage(YOUTUBE_PACKAGE);
    }
}
