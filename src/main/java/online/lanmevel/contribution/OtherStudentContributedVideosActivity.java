/*
 * Shows the videos contributed by one student and opens the details of a tapped video. onCreate
 * sets up the views and resolves the student id from the launching intent, falling back to the id
 * stored in BMPrefs. It then calls getData, which posts that id and hands the returned "videos"
 * array to OtherStudentsContributedVideosAdapter. The adapter calls back into this activity when a
 * row is tapped. The row's slug is then posted to a second endpoint, and the returned "data"
 * object is passed as a JSON string to ContributionVideoDetailActivity. Both requests show a
 * progress dialog that their response handler dismisses before anything else.
 */
package online.lanmevel.contribution;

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
import online.lanmevel.activities.BaseActivity;
import online.lanmevel.activities.ContributionVideoDetailActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class OtherStudentContributedVideosActivity extends BaseActivity implements OtherStudentsContributedVideosAdapter.OtherStudentsContributedVideosListener {
    /**
     * Sent as the "student_id" request parameter, so it is kept as a string to fit the
     * String-to-String params map; onCreate assigns it before getData reads it.
     */
    private String student_id="";

    private DrawerLayout drawer;
    private RecyclerView rv_my_bookmarked_videos;
    /**
     * Shown in place of the list when the response holds an empty "videos" array.
     */
    TextView emptyView;
    private TextView tv_title;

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
            setContentView(R.layout.activity_other_students_contributed_videos);

            setUpNavigation(this);

            drawer = findViewById(R.id.drawer_layout);

            tv_title = findViewById(R.id.tv_title);

            // The title is built from the "student_name" extra; without that extra getStringExtra
            // returns null and the concatenation yields the text "null's Videos".
            tv_title.setText(getIntent().getStringExtra("student_name") + "'s Videos");

            rv_my_bookmarked_videos = (RecyclerView) findViewById(R.id.rv_my_bookmarked_videos);
            emptyView = findViewById(R.id.tv_no_data_found);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);


            BMPrefs prefs = new BMPrefs(this);
            rv_my_bookmarked_videos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            rv_my_bookmarked_videos.setHasFixedSize(false);

            // The extra is read with getInt, so it must be put as an int; an extra sent as 42
            // becomes "42". Without the key, or with no extras at all, the id stored in BMPrefs is
            // used instead.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("student_id"))
                    student_id = String.valueOf(getIntent().getExtras().getInt("student_id"));
                else
                    student_id = String.valueOf(prefs.getID());
            } else {
                student_id = String.valueOf(prefs.getID());
            }

            // Runs only once student_id is set; an exception earlier in this try skips the load
            // entirely, leaving the screen without data.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts student_id and expects a body whose "data" field is a JSON object holding a "videos"
     * array. A non-empty array gets a new adapter, replacing any earlier one. An empty array hides
     * the list and shows the empty view. A missing "videos" key makes getAsJsonArray return null,
     * so size() throws and the catch shows the retry toast.
     */
    private void getData() {
        try {
            // A new dialog is created for each call; the callback dismisses it first, so it closes
            // on both the error and the success path.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("student_id", student_id);

            NetworkClientVolley.post(this, "studentcontro/studentallvideos", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object result) {
                    try {
                        progressDialog.dismiss();
                        if (isError) {
                            Toast.makeText(OtherStudentContributedVideosActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The result is re-parsed from its toString() form, so BaseModel must
                            // map a top-level "data" field for model.data to be set.
                            BaseModel model = new Gson().fromJson(result.toString(), BaseModel.class);
                            JsonObject data = model.data.getAsJsonObject();

                            JsonArray myResult = data.getAsJsonArray("videos");

                            // For example, a response with three videos shows three rows and hides
                            // the empty view; zero videos hides the list instead.
                            if (myResult.size() > 0) {
                                rv_my_bookmarked_videos.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                // The activity is passed twice: as the context used for inflating
                                // rows and loading images, and as the listener that receives row
                                // and delete taps.
                                OtherStudentsContributedVideosAdapter otherStudentsContributedVideosAdapter = new OtherStudentsContributedVideosAdapter(OtherStudentContributedVideosActivity.this, myResult, OtherStudentContributedVideosActivity.this);
                                rv_my_bookmarked_videos.setAdapter(otherStudentsContributedVideosAdapter);
                            } else {
                                rv_my_bookmarked_videos.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText("No Videos Have Been Bookmarked.");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OtherStudentContributedVideosActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the video id to the toggle endpoint. On success it shows the server's "message" and
     * reloads the whole list through getData. An error response or a parse failure produces no
     * visible feedback.
     */
    private void markVideo(int video_id) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("video_id", String.valueOf(video_id));

            NetworkClientVolley.post(this, "topics/togglebookmark", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object result) {
                    if (!isError && result != null) {
                        try {
                            JSONObject response = new JSONObject(result.toString());
                            Toast.makeText(OtherStudentContributedVideosActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            getData();
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tapped row must carry a "slug" key; without it get() returns null, the call throws, and
     * the tap only logs a stack trace.
     */
    @Override
    public void onMyBookmarkedVideosItemClicked(JsonObject item) {
        try {
            String slug = item.get("slug").getAsString();
            getVideoDetails(slug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeletVideoClicked(JsonObject item) {

    }

    /**
     * Posts the slug and, on success, opens the detail screen with the response's "data" object.
     * On an error it shows the server's "message" only if the error result parses as JSON with a
     * non-null message. A success body with null or missing "data" just closes the dialog.
     */
    public void getVideoDetails(String video_slug){
        try {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("slug", video_slug);
            NetworkClientVolley.post(this, "studentcontro/studentvideodetails", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object result) {
                    try {
                        progressDialog.dismiss();
                        if (isError) {
                            // A null error result makes toString() throw here; the inner catch
                            // only logs it, so no toast is shown.
                            try {
                                JSONObject response = new JSONObject(result.toString());
                                if (!response.isNull("message"))
                                    Toast.makeText(OtherStudentContributedVideosActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            JSONObject response = new JSONObject(result.toString());
                            if (!response.isNull("data")) {
                                JSONObject videoDetails = response.getJSONObject("data");
                                Intent intent = new Intent(OtherStudentContributedVideosActivity.this, ContributionVideoDetailActivity.class);
                                // Intent extras cannot hold a JSONObject, so the details travel as
                                // their JSON text under the key "data".
                                intent.putExtra("data", videoDetails.toString());
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OtherStudentContributedVideosActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
