/*
 * Shows downloadable items grouped into one tab per subject, loaded once from the server and
 * reorderable from a bottom sheet. onCreate builds topic_names from HomeActivity.subjectList,
 * connects a ViewPager of SelectTopicAdapter pages to the TabLayout, gives each tab an icon view,
 * and then calls getData. getData posts to topics/getdownloads, stores each subject's array in its
 * jsonArray field in server order, and passes it to that subject's DownloadListFragmentV2 through
 * setList. A sort choice sets sortOrder and calls applyFilterAndSorting, which reorders copies of
 * those arrays, so the fields keep server order for Reset Sort. Every fragment lookup maps a
 * subject name to a page index through getPosition.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.lanmevel.R;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.fragments.DownloadListFragmentV2;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CustomTextView;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BaseActivity, whose setUpNavigation(this) runs during onCreate. All other state sits in
 * fields that onCreate, the getData response handler and the sort dialog's listeners share. The
 * jsonArray fields are written only by the getData handler. sortOrder is written only by the
 * dialog's listeners. The dialog view fields are rebound each time showSortDialog builds a new
 * sheet.
 */
public class DownloadActivityV2 extends BaseActivity {
    /**
     * Created in onCreate and read there once through getSettings(). Nothing else in the class
     * uses it.
     */
    private BMPrefs bmPrefs;
    /**
     * Filled from the layout in onCreate. setupWithViewPager gives it one tab per adapter page,
     * and the tab-view loop then fetches each tab by index with getTabAt.
     */
    private TabLayout tabLayout;
    /**
     * Read only by onBackPressed. If setContentView or an earlier step throws, it stays null, and
     * the NullPointerException in onBackPressed is caught there, which also skips the default back
     * handling.
     */
    private DrawerLayout drawer;
    /**
     * Holds the SelectTopicAdapter pages. Its offscreen page limit is set to the number of topics.
     */
    private ViewPager viewPager;
    /**
     * Every update casts the result of getItem(getPosition(name)) to DownloadListFragmentV2 and
     * calls setList on it. Because of that cast, each page this adapter produces for TYPE_DOWNLOAD
     * has to be that fragment type, or the cast throws and the surrounding catch stops the
     * remaining updates.
     */
    private SelectTopicAdapter selectTopicAdapter;
    /**
     * The index of a name here is both its tab index and the page index passed to
     * selectTopicAdapter.getItem. The contains() guards used throughout are case-sensitive, while
     * getPosition matches case-insensitively. So a subject is updated only when its name appears
     * here spelled exactly as in the code.
     */
    private ArrayList<String> topic_names = new ArrayList<>();
    /**
     * Replaced by a fresh BottomSheetDialog on every showSortDialog call. The option listeners
     * dismiss whichever sheet the field points to at that moment, which is the one just built,
     * since the user taps options inside it.
     */
    private BottomSheetDialog dialog_sort;
    /**
     * Looked up from the current sort sheet. Tapping sortTitleLayout shows the sort options and
     * hides the filter section. filterTitleLayout is looked up but gets no listener.
     */
    LinearLayout sortTitleLayout, filterTitleLayout;
    /**
     * Holds "name_asc", "name_desc", "most_recent", "oldest_first", or "" after Reset Sort.
     * Comparisons use equalsIgnoreCase. Any value other than the four names makes
     * applyFilterAndSorting push the stored arrays unchanged. The initial value only decides which
     * option is highlighted when the sheet first opens, because getData shows server order and
     * never calls applyFilterAndSorting.
     */
    String sortOrder = "most_recent";
    /**
     * The four option views stay null until the first showSortDialog call. resetSortSelection
     * checks only sortNameAscView for null and assumes the other three were bound together with
     * it. sortButton is the tv_add_event view from the activity layout.
     */
    TextView sortMostRecentView, sortOldestFirstView, sortNameAscView, sortNameDescView, sortButton;

    /**
     * The sort and filter sections of the current sheet. The filter section is hidden each time a
     * sheet is built.
     */
    LinearLayout sortLayout, filterLayout;

    /**
     * One array per subject, kept in the order the server sent. Each starts as an empty JsonArray,
     * so sorting or resetting before a response, or for a subject absent from the response,
     * produces an empty list rather than a null. A field is replaced only when the response object
     * contains that subject's key.
     */
    private JsonArray jsonArrayAnatomy = new JsonArray(), jsonArrayPhysiology = new JsonArray(), jsonArrayBiochemistry = new JsonArray(), jsonArrayPathology = new JsonArray(), jsonArrayMicrobiology = new JsonArray(),
            jsonArrayPharmacology = new JsonArray(), jsonArrayPSM = new JsonArray(), jsonArrayENT = new JsonArray(), jsonArrayOphthalmology = new JsonArray(),
            jsonArrayForensicMedicine = new JsonArray(), jsonArrayOrthopaedics = new JsonArray(), jsonArrayMedicine = new JsonArray(),
            jsonArrayPediatrics = new JsonArray(), jsonArrayPsychiatry = new JsonArray(), jsonArrayDermatology = new JsonArray(),
            jsonArraySurgery = new JsonArray(), jsonArrayAnesthesia = new JsonArray(), jsonArrayObstetricsGynecology = new JsonArray(),
            jsonArrayRadiology = new JsonArray();

    /**
     * Builds the subject list, the tabs and their custom views, wires the sort button, and then
     * starts the download request. Everything runs inside one try, so an exception in an early
     * step skips the later steps, including getData, and only prints a stack trace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first, before any layout or view lookup, as Activity.onCreate
        // requires.
        super.onCreate(savedInstanceState);
        // Outer guard for all of onCreate's setup. The inner try blocks for settings parsing and
        // tab views catch their own failures, so those two cannot stop getData from running.
        try {
            // The layout must be set before any findViewById call below. Otherwise every lookup
            // returns null and the first use of a view throws.
            setContentView(R.layout.activity_download);
            setUpNavigation(this);
            // Preferences helper used only for the settings read just below.
            bmPrefs = new BMPrefs(this);
            // Any JSON error while reading settings is caught here. The rest of onCreate then
            // continues with the list as rebuilt from HomeActivity.subjectList further down.
            try {
                // getSettings() is called twice, once for this null check and once to parse. A
                // null means no settings are stored, and the parsing is skipped.
                if (bmPrefs.getSettings() != null) {
                    // Parses the stored settings string as a JSON object. A string that is not
                    // valid JSON throws JSONException, which the inner catch handles.
                    JSONObject jsonObject = new JSONObject(bmPrefs.getSettings());
                    // isNull is true both when "data" is missing and when it is JSON null. Either
                    // way getJSONObject is never called on it.
                    if (!jsonObject.isNull("data")) {
                        // getJSONObject throws if "data" holds something other than an object, for
                        // example a string. The inner catch handles that.
                        JSONObject responseObject = jsonObject.getJSONObject("data");
                        // The concatenation yields the single key "setting.topics_names", with the
                        // dot inside the key. This is a flat lookup on the data object, not a
                        // lookup of "topics_names" inside a "setting" object.
                        if (!responseObject.isNull("setting." + "topics_names")) {
                            // The value is a string that itself holds a JSON array. Every
                            // backslash is removed before parsing, so escaped quotes such as \"
                            // become plain quotes and the text parses as an array of objects. For
                            // example, [{\"name\":\"ENT\",\"enabled\":\"Y\"}] becomes
                            // [{"name":"ENT","enabled":"Y"}].
                            JSONArray topicsNamesArray = new JSONArray((responseObject.getString("setting." + "topics_names")).replace("\\", ""));
                            // Starts an empty list so that only enabled names from this array end
                            // up in it.
                            topic_names = new ArrayList<>();
                            // Walks the array in order, so kept names retain the server's order.
                            for (int l = 0; l < topicsNamesArray.length(); l++) {
                                // enabled is compared case-insensitively with "y", so "Y" and "y"
                                // pass while "yes" and "n" do not. An element without an enabled
                                // or name field makes getString throw. That ends the loop early,
                                // and the list keeps only the names added before it.
                                if ((topicsNamesArray.getJSONObject(l).getString("enabled")).equalsIgnoreCase("y")) {
                                    // For
                                    // [{"name":"ENT","enabled":"Y"},{"name":"PSM","enabled":"n"}]
                                    // the list ends up as ["ENT"].
                                    topic_names.add(topicsNamesArray.getJSONObject(l).getString("name"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Only prints the stack trace. No toast is shown and no flag is set.
                e.printStackTrace();
            }

            //Add all topics
            topic_names = new ArrayList<>();
            // From here on topic_names holds one entry per element of HomeActivity.subjectList, in
            // that list's order, each read through getAsString. This rebuilt list sizes the
            // adapter and the tabs, and every later contains() and getPosition call searches it.
            for (int i = 0; i < HomeActivity.subjectList.size(); i++) {
                // getAsString throws if an element is not a single primitive value. The outer
                // catch would then skip the rest of onCreate, including getData.
                topic_names.add(HomeActivity.subjectList.get(i).getAsString());
            }

            // Needed only by onBackPressed.
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            // The pager whose pages are the per-subject download lists.
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            // Tab strip bound to the pager a few steps below.
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);

            // The sort trigger reuses the tv_add_event view from this layout.
            sortButton = (TextView) findViewById(R.id.tv_add_event);

            // Each tap builds and shows a new sort sheet through showSortDialog. Nothing prevents
            // two sheets from being built if showSortDialog runs twice before the first is
            // dismissed.
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSortDialog();
                }
            });


            // The adapter receives the TYPE_DOWNLOAD mode and the same topic_names reference. Page
            // index i is expected to correspond to topic_names.get(i), and getPosition depends on
            // that correspondence.
            selectTopicAdapter = new SelectTopicAdapter(getSupportFragmentManager(), SelectTopicAdapter.TYPE_DOWNLOAD, topic_names);
            // The adapter must be attached before setupWithViewPager, which builds the tabs from
            // the adapter's pages.
            viewPager.setAdapter(selectTopicAdapter);
            // Fewer than four topics fit the width as fixed tabs; four or more scroll. With three
            // topics the tabs share the width. With nineteen they form a scrollable strip. An
            // empty list also takes the fixed branch.
            if (topic_names.size() < 4) {
                // Fixed mode gives each tab an equal share of the strip's width.
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                // Scrollable mode lets tabs keep their natural width and the strip scroll
                // sideways.
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            // Creates the tabs from the adapter's pages, one per page. It has to run before the
            // loop below, because getTabAt only returns tabs that exist.
            tabLayout.setupWithViewPager(viewPager);
            // ViewPager keeps this many pages on each side of the current one. With N topics that
            // covers every page, so no subject's page is torn down while the user swipes. With
            // zero topics the value is 0, which ViewPager raises to its minimum of 1.
            viewPager.setOffscreenPageLimit(topic_names.size());
            // Reused for each tab's inflated view and its title view inside the loop.
            View view1;
            CustomTextView tabTitle;
            // Tab decoration failures are caught here, so they stop only the remaining tabs'
            // custom views. getData below still runs.
            try {
                for (int l = 0; l < topic_names.size(); l++) {
                    // Inflated with a null parent, because the view is attached to the tab through
                    // setCustomView rather than to a view group here.
                    view1 = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                    // The title view inside the custom tab; only names matched below have their
                    // text replaced.
                    tabTitle = (CustomTextView) view1.findViewById(R.id.txtTab);
                    // Each check compares the whole name case-insensitively and sets both the icon
                    // background and the label. Two-word names get a newline so the label wraps
                    // onto two lines under the icon. A name that matches none of the checks keeps
                    // the icon and text defined in customtab_v2.
                    if ((topic_names.get(l)).equalsIgnoreCase("Human Anatomy")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_anatomy_color);
                        tabTitle.setText("Human\nAnatomy");
                    }
                    // The checks are independent ifs, not else-ifs, so every check is evaluated
                    // for every tab. Any name that satisfies two checks ends with the values set
                    // by the later one.
                    if ((topic_names.get(l)).equalsIgnoreCase("Human Physiology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_physiology_color);
                        tabTitle.setText("Human\nPhysiology");
                    }
                    // Medical Biochemistry and Medical Pathology follow the same split, with
                    // "Medical" on the first line.
                    if ((topic_names.get(l)).equalsIgnoreCase("Medical Biochemistry")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_biochemistry_color);
                        tabTitle.setText("Medical\nBiochemistry");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Medical Pathology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_pathology_color);
                        tabTitle.setText("Medical\nPathology");
                    }
                    // Single-word subjects keep their text on one line; only the icon differs.
                    if ((topic_names.get(l)).equalsIgnoreCase("Pharmacology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.pharmacology_color);
                        tabTitle.setText("Pharmacology");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Microbiology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.microbiology_color);
                        tabTitle.setText("Microbiology");
                    }
                    // PSM and ENT are matched in full, case-insensitively, so "psm" from the
                    // subject list also gets this icon and the upper-case label.
                    if ((topic_names.get(l)).equalsIgnoreCase("PSM")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine_color);
                        tabTitle.setText("PSM");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("ENT")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.ent);
                        tabTitle.setText("ENT");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Ophthalmology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.ophthalmology);
                        tabTitle.setText("Ophthalmology");
                    }
                    // Forensic Medicine is split after its first word, like the Human and Medical
                    // names above.
                    if ((topic_names.get(l)).equalsIgnoreCase("Forensic Medicine")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine);
                        tabTitle.setText("Forensic\nMedicine");
                    }
                    // Orthopaedics is matched with that exact spelling, so a subject spelled
                    // "Orthopedics" keeps the layout's default icon and text.
                    if ((topic_names.get(l)).equalsIgnoreCase("Orthopaedics")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.orthopaedics);
                        tabTitle.setText("Orthopaedics");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Medicine")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        tabTitle.setText("Medicine");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Medicine")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        tabTitle.setText("Medicine");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Pediatrics")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.pediatrics);
                        tabTitle.setText("Pediatrics");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Psychiatry")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.psychiatry);
                        tabTitle.setText("Psychiatry");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Dermatology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.dermatology);
                        tabTitle.setText("Dermatology");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Surgery")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.surgery);
                        tabTitle.setText("Surgery");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Anesthesia")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.anesthesia);
                        tabTitle.setText("Anesthesia");
                    }
                    // Obstetrics Gynecology is matched with a space and no other separator. A name
                    // such as "Obstetrics & Gynecology" matches nothing and keeps the defaults.
                    if ((topic_names.get(l)).equalsIgnoreCase("Obstetrics Gynecology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.obstetrics_gynecology);
                        tabTitle.setText("Obstetrics\nGynecology");
                    }
                    if ((topic_names.get(l)).equalsIgnoreCase("Radiology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.radiology);
                        tabTitle.setText("Radiology");
                    }
                    // Attaches the view to tab l, which setupWithViewPager created for page l, so
                    // the tab's icon lines up with topic_names.get(l). If the adapter has fewer
                    // pages than topic_names, getTabAt returns null and setCustomView throws,
                    // which ends the loop.
                    tabLayout.getTabAt(l).setCustomView(view1);
                }
            } catch (Exception e) {
                // Prints the stack trace, leaving any remaining tabs with their default views.
                e.printStackTrace();
            }

            // Runs last so that selectTopicAdapter and topic_names are ready when the response
            // handler looks up pages by name.
            getData();

        } catch (Exception e) {
            // Catches any failure in onCreate's setup after super.onCreate, including view lookups
            // returning null. The activity stays open with whatever parts were set up before the
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking progress dialog, requests the download lists with an empty parameter map,
     * and feeds each listed subject's page from the response. A data object fills subjects by key.
     * An empty data array empties every listed subject. An error result or a parse failure shows a
     * retry toast.
     */
    private void getData() {
        // Catches exceptions from building the dialog or starting the request. Failures inside the
        // response handler are caught by the handler's own try.
        try {
            // Declared final so the anonymous response handler can dismiss this same instance.
            final ProgressDialog progressDialog = new ProgressDialog(DownloadActivityV2.this);
            // The message is set before show() so the dialog appears with its text.
            progressDialog.setMessage("Loading...");
            // Shown before the request starts, so it covers the whole wait. It is closed only by
            // the dismiss call at the start of the response handler.
            progressDialog.show();
            // No request parameters are sent. The map is empty.
            Map<String, String> params = new HashMap<>();
            // The handler's isError flag chooses between the toast and parsing. The object result
            // is turned back into text and parsed with Gson.
            NetworkClientVolley.post(DownloadActivityV2.this, "topics/getdownloads", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object object) {
                    // Any exception while applying the response lands in the catch below, which
                    // shows the same toast as an error result.
                    try {
                        // Dismissed before anything else in the handler, so both the error toast
                        // and any parsing failure happen with the dialog already closed.
                        progressDialog.dismiss();
                        // On an error result no page and no jsonArray field is touched. The fields
                        // keep their empty initial arrays, so later sorting or Reset Sort shows
                        // empty lists.
                        if (isError) {
                            // Short toast asking the user to retry. No retry is scheduled.
                            Toast.makeText(DownloadActivityV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            // A new Gson instance per response, used once for the BaseModel parse.
                            Gson gson = new Gson();
                            // Parses the response text into BaseModel. If data is missing,
                            // baseModel.data is null and the isJsonObject call below throws
                            // NullPointerException. The catch then shows the retry toast.
                            BaseModel baseModel = gson.fromJson(object.toString(), BaseModel.class);
                            // The object form maps subject names to arrays of download items. Each
                            // block below handles one subject and depends on no other block.
                            if (baseModel.data.isJsonObject()) {
                                // Keys in this object must match topic names exactly, because
                                // has() and get() are case-sensitive.
                                JsonObject jsonObject = baseModel.data.getAsJsonObject();
                                // Each subject block first checks whether that subject has a tab.
                                // When it does, the block either stores the server's array and
                                // shows it, or shows an empty array when the key is missing. A
                                // subject with no tab is skipped even if the response carries its
                                // key.
                                if (topic_names.contains("Human Anatomy")) {
                                    // has() is true even when the value is JSON null.
                                    // getAsJsonArray then throws, and the catch skips all later
                                    // subjects.
                                    if (jsonObject.has("Human Anatomy")) {
                                        // Stored in the field before display, so that sorting and
                                        // Reset Sort later start from this server-order array.
                                        // getAsJsonArray throws IllegalStateException for a
                                        // non-array value, and every subject after this one is
                                        // left unchanged.
                                        jsonArrayAnatomy = (jsonObject.get("Human Anatomy").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomy, "");
                                    } else if (topic_names.contains("Human Anatomy")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy")))).setList(new JsonArray(), "");
                                    }
                                }
                                // With a response holding only Human Anatomy and Human Physiology
                                // keys, those two pages get their arrays and every other subject
                                // in topic_names gets an empty array from its else branch.
                                if (topic_names.contains("Human Physiology")) {
                                    // When the key is missing, the field keeps its previous
                                    // contents. On this single load that is the empty array it was
                                    // initialized with, so sorting later also shows nothing here.
                                    if (jsonObject.has("Human Physiology")) {
                                        // Same store-then-show step as Human Anatomy, writing the
                                        // physiology field that the sort and reset paths read.
                                        jsonArrayPhysiology = (jsonObject.get("Human Physiology").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiology, "");
                                    } else if (topic_names.contains("Human Physiology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology")))).setList(new JsonArray(), "");
                                    }
                                }
                                // Block order does not affect which page is updated. getPosition
                                // finds the page index from topic_names, so if Medical
                                // Biochemistry is the first subject in the list, page 0 receives
                                // this array.
                                if (topic_names.contains("Medical Biochemistry")) {
                                    if (jsonObject.has("Medical Biochemistry")) {
                                        jsonArrayBiochemistry = (jsonObject.get("Medical Biochemistry").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistry, "");
                                    } else if (topic_names.contains("Medical Biochemistry")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry")))).setList(new JsonArray(), "");
                                    }
                                }
                                // The else branch's repeated contains() test is always true inside
                                // this block, so a subject in topic_names but missing from the
                                // response always ends up with an empty array.
                                if (topic_names.contains("Medical Pathology")) {
                                    if (jsonObject.has("Medical Pathology")) {
                                        jsonArrayPathology = (jsonObject.get("Medical Pathology").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathology, "");
                                    } else if (topic_names.contains("Medical Pathology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology")))).setList(new JsonArray(), "");
                                    }
                                }
                                // Pharmacology is handled before Microbiology here, the reverse of
                                // the tab icon code. Tab position comes from getPosition, so the
                                // order of these blocks changes nothing visible.
                                if (topic_names.contains("Pharmacology")) {
                                    if (jsonObject.has("Pharmacology")) {
                                        jsonArrayPharmacology = (jsonObject.get("Pharmacology").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacology, "");
                                    } else if (topic_names.contains("Pharmacology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology")))).setList(new JsonArray(), "");
                                    }
                                }
                                // Microbiology's array becomes the base for all four sort orders
                                // and for Reset Sort until the activity is recreated.
                                if (topic_names.contains("Microbiology")) {
                                    if (jsonObject.has("Microbiology")) {
                                        jsonArrayMicrobiology = (jsonObject.get("Microbiology").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiology, "");
                                    } else if (topic_names.contains("Microbiology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology")))).setList(new JsonArray(), "");
                                    }
                                }
                                // PSM is looked up under the key "PSM" exactly, so a response key
                                // "psm" is ignored and the page receives an empty array.
                                if (topic_names.contains("PSM")) {
                                    if (jsonObject.has("PSM")) {
                                        jsonArrayPSM = (jsonObject.get("PSM").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSM, "");
                                    } else if (topic_names.contains("PSM")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM")))).setList(new JsonArray(), "");
                                    }
                                }
                                // ENT follows the same exact-key rule as PSM.
                                if (topic_names.contains("ENT")) {
                                    if (jsonObject.has("ENT")) {
                                        jsonArrayENT = (jsonObject.get("ENT").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENT, "");
                                    } else if (topic_names.contains("ENT")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT")))).setList(new JsonArray(), "");
                                    }
                                }
                                // A non-array Ophthalmology value throws here. Every subject
                                // already handled above keeps its new list, and every subject
                                // below keeps its previous state.
                                if (topic_names.contains("Ophthalmology")) {
                                    if (jsonObject.has("Ophthalmology")) {
                                        jsonArrayOphthalmology = (jsonObject.get("Ophthalmology").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmology, "");
                                    } else if (topic_names.contains("Ophthalmology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology")))).setList(new JsonArray(), "");
                                    }
                                }
                                // Forensic Medicine needs the key with its space;
                                // "ForensicMedicine" would not match.
                                if (topic_names.contains("Forensic Medicine")) {
                                    if (jsonObject.has("Forensic Medicine")) {
                                        jsonArrayForensicMedicine = (jsonObject.get("Forensic Medicine").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicine, "");
                                    } else if (topic_names.contains("Forensic Medicine")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine")))).setList(new JsonArray(), "");
                                    }
                                }
                                // Orthopaedics is stored only when both the tab name and the
                                // response key use this spelling.
                                if (topic_names.contains("Orthopaedics")) {
                                    if (jsonObject.has("Orthopaedics")) {
                                        jsonArrayOrthopaedics = (jsonObject.get("Orthopaedics").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedics, "");
                                    } else if (topic_names.contains("Orthopaedics")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics")))).setList(new JsonArray(), "");
                                    }
                                }
                                // Medicine is matched as a whole key, so "General Medicine"
                                // neither matches nor overwrites it.
                                if (topic_names.contains("Medicine")) {
                                    if (jsonObject.has("Medicine")) {
                                        jsonArrayMedicine = (jsonObject.get("Medicine").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicine, "");
                                    } else if (topic_names.contains("Medicine")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine")))).setList(new JsonArray(), "");
                                    }
                                }
                                // From Pediatrics onward this handler passes the subject name as
                                // setList's second argument, where the subjects above pass an
                                // empty string. The sort and Reset Sort paths pass an empty string
                                // for every subject.
                                if (topic_names.contains("Pediatrics")) {
                                    if (jsonObject.has("Pediatrics")) {
                                        jsonArrayPediatrics = (jsonObject.get("Pediatrics").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatrics, "Pediatrics");
                                    } else if (topic_names.contains("Pediatrics")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics")))).setList(new JsonArray(), "Pediatrics");
                                    }
                                }
                                // Psychiatry also passes its own name as the second argument, both
                                // when filled and when empty.
                                if (topic_names.contains("Psychiatry")) {
                                    if (jsonObject.has("Psychiatry")) {
                                        jsonArrayPsychiatry = (jsonObject.get("Psychiatry").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatry, "Psychiatry");
                                    } else if (topic_names.contains("Psychiatry")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry")))).setList(new JsonArray(), "Psychiatry");
                                    }
                                }
                                // Dermatology follows the same pattern and passes its name.
                                if (topic_names.contains("Dermatology")) {
                                    if (jsonObject.has("Dermatology")) {
                                        jsonArrayDermatology = (jsonObject.get("Dermatology").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatology, "Dermatology");
                                    } else if (topic_names.contains("Dermatology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology")))).setList(new JsonArray(), "Dermatology");
                                    }
                                }
                                // Surgery stores into the field that applyFilterAndSorting copies
                                // with its j-indexed loop.
                                if (topic_names.contains("Surgery")) {
                                    if (jsonObject.has("Surgery")) {
                                        jsonArraySurgery = (jsonObject.get("Surgery").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgery, "Surgery");
                                    } else if (topic_names.contains("Surgery")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery")))).setList(new JsonArray(), "Surgery");
                                    }
                                }
                                // Anesthesia passes its name as the second argument in both
                                // branches.
                                if (topic_names.contains("Anesthesia")) {
                                    if (jsonObject.has("Anesthesia")) {
                                        jsonArrayAnesthesia = (jsonObject.get("Anesthesia").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesia, "Anesthesia");
                                    } else if (topic_names.contains("Anesthesia")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia")))).setList(new JsonArray(), "Anesthesia");
                                    }
                                }
                                // Obstetrics Gynecology is used both as the response key and as
                                // the second argument, space included.
                                if (topic_names.contains("Obstetrics Gynecology")) {
                                    if (jsonObject.has("Obstetrics Gynecology")) {
                                        jsonArrayObstetricsGynecology = (jsonObject.get("Obstetrics Gynecology").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecology, "Obstetrics Gynecology");
                                    } else if (topic_names.contains("Obstetrics Gynecology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology")))).setList(new JsonArray(), "Obstetrics Gynecology");
                                    }
                                }
                                // The last subject in the object branch. After it, every listed
                                // subject has been given either the server's array or an empty
                                // one, unless an exception ended the handler early.
                                if (topic_names.contains("Radiology")) {
                                    if (jsonObject.has("Radiology")) {
                                        jsonArrayRadiology = (jsonObject.get("Radiology").getAsJsonArray());
                                        ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiology, "Radiology");
                                    } else if (topic_names.contains("Radiology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology")))).setList(new JsonArray(), "Radiology");
                                    }
                                }
                            } else if (baseModel.data.isJsonArray()) {
                                // When data is an array, only the empty case is handled: each
                                // listed subject gets an empty list. A non-empty array updates no
                                // page and no field. The jsonArray fields are not written in this
                                // branch.
                                if (baseModel.data.getAsJsonArray().size() == 0) {
                                    // Like the object branch, only subjects present in topic_names
                                    // are touched.
                                    if (topic_names.contains("Human Anatomy")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Human Physiology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Medical Biochemistry")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Medical Pathology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Pharmacology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Microbiology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("PSM")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("ENT")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Ophthalmology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Forensic Medicine")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Orthopaedics")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics")))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Medicine")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine")))).setList(new JsonArray(), "");
                                    }
                                    // As in the object branch, Pediatrics and the subjects after
                                    // it pass their own names as the second argument.
                                    if (topic_names.contains("Pediatrics")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics")))).setList(new JsonArray(), "Pediatrics");
                                    }
                                    if (topic_names.contains("Psychiatry")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry")))).setList(new JsonArray(), "Psychiatry");
                                    }
                                    if (topic_names.contains("Dermatology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology")))).setList(new JsonArray(), "Dermatology");
                                    }
                                    if (topic_names.contains("Surgery")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery")))).setList(new JsonArray(), "Surgery");
                                    }
                                    if (topic_names.contains("Anesthesia")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia")))).setList(new JsonArray(), "Anesthesia");
                                    }
                                    if (topic_names.contains("Obstetrics Gynecology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology")))).setList(new JsonArray(), "Obstetrics Gynecology");
                                    }
                                    // Radiology closes the empty-array case. No field is
                                    // reassigned, so the fields keep whatever they held before.
                                    if (topic_names.contains("Radiology")) {
                                        (((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology")))).setList(new JsonArray(), "Radiology");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Prints the trace of any failure in parsing or page updates. Pages
                        // updated before the failure keep their new lists.
                        e.printStackTrace();
                        // Same message as an error result, so the user cannot tell a network error
                        // from a bad response.
                        Toast.makeText(DownloadActivityV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while creating the dialog or calling NetworkClientVolley.post. The
            // progress dialog may already be on screen at that point, and this catch does not
            // dismiss it.
            e.printStackTrace();
        }
    }

    /**
     * Back closes an open navigation drawer instead of leaving the screen. The start drawer is
     * checked before the end drawer, and the default back action runs only when neither is open.
     */
    @Override
    public void onBackPressed() {
        try {
            // Start drawer first. If both drawers were open, one press closes only the start
            // drawer.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                // The end-side drawer is closed on a later press, or on the first press if it is
                // the only one open.
                drawer.closeDrawer(GravityCompat.END);
            } else {
                // With both drawers closed, the usual back behaviour runs.
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Catches the NullPointerException raised when drawer was never found. In that case
            // nothing happens on back.
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the first topic name equal to s, ignoring case, or -1 when there is
     * none. For topic_names ["Human Anatomy", "PSM"], getPosition("psm") returns 1 and
     * getPosition("ENT") returns -1. Callers guard with a case-sensitive contains(), so whenever
     * they call it a match exists.
     */
    private int getPosition(String s) {
        try {
            // Linear scan over topic_names in tab order.
            for (int i = 0; i < topic_names.size(); i++) {
                // The first match wins, so a name listed twice always resolves to its earlier
                // index.
                if (s.equalsIgnoreCase(topic_names.get(i))) return i;
            }
        } catch (Exception e) {
            // Reached only if s is null, which makes equalsIgnoreCase throw. The method then falls
            // through and returns -1.
            e.printStackTrace();
        }
        // The not-found result. Every caller in this class checks contains() first, so none of
        // them receives this value.
        return -1;
    }

    /**
     * Paints all four sort options as unselected, with the normal background and tab_color text.
     * It runs before an option is highlighted, so exactly one option, or none after Reset Sort,
     * looks selected.
     */
    public void resetSortSelection() {
        // Resource lookups are wrapped so that a missing drawable or color only prints a trace.
        try {
            // sortNameAscView is null until the first sheet is built, so a call before that does
            // nothing. The other three views are bound together with it in showSortDialog and are
            // assumed non-null.
            if (sortNameAscView != null) {
                // Backgrounds go back to sorting_normal on all four options.
                sortNameAscView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                sortNameDescView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                sortMostRecentView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                sortOldestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));

                // Text colours go back to tab_color, undoing the white text set when an option was
                // highlighted.
                sortNameAscView.setTextColor(getResources().getColor(R.color.tab_color));
                sortNameDescView.setTextColor(getResources().getColor(R.color.tab_color));
                sortMostRecentView.setTextColor(getResources().getColor(R.color.tab_color));
                sortOldestFirstView.setTextColor(getResources().getColor(R.color.tab_color));
            }
        } catch (Exception e) {
            // Prints the trace; any options not yet reset keep their previous look.
            e.printStackTrace();
        }
    }

    /**
     * Builds a new bottom sheet each time with only the sort section visible, highlights the
     * option matching sortOrder, and wires the reset and option handlers. The handlers change
     * sortOrder, update the pages through applyFilterAndSorting or the stored arrays, and dismiss
     * the sheet. All view fields are rebound to this sheet's views.
     */
    public void showSortDialog() {
        try {
            // A new sheet per call. Earlier sheets are not reused, and the option fields now point
            // at this sheet's views.
            dialog_sort = new BottomSheetDialog(DownloadActivityV2.this);
            // The shared filter-and-sort layout. This screen hides the filter and completion parts
            // below.
            dialog_sort.setContentView(R.layout.dialog_filter_and_sort);
            // Sets the window animation style through the window's attributes. getWindow() is
            // non-null here because the dialog has been constructed.
            dialog_sort.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            // The sort title row; tapping it re-shows the sort section.
            sortTitleLayout = (LinearLayout) dialog_sort.findViewById(R.id.ll_sort_title);

            // The section holding the four sort options.
            sortLayout = (LinearLayout) dialog_sort.findViewById(R.id.ll_sort);

            // The filter section and its title are looked up so the filter can be hidden.
            filterLayout = (LinearLayout) dialog_sort.findViewById(R.id.ll_filter);
            filterTitleLayout = (LinearLayout) dialog_sort.findViewById(R.id.ll_filter_title);

            // The filter section is hidden on every build, so only the sort options are available
            // here.
            filterLayout.setVisibility(View.GONE);


            // Binds the option fields to this sheet. resetSortSelection and the highlight code
            // below depend on these being set first.
            sortNameAscView = (TextView) dialog_sort.findViewById(R.id.tv_sort_name_asc);
            sortNameDescView = (TextView) dialog_sort.findViewById(R.id.tv_sort_name_desc);
            sortMostRecentView = (TextView) dialog_sort.findViewById(R.id.tv_sort_most_recent);
            sortOldestFirstView = (TextView) dialog_sort.findViewById(R.id.tv_sort_oldest_first);


            // The completion section is looked up only to be hidden.
            LinearLayout completionLayout = (LinearLayout) dialog_sort.findViewById(R.id.ll_completion);
            // Hidden, because this screen offers no completion-based options.
            completionLayout.setVisibility(View.GONE);

            // The reset control is relabelled for this screen.
            TextView resetSort = (TextView) dialog_sort.findViewById(R.id.tv_reset);
            // The text is set here in code rather than taken from the layout.
            resetSort.setText("Reset Sort");

            // Reset Sort restores every listed subject's page to the stored server-order array and
            // clears the current sort choice.
            resetSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Removes the highlight from all options on this sheet before it closes.
                        resetSortSelection();

                        // The empty value matches none of the four names. The next sheet therefore
                        // highlights nothing, and applyFilterAndSorting would take its
                        // unchanged-order branch.
                        sortOrder = "";

                        // Pushes the stored field arrays directly. Because sorting only reorders
                        // copies, these are still in the order getData stored them.
                        if (topic_names.contains("Human Anatomy")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomy, "");
                        }
                        if (topic_names.contains("Human Physiology")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiology, "");
                        }
                        if (topic_names.contains("Medical Biochemistry")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistry, "");
                        }
                        if (topic_names.contains("Medical Pathology")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathology, "");
                        }
                        if (topic_names.contains("Pharmacology")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacology, "");
                        }
                        if (topic_names.contains("Microbiology")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiology, "");
                        }
                        if (topic_names.contains("PSM")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSM, "");
                        }
                        if (topic_names.contains("ENT")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENT, "");
                        }
                        if (topic_names.contains("Ophthalmology")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmology, "");
                        }
                        if (topic_names.contains("Forensic Medicine")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicine, "");
                        }
                        if (topic_names.contains("Orthopaedics")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedics, "");
                        }
                        if (topic_names.contains("Medicine")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicine, "");
                        }
                        // Reset passes an empty second argument for Pediatrics and later subjects
                        // too, unlike getData's object branch, which passes their names.
                        if (topic_names.contains("Pediatrics")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatrics, "");
                        }
                        if (topic_names.contains("Psychiatry")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatry, "");
                        }
                        if (topic_names.contains("Dermatology")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatology, "");
                        }
                        if (topic_names.contains("Surgery")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgery, "");
                        }
                        if (topic_names.contains("Anesthesia")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesia, "");
                        }
                        if (topic_names.contains("Obstetrics Gynecology")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecology, "");
                        }
                        // Radiology is the last subject restored before the sheet closes.
                        if (topic_names.contains("Radiology")) {
                            ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiology, "");
                        }
                        // Dismissed only after all pages are updated. If an update throws, the
                        // catch below runs and the sheet stays open.
                        dialog_sort.dismiss();

                    } catch (Exception e) {
                        // Prints the trace, leaving the sheet open and the pages updated so far as
                        // they are.
                        e.printStackTrace();
                    }
                }
            });


            // Clears all four options before highlighting the current one, because the layout's
            // default look might not be the unselected style.
            resetSortSelection();
            // Highlights the option matching sortOrder, case-insensitively, with the selected
            // background and white text. After Reset Sort, sortOrder is "" and no option is
            // highlighted.
            if (sortOrder.equalsIgnoreCase("name_asc")) {
                sortNameAscView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortNameAscView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("name_desc")) {
                sortNameDescView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortNameDescView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("most_recent")) {
                // On the very first opening sortOrder is still "most_recent", so this option is
                // highlighted even though the lists are shown in server order.
                sortMostRecentView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortMostRecentView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("oldest_first")) {
                sortOldestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortOldestFirstView.setTextColor(getResources().getColor(R.color.white));
            }


            // The sort section is made visible explicitly. The filter section was hidden above.
            sortLayout.setVisibility(View.VISIBLE);
            // Tapping the sort title shows the sort section and hides the filter section again.
            // The filter title has no handler, so nothing switches the filter section back on.
            sortTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Shows the sort options; the next line keeps the filter section hidden.
                        sortLayout.setVisibility(View.VISIBLE);
                        filterLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Each option handler follows the same order: store the choice, clear the highlights,
            // mark this option, reorder every page, then close. sortOrder must be set before
            // applyFilterAndSorting, which reads it.
            sortNameAscView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded before the pages are reordered; the highlight in the next sheet
                    // also reads this value.
                    sortOrder = "name_asc";
                    // Clears both backgrounds and text colours on all four options.
                    resetSortSelection();
                    // Marks this option with the selected background. The text colour stays
                    // tab_color, unlike the white used when a sheet is opened.
                    sortNameAscView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    // Reorders every listed subject's page by ascending title.
                    applyFilterAndSorting();
                    // The sheet closes once applyFilterAndSorting returns. Its own catch means a
                    // sort failure does not keep the sheet open.
                    dialog_sort.dismiss();
                }
            });

            // Descending title order: applyFilterAndSorting sorts ascending and then reverses.
            sortNameDescView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "name_desc";
                    resetSortSelection();
                    sortNameDescView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // Newest first by created_at, with zero-dated entries placed last.
            sortMostRecentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "most_recent";
                    resetSortSelection();
                    sortMostRecentView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // Oldest first by created_at, also with zero-dated entries placed last.
            sortOldestFirstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "oldest_first";
                    resetSortSelection();
                    sortOldestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });


            // Shown only after every handler and highlight is in place.
            dialog_sort.show();
        } catch (Exception e) {
            // Any failure while building the sheet prints a trace, and the sheet is not shown.
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds every listed subject's page from its stored array in the order named by sortOrder.
     * Each subject's array is copied into a local list, reordered there, and repacked into a new
     * JsonArray for setList, so the fields stay in server order. One try covers the whole method,
     * so the first failure stops all subjects after it.
     */
    private void applyFilterAndSorting() {

        // A missing title or created_at, or an element that is not an object, throws somewhere
        // below. The pages already updated keep their new order and the rest keep their old one.
        try {
            tabLayout.getSelectedTabPosition();

            // Local lists of the same JsonObject references as the fields. Sorting them changes
            // only list order, never the stored arrays.
            List<JsonObject> jsonObjectListAnatomy = new ArrayList<>();
            List<JsonObject> jsonObjectListPhysiology = new ArrayList<>();
            List<JsonObject> jsonObjectListBiochemistry = new ArrayList<>();
            List<JsonObject> jsonObjectListPathology = new ArrayList<>();
            List<JsonObject> jsonObjectListMicrobiology = new ArrayList<>();
            List<JsonObject> jsonObjectListPharmacology = new ArrayList<>();
            List<JsonObject> jsonObjectListPSM = new ArrayList<>();
            List<JsonObject> jsonObjectListENT = new ArrayList<>();
            List<JsonObject> jsonObjectListOphthalmology = new ArrayList<>();
            List<JsonObject> jsonObjectListForensicMedicine = new ArrayList<>();
            List<JsonObject> jsonObjectListOrthopaedics = new ArrayList<>();
            List<JsonObject> jsonObjectListMedicine = new ArrayList<>();
            List<JsonObject> jsonObjectListPediatrics = new ArrayList<>();
            List<JsonObject> jsonObjectListPsychiatry = new ArrayList<>();
            List<JsonObject> jsonObjectListDermatology = new ArrayList<>();
            List<JsonObject> jsonObjectListSurgery = new ArrayList<>();
            List<JsonObject> jsonObjectListAnesthesia = new ArrayList<>();
            List<JsonObject> jsonObjectListObstetricsGynecology = new ArrayList<>();
            List<JsonObject> jsonObjectListRadiology = new ArrayList<>();
            // Copies all nineteen arrays for every sort choice, even subjects without a tab.
            // getAsJsonObject throws if any element of any array is not an object, which ends the
            // method before any page is updated.
            for (int i = 0; i < jsonArrayAnatomy.size(); i++) {
                jsonObjectListAnatomy.add(jsonArrayAnatomy.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayPhysiology.size(); i++) {
                jsonObjectListPhysiology.add(jsonArrayPhysiology.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayBiochemistry.size(); i++) {
                jsonObjectListBiochemistry.add(jsonArrayBiochemistry.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayPathology.size(); i++) {
                jsonObjectListPathology.add(jsonArrayPathology.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayMicrobiology.size(); i++) {
                jsonObjectListMicrobiology.add(jsonArrayMicrobiology.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayPharmacology.size(); i++) {
                jsonObjectListPharmacology.add(jsonArrayPharmacology.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayPSM.size(); i++) {
                jsonObjectListPSM.add(jsonArrayPSM.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayENT.size(); i++) {
                jsonObjectListENT.add(jsonArrayENT.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayOphthalmology.size(); i++) {
                jsonObjectListOphthalmology.add(jsonArrayOphthalmology.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayForensicMedicine.size(); i++) {
                jsonObjectListForensicMedicine.add(jsonArrayForensicMedicine.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayOrthopaedics.size(); i++) {
                jsonObjectListOrthopaedics.add(jsonArrayOrthopaedics.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayMedicine.size(); i++) {
                jsonObjectListMedicine.add(jsonArrayMedicine.get(i).getAsJsonObject());
            }
            // Pediatrics is copied the same way; its page is then fed from this list in whichever
            // branch runs.
            for (int i = 0; i < jsonArrayPediatrics.size(); i++) {
                jsonObjectListPediatrics.add(jsonArrayPediatrics.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayPsychiatry.size(); i++) {
                jsonObjectListPsychiatry.add(jsonArrayPsychiatry.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayDermatology.size(); i++) {
                jsonObjectListDermatology.add(jsonArrayDermatology.get(i).getAsJsonObject());
            }

            // These four loops use j as the index. The copies are the same as above.
            for (int j = 0; j < jsonArraySurgery.size(); j++) {
                jsonObjectListSurgery.add(jsonArraySurgery.get(j).getAsJsonObject());
            }
            for (int j = 0; j < jsonArrayAnesthesia.size(); j++) {
                jsonObjectListAnesthesia.add(jsonArrayAnesthesia.get(j).getAsJsonObject());
            }
            for (int j = 0; j < jsonArrayObstetricsGynecology.size(); j++) {
                jsonObjectListObstetricsGynecology.add(jsonArrayObstetricsGynecology.get(j).getAsJsonObject());
            }
            for (int j = 0; j < jsonArrayRadiology.size(); j++) {
                jsonObjectListRadiology.add(jsonArrayRadiology.get(j).getAsJsonObject());
            }

            // Ascending by title. String.compareTo compares UTF-16 code units, so the ordering is
            // case-sensitive and upper-case letters sort before lower-case ones.
            if (sortOrder.equalsIgnoreCase("name_asc")) {

                // For titles "Zinc", "apple", "Bone" the result is "Bone", "Zinc", "apple",
                // because 'B' and 'Z' have lower code units than 'a'.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray jsonArrayAnatomyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListAnatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            // get("title") returns null for an item without a title, and the
                            // getAsString call on it throws NullPointerException, which ends the
                            // method.
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    // The sorted references go into a new array. jsonArrayAnatomy itself keeps
                    // server order for Reset Sort.
                    for (int i = 0; i < jsonObjectListAnatomy.size(); i++) {
                        jsonArrayAnatomyTemp.add(jsonObjectListAnatomy.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomyTemp, "");
                }


                // Digits compare as characters, so "10 Heart" comes before "2 Lungs" because '1'
                // is less than '2'.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray jsonArrayPhysiologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPhysiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListPhysiology.size(); i++) {
                        jsonArrayPhysiologyTemp.add(jsonObjectListPhysiology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiologyTemp, "");
                }


                // Collections.sort is stable. Two items both titled "Enzymes" keep their server
                // order relative to each other.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray jsonArrayBiochemistryTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListBiochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListBiochemistry.size(); i++) {
                        jsonArrayBiochemistryTemp.add(jsonObjectListBiochemistry.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistryTemp, "");
                }
                // An empty stored array yields an empty sorted array, and the page still receives
                // a setList call.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray jsonArrayPathologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListPathology.size(); i++) {
                        jsonArrayPathologyTemp.add(jsonObjectListPathology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathologyTemp, "");
                }
                // Microbiology follows Pathology in this branch, matching the copy loops rather
                // than the tab order. Pages are still found by name.
                if (topic_names.contains("Microbiology")) {
                    JsonArray jsonArrayMicrobiologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListMicrobiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListMicrobiology.size(); i++) {
                        jsonArrayMicrobiologyTemp.add(jsonObjectListMicrobiology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiologyTemp, "");
                }
                // A title with a leading space, such as " Opioids", sorts ahead of all letters
                // because a space has a lower code unit.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray jsonArrayPharmacologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListPharmacology.size(); i++) {
                        jsonArrayPharmacologyTemp.add(jsonObjectListPharmacology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacologyTemp, "");
                }
                // PSM is sorted the same way; only the title field is read, so other fields such
                // as created_at do not need to be valid here.
                if (topic_names.contains("PSM")) {
                    JsonArray jsonArrayPSMTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPSM, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListPSM.size(); i++) {
                        jsonArrayPSMTemp.add(jsonObjectListPSM.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSMTemp, "");
                }
                // For ENT titles "ear", "Nose", "Throat" the order is "Nose", "Throat", "ear".
                if (topic_names.contains("ENT")) {
                    JsonArray jsonArrayENTTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListENT, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListENT.size(); i++) {
                        jsonArrayENTTemp.add(jsonObjectListENT.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENTTemp, "");
                }
                // Identical titles with different content stay in server order, since compareTo
                // returns 0 and the sort is stable.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray jsonArrayOphthalmologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListOphthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListOphthalmology.size(); i++) {
                        jsonArrayOphthalmologyTemp.add(jsonObjectListOphthalmology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmologyTemp, "");
                }
                // Forensic Medicine's sorted copy replaces only what the page shows. The field
                // stays in server order.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray jsonArrayForensicMedicineTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListForensicMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListForensicMedicine.size(); i++) {
                        jsonArrayForensicMedicineTemp.add(jsonObjectListForensicMedicine.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicineTemp, "");
                }

                // A title stored as a JSON number is read as its text by getAsString, so 12 and 3
                // compare as "12" and "3", and 12 comes first.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray jsonArrayOrthopaedicsTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListOrthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListOrthopaedics.size(); i++) {
                        jsonArrayOrthopaedicsTemp.add(jsonObjectListOrthopaedics.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedicsTemp, "");
                }
                // Medicine is sorted independently of every other subject; a failure here leaves
                // Pediatrics and the subjects after it unsorted.
                if (topic_names.contains("Medicine")) {
                    JsonArray jsonArrayMedicineTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListMedicine.size(); i++) {
                        jsonArrayMedicineTemp.add(jsonObjectListMedicine.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicineTemp, "");
                }
                // Pediatrics passes an empty second argument here, as every subject in the sort
                // paths does.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray jsonArrayPediatricsTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListPediatrics.size(); i++) {
                        jsonArrayPediatricsTemp.add(jsonObjectListPediatrics.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatricsTemp, "");
                }
                // Accented titles sort by code unit, so "Ängste" comes after "Zwang" because 'Ä'
                // has a higher code unit than 'Z'.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray jsonArrayPsychiatryTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPsychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListPsychiatry.size(); i++) {
                        jsonArrayPsychiatryTemp.add(jsonObjectListPsychiatry.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatryTemp, "");
                }
                // Dermatology's copy came from the i-indexed loop; Surgery and the three after it
                // were copied with j. The results are the same.
                if (topic_names.contains("Dermatology")) {
                    JsonArray jsonArrayDermatologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListDermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListDermatology.size(); i++) {
                        jsonArrayDermatologyTemp.add(jsonObjectListDermatology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatologyTemp, "");
                }
                // With titles "Suture", "amputation", "Biopsy" the page shows "Biopsy", "Suture",
                // "amputation".
                if (topic_names.contains("Surgery")) {
                    JsonArray jsonArraySurgeryTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListSurgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListSurgery.size(); i++) {
                        jsonArraySurgeryTemp.add(jsonObjectListSurgery.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgeryTemp, "");
                }
                // An Anesthesia item whose title is JSON null makes getAsString throw
                // UnsupportedOperationException, which stops the remaining subjects.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray jsonArrayAnesthesiaTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListAnesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListAnesthesia.size(); i++) {
                        jsonArrayAnesthesiaTemp.add(jsonObjectListAnesthesia.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesiaTemp, "");
                }
                // The title order for Obstetrics Gynecology uses the same case-sensitive rule as
                // every other subject.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray jsonArrayObstetricsGynecologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListObstetricsGynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListObstetricsGynecology.size(); i++) {
                        jsonArrayObstetricsGynecologyTemp.add(jsonObjectListObstetricsGynecology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecologyTemp, "");
                }
                // Radiology is the last subject in ascending order. With all subjects done, the
                // method returns to the option handler, which closes the sheet.
                if (topic_names.contains("Radiology")) {
                    JsonArray jsonArrayRadiologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListRadiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < jsonObjectListRadiology.size(); i++) {
                        jsonArrayRadiologyTemp.add(jsonObjectListRadiology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiologyTemp, "");
                }
            } else if (sortOrder.equalsIgnoreCase("name_desc")) {
                // Descending title order is built as ascending order followed by a reversal.
                // "apple", "Bone", "Zinc" sort to "Bone", "Zinc", "apple" and then reverse to
                // "apple", "Zinc", "Bone", so lower-case titles come first.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray jsonArrayAnatomyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListAnatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            // The same case-sensitive comparison as the ascending branch. Only the
                            // reversal below differs.
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    // Reversing the stable ascending result also reverses ties: two "Muscle" items
                    // that arrived A then B are shown as B then A.
                    Collections.reverse(jsonObjectListAnatomy);

                    // Repacks the reversed order into a new array; the stored Anatomy field is not
                    // reordered.
                    for (int i = 0; i < jsonObjectListAnatomy.size(); i++) {
                        jsonArrayAnatomyTemp.add(jsonObjectListAnatomy.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomyTemp, "");
                }


                // Physiology is reversed the same way; "10 Heart" now comes after "2 Lungs".
                if (topic_names.contains("Human Physiology")) {
                    JsonArray jsonArrayPhysiologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPhysiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListPhysiology);

                    for (int i = 0; i < jsonObjectListPhysiology.size(); i++) {
                        jsonArrayPhysiologyTemp.add(jsonObjectListPhysiology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiologyTemp, "");
                }


                // For Biochemistry titles "Lipids", "amino acids", "Enzymes" the page shows "amino
                // acids", "Lipids", "Enzymes".
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray jsonArrayBiochemistryTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListBiochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListBiochemistry);

                    for (int i = 0; i < jsonObjectListBiochemistry.size(); i++) {
                        jsonArrayBiochemistryTemp.add(jsonObjectListBiochemistry.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistryTemp, "");
                }
                // An empty list sorts and reverses to empty, and the page still receives an empty
                // array.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray jsonArrayPathologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListPathology);

                    for (int i = 0; i < jsonObjectListPathology.size(); i++) {
                        jsonArrayPathologyTemp.add(jsonObjectListPathology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathologyTemp, "");
                }
                // Microbiology's descending list is the exact reverse of its ascending list, ties
                // included.
                if (topic_names.contains("Microbiology")) {
                    JsonArray jsonArrayMicrobiologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListMicrobiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListMicrobiology);

                    for (int i = 0; i < jsonObjectListMicrobiology.size(); i++) {
                        jsonArrayMicrobiologyTemp.add(jsonObjectListMicrobiology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiologyTemp, "");
                }
                // Pharmacology titles with a leading space move to the end in this order, because
                // they sort first ascending.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray jsonArrayPharmacologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListPharmacology);

                    for (int i = 0; i < jsonObjectListPharmacology.size(); i++) {
                        jsonArrayPharmacologyTemp.add(jsonObjectListPharmacology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacologyTemp, "");
                }
                // PSM is reversed after sorting; nothing in this branch reads created_at.
                if (topic_names.contains("PSM")) {
                    JsonArray jsonArrayPSMTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPSM, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListPSM);

                    for (int i = 0; i < jsonObjectListPSM.size(); i++) {
                        jsonArrayPSMTemp.add(jsonObjectListPSM.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSMTemp, "");
                }
                // ENT "ear", "Nose", "Throat" comes out as "ear", "Throat", "Nose".
                if (topic_names.contains("ENT")) {
                    JsonArray jsonArrayENTTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListENT, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListENT);

                    for (int i = 0; i < jsonObjectListENT.size(); i++) {
                        jsonArrayENTTemp.add(jsonObjectListENT.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENTTemp, "");
                }
                // Ophthalmology's copy is reversed in place; the next sort starts again from the
                // stored server order.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray jsonArrayOphthalmologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListOphthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListOphthalmology);

                    for (int i = 0; i < jsonObjectListOphthalmology.size(); i++) {
                        jsonArrayOphthalmologyTemp.add(jsonObjectListOphthalmology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmologyTemp, "");
                }
                // Forensic Medicine ties also come out in reverse server order.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray jsonArrayForensicMedicineTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListForensicMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListForensicMedicine);

                    for (int i = 0; i < jsonObjectListForensicMedicine.size(); i++) {
                        jsonArrayForensicMedicineTemp.add(jsonObjectListForensicMedicine.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicineTemp, "");
                }

                // A numeric Orthopaedics title 3 now comes before 12, since "3" sorts after "12"
                // ascending.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray jsonArrayOrthopaedicsTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListOrthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListOrthopaedics);

                    for (int i = 0; i < jsonObjectListOrthopaedics.size(); i++) {
                        jsonArrayOrthopaedicsTemp.add(jsonObjectListOrthopaedics.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedicsTemp, "");
                }
                // Medicine is sorted and reversed independently; a missing title here ends the
                // method before Pediatrics.
                if (topic_names.contains("Medicine")) {
                    JsonArray jsonArrayMedicineTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListMedicine);

                    for (int i = 0; i < jsonObjectListMedicine.size(); i++) {
                        jsonArrayMedicineTemp.add(jsonObjectListMedicine.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicineTemp, "");
                }
                // Pediatrics receives its reversed copy with an empty second argument.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray jsonArrayPediatricsTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListPediatrics);

                    for (int i = 0; i < jsonObjectListPediatrics.size(); i++) {
                        jsonArrayPediatricsTemp.add(jsonObjectListPediatrics.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatricsTemp, "");
                }
                // Psychiatry with "Zwang" and "Ängste" shows "Ängste" first in this order.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray jsonArrayPsychiatryTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListPsychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListPsychiatry);

                    for (int i = 0; i < jsonObjectListPsychiatry.size(); i++) {
                        jsonArrayPsychiatryTemp.add(jsonObjectListPsychiatry.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatryTemp, "");
                }
                // Dermatology follows the same sort-then-reverse steps.
                if (topic_names.contains("Dermatology")) {
                    JsonArray jsonArrayDermatologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListDermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListDermatology);

                    for (int i = 0; i < jsonObjectListDermatology.size(); i++) {
                        jsonArrayDermatologyTemp.add(jsonObjectListDermatology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatologyTemp, "");
                }
                // Surgery "Suture", "amputation", "Biopsy" comes out as "amputation", "Suture",
                // "Biopsy".
                if (topic_names.contains("Surgery")) {
                    JsonArray jsonArraySurgeryTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListSurgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListSurgery);

                    for (int i = 0; i < jsonObjectListSurgery.size(); i++) {
                        jsonArraySurgeryTemp.add(jsonObjectListSurgery.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgeryTemp, "");
                }
                // Anesthesia's reversed copy goes to its page; the stored field is unchanged.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray jsonArrayAnesthesiaTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListAnesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListAnesthesia);

                    for (int i = 0; i < jsonObjectListAnesthesia.size(); i++) {
                        jsonArrayAnesthesiaTemp.add(jsonObjectListAnesthesia.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesiaTemp, "");
                }
                // Obstetrics Gynecology is reversed like the rest; its tab is found by name,
                // whatever its position.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray jsonArrayObstetricsGynecologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListObstetricsGynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListObstetricsGynecology);

                    for (int i = 0; i < jsonObjectListObstetricsGynecology.size(); i++) {
                        jsonArrayObstetricsGynecologyTemp.add(jsonObjectListObstetricsGynecology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecologyTemp, "");
                }
                // Radiology is the last subject in descending order.
                if (topic_names.contains("Radiology")) {
                    JsonArray jsonArrayRadiologyTemp = new JsonArray();
                    //Sort List
                    Collections.sort(jsonObjectListRadiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("title").getAsString().compareTo(jsonObject2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(jsonObjectListRadiology);

                    for (int i = 0; i < jsonObjectListRadiology.size(); i++) {
                        jsonArrayRadiologyTemp.add(jsonObjectListRadiology.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiologyTemp, "");
                }
            } else if (sortOrder.equalsIgnoreCase("most_recent")) {
                //Sort by most recent
                if (topic_names.contains("Human Anatomy")) {
                    // Newest first. For created_at values 300, 0, 100, 200, the dated items become
                    // [300, 100, 200] and the zero one is held aside. Sorting gives [100, 200,
                    // 300], reversing gives [300, 200, 100], and appending gives [300, 200, 100,
                    // 0].
                    JsonArray jsonArrayAnatomyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListAnatomy.size(); i++) {
                        // Partition step: entries whose created_at reads as zero go to list2, and
                        // the rest go to list. list2 is appended after the sort, so undated
                        // entries always sit at the end in server order, whichever direction is
                        // chosen. The zero test reads the full BigDecimal value, and the ordering
                        // uses the full BigInteger value.
                        if (jsonObjectListAnatomy.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListAnatomy.get(i));
                        } else {
                            list2.add(jsonObjectListAnatomy.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            // Compares created_at as whole numbers of any size. A value with a
                            // fractional part, such as "1.5", is not a valid BigInteger, so it
                            // throws and the method stops.
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    // Turns the ascending order into newest first. Equal timestamps end up in
                    // reverse server order.
                    Collections.reverse(list);
                    // The zero-dated items are added after the reversal, so the reversal never
                    // moves them; they keep their server order at the end.
                    list.addAll(list2);


                    // Repacks dated-then-undated items into a new array for the page.
                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayAnatomyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomyTemp, "");
                }



                // Physiology with created_at 50, 0, 0, 70 shows 70, 50, then the two zero items in
                // their original order.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray jsonArrayPhysiologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPhysiology.size(); i++) {
                        if (jsonObjectListPhysiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPhysiology.get(i));
                        } else {
                            list2.add(jsonObjectListPhysiology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPhysiologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiologyTemp, "");
                }


                // An item without created_at makes get return null, and getAsBigDecimal on it
                // throws before any sorting of this subject.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray jsonArrayBiochemistryTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListBiochemistry.size(); i++) {
                        if (jsonObjectListBiochemistry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListBiochemistry.get(i));
                        } else {
                            list2.add(jsonObjectListBiochemistry.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayBiochemistryTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistryTemp, "");
                }
                // When every item is zero-dated, list stays empty and the page shows the items in
                // server order.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray jsonArrayPathologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPathology.size(); i++) {
                        if (jsonObjectListPathology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPathology.get(i));
                        } else {
                            list2.add(jsonObjectListPathology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPathologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathologyTemp, "");
                }
                // Microbiology's dated items are ordered by the full integer value, so
                // 1000000000000 ranks above 999999999999.
                if (topic_names.contains("Microbiology")) {
                    JsonArray jsonArrayMicrobiologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListMicrobiology.size(); i++) {
                        if (jsonObjectListMicrobiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListMicrobiology.get(i));
                        } else {
                            list2.add(jsonObjectListMicrobiology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayMicrobiologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiologyTemp, "");
                }
                // Pharmacology with a single dated item simply places it before the zero-dated
                // ones.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray jsonArrayPharmacologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPharmacology.size(); i++) {
                        if (jsonObjectListPharmacology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPharmacology.get(i));
                        } else {
                            list2.add(jsonObjectListPharmacology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPharmacologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacologyTemp, "");
                }
                // For PSM, created_at 5, 5, 3 in that server order becomes 3, 5, 5 sorted and then
                // 5, 5, 3 reversed, with the two 5s swapped.
                if (topic_names.contains("PSM")) {
                    JsonArray jsonArrayPSMTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPSM.size(); i++) {
                        if (jsonObjectListPSM.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPSM.get(i));
                        } else {
                            list2.add(jsonObjectListPSM.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPSMTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSMTemp, "");
                }
                // ENT's zero-dated entries are tested with BigDecimal, so "0.0" counts as zero and
                // goes to the end.
                if (topic_names.contains("ENT")) {
                    JsonArray jsonArrayENTTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListENT.size(); i++) {
                        if (jsonObjectListENT.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListENT.get(i));
                        } else {
                            list2.add(jsonObjectListENT.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayENTTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENTTemp, "");
                }
                // Ophthalmology follows the same partition, sort, reverse and append steps.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray jsonArrayOphthalmologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListOphthalmology.size(); i++) {
                        if (jsonObjectListOphthalmology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListOphthalmology.get(i));
                        } else {
                            list2.add(jsonObjectListOphthalmology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayOphthalmologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmologyTemp, "");
                }
                // Forensic Medicine with created_at -10 and 20 shows 20 first, then -10. Negative
                // values are non-zero, so they are sorted with the dated items.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray jsonArrayForensicMedicineTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListForensicMedicine.size(); i++) {
                        if (jsonObjectListForensicMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListForensicMedicine.get(i));
                        } else {
                            list2.add(jsonObjectListForensicMedicine.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayForensicMedicineTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicineTemp, "");
                }

                // Orthopaedics is ordered newest first; its stored field keeps server order.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray jsonArrayOrthopaedicsTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListOrthopaedics.size(); i++) {
                        if (jsonObjectListOrthopaedics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListOrthopaedics.get(i));
                        } else {
                            list2.add(jsonObjectListOrthopaedics.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayOrthopaedicsTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedicsTemp, "");
                }
                // A failure in Medicine leaves Pediatrics and all later subjects showing their
                // previous lists.
                if (topic_names.contains("Medicine")) {
                    JsonArray jsonArrayMedicineTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListMedicine.size(); i++) {
                        if (jsonObjectListMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListMedicine.get(i));
                        } else {
                            list2.add(jsonObjectListMedicine.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayMedicineTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicineTemp, "");
                }
                // Pediatrics gets its newest-first array with an empty second argument.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray jsonArrayPediatricsTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPediatrics.size(); i++) {
                        if (jsonObjectListPediatrics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPediatrics.get(i));
                        } else {
                            list2.add(jsonObjectListPediatrics.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPediatricsTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatricsTemp, "");
                }
                // Psychiatry created_at given as the string "20" is parsed the same as the number
                // 20.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray jsonArrayPsychiatryTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPsychiatry.size(); i++) {
                        if (jsonObjectListPsychiatry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPsychiatry.get(i));
                        } else {
                            list2.add(jsonObjectListPsychiatry.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPsychiatryTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatryTemp, "");
                }
                // Dermatology, created_at 1, 0, 3 becomes 3, 1, 0.
                if (topic_names.contains("Dermatology")) {
                    JsonArray jsonArrayDermatologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListDermatology.size(); i++) {
                        if (jsonObjectListDermatology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListDermatology.get(i));
                        } else {
                            list2.add(jsonObjectListDermatology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayDermatologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatologyTemp, "");
                }
                // Surgery's list was copied with the j-indexed loop; the ordering steps are the
                // same.
                if (topic_names.contains("Surgery")) {
                    JsonArray jsonArraySurgeryTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListSurgery.size(); i++) {
                        if (jsonObjectListSurgery.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListSurgery.get(i));
                        } else {
                            list2.add(jsonObjectListSurgery.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArraySurgeryTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgeryTemp, "");
                }
                // Anesthesia's dated items are reversed; its zero-dated items are appended
                // unreversed.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray jsonArrayAnesthesiaTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListAnesthesia.size(); i++) {
                        if (jsonObjectListAnesthesia.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListAnesthesia.get(i));
                        } else {
                            list2.add(jsonObjectListAnesthesia.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayAnesthesiaTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesiaTemp, "");
                }
                // Obstetrics Gynecology is handled with the same newest-first steps.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray jsonArrayObstetricsGynecologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListObstetricsGynecology.size(); i++) {
                        if (jsonObjectListObstetricsGynecology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListObstetricsGynecology.get(i));
                        } else {
                            list2.add(jsonObjectListObstetricsGynecology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayObstetricsGynecologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecologyTemp, "");
                }
                // Radiology is the last subject in newest-first order.
                if (topic_names.contains("Radiology")) {
                    JsonArray jsonArrayRadiologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListRadiology.size(); i++) {
                        if (jsonObjectListRadiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListRadiology.get(i));
                        } else {
                            list2.add(jsonObjectListRadiology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(list);
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayRadiologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiologyTemp, "");
                }
            } else if (sortOrder.equalsIgnoreCase("oldest_first")) {
                // Oldest first is the same partition and sort without the reversal. For 300, 0,
                // 100, 200 the result is [100, 200, 300, 0], so zero-dated items still come last.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray jsonArrayAnatomyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListAnatomy.size(); i++) {
                        if (jsonObjectListAnatomy.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListAnatomy.get(i));
                        } else {
                            list2.add(jsonObjectListAnatomy.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            // Ascending by the full integer value; ties keep server order because
                            // the sort is stable.
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    // Zero-dated items are appended after the ascending dated items, in server
                    // order.
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayAnatomyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomyTemp, "");
                }



                // Physiology with created_at 70, 0, 50 shows 50, 70, 0.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray jsonArrayPhysiologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPhysiology.size(); i++) {
                        if (jsonObjectListPhysiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPhysiology.get(i));
                        } else {
                            list2.add(jsonObjectListPhysiology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPhysiologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiologyTemp, "");
                }
                // Medical Biochemistry is ordered by created_at only; titles play no part here.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray jsonArrayBiochemistryTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListBiochemistry.size(); i++) {
                        if (jsonObjectListBiochemistry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListBiochemistry.get(i));
                        } else {
                            list2.add(jsonObjectListBiochemistry.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayBiochemistryTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistryTemp, "");
                }
                // If every Pathology item is dated, list2 stays empty and the page shows a plain
                // ascending order.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray jsonArrayPathologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPathology.size(); i++) {
                        if (jsonObjectListPathology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPathology.get(i));
                        } else {
                            list2.add(jsonObjectListPathology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPathologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathologyTemp, "");
                }
                // Microbiology with -5 and 10 shows -5 first, because negative values sort below
                // positive ones.
                if (topic_names.contains("Microbiology")) {
                    JsonArray jsonArrayMicrobiologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListMicrobiology.size(); i++) {
                        if (jsonObjectListMicrobiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListMicrobiology.get(i));
                        } else {
                            list2.add(jsonObjectListMicrobiology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayMicrobiologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiologyTemp, "");
                }
                // Pharmacology equal timestamps keep server order here, unlike the newest-first
                // branch, which reverses them.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray jsonArrayPharmacologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPharmacology.size(); i++) {
                        if (jsonObjectListPharmacology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPharmacology.get(i));
                        } else {
                            list2.add(jsonObjectListPharmacology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPharmacologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacologyTemp, "");
                }
                // PSM 5, 5, 3 becomes 3, 5, 5, with the two 5s in server order.
                if (topic_names.contains("PSM")) {
                    JsonArray jsonArrayPSMTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPSM.size(); i++) {
                        if (jsonObjectListPSM.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPSM.get(i));
                        } else {
                            list2.add(jsonObjectListPSM.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPSMTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSMTemp, "");
                }
                // ENT "0.0" is treated as zero and placed last, as in the newest-first branch.
                if (topic_names.contains("ENT")) {
                    JsonArray jsonArrayENTTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListENT.size(); i++) {
                        if (jsonObjectListENT.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListENT.get(i));
                        } else {
                            list2.add(jsonObjectListENT.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayENTTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENTTemp, "");
                }
                // Ophthalmology follows the same steps; an item without created_at stops the
                // method here.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray jsonArrayOphthalmologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListOphthalmology.size(); i++) {
                        if (jsonObjectListOphthalmology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListOphthalmology.get(i));
                        } else {
                            list2.add(jsonObjectListOphthalmology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayOphthalmologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmologyTemp, "");
                }
                // Forensic Medicine's oldest-first copy goes to its page; the field keeps server
                // order.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray jsonArrayForensicMedicineTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListForensicMedicine.size(); i++) {
                        if (jsonObjectListForensicMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListForensicMedicine.get(i));
                        } else {
                            list2.add(jsonObjectListForensicMedicine.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayForensicMedicineTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicineTemp, "");
                }
                // Orthopaedics with one dated and two zero items shows the dated one first.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray jsonArrayOrthopaedicsTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListOrthopaedics.size(); i++) {
                        if (jsonObjectListOrthopaedics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListOrthopaedics.get(i));
                        } else {
                            list2.add(jsonObjectListOrthopaedics.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayOrthopaedicsTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedicsTemp, "");
                }
                // Medicine's ascending list goes to its page. An error here stops the subjects
                // after it.
                if (topic_names.contains("Medicine")) {
                    JsonArray jsonArrayMedicineTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListMedicine.size(); i++) {
                        if (jsonObjectListMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListMedicine.get(i));
                        } else {
                            list2.add(jsonObjectListMedicine.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayMedicineTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicineTemp, "");
                }
                // Pediatrics receives its oldest-first array with an empty second argument.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray jsonArrayPediatricsTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPediatrics.size(); i++) {
                        if (jsonObjectListPediatrics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPediatrics.get(i));
                        } else {
                            list2.add(jsonObjectListPediatrics.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPediatricsTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatricsTemp, "");
                }
                // Psychiatry with created_at 1.5 makes getAsBigInteger throw, and the remaining
                // subjects stay as they were.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray jsonArrayPsychiatryTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListPsychiatry.size(); i++) {
                        if (jsonObjectListPsychiatry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListPsychiatry.get(i));
                        } else {
                            list2.add(jsonObjectListPsychiatry.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayPsychiatryTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatryTemp, "");
                }
                // Dermatology 1, 0, 3 becomes 1, 3, 0.
                if (topic_names.contains("Dermatology")) {
                    JsonArray jsonArrayDermatologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListDermatology.size(); i++) {
                        if (jsonObjectListDermatology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListDermatology.get(i));
                        } else {
                            list2.add(jsonObjectListDermatology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayDermatologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatologyTemp, "");
                }
                // Surgery's list, copied with j, is ordered oldest first.
                if (topic_names.contains("Surgery")) {
                    JsonArray jsonArraySurgeryTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListSurgery.size(); i++) {
                        if (jsonObjectListSurgery.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListSurgery.get(i));
                        } else {
                            list2.add(jsonObjectListSurgery.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArraySurgeryTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgeryTemp, "");
                }
                // Anesthesia's zero-dated items end the list, as in every created_at order.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray jsonArrayAnesthesiaTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListAnesthesia.size(); i++) {
                        if (jsonObjectListAnesthesia.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListAnesthesia.get(i));
                        } else {
                            list2.add(jsonObjectListAnesthesia.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayAnesthesiaTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesiaTemp, "");
                }
                // Obstetrics Gynecology is ordered oldest first and found by name through
                // getPosition.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray jsonArrayObstetricsGynecologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListObstetricsGynecology.size(); i++) {
                        if (jsonObjectListObstetricsGynecology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListObstetricsGynecology.get(i));
                        } else {
                            list2.add(jsonObjectListObstetricsGynecology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayObstetricsGynecologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecologyTemp, "");
                }
                // Radiology is the last subject in oldest-first order.
                if (topic_names.contains("Radiology")) {
                    JsonArray jsonArrayRadiologyTemp = new JsonArray();
                    List<JsonObject> list = new ArrayList<JsonObject>();
                    List<JsonObject> list2 = new ArrayList<JsonObject>();

                    for (int i = 0; i < jsonObjectListRadiology.size(); i++) {
                        if (jsonObjectListRadiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(jsonObjectListRadiology.get(i));
                        } else {
                            list2.add(jsonObjectListRadiology.get(i));
                        }
                    }


                    //Sort List
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            return jsonObject1.get("created_at").getAsBigInteger().compareTo(jsonObject2.get("created_at").getAsBigInteger());
                        }
                    });
                    list.addAll(list2);


                    for (int i = 0; i < list.size(); i++) {
                        jsonArrayRadiologyTemp.add(list.get(i));
                    }
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiologyTemp, "");
                }
            } else {
                //No sort order: show lists as received
                if (topic_names.contains("Human Anatomy")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomy, "");
                }
                // This branch matches the Reset Sort handler: each stored field goes to its page
                // unchanged, with an empty second argument.
                if (topic_names.contains("Human Physiology")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiology, "");
                }
                if (topic_names.contains("Medical Biochemistry")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistry, "");
                }
                if (topic_names.contains("Medical Pathology")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathology, "");
                }
                if (topic_names.contains("Microbiology")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiology, "");
                }
                if (topic_names.contains("Pharmacology")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacology, "");
                }
                if (topic_names.contains("PSM")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSM, "");
                }
                if (topic_names.contains("ENT")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENT, "");
                }
                if (topic_names.contains("Ophthalmology")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmology, "");
                }
                if (topic_names.contains("Forensic Medicine")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicine, "");
                }
                if (topic_names.contains("Orthopaedics")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedics, "");
                }
                if (topic_names.contains("Medicine")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicine, "");
                }
                // Pediatrics also passes an empty string here, unlike getData's object branch.
                if (topic_names.contains("Pediatrics")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatrics, "");
                }
                if (topic_names.contains("Psychiatry")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatry, "");
                }
                if (topic_names.contains("Dermatology")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatology, "");
                }
                if (topic_names.contains("Surgery")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgery, "");
                }
                if (topic_names.contains("Anesthesia")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesia, "");
                }
                if (topic_names.contains("Obstetrics Gynecology")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecology, "");
                }
                // Radiology ends the unchanged-order branch.
                if (topic_names.contains("Radiology")) {
                    ((DownloadListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiology, "");
                }
            }
        } catch (Exception e) {
            // Prints the first failure. Pages updated before it keep their new order, and the
            // caller still dismisses the sheet.
            e.printStackTrace();
        }
    }
}
