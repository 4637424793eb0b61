// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeInitializationResult),
// which no package registry serves. Only the members the app calls, plus the result this stand-in reports.
package com.google.android.youtube.player;

/**
 * Outcome of connecting to the YouTube player service.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    /** The YouTube player service is not on this device (what the stand-in always reports). */
    SERVICE_MISSING
}
