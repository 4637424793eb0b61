/*
 * Loads all success stories with one POST and maps each JSON item into a SuccessStoryVideo for a
 * single adapter that is created before the request. The adapter is built with this fragment as
 * its IFragmentManager, which is how the rows reach the child fragment manager. A dialog shows
 * between request and reply and is dismissed first thing in the callback. A non-empty result shows
 * the list, an empty one swaps in a text, and a failed request or an unreadable reply shows a
 * toast.
 */
package online.lanmevel.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import online.lanmevel.R;
import online.lanmevel.adapters.SuccessStoriesAdapter;
import online.lanmevel.helper.IFragmentManager;
import online.lanmevel.models.BaseModel;
import online.lanmevel.models.SuccessStoryVideo;
import online.lanmevel.network.NetworkClientVolley;

/**
 * The success stories list hosted by SuccessStoriesActivity. Each row's binder plays its YouTube
 * video in the row through this fragment's child fragment manager.
 */
public class SuccessStoryFragment extends Fragment implements IFragmentManager {

    private RecyclerView recyclerView;
    private TextView tv_no_data_found;
    /**
     * Created once in onViewCreated and reused. The reply replaces its contents through setVideos
     * rather than through a new adapter.
     */
    private SuccessStoriesAdapter successStoriesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_success_story, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            recyclerView = view.findViewById(R.id.rv_success_stories);
            tv_no_data_found = view.findViewById(R.id.tv_no_data_found);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView.setHasFixedSize(false);
            successStoriesAdapter = new SuccessStoriesAdapter(this);
            recyclerView.setAdapter(successStoriesAdapter);
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        try {
            // Cancelable by default, so the user can close the dialog before the reply arrives.
            // The callback still dismisses it either way.
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            // An empty map sends no form fields. When error is true, only a generic toast is shown
            // and the body is not read.
            NetworkClientVolley.post(getActivity(), "statics/getsuccessstories", new HashMap<String, String>(), new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (error) {
                            Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel resp = new Gson().fromJson(response.toString(), BaseModel.class);
                            // data must be a JSON array here. An object throws and falls into the
                            // catch, which shows the same toast as a network error.
                            JsonArray data = resp.data.getAsJsonArray();
                            List<SuccessStoryVideo> videos = new ArrayList<>();
                            // Items are copied in server order. A single non-object item throws,
                            // and the whole list is dropped.
                            for (int i = 0; i < data.size(); i++) {
                                JsonObject item = data.get(i).getAsJsonObject();
                                SuccessStoryVideo video = new SuccessStoryVideo();
                                video.title = getString(item, "title");
                                video.videoId = getString(item, "videoId");
                                video.description = getString(item, "description");
                                video.profile = getString(item, "profile");
                                video.story_image = getString(item, "story_image");
                                // The binder loads the pictures with Picasso on this activity.
                                video.activity = getActivity();
                                videos.add(video);
                            }
                            // Only a non-empty list shows the RecyclerView. An empty array shows
                            // the fixed "No Success Stories Yet" text instead.
                            if (videos.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                tv_no_data_found.setVisibility(View.GONE);
                                successStoriesAdapter.setVideos(videos);
                                // A full refresh, because setVideos replaced the whole list.
                                successStoriesAdapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                tv_no_data_found.setVisibility(View.VISIBLE);
                                tv_no_data_found.setText("No Success Stories Yet");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures get the same toast as a server error, so the user sees
                        // one message for both.
                        Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A JSON null or absent key gives null, which the binder's Picasso and text calls accept.
     */
    private String getString(JsonObject item, String key) {
        // Examples: {"title": "A"} gives "A"; {"title": null} or a missing key gives null; a
        // number such as 5 gives "5"; an object value throws.
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : null;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // The child manager ties the fragments that rows add to this fragment's lifecycle.
        return getChildFragmentManager();
    }

    @Override
    public Fragment getSupportFragment() {
        // Rows that need a Fragment are given this one.
        return this;
    }
}
