/*
 * Shows the top level of discussion categories in a vertical list and opens a sub-category screen
 * when one is tapped. onCreate binds the views, and every onResume calls getData. getData posts to
 * the categories endpoint, shows a loading dialog, and on reply either fills the list through
 * OpenDiscussionAdapter or shows the empty-state text. Taps come back through
 * onDiscussionItemClicked as the adapter's listener. The dialog is also kept in a field so
 * onDestroy can close it if the screen goes away mid-request.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import online.lanmevel.adapters.OpenDiscussionAdapter;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

public class OpenDiscussionActivity extends BaseActivity implements OpenDiscussionAdapter.OpenDiscussionListener {

    /**
     * Navigation drawer, which can be open on either side; back presses close it before leaving
     * the screen.
     */
    private DrawerLayout drawer;
    private RecyclerView rv_open_discussion;
    LinearLayout mainLayout;
    Button createThreadButton;
    TextView noDataText;
    /**
     * Holds the most recent loading dialog only so onDestroy can dismiss it; each getData call
     * replaces it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // Checks the start edge first, so if both drawers were open one back press closes only the
        // start one.
        try {
            if (this.drawer.isDrawerOpen(GravityCompat.START)) {
                this.drawer.closeDrawer(GravityCompat.START);
            } else if (this.drawer.isDrawerOpen(GravityCompat.END)) {
                this.drawer.closeDrawer(GravityCompat.END);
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
        // Views must be bound here before onResume runs getData, whose callback writes to the list
        // and the empty-state text.
        try {
            setContentView(R.layout.activity_open_discussion);
            setUpNavigation(this);

            this.drawer = findViewById(R.id.drawer_layout);
            this.rv_open_discussion = findViewById(R.id.rv_open_discussion);
            this.noDataText = findViewById(R.id.tv_no_data_found);
            this.createThreadButton = findViewById(R.id.btn_create_thread);

            // The create button is hidden on this screen, so only existing categories can be
            // browsed.
            createThreadButton.setVisibility(View.GONE);
            DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));

            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            // Vertical, non-reversed layout: the first array element appears at the top.
            this.rv_open_discussion.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            this.rv_open_discussion.setHasFixedSize(false);
            this.mainLayout = findViewById(R.id.ll_main);
            this.mainLayout.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches categories and picks which of the list and the empty-state text is visible; each
     * result sets both views, so a stale state from an earlier load is always replaced.
     */
    private void getData() {
        try {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.show();
            progressDialog = dialog;
            HashMap<String, String> postParams = new HashMap<>();
            // An empty slug is sent with this request.
            postParams.put("slug", "");
            NetworkClientVolley.post(this, "discussions/getcategories", postParams, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        // Dismissed before branching, so the spinner closes on both success and
                        // failure.
                        dialog.dismiss();
                        if (isError) {
                            Toast.makeText(OpenDiscussionActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any exception while parsing or reading the reply falls to the catch
                            // below, which shows the same toast as a network error.
                            BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                            JsonArray mArray = baseModel.data.getAsJsonArray();
                            // Example: a reply with zero elements hides the list and shows the
                            // no-data text; one or more elements shows the list built from them.
                            if (mArray.size() > 0){
                                rv_open_discussion.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                // This activity is passed both as context and as the click
                                // listener; the last argument is a fixed flag.
                                OpenDiscussionAdapter adapter = new OpenDiscussionAdapter(OpenDiscussionActivity.this, mArray, OpenDiscussionActivity.this, "n");
                                rv_open_discussion.setAdapter(adapter);
                            } else {
                                rv_open_discussion.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OpenDiscussionActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDiscussionItemClicked(JsonObject jsonObject, String is_thread) {
        try {
            Intent in = new Intent(this, OpenDiscussionSubCategoryActivity.class);
            String slug = jsonObject.get("slug").getAsString();
            String category = jsonObject.get("category").getAsString();
            String is_a_thread = "n";
            in.putExtra("slug", slug);
            in.putExtra("category", category);
            // The forwarded flag is always the fixed value set above, not the one passed in.
            in.putExtra("is_thread", is_a_thread);
            startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, refreshes the list each time the user returns from a
        // sub-category screen.
        getData();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still showing when the activity is destroyed before the reply arrives.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
