// Stand-in for CrashReporter (com.balsikandar.android:crashreporter, not served by any registry).
// Only the member the app calls: the exception is written to the Android log.
package com.balsikandar.crashreporter;

import android.util.Log;

public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static void logException(Exception exception) {
        Log.e(TAG, "Logged exception", exception);
    }
}
