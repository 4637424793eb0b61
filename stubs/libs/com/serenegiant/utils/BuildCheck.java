// Stand-in for saki4510t's libcommon (com.serenegiant:common, not served by any registry):
// com.serenegiant.utils.BuildCheck, only the member the app calls.
package com.serenegiant.utils;

import android.os.Build;

public final class BuildCheck {

    private BuildCheck() {
    }

    /** True on Android 6.0 (API 23) and later, where permissions are asked for at run time. */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
