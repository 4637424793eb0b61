/*
 * Shows the results of a text search in three tabs (videos, DPS and downloads) and lets the user
 * narrow them by subject and reorder them from a bottom sheet. onCreate builds the pager and tab
 * headers, then getData posts the key from the launching intent and stores each returned list in
 * videoArray, dpsArray and downloadArray. Those arrays are kept as received. applyFilterAndSorting
 * rebuilds every tab's list from them using the current subjectFilter and sortOrder.
 * showSortDialog changes one of those two fields and calls applyFilterAndSorting again, so a new
 * filter keeps the chosen sort and a new sort keeps the chosen filter.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import online.lanmevel.R;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.fragments.DPSListFragmentV2;
import online.lanmevel.fragments.DownloadListFragmentV2;
import online.lanmevel.fragments.VideoListFragmentV2;
import online.lanmevel.helper.CustomTextView;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

/**
 * Uses setUpNavigation from BaseActivity. Each method in this class catches and prints its own
 * exceptions, so a failure partway through leaves the tabs showing whatever they held before that
 * point.
 */
public class SearchActivity extends BaseActivity {
    /**
     * Supplies the three tab fragments. Throughout the class, position 0 is cast to the video list
     * fragment, 1 to the DPS list fragment and 2 to the download list fragment, so the adapter's
     * page order has to match those casts.
     */
    private SelectTopicAdapter selectTopicAdapter;
    /**
     * Linked to viewPager in onCreate, so its tabs follow the adapter's pages.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * sortButton and titleText come from the activity layout in onCreate. The filter and sort
     * option views belong to the bottom sheet and are looked up again on each showSortDialog call,
     * so they stay null until the sheet has been opened once.
     */
    TextView sortButton, titleText, allSubjectTab, anatomyTab, physiologyTab, biochemistryTab, pathologyTab,
            microbiologyTab, pharmacologyTab, forensicTab, nameAscTab, nameDescTab, mostRecentTab, oldestFirstTab, primeExcFirstTab, subExcFirstTab;
    /**
     * Subject key read by applyFilterAndSorting: "all" or one of the seven lower-case keys set by
     * the filter options. Any other value leaves all three tabs empty after filtering.
     */
    String subjectFilter = "all";
    /**
     * Sort key: "name_asc", "name_desc", "most_recent" or "oldest_first". It starts as
     * "most_recent", so the first results are already shown newest first. Any other value makes
     * applyFilterAndSorting skip handing lists to the fragments.
     */
    String sortOrder = "most_recent";
    /**
     * Rebuilt on every showSortDialog call. The click handlers dismiss whichever instance the
     * field holds when they run.
     */
    private BottomSheetDialog dialog_sort;
    /**
     * sortLayout holds the sort options and filterTopicsLayout the subject options. Tapping one of
     * the two title layouts switches between them.
     */
    LinearLayout sortTitleLayout, sortLayout, filterTitleLayout, filterTopicsLayout;
    /**
     * Markers shown under whichever section title is currently active.
     */
    View filterIndicator, sortIndicator;
    /**
     * Remembers which section the sheet showed last. It starts on the filter section and is not
     * reset when a new dialog is built, so the sheet reopens where the user left it.
     */
    private boolean is_filter = true;
    /**
     * Unfiltered search results as received. They are replaced only in getData and only read by
     * applyFilterAndSorting, which builds new arrays rather than changing these, so switching back
     * to "all" brings every entry back.
     */
    private JsonArray videoArray = new JsonArray(), dpsArray = new JsonArray(), downloadArray = new JsonArray();
    /**
     * Assigned in onCreate and read by onBackPressed.
     */
    private DrawerLayout drawer;

    /**
     * Closes an open drawer before leaving the screen. The start drawer is checked first, then the
     * end drawer; the default back action runs only when neither is open.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // If drawer was never assigned because onCreate stopped early, the exception ends up
            // here and the press does nothing.
            e.printStackTrace();
        }
    }

    /**
     * Sets up the layout, pager and tabs before any data exists, then starts the search. The tabs
     * get nothing from this activity until getData's reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_search);

            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            // The layout's tv_add_event view serves as the button that opens the filter and sort
            // sheet.
            sortButton = findViewById(R.id.tv_add_event);
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSortDialog();
                }
            });
            titleText = findViewById(R.id.tv_title);

            // Created with the search type and an empty list. Its pages are filled later through
            // setList calls on the fragments, not through this list.
            selectTopicAdapter = new SelectTopicAdapter(getSupportFragmentManager(), SelectTopicAdapter.TYPE_SEARCH, new ArrayList<>());
            viewPager.setAdapter(selectTopicAdapter);
            // Has to follow setAdapter so the tab layout creates one tab per adapter page; the
            // getTabAt calls below depend on those tabs existing.
            tabLayout.setupWithViewPager(viewPager);
            // With three pages, a limit of 2 keeps every page alive whichever tab is selected. The
            // fragments updated by setList therefore stay in place while the user is on another
            // tab.
            viewPager.setOffscreenPageLimit(2);

            // Each tab gets an inflated custom view with its own icon and label, in the order
            // videos, DPS, downloads. This block has its own try, so a missing tab (getTabAt
            // returning null) does not stop the search from starting.
            try {
                View videos = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                videos.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_videos_play);
                ((CustomTextView) videos.findViewById(R.id.txtTab)).setText("Videos");
                tabLayout.getTabAt(0).setCustomView(videos);

                View dps = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                dps.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_dps_pencil);
                ((CustomTextView) dps.findViewById(R.id.txtTab)).setText("DPS");
                tabLayout.getTabAt(1).setCustomView(dps);

                View download = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                download.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_download_search);
                ((CustomTextView) download.findViewById(R.id.txtTab)).setText("Downloads");
                tabLayout.getTabAt(2).setCustomView(download);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The search key comes from the intent extra "search_key". If the extras bundle is
            // absent, the outer catch absorbs the failure and no request is sent.
            getData(getIntent().getExtras().getString("search_key"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in two stages. First it keeps the entries whose "subject" matches the chosen filter,
     * copying them into fresh arrays. Then it copies those into lists, sorts them, writes them
     * into new arrays and hands each array to its fragment after setFromSearch("y"). videoArray,
     * dpsArray and downloadArray are never written, so every call starts again from the full
     * results.
     */
    private void applyFilterAndSorting() {
        try {
            // Collections.sort needs a List, so the filtered entries are copied into these before
            // sorting; the JsonArrays themselves are not reordered.
            List<JsonObject> videosList = new ArrayList<>();
            List<JsonObject> dpsList = new ArrayList<>();
            List<JsonObject> downloadList = new ArrayList<>();

            // These start empty, so a subjectFilter that matches none of the branches below leads
            // to empty tabs.
            JsonArray videos = new JsonArray();
            JsonArray dps = new JsonArray();
            JsonArray downloads = new JsonArray();
            // "all" points at the stored arrays themselves. Afterwards they are only read and
            // never added to.
            if (subjectFilter.equalsIgnoreCase("all")) {
                videos = videoArray;
                dps = dpsArray;
                downloads = downloadArray;
            } else if (subjectFilter.equalsIgnoreCase("anatomy")) {
                // Each subject key maps to one subject string, compared without regard to case.
                // For example, "anatomy" keeps entries whose subject is "Human Anatomy" or "human
                // anatomy". An entry without a "subject" field makes get return null, the call on
                // it throws, and the method stops in the catch before any tab is updated.
                for (int aa = 0; aa < videoArray.size(); aa++) {
                    if (videoArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Human Anatomy")) {
                        videos.add(videoArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < dpsArray.size(); aa++) {
                    if (dpsArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Human Anatomy")) {
                        dps.add(dpsArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < downloadArray.size(); aa++) {
                    if (downloadArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Human Anatomy")) {
                        downloads.add(downloadArray.get(aa).getAsJsonObject());
                    }
                }
            } else if (subjectFilter.equalsIgnoreCase("physiology")) {
                // "physiology" keeps the subject "Human Physiology". Every branch repeats the same
                // three loops, for videos, DPS and downloads.
                for (int aa = 0; aa < videoArray.size(); aa++) {
                    if (videoArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Human Physiology")) {
                        videos.add(videoArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < dpsArray.size(); aa++) {
                    if (dpsArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Human Physiology")) {
                        dps.add(dpsArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < downloadArray.size(); aa++) {
                    if (downloadArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Human Physiology")) {
                        downloads.add(downloadArray.get(aa).getAsJsonObject());
                    }
                }
            } else if (subjectFilter.equalsIgnoreCase("biochemistry")) {
                // "biochemistry" keeps "Medical Biochemistry", and the pathology branch below
                // keeps "Medical Pathology".
                for (int aa = 0; aa < videoArray.size(); aa++) {
                    if (videoArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Medical Biochemistry")) {
                        videos.add(videoArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < dpsArray.size(); aa++) {
                    if (dpsArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Medical Biochemistry")) {
                        dps.add(dpsArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < downloadArray.size(); aa++) {
                    if (downloadArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Medical Biochemistry")) {
                        downloads.add(downloadArray.get(aa).getAsJsonObject());
                    }
                }
            } else if (subjectFilter.equalsIgnoreCase("pathology")) {
                for (int aa = 0; aa < videoArray.size(); aa++) {
                    if (videoArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Medical Pathology")) {
                        videos.add(videoArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < dpsArray.size(); aa++) {
                    if (dpsArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Medical Pathology")) {
                        dps.add(dpsArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < downloadArray.size(); aa++) {
                    if (downloadArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Medical Pathology")) {
                        downloads.add(downloadArray.get(aa).getAsJsonObject());
                    }
                }
            } else if (subjectFilter.equalsIgnoreCase("microbiology")) {
                // "microbiology" and "pharmacology" each keep a subject equal to their own name,
                // ignoring case.
                for (int aa = 0; aa < videoArray.size(); aa++) {
                    if (videoArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Microbiology")) {
                        videos.add(videoArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < dpsArray.size(); aa++) {
                    if (dpsArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Microbiology")) {
                        dps.add(dpsArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < downloadArray.size(); aa++) {
                    if (downloadArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Microbiology")) {
                        downloads.add(downloadArray.get(aa).getAsJsonObject());
                    }
                }
            } else if (subjectFilter.equalsIgnoreCase("pharmacology")) {
                for (int aa = 0; aa < videoArray.size(); aa++) {
                    if (videoArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Pharmacology")) {
                        videos.add(videoArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < dpsArray.size(); aa++) {
                    if (dpsArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Pharmacology")) {
                        dps.add(dpsArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < downloadArray.size(); aa++) {
                    if (downloadArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("Pharmacology")) {
                        downloads.add(downloadArray.get(aa).getAsJsonObject());
                    }
                }
            } else if (subjectFilter.equalsIgnoreCase("forensic")) {
                // The "forensic" key keeps entries whose subject is "PSM".
                for (int aa = 0; aa < videoArray.size(); aa++) {
                    if (videoArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("PSM")) {
                        videos.add(videoArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < dpsArray.size(); aa++) {
                    if (dpsArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("PSM")) {
                        dps.add(dpsArray.get(aa).getAsJsonObject());
                    }
                }

                for (int aa = 0; aa < downloadArray.size(); aa++) {
                    if (downloadArray.get(aa).getAsJsonObject().get("subject").getAsString().equalsIgnoreCase("PSM")) {
                        downloads.add(downloadArray.get(aa).getAsJsonObject());
                    }
                }
            }

            // The lists are filled only after filtering, so only the kept entries get sorted. Each
            // element has to be a JSON object, or getAsJsonObject throws and the method stops.
            for (int aa = 0; aa < videos.size(); aa++) {
                videosList.add(videos.get(aa).getAsJsonObject());
            }

            for (int aa = 0; aa < dps.size(); aa++) {
                dpsList.add(dps.get(aa).getAsJsonObject());
            }

            for (int aa = 0; aa < downloads.size(); aa++) {
                downloadList.add(downloads.get(aa).getAsJsonObject());
            }

            // Each sort branch handles the three tabs the same way: sort, optionally reverse, copy
            // into a new JsonArray, mark the fragment as a search list and pass the array with an
            // empty message. An unrecognised sortOrder matches no branch, so no fragment is
            // updated.
            if (sortOrder.equalsIgnoreCase("name_asc")) {
                JsonArray orderedVideos = new JsonArray();
                // Titles are compared with String.compareTo, which is case-sensitive and orders by
                // character code. "Zebra" therefore sorts before "apple", because 'Z' (90) is
                // lower than 'a' (97). A missing "title" throws and leaves this tab and the later
                // ones unchanged.
                Collections.sort(videosList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                    }
                });
                for (int aa = 0; aa < videosList.size(); aa++) {
                    orderedVideos.add(videosList.get(aa));
                }
                ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setFromSearch("y");
                ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setList(orderedVideos, "");

                // The DPS list is sorted the same way and given to page 1; the download list then
                // goes to page 2.
                JsonArray orderedDPS = new JsonArray();
                Collections.sort(dpsList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                    }
                });
                for (int aa = 0; aa < dpsList.size(); aa++) {
                    orderedDPS.add(dpsList.get(aa));
                }
                ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setFromSearch("y");
                ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setList(orderedDPS, "");

                JsonArray orderedDownloads = new JsonArray();
                Collections.sort(downloadList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                    }
                });
                for (int aa = 0; aa < downloadList.size(); aa++) {
                    orderedDownloads.add(downloadList.get(aa));
                }
                ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setFromSearch("y");
                ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setList(orderedDownloads, "");
            } else if (sortOrder.equalsIgnoreCase("name_desc")) {
                // Descending name order is ascending order reversed. Titles "b", "a", "c" sort to
                // a, b, c and reverse to c, b, a. Because the sort is stable and then reversed,
                // entries with equal titles also come out opposite to their filtered order.
                JsonArray orderedVideos = new JsonArray();
                Collections.sort(videosList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                    }
                });
                Collections.reverse(videosList);
                for (int aa = 0; aa < videosList.size(); aa++) {
                    orderedVideos.add(videosList.get(aa));
                }
                ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setFromSearch("y");
                ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setList(orderedVideos, "");

                JsonArray orderedDPS = new JsonArray();
                Collections.sort(dpsList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                    }
                });
                Collections.reverse(dpsList);
                for (int aa = 0; aa < dpsList.size(); aa++) {
                    orderedDPS.add(dpsList.get(aa));
                }
                ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setFromSearch("y");
                ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setList(orderedDPS, "");

                JsonArray orderedDownloads = new JsonArray();
                Collections.sort(downloadList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                    }
                });
                Collections.reverse(downloadList);
                for (int aa = 0; aa < downloadList.size(); aa++) {
                    orderedDownloads.add(downloadList.get(aa));
                }
                ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setFromSearch("y");
                ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setList(orderedDownloads, "");
            } else if (sortOrder.equalsIgnoreCase("most_recent")) {
                // For newest first, "created_at" is read as a BigInteger, sorted ascending, then
                // reversed. With values 1600 and 1700, the ascending order 1600, 1700 becomes
                // 1700, 1600. A value that is not an integer throws NumberFormatException, and the
                // tabs not yet reached keep their old lists.
                JsonArray orderedVideos = new JsonArray();
                Collections.sort(videosList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                    }
                });
                Collections.reverse(videosList);
                for (int aa = 0; aa < videosList.size(); aa++) {
                    orderedVideos.add(videosList.get(aa));
                }
                ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setFromSearch("y");
                ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setList(orderedVideos, "");

                JsonArray orderedDPS = new JsonArray();
                Collections.sort(dpsList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                    }
                });
                Collections.reverse(dpsList);
                for (int aa = 0; aa < dpsList.size(); aa++) {
                    orderedDPS.add(dpsList.get(aa));
                }
                ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setFromSearch("y");
                ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setList(orderedDPS, "");

                JsonArray orderedDownloads = new JsonArray();
                Collections.sort(downloadList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                    }
                });
                Collections.reverse(downloadList);
                for (int aa = 0; aa < downloadList.size(); aa++) {
                    orderedDownloads.add(downloadList.get(aa));
                }
                ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setFromSearch("y");
                ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setList(orderedDownloads, "");
            } else if (sortOrder.equalsIgnoreCase("oldest_first")) {
                // Oldest first uses the same comparison without the reverse, so 1600 comes before
                // 1700. Because the sort is stable, equal timestamps keep the order they had in
                // the filtered array.
                JsonArray orderedVideos = new JsonArray();
                Collections.sort(videosList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                    }
                });
                for (int aa = 0; aa < videosList.size(); aa++) {
                    orderedVideos.add(videosList.get(aa));
                }
                ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setFromSearch("y");
                ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setList(orderedVideos, "");

                JsonArray orderedDPS = new JsonArray();
                Collections.sort(dpsList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                    }
                });
                for (int aa = 0; aa < dpsList.size(); aa++) {
                    orderedDPS.add(dpsList.get(aa));
                }
                ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setFromSearch("y");
                ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setList(orderedDPS, "");

                JsonArray orderedDownloads = new JsonArray();
                Collections.sort(downloadList, new Comparator<JsonObject>() {
                    public int compare(JsonObject o1, JsonObject o2) {
                        return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                    }
                });
                for (int aa = 0; aa < downloadList.size(); aa++) {
                    orderedDownloads.add(downloadList.get(aa));
                }
                ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setFromSearch("y");
                ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setList(orderedDownloads, "");
            }
        } catch (Exception e) {
            // Fragments updated before a failure keep their new lists; the ones after it keep
            // their previous lists.
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, posts the key as the "search" parameter to "topics/search" and
     * fills the tabs from the reply. The dialog is dismissed first thing in the callback, for
     * errors and successes alike, so it does not outlast a reply.
     */
    private void getData(String key) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            HashMap<String, String> param = new HashMap<>();
            param.put("search", key);
            NetworkClientVolley.post(this, "topics/search", param, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        progressDialog.dismiss();
                        // On an error reply, only a toast is shown; the tabs and the stored arrays
                        // keep what they held.
                        if (isError) {
                            Toast.makeText(SearchActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel baseModel;
                            Gson gson = new Gson();
                            // The reply is wrapped as {"data": reply} so Gson can map it onto
                            // BaseModel, whose data field is then read back as the reply object.
                            // new JSONObject throws if the reply is not a JSON object, and the
                            // catch turns that into the retry toast.
                            JSONObject searchObject = new JSONObject();
                            searchObject.put("data", new JSONObject(response.toString()));
                            baseModel = gson.fromJson(searchObject.toString(), BaseModel.class);

                            JsonObject data = baseModel.data.getAsJsonObject();
                            // The title shows the "search" value from the reply, not the key that
                            // was sent.
                            String searchQuery = data.get("search").getAsString();
                            titleText.setText("Search results for " + searchQuery);
                            // The code accepts "content" either as an object holding up to three
                            // lists or as an array. instanceof tells them apart, and a missing or
                            // null "content" matches neither branch, so the tabs are left as they
                            // were.
                            if (data.get("content") instanceof JsonObject) {
                                JsonObject content = data.getAsJsonObject("content");
                                if (content.has("video")) {
                                    // The stored array is replaced only when its key is present.
                                    // Otherwise the field keeps its previous value, which for the
                                    // first search is the empty array it was initialised with.
                                    videoArray = content.getAsJsonArray("video");
                                    ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setFromSearch("y");
                                    ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setList(videoArray, "");
                                } else {
                                    ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setFromSearch("y");
                                    ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setList(new JsonArray(), "No Videos found in Search Results");
                                }

                                if (content.has("dps")) {
                                    dpsArray = content.getAsJsonArray("dps");
                                    ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setFromSearch("y");
                                    ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setList(dpsArray, "");
                                } else {
                                    ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setFromSearch("y");
                                    ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setList(new JsonArray(), "No DPS found in Search Results");
                                }

                                if (content.has("download")) {
                                    downloadArray = content.getAsJsonArray("download");
                                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setFromSearch("y");
                                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setList(downloadArray, "");
                                } else {
                                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setFromSearch("y");
                                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setList(new JsonArray(), "No Download found in Search Results");
                                }

                                // Runs after the lists above, so each tab is immediately
                                // overwritten with the filtered and sorted version under the
                                // current subjectFilter and sortOrder, by default "all" and
                                // "most_recent". Tabs whose key is missing then get their
                                // message again.
                                applyFilterAndSorting();
                                // setFromSearch is not repeated here because the branches above
                                // already called it on every fragment.
                                if (!content.has("video")) {
                                    ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setList(new JsonArray(), "No Videos found in Search Results");
                                }
                                if (!content.has("dps")) {
                                    ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setList(new JsonArray(), "No DPS found in Search Results");
                                }
                                if (!content.has("download")) {
                                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setList(new JsonArray(), "No Download found in Search Results");
                                }
                            } else if (data.get("content") instanceof JsonArray) {
                                // An empty array means nothing matched, so each tab gets an empty
                                // list and its own message; the DPS tab's message mentions
                                // practice papers. A non-empty array changes nothing.
                                JsonArray noContent = data.getAsJsonArray("content");
                                if (noContent.size() == 0) {
                                    ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setFromSearch("y");
                                    ((VideoListFragmentV2) selectTopicAdapter.getItem(0)).setList(new JsonArray(), "No Videos found in Search Results");

                                    ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setFromSearch("y");
                                    ((DPSListFragmentV2) selectTopicAdapter.getItem(1)).setList(new JsonArray(), "No Practice Papers found in Search Results");

                                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setFromSearch("y");
                                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(2)).setList(new JsonArray(), "No Download found in Search Results");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parsing failures end here, such as a missing "search" field or a list
                        // that is not an array. They show the same retry toast as an error reply,
                        // and the progress dialog has already been dismissed.
                        e.printStackTrace();
                        Toast.makeText(SearchActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives all six sort options the normal background. The four options that showSortDialog can
     * highlight also get the normal text colour. It only works after showSortDialog has looked the
     * views up; before that they are null and the catch absorbs the error.
     */
    private void resetSortSelection() {
        try {
            nameAscTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            nameDescTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            mostRecentTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            oldestFirstTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            primeExcFirstTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            subExcFirstTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));

            nameAscTab.setTextColor(getResources().getColor(R.color.tab_color));
            nameDescTab.setTextColor(getResources().getColor(R.color.tab_color));
            mostRecentTab.setTextColor(getResources().getColor(R.color.tab_color));
            oldestFirstTab.setTextColor(getResources().getColor(R.color.tab_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh bottom sheet on every call and rebinds the option fields to its views. It
     * then highlights the current subjectFilter and sortOrder, opens the section shown last and
     * attaches the listeners. Each option listener sets one field, refreshes the highlight, reruns
     * applyFilterAndSorting and closes the sheet, so the filter and the sort are applied together.
     */
    private void showSortDialog() {
        try {
            dialog_sort = new BottomSheetDialog(SearchActivity.this);
            dialog_sort.setContentView(R.layout.dialog_filter_and_sort);
            dialog_sort.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            //Layout
            sortTitleLayout = dialog_sort.findViewById(R.id.ll_sort_title);
            sortLayout = dialog_sort.findViewById(R.id.ll_sort);
            filterTitleLayout = dialog_sort.findViewById(R.id.ll_filter_title);
            // The section titles and the topic list are made visible and the ll_completion section
            // is hidden, so this screen shows only subject filters and sort options.
            filterTitleLayout.setVisibility(View.VISIBLE);
            sortTitleLayout.setVisibility(View.VISIBLE);
            filterIndicator = dialog_sort.findViewById(R.id.view_filter);
            sortIndicator = dialog_sort.findViewById(R.id.view_sort);
            filterTopicsLayout = dialog_sort.findViewById(R.id.ll_filter_topics);
            filterTopicsLayout.setVisibility(View.VISIBLE);
            ((LinearLayout) dialog_sort.findViewById(R.id.ll_completion)).setVisibility(View.GONE);

            //Tabs
            allSubjectTab = dialog_sort.findViewById(R.id.tv_filter_all_subject);
            // Each assignment points the activity's fields at the views of the new sheet,
            // replacing any views bound by an earlier opening.
            anatomyTab = dialog_sort.findViewById(R.id.tv_filter_anatomy);
            physiologyTab = dialog_sort.findViewById(R.id.tv_filter_physiology);
            biochemistryTab = dialog_sort.findViewById(R.id.tv_filter_biochemistry);
            pathologyTab = dialog_sort.findViewById(R.id.tv_filter_pathology);
            microbiologyTab = dialog_sort.findViewById(R.id.tv_filter_microbiology);
            pharmacologyTab = dialog_sort.findViewById(R.id.tv_filter_pharmacology);
            forensicTab = dialog_sort.findViewById(R.id.tv_filter_forensic);

            nameAscTab = dialog_sort.findViewById(R.id.tv_sort_name_asc);
            nameDescTab = dialog_sort.findViewById(R.id.tv_sort_name_desc);
            mostRecentTab = dialog_sort.findViewById(R.id.tv_sort_most_recent);
            oldestFirstTab = dialog_sort.findViewById(R.id.tv_sort_oldest_first);
            primeExcFirstTab = dialog_sort.findViewById(R.id.tv_sort_prime_exc_first);
            subExcFirstTab = dialog_sort.findViewById(R.id.tv_sort_sub_exc_first);
            TextView reset = dialog_sort.findViewById(R.id.tv_reset);
            reset.setText("Reset Filter & Sort");
            // Clears the highlights, restores "most_recent" and "all", reapplies them and closes
            // the sheet. is_filter is left alone, so the next opening shows the same section.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        resetFilterSelection();
                        resetSortSelection();
                        sortOrder = "most_recent";
                        subjectFilter = "all";
                        applyFilterAndSorting();
                        dialog_sort.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Clearing first and then marking the current values leaves exactly one filter option
            // and one sort option highlighted when the sheet opens for known keys; an unrecognised
            // key leaves none highlighted in its group.
            resetFilterSelection();
            resetSortSelection();
            if (subjectFilter.equalsIgnoreCase("all")) {
                allSubjectTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                allSubjectTab.setTextColor(getResources().getColor(R.color.white));
            } else if (subjectFilter.equalsIgnoreCase("anatomy")) {
                anatomyTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                anatomyTab.setTextColor(getResources().getColor(R.color.white));
            } else if (subjectFilter.equalsIgnoreCase("physiology")) {
                physiologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                physiologyTab.setTextColor(getResources().getColor(R.color.white));
            } else if (subjectFilter.equalsIgnoreCase("biochemistry")) {
                biochemistryTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                biochemistryTab.setTextColor(getResources().getColor(R.color.white));
            } else if (subjectFilter.equalsIgnoreCase("pathology")) {
                pathologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                pathologyTab.setTextColor(getResources().getColor(R.color.white));
            } else if (subjectFilter.equalsIgnoreCase("microbiology")) {
                microbiologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                microbiologyTab.setTextColor(getResources().getColor(R.color.white));
            } else if (subjectFilter.equalsIgnoreCase("pharmacology")) {
                pharmacologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                pharmacologyTab.setTextColor(getResources().getColor(R.color.white));
            } else if (subjectFilter.equalsIgnoreCase("forensic")) {
                forensicTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                forensicTab.setTextColor(getResources().getColor(R.color.white));
            }

            if (sortOrder.equalsIgnoreCase("name_asc")) {
                nameAscTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                nameAscTab.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("name_desc")) {
                nameDescTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                nameDescTab.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("most_recent")) {
                mostRecentTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                mostRecentTab.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("oldest_first")) {
                oldestFirstTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                oldestFirstTab.setTextColor(getResources().getColor(R.color.white));
            }

            // is_filter decides which section is visible when the sheet opens.
            if (is_filter) {
                sortLayout.setVisibility(View.GONE);
                filterTopicsLayout.setVisibility(View.VISIBLE);
                filterIndicator.setVisibility(View.VISIBLE);
                sortIndicator.setVisibility(View.GONE);
            } else {
                sortLayout.setVisibility(View.VISIBLE);
                filterTopicsLayout.setVisibility(View.GONE);
                filterIndicator.setVisibility(View.GONE);
                sortIndicator.setVisibility(View.VISIBLE);
            }

            // Tapping the filter title shows the subject list and sets is_filter to true so the
            // next sheet opens there. The sort title below does the reverse.
            filterTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        sortIndicator.setVisibility(View.GONE);
                        filterIndicator.setVisibility(View.VISIBLE);
                        sortLayout.setVisibility(View.GONE);
                        filterTopicsLayout.setVisibility(View.VISIBLE);
                        is_filter = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            sortTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        sortIndicator.setVisibility(View.VISIBLE);
                        filterIndicator.setVisibility(View.GONE);
                        sortLayout.setVisibility(View.VISIBLE);
                        filterTopicsLayout.setVisibility(View.GONE);
                        is_filter = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Each subject option sets subjectFilter, clears the other highlights, marks itself
            // and refilters with the current sortOrder, then closes the sheet.
            allSubjectTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subjectFilter = "all";
                    resetFilterSelection();
                    allSubjectTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // "anatomy" is the key that applyFilterAndSorting matches against the subject "Human
            // Anatomy".
            anatomyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subjectFilter = "anatomy";
                    resetFilterSelection();
                    anatomyTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            physiologyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subjectFilter = "physiology";
                    resetFilterSelection();
                    physiologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            biochemistryTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subjectFilter = "biochemistry";
                    resetFilterSelection();
                    biochemistryTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            pathologyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subjectFilter = "pathology";
                    resetFilterSelection();
                    pathologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            microbiologyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subjectFilter = "microbiology";
                    resetFilterSelection();
                    microbiologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            pharmacologyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subjectFilter = "pharmacology";
                    resetFilterSelection();
                    pharmacologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            forensicTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // applyFilterAndSorting matches the "forensic" key against the subject "PSM".
                    subjectFilter = "forensic";
                    resetFilterSelection();
                    forensicTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // Sort options work the same way but change sortOrder and keep subjectFilter. For
            // example, choosing "name_asc" while "anatomy" is active shows only anatomy entries,
            // ordered by title.
            nameAscTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "name_asc";
                    resetSortSelection();
                    nameAscTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            nameDescTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "name_desc";
                    resetSortSelection();
                    nameDescTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            mostRecentTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "most_recent";
                    resetSortSelection();
                    mostRecentTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            oldestFirstTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "oldest_first";
                    resetSortSelection();
                    oldestFirstTab.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // All listeners are attached before the sheet is shown, so it responds as soon as it
            // appears.
            dialog_sort.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the sheet opens, from the reset option and from every subject option. Like
     * resetSortSelection, it depends on the views bound by showSortDialog and only logs the error
     * if they are still null.
     */
    public void resetFilterSelection() {
        try {
            allSubjectTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            anatomyTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            physiologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            biochemistryTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            pathologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            microbiologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            pharmacologyTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            forensicTab.setBackground(getResources().getDrawable(R.drawable.sorting_normal));

            allSubjectTab.setTextColor(getResources().getColor(R.color.tab_color));
            anatomyTab.setTextColor(getResources().getColor(R.color.tab_color));
            physiologyTab.setTextColor(getResources().getColor(R.color.tab_color));
            biochemistryTab.setTextColor(getResources().getColor(R.color.tab_color));
            pathologyTab.setTextColor(getResources().getColor(R.color.tab_color));
            microbiologyTab.setTextColor(getResources().getColor(R.color.tab_color));
            pharmacologyTab.setTextColor(getResources().getColor(R.color.tab_color));
            forensicTab.setTextColor(getResources().getColor(R.color.tab_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
