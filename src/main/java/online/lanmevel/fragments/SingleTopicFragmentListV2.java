/*
 * Shows the contents of one topic. When its view is created it posts the topic slug to a topics
 * endpoint, or to a student-contribution endpoint when student_contro is "y", and fills one
 * RecyclerView with sub-topics and another with content items from the response. Clicking a
 * content item is routed by its usable_type: a video-details request, a DPS test screen, or a file
 * download behind a storage-permission check. Clicking a sub-topic opens a new list activity.
 * showSortDialog builds a bottom sheet whose choices are kept in filterType and sortType, and it
 * re-renders the content list or the sub-topic list depending on isSubTopic. The dialog's
 * text-view fields are assigned only when that sheet is built, so the two reset helpers depend on
 * showSortDialog having run first.
 */
package online.lanmevel.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import online.lanmevel.R;
import online.lanmevel.activities.ContributionVideoDetailActivity;
import online.lanmevel.activities.SingleTopicListActivity;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.activities.VideoDetailActivityV2;
import online.lanmevel.adapters.SingleTopicListAdapterV2;
import online.lanmevel.adapters.SpinnerAdapter;
import online.lanmevel.adapters.SubTopicListAdapterV2;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

/**
 * Implements both adapters' click interfaces, so every adapter built here can be given this
 * fragment as its callback.
 */
public class SingleTopicFragmentListV2 extends Fragment implements SingleTopicListAdapterV2.SingleTopicItemClickListener, SubTopicListAdapterV2.SubTopicItemClickListener {

    /**
     * Bundle key under which newInstance stores the slug. onCreate reads it back into
     * mParamTopicName, which onViewCreated sends with the first request.
     */
    public static final String ARG_TOPIC_NAME = "topicName";

    private String mParamTopicName;
    private RecyclerView rv_single_topics_list;
    private Spinner spinnerSubTopic;
    private SpinnerAdapter spinnerAdapter;
    /**
     * True until the Spinner reports its first selection. That first onItemSelected callback only
     * clears the flag, so the spinner's initial selection does not fetch data a second time after
     * onViewCreated's own getData call.
     */
    private boolean isFirst = true;
    /**
     * Content items gathered from getData responses. The content adapters, applyFilterAndSorting
     * and the Reset handler all read this array, and the "all" filter hands this same instance to
     * the adapter.
     */
    JsonArray contentItems = new JsonArray();
    /**
     * Sub-topic array from the latest successful getData response. It is replaced whole on each
     * success and read by the sub-topic sort path and by Reset.
     */
    private JsonArray jsonArraySubTopics = new JsonArray();

    SingleTopicListAdapterV2 singleTopicAdapter;

    /**
     * Request code passed to requestPermissions in checkPermissions and matched in
     * onRequestPermissionsResult.
     */
    public final int MULTIPLE_PERMISSIONS = 10;
    /**
     * Permissions checked one by one before a download on Android M and above; only the ones not
     * yet granted are requested.
     */
    String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private BottomSheetDialog dialog_sort;

    /**
     * Current filter: "all", "videos", "dps" or "downloads". It is kept across dialog openings so
     * the dialog can highlight it. Any other value matches no branch in applyFilterAndSorting and
     * leaves the filtered list empty.
     */
    String filterType = "all";
    /**
     * Current sort: "name_asc", "name_desc", "most_recent" or "oldest_first", or "" after Reset.
     * It starts as most_recent, so that button is highlighted on first opening. The list first
     * shown by getData keeps server order; the sort only applies once a dialog button is pressed.
     */
    String sortType = "most_recent";
    /**
     * True when the sub-topic list is the one the dialog acts on. getData sets it when sub-topics
     * exist but clears it again if content items also exist, so content takes precedence. Dialog
     * clicks use it to choose the apply method and to decide whether the filter section is shown.
     */
    public boolean isSubTopic = false;
    /**
     * "y", compared case-insensitively, switches both requests to the studentcontro endpoints and
     * video clicks to the contribution detail screen. onCreate overwrites this default from the
     * arguments.
     */
    String student_contro = "n";

    private RecyclerView rv_sub_topics_list;
    private TextView tv_no_data_found;

    /**
     * Which tab of the sort dialog is open: true for filter, false for sort. It survives between
     * dialog openings, so the sheet reopens on the last tab used; it starts on filter.
     */
    private boolean is_filter = true;
    LinearLayout llSortTitle,  llFilterTitle;
    LinearLayout llSort,llFilter;
    CardView mainCard;
    View viewFilter,viewSort;
    TextView tvSortNameAsc,tvSortNameDesc;
    TextView tvSortMostRecent;
    TextView tvSortOldestFirst;
    TextView tvFilterAll;
    TextView tvFilterDps;
    TextView tvFilterVideos;
    TextView tvFilterDownloads;

    public SingleTopicFragmentListV2() {
    }

    /**
     * Both values go into the arguments bundle so they survive the fragment being recreated.
     * The slug is later sent with the first request.
     */
    public static SingleTopicFragmentListV2 newInstance(String slug, String student_contro) {
        // An exception while building the bundle is only printed. The fragment is still returned,
        // possibly without arguments.
        SingleTopicFragmentListV2 fragment = new SingleTopicFragmentListV2();
        try {
            Bundle args = new Bundle();
            args.putString(ARG_TOPIC_NAME, slug);
            args.putString("student_contro", student_contro);
            fragment.setArguments(args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Without arguments, both fields keep their defaults: mParamTopicName stays null and
            // student_contro stays "n". With arguments, a missing student_contro key yields null.
            // The later equalsIgnoreCase checks in getData and getVideoData then throw, the
            // exception is caught, and no request is sent.
            if (getArguments() != null) {
                mParamTopicName = getArguments().getString(ARG_TOPIC_NAME);
                student_contro = getArguments().getString("student_contro");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the view unattached (attachToRoot false) because the fragment manager adds it to the
     * container itself. Views are looked up later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.fragment_single_topic_fragment_list,
                container,
                false
        );

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the request made by checkPermissions. Only grantResults[0] is examined. It
        // belongs to the first permission in that request: the read permission when both were
        // missing, otherwise the write permission.
        if (requestCode == MULTIPLE_PERMISSIONS) {
            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permissions granted.
                } else {
                    String permission = "";
                    for (String per : permissions) {
                        permission += "\n" + per;
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onSingleTopicClick(JsonObject data, String student_contro) {
        // Routes by the item's usable_type. Any value other than video, dps or download falls
        // through the switch and does nothing. A missing key makes get return null, and the
        // resulting exception is caught and printed.
        try {
            String usableType = data.get("usable_type").getAsString();
            switch (usableType) {
                case "video":
                    // Video items need their details fetched before a screen can open. The
                    // student_contro value comes from the adapter and picks both the endpoint and
                    // the detail activity.
                    getVideoData(data.get("slug").getAsString(), student_contro);
                    break;
                case "dps":
                    // DPS items open the test screen at once, with the item's id and the DPS test
                    // type; no request is made here.
                    Intent intent = new Intent(getActivity(), TestActivityV2.class);
                    intent.putExtra("t_type", TestActivityV2.DPS_TEST);
                    intent.putExtra("id", data.get("id").getAsString());
                    getActivity().startActivity(intent);

                    break;
                case "download":
                    // Runtime permissions exist from Android M onward. Below that level the
                    // download starts straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermissions(data);
                    } else {
                        // The file name is everything after the last '/'. For example,
                        // "files/ch1/notes.pdf" gives "notes.pdf". With no slash, lastIndexOf
                        // returns -1, so substring(0) keeps the whole string.
                        String filePath = data.get("file").getAsString();
                        CommonUtility commonUtility = new CommonUtility();
                        commonUtility.getDownloadFileData(getContext(), filePath.substring(filePath.lastIndexOf('/') + 1), rv_single_topics_list);
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Checks each storage permission. If any is missing, it asks for just those and returns false
     * without downloading. If all are granted, it starts the download the same way as the pre-M
     * branch and returns true. It also returns true after a caught exception.
     */
    private boolean checkPermissions(JsonObject data) {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();

            for (String p : storagePermissions) {
                result = ContextCompat.checkSelfPermission(getActivity(), p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // The sized array holds exactly the missing permissions. For example, only
                // WRITE_EXTERNAL_STORAGE is requested if read access was already granted.
                ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }

            String filePath = data.get("file").getAsString();
            CommonUtility commonUtility = new CommonUtility();
            commonUtility.getDownloadFileData(getContext(), filePath.substring(filePath.lastIndexOf('/') + 1), rv_single_topics_list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Posts the slug to a video-details endpoint. On success it opens a detail activity with the
     * response's data object as a JSON string extra. A progress dialog covers the screen until the
     * response arrives.
     */
    private void getVideoData(String slug, String student_contro) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("slug", slug);

            // Plain topics use topics/videodetails. Student contributions ("y") use
            // studentcontro/studentvideodetails.
            String endpoint = "topics/videodetails";
            if (student_contro.equalsIgnoreCase("y")) {
                endpoint = "studentcontro/studentvideodetails";
            }
            NetworkClientVolley.post(getActivity(), endpoint, params, new NetworkClientVolley.ClientResponseHandler() {

                @Override
                public void onResponse(boolean hasError, Object response) {
                    try {
                        // Dismissed first, so the progress dialog closes on both success and
                        // error.
                        progressDialog.dismiss();
                        if (hasError) {
                            try {
                                // On error the body is parsed as JSON, and its message is shown
                                // only if present and not null. An unparsable error body is just
                                // printed.
                                JSONObject responseErrorJson = new JSONObject(response.toString());
                                if (!responseErrorJson.isNull("message")) {
                                    Toast.makeText(getContext(), responseErrorJson.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject resJson = new JSONObject(response.toString());
                            // A response without data, or with null data, opens nothing.
                            if (!resJson.isNull("data")) {
                                JSONObject dataJson = resJson.getJSONObject("data");
                                // The same flag that chose the endpoint picks the screen. Both
                                // screens receive the data object under the "data" extra.
                                if (student_contro.equalsIgnoreCase("y")) {
                                    Intent intent = new Intent(getContext(), ContributionVideoDetailActivity.class);
                                    intent.putExtra("data", dataJson.toString());
                                    // If the fragment is detached by the time the response
                                    // arrives, getActivity returns null and requireNonNull throws.
                                    // The exception is caught below, so nothing starts.
                                    Objects.requireNonNull(getActivity()).startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(), VideoDetailActivityV2.class);
                                    intent.putExtra("data", dataJson.toString());
                                    Objects.requireNonNull(getActivity()).startActivity(intent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubTopicClick(String topicName, String subTopicName, String Slug) {
        try {
            Intent intent = new Intent(getActivity(), SingleTopicListActivity.class);
            intent.putExtra("topicName", subTopicName);
            intent.putExtra("slug", Slug);
            intent.putExtra("student_contro", student_contro);
            getActivity().startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Binds views and configures both lists before getData runs, because the response callback
        // writes to these fields.
        super.onViewCreated(view, savedInstanceState);
        try {
            rv_single_topics_list = view.findViewById(R.id.rv_single_topics_list);
            spinnerSubTopic = view.findViewById(R.id.spinner_sub_topic);
            rv_sub_topics_list = view.findViewById(R.id.rv_sub_topics_list);
            tv_no_data_found = view.findViewById(R.id.tv_no_data_found);
            mainCard = view.findViewById(R.id.ll_main);
            // The divider is added only to the content list; the sub-topic list has none.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rv_sub_topics_list.setLayoutManager(linearLayoutManager);
            // Both lists turn off fixed size and nested scrolling, so each can change height as
            // its item count changes.
            rv_sub_topics_list.setHasFixedSize(false);
            rv_sub_topics_list.setNestedScrollingEnabled(false);

            LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
            rv_single_topics_list.setLayoutManager(manager2);
            rv_single_topics_list.setHasFixedSize(false);
            rv_single_topics_list.setNestedScrollingEnabled(false);
            rv_single_topics_list.addItemDecoration(dividerItemDecoration);

            // A later spinner selection reloads the lists using that item's slug. The first
            // callback is ignored, as explained at isFirst.
            spinnerSubTopic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (!isFirst) {
                            JsonObject data = spinnerAdapter.getItem(position);
                            getData(data.get("slug").getAsString());
                        } else {
                            isFirst = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Initial load, using the slug read from the arguments.
            getData(mParamTopicName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts a slug to the topics endpoint and rebuilds both lists from the response's data object,
     * which must hold "sub_topics" and "content" arrays. If either is missing, the chain throws
     * and the catch prints it. Any list already updated before the failure stays updated.
     */
    private void getData(String slug) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("slug", slug);

            String endpoint = "topics/gettopics";
            if (student_contro.equalsIgnoreCase("y"))
            {
                endpoint = "studentcontro/getstudenttopics";
            }
            NetworkClientVolley.post(getActivity(),endpoint, params, new NetworkClientVolley.ClientResponseHandler() {

                @Override
                public void onResponse(boolean hasError, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (hasError) {
                            // On error only a toast is shown; both lists and isSubTopic keep their
                            // earlier state.
                            Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The body is mapped onto BaseModel, and its data field is read as a
                            // JSON object.
                            BaseModel modelResponse = new Gson().fromJson(response.toString(), BaseModel.class);
                            jsonArraySubTopics = modelResponse.data.getAsJsonObject().get("sub_topics").getAsJsonArray();

                            // For example, 3 sub-topics and 2 content items show both lists, and
                            // isSubTopic ends false. With 3 sub-topics and no content it stays
                            // true, so the sort dialog then acts on the sub-topics.
                            if (jsonArraySubTopics.size() > 0) {
                                isSubTopic = true;
                                rv_sub_topics_list.setVisibility(View.VISIBLE);
                                SubTopicListAdapterV2 adapter = new SubTopicListAdapterV2(getActivity(), jsonArraySubTopics, SingleTopicFragmentListV2.this);
                                rv_sub_topics_list.setAdapter(adapter);
                            } else {
                                rv_sub_topics_list.setVisibility(View.GONE);
                            }

                            // The new content is appended to contentItems. The adapter below wraps
                            // that same array, which later filtering and Reset also read.
                            contentItems.addAll(modelResponse.data.getAsJsonObject().get("content").getAsJsonArray());

                            if (contentItems.size() > 0) {
                                isSubTopic = false;
                                // The rounded white background is set only when there is content
                                // to show.
                                rv_single_topics_list.setBackground(getActivity().getResources().getDrawable(R.drawable.white_background_corner));
                                rv_single_topics_list.setVisibility(View.VISIBLE);
                                singleTopicAdapter = new SingleTopicListAdapterV2(getContext(), contentItems, "n", SingleTopicFragmentListV2.this,student_contro);
                                rv_single_topics_list.setAdapter(singleTopicAdapter);
                            } else {
                                rv_single_topics_list.setVisibility(View.GONE);
                            }

                            // The empty message appears only when both arrays are empty. A single
                            // non-empty array hides it.
                            if (jsonArraySubTopics.size() == 0 && contentItems.size() == 0) {
                                // show no data message
                                isSubTopic = false;
                                tv_no_data_found.setVisibility(View.VISIBLE);
                                tv_no_data_found.setText("No Content In This Topic Yet.");
                            } else {
                                tv_no_data_found.setVisibility(View.GONE);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Puts all four filter buttons back to the unselected look. It uses the text views assigned in
     * showSortDialog; if called before them, they are null. The exception is caught and printed,
     * and nothing changes.
     */
    public void resetFilterSelection() {
        try {
            tvFilterAll.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvFilterVideos.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvFilterDps.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvFilterDownloads.setBackground(getResources().getDrawable(R.drawable.sorting_normal));

            tvFilterAll.setTextColor(getResources().getColor(R.color.tab_color));
            tvFilterVideos.setTextColor(getResources().getColor(R.color.tab_color));
            tvFilterDps.setTextColor(getResources().getColor(R.color.tab_color));
            tvFilterDownloads.setTextColor(getResources().getColor(R.color.tab_color));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as resetFilterSelection, but for the four sort buttons, with the same dependence on
     * showSortDialog.
     */
    public void resetSortSelection() {
        try {
            tvSortNameAsc.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvSortNameDesc.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvSortMostRecent.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            tvSortOldestFirst.setBackground(getResources().getDrawable(R.drawable.sorting_normal));

            tvSortNameAsc.setTextColor(getResources().getColor(R.color.tab_color));
            tvSortNameDesc.setTextColor(getResources().getColor(R.color.tab_color));
            tvSortMostRecent.setTextColor(getResources().getColor(R.color.tab_color));
            tvSortOldestFirst.setTextColor(getResources().getColor(R.color.tab_color));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the displayed content list in two passes: filter contentItems by usable_type
     * according to filterType, then sort by sortType. It then installs a fresh adapter over the
     * result. contentItems itself is never reordered, because each sorting branch copies into a
     * new JsonArray.
     */
    private void applyFilterAndSorting() {
        try {
            List<JsonObject> mainContentItems = new ArrayList<>();
            JsonArray filteredContentItems = new JsonArray();
            // Filter keys are plural while usable_type values are singular: "videos" keeps "video"
            // and "downloads" keeps "download". For example, types [video, dps, video] with
            // "videos" give two items in their original order.
            if (filterType.equalsIgnoreCase("videos")) {
                for (int i = 0; i < contentItems.size(); i++) {
                    if (contentItems.get(i).getAsJsonObject().get("usable_type").getAsString().equalsIgnoreCase("video")) {
                        filteredContentItems.add(contentItems.get(i).getAsJsonObject());
                    }
                }
            } else if (filterType.equalsIgnoreCase("dps")) {
                for (int i = 0; i < contentItems.size(); i++) {
                    if (contentItems.get(i).getAsJsonObject().get("usable_type").getAsString().equalsIgnoreCase("dps")) {
                        filteredContentItems.add(contentItems.get(i).getAsJsonObject());
                    }
                }
            } else if (filterType.equalsIgnoreCase("downloads")) {
                for (int i = 0; i < contentItems.size(); i++) {
                    if (contentItems.get(i).getAsJsonObject().get("usable_type").getAsString().equalsIgnoreCase("download")) {
                        filteredContentItems.add(contentItems.get(i).getAsJsonObject());
                    }
                }
            } else if (filterType.equalsIgnoreCase("all")) {
                // "all" reuses contentItems itself rather than a copy. The unsorted else branch
                // therefore hands the shared array to the adapter.
                filteredContentItems = contentItems;
            }

            // The filter result is copied into a List because Collections.sort works on a List,
            // not on a JsonArray.
            for (int i = 0; i < filteredContentItems.size(); i++) {
                mainContentItems.add(filteredContentItems.get(i).getAsJsonObject());
            }

            // Any other sortType, such as the empty string left by Reset, shows the filter result
            // in server order without sorting.
            if (sortType.equalsIgnoreCase("name_asc")) {
                JsonArray contentItems1 = new JsonArray();
                // String.compareTo orders by UTF-16 code units, so it is case-sensitive: "Zeta"
                // sorts before "alpha". A missing or null title throws, and the catch leaves the
                // previous adapter in place.
                Collections.sort(mainContentItems, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject lhs, JsonObject rhs) {
                        String a = lhs.get("title").getAsString();
                        String b = rhs.get("title").getAsString();
                        return a.compareTo(b);
                    }
                });
                for (int i = 0; i < mainContentItems.size(); i++) {
                    contentItems1.add(mainContentItems.get(i));
                }
                singleTopicAdapter = new SingleTopicListAdapterV2(getContext(), contentItems1,  "n", this, student_contro);
                rv_single_topics_list.setAdapter(singleTopicAdapter);
            } else if (sortType.equalsIgnoreCase("name_desc")) {
                JsonArray contentItems1 = new JsonArray();
                // Descending order comes from sorting ascending and then reversing. Because
                // Collections.sort is stable, items with equal titles end up in the reverse of
                // their server order.
                Collections.sort(mainContentItems, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject lhs, JsonObject rhs) {
                        String a = lhs.get("title").getAsString();
                        String b = rhs.get("title").getAsString();
                        return a.compareTo(b);
                    }
                });
                Collections.reverse(mainContentItems);
                for (int i = 0; i < mainContentItems.size(); i++) {
                    contentItems1.add(mainContentItems.get(i));
                }
                singleTopicAdapter = new SingleTopicListAdapterV2(getContext(), contentItems1,  "n", this, student_contro);
                rv_single_topics_list.setAdapter(singleTopicAdapter);
            } else if (sortType.equalsIgnoreCase("most_recent")) {
                JsonArray contentItems1 = new JsonArray();
                // created_at is read as a BigInteger, so it must be an integral number or numeric
                // string. Sorting ascending and then reversing puts the largest value first: 1600,
                // 1700, 1650 become 1700, 1650, 1600.
                Collections.sort(mainContentItems, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject lhs, JsonObject rhs) {
                        BigInteger a = lhs.get("created_at").getAsBigInteger();
                        BigInteger b = rhs.get("created_at").getAsBigInteger();
                        return a.compareTo(b);
                    }
                });
                Collections.reverse(mainContentItems);
                for (int i = 0; i < mainContentItems.size(); i++) {
                    contentItems1.add(mainContentItems.get(i));
                }
                singleTopicAdapter = new SingleTopicListAdapterV2(getContext(), contentItems1,  "n", this, student_contro);
                rv_single_topics_list.setAdapter(singleTopicAdapter);
            } else if (sortType.equalsIgnoreCase("oldest_first")) {
                JsonArray contentItems1 = new JsonArray();
                // The same comparison without the reverse puts the smallest created_at first. Zero
                // values get no special handling here, so they sort ahead of all positive values.
                Collections.sort(mainContentItems, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject lhs, JsonObject rhs) {
                        BigInteger a = lhs.get("created_at").getAsBigInteger();
                        BigInteger b = rhs.get("created_at").getAsBigInteger();
                        return a.compareTo(b);
                    }
                });
                for (int i = 0; i < mainContentItems.size(); i++) {
                    contentItems1.add(mainContentItems.get(i));
                }
                singleTopicAdapter = new SingleTopicListAdapterV2(getContext(), contentItems1,  "n", this, student_contro);
                rv_single_topics_list.setAdapter(singleTopicAdapter);
            } else {
                singleTopicAdapter = new SingleTopicListAdapterV2(getContext(), filteredContentItems,  "n", this, student_contro);
                rv_single_topics_list.setAdapter(singleTopicAdapter);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new bottom sheet on every call and rebinds every dialog view field to it. It then
     * highlights the current filterType and sortType and wires the buttons. Each filter or sort
     * button stores its value, re-renders through the apply method that matches isSubTopic, and
     * closes the sheet, so the choice takes effect at once.
     */
    public void showSortDialog() {
        try {
            dialog_sort = new BottomSheetDialog(getActivity());
            dialog_sort.setContentView(R.layout.dialog_filter_and_sort);
            // The window animation is set on the attributes before show(), so the sheet opens with
            // the DialogAnimation style.
            dialog_sort.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            llSortTitle = dialog_sort.findViewById(R.id.ll_sort_title);
            llSort = dialog_sort.findViewById(R.id.ll_sort);
            llFilter = dialog_sort.findViewById(R.id.ll_filter);
            llFilterTitle = dialog_sort.findViewById(R.id.ll_filter_title);
            llFilterTitle.setVisibility(View.VISIBLE);
            llSortTitle.setVisibility(View.VISIBLE);
            // While the sub-topic list is active, the filter options are hidden, because that path
            // sorts but never filters.
            if (isSubTopic) {
                llFilter.setVisibility(View.GONE);
            } else {
                llFilter.setVisibility(View.VISIBLE);
            }
            viewFilter = dialog_sort.findViewById(R.id.view_filter);
            viewSort =  dialog_sort.findViewById(R.id.view_sort);


            //sorting
            tvSortNameAsc = dialog_sort.findViewById(R.id.tv_sort_name_asc);
            tvSortNameDesc = dialog_sort.findViewById(R.id.tv_sort_name_desc);
            tvSortMostRecent = dialog_sort.findViewById(R.id.tv_sort_most_recent);
            tvSortOldestFirst = dialog_sort.findViewById(R.id.tv_sort_oldest_first);
            //Filter
            tvFilterAll = dialog_sort.findViewById(R.id.tv_filter_all);
            tvFilterVideos = dialog_sort.findViewById(R.id.tv_filter_videos);
            tvFilterDps = dialog_sort.findViewById(R.id.tv_filter_dps);
            tvFilterDownloads = dialog_sort.findViewById(R.id.tv_filter_downloads);


            TextView tvReset = dialog_sort.findViewById(R.id.tv_reset);
            tvReset.setText("Reset Filter & Sort");
            // Reset clears both selections, sets sortType to "" and filterType to "all". It then
            // redraws the active list straight from the unsorted source array instead of calling
            // an apply method. Because "" matches no sort case, no sort button is highlighted the
            // next time the dialog opens.
            tvReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        resetSortSelection();
                        resetFilterSelection();
                        sortType = "";
                        filterType = "all";
                        // Both branches recheck the array size, so the empty message matches the
                        // list actually shown.
                        if (isSubTopic) {
                            if(jsonArraySubTopics.size() > 0) {
                                isSubTopic = true;
                                tv_no_data_found.setVisibility(View.GONE);
                                rv_sub_topics_list.setVisibility(View.VISIBLE);
                                SubTopicListAdapterV2 adapter = new SubTopicListAdapterV2(getActivity(), jsonArraySubTopics, SingleTopicFragmentListV2.this);
                                rv_sub_topics_list.setAdapter(adapter);
                            } else {
                                rv_sub_topics_list.setVisibility(View.GONE);
                                tv_no_data_found.setVisibility(View.VISIBLE);
                                tv_no_data_found.setText("No Content In This Topic Yet.");
                            }
                        } else {
                            if(contentItems.size() > 0) {
                                isSubTopic = false;
                                tv_no_data_found.setVisibility(View.GONE);
                                rv_single_topics_list.setBackground(getActivity().getResources().getDrawable(R.drawable.white_background_corner));
                                rv_single_topics_list.setVisibility(View.VISIBLE);
                                singleTopicAdapter = new SingleTopicListAdapterV2(getContext(), contentItems,  "n", SingleTopicFragmentListV2.this, student_contro);
                                rv_single_topics_list.setAdapter(singleTopicAdapter);
                            } else {
                                rv_single_topics_list.setVisibility(View.GONE);
                                tv_no_data_found.setVisibility(View.VISIBLE);
                                tv_no_data_found.setText("No Content In This Topic Yet.");
                            }
                        }
                        dialog_sort.dismiss();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Everything starts unselected, then at most one filter and one sort button are
            // highlighted from the stored values.
            resetFilterSelection();
            resetSortSelection();

            // based on item selected mark it as selected
            if (filterType.equalsIgnoreCase("all")) {
                tvFilterAll.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvFilterAll.setTextColor(getResources().getColor(R.color.white));
            } else if (filterType.equalsIgnoreCase("videos")) {
                tvFilterVideos.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvFilterVideos.setTextColor(getResources().getColor(R.color.white));
            } else if (filterType.equalsIgnoreCase("dps")) {
                tvFilterDps.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvFilterDps.setTextColor(getResources().getColor(R.color.white));
            } else if (filterType.equalsIgnoreCase("downloads")) {
                tvFilterDownloads.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvFilterDownloads.setTextColor(getResources().getColor(R.color.white));
            }

            if (sortType.equalsIgnoreCase("name_asc")) {
                tvSortNameAsc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvSortNameAsc.setTextColor(getResources().getColor(R.color.white));
            } else if (sortType.equalsIgnoreCase("name_desc")) {
                tvSortNameDesc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvSortNameDesc.setTextColor(getResources().getColor(R.color.white));
            } else if (sortType.equalsIgnoreCase("most_recent")) {
                tvSortMostRecent.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvSortMostRecent.setTextColor(getResources().getColor(R.color.white));
            } else if (sortType.equalsIgnoreCase("oldest_first")) {
                tvSortOldestFirst.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                tvSortOldestFirst.setTextColor(getResources().getColor(R.color.white));
            }

            // Opens on the tab recorded by is_filter. The filter section stays hidden while
            // isSubTopic is true, even on the filter tab.
            if (is_filter) {
                llSort.setVisibility(View.GONE);
                if (isSubTopic) {
                    llFilter.setVisibility(View.GONE);
                } else {
                    llFilter.setVisibility(View.VISIBLE);
                }
                viewFilter.setVisibility(View.VISIBLE);
                viewSort.setVisibility(View.GONE);
            } else {
                llSort.setVisibility(View.VISIBLE);
                llFilter.setVisibility(View.GONE);
                viewFilter.setVisibility(View.GONE);
                viewSort.setVisibility(View.VISIBLE);
            }

            // The tab headers only switch sections and record the tab in is_filter; they change
            // neither filterType nor sortType.
            llSortTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        viewSort.setVisibility(View.VISIBLE);
                        viewFilter.setVisibility(View.GONE);
                        llSort.setVisibility(View.VISIBLE);
                        llFilter.setVisibility(View.GONE);
                        is_filter = false;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            llFilterTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        viewSort.setVisibility(View.GONE);
                        viewFilter.setVisibility(View.VISIBLE);
                        llSort.setVisibility(View.GONE);
                        if (isSubTopic) {
                            llFilter.setVisibility(View.GONE);
                        } else {
                            llFilter.setVisibility(View.VISIBLE);
                        }
                        is_filter = true;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Filter clicks set only the chosen button's background, not its text colour, before
            // the sheet closes. The full selected style is reapplied when the dialog is next
            // built. With isSubTopic true, these clicks sort the sub-topics and filterType has no
            // effect.
            tvFilterAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterType = "all";
                    resetFilterSelection();
                    tvFilterAll.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    if (isSubTopic) {
                        applyFilterAndSortingForSubTopics();
                    } else {
                        applyFilterAndSorting();
                    }
                    dialog_sort.dismiss();
                }
            });

            tvFilterVideos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterType = "videos";
                    resetFilterSelection();
                    tvFilterVideos.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    if (isSubTopic) {
                        applyFilterAndSortingForSubTopics();
                    } else {
                        applyFilterAndSorting();
                    }
                    dialog_sort.dismiss();
                }
            });

            tvFilterDps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterType = "dps";
                    resetFilterSelection();
                    tvFilterDps.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    if (isSubTopic) {
                        applyFilterAndSortingForSubTopics();
                    } else {
                        applyFilterAndSorting();
                    }
                    dialog_sort.dismiss();
                }
            });

            tvFilterDownloads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterType = "downloads";
                    resetFilterSelection();
                    tvFilterDownloads.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    if (isSubTopic) {
                        applyFilterAndSortingForSubTopics();
                    } else {
                        applyFilterAndSorting();
                    }
                    dialog_sort.dismiss();
                }
            });

            // Sort clicks follow the same pattern. applyFilterAndSorting refilters from
            // contentItems with the stored filterType, so the new sort applies to the filtered
            // set.
            tvSortNameAsc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = "name_asc";
                    resetSortSelection();
                    tvSortNameAsc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    if (isSubTopic) {
                        applyFilterAndSortingForSubTopics();
                    } else {
                        applyFilterAndSorting();
                    }
                    dialog_sort.dismiss();
                }
            });

            tvSortNameDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = "name_desc";
                    resetSortSelection();
                    tvSortNameDesc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    if (isSubTopic) {
                        applyFilterAndSortingForSubTopics();
                    } else {
                        applyFilterAndSorting();
                    }
                    dialog_sort.dismiss();
                }

            });

            tvSortMostRecent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = "most_recent";
                    resetSortSelection();
                    tvSortMostRecent.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    if (isSubTopic) {
                        applyFilterAndSortingForSubTopics();
                    } else {
                        applyFilterAndSorting();
                    }
                    dialog_sort.dismiss();
                }

            });

            tvSortOldestFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = "oldest_first";
                    resetSortSelection();
                    tvSortOldestFirst.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    if (isSubTopic) {
                        applyFilterAndSortingForSubTopics();
                    } else {
                        applyFilterAndSorting();
                    }
                    dialog_sort.dismiss();
                }
            });

            dialog_sort.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sorts jsonArraySubTopics by sortType and installs a new adapter; filterType is never read
     * here. The date sorts use updated_at. Items whose updated_at is zero are kept apart and
     * appended after the sorted ones, in their original order.
     */
    private void applyFilterAndSortingForSubTopics() {
        try{
            List<JsonObject> mainContentItems = new ArrayList<>();
            for (int i = 0; i < jsonArraySubTopics.size(); i++) {
                mainContentItems.add(jsonArraySubTopics.get(i).getAsJsonObject());
            }
            JsonArray tempItems = new JsonArray();
            // Title ordering uses the same case-sensitive compareTo as the content list.
            if (sortType.equalsIgnoreCase("name_asc")) {

                Collections.sort(mainContentItems, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject lhs, JsonObject rhs) {
                        String a = lhs.get("title").getAsString();
                        String b = rhs.get("title").getAsString();
                        return a.compareTo(b);
                    }
                });

                for (int i = 0; i < mainContentItems.size(); i++) {
                    tempItems.add(mainContentItems.get(i));
                }

                SubTopicListAdapterV2 adapter = new SubTopicListAdapterV2(getActivity(), tempItems, SingleTopicFragmentListV2.this);
                rv_sub_topics_list.setAdapter(adapter);
            } else if (sortType.equalsIgnoreCase("name_desc")) {

                Collections.sort(mainContentItems, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject lhs, JsonObject rhs) {
                        String a = lhs.get("title").getAsString();
                        String b = rhs.get("title").getAsString();
                        return a.compareTo(b);
                    }
                });

                // Descending is ascending plus a reverse, so equal titles come out in the reverse
                // of server order.
                Collections.reverse(mainContentItems);

                for (int i = 0; i < mainContentItems.size(); i++) {
                    tempItems.add(mainContentItems.get(i));
                }

                SubTopicListAdapterV2 adapter = new SubTopicListAdapterV2(getActivity(), tempItems, SingleTopicFragmentListV2.this);
                rv_sub_topics_list.setAdapter(adapter);
            } else if (sortType.equalsIgnoreCase("most_recent")) {

                List<JsonObject> mainContentItems1 = new ArrayList<>();
                List<JsonObject> mainContentItems2 = new ArrayList<>();

                for (int i = 0; i < mainContentItems.size(); i++) {
                    // getAsBigDecimal reads updated_at so that signum can tell zero from non-zero,
                    // including values such as 0.0. Only non-zero items are sorted. For example,
                    // 5, 0, 9 under most_recent yields 9, 5, 0.
                    if (mainContentItems.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                        mainContentItems1.add(mainContentItems.get(i));
                    } else {
                        mainContentItems2.add(mainContentItems.get(i));
                    }
                }
                Collections.sort(mainContentItems1, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject lhs, JsonObject rhs) {
                        BigInteger a = lhs.get("updated_at").getAsBigInteger();
                        BigInteger b = rhs.get("updated_at").getAsBigInteger();
                        return a.compareTo(b);
                    }
                });

                // Reversing before appending the zero group keeps those items last rather than
                // first.
                Collections.reverse(mainContentItems1);
                mainContentItems1.addAll(mainContentItems2);

                for (int i = 0; i < mainContentItems1.size(); i++) {
                    tempItems.add(mainContentItems1.get(i));
                }

                SubTopicListAdapterV2 adapter = new SubTopicListAdapterV2(getActivity(), tempItems, SingleTopicFragmentListV2.this);
                rv_sub_topics_list.setAdapter(adapter);
            } else if (sortType.equalsIgnoreCase("oldest_first")) {

                List<JsonObject> mainContentItems1 = new ArrayList<>();
                List<JsonObject> mainContentItems2 = new ArrayList<>();

                for (int i = 0; i < mainContentItems.size(); i++) {
                    // The same split as most_recent. With 5, 0, 9 the result is 5, 9, 0, so zero
                    // items come last in both orders.
                    if (mainContentItems.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                        mainContentItems1.add(mainContentItems.get(i));
                    } else {
                        mainContentItems2.add(mainContentItems.get(i));
                    }
                }
                Collections.sort(mainContentItems1, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject lhs, JsonObject rhs) {
                        // getAsBigInteger needs an integral value. A non-zero updated_at with a
                        // fractional part throws here, and the earlier adapter stays.
                        BigInteger a = lhs.get("updated_at").getAsBigInteger();
                        BigInteger b = rhs.get("updated_at").getAsBigInteger();
                        return a.compareTo(b);
                    }
                });
                mainContentItems1.addAll(mainContentItems2);

                for (int i = 0; i < mainContentItems1.size(); i++) {
                    tempItems.add(mainContentItems1.get(i));
                }

                SubTopicListAdapterV2 adapter = new SubTopicListAdapterV2(getActivity(), tempItems, SingleTopicFragmentListV2.this);
                rv_sub_topics_list.setAdapter(adapter);
            } else {
                // With no matching sort, as after Reset, the source array itself goes to the
                // adapter in server order.
                SubTopicListAdapterV2 adapter = new SubTopicListAdapterV2(getActivity(), jsonArraySubTopics, SingleTopicFragmentListV2.this);
                rv_sub_topics_list.setAdapter(adapter);
            }

            // Here the empty message depends only on the sub-topic count; content items are not
            // considered.
            if (jsonArraySubTopics.size() == 0) {
                tv_no_data_found.setVisibility(View.VISIBLE);
                tv_no_data_found.setText("No Content In This Topic Yet.");
            } else {
                tv_no_data_found.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
