/*
 * Exercises the Firebase messaging service directly against a signed-in home screen and a backend
 * stub. Each push is built with the same data keys and fed to onMessageReceived. The result is
 * then checked in three places: the Robolectric notification manager, the home screen's badge, and
 * the notification centre that the bell opens. The routing test sends one push per type and taps
 * the centre's rows from the top. It relies on the list being newest first to pair each row with
 * its push. Token registration is checked by scanning the stub's "devices" list.
 */
package online.lanmevel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.BMCoinsTransactionListActivity;
import online.lanmevel.activities.CalendarActivity;
import online.lanmevel.activities.DownloadActivityV2;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.InstructionsV2;
import online.lanmevel.activities.NotificationCenter;
import online.lanmevel.activities.OpenDiscussionSingleThreadActivity;
import online.lanmevel.activities.ProfileActivity;
import online.lanmevel.activities.SingleCommandsOftheDayActivity;
import online.lanmevel.activities.SingleDoubtActivity;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.activities.TestToppersListActivity;
import online.lanmevel.activities.VideoDetailActivityV2;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.service.BMFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages, the notification centre and where a notification leads. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private BackendStub server;
    private Activity home;
    private BMFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
        home = AppDriver.startSignedIn("student@lanmevel.test", "student123");
        // Robolectric creates the service and runs its lifecycle, so the tests can call its
        // callbacks directly with no Firebase connection.
        service = Robolectric.setupService(BMFirebaseMessagingService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newTokenIsRegisteredForTheSignedInUser() {
        service.onNewToken("fcm-token-1");
        // Registration reaches the stub asynchronously, so the test polls until a device with this
        // token is stored.
        assertTrue(AppDriver.runUntil(() -> device("fcm-token-1") != null));
        JsonObject device = device("fcm-token-1");
        assertEquals("student@lanmevel.test", device.get("email").getAsString());
        // The stored model must equal the one reported by the running environment.
        assertEquals(android.os.Build.MODEL, device.get("device_model").getAsString());
    }

    @Test
    public void pushIsStoredShownBadgedAndOpensItsScreen() throws Exception {
        // Empty image and link select the plain, picture-less notification.
        service.onMessageReceived(message("calendar", "Grand Test 8 is scheduled", "Open the calendar", "", ""));

        // Shown with a tap that opens the calendar, and announced by the badge.
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Grand Test 8 is scheduled", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // Reading the PendingIntent's saved Intent shows where a tray tap leads without firing it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(CalendarActivity.class.getName(), tap.getComponent().getClassName());
        AppDriver.runUntil(() -> true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_notification_count).getVisibility());

        // With a picture the big-picture form is used.
        service.onMessageReceived(message("video", "New video", "Cardiac output", server.baseUrl() + "media/user.svg", "cardiac-output"));
        // The second notification is not posted synchronously, so the count is polled.
        assertTrue(AppDriver.runUntil(() -> shadowOf(manager).getAllNotifications().size() == 2));
        Notification picture = titled(shadowOf(manager).getAllNotifications(), "New video");
        // The template extra names the style class that the notification was built with.
        assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));

        // The bell lists what was stored, newest first, and clears the badge.
        home.findViewById(R.id.iv_notification).performClick();
        Intent centre = AppDriver.nextStarted();
        assertEquals(NotificationCenter.class.getName(), centre.getComponent().getClassName());
        // The tap on the bell has already stored "n" as the count, before the centre itself is
        // followed.
        assertEquals("n", new BMPrefs(home).getNotificationCount());
        Activity list = AppDriver.follow(centre);
        String texts = AppDriver.visibleTexts(list);
        // Newest first: the later push's title appears earlier in the collected text.
        assertTrue(texts.indexOf("New video") < texts.indexOf("Grand Test 8 is scheduled"));

        // The tray tap opens the calendar with its events.
        final Activity calendar = AppDriver.follow(tap);
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(calendar).contains("Weekly Test 10: Upper Limb")));
    }

    @Test
    public void centreRoutesEachTypeToItsScreen() throws Exception {
        // Columns: push type, value sent as the link, expected target class, and the extra that
        // should carry the link. The extra is null when only the target is checked.
        String[][] pushes = {
                {"video", "cardiac-output", VideoDetailActivityV2.class.getName(), "video_slug"},
                {"dps", "2", TestActivityV2.class.getName(), "id"},
                {"download", "", DownloadActivityV2.class.getName(), null},
                {"discussion", "ecg-axis-doubt", OpenDiscussionSingleThreadActivity.class.getName(), "slug"},
                {"doubt", "3", SingleDoubtActivity.class.getName(), "doubt_id"},
                {"test", "4", InstructionsV2.class.getName(), "test_id"},
                {"result", "3", TestToppersListActivity.class.getName(), "test_id"},
                {"coins", "", BMCoinsTransactionListActivity.class.getName(), null},
                {"calendar", "", CalendarActivity.class.getName(), null},
                {"points", "", ProfileActivity.class.getName(), null},
                {"rank", "", ProfileActivity.class.getName(), null},
                {"command", "", SingleCommandsOftheDayActivity.class.getName(), "content"},
                {"product", "", HomeActivity.class.getName(), null},
        };
        for (String[] push : pushes) {
            // Titles and bodies are derived from the type, so every row is distinct and the
            // command screen's text can be predicted.
            service.onMessageReceived(message(push[0], "About " + push[0], "Body of " + push[0], "", push[1]));
        }
        home.findViewById(R.id.iv_notification).performClick();
        Activity centre = AppDriver.follow(AppDriver.nextStarted());
        RecyclerView rows = centre.findViewById(R.id.rv_notifications);
        // Every push is stored, one centre row per message.
        assertEquals(pushes.length, rows.getAdapter().getItemCount());

        for (int i = 0; i < pushes.length; i++) {
            // With 13 pushes, row 0 holds "product" (sent last) and row 12 holds "video".
            String[] push = pushes[pushes.length - 1 - i]; // newest first
            // The click listener sits on main_view inside the row, not on the item view itself.
            row(rows, i).findViewById(R.id.main_view).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(push[0], next);
            assertEquals(push[0], push[2], next.getComponent().getClassName());
            assertEquals(push[0], next.getStringExtra("type"));
            if ("doubt".equals(push[0])) {
                // For a doubt, the link "3" arrives as an int extra, not as a string.
                assertEquals(3, next.getIntExtra("doubt_id", 0));
            } else if ("content".equals(push[3])) {
                assertEquals("Body of command", next.getStringExtra("content"));
                final Activity command = AppDriver.follow(next);
                assertTrue(AppDriver.visibleTexts(command).contains("About command\nBody of command"));
            } else if (push[3] != null) {
                // Every other type with a named extra carries the link text unchanged.
                assertEquals(push[0], push[1], next.getStringExtra(push[3]));
            }
        }
    }

    /**
     * Every field goes into the data map and no notification payload is set. Only type, title,
     * body, image and link vary between calls.
     */
    private static RemoteMessage message(String type, String title, String body, String image, String link) {
        return new RemoteMessage.Builder("lanmevel@fcm.googleapis.com")
                .addData("notification_type", "info")
                .addData("topic", "students")
                .addData("type", type)
                .addData("title", title)
                .addData("body", body)
                .addData("image", image)
                .addData("link", link)
                .build();
    }

    private static View row(final RecyclerView list, final int position) {
        // A row off screen has no view holder, so the list scrolls first and then waits for the
        // row to be bound.
        list.scrollToPosition(position);
        assertTrue(AppDriver.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Notification titled(List<Notification> notifications, String title) {
        for (Notification n : notifications) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        // Throws instead of returning null, so a missing notification fails with its title in the
        // message.
        throw new AssertionError("no notification " + title);
    }

    private JsonObject device(String registrationId) {
        // Returns null until the token appears; the token test polls on exactly that.
        JsonArray devices = server.store().list("devices");
        for (int i = 0; i < devices.size(); i++) {
            JsonObject d = devices.get(i).getAsJsonObject();
            if (registrationId.equals(d.get("registration_id").getAsString())) {
                return d;
            }
        }
        return null;
    }
}
