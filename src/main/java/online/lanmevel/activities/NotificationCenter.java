/*
 * Shows notifications stored on the device, read from the app's local Database rather than fetched
 * over the network. onCreate sets up the drawer and a vertical RecyclerView, then either binds the
 * stored notifications to a NotificationAdapter or shows an empty state. The empty state, used
 * when the store returns null or an empty list, hides the list and shows the no-notification image
 * and text.
 */
package online.lanmevel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import online.lanmevel.R;
import online.lanmevel.adapters.NotificationAdapter;
import online.lanmevel.helper.Database;

public class NotificationCenter extends BaseActivity {

    private DrawerLayout drawer;
    private RecyclerView rv_notifications;
    private ImageView iv_no_notification;
    TextView noDataView;

    /**
     * An open start drawer closes first, then an open end drawer; only with both closed does back
     * leave the screen.
     */
    @Override
    public void onBackPressed() {
        try {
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
            setContentView(R.layout.activity_notification_center);
            setUpNavigation(NotificationCenter.this);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            iv_no_notification = (ImageView) findViewById(R.id.iv_no_notification);
            noDataView = (TextView) findViewById(R.id.tv_no_data_found);
            rv_notifications = (RecyclerView) findViewById(R.id.rv_notifications);

            // A LinearLayoutManager built with only a context lays items out vertically, top to
            // bottom.
            LinearLayoutManager llm=new LinearLayoutManager(NotificationCenter.this);

            rv_notifications.setLayoutManager(llm);
            rv_notifications.setHasFixedSize(false);
            // Nested scrolling is switched off, so the list does not take part in nested scrolling
            // with a scrolling parent.
            rv_notifications.setNestedScrollingEnabled(false);

            DividerItemDecoration dividerItemDecoration_horizontal = new DividerItemDecoration(NotificationCenter.this
                    , DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration_horizontal.setDrawable(ContextCompat.getDrawable(NotificationCenter.this, R.drawable.recycler_divider));

            DividerItemDecoration dividerItemDecoration_vertical = new DividerItemDecoration(NotificationCenter.this
                    , DividerItemDecoration.VERTICAL);

            // Only the default vertical divider is attached to the list.
            rv_notifications.addItemDecoration(dividerItemDecoration_vertical);

            Database database = new Database(NotificationCenter.this);
            // The null check comes first so size is only asked of a real list; both null and an
            // empty list count as having no notifications.
            if (database.readNotificationData() != null && database.readNotificationData().size() > 0) {
                noDataView.setVisibility(View.GONE);
                iv_no_notification.setVisibility(View.GONE);
                rv_notifications.setVisibility(View.VISIBLE);

                NotificationAdapter notificationAdapter = new NotificationAdapter(NotificationCenter.this, database.readNotificationData());
                notificationAdapter.notifyDataSetChanged();
                rv_notifications.setAdapter(notificationAdapter);

            } else {
                // The empty state uses whatever text the layout gives tv_no_data_found, since no
                // text is set here.
                rv_notifications.setVisibility(View.GONE);
                iv_no_notification.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
