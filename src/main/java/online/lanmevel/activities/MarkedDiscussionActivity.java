/*
 * Lists the discussion threads the user has bookmarked and opens one when tapped. onCreate finds
 * the views, gives the list a vertical LinearLayoutManager and calls getData. getData posts to the
 * server and either hands the returned array to a MarkedDiscussionAdapter or shows a no-data
 * message. The adapter reports taps back through onMarkedDiscussionItemClicked, which forwards the
 * thread's title, subject and slug to OpenDiscussionSingleThreadActivity.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.MarkedDiscussionAdapter;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

public class MarkedDiscussionActivity extends BaseActivity implements MarkedDiscussionAdapter.MarkedDiscussionListener {

    private RecyclerView rv_marked_discussion;
    TextView noDataText;

    private DrawerLayout drawer;

    /**
     * Sends no parameters; the reply's data must be a JSON array, otherwise getAsJsonArray throws
     * and the catch shows the retry toast.
     */
    private void getData() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            NetworkClientVolley.post(this, "discussions/mybookmarkedthreads", new HashMap<>(), new NetworkClientVolley.ClientResponseHandler() {
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (error) {
                            Toast.makeText(MarkedDiscussionActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel resp = new Gson().fromJson(response.toString(), BaseModel.class);
                            JsonArray data = resp.data.getAsJsonArray();

                            // An empty array hides the list and shows the no-data text instead of
                            // a blank screen; a non-empty one builds a new adapter on each call,
                            // replacing any earlier one.
                            if (data.size() > 0) {
                                rv_marked_discussion.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                // This activity is passed twice: as the context and as the
                                // listener that receives item taps.
                                MarkedDiscussionAdapter adapter = new MarkedDiscussionAdapter(MarkedDiscussionActivity.this, data, MarkedDiscussionActivity.this);
                                rv_marked_discussion.setAdapter(adapter);
                            } else {
                                rv_marked_discussion.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Threads Have Been Marked Yet");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MarkedDiscussionActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMarkedDiscussionItemClicked(JsonObject object) {
        try {
            Intent intent = new Intent(this, OpenDiscussionSingleThreadActivity.class);
            intent.putExtra("title", object.get("title").getAsString());
            intent.putExtra("subject", object.get("subject").getAsString());
            intent.putExtra("slug", object.get("slug").getAsString());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes an open start drawer, else an open end drawer, and only otherwise runs the default
     * back action.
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
            setContentView(R.layout.activity_marked_discussion);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);
            rv_marked_discussion = findViewById(R.id.rv_marked_discussion);

            noDataText = findViewById(R.id.tv_no_data_found);

            DividerItemDecoration horizontalDecoration = new DividerItemDecoration(MarkedDiscussionActivity.this, DividerItemDecoration.HORIZONTAL);
            Drawable horizontalDivider = ContextCompat.getDrawable(MarkedDiscussionActivity.this, R.drawable.recycler_divider);
            horizontalDecoration.setDrawable(horizontalDivider);
            DividerItemDecoration verticalDecoration = new DividerItemDecoration(MarkedDiscussionActivity.this, DividerItemDecoration.VERTICAL);

            // The layout manager is set here, before getData supplies the adapter, because
            // RecyclerView lays out no items without one.
            rv_marked_discussion.setLayoutManager(new LinearLayoutManager(MarkedDiscussionActivity.this, RecyclerView.VERTICAL, false));
            rv_marked_discussion.setHasFixedSize(false);
            // Called last so the list, its layout manager and the no-data view all exist when the
            // reply handler uses them.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
