/*
 * Shows a list of recent videos from a Gson JsonArray and opens the detail screen for a tapped
 * video. setList binds a RecentVideosAdapter and the adapter calls onVideoClick with the tapped
 * item. onVideoClick then calls getVideoData, which posts the item's slug to "topics/videodetails"
 * through NetworkClientVolley while a progress dialog shows. A successful response carries its
 * "data" object as a string extra into VideoDetailActivityV2. checkPermissions asks for the
 * storage permissions, and once they are held it passes the item's file name to CommonUtility.
 */
package online.lanmevel.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import online.lanmevel.R;
import online.lanmevel.activities.VideoDetailActivityV2;
import online.lanmevel.adapters.RecentVideosAdapter;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

/**
 * Registers itself as the adapter's listener, so row taps come back to onVideoClick.
 */
public class RecentVideosFragment extends Fragment implements RecentVideosAdapter.OnRecentVideoClickListener {
    /**
     * Request code used for the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    private RecentVideosAdapter recentVideosAdapter;
    public static final String ARG_TOPIC_NAME = "topicType";
    private RecyclerView recyclerView;
    private TextView tv_no_data_found;
    /**
     * Holds the array last passed to setList; the adapter is built on this same array.
     */
    private JsonArray jsonElements = new JsonArray();
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns false after requesting any storage permission not yet granted, so the caller has to
     * retry after the grant. When every permission is held, it returns true and hands the file
     * name to CommonUtility; an exception during that step is logged and the method still returns
     * true.
     */
    private boolean checkPermissions(JsonObject jsonObject) {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();

            for (String p : permissions) {
                int result = ContextCompat.checkSelfPermission(getActivity(), p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }

            if (!listPermissionsNeeded.isEmpty()) {
                // Only the missing permissions are requested, sized from the list, and the reply
                // arrives later with request code MULTIPLE_PERMISSIONS.
                ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }
            String file = jsonObject.get("file").getAsString();
            // The file name is the text after the last slash: "videos/a/lesson1.mp4" gives
            // "lesson1.mp4", and a value with no slash gives lastIndexOf -1, so the whole string
            // is kept.
            String fileName = file.substring(file.lastIndexOf('/') + 1);
            CommonUtility commonUtility = new CommonUtility();
            commonUtility.getDownloadFileData(getContext(), fileName, recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Fetches the full record for one video by its slug and opens the detail screen; the progress
     * dialog blocks the screen until the callback runs.
     */
    private void getVideoData(String slug) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("slug", slug);
            NetworkClientVolley.post(getActivity(), "topics/videodetails", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean is_error, Object response) {
                    try {
                        // The dialog is dismissed first in the callback, so it closes on both the
                        // error path and the success path.
                        progressDialog.dismiss();
                        if (is_error) {
                            try {
                                // An error body is parsed as JSON, and its "message" is shown as a
                                // toast only when it is present and not null; a body that is not
                                // JSON is logged and nothing is shown.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                if (!jsonObject.isNull("message")) {
                                    Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (!jsonObject.isNull("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                Intent intent = new Intent(getContext(), VideoDetailActivityV2.class);
                                // The detail object is passed as a JSON string extra named "data",
                                // which the detail activity has to parse back.
                                intent.putExtra("data", dataObj.toString());
                                // requireNonNull throws once the fragment is detached, and the
                                // outer catch logs it, so a late response opens nothing.
                                Objects.requireNonNull(getActivity()).startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the fragment and attaches an empty argument Bundle.
     */
    public static RecentVideosFragment newInstance(String topicName) {
        RecentVideosFragment fragment = new RecentVideosFragment();
        try {
            Bundle args = new Bundle();
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent_videos, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        try {
            switch (requestCode) {
                case MULTIPLE_PERMISSIONS: {
                    // Only the first entry of grantResults decides the branch, and it belongs to
                    // the first permission in that request.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // permissions granted.
                    } else {
                        String str = "";
                        for (String s : permissions) {
                            str += "\n" + s;
                        }
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoClick(JsonObject jsonObject) {
        try {
            getVideoData(jsonObject.get("slug").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The view fields must be set here before setList runs, because setList uses them
            // directly.
            recyclerView = view.findViewById(R.id.rv_topic_list);
            tv_no_data_found = view.findViewById(R.id.tv_no_data_found);
            DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(itemDecor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the array through a new adapter or shows the empty message, and must be called after
     * onViewCreated so the views exist. A null array throws on size() and the exception is only
     * logged. subjectName is passed through to the adapter unchanged.
     */
    public void setList(JsonArray jsonElements, String subjectName) {
        try {
            this.jsonElements = new JsonArray();
            this.jsonElements = jsonElements;
            if (jsonElements.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tv_no_data_found.setVisibility(View.GONE);
                recentVideosAdapter = new RecentVideosAdapter(getActivity(), this.jsonElements, subjectName, this);
                recyclerView.setAdapter(recentVideosAdapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                tv_no_data_found.setVisibility(View.VISIBLE);
                tv_no_data_found.setText("No Videos in this Subject Yet.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
