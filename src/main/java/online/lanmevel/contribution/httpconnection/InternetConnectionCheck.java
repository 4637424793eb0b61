/*
 * Answers one yes/no question by asking the system ConnectivityManager about the active network.
 * The activity is only used to reach that service.
 */
package online.lanmevel.contribution.httpconnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells whether the device has a connected network.
 */
public class InternetConnectionCheck {

    private AppCompatActivity activity;

    public InternetConnectionCheck(AppCompatActivity activity) {
        this.activity = activity;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline. A network that is still
        // connecting also counts as offline.
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return false;
    }
}
