/*
 * Loads a student's videos with a parameterless POST to "studentcontro/studentvideo" and shows
 * them in a two-column grid. onCreate binds the list and calls getVideoData. The callback parses
 * the reply with org.json and passes its "data" array to setVideoData, which builds the adapter
 * and the layout. On an error it shows the server's "message" when the error body is JSON that
 * carries one.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.StudentVideoAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentVideosActivity extends BaseActivity {
    /**
     * Filled by setVideoData and hidden when there are no videos.
     */
    private RecyclerView rv_related_videos;
    private int video_id ;
    private String data;
    /**
     * Holds the last "data" array received.
     */
    private JSONArray videoArray;
    private BMPrefs bmPrefs;

    /**
     * The dialog is dismissed at the start of the callback, so it closes whether the request
     * succeeds or fails.
     */
    private void getVideoData() {
        try {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.show();


            HashMap<String, String> params = new HashMap<>();



            NetworkClientVolley.post(this, "studentcontro/studentvideo", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        dialog.dismiss();
                        if (isError) {
                            try {
                                // The error body is parsed as JSON only to find a message; if it
                                // is not JSON, the inner catch swallows the failure and no toast
                                // appears.
                                final JSONObject obj = new JSONObject(response.toString());

                                if (!obj.isNull("message")) {
                                    Toast.makeText(StudentVideosActivity.this, obj.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }
                        } else {
                            final JSONObject obj = new JSONObject(response.toString());
                            // A missing or null "data" skips setVideoData, so the grid stays
                            // visible but empty. A "data" that is not an array throws, reaches the
                            // outer catch and is only logged.
                            if (!obj.isNull("data")) {
                                JSONArray jsonArray=obj.getJSONArray("data");
                                videoArray = obj.getJSONArray("data");
                                setVideoData(videoArray);

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty array hides the grid. Otherwise the method attaches a divider, a two-column
     * grid and the adapter.
     */
    private void setVideoData(JSONArray videos){

        try{

            if (videos != null && videos.length() > 0){
                DividerItemDecoration itemDecorator = new DividerItemDecoration(StudentVideosActivity.this, DividerItemDecoration.HORIZONTAL);
                itemDecorator.setDrawable(ContextCompat.getDrawable(StudentVideosActivity.this, R.drawable.recycler_divider));

                StudentVideoAdapter studentVideoAdapter = new StudentVideoAdapter(StudentVideosActivity.this, videos,"y" );

                // For example, 5 videos fill 3 rows: 2, 2 and 1.
                rv_related_videos.setLayoutManager(new GridLayoutManager(StudentVideosActivity.this, 2));
                rv_related_videos.setHasFixedSize(false);
                rv_related_videos.addItemDecoration(itemDecorator);
                rv_related_videos.setAdapter(studentVideoAdapter);

            }
            else {
                rv_related_videos.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            try {
                e.printStackTrace();
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_student_videos);

            setUpNavigation(this);

            bmPrefs= new BMPrefs(this);



            // Must be bound before getVideoData, since the response callback uses it.
            rv_related_videos = (RecyclerView)findViewById(R.id.rv_related_videos);

            //get Video data

             getVideoData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
