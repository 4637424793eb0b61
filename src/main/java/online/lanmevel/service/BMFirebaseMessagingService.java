/*
 * Handles Firebase Cloud Messaging callbacks for the app. A new token is stored and, when a user
 * email is saved, registered with the backend. An incoming message with a data payload is turned
 * into a JSONObject whose type field picks the activity the notification opens. Every payload
 * field is copied into that intent's extras, the extras are saved through Database, and a system
 * notification is shown, with a big image when one is given. A notification payload only causes a
 * local broadcast, and only while the app is in the foreground. Each entry point catches and logs
 * its own exceptions instead of letting them propagate.
 */
package online.lanmevel.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import online.lanmevel.MainActivity;
import online.lanmevel.activities.BMCoinsTransactionListActivity;
import online.lanmevel.activities.CalendarActivity;
import online.lanmevel.activities.DownloadActivityV2;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.InstructionsV2;
import online.lanmevel.activities.OpenDiscussionActivity;
import online.lanmevel.activities.OpenDiscussionSingleThreadActivity;
import online.lanmevel.activities.ProfileActivity;
import online.lanmevel.activities.SingleDoubtActivity;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.activities.TestToppersListActivity;
import online.lanmevel.activities.VideoDetailActivityV2;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.Database;
import online.lanmevel.network.NetworkClientVolley;
import online.lanmevel.util.NotificationUtils;

import org.json.JSONObject;

public class BMFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = BMFirebaseMessagingService.class.getSimpleName();

    /**
     * Reassigned with a fresh NotificationUtils on every shown notification; nothing else reads
     * it.
     */
    private NotificationUtils notificationUtils;
    /**
     * Set only in onNewToken; the static registration method builds its own BMPrefs instead.
     */
    private BMPrefs prefs;

    /**
     * Used by the anonymous response handler in sendRegistrationToServer to log under this class's
     * tag.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Static so it can be called with any Context. It posts the saved email,
     * MainActivity.device_id, the token and the device model and manufacturer to
     * features/registerdevice. Each value is prefixed with "", so a null device_id is sent as the
     * text "null" rather than failing.
     */
    public static void sendRegistrationToServer(final Context context, final String regId) {
        try {
            BMPrefs prefs = new BMPrefs(context);

            Log.e(TAG, "sendRegistrationToServer: " + regId);

            HashMap<String, String> hashMap = new HashMap<>();
            String email = "";
            // Unparseable or absent login details leave email empty, but the request is still
            // sent.
            try {
                if (prefs.getBmLoginDetails() != null && !prefs.getBmLoginDetails().isEmpty()) {
                    JSONObject jObj = new JSONObject(prefs.getBmLoginDetails());
                    if (!jObj.isNull("email"))
                        email = jObj.getString("email");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            hashMap.put("email", "" + email);
            hashMap.put("device_id", "" + MainActivity.device_id);
            hashMap.put("registration_id", "" + regId);
            hashMap.put("device_model", "" + Build.MODEL);
            hashMap.put("device_manufacturer", "" + Build.MANUFACTURER);

            // Only the response is logged. The error flag is ignored and nothing is retried.
            NetworkClientVolley.post(context, "features/registerdevice", hashMap, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        Log.d(getTag(), "" + response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds, stores and shows one notification from a data payload; any failure inside skips all
     * of these remaining steps.
     */
    private void handleDataMessage(JSONObject json) {
        try {
            Log.e(TAG, "push json: " + json.toString());

            try {
                // Empty defaults mean absent keys produce empty extras rather than missing ones.
                String notification_type = "", topic = "", title = "", body = "", type = "", image = "", link = "";

                if (!json.isNull("notification_type")) {
                    notification_type = json.optString("notification_type");
                }

                if (!json.isNull("topic")) {
                    topic = json.optString("topic");
                }

                // Title and body skip the isNull guard; optString still yields an empty string
                // when they are absent.
                title = json.optString("title");
                body = json.optString("body");

                if (!json.isNull("type")) {
                    type = json.optString("type");
                }

                if (!json.isNull("image")) {
                    image = json.optString("image");
                }

                if (!json.isNull("link")) {
                    link = json.optString("link");
                }

                // HomeActivity is the target for an empty or unrecognised type; type matching
                // ignores case.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);

                if (type.equalsIgnoreCase("video")) {
                    intent = new Intent(getApplicationContext(), VideoDetailActivityV2.class);
                    intent.putExtra("video_slug", link);
                } else if (type.equalsIgnoreCase("dps")) {
                    intent = new Intent(getApplicationContext(), TestActivityV2.class);
                    intent.putExtra("t_type", TestActivityV2.DPS_TEST);
                    // For dps, the link is passed on as the test id.
                    intent.putExtra("id", link);
                } else if (type.equalsIgnoreCase("download")) {
                    intent = new Intent(getApplicationContext(), DownloadActivityV2.class);
                } else if (type.equalsIgnoreCase("discussion_forum")) {
                    intent = new Intent(getApplicationContext(), OpenDiscussionActivity.class);
                } else if (type.equalsIgnoreCase("discussion")) {
                    intent = new Intent(getApplicationContext(), OpenDiscussionSingleThreadActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("subject", "");
                    intent.putExtra("slug", link);
                } else if (type.equalsIgnoreCase("doubt")) {
                    intent = new Intent(getApplicationContext(), SingleDoubtActivity.class);
                    // A non-numeric link makes parseInt throw. The inner catch then logs it, so
                    // this notification is neither stored nor shown.
                    intent.putExtra("doubt_id", Integer.parseInt(link));
                    intent.putExtra("status", "Answered");
                } else if (type.equalsIgnoreCase("test")) {
                    intent = new Intent(getApplicationContext(), InstructionsV2.class);
                    intent.putExtra("test_id", link);
                } else if (type.equalsIgnoreCase("result")) {
                    intent = new Intent(getApplicationContext(), TestToppersListActivity.class);
                    intent.putExtra("test_id", link);
                } else if (type.equalsIgnoreCase("coins")) {
                    intent = new Intent(getApplicationContext(), BMCoinsTransactionListActivity.class);
                } else if (type.equalsIgnoreCase("calendar")) {
                    intent = new Intent(getApplicationContext(), CalendarActivity.class);
                } else if (type.equalsIgnoreCase("points") || type.equalsIgnoreCase("rank")) {
                    intent = new Intent(getApplicationContext(), ProfileActivity.class);
                }

                // These common extras are put after the type-specific ones. For a discussion, the
                // empty title set above is therefore replaced by the message title.
                intent.putExtra("isNotification", "y");
                intent.putExtra("notification_type", notification_type);
                intent.putExtra("topic", topic);
                intent.putExtra("title", title);
                intent.putExtra("body", body);
                intent.putExtra("type", type);
                intent.putExtra("image", image);
                intent.putExtra("link", link);

                // The whole extras bundle is saved before display, so the in-app list keeps the
                // entry even if showing the notification fails.
                new Database(getApplicationContext()).insertNotificationData(intent.getExtras());

                // An empty image string selects the plain notification; any other value is handed
                // on as the big image URL.
                if (TextUtils.isEmpty(image)) {
                    showNotificationMessage(getApplicationContext(), title, body, intent);
                } else {
                    showNotificationMessageWithBigImage(getApplicationContext(), title, body, intent, image);
                }

                // Tells receivers registered in this process for NotificationBroadcast that a new
                // notification was stored.
                Intent pushNotification = new Intent("NotificationBroadcast");
                pushNotification.putExtra("noti", "y");
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the body of a notification payload only while the app is in the foreground, by
     * sending a pushNotification local broadcast with the text under message. When the app is in
     * the background, this method does nothing.
     */
    private void handleNotification(String body) {
        try {
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", body);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                new NotificationUtils(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when Firebase issues a token. The token is stored only when it differs from the saved
     * one, and it is sent to the server only when a login email is also saved.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        try {
            Log.e("NEW_TOKEN", s);

            prefs = new BMPrefs(this);

            if (!prefs.getRegId().equals("" + s)) {
                prefs.storeRegId(s);

                // Reads the email the same way sendRegistrationToServer does, so a token is not
                // registered before the user has logged in.
                String email = "";
                try {
                    if (prefs.getBmLoginDetails() != null && !prefs.getBmLoginDetails().isEmpty()) {
                        JSONObject jObj = new JSONObject(prefs.getBmLoginDetails());
                        if (!jObj.isNull("email"))
                            email = jObj.getString("email");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!email.equalsIgnoreCase("")) {
                    sendRegistrationToServer(this, s);
                }
            }

            // Sent on every call, even when the token was unchanged and nothing was stored or
            // registered.
            Intent registrationComplete = new Intent("registrationComplete");
            registrationComplete.putExtra("token", s);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A message may carry both payload kinds. The notification part is handled first, then the
     * data part, each on its own.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.e(TAG, "From: " + remoteMessage.getFrom());

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
                handleNotification(remoteMessage.getNotification().getBody());
            }

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

                try {
                    Map<String, String> params = remoteMessage.getData();
                    // Each string entry of the data map becomes a string field of the JSON object,
                    // so handleDataMessage reads the same keys the sender put in the data map.
                    JSONObject jsonObject = new JSONObject(params);
                    Log.e("JSON_OBJECT", jsonObject.toString());

                    handleDataMessage(jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a text-only notification whose tap opens the given intent.
     */
    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        try {
            notificationUtils = new NotificationUtils(context);
            // NEW_TASK with CLEAR_TASK makes the tapped notification start its activity in a fresh
            // task, removing activities already in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationUtils.showNotificationMessage(title, message, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showNotificationMessage, but the image URL is passed to the NotificationUtils
     * overload that shows a big-image notification.
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, Intent intent, String imageUrl) {
        try {
            notificationUtils = new NotificationUtils(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationUtils.showNotificationMessage(title, message, intent, imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
