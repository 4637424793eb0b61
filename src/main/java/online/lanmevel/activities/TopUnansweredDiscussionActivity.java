/*
 * Shows the unanswered discussion threads in a vertical list and opens a chosen thread in its own
 * screen. onCreate only binds the views and sets up the RecyclerView. onResume calls getData, so
 * the first load happens on the first resume. getData posts an empty form, and on success it
 * either installs a TopUnansweredDiscussionAdapter with this activity as its click listener or
 * shows "No Unanswered Discussions". Item clicks come back through
 * onTopUnansweredDiscussionItemClicked, which copies three fields of the tapped item into the
 * intent. Back closes an open side drawer first.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.TopUnansweredDiscussionAdapter;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

/**
 * Lists the discussion threads nobody has replied to yet. Tapping one opens it in
 * OpenDiscussionSingleThreadActivity. The list is reloaded on every resume, so a thread answered
 * meanwhile drops out. The "pageURL" extra the drawer passes is not used.
 */
public class TopUnansweredDiscussionActivity extends BaseActivity implements TopUnansweredDiscussionAdapter.TopUnasweredDiscussionListener {

    private DrawerLayout drawer;
    private RecyclerView rv_top_unanswered;
    TextView noDataText;

    /**
     * Each call shows its own loading dialog and replaces the adapter, so the list on screen
     * always reflects the latest reply.
     */
    private void getData() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            NetworkClientVolley.post(this, "discussions/topunanswered", new HashMap<String, String>(), new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        // The dialog is dismissed before the reply is examined, so it closes on
                        // errors and on parse failures too.
                        progressDialog.dismiss();
                        if (error) {
                            Toast.makeText(TopUnansweredDiscussionActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel resp = new Gson().fromJson(response.toString(), BaseModel.class);
                            // This throws if data is not an array or is null. The catch below then
                            // shows the retry toast and leaves the views as they were.
                            JsonArray data = resp.data.getAsJsonArray();
                            // Zero items hides the list and shows the message instead, so the list
                            // from an earlier resume does not stay on screen.
                            if (data.size() > 0) {
                                rv_top_unanswered.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                rv_top_unanswered.setAdapter(new TopUnansweredDiscussionAdapter(TopUnansweredDiscussionActivity.this, data, TopUnansweredDiscussionActivity.this));
                            } else {
                                rv_top_unanswered.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Unanswered Discussions");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TopUnansweredDiscussionActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTopUnansweredDiscussionItemClicked(JsonObject item) {
        try {
            Intent intent = new Intent(this, OpenDiscussionSingleThreadActivity.class);
            intent.putExtra("title", item.get("title").getAsString());
            intent.putExtra("subject", item.get("subject").getAsString());
            intent.putExtra("slug", item.get("slug").getAsString());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The start drawer is checked first, so with both drawers open one back press closes
            // only the start drawer.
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
            setContentView(R.layout.activity_top_unanswered_discussion);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);
            rv_top_unanswered = findViewById(R.id.rv_top_unanswered_discussion);
            noDataText = findViewById(R.id.tv_no_data_found);

            rv_top_unanswered.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rv_top_unanswered.setHasFixedSize(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate does not call getData, so this is both the first load and every reload. Each
        // load shows its own dialog while it runs.
        getData();
    }
}
