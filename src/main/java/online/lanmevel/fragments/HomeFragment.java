/*
 * Fills the home screen in two stages. onViewCreated binds the views, sets up both lists and the
 * greeting, then starts one POST, and that POST's callback fills everything else. A list and its
 * heading are made visible only when the server returns items for it. The callback also writes the
 * subject array into the static HomeActivity.subjectList, so screens that read it see subjects
 * only after this load has succeeded.
 */
package online.lanmevel.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import online.lanmevel.R;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.adapters.RecentTopperAdapter;
import online.lanmevel.adapters.VideoAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

/**
 * The home dashboard inside HomeActivity. It loads features/gethome, which also gives the enabled
 * subjects: they go into HomeActivity.subjectList, from which every tabbed subject screen builds
 * its tabs.
 */
public class HomeFragment extends Fragment {

    /**
     * Each heading is shown only together with its non-empty list.
     */
    private TextView txtGreeting, txtToppersHead, txtRecentVideosHead;
    private RecyclerView recycleToppers, recycleRecentVideos;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any failure while binding is only logged, leaving the screen without data.
        try {
            txtGreeting = view.findViewById(R.id.txtGreeting);
            txtToppersHead = view.findViewById(R.id.txtToppersHead);
            txtRecentVideosHead = view.findViewById(R.id.txtRecentVideosHead);
            recycleToppers = view.findViewById(R.id.recycleToppers);
            recycleRecentVideos = view.findViewById(R.id.recycleRecentVideos);

            // Toppers scroll sideways in a single row, while recent videos stack vertically.
            recycleToppers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycleRecentVideos.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycleRecentVideos.setNestedScrollingEnabled(false);

            txtGreeting.setText("Hello, " + new BMPrefs(getActivity()).getRealName());

            // Started only after every view field is bound, because the callback writes to those
            // fields.
            getHomeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getHomeData() {
        // Captured once, so the callback uses the same activity for toasts and adapters instead of
        // calling getActivity() again later.
        final Activity activity = getActivity();
        // No form fields are sent. When error is true, response is an error body whose optional
        // "message" is shown as a toast. Otherwise it is parsed as a BaseModel whose data is an
        // object.
        NetworkClientVolley.post(activity, "features/gethome", null, new NetworkClientVolley.ClientResponseHandler() {
            @Override
            public void onResponse(boolean error, Object response) {
                try {
                    if (error) {
                        // An error body that is not JSON throws here and is only logged by the
                        // catch below, so the user sees nothing.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        if (!jsonObject.isNull("message")) {
                            Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                    // A missing "subjects" key stores null. A missing "toppers" or "recent_videos"
                    // array throws on size(), and the catch then skips every step after it.
                    JsonObject data = model.data.getAsJsonObject();

                    // Stored before the lists are built, so the subjects are kept even if building
                    // a list fails.
                    HomeActivity.subjectList = data.getAsJsonArray("subjects");

                    // An empty array leaves the heading and the list with whatever visibility the
                    // layout gave them.
                    if (data.getAsJsonArray("toppers").size() > 0) {
                        txtToppersHead.setVisibility(View.VISIBLE);
                        recycleToppers.setVisibility(View.VISIBLE);
                        recycleToppers.setAdapter(new RecentTopperAdapter(activity, data.getAsJsonArray("toppers")));
                    }

                    if (data.getAsJsonArray("recent_videos").size() > 0) {
                        txtRecentVideosHead.setVisibility(View.VISIBLE);
                        recycleRecentVideos.setVisibility(View.VISIBLE);
                        // Mode "y": title with the video length under it.
                        recycleRecentVideos.setAdapter(new VideoAdapter(activity, data.getAsJsonArray("recent_videos"), "y"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
