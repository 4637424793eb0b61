/*
 * Shows a two-column grid of subjects and a horizontal strip of recent videos, both filled from
 * one POST to "studentcontro/getrecentvideos". onCreate inflates the layout, binds the views,
 * gives the subject list its grid layout manager and then calls getData. The response callback
 * builds an adapter for each section and hides any section that has nothing to show. The video
 * list gets its layout manager and divider only inside that callback, so it has none until data
 * arrives. A back press closes an open drawer on either side before leaving the screen.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.StudentContributionRecentVideoAdapter;
import online.lanmevel.adapters.StudentsContributionSubjectAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;

public class StudentContributionActivity extends BaseActivity {

    private BMPrefs bmPrefs;
    /**
     * Subject grid; its two-column layout manager is set in onCreate, and its adapter is set in
     * the getData callback.
     */
    private RecyclerView rv_subject;
    /**
     * Recent-video strip; it is configured entirely in the getData callback, not in onCreate.
     */
    private RecyclerView rv_videos;
    private JSONArray jsonArrayMedals;
    private String test_id = "";
    /**
     * Read by onBackPressed; it stays null if onCreate fails before binding it, and that failure
     * is then caught there.
     */
    private DrawerLayout drawer;

    /**
     * In this class it is only ever hidden, when at least one subject arrives.
     */
    TextView noDataText;
    TextView videoTitle;

    TextView subjectTitle;


    /**
     * Shows a progress dialog and posts the request. The callback runs later, so this method's own
     * catch only covers building the dialog and dispatching the call.
     */
    private void getData() {
        try {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("category", "");

            NetworkClientVolley.post(this, "studentcontro/getrecentvideos", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        // Dismissed before the branch, so the dialog closes on error and on
                        // success alike.
                        dialog.dismiss();
                        if (isError) {
                            Toast.makeText(StudentContributionActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();

                        } else {
                            BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                            // The response's data must be a JSON object; if it is not, Gson throws
                            // and the catch below shows the retry toast.
                            JsonObject jsonObject = baseModel.data.getAsJsonObject();

                            // Gson returns null for a missing key, so a response without "subject"
                            // fails on size() and lands in the catch, unlike "videos" below.
                            JsonArray subjets = jsonObject.getAsJsonArray("subject");

                            // With the two-column grid, for example, 3 subjects fill 2 rows.
                            if (subjets.size() > 0) {
                                rv_subject.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);

                                StudentsContributionSubjectAdapter studentsContributionSubjectAdapter = new StudentsContributionSubjectAdapter(StudentContributionActivity.this, subjets);
                                rv_subject.setAdapter(studentsContributionSubjectAdapter);

                            } else {
                                // An empty subject array hides both the heading and the grid;
                                // noDataText keeps whatever visibility the layout gave it.
                                subjectTitle.setVisibility(View.GONE);
                                rv_subject.setVisibility(View.GONE);
                            }

                            JsonArray videos = null;

                            // "videos" is optional: a missing key leaves the array null, and the
                            // section is hidden the same way as for an empty array.
                            if (jsonObject.has("videos")) {
                                videos = jsonObject.getAsJsonArray("videos");
                            }

                            if (videos != null && videos.size() > 0) {

                                // Horizontal dividers to match the horizontal strip set up just
                                // below.
                                DividerItemDecoration itemDecorator = new DividerItemDecoration(StudentContributionActivity.this, DividerItemDecoration.HORIZONTAL);
                                itemDecorator.setDrawable(ContextCompat.getDrawable(StudentContributionActivity.this, R.drawable.recycler_divider));

                                StudentContributionRecentVideoAdapter studentContributionAdapter =
                                        new StudentContributionRecentVideoAdapter(StudentContributionActivity.this, videos);
                                rv_videos.setLayoutManager(new LinearLayoutManager(StudentContributionActivity.this, LinearLayoutManager.HORIZONTAL, false));
                                rv_videos.setHasFixedSize(false);
                                // Each call adds another decoration; getData runs once per
                                // onCreate, so the strip gets a single divider.
                                rv_videos.addItemDecoration(itemDecorator);
                                rv_videos.setAdapter(studentContributionAdapter);
                            } else {
                                videoTitle.setVisibility(View.GONE);
                                rv_videos.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Any parsing or view failure in the callback ends here with the same
                        // toast as a network error.
                        Toast.makeText(StudentContributionActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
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


            setContentView(R.layout.activity_contribution);
            setUpNavigation(this);

            drawer = findViewById(R.id.drawer_layout);

            videoTitle = findViewById(R.id.tv_video_title);
            subjectTitle = findViewById(R.id.tv_subject_title);
            rv_subject = findViewById(R.id.rv_subject);
            noDataText = findViewById(R.id.tv_no_data_found);
            DividerItemDecoration dividerItemDecorator = new DividerItemDecoration(StudentContributionActivity.this,
                    DividerItemDecoration.HORIZONTAL);
            dividerItemDecorator.setDrawable(ContextCompat.getDrawable(StudentContributionActivity.this, R.drawable.recycler_divider));
            DividerItemDecoration itemDecorator = new DividerItemDecoration(StudentContributionActivity.this, DividerItemDecoration.VERTICAL);
            // Two columns for the subject grid.
            rv_subject.setLayoutManager(new GridLayoutManager(this, 2));
            rv_subject.setHasFixedSize(false);

            rv_videos = findViewById(R.id.rv_videos);

            // Runs last because the callback uses every view bound above.
            getData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
