// Stand-in for saki4510t's libcommon (com.serenegiant:common, not served by any registry):
// com.serenegiant.utils.PermissionCheck, only the members the app calls.
package com.serenegiant.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Asks the Context whether a permission is granted.
 */
public final class PermissionCheck {

    private PermissionCheck() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAudio(Context context) {
        return hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasWriteExternalStorage(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
