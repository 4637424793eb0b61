/*
 * Shows the threads of one discussion category and routes taps to other screens. onCreate only
 * reads the extras and sets up the views and the create button. The fetch happens in onResume
 * through getData, which posts the category slug and then either fills the RecyclerView with an
 * OpenDiscussionAdapter that calls back into onDiscussionItemClicked or shows the empty-state
 * text. The list and the empty text are toggled as a pair, so after a successful response exactly
 * one of them is visible.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import online.lanmevel.adapters.OpenDiscussionAdapter;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

/**
 * Lists the threads of one discussion category (extras "slug" and "category" from
 * OpenDiscussionActivity). A thread tap opens OpenDiscussionSingleThreadActivity; "Create Thread"
 * opens CreateDiscussionThread with this category preselected. Reloaded on every resume, so a new
 * thread or reply shows on return.
 */
public class OpenDiscussionSubCategoryActivity extends BaseActivity implements OpenDiscussionAdapter.OpenDiscussionListener {

    private DrawerLayout drawer;
    private RecyclerView rv_open_discussion;
    TextView noDataText;
    Button createThreadButton;
    /**
     * The empty defaults stand when the screen is opened without extras; the request then posts an
     * empty slug.
     */
    private String slug = "";
    private String category = "";

    private void getData() {
        try {
            // A new dialog is made on each call because onResume calls getData on every return;
            // the callback dismisses it first, whatever the outcome.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.show();
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("slug", slug);
            NetworkClientVolley.post(this, "discussions/getcategories", postParams, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        dialog.dismiss();
                        // On a failed request the previous list, if any, stays on screen.
                        if (isError) {
                            Toast.makeText(OpenDiscussionSubCategoryActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                            // data must be a JSON array; any other shape throws, and the catch
                            // below shows the same retry toast as a failed request.
                            JsonArray mArray = baseModel.data.getAsJsonArray();
                            if (mArray.size() > 0) {
                                rv_open_discussion.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                // "y" shows the rows as threads.
                                OpenDiscussionAdapter adapter = new OpenDiscussionAdapter(OpenDiscussionSubCategoryActivity.this, mArray, OpenDiscussionSubCategoryActivity.this, "y");
                                // A new adapter replaces the old one on each load, so a reload
                                // shows the fresh list and does not append rows.
                                rv_open_discussion.setAdapter(adapter);
                            } else {
                                rv_open_discussion.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Threads In This Category Yet");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OpenDiscussionSubCategoryActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDiscussionItemClicked(JsonObject jsonObject, String recordType) {
        try {
            Intent intent = new Intent(this, OpenDiscussionSingleThreadActivity.class);
            // title and slug are required; a row missing either throws before startActivity, and
            // the catch leaves the user on this list.
            intent.putExtra("title", jsonObject.get("title").getAsString());
            // Thread rows of a category carry no subject; the thread screen needs a non-null one
            // and takes the real subject from its own response.
            intent.putExtra("subject", jsonObject.has("subject") && !jsonObject.get("subject").isJsonNull() ? jsonObject.get("subject").getAsString() : "");
            intent.putExtra("slug", jsonObject.get("slug").getAsString());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            setContentView(R.layout.activity_open_discussion_sub_category);
            setUpNavigation(this);

            drawer = findViewById(R.id.drawer_layout);
            rv_open_discussion = findViewById(R.id.rv_open_discussion);
            noDataText = findViewById(R.id.tv_no_data_found);
            createThreadButton = findViewById(R.id.btn_create_thread);
            TextView categoryText = findViewById(R.id.tv_category);

            if (getIntent().getExtras() != null) {
                slug = getIntent().getExtras().getString("slug");
                category = getIntent().getExtras().getString("category");
            }
            // Shows the category name from the extras; the list itself waits for onResume.
            categoryText.setText(category);

            createThreadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Only the category name is passed, not the slug, so the create screen
                        // preselects by name.
                        Intent intent = new Intent(OpenDiscussionSubCategoryActivity.this, CreateDiscussionThread.class);
                        intent.putExtra("category", category);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            rv_open_discussion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // Row heights depend on content, so the list is not told that its size is fixed.
            rv_open_discussion.setHasFixedSize(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, including the first one after onCreate, which is the only
        // initial load.
        getData();
    }
}
