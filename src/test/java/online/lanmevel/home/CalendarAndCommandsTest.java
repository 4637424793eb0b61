/*
 * Tests the calendar and daily-commands screens that a signed-in student opens from the left
 * drawer. A backend stub with an in-memory store is started for each test, and a test may edit
 * that store before opening a screen so the screen's fetch sees the change. The calendar tests
 * check event rows, the details dialog with and without content, and how the adapter turns events
 * into month headers and day rows. The commands test checks which commands are listed and in what
 * order, and the extras handed to the detail screen.
 */
package online.lanmevel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.CalendarActivity;
import online.lanmevel.activities.CommandsOftheDayActivity;
import online.lanmevel.activities.SingleCommandsOftheDayActivity;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.stickyheaderviews.CalendarAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The events calendar and the daily commands, both opened from the left drawer. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAndCommandsTest {

    private BackendStub server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
        home = AppDriver.startSignedIn("student@lanmevel.test", "student123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void calendarListsEventsAndOpensTheirDetails() throws Exception {
        server.store().list("calendar_events").get(1).getAsJsonObject().remove("content");
        Intent next = AppDriver.drawerRow(home, "Calendar", null);
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        final Activity calendar = AppDriver.follow(next);
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(calendar).contains("Weekly Test 10: Upper Limb")));
        assertTrue(AppDriver.visibleTexts(calendar).contains("10:00 AM - 01:00 PM"));

        AppDriver.clickText(calendar, "Weekly Test 10: Upper Limb");
        // The details dialog appears asynchronously, so the test polls until the latest dialog is
        // showing.
        AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Online test of 6 questions on the upper limb.",
                ((TextView) details.findViewById(R.id.tv_content)).getText().toString());

        // An event without content opens its details too, without the content line.
        AppDriver.clickText(calendar, "Weekly Test 11: Pathology and Microbiology");
        // The test waits for a dialog different from the first one, so the check cannot pass on
        // the already-open details.
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != details && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_content).getVisibility());
    }

    @Test
    public void calendarGroupsDaysUnderOneHeaderAMonth() throws Exception {
        JsonArray events = server.store().list("calendar_events");
        // The stored events are emptied and replaced by five unordered events, two of them on the
        // same day.
        while (events.size() > 0) {
            events.remove(0);
        }
        for (String date : new String[]{"2024-03-15", "2024-01-30", "2024-02-01", "2024-01-31", "2024-01-30"}) {
            JsonObject event = new JsonObject();
            event.addProperty("date", date);
            event.addProperty("timings", "All day");
            event.addProperty("type", "Test");
            event.addProperty("title", "Event on " + date);
            event.addProperty("background", "#FF7043");
            event.addProperty("content", "");
            events.add(event);
        }
        final Activity calendar = AppDriver.follow(AppDriver.drawerRow(home, "Calendar", null));
        final RecyclerView list = calendar.findViewById(R.id.rv_calendar);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));

        CalendarAdapter adapter = (CalendarAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is recorded as its header name, or as the day's date plus " x" and the
            // number of events grouped under it.
            rows.add(adapter.isHeader(i) ? adapter.getHeaderDataInPosition(i).getHeaderName()
                    : adapter.getDataInPosition(i).getChildData().getString("date")
                    + " x" + adapter.getDataInPosition(i).getChildData().getJSONArray("events").length());
        }
        // Each month gets one header and the months come out in ascending order despite the
        // unordered input, while the two events sharing a day collapse into a single row marked
        // x2.
        assertEquals(Arrays.asList("January 2024", "2024-01-30 x2", "2024-01-31 x1",
                "February 2024", "2024-02-01 x1", "March 2024", "2024-03-15 x1"), rows);
    }

    @Test
    public void dailyCommandsListReleasedOnesAndOpenOne() throws Exception {
        Intent next = AppDriver.drawerRow(home, "Daily Commands", null);
        assertEquals(CommandsOftheDayActivity.class.getName(), next.getComponent().getClassName());
        final Activity commands = AppDriver.follow(next);
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(commands).contains("Grand Test day")));
        String texts = AppDriver.visibleTexts(commands);
        // Besides presence, the list order is checked: "Grand Test day" comes before the
        // cardiac-cycle command.
        assertTrue(texts.indexOf("Grand Test day") < texts.indexOf("Cardiac cycle in 15 minutes"));
        // "Antibiotics marathon" is in the stub's data but must not be listed, per the test's name
        // because it is not yet released.
        assertFalse(texts.contains("Antibiotics marathon"));

        AppDriver.clickText(commands, "Grand Test day");
        next = AppDriver.nextStarted();
        assertEquals(SingleCommandsOftheDayActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the image URL as an extra rather than fetching it itself.
        assertEquals("https://media-storage.example/commands/grand-test.jpg", next.getStringExtra("image"));
        Activity command = AppDriver.follow(next);
        texts = AppDriver.visibleTexts(command);
        assertTrue(texts.contains("Grand Test 7 is live today. Sleep well and attempt it in one sitting."));
        // The detail screen shows the time string it was passed as the "time" extra.
        assertTrue(texts.contains(next.getStringExtra("time")));
    }
}
