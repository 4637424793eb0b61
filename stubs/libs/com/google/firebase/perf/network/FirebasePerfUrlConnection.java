// Stand-in for firebase-perf's com.google.firebase.perf.network.FirebasePerfUrlConnection (the served
// firebase-perf does not resolve here). Only the members the app calls; no performance data is recorded.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens URL connections the plain way (the real class wraps them to time the traffic).
 */
public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    /** Returns the connection it is given. */
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
