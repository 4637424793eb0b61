/*
 * Loads the event days once when the screen opens and turns them into month sections in a
 * sticky-header list. onCreate sets up the drawer and a vertical list, then getData posts to the
 * server. An empty reply shows a no-events message. Otherwise setCalendar walks the days in order
 * and feeds CalendarAdapter one section per month.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import online.lanmevel.R;
import online.lanmevel.models.CalendarModel;
import online.lanmevel.network.NetworkClientVolley;
import online.lanmevel.stickyheaderviews.CalendarAdapter;
import online.lanmevel.stickyheaderviews.CustomerData;
import online.lanmevel.stickyheaderviews.HeaderDataImpl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The events calendar: the days from features/getcalendar, grouped under a pinned month header
 * ("March 2024"). Each day lists its events; tapping one opens its details sheet (CalendarAdapter).
 */
public class CalendarActivity extends BaseActivity {

    private DrawerLayout drawer;
    private RecyclerView rv_calendar;
    /**
     * Shown instead of the list when the server returns no days.
     */
    TextView noDataText;

    /**
     * Runs once from onCreate. On a failure it only shows a toast and leaves the views as they
     * were.
     */
    private void getData() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            NetworkClientVolley.post(this, "features/getcalendar", new HashMap<String, String>(), new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (error) {
                            Toast.makeText(CalendarActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The reply's "data" must be an array of day objects, each with a
                            // "date". Anything else throws, including a bad date inside
                            // setCalendar, and ends in the toast.
                            JSONArray days = new JSONObject(response.toString()).getJSONArray("data");
                            if (days.length() > 0) {
                                rv_calendar.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                setCalendar(days);
                            } else {
                                rv_calendar.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Events Scheduled Yet");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CalendarActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The days come sorted by date ("yyyy-MM-dd"), so a new month starts a new section.
     */
    private void setCalendar(JSONArray days) throws Exception {
        // Each date is parsed with the first format and printed again with the second. All days of
        // one month therefore map to the same header text, and a change of text marks a section
        // boundary.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);

        CalendarAdapter calendarAdapter = new CalendarAdapter(this);
        rv_calendar.setAdapter(calendarAdapter);

        // Gets one header entry per section, in the same order the sections reach the adapter, so
        // setHeaderList lines up with them.
        List<CalendarModel> months = new ArrayList<>();
        List<CustomerData> monthDays = new ArrayList<>();
        // null means no section is open yet, so the first day opens one without flushing anything.
        String month = null;
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            String dayMonth = monthFormat.format(dateFormat.parse(day.getString("date")));
            // Example: take three days, two in one month and one in the next. The first opens a
            // section and the second joins it. The third flushes that section of two and opens a
            // new one, which is flushed after the loop.
            if (!dayMonth.equals(month)) {
                if (month != null) {
                    calendarAdapter.setHeaderAndData(monthDays, new HeaderDataImpl(HeaderDataImpl.HEADER_TYPE, month, R.layout.list_header_calendar));
                    months.add(new CalendarModel(month, true, true, null));
                }
                month = dayMonth;
                monthDays = new ArrayList<>();
            }
            monthDays.add(new CustomerData(day));
        }
        // The loop flushes a section only when the next month begins, so the last one is added
        // here. days is non-empty because getData checks it, so month is set.
        calendarAdapter.setHeaderAndData(monthDays, new HeaderDataImpl(HeaderDataImpl.HEADER_TYPE, month, R.layout.list_header_calendar));
        months.add(new CalendarModel(month, true, true, null));
        calendarAdapter.setHeaderList(months);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back closes an open drawer first, start side before end side, and leaves the screen
            // only when neither is open.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_calendar);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);
            rv_calendar = findViewById(R.id.rv_calendar);
            noDataText = findViewById(R.id.tv_no_data_found);

            rv_calendar.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rv_calendar.setHasFixedSize(false);
            // The list is filled in the response callback, after onCreate has returned.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
