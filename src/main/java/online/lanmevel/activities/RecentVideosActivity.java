/*
 * Shows recent videos in one swipeable tab per enabled subject, and lets the user reorder every
 * tab's list from a bottom-sheet sort menu. onCreate builds the tab strip from
 * HomeActivity.subjectList and then calls getData, which fetches all topics' videos in one
 * request, keeps each topic's array in its own field and pushes it to that topic's page through
 * setList. Choosing a sort option writes a key into sortOrder and calls applyFilterAndSorting,
 * which orders copies of those fields and pushes the copies. The stored fields therefore keep the
 * server order that Reset and unmatched keys fall back to. Pages are located by name through
 * getPosition, which indexes topic_names, the same list the adapter was built from.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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
import online.lanmevel.R;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.fragments.RecentVideosFragment;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CustomTextView;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that owns the topic pager, the sort bottom sheet and one stored video array per known
 * subject, and that receives taps on the header sort button through its own onClick.
 */
public class RecentVideosActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built from topic_names with TYPE_VIDEOS. Every push of a list goes through getItem(position)
     * and a direct cast to RecentVideosFragment, so a page of any other type throws
     * ClassCastException, which the surrounding catch prints.
     */
    private SelectTopicAdapter selectTopicAdapter;
    /**
     * Filled by setupWithViewPager in onCreate; its tabs then get the custom icon views built from
     * topic_names.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created in onCreate and read once there, for the settings JSON string that may hold the
     * enabled topic names.
     */
    BMPrefs bmPrefs;
    /**
     * sortButtonLabel is bound in onCreate. The eight sort option views are looked up again from
     * each new dialog in showSortDialog, so they are null until the menu has opened once, and
     * afterwards they refer to the most recently built sheet.
     */
    TextView sortPrimeFirstView,sortShortestFirstView,sortLongestFirstView,sortOldestFirstView,sortButtonLabel,sortSubsFirstView,sortMostRecentView,sortNameAscView,sortNameDescView;
    /**
     * Assigned in onCreate and read by onBackPressed to decide whether a back press closes a
     * drawer or leaves the screen.
     */
    private DrawerLayout drawer;
    /**
     * sortOrder starts empty, which both applyFilterAndSorting and showSortDialog treat as no
     * sort. The menu writes name_asc, name_desc, most_recent, oldest_first, longest_first,
     * shortest_first, prime_first or subs_first. filterValue starts null and is set to an empty
     * string only by the Reset handler.
     */
    String filterValue,sortOrder="";
    /**
     * Looked up from each new dialog in showSortDialog; the sort title click shows
     * sortOptionsLayout and hides filterLayout.
     */
    LinearLayout sortOptionsLayout,sortTitleLayout;
    /**
     * Hidden as soon as the sort sheet is built, and hidden again whenever the sort title is
     * tapped.
     */
    LinearLayout filterLayout;
    LinearLayout filterTitleLayout;
    /**
     * Declared alongside the dialog layouts; no shown code assigns or reads these two.
     */
    LinearLayout reverseIconLayout,sortLayout;
    /**
     * Replaced by a new BottomSheetDialog on every showSortDialog call; the reset and option
     * handlers dismiss whatever dialog this field holds when they run.
     */
    private BottomSheetDialog dialog_sort;
    /**
     * Header card made visible in onCreate; taps on it and on sortButtonLabel both open the sort
     * sheet.
     */
    CardView sortCard;
    /**
     * Enabled subject names in tab order, so an index into this list is a page position.
     * List.contains, used before every push, matches exact spelling, while getPosition ignores
     * case.
     */
    private ArrayList<String> topic_names=new ArrayList<>();
    /**
     * Videos of each topic exactly as the server sent them. Each starts as an empty JsonArray, so
     * a sort or reset before the response arrives pushes empty lists. getData replaces a field
     * only when the response object has that topic's key, and applyFilterAndSorting reorders
     * copies, so these keep the order received.
     */
    private JsonArray jsonArrayAnatomy=new JsonArray();
    private JsonArray jsonArrayPhysiology=new JsonArray();
    private JsonArray jsonArrayBiochemistry=new JsonArray();
    private JsonArray jsonArrayPathology=new JsonArray();
    private JsonArray jsonArrayMicrobiology=new JsonArray();
    private JsonArray jsonArrayPharmacology=new JsonArray();
    private JsonArray jsonArrayPSM=new JsonArray();
    private JsonArray jsonArrayENT=new JsonArray();
    private JsonArray jsonArrayOphthalmology=new JsonArray();
    private JsonArray jsonArrayForensicMedicine=new JsonArray();
    private JsonArray jsonArrayOrthopaedics=new JsonArray();
    /**
     * Holds only the videos under the exact key Medicine, separate from Forensic Medicine, which
     * has its own field.
     */
    private JsonArray jsonArrayMedicine=new JsonArray();
    /**
     * Pediatrics is the first topic for which getData passes the topic name, not an empty string,
     * as the second setList argument; every later topic in that method does the same.
     */
    private JsonArray jsonArrayPediatrics=new JsonArray();
    private JsonArray jsonArrayPsychiatry=new JsonArray();
    private JsonArray jsonArrayDermatology=new JsonArray();
    private JsonArray jsonArraySurgery=new JsonArray();
    private JsonArray jsonArrayAnesthesia=new JsonArray();
    private JsonArray jsonArrayObstetricsGynecology=new JsonArray();
    /**
     * Last of the nineteen per-topic arrays; each one is copied, sorted and pushed by its own
     * block in every sort branch.
     */
    private JsonArray jsonArrayRadiology=new JsonArray();

    /**
     * Closes at most one drawer per press, checking the start drawer before the end drawer. Only
     * when neither is open does the press reach BaseActivity's handling. Example: with both
     * drawers open, the first press closes the start drawer, the second closes the end drawer and
     * the third goes to the superclass.
     */
    @Override
    public void onBackPressed() {
        // Any exception here, such as drawer still being null because onCreate failed before
        // binding it, is printed, and the press is consumed without closing anything or leaving.
        try {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                // Reached only when both drawers are closed, so the screen is not left while a
                // drawer is still showing.
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The card and its label are both registered in onCreate, so a tap on either opens the sort
     * sheet; any other view that routes here is ignored.
     */
    @Override
    public void onClick(View v) {
        try {
            // Compares references, so only these two exact view instances from the current layout
            // match.
            if (v == sortCard || v == sortButtonLabel) {
                showSortDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tab pager before requesting data, because getData's callback pushes lists into
     * the adapter's fragments and needs selectTopicAdapter and topic_names ready. Each stage has
     * its own try, so a tab-decoration failure still lets the request run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be set before any findViewById call below; each lookup depends on
            // it.
            setContentView(R.layout.activity_recent_videos);


            // Needed before the settings block reads the stored settings string.
            bmPrefs = new BMPrefs(this);

            // The settings string holds a data object with the literal key setting.topics_names,
            // where the dot is part of the name and not a path. Its value is a JSON array stored
            // as text; backslashes are stripped so an escaped form such as [{\"name\":...}]
            // parses. A parse error is printed, and the names added before it stay.
            try {
                if (bmPrefs.getSettings() != null) {
                    JSONObject topicsObj = new JSONObject(bmPrefs.getSettings());
                    // isNull is true both when data is missing and when it is JSON null, so either
                    // case skips the topic parse.
                    if (!topicsObj.isNull("data")) {
                        topicsObj = topicsObj.getJSONObject("data");
                        if (!topicsObj.isNull("setting.topics_names")) {
                            // Removing every backslash also removes any that were part of the
                            // names themselves, so a name containing one is read without it.
                            JSONArray jsonArray = new JSONArray(topicsObj.getString("setting.topics_names").replace("\\", ""));
                            topic_names = new ArrayList<>();
                            // Entries are kept in their settings order, and duplicates are added
                            // again. An entry without enabled or name throws and ends the loop
                            // through the catch below, keeping the names added so far.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (jsonArray.getJSONObject(i).getString("enabled").equalsIgnoreCase("y")) {
                                    // Only entries whose enabled value equals y in any case, so Y
                                    // or y, are added; every other value drops the topic.
                                    topic_names.add(jsonArray.getJSONObject(i).getString("name"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The subject list loaded by HomeActivity replaces the topics read from settings
            topic_names = new ArrayList<>();
            // Each element of HomeActivity.subjectList is read with getAsString, so it must be a
            // JSON primitive, because an object element throws. The order of this list becomes the
            // tab order, the adapter's page order and the index that getPosition returns.
            for (int i = 0; i < HomeActivity.subjectList.size(); i++) {
                topic_names.add(HomeActivity.subjectList.get(i).getAsString());
            }
            // The header's label and card serve as the sort button: the label gets the Sort text
            // and a sort icon to its left.
            sortButtonLabel = (TextView) findViewById(R.id.tv_add_event);
            sortButtonLabel.setText("Sort");
            // The icon goes in the start slot; the zeros leave the top, end and bottom slots
            // empty.
            sortButtonLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_amount_down_solid, 0, 0, 0);
            // setCompoundDrawablePadding takes pixels, so the gap between icon and text is 10 px
            // on every screen density.
            sortButtonLabel.setCompoundDrawablePadding(10);
            sortCard = (CardView) findViewById(R.id.card_add_event);
            // Made visible before the listeners are attached, so the button can be tapped as soon
            // as the screen draws.
            sortCard.setVisibility(View.VISIBLE);

            sortCard.setOnClickListener(this);
            sortButtonLabel.setOnClickListener(this);
            setUpNavigation(this);

            // Bound after the sort button, so a failure in the lookups above leaves drawer null
            // for onBackPressed.
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            viewPager = (ViewPager) findViewById(R.id.viewPager);
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);

            // The adapter receives topic_names after its final assignment above, so the page order
            // matches the order getPosition searches.
            selectTopicAdapter = new SelectTopicAdapter(getSupportFragmentManager(), SelectTopicAdapter.TYPE_VIDEOS, topic_names);
            viewPager.setAdapter(selectTopicAdapter);
            // Fewer than four tabs fill the width with fixed tabs; four or more scroll. Example:
            // three enabled topics give MODE_FIXED, four give MODE_SCROLLABLE.
            if (topic_names.size() < 4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            // setupWithViewPager creates the tabs from the adapter's pages, so the custom views
            // below can only be set after this call.
            tabLayout.setupWithViewPager(viewPager);
            // A limit equal to the topic count keeps every page on each side of the current one
            // alive, so all tabs' fragments stay attached while lists are pushed to them. Example:
            // with 5 topics the limit is 5, which covers all of them from any tab.
            viewPager.setOffscreenPageLimit(topic_names.size());

            try {
                // Gives each tab an icon and title by matching its name; a name with no match
                // keeps customtab_v2's default icon and text.
                for (int i = 0; i < topic_names.size(); i++) {
                    // Inflated without a parent, because setCustomView attaches the view to the
                    // tab afterwards.
                    View tab_view = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                    // The title view in customtab_v2 is a CustomTextView; it is used here only
                    // through the TextView methods.
                    TextView tabTitle = (CustomTextView) tab_view.findViewById(R.id.txtTab);
                    // Matching ignores case, so human anatomy also matches. Two-word subjects
                    // break onto two lines through \n to keep tabs narrow.
                    if (topic_names.get(i).equalsIgnoreCase("Human Anatomy")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_anatomy_color);
                        tabTitle.setText("Human\nAnatomy");
                    }
                    // Each check is a separate if, not else-if, so a name is compared against
                    // every subject, and only a matching one changes the icon and title.
                    if (topic_names.get(i).equalsIgnoreCase("Human Physiology")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_physiology_color);
                        tabTitle.setText("Human\nPhysiology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Medical Biochemistry")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_biochemistry_color);
                        tabTitle.setText("Medical\nBiochemistry");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Medical Pathology")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_pathology_color);
                        tabTitle.setText("Medical\nPathology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Pharmacology")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.pharmacology_color);
                        tabTitle.setText("Pharmacology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Microbiology")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.microbiology_color);
                        tabTitle.setText("Microbiology");
                    }
                    // PSM gets the drawable named forensic_medicine_color, and its title keeps the
                    // same short text.
                    if (topic_names.get(i).equalsIgnoreCase("PSM")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine_color);
                        tabTitle.setText("PSM");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("ENT")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.ent);
                        tabTitle.setText("ENT");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Ophthalmology")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.ophthalmology);
                        tabTitle.setText("Ophthalmology");
                    }

                    // Forensic Medicine uses the plain forensic_medicine drawable, not the _color
                    // one that the earlier subjects use.
                    if (topic_names.get(i).equalsIgnoreCase("Forensic Medicine")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine);
                        tabTitle.setText("Forensic\nMedicine");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Orthopaedics")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.orthopaedics);
                        tabTitle.setText("Orthopaedics");
                    }

                    // Matches only the exact name Medicine in any case; Forensic Medicine is a
                    // different string and is handled above.
                    if (topic_names.get(i).equalsIgnoreCase("Medicine")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        tabTitle.setText("Medicine");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Medicine")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        tabTitle.setText("Medicine");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Pediatrics")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.pediatrics);
                        tabTitle.setText("Pediatrics");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Psychiatry")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.psychiatry);
                        tabTitle.setText("Psychiatry");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Dermatology")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.dermatology);
                        tabTitle.setText("Dermatology");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Surgery")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.surgery);
                        tabTitle.setText("Surgery");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Anesthesia")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.anesthesia);
                        tabTitle.setText("Anesthesia");
                    }

                    // The subject list spells this name with a space and no ampersand; any other
                    // spelling keeps the default tab look.
                    if (topic_names.get(i).equalsIgnoreCase("Obstetrics Gynecology")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.obstetrics_gynecology);
                        tabTitle.setText("Obstetrics\nGynecology");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Radiology")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.radiology);
                        tabTitle.setText("Radiology");
                    }

                    // Tab i is assumed to belong to topic_names.get(i). If getTabAt returns null,
                    // the call throws and the catch below skips the remaining tabs, which keep
                    // their default look.
                    tabLayout.getTabAt(i).setCustomView(tab_view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Started last, once the adapter and tabs exist, since its callback writes into both.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every enabled tab's list in the order named by sortOrder. All nineteen stored
     * arrays are first copied into Lists. Then exactly one branch runs: each topic block sorts its
     * copy, moves it into a new JsonArray and passes it to that topic's fragment with an empty
     * second argument. Any exception ends the method through the outer catch, leaving the tabs
     * after the failing topic in their previous order.
     */
    private void applyFilterAndSorting() {
        try {

            tabLayout.getSelectedTabPosition();

            //anatomy
            List<JsonObject> listAnatomy = new ArrayList<>();
            // Copied into a List because Collections.sort works on Lists, and JsonArray is not
            // one. Sorting the copy leaves jsonArrayAnatomy in server order for Reset and the
            // default branch. getAsJsonObject throws on a non-object element, and since every copy
            // happens before any push, such an element stops all tabs from updating.
            for (int i = 0; i < jsonArrayAnatomy.size(); i++) {
                JsonObject jsonObject = jsonArrayAnatomy.get(i).getAsJsonObject();
                listAnatomy.add(jsonObject);
            }

            //physiology
            List<JsonObject> listPhysiology = new ArrayList<>();
            // An empty physiology array gives an empty list; every branch then sorts nothing and
            // pushes an empty JsonArray to that tab.
            for (int i = 0; i < jsonArrayPhysiology.size(); i++) {
                JsonObject jsonObject = jsonArrayPhysiology.get(i).getAsJsonObject();
                listPhysiology.add(jsonObject);
            }

            //biochemistry
            List<JsonObject> listBiochemistry = new ArrayList<>();
            // The list holds the same JsonObject instances as the array; only their order changes,
            // and nothing here edits the items.
            for (int i = 0; i < jsonArrayBiochemistry.size(); i++) {
                JsonObject jsonObject = jsonArrayBiochemistry.get(i).getAsJsonObject();
                listBiochemistry.add(jsonObject);
            }

            //pathology
            List<JsonObject> listPathology = new ArrayList<>();
            // All nineteen copies are built on every call, even when sortOrder matches no branch
            // and the final else pushes the stored arrays themselves.
            for (int i = 0; i < jsonArrayPathology.size(); i++) {
                JsonObject jsonObject = jsonArrayPathology.get(i).getAsJsonObject();
                listPathology.add(jsonObject);
            }

            //microbiology
            List<JsonObject> listMicrobiology = new ArrayList<>();
            // The copy is remade on each call, so sorting never builds on a previous sort; it
            // always starts from server order.
            for (int i = 0; i < jsonArrayMicrobiology.size(); i++) {
                JsonObject jsonObject = jsonArrayMicrobiology.get(i).getAsJsonObject();
                listMicrobiology.add(jsonObject);
            }
            //pharmacology
            List<JsonObject> listPharmacology = new ArrayList<>();
            // Indexes run from 0 to size minus one, so the list keeps exactly the array's elements
            // in the array's order.
            for (int i = 0; i < jsonArrayPharmacology.size(); i++) {
                JsonObject jsonObject = jsonArrayPharmacology.get(i).getAsJsonObject();
                listPharmacology.add(jsonObject);
            }
            //PSM
            List<JsonObject> listPSM = new ArrayList<>();
            // Built even when PSM is not enabled; its blocks below are then skipped and the copy
            // goes unused.
            for (int i = 0; i < jsonArrayPSM.size(); i++) {
                JsonObject jsonObject = jsonArrayPSM.get(i).getAsJsonObject();
                listPSM.add(jsonObject);
            }
            //ENT
            List<JsonObject> listENT = new ArrayList<>();
            for (int i = 0; i < jsonArrayENT.size(); i++) {
                JsonObject jsonObject = jsonArrayENT.get(i).getAsJsonObject();
                listENT.add(jsonObject);
            }
            //Ophthalmology
            List<JsonObject> listOphthalmology = new ArrayList<>();
            for (int i = 0; i < jsonArrayOphthalmology.size(); i++) {
                JsonObject jsonObject = jsonArrayOphthalmology.get(i).getAsJsonObject();
                listOphthalmology.add(jsonObject);
            }
            //ForensicMedicine
            List<JsonObject> listForensicMedicine = new ArrayList<>();
            for (int i = 0; i < jsonArrayForensicMedicine.size(); i++) {
                JsonObject jsonObject = jsonArrayForensicMedicine.get(i).getAsJsonObject();
                listForensicMedicine.add(jsonObject);
            }
            //Orthopaedics
            List<JsonObject> listOrthopaedics = new ArrayList<>();
            // Each copy is a new ArrayList, so the Collections.reverse calls in some branches
            // change only this list, never the stored array.
            for (int i = 0; i < jsonArrayOrthopaedics.size(); i++) {
                JsonObject jsonObject = jsonArrayOrthopaedics.get(i).getAsJsonObject();
                listOrthopaedics.add(jsonObject);
            }
            //Medicine
            List<JsonObject> listMedicine = new ArrayList<>();
            // Medicine's copy holds only items from its own key; Forensic Medicine items are in
            // listForensicMedicine.
            for (int i = 0; i < jsonArrayMedicine.size(); i++) {
                JsonObject jsonObject = jsonArrayMedicine.get(i).getAsJsonObject();
                listMedicine.add(jsonObject);
            }
            //Pediatrics
            List<JsonObject> listPediatrics = new ArrayList<>();
            for (int i = 0; i < jsonArrayPediatrics.size(); i++) {
                JsonObject jsonObject = jsonArrayPediatrics.get(i).getAsJsonObject();
                listPediatrics.add(jsonObject);
            }
            //Psychiatry
            List<JsonObject> listPsychiatry = new ArrayList<>();
            for (int i = 0; i < jsonArrayPsychiatry.size(); i++) {
                JsonObject jsonObject = jsonArrayPsychiatry.get(i).getAsJsonObject();
                listPsychiatry.add(jsonObject);
            }
            //Dermatology
            List<JsonObject> listDermatology = new ArrayList<>();
            for (int i = 0; i < jsonArrayDermatology.size(); i++) {
                JsonObject jsonObject = jsonArrayDermatology.get(i).getAsJsonObject();
                listDermatology.add(jsonObject);
            }
            //Surgery
            List<JsonObject> listSurgery = new ArrayList<>();
            // Lists are local to this call and dropped at its end; the fragments get the new
            // JsonArrays built from them.
            for (int i = 0; i < jsonArraySurgery.size(); i++) {
                JsonObject jsonObject = jsonArraySurgery.get(i).getAsJsonObject();
                listSurgery.add(jsonObject);
            }
            //Anesthesia
            List<JsonObject> listAnesthesia = new ArrayList<>();
            for (int i = 0; i < jsonArrayAnesthesia.size(); i++) {
                JsonObject jsonObject = jsonArrayAnesthesia.get(i).getAsJsonObject();
                listAnesthesia.add(jsonObject);
            }
            //ObstetricsGynecology
            List<JsonObject> listObstetricsGynecology = new ArrayList<>();
            for (int i = 0; i < jsonArrayObstetricsGynecology.size(); i++) {
                JsonObject jsonObject = jsonArrayObstetricsGynecology.get(i).getAsJsonObject();
                listObstetricsGynecology.add(jsonObject);
            }
            //Radiology
            List<JsonObject> listRadiology = new ArrayList<>();
            // The last copy; after this, sortOrder picks one branch to order and push all enabled
            // topics.
            for (int i = 0; i < jsonArrayRadiology.size(); i++) {
                JsonObject jsonObject = jsonArrayRadiology.get(i).getAsJsonObject();
                listRadiology.add(jsonObject);
            }



            // sortOrder is tested against each key in turn, ignoring case, so NAME_ASC also
            // matches; exactly one branch runs per call.
            if(sortOrder.equalsIgnoreCase("name_asc")){

                // A block runs only when topic_names holds this exact spelling, because
                // List.contains uses equals; getPosition then finds that same entry, so the -1
                // result never reaches getItem here.
                if(topic_names.contains("Human Anatomy")){
                    JsonArray sortedJsonArray = new JsonArray();
                    // Collections.sort is stable, so videos with identical titles keep their
                    // server order in this ascending branch.
                    Collections.sort(listAnatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            // String.compareTo orders by UTF-16 code units, so every uppercase
                            // initial sorts before every lowercase one: Zygoma precedes arteries,
                            // as Z is 90 and a is 97. A video without title makes get return null,
                            // and the resulting NullPointerException aborts this topic and all
                            // later ones.
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    // The sorted list is copied into a fresh JsonArray, so the fragment gets a new
                    // array and jsonArrayAnatomy keeps server order.
                    for (int i = 0; i < listAnatomy.size(); i++) {
                        sortedJsonArray.add(listAnatomy.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(sortedJsonArray,"");
                }

                // Same title ordering for physiology. Example: Nerve, action potential and Muscle
                // come out as Muscle, Nerve, action potential, because M is 77, N is 78 and
                // lowercase a is 97.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPhysiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            // Titles are compared only as strings; no locale, collation or
                            // trimming applies.
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listPhysiology.size(); i++) {
                        sortedJsonArray.add(listPhysiology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(sortedJsonArray,"");
                }

                // Digits sort before letters. Example: 2 Enzymes, whose first code is 50, precedes
                // Amino acids, whose first code is 65.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listBiochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listBiochemistry.size(); i++) {
                        sortedJsonArray.add(listBiochemistry.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(sortedJsonArray,"");
                }

                // A numeric title still sorts, since getAsString returns its text, but it sorts as
                // text: 10 comes before 9 because the character 1 is lower than 9.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listPathology.size(); i++) {
                        sortedJsonArray.add(listPathology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(sortedJsonArray,"");
                }

                // A shorter title that is a prefix of a longer one comes first. Example: Virus
                // precedes Viruses.
                if (topic_names.contains("Microbiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listMicrobiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listMicrobiology.size(); i++) {
                        sortedJsonArray.add(listMicrobiology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(sortedJsonArray,"");
                }
                // Topics are processed in this fixed order. If a pharmacology item lacks a title,
                // the exception skips PSM through Radiology, which keep whatever order they showed
                // before.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listPharmacology.size(); i++) {
                        sortedJsonArray.add(listPharmacology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(sortedJsonArray,"");
                }
                // Enabled only if the subject list spells it exactly PSM; a lowercase psm would
                // skip this block, although getPosition itself ignores case.
                if (topic_names.contains("PSM")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPSM, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listPSM.size(); i++) {
                        sortedJsonArray.add(listPSM.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(sortedJsonArray,"");
                }
                // Leading spaces count as characters. Example: a title beginning with a space
                // sorts before Ear, as a space is code 32.
                if (topic_names.contains("ENT")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listENT, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listENT.size(); i++) {
                        sortedJsonArray.add(listENT.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(sortedJsonArray,"");
                }
                // Accented initials compare by code unit too, so a title starting with É, code
                // 201, sorts after every unaccented title.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listOphthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listOphthalmology.size(); i++) {
                        sortedJsonArray.add(listOphthalmology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(sortedJsonArray,"");
                }
                // With no reverse in this branch, equal titles stay in received order; the
                // descending branch below flips them.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listForensicMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listForensicMedicine.size(); i++) {
                        sortedJsonArray.add(listForensicMedicine.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(sortedJsonArray,"");
                }
                // For an empty list the sort and the copy loop do nothing, and the empty JsonArray
                // pushed still replaces what the tab showed.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listOrthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listOrthopaedics.size(); i++) {
                        sortedJsonArray.add(listOrthopaedics.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(sortedJsonArray,"");
                }
                // Only the tab named exactly Medicine is refreshed; its comparator sees only items
                // from jsonArrayMedicine.
                if (topic_names.contains("Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listMedicine.size(); i++) {
                        sortedJsonArray.add(listMedicine.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(sortedJsonArray,"");
                }
                // Every setList call in this method passes an empty second argument, for
                // Pediatrics as well, unlike the topic name getData passes for it.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listPediatrics.size(); i++) {
                        sortedJsonArray.add(listPediatrics.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(sortedJsonArray,"");
                }
                // The whole branch runs inside the option's click, before the dialog is dismissed,
                // so long lists delay the dismissal.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPsychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listPsychiatry.size(); i++) {
                        sortedJsonArray.add(listPsychiatry.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(sortedJsonArray,"");
                }
                // Example: Acne, Vitiligo and eczema come out as Acne, Vitiligo, eczema, with the
                // lowercase title last.
                if (topic_names.contains("Dermatology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listDermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listDermatology.size(); i++) {
                        sortedJsonArray.add(listDermatology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(sortedJsonArray,"");
                }
                // Duplicate items, such as the same video listed twice, are both kept and end up
                // side by side.
                if (topic_names.contains("Surgery")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listSurgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listSurgery.size(); i++) {
                        sortedJsonArray.add(listSurgery.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(sortedJsonArray,"");
                }
                // One sorted array is built per call; a second tap on the same option sorts a
                // fresh copy again and gives the same result.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listAnesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listAnesthesia.size(); i++) {
                        sortedJsonArray.add(listAnesthesia.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(sortedJsonArray,"");
                }

                // Braces and spacing differ from the blocks above, but the steps are the same:
                // sort by title, copy into a new array, push to the tab found by this name.
                if(topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listObstetricsGynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listObstetricsGynecology.size(); i++) {
                        sortedJsonArray.add(listObstetricsGynecology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(sortedJsonArray,"");
                }

                // The final ascending block; when Radiology is not enabled, nothing more happens
                // in this branch.
                if (topic_names.contains("Radiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listRadiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < listRadiology.size(); i++) {
                        sortedJsonArray.add(listRadiology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(sortedJsonArray,"");
                }


            }else if(sortOrder.equalsIgnoreCase("name_desc")){
                // Descending title order is made by sorting ascending and then reversing. The
                // reverse also flips videos with equal titles, so two items both titled Intro
                // appear opposite to their server order.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listAnatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    // Example: Bones, arteries and Cells sort to Bones, Cells, arteries and
                    // reverse to arteries, Cells, Bones, so lowercase-initial titles lead this
                    // order.
                    Collections.reverse(listAnatomy);
                    // The copy loop runs after the reverse, so the new JsonArray receives the
                    // descending order.
                    for (int i = 0; i < listAnatomy.size(); i++) {
                        sortedJsonArray.add(listAnatomy.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(sortedJsonArray,"");
                }

                // Physiology follows the same sort-then-reverse steps; a single-item list comes
                // out unchanged.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPhysiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    // Reversing the copy does not touch jsonArrayPhysiology, so Reset can still
                    // restore server order.
                    Collections.reverse(listPhysiology);
                    for (int i = 0; i < listPhysiology.size(); i++) {
                        sortedJsonArray.add(listPhysiology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(sortedJsonArray,"");
                }

                // Example: Amino acids and 2 Enzymes sort to 2 Enzymes, Amino acids and reverse to
                // Amino acids, 2 Enzymes, so numeric initials fall to the end here.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listBiochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listBiochemistry);
                    for (int i = 0; i < listBiochemistry.size(); i++) {
                        sortedJsonArray.add(listBiochemistry.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(sortedJsonArray,"");
                }

                // A missing title throws during the sort, before the reverse, and ends the method
                // without updating pathology or any later topic.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listPathology);
                    for (int i = 0; i < listPathology.size(); i++) {
                        sortedJsonArray.add(listPathology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(sortedJsonArray,"");
                }

                // Example: Virus and Viruses reverse to Viruses, Virus, so the longer title leads
                // when one is a prefix of the other.
                if (topic_names.contains("Microbiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listMicrobiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listMicrobiology);
                    for (int i = 0; i < listMicrobiology.size(); i++) {
                        sortedJsonArray.add(listMicrobiology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(sortedJsonArray,"");
                }
                // Pharmacology uses the same comparator as the ascending branch; only the
                // following reverse changes the direction.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listPharmacology);
                    for (int i = 0; i < listPharmacology.size(); i++) {
                        sortedJsonArray.add(listPharmacology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(sortedJsonArray,"");
                }
                // PSM is reached only after every earlier enabled topic has sorted without an
                // exception.
                if (topic_names.contains("PSM")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPSM, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listPSM);
                    for (int i = 0; i < listPSM.size(); i++) {
                        sortedJsonArray.add(listPSM.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(sortedJsonArray,"");
                }
                // Example: a space-prefixed title sorts first ascending and therefore ends up last
                // after the reverse.
                if (topic_names.contains("ENT")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listENT, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listENT);
                    for (int i = 0; i < listENT.size(); i++) {
                        sortedJsonArray.add(listENT.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(sortedJsonArray,"");
                }
                // An empty ophthalmology list survives both sort and reverse as empty and clears
                // that tab.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listOphthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listOphthalmology);
                    for (int i = 0; i < listOphthalmology.size(); i++) {
                        sortedJsonArray.add(listOphthalmology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(sortedJsonArray,"");
                }
                // Example: Autopsy, Toxicology and ballistics come out as ballistics, Toxicology,
                // Autopsy.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listForensicMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listForensicMedicine);
                    for (int i = 0; i < listForensicMedicine.size(); i++) {
                        sortedJsonArray.add(listForensicMedicine.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(sortedJsonArray,"");
                }
                // Each block sorts only its own topic's copy; no list here holds items from two
                // topics.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listOrthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listOrthopaedics);
                    for (int i = 0; i < listOrthopaedics.size(); i++) {
                        sortedJsonArray.add(listOrthopaedics.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(sortedJsonArray,"");
                }
                // Reaches only the tab whose name equals Medicine exactly; topics containing that
                // word are handled elsewhere.
                if (topic_names.contains("Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listMedicine);
                    for (int i = 0; i < listMedicine.size(); i++) {
                        sortedJsonArray.add(listMedicine.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(sortedJsonArray,"");
                }
                // Passes an empty second argument to setList for Pediatrics, as every block of
                // this method does.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listPediatrics);
                    for (int i = 0; i < listPediatrics.size(); i++) {
                        sortedJsonArray.add(listPediatrics.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(sortedJsonArray,"");
                }
                // Example: Mood, Anxiety and delirium sort to Anxiety, Mood, delirium and reverse
                // to delirium, Mood, Anxiety.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPsychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listPsychiatry);
                    for (int i = 0; i < listPsychiatry.size(); i++) {
                        sortedJsonArray.add(listPsychiatry.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(sortedJsonArray,"");
                }
                // The order of statements matters: the reverse must come before the copy loop, or
                // the pushed array would be ascending.
                if (topic_names.contains("Dermatology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listDermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listDermatology);
                    for (int i = 0; i < listDermatology.size(); i++) {
                        sortedJsonArray.add(listDermatology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(sortedJsonArray,"");
                }
                // Titles differing only in case order by the case of the first differing
                // character. Example: surgery basics sorts after Surgery basics ascending and
                // before it here.
                if (topic_names.contains("Surgery")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listSurgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listSurgery);
                    for (int i = 0; i < listSurgery.size(); i++) {
                        sortedJsonArray.add(listSurgery.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(sortedJsonArray,"");
                }
                // Duplicate titles stay adjacent after both steps, with their relative order
                // flipped.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listAnesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listAnesthesia);
                    for (int i = 0; i < listAnesthesia.size(); i++) {
                        sortedJsonArray.add(listAnesthesia.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(sortedJsonArray,"");
                }
                // Like the other blocks, this one builds its own JsonArray, so topics never share
                // a pushed array.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listObstetricsGynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listObstetricsGynecology);
                    for (int i = 0; i < listObstetricsGynecology.size(); i++) {
                        sortedJsonArray.add(listObstetricsGynecology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(sortedJsonArray,"");
                }
                // Last descending block; when it finishes every enabled tab shows titles from Z to
                // A, then lowercase from z to a before them.
                if (topic_names.contains("Radiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listRadiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("title").getAsString().compareTo(o2.get("title").getAsString());
                        }
                    });
                    Collections.reverse(listRadiology);
                    for (int i = 0; i < listRadiology.size(); i++) {
                        sortedJsonArray.add(listRadiology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(sortedJsonArray,"");
                }

            }else if(sortOrder.equalsIgnoreCase("most_recent")){
                // Newest first: dated items are sorted ascending by created_at and reversed, and
                // undated items, those with a created_at of 0, follow. Example: created_at 300, 0,
                // 100, 200 gives dated 300, 100, 200; sorted 100, 200, 300; reversed 300, 200,
                // 100; and the final order 300, 200, 100, 0.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listAnatomy.size(); i++) {
                        // created_at is read in full only for the zero test, and the ordering
                        // below uses getAsBigInteger. If created_at is missing, this line
                        // throws and stops the method. Negative values count as dated, so they are
                        // sorted with the other dated items and rank below every positive value.
                        if (listAnatomy.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listAnatomy.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listAnatomy.get(i));
                        }
                    }

                    // Descending order comes from this ascending sort plus the reverse below, so
                    // items with equal created_at appear in reverse server order.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    // After the reverse the largest value is first. Example: 100, 200, 300 becomes
                    // 300, 200, 100.
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    // The dated list, now extended with the zero bucket, is the final order copied
                    // into the new array.
                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(sortedJsonArray,"");
                }

                // If every physiology item has created_at 0, the dated list is empty and the tab
                // shows the server order unchanged.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();


                    for (int i = 0; i < listPhysiology.size(); i++) {
                        // If created_at is a numeric string such as "0", it still reads
                        // as zero and the item goes to the undated list.
                        if (listPhysiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPhysiology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPhysiology.get(i));
                        }
                    }

                    // The ordering reads created_at a second time as a BigInteger rather than
                    // reusing the BigDecimal from the zero test.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(sortedJsonArray,"");
                }

                // A created_at of 0.0 also lands in the zero bucket, because BigDecimal.signum
                // ignores scale.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();


                    for (int i = 0; i < listBiochemistry.size(); i++) {
                        if (listBiochemistry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listBiochemistry.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listBiochemistry.get(i));
                        }
                    }

                    // Example: dated values 5, 5 and 9 sort to 5, 5, 9 and reverse to 9, 5, 5,
                    // with the two 5s swapped from their server order.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(sortedJsonArray,"");
                }

                // Values beyond the long range still compare correctly, because both the test and
                // the ordering use arbitrary-precision numbers.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listPathology.size(); i++) {
                        if (listPathology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPathology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPathology.get(i));
                        }
                    }

                    // Only dated pathology items are compared, so the comparator never meets a 0.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(sortedJsonArray,"");
                }

                // Example: created_at 0, 0, 50 gives dated 50 and zero bucket 0, 0, producing 50,
                // then the two undated items in server order.
                if (topic_names.contains("Microbiology")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listMicrobiology.size(); i++) {
                        if (listMicrobiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listMicrobiology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listMicrobiology.get(i));
                        }
                    }

                    // With a single dated item the comparator is never called, and that item
                    // simply leads the list.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(sortedJsonArray,"");
                }
                // A missing created_at on any pharmacology item throws in the split loop, before
                // any sorting, and ends the method.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listPharmacology.size(); i++) {
                        if (listPharmacology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPharmacology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPharmacology.get(i));
                        }
                    }

                    // The comparator returns the BigInteger comparison directly, a negative, zero
                    // or positive int, as Collections.sort expects.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(sortedJsonArray,"");
                }
                // PSM is handled like the other topics; its empty copy produces an empty pushed
                // array.
                if (topic_names.contains("PSM")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listPSM.size(); i++) {
                        if (listPSM.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPSM.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPSM.get(i));
                        }
                    }

                    // Example: 1000 and 999 compare numerically, so 1000 is newer; a text
                    // comparison would have put 999 after it.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(sortedJsonArray,"");
                }
                // ENT items are split and ordered the same way; the zero bucket follows however
                // many dated items there are.
                if (topic_names.contains("ENT")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listENT.size(); i++) {
                        if (listENT.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listENT.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listENT.get(i));
                        }
                    }

                    // The sort runs on the dated bucket alone, so undated items cannot move into
                    // the middle of the dated ones.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(sortedJsonArray,"");
                }
                // The blank line after this check does not change the flow; the steps match the
                // other topics.
                if (topic_names.contains("Ophthalmology")) {

                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listOphthalmology.size(); i++) {
                        if (listOphthalmology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listOphthalmology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listOphthalmology.get(i));
                        }
                    }

                    // Example: 40, 70, 10 sort to 10, 40, 70 and reverse to 70, 40, 10.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(sortedJsonArray,"");
                }
                // Forensic Medicine's split reads only listForensicMedicine, which holds just that
                // key's items from the response.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listForensicMedicine.size(); i++) {
                        if (listForensicMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listForensicMedicine.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listForensicMedicine.get(i));
                        }
                    }

                    // Ties are reversed by the next step, as in every most_recent block.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(sortedJsonArray,"");
                }
                // An empty orthopaedics list produces two empty buckets and an empty pushed array.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listOrthopaedics.size(); i++) {
                        if (listOrthopaedics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listOrthopaedics.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listOrthopaedics.get(i));
                        }
                    }

                    // Example: a lone dated item 7 followed by undated 0 and 0 gives 7, 0, 0.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(sortedJsonArray,"");
                }
                // Only the exact Medicine tab receives this list.
                if (topic_names.contains("Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listMedicine.size(); i++) {
                        if (listMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listMedicine.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listMedicine.get(i));
                        }
                    }

                    // Sorting before the addAll keeps undated items out of the comparison
                    // entirely.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(sortedJsonArray,"");
                }
                // Pediatrics uses the same newest-first steps, with an empty second argument to
                // setList.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listPediatrics.size(); i++) {
                        if (listPediatrics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPediatrics.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPediatrics.get(i));
                        }
                    }

                    // Example: 12, 30, 0, 25 gives dated 12, 30, 25; sorted 12, 25, 30; reversed
                    // 30, 25, 12; then 0.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(sortedJsonArray,"");
                }
                // The missing space after if has no effect; this block runs whenever Psychiatry is
                // enabled.
                if(topic_names.contains("Psychiatry")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listPsychiatry.size(); i++) {
                        if (listPsychiatry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPsychiatry.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPsychiatry.get(i));
                        }
                    }

                    // Equal created_at values compare as 0, so only the later reverse changes
                    // their relative order.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(sortedJsonArray,"");
                }
                // A created_at stored as a numeric string is parsed the same way by both the zero
                // test and the comparator.
                if (topic_names.contains("Dermatology")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listDermatology.size(); i++) {
                        if (listDermatology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listDermatology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listDermatology.get(i));
                        }
                    }

                    // Example: 3, 1, 2 sort to 1, 2, 3 and reverse to 3, 2, 1.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(sortedJsonArray,"");
                }
                // Surgery's result replaces whatever ordering that tab showed before.
                if (topic_names.contains("Surgery")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listSurgery.size(); i++) {
                        if (listSurgery.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listSurgery.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listSurgery.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(sortedJsonArray,"");
                }
                // An anesthesia item whose created_at is JSON null throws in the zero test, and
                // the tabs after it are not updated.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listAnesthesia.size(); i++) {
                        if (listAnesthesia.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listAnesthesia.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listAnesthesia.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(sortedJsonArray,"");
                }

                // Follows the same split, sort, reverse and append steps as every other topic in
                // this branch.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listObstetricsGynecology.size(); i++) {
                        if (listObstetricsGynecology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listObstetricsGynecology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listObstetricsGynecology.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(sortedJsonArray,"");
                }
                // The last newest-first block; after it every enabled tab lists its dated videos
                // newest first and its undated ones last.
                if(topic_names.contains("Radiology")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listRadiology.size(); i++) {
                        if (listRadiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listRadiology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listRadiology.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(itemsWithNonZeroCreatedAt);

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(sortedJsonArray,"");
                }

            }else if(sortOrder.equalsIgnoreCase("oldest_first")){
                // Oldest first keeps the same split but skips the reverse, so dated items run
                // ascending and undated ones still come last, not first, though 0 is the smallest
                // value. Example: 300, 0, 100 gives 100, 300, 0.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate buckets are what keep created_at 0 at the end; sorting the whole
                    // list ascending would put every 0 first.
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listAnatomy.size(); i++) {
                        if (listAnatomy.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listAnatomy.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listAnatomy.get(i));
                        }
                    }

                    // Stable ascending sort with no reverse, so equal created_at values keep their
                    // server order in this branch.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    // Undated items are appended after sorting, in their server order.
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    // The extended dated list is the final order copied into the new array.
                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(sortedJsonArray,"");
                }

                // Example: 30, 10, 0, 20 gives dated 30, 10, 20, sorted 10, 20, 30, and the result
                // 10, 20, 30, 0.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();


                    for (int i = 0; i < listPhysiology.size(); i++) {
                        if (listPhysiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPhysiology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPhysiology.get(i));
                        }
                    }

                    // Without the reverse used by most_recent, this ascending result is pushed as
                    // is.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(sortedJsonArray,"");
                }

                // A created_at of 0.0 also counts as undated here and goes last.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();


                    for (int i = 0; i < listBiochemistry.size(); i++) {
                        if (listBiochemistry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listBiochemistry.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listBiochemistry.get(i));
                        }
                    }

                    // Example: 5, 9, 5 sort to 5, 5, 9, with the two 5s in their server order.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(sortedJsonArray,"");
                }

                // A missing created_at in any pathology item throws during the split and ends the
                // method.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listPathology.size(); i++) {
                        if (listPathology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPathology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPathology.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(sortedJsonArray,"");
                }

                // Example: dated 2000 and 150 sort to 150, 2000, compared as numbers, not text.
                if (topic_names.contains("Microbiology")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listMicrobiology.size(); i++) {
                        if (listMicrobiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listMicrobiology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listMicrobiology.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(sortedJsonArray,"");
                }
                // Pharmacology uses the same oldest-first steps; an empty list pushes an empty
                // array.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listPharmacology.size(); i++) {
                        if (listPharmacology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPharmacology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPharmacology.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(sortedJsonArray,"");
                }
                // PSM's undated items trail its dated ones in server order.
                if (topic_names.contains("PSM")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listPSM.size(); i++) {
                        if (listPSM.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPSM.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPSM.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(sortedJsonArray,"");
                }
                // Example: 0, 8, 0, 4 gives dated 8, 4, sorted 4, 8, and the result 4, 8, 0, 0.
                if (topic_names.contains("ENT")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listENT.size(); i++) {
                        if (listENT.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listENT.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listENT.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    // Add items with created_at != 0 to the beginning of the sortedJsonArray
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(sortedJsonArray,"");
                }
                // Ophthalmology follows the same steps; its tab is located by name through
                // getPosition.
                if (topic_names.contains("Ophthalmology")) {

                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listOphthalmology.size(); i++) {
                        if (listOphthalmology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listOphthalmology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listOphthalmology.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    // Undated items are appended after the ascending sort, so they never mix into
                    // it.
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(sortedJsonArray,"");
                }
                // Example: one dated item 60 and no undated ones gives just 60.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listForensicMedicine.size(); i++) {
                        if (listForensicMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listForensicMedicine.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listForensicMedicine.get(i));
                        }
                    }

                    // Comparisons read created_at as a BigInteger for every pair, not once per
                    // item.
                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });


                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(sortedJsonArray,"");
                }
                // Orthopaedics items with all created_at zero keep their server order.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listOrthopaedics.size(); i++) {
                        if (listOrthopaedics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listOrthopaedics.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listOrthopaedics.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });


                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(sortedJsonArray,"");
                }
                // Only the exact Medicine tab is refreshed by this block.
                if (topic_names.contains("Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listMedicine.size(); i++) {
                        if (listMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listMedicine.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listMedicine.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(sortedJsonArray,"");
                }
                // Example: 11, 0, 3 gives 3, 11, 0.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray sortedJsonArray = new JsonArray();


                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listPediatrics.size(); i++) {
                        if (listPediatrics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPediatrics.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPediatrics.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(sortedJsonArray,"");
                }
                // Psychiatry follows the same split, ascending sort and append.
                if(topic_names.contains("Psychiatry")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listPsychiatry.size(); i++) {
                        if (listPsychiatry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listPsychiatry.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listPsychiatry.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(sortedJsonArray,"");
                }
                // Negative created_at values sort ahead of all positive ones in this ascending
                // order, with undated items still after both.
                if (topic_names.contains("Dermatology")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listDermatology.size(); i++) {
                        if (listDermatology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listDermatology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listDermatology.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(sortedJsonArray,"");
                }
                // Surgery's pushed array is new; the stored jsonArraySurgery keeps server order.
                if (topic_names.contains("Surgery")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listSurgery.size(); i++) {
                        if (listSurgery.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listSurgery.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listSurgery.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(sortedJsonArray,"");
                }
                // Example: 100, 100, 50 sort to 50, 100, 100, with the equal items in server
                // order.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listAnesthesia.size(); i++) {
                        if (listAnesthesia.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listAnesthesia.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listAnesthesia.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(sortedJsonArray,"");
                }

                // Obstetrics Gynecology follows the same oldest-first steps.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listObstetricsGynecology.size(); i++) {
                        if (listObstetricsGynecology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listObstetricsGynecology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listObstetricsGynecology.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(sortedJsonArray,"");
                }
                // The last oldest-first block; every enabled tab then shows dated items oldest
                // first and undated ones last.
                if (topic_names.contains("Radiology")) {
                    JsonArray sortedJsonArray = new JsonArray();

                    // Separate items with created_at = 0 into a separate list
                    List<JsonObject> itemsWithNonZeroCreatedAt = new ArrayList<>();
                    List<JsonObject> itemsWithZeroCreatedAt = new ArrayList<>();

                    for (int i = 0; i < listRadiology.size(); i++) {
                        if (listRadiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            itemsWithNonZeroCreatedAt.add(listRadiology.get(i));
                        } else {
                            itemsWithZeroCreatedAt.add(listRadiology.get(i));
                        }
                    }

                    Collections.sort(itemsWithNonZeroCreatedAt, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("created_at").getAsBigInteger().compareTo(o2.get("created_at").getAsBigInteger());
                        }
                    });

                    // Combine the sorted list and the list with created_at = 0
                    itemsWithNonZeroCreatedAt.addAll(itemsWithZeroCreatedAt);

                    for (int i = 0; i < itemsWithNonZeroCreatedAt.size(); i++) {
                        sortedJsonArray.add(itemsWithNonZeroCreatedAt.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(sortedJsonArray,"");
                }

            }else if(sortOrder.equalsIgnoreCase("longest_first")){

                // Orders by the length field only, with no zero split, so a length of 0 sorts last
                // here and first under shortest_first. Example: lengths 120, 45, 600 sort to 45,
                // 120, 600 and reverse to 600, 120, 45.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listAnatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            // Each video needs an integral length; a missing field makes get
                            // return null, and the resulting exception ends the method before this
                            // topic's push.
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    // Reversal also flips videos of equal length, so they appear opposite to their
                    // server order.
                    Collections.reverse(listAnatomy);
                    for (int i = 0; i < listAnatomy.size(); i++) {
                        sortedJsonArray.add(listAnatomy.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(sortedJsonArray,"");
                }

                // Example: lengths 30, 30, 90 become 90, 30, 30, with the two 30s swapped.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPhysiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listPhysiology);
                    for (int i = 0; i < listPhysiology.size(); i++) {
                        sortedJsonArray.add(listPhysiology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(sortedJsonArray,"");
                }

                // Lengths are compared as numbers, so 100 is longer than 99, which a text
                // comparison would get wrong.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listBiochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listBiochemistry);
                    for (int i = 0; i < listBiochemistry.size(); i++) {
                        sortedJsonArray.add(listBiochemistry.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(sortedJsonArray,"");
                }

                // An empty pathology list pushes an empty array.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listPathology);
                    for (int i = 0; i < listPathology.size(); i++) {
                        sortedJsonArray.add(listPathology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(sortedJsonArray,"");
                }

                // Example: a single video of length 10 comes out unchanged.
                if (topic_names.contains("Microbiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listMicrobiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listMicrobiology);
                    for (int i = 0; i < listMicrobiology.size(); i++) {
                        sortedJsonArray.add(listMicrobiology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(sortedJsonArray,"");
                }
                // Pharmacology uses the same ascending comparator followed by the reverse.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listPharmacology);
                    for (int i = 0; i < listPharmacology.size(); i++) {
                        sortedJsonArray.add(listPharmacology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(sortedJsonArray,"");
                }
                // PSM is reached only if every earlier enabled topic had a length on all its
                // items.
                if (topic_names.contains("PSM")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPSM, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listPSM);
                    for (int i = 0; i < listPSM.size(); i++) {
                        sortedJsonArray.add(listPSM.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(sortedJsonArray,"");
                }
                // Example: 5, 300, 60 sort to 5, 60, 300 and reverse to 300, 60, 5.
                if (topic_names.contains("ENT")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listENT, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listENT);
                    for (int i = 0; i < listENT.size(); i++) {
                        sortedJsonArray.add(listENT.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(sortedJsonArray,"");
                }
                // Ophthalmology's stored array is untouched; only its copy is reversed.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listOphthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listOphthalmology);
                    for (int i = 0; i < listOphthalmology.size(); i++) {
                        sortedJsonArray.add(listOphthalmology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(sortedJsonArray,"");
                }
                // Forensic Medicine follows the same longest-first steps.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listForensicMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listForensicMedicine);
                    for (int i = 0; i < listForensicMedicine.size(); i++) {
                        sortedJsonArray.add(listForensicMedicine.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(sortedJsonArray,"");
                }
                // Example: 0, 15 sort to 0, 15 and reverse to 15, 0, so a zero length goes last.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listOrthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listOrthopaedics);
                    for (int i = 0; i < listOrthopaedics.size(); i++) {
                        sortedJsonArray.add(listOrthopaedics.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(sortedJsonArray,"");
                }
                // Only the exact Medicine tab receives this list.
                if (topic_names.contains("Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    // "Medicine" uses the BigInteger comparison, as do the topics that follow.
                    Collections.reverse(listMedicine);
                    for (int i = 0; i < listMedicine.size(); i++) {
                        sortedJsonArray.add(listMedicine.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(sortedJsonArray,"");
                }
                // Pediatrics gets an empty second argument here, as every topic does in this
                // method.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listPediatrics);
                    for (int i = 0; i < listPediatrics.size(); i++) {
                        sortedJsonArray.add(listPediatrics.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(sortedJsonArray,"");
                }
                // Example: 40, 40, 40 reverse to the opposite of server order, since all lengths
                // tie.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPsychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listPsychiatry);
                    for (int i = 0; i < listPsychiatry.size(); i++) {
                        sortedJsonArray.add(listPsychiatry.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(sortedJsonArray,"");
                }
                // Dermatology follows the same sort and reverse steps.
                if (topic_names.contains("Dermatology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listDermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listDermatology);
                    for (int i = 0; i < listDermatology.size(); i++) {
                        sortedJsonArray.add(listDermatology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(sortedJsonArray,"");
                }
                // Negative lengths, if present, sort last in this order.
                if (topic_names.contains("Surgery")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listSurgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listSurgery);
                    for (int i = 0; i < listSurgery.size(); i++) {
                        sortedJsonArray.add(listSurgery.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(sortedJsonArray,"");
                }
                // Example: 7, 70, 700 give 700, 70, 7.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listAnesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listAnesthesia);
                    for (int i = 0; i < listAnesthesia.size(); i++) {
                        sortedJsonArray.add(listAnesthesia.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(sortedJsonArray,"");
                }
                // Obstetrics Gynecology follows the same longest-first steps.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listObstetricsGynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listObstetricsGynecology);
                    for (int i = 0; i < listObstetricsGynecology.size(); i++) {
                        sortedJsonArray.add(listObstetricsGynecology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(sortedJsonArray,"");
                }
                // The last longest-first block.
                if (topic_names.contains("Radiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listRadiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    Collections.reverse(listRadiology);
                    for (int i = 0; i < listRadiology.size(); i++) {
                        sortedJsonArray.add(listRadiology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(sortedJsonArray,"");
                }

            }else if(sortOrder.equalsIgnoreCase("shortest_first")){

                // Shortest first is the same length comparator without a reverse. Example: 120,
                // 45, 600 give 45, 120, 600, and equal lengths keep server order.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listAnatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            // Needs an integral length on every item of the topic, as in the
                            // longest-first branch.
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listAnatomy.size(); i++) {
                        sortedJsonArray.add(listAnatomy.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(sortedJsonArray,"");
                }

                // Example: 30, 90, 30 give 30, 30, 90, with the 30s in server order.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPhysiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listPhysiology.size(); i++) {
                        sortedJsonArray.add(listPhysiology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(sortedJsonArray,"");
                }

                // A zero length comes first in this order.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listBiochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listBiochemistry.size(); i++) {
                        sortedJsonArray.add(listBiochemistry.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(sortedJsonArray,"");
                }

                // An empty pathology list pushes an empty array.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listPathology.size(); i++) {
                        sortedJsonArray.add(listPathology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(sortedJsonArray,"");
                }

                // Example: 10, 2, 33 give 2, 10, 33, compared numerically.
                if (topic_names.contains("Microbiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listMicrobiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listMicrobiology.size(); i++) {
                        sortedJsonArray.add(listMicrobiology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(sortedJsonArray,"");
                }
                // Pharmacology follows the same ascending length sort.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listPharmacology.size(); i++) {
                        sortedJsonArray.add(listPharmacology.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(sortedJsonArray,"");
                }
                // Example: one video of length 8 comes out unchanged.
                if (topic_names.contains("PSM")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPSM, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listPSM.size(); i++) {
                        sortedJsonArray.add(listPSM.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(sortedJsonArray,"");
                }
                // ENT follows the same steps; the stored array is left in server order.
                if (topic_names.contains("ENT")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listENT, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listENT.size(); i++) {
                        sortedJsonArray.add(listENT.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(sortedJsonArray,"");
                }
                // Example: 61, 60, 59 give 59, 60, 61.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listOphthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listOphthalmology.size(); i++) {
                        sortedJsonArray.add(listOphthalmology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(sortedJsonArray,"");
                }
                // Forensic Medicine follows the same shortest-first steps.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listForensicMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listForensicMedicine.size(); i++) {
                        sortedJsonArray.add(listForensicMedicine.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(sortedJsonArray,"");
                }
                // Negative lengths, if present, sort first here.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listOrthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listOrthopaedics.size(); i++) {
                        sortedJsonArray.add(listOrthopaedics.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(sortedJsonArray,"");
                }
                // Only the exact Medicine tab receives this list.
                if (topic_names.contains("Medicine")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    // "Medicine" compares length as BigInteger, as do the topics that follow.
                    for (int i = 0; i < listMedicine.size(); i++) {
                        sortedJsonArray.add(listMedicine.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(sortedJsonArray,"");
                }
                // Example: 45, 15, 30 give 15, 30, 45.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listPediatrics.size(); i++) {
                        sortedJsonArray.add(listPediatrics.get(i));
                    }

                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(sortedJsonArray,"");
                }
                // Psychiatry follows the same ascending length sort.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listPsychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listPsychiatry.size(); i++) {
                        sortedJsonArray.add(listPsychiatry.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(sortedJsonArray,"");
                }
                // Duplicated videos of the same length stay adjacent, in server order.
                if (topic_names.contains("Dermatology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listDermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listDermatology.size(); i++) {
                        sortedJsonArray.add(listDermatology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(sortedJsonArray,"");
                }
                // Example: 100, 99 give 99, 100.
                if (topic_names.contains("Surgery")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listSurgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listSurgery.size(); i++) {
                        sortedJsonArray.add(listSurgery.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(sortedJsonArray,"");
                }
                // Anesthesia follows the same shortest-first steps.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listAnesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listAnesthesia.size(); i++) {
                        sortedJsonArray.add(listAnesthesia.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(sortedJsonArray,"");
                }
                // Obstetrics Gynecology follows the same ascending length sort.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listObstetricsGynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listObstetricsGynecology.size(); i++) {
                        sortedJsonArray.add(listObstetricsGynecology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(sortedJsonArray,"");
                }
                // The last shortest-first block.
                if (topic_names.contains("Radiology")) {
                    JsonArray sortedJsonArray = new JsonArray();
                    Collections.sort(listRadiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject o1, JsonObject o2) {
                            return o1.get("length").getAsBigInteger().compareTo(o2.get("length").getAsBigInteger());
                        }
                    });
                    for (int i = 0; i < listRadiology.size(); i++) {
                        sortedJsonArray.add(listRadiology.get(i));
                    }
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(sortedJsonArray,"");
                }

            }else{
                // Any other key shows each topic's stored array as received. This covers an empty
                // sortOrder and the prime_first and subs_first keys the menu offers. The stored
                // arrays are passed themselves, not copies, and the sorted lists built above go
                // unused in this branch.
                if (topic_names.contains("Human Anatomy"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomy,"");

                // Each push here still checks the exact name first, so a topic that is not enabled
                // is skipped.
                if (topic_names.contains("Human Physiology"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiology,"");


                if (topic_names.contains("Medical Biochemistry"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistry,"");

                if (topic_names.contains("Medical Pathology"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathology,"");


                if (topic_names.contains("Microbiology"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiology,"");

                if (topic_names.contains("Pharmacology"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacology,"");

                if (topic_names.contains("PSM"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSM,"");

                if (topic_names.contains("ENT"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENT,"");

                if (topic_names.contains("Ophthalmology"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmology,"");

                if (topic_names.contains("Forensic Medicine"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicine,"");

                if (topic_names.contains("Orthopaedics"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedics,"");

                // Sends jsonArrayMedicine to the Medicine tab only.
                if (topic_names.contains("Medicine"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicine,"");

                if (topic_names.contains("Pediatrics"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatrics,"");

                if (topic_names.contains("Psychiatry"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatry,"");

                if (topic_names.contains("Dermatology"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatology,"");

                if (topic_names.contains("Surgery"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgery,"");

                // Written on one line, but the push still runs only when Anesthesia is enabled.
                if (topic_names.contains("Anesthesia")) ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesia,"");

                if (topic_names.contains("Obstetrics Gynecology"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecology,"");

                // The last default push; after it every enabled tab shows server order.
                if (topic_names.contains("Radiology"))
                    ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiology,"");

            }
        }catch (Exception e) {
            // An exception from any branch is printed here; tabs already updated keep their new
            // lists, and later ones keep their old ones.
            e.printStackTrace();
        }
    }

    /**
     * Fetches all topics' videos in one request, stores each enabled topic's array in its field
     * and pushes it to that topic's tab. Called once from onCreate, after the adapter exists. A
     * response whose data is an object fills the tabs; an empty data array clears them; an error
     * shows a toast.
     */
    private void getData() {
        try {
            // The progress dialog is shown before posting and dismissed first thing in the
            // callback, on both success and error.
            final ProgressDialog dialog = new ProgressDialog(RecentVideosActivity.this);
            dialog.setMessage("Loading...");
            dialog.show();
            // Posts an empty parameter map to the topics/getvideos path; failure arrives through
            // the error flag of the same callback.
            NetworkClientVolley.post(RecentVideosActivity.this, "topics/getvideos", new HashMap<>(), new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object responseObject) {
                    try {
                        dialog.dismiss();
                        // On error only a toast appears; the stored arrays stay empty and no list
                        // is pushed.
                        if (error) {
                            Toast.makeText(RecentVideosActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The response is parsed into BaseModel, and its data element decides
                            // which of the two shapes below is handled.
                            BaseModel baseModel = new Gson().fromJson(responseObject.toString(), BaseModel.class);
                            // For the object shape, keys are topic names spelled exactly as in the
                            // subject list, each holding that topic's video array.
                            if (baseModel.data.isJsonObject()) {
                                JsonObject object = baseModel.data.getAsJsonObject();
                                // Only enabled topics are read. A present key replaces the stored
                                // array, so later sorts use these items; an absent key pushes an
                                // empty array and the field keeps its initial empty value.
                                if (topic_names.contains("Human Anatomy")) {
                                    if (object.has("Human Anatomy")) {
                                        // getAsJsonArray throws when the value is not an array,
                                        // which ends the callback through the catch at its end and
                                        // leaves later topics unfilled.
                                        jsonArrayAnatomy = object.get("Human Anatomy").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomy, "");
                                    } else if (topic_names.contains("Human Anatomy")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(new JsonArray(), "");
                                    }
                                }

                                // Physiology is stored and pushed with an empty second argument,
                                // like every topic before Pediatrics.
                                if (topic_names.contains("Human Physiology")) {
                                    if (object.has("Human Physiology")) {
                                        jsonArrayPhysiology = object.get("Human Physiology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiology, "");
                                    } else if (topic_names.contains("Human Physiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(new JsonArray(), "");
                                    }
                                }

                                // A key present with an empty array stores that empty array and
                                // pushes it, just as a missing key pushes a new empty one.
                                if (topic_names.contains("Medical Biochemistry")) {
                                    if (object.has("Medical Biochemistry")) {
                                        jsonArrayBiochemistry = object.get("Medical Biochemistry").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistry, "");
                                    } else if (topic_names.contains("Medical Biochemistry")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(new JsonArray(), "");
                                    }
                                }

                                // Pathology's stored array becomes the source for every later sort
                                // and Reset.
                                if (topic_names.contains("Medical Pathology")) {
                                    if (object.has("Medical Pathology")) {
                                        jsonArrayPathology = object.get("Medical Pathology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathology, "");
                                    } else if (topic_names.contains("Medical Pathology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(new JsonArray(), "");
                                    }
                                }

                                // Pharmacology is handled before Microbiology here, the reverse of
                                // the order used elsewhere; each topic's push is independent, so
                                // the order only matters when an exception stops the run.
                                if (topic_names.contains("Pharmacology")) {
                                    if (object.has("Pharmacology")) {
                                        jsonArrayPharmacology = object.get("Pharmacology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacology, "");
                                    } else if (topic_names.contains("Pharmacology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(new JsonArray(), "");
                                    }
                                }

                                // Microbiology follows the same store-or-clear steps.
                                if (topic_names.contains("Microbiology")) {
                                    if (object.has("Microbiology")) {
                                        jsonArrayMicrobiology = object.get("Microbiology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiology, "");
                                    } else if (topic_names.contains("Microbiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(new JsonArray(), "");
                                    }
                                }

                                // Key lookup is exact, so the response must use PSM in the same
                                // case as the subject list.
                                if (topic_names.contains("PSM")) {
                                    if (object.has("PSM")) {
                                        jsonArrayPSM = object.get("PSM").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSM, "");
                                    } else if (topic_names.contains("PSM")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(new JsonArray(), "");
                                    }
                                }

                                // ENT follows the same store-or-clear steps.
                                if (topic_names.contains("ENT")) {
                                    if (object.has("ENT")) {
                                        jsonArrayENT = object.get("ENT").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENT, "");
                                    } else if (topic_names.contains("ENT")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(new JsonArray(), "");
                                    }
                                }

                                // Ophthalmology follows the same store-or-clear steps.
                                if (topic_names.contains("Ophthalmology")) {
                                    if (object.has("Ophthalmology")) {
                                        jsonArrayOphthalmology = object.get("Ophthalmology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmology, "");
                                    } else if (topic_names.contains("Ophthalmology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(new JsonArray(), "");
                                    }
                                }

                                // Forensic Medicine is read from its own key; it does not share
                                // items with Medicine.
                                if (topic_names.contains("Forensic Medicine")) {
                                    if (object.has("Forensic Medicine")) {
                                        jsonArrayForensicMedicine = object.get("Forensic Medicine").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicine, "");
                                    } else if (topic_names.contains("Forensic Medicine")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(new JsonArray(), "");
                                    }
                                }

                                // Orthopaedics follows the same store-or-clear steps.
                                if (topic_names.contains("Orthopaedics")) {
                                    if (object.has("Orthopaedics")) {
                                        jsonArrayOrthopaedics = object.get("Orthopaedics").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedics, "");
                                    } else if (topic_names.contains("Orthopaedics")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(new JsonArray(), "");
                                    }
                                }

                                // Only the exact key Medicine is read here.
                                if (topic_names.contains("Medicine")) {
                                    if (object.has("Medicine")) {
                                        jsonArrayMedicine = object.get("Medicine").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicine, "");
                                    } else if (topic_names.contains("Medicine")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(new JsonArray(), "");
                                    }
                                }

                                // From Pediatrics on, the second setList argument is the topic
                                // name instead of an empty string, whether the key was found or
                                // not.
                                if (topic_names.contains("Pediatrics")) {
                                    if (object.has("Pediatrics")) {
                                        jsonArrayPediatrics = object.get("Pediatrics").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatrics, "Pediatrics");
                                    } else if (topic_names.contains("Pediatrics")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(new JsonArray(), "Pediatrics");
                                    }
                                }

                                // Psychiatry passes its own name as the second argument.
                                if (topic_names.contains("Psychiatry")) {
                                    if (object.has("Psychiatry")) {
                                        jsonArrayPsychiatry = object.get("Psychiatry").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatry, "Psychiatry");
                                    } else if (topic_names.contains("Psychiatry")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(new JsonArray(), "Psychiatry");
                                    }
                                }

                                // Dermatology passes its own name as the second argument.
                                if (topic_names.contains("Dermatology")) {
                                    if (object.has("Dermatology")) {
                                        jsonArrayDermatology = object.get("Dermatology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatology, "Dermatology");
                                    } else if (topic_names.contains("Dermatology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(new JsonArray(), "Dermatology");
                                    }
                                }

                                // Surgery passes its own name as the second argument.
                                if (topic_names.contains("Surgery")) {
                                    if (object.has("Surgery")) {
                                        jsonArraySurgery = object.get("Surgery").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgery, "Surgery");
                                    } else if (topic_names.contains("Surgery")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(new JsonArray(), "Surgery");
                                    }
                                }

                                // Anesthesia passes its own name as the second argument.
                                if (topic_names.contains("Anesthesia")) {
                                    if (object.has("Anesthesia")) {
                                        jsonArrayAnesthesia = object.get("Anesthesia").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesia, "Anesthesia");
                                    } else if (topic_names.contains("Anesthesia")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(new JsonArray(), "Anesthesia");
                                    }
                                }

                                // Obstetrics Gynecology passes its full name with the space as the
                                // second argument.
                                if (topic_names.contains("Obstetrics Gynecology")) {
                                    if (object.has("Obstetrics Gynecology")) {
                                        jsonArrayObstetricsGynecology = object.get("Obstetrics Gynecology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecology, "Obstetrics Gynecology");
                                    } else if (topic_names.contains("Obstetrics Gynecology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(new JsonArray(), "Obstetrics Gynecology");
                                    }
                                }

                                // Radiology passes its own name as the second argument.
                                if (topic_names.contains("Radiology")) {
                                    if (object.has("Radiology")) {
                                        jsonArrayRadiology = object.get("Radiology").getAsJsonArray();
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiology, "Radiology");
                                    } else if (topic_names.contains("Radiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(new JsonArray(), "Radiology");
                                    }
                                }
                            } else if (baseModel.data.isJsonArray()) {
                                // For the array shape only an empty array is handled; a non-empty
                                // data array matches no branch, so nothing is stored or pushed.
                                JsonArray array = baseModel.data.getAsJsonArray();
                                // An empty array means no videos at all, so every enabled tab is
                                // cleared with the same second arguments the object shape uses.
                                if (array.size() == 0) {
                                    if (topic_names.contains("Human Anatomy")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Human Physiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Medical Biochemistry")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Medical Pathology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Pharmacology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Microbiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("PSM")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("ENT")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Ophthalmology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Forensic Medicine")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Orthopaedics")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Medicine")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(new JsonArray(), "");
                                    }
                                    if (topic_names.contains("Pediatrics")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(new JsonArray(), "Pediatrics");
                                    }
                                    if (topic_names.contains("Psychiatry")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(new JsonArray(), "Psychiatry");
                                    }
                                    if (topic_names.contains("Dermatology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(new JsonArray(), "Dermatology");
                                    }
                                    if (topic_names.contains("Surgery")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(new JsonArray(), "Surgery");
                                    }
                                    if (topic_names.contains("Anesthesia")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(new JsonArray(), "Anesthesia");
                                    }
                                    if (topic_names.contains("Obstetrics Gynecology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(new JsonArray(), "Obstetrics Gynecology");
                                    }
                                    if (topic_names.contains("Radiology")) {
                                        ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(new JsonArray(), "Radiology");
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Any exception in the callback, such as a non-array topic value, is
                        // printed after the dialog was already dismissed; tabs filled before it
                        // keep their lists.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building the dialog or starting the request.
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first index whose name matches ignoring case, or -1 when none
     * does. Example: with ENT, Medicine, Surgery, getPosition("medicine") returns 1. Callers check
     * contains first, which needs an exact match, so a -1 never reaches getItem in the shown
     * paths.
     */
    private int getPosition(String topic) {
        int index = -1;
        try {
            // Stops at the first match, so with duplicate names the earlier tab is used.
            for (int i = 0; i < topic_names.size(); i++) {
                if (topic.equalsIgnoreCase(topic_names.get(i))) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Paints all eight sort options in the normal style so that a single option can then be marked
     * selected. It needs the views bound by showSortDialog; called earlier, it throws on a null
     * view, and the catch prints that.
     */
    private void resetSortSelection() {
        try {
            sortNameAscView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            sortNameDescView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            sortMostRecentView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            sortOldestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            sortLongestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            sortShortestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            sortPrimeFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            sortSubsFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));

            // Text colour is reset as well as background, because the highlight on opening sets
            // both.
            sortNameAscView.setTextColor(getResources().getColor(R.color.tab_color));
            sortNameDescView.setTextColor(getResources().getColor(R.color.tab_color));
            sortMostRecentView.setTextColor(getResources().getColor(R.color.tab_color));
            sortOldestFirstView.setTextColor(getResources().getColor(R.color.tab_color));
            sortLongestFirstView.setTextColor(getResources().getColor(R.color.tab_color));
            sortShortestFirstView.setTextColor(getResources().getColor(R.color.tab_color));
            sortPrimeFirstView.setTextColor(getResources().getColor(R.color.tab_color));
            sortSubsFirstView.setTextColor(getResources().getColor(R.color.tab_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new sort sheet on every call, rebinds the option fields to it, hides the filter and
     * video-length parts, highlights the current sortOrder and wires each option. Choosing an
     * option sets sortOrder, repaints the options, reorders every tab and closes the sheet; Reset
     * restores server order.
     */
    private void showSortDialog() {
        try {
            dialog_sort = new BottomSheetDialog(RecentVideosActivity.this);
            dialog_sort.setContentView(R.layout.dialog_filter_and_sort);
            // The animation style is set on the window attributes before the sheet is shown, so it
            // applies to this opening.
            dialog_sort.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            sortTitleLayout = dialog_sort.findViewById(R.id.ll_sort_title);
            sortOptionsLayout = dialog_sort.findViewById(R.id.ll_sort);
            filterLayout = dialog_sort.findViewById(R.id.ll_filter);
            filterTitleLayout = dialog_sort.findViewById(R.id.ll_filter_title);

            // The shared layout also holds a video-length section and a filter section; this
            // screen hides both and shows only sort options.
            LinearLayout videoLengthLayout = dialog_sort.findViewById(R.id.ll_video_length);
            videoLengthLayout.setVisibility(View.GONE);

            filterTitleLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);

            // The option fields are rebound on every opening, so they always refer to this
            // dialog's views.
            sortNameAscView = dialog_sort.findViewById(R.id.tv_sort_name_asc);
            sortNameDescView = dialog_sort.findViewById(R.id.tv_sort_name_desc);
            sortMostRecentView = dialog_sort.findViewById(R.id.tv_sort_most_recent);
            sortOldestFirstView = dialog_sort.findViewById(R.id.tv_sort_oldest_first);
            sortLongestFirstView = dialog_sort.findViewById(R.id.tv_sort_longest_first);
            sortShortestFirstView = dialog_sort.findViewById(R.id.tv_sort_shortest_first);
            sortPrimeFirstView = dialog_sort.findViewById(R.id.tv_sort_prime_exc_first);
            sortSubsFirstView = dialog_sort.findViewById(R.id.tv_sort_sub_exc_first);
            TextView resetView = dialog_sort.findViewById(R.id.tv_reset);

            // The reset view's text is set here, so the label reads Reset Sort on this screen.
            resetView.setText("Reset Sort");

            // Reset clears the key and pushes each enabled topic's stored array as received, the
            // same result the default branch of applyFilterAndSorting gives.
            resetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        resetSortSelection();
                        // Clearing sortOrder makes the next opening highlight nothing and makes a
                        // later applyFilterAndSorting take its default branch.
                        sortOrder = "";
                        filterValue = "";
                        // The stored arrays are pushed themselves, not copies, with an empty
                        // second argument for every topic, Pediatrics onward included.
                        if (topic_names.contains("Human Anatomy")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomy, "");
                        }
                        if (topic_names.contains("Human Physiology")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiology, "");
                        }
                        if (topic_names.contains("Medical Biochemistry")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistry, "");
                        }
                        if (topic_names.contains("Medical Pathology")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathology, "");
                        }
                        if (topic_names.contains("Microbiology")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiology, "");
                        }
                        if (topic_names.contains("Pharmacology")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacology, "");
                        }
                        if (topic_names.contains("PSM")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSM, "");
                        }
                        if (topic_names.contains("ENT")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENT, "");
                        }
                        if (topic_names.contains("Ophthalmology")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmology, "");
                        }
                        if (topic_names.contains("Forensic Medicine")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicine, "");
                        }
                        if (topic_names.contains("Orthopaedics")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedics, "");
                        }
                        if (topic_names.contains("Medicine")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicine, "");
                        }
                        // Pediatrics gets an empty second argument here, unlike the topic name
                        // getData passes for it.
                        if (topic_names.contains("Pediatrics")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatrics, "");
                        }

                        if (topic_names.contains("Psychiatry")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatry, "");
                        }
                        if (topic_names.contains("Dermatology")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatology, "");
                        }

                        if (topic_names.contains("Surgery")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgery, "");
                        }
                        if (topic_names.contains("Anesthesia")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesia, "");
                        }

                        if (topic_names.contains("Obstetrics Gynecology")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecology, "");
                        }

                        if (topic_names.contains("Radiology")) {
                            ((RecentVideosFragment) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiology, "");
                        }

                        // The sheet closes only after every push; an exception skips the dismissal
                        // and leaves it open.
                        dialog_sort.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Clears any leftover styling before the current key is highlighted, so at most one
            // option appears selected.
            resetSortSelection();

            // Highlights the saved key with the selected background and white text; an empty or
            // unknown key leaves every option normal.
            if (sortOrder.equalsIgnoreCase("name_asc")) {
                sortNameAscView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortNameAscView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("name_desc")) {
                sortNameDescView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortNameDescView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("most_recent")) {
                sortMostRecentView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortMostRecentView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("oldest_first")) {
                sortOldestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortOldestFirstView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("longest_first")) {
                sortLongestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortLongestFirstView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("shortest_first")) {
                sortShortestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortShortestFirstView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("prime_first")) {
                sortPrimeFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortPrimeFirstView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("subs_first")) {
                sortSubsFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortSubsFirstView.setTextColor(getResources().getColor(R.color.white));
            }

            // Tapping the sort title shows the sort options and hides the filter section.
            sortTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        sortOptionsLayout.setVisibility(View.VISIBLE);
                        filterLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // sortOrder is written before applyFilterAndSorting because that method reads the
            // field and takes no parameter; swapping the steps would apply the previous key.
            sortNameAscView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key matches the name_asc branch; only the background is marked, and the
                    // white text appears the next time the sheet opens.
                    sortOrder = "name_asc";
                    resetSortSelection();
                    sortNameAscView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            sortNameDescView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key matches the name_desc branch, which sorts by title and reverses.
                    sortOrder = "name_desc";
                    resetSortSelection();
                    sortNameDescView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            sortMostRecentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key matches the most_recent branch, which puts dated videos newest first
                    // and undated ones last.
                    sortOrder = "most_recent";
                    resetSortSelection();
                    sortMostRecentView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            sortOldestFirstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key matches the oldest_first branch, where dated videos run ascending
                    // and undated ones still trail.
                    sortOrder = "oldest_first";
                    resetSortSelection();
                    sortOldestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            sortLongestFirstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key matches the longest_first branch, which orders by length descending.
                    sortOrder = "longest_first";
                    resetSortSelection();
                    sortLongestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            sortShortestFirstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The key matches the shortest_first branch, which orders by length ascending.
                    sortOrder = "shortest_first";
                    resetSortSelection();
                    sortShortestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            sortPrimeFirstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // prime_first is highlighted in this menu but has no branch in
                    // applyFilterAndSorting, so it reaches the default branch and every tab shows
                    // server order.
                    sortOrder = "prime_first";
                    resetSortSelection();
                    sortPrimeFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            sortSubsFirstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // subs_first also has no branch in applyFilterAndSorting, so tapping it shows
                    // server order in every tab.
                    sortOrder = "subs_first";
                    resetSortSelection();
                    sortSubsFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            // Shown only after every listener is attached, so no tap reaches an option without its
            // handler.
            dialog_sort.show();
        } catch (Exception e) {
            // An exception while building the sheet, such as a missing view id, is printed, and no
            // sheet is shown.
            e.printStackTrace();
        }
    }

}
