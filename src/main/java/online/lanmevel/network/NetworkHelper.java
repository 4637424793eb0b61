/*
 * Reports true only when the system's connectivity service has an active network and it is
 * connected.
 */
package online.lanmevel.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkHelper {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which reads as offline rather than failing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
