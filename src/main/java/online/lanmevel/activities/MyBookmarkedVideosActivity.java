/*
 * Lists the bookmarked videos returned by the server and lets the user open one or remove its
 * bookmark. onCreate binds the views and calls getData. getData posts to "topics/bookmarkedvideos"
 * and then either fills the RecyclerView with a MyBookmarkedVideosAdapter or shows the empty-state
 * text. The adapter reports taps through the two listener methods. An item tap fetches the video's
 * details by slug and opens VideoDetailActivityV2. A delete tap toggles the bookmark by id and
 * then calls getData again. The RecyclerView and the empty-state TextView are shared state that
 * every load rewrites.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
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
import online.lanmevel.adapters.MyBookmarkedVideosAdapter;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class MyBookmarkedVideosActivity extends BaseActivity implements MyBookmarkedVideosAdapter.MyBookmarkedVideosListener {
    private DrawerLayout drawer;
    private RecyclerView rv_my_bookmarked_videos;
    TextView noDataTextView;

    /**
     * Sends the request with an empty parameter map and builds a new adapter on each successful
     * call, so a refresh replaces the old list rather than merging into it.
     */
    private void getData() {
        try {
            ProgressDialog progressDialog = new ProgressDialog(MyBookmarkedVideosActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            NetworkClientVolley.post(this, "topics/bookmarkedvideos", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object data) {
                    try {
                        // Dismissed first so the spinner clears on both the error and success
                        // paths, before any parsing step can throw.
                        progressDialog.dismiss();
                        if (error) {
                            Toast.makeText(MyBookmarkedVideosActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel baseModel = new Gson().fromJson(data.toString(), BaseModel.class);
                            // A JSON array is required here; if the payload has another shape or
                            // cannot be parsed, the exception lands in the catch below and the
                            // user sees the retry toast instead of a list.
                            JsonArray arrayData = baseModel.data.getAsJsonArray();
                            // An empty array is the nothing-bookmarked case; exactly one of the
                            // list and the empty-state text is visible after a load.
                            if (arrayData.size() > 0) {
                                rv_my_bookmarked_videos.setVisibility(View.VISIBLE);
                                noDataTextView.setVisibility(View.GONE);
                                MyBookmarkedVideosAdapter bookmarkedVideosAdapter = new MyBookmarkedVideosAdapter(MyBookmarkedVideosActivity.this, arrayData, MyBookmarkedVideosActivity.this);
                                rv_my_bookmarked_videos.setAdapter(bookmarkedVideosAdapter);
                            } else {
                                rv_my_bookmarked_videos.setVisibility(View.GONE);
                                noDataTextView.setVisibility(View.VISIBLE);
                                noDataTextView.setText("No Videos Have Been Bookmarked.");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyBookmarkedVideosActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the video id as a string parameter to the toggle endpoint; unlike the other requests
     * here, no progress dialog is shown.
     */
    private void markVideo(int id) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("video_id", String.valueOf(id));

            NetworkClientVolley.post(this, "topics/togglebookmark", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object data) {
                    try {
                        // Failures and null payloads are ignored silently. Only a successful reply
                        // shows the server's "message" and reloads through getData, which is what
                        // makes the removed video leave the list.
                        if (!error && data != null) {
                            JSONObject obj = new JSONObject(data.toString());
                            Toast.makeText(MyBookmarkedVideosActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            getData();
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a video by slug. On success it hands the server's "data" object to
     * VideoDetailActivityV2 as a JSON string extra under the key "data", so the detail screen does
     * its own parsing.
     */
    public void getVideoDetails(String videoSlug) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(MyBookmarkedVideosActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("slug", videoSlug);
            NetworkClientVolley.post(this, "topics/videodetails", params, new NetworkClientVolley.ClientResponseHandler() {

                @Override
                public void onResponse(boolean error, Object data) {
                    try {
                        progressDialog.dismiss();
                        // On error the payload is still parsed as JSON to show a server-supplied
                        // "message"; a payload that is not JSON, or has no such key, shows
                        // nothing.
                        if (error) {
                            try {
                                JSONObject obj = new JSONObject(data.toString());
                                if (!obj.isNull("message")) {
                                    String message = obj.getString("message");
                                    Toast.makeText(MyBookmarkedVideosActivity.this, message, Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject obj = new JSONObject(data.toString());
                            // A reply without "data" only closes the dialog and leaves the user on
                            // this screen.
                            if (!obj.isNull("data")) {
                                JSONObject dataObj = obj.getJSONObject("data");

                                Intent intent = new Intent(MyBookmarkedVideosActivity.this, VideoDetailActivityV2.class);
                                intent.putExtra("data", dataObj.toString());
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyBookmarkedVideosActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An open drawer on either edge is closed first, so Back dismisses the drawer before
            // it finishes the activity.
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
            // Views are looked up before getData runs because its callback writes to
            // rv_my_bookmarked_videos and noDataTextView.
            setContentView(R.layout.activity_my_bookmarked_videos);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);
            rv_my_bookmarked_videos = findViewById(R.id.rv_my_bookmarked_videos);
            noDataTextView = findViewById(R.id.tv_no_data_found);
            DividerItemDecoration itemDecoration1 = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            itemDecoration1.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
            DividerItemDecoration itemDecoration2 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            LinearLayoutManager mLayoutManager;

            // The layout manager has to be attached before an adapter arrives, or the RecyclerView
            // lays out no rows.
            mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rv_my_bookmarked_videos.setLayoutManager(mLayoutManager);

            rv_my_bookmarked_videos.setHasFixedSize(false);
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMyBookmarkedVideosItemClicked(JsonObject selectedObj) {
        try {
            // A missing or null "slug" makes get or getAsString throw; the exception is caught
            // here and nothing opens.
            getVideoDetails(selectedObj.get("slug").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeletVideoClicked(JsonObject selectedObj) {
        try {
            // Removal goes through the bookmark toggle with the item's integer "id"; a missing id
            // throws and is swallowed here.
            markVideo(selectedObj.get("id").getAsInt());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
