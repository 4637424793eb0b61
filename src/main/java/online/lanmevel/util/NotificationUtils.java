/*
 * Posts messages as high-importance system notifications whose tap starts the caller's Intent. On
 * Android O and later, each post first creates the notification channel it goes to. The image
 * variant downloads the picture before posting: on a new worker thread when called from the main
 * thread, directly otherwise. If the download yields nothing, it posts the plain big-text form.
 * isAppIsInBackground is a separate static check over the running processes, usable before
 * deciding whether to notify.
 */
package online.lanmevel.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import online.lanmevel.R;

/**
 * Shows the push messages as system notifications. A tap starts the Intent it was given.
 */
public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();
    /**
     * Creating a channel whose id already exists changes at most its name and description, so
     * repeat calls keep the importance set the first time.
     */
    private static final String CHANNEL_ID = "lanmevel_notifications";
    private static final String CHANNEL_NAME = "Notifications";

    private final Context mContext;

    /**
     * The context is held for the object's life and used for the notification service and the
     * PendingIntent.
     */
    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        // A null picture selects the expandable big-text style, so a long message can be read in
        // full.
        showNotification(title, message, intent, null);
    }

    /**
     * Same as the plain message, with the picture at imageUrl shown expanded. The picture is
     * downloaded first; when it can't be had, the plain notification is shown.
     */
    public void showNotificationMessage(final String title, final String message, final Intent intent, final String imageUrl) {
        // The download is blocking network I/O, which Android forbids on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // No network on the main thread: fetch the picture on a worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The notification is posted from the worker thread; NotificationManager
                    // accepts posts from any thread.
                    showNotification(title, message, intent, getBitmapFromURL(imageUrl));
                }
            }).start();
        } else {
            // Firebase calls onMessageReceived on its own worker thread.
            showNotification(title, message, intent, getBitmapFromURL(imageUrl));
        }
    }

    private void showNotification(String title, String message, Intent intent, Bitmap picture) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // Each notification keeps its own id and PendingIntent, so an older one still opens its
        // own target.
        int notificationId = (int) (System.currentTimeMillis() & 0x7fffffff);
        // The same id serves as the PendingIntent's request code, which keeps each notification's
        // intent apart. Two posts within the same millisecond share an id, so the second replaces
        // the first, and FLAG_UPDATE_CURRENT gives the shared PendingIntent the newer extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_info)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(pendingIntent);

        if (picture != null) {
            // The picture serves both as the collapsed large icon and as the expanded image; the
            // title and message are repeated for the expanded view.
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .setBigContentTitle(title)
                            .setSummaryText(message)
                            .bigPicture(picture));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        // The id comes from the clock: the long is cast to int, keeping its low 32 bits, and the
        // mask clears the sign bit, so the id stays between 0 and 2147483647.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Returns null on any failure, so the caller falls back to the plain notification. Connect and
     * read each wait up to 15 s, about 30 s at worst.
     */
    private static Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        try {
            // A null or malformed imageUrl throws here and ends in the catch, giving null.
            connection = (HttpURLConnection) new URL(strURL).openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                // decodeStream returns null for bytes that are not an image, which also leads to
                // the plain style.
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Notification image not loaded: " + e.getMessage());
            return null;
        } finally {
            // Runs after success and failure alike, so the connection is released either way.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        // Starts true, so an empty or null process list counts as background.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // Only processes at foreground importance count; their package lists are matched
                // against this app's package name.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfo.pkgList != null) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            // There is no break, so the scan continues, but the result can only
                            // change to false.
                            isInBackground = false;
                        }
                    }
                }
            }
        }
        return isInBackground;
    }
}
