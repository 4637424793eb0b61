// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics, not served by any
// registry). Only the member the app calls: the exception is written to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
