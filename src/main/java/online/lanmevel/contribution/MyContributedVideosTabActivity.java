/*
 * Shows two tabs, approved and pending contributed videos, and fills both from one request.
 * onCreate builds the pager from SelectTopicAdapter, gives the two tabs custom views, and then
 * calls getData. getData posts the student id and passes the "approved" and "pending" arrays from
 * the reply to the fragments at pager positions 0 and 1 through setList. A missing array, or a
 * "videos" value that is not an object, gives the matching tab an empty list, so that tab shows
 * its empty state. Back closes an open drawer first; otherwise it sends the user to the home
 * screen instead of finishing the activity.
 */
package online.lanmevel.contribution;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.activities.BaseActivity;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CustomTextView;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

public class MyContributedVideosTabActivity extends BaseActivity {

    private DrawerLayout drawer;
    private TabLayout tabLayout;
    private BMPrefs bmPrefs;
    TextView addEventView;
    TextView titleView;
    private BottomSheetDialog dialog_sort;
    private SelectTopicAdapter selectTopicAdapter;
    private ViewPager viewPager;

    private boolean is_filter = true;

    /**
     * Hold the arrays from the last successful reply; each reply that contains a key replaces the
     * matching array.
     */
    private JsonArray approvedArray = new JsonArray();
    private JsonArray pendingArray = new JsonArray();
    private JsonArray downloadArray = new JsonArray();

    /**
     * Runs once from onCreate, after the pager exists. The casts assume that pages 0 and 1 are
     * MyContributdVideosListFragment, and setList needs their views to be created already.
     * Approved rows are shown with counts ("y") and pending rows without them ("n").
     */
    private void getData(){
        try{
            final ProgressDialog progressDialog = new ProgressDialog(MyContributedVideosTabActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("student_id", String.valueOf(bmPrefs.getID()));
            NetworkClientVolley.post(MyContributedVideosTabActivity.this, "studentcontro/studentallvideos", map, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try{
                        progressDialog.dismiss();
                        if(!isError){
                            // If the reply's data is not a JSON object, getAsJsonObject throws and
                            // the catch shows the generic toast.
                            BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                            JsonObject data  = baseModel.data.getAsJsonObject();

                            // The instanceof check also fails for a missing key, where get returns
                            // null, and for an array, so both tabs get an empty list.
                            if(data.get("videos") instanceof JsonObject){
                                JsonObject videos = data.getAsJsonObject("videos");
                                if(videos.has("approved")){
                                    // If "approved" is present but is not an array, this throws
                                    // before the pending tab is filled, and the generic toast
                                    // appears.
                                    approvedArray = videos.getAsJsonArray("approved");
                                    ((MyContributdVideosListFragment) selectTopicAdapter.getItem(0)).setList(approvedArray, "y");
                                } else {
                                    ((MyContributdVideosListFragment) selectTopicAdapter.getItem(0)).setList(new JsonArray(), "y");
                                }
                                if(videos.has("pending")){
                                    pendingArray = videos.getAsJsonArray("pending");
                                    ((MyContributdVideosListFragment) selectTopicAdapter.getItem(1)).setList(pendingArray, "n");
                                } else {
                                    ((MyContributdVideosListFragment) selectTopicAdapter.getItem(1)).setList(new JsonArray(), "n");
                                }
                            } else {
                                ((MyContributdVideosListFragment) selectTopicAdapter.getItem(0)).setList(new JsonArray(), "y");
                                ((MyContributdVideosListFragment) selectTopicAdapter.getItem(1)).setList(new JsonArray(), "n");
                            }
                        } else {
                            Toast.makeText(MyContributedVideosTabActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(MyContributedVideosTabActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try{
            // The start drawer is checked first, and each press closes at most one drawer.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                // Starting the home screen in a new task moves the app to the background and keeps
                // this activity alive, where a plain back press would finish it.
                Intent exit = new Intent(Intent.ACTION_MAIN);
                exit.addCategory(Intent.CATEGORY_HOME);
                exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(exit);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_my_contributed_videos);
            setUpNavigation(MyContributedVideosTabActivity.this);

            bmPrefs = new BMPrefs(MyContributedVideosTabActivity.this);

            drawer = findViewById(R.id.drawer_layout);
            viewPager = findViewById(R.id.viewPager);
            tabLayout = findViewById(R.id.tab_layout);
            addEventView = findViewById(R.id.tv_add_event);
            addEventView.setVisibility(View.GONE);
            titleView = findViewById(R.id.tv_title);

            // The adapter is built with the contributed-videos type and an empty list; getData
            // later casts its pages 0 and 1 to MyContributdVideosListFragment.
            selectTopicAdapter = new SelectTopicAdapter(getSupportFragmentManager(), SelectTopicAdapter.TYPE_STUDENT_CONTRIBUTED_VIDEOS, new ArrayList<>());
            viewPager.setAdapter(selectTopicAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // Keeps the page beside the visible one alive, so setList can reach the off-screen
            // tab's views.
            viewPager.setOffscreenPageLimit(2);
            try{
                // Custom views are set after setupWithViewPager, because that call rebuilds the
                // tabs from the adapter and would drop any earlier custom views.
                View view0 = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                view0.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_check_circle_regular);
                ((CustomTextView)view0.findViewById(R.id.txtTab)).setText("Approved");
                // getTabAt returns null if the adapter made fewer tabs; the inner catch lets
                // onCreate continue, so getData still runs.
                tabLayout.getTabAt(0).setCustomView(view0);

                View view1 = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_stopwatch);
                ((CustomTextView)view1.findViewById(R.id.txtTab)).setText("Pending Videos");
                tabLayout.getTabAt(1).setCustomView(view1);
            } catch (Exception e){
                e.printStackTrace();
            }
            // Called last, once bmPrefs and the pager adapter exist, because getData depends on
            // both.
            getData();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
