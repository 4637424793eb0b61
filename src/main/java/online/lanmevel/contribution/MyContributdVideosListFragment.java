/*
 * Shows one tab's list of the student's contributed videos and opens a detail screen for the video
 * the user taps. The hosting activity creates the fragment through newInstance and later pushes
 * rows in with setList. setList either installs a new MyContributedVideosAdapter or switches to
 * the empty-state layout. A row tap comes back through the adapter's listener into
 * onMyBookmarkedVideosItemClicked, which sends the row's slug to the video-details endpoint and,
 * on success, starts ContributionVideoDetailActivity. setList depends on onViewCreated having
 * already found recyclerView and noDataLayout; if it is called earlier it throws, and the
 * exception is only printed.
 */
package online.lanmevel.contribution;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.activities.ContributionVideoDetailActivity;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class MyContributdVideosListFragment extends Fragment  implements MyContributedVideosAdapter.MyContributedVideosListener {

    /**
     * Bundle key under which newInstance stores the page name and onCreate reads it back.
     */
    public static final String ARG_TOPIC_NAME  = "topicType";

    /**
     * Page name taken from the arguments; no shown code reads it after onCreate stores it.
     */
    private String mParamTopicName;
    private RecyclerView recyclerView;
    /**
     * Empty-state layout holding the animated create prompt, shown in place of the list when
     * setList receives an empty array.
     */
    LinearLayout noDataLayout;

    /**
     * Public no-argument constructor, which the framework needs when it recreates the fragment
     * from saved state.
     */
    public MyContributdVideosListFragment() {
    }

    /**
     * The page name goes into the arguments Bundle rather than a field, so it survives when the
     * framework recreates the fragment through the empty constructor.
     */
    public static MyContributdVideosListFragment newInstance(String pageName) {
        MyContributdVideosListFragment fragment = new MyContributdVideosListFragment();
        try{
            Bundle args = new Bundle();
            args.putString(ARG_TOPIC_NAME , pageName);
            fragment.setArguments(args);
        } catch (Exception e){
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Sends the slug as form field "slug" and shows a modal progress dialog until the reply
     * arrives. On an error reply, a non-null "message" field is shown as a long toast. On success,
     * a non-null "data" object is passed on as text in the "data" extra of
     * ContributionVideoDetailActivity. A success reply without "data" closes the dialog and does
     * nothing else.
     */
    public void getVideoDetails(String slug){
        try{
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String,String> map = new HashMap<>();
            map.put("slug",slug);
            NetworkClientVolley.post(getActivity(), "studentcontro/studentvideodetails", map, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try{
                        // Dismissed before any branching, so the dialog closes on every path,
                        // including parse failures.
                        progressDialog.dismiss();
                        if(isError){
                            try{
                                // The error body is parsed inside its own try, so an unparsable
                                // error reply stays silent instead of reaching the outer generic
                                // toast.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                if(!jsonObject.isNull("message")){
                                    Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if(!jsonObject.isNull("data")){
                                JSONObject data = jsonObject.getJSONObject("data");
                                Intent intent = new Intent(getActivity(), ContributionVideoDetailActivity.class);
                                intent.putExtra("data", data.toString());
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        // Any parse or navigation failure on a success response ends here with a
                        // generic toast while the fragment is still attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            if (getArguments() != null) {
                // Stays null when the fragment was built without arguments.
                mParamTopicName = getArguments().getString(ARG_TOPIC_NAME );
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_contributed_videos_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try{
            // Kept in fields because setList, called later by the activity, toggles both views.
            recyclerView = view.findViewById(R.id.rv_video_list);
            noDataLayout = view.findViewById(R.id.ll_no_data);

            ImageView createVideoImage = view.findViewById(R.id.iv_no_data);
            ImageView arrowImageView = view.findViewById(R.id.iv_down_arrow);

            // Both empty-state images are animated GIFs loaded through Glide bound to this
            // fragment, so the loads follow the fragment's lifecycle.
            Glide.with(this)
                    .asGif()
                    .load(R.raw.create_video_one)
                    .into(createVideoImage);

            Glide.with(this)
                    .asGif()
                    .load(R.raw.down_arrow)
                    .into(arrowImageView);
            Button createButton = view.findViewById(R.id.btn_create_video);
            createButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        startActivity(new Intent(getActivity(), CreateVideoSubjectActivity.class));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);

            // Vertical list with a divider between rows; nested scrolling is off and the size is
            // not fixed, because setList can swap the whole content.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(itemDecoration);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on every call rather than updating the old one, so each call replaces
     * the whole list. showTotal becomes the adapter's showCounts flag: "y" in any case shows the
     * likes and views area. With an empty array, the empty state is shown and the RecyclerView is
     * hidden, and any previous adapter stays attached behind it.
     */
    public void setList(final JsonArray data, String showTotal){
        try{
            if(data.size() > 0){
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                MyContributedVideosAdapter myContributedVideosAdapter = new MyContributedVideosAdapter(getActivity(), data , showTotal,this);
                recyclerView.setAdapter(myContributedVideosAdapter);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onMyBookmarkedVideosItemClicked(JsonObject item) {
        try{
            // Throws if the row has no "slug" key, because get returns null; the catch makes such
            // a tap do nothing.
            getVideoDetails(item.get("slug").getAsString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDeletVideoClicked(JsonObject item) {

    }
}
