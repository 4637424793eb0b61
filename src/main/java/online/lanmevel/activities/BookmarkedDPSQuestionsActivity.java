/*
 * Shows the user's bookmarked questions split by subject, with one ViewPager tab per subject, and
 * lets the user clear all of them at once. onCreate builds the subject list from
 * HomeActivity.subjectList, creates one tab per subject with its own icon and label, and wires a
 * Clear All card. onResume then calls getData, which posts to questions/bookmarkedtopic and hands
 * each subject's JSON array to the tab fragment at that subject's position. The shared state is
 * topic_names: its order fixes the tab positions, and getPosition maps a subject name back to that
 * index. Clearing goes through a confirmation bottom sheet, after which callClearAllBookmarks
 * posts to questions/clearbookmark and empties every tab.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.fragments.BookmarkedDPSListFragment;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CustomTextView;
import online.lanmevel.helper.OpenSansRegularTextView;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the bookmarked-questions screen. setUpNavigation, called in onCreate, is not
 * declared in this class, so it comes from BaseActivity.
 */
public class BookmarkedDPSQuestionsActivity extends BaseActivity {


    /**
     * Holds the latest Human Anatomy list from the server. getData replaces it only when a
     * response contains that key. It starts as an empty array so it is never null, and each of the
     * per-subject arrays below follows the same rule for its own subject key.
     */
    private JsonArray jsonArrayAnatomy = new JsonArray();
    private JsonArray jsonArrayPhysiology = new JsonArray();
    private JsonArray jsonArrayBiochemistry = new JsonArray();
    private JsonArray jsonArrayPathology = new JsonArray();
    private JsonArray jsonArrayMicrobiology = new JsonArray();
    private JsonArray jsonArrayPharmacology = new JsonArray();
    private JsonArray jsonArrayPSM = new JsonArray();
    private JsonArray jsonArrayENT = new JsonArray();
    private JsonArray jsonArrayOphthalmology = new JsonArray();
    private JsonArray jsonArrayForensicMedicine = new JsonArray();
    private JsonArray jsonArrayOrthopaedics = new JsonArray();
    private JsonArray jsonArrayMedicine = new JsonArray();
    private JsonArray jsonArrayPediatrics = new JsonArray();
    private JsonArray jsonArrayPsychiatry = new JsonArray();
    private JsonArray jsonArrayDermatology = new JsonArray();
    private JsonArray jsonArraySurgery = new JsonArray();
    private JsonArray jsonArrayAnesthesia = new JsonArray();
    private JsonArray jsonArrayObstetricsGynecology = new JsonArray();
    private JsonArray jsonArrayRadiology = new JsonArray();
    /**
     * Subject names in tab order: index i is tab i and adapter page i. getPosition and every
     * contains check in the network callbacks read this list, so its content and order must not
     * change after the adapter is built.
     */
    private ArrayList<String> topic_names = new ArrayList<>();
    /**
     * Pager whose pages selectTopicAdapter builds from topic_names, one page per subject, in the
     * same order.
     */
    private ViewPager viewPager;
    /**
     * Tab strip linked to viewPager in onCreate. Each of its tabs is given a custom view holding a
     * subject icon and label.
     */
    private TabLayout tabLayout;
    /**
     * Supplies the per-subject fragments. getData and callClearAllBookmarks fetch them back
     * through getItem(position) to push new lists into them.
     */
    private SelectTopicAdapter selectTopicAdapter;
    TextView pageTitle;
    /**
     * Navigation drawer that onBackPressed checks on both the start and the end edge.
     */
    private DrawerLayout drawer;
    /**
     * Text of the header button that this screen reuses, retitled Clear All in onCreate.
     */
    private TextView clearAllText;
    /**
     * Card that acts as the Clear All button. getData toggles its visibility depending on what the
     * server returns.
     */
    private CardView clearAllCard;
    /**
     * Preference helper, created in onCreate before any settings are read.
     */
    private BMPrefs bmPrefs;
    /**
     * Kept as a field so the Yes and No listeners made in showClearAllConfirmationDialog can
     * dismiss the sheet they belong to. Each call to that method replaces it with a new dialog.
     */
    private BottomSheetDialog dialog_confirmation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate has to run before setContentView and before any view lookups.
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed. The activity then stays open with
        // whatever was set up before the failure, and onResume still calls getData afterwards.
        try {
            setContentView(R.layout.activity_dps);
            bmPrefs=new BMPrefs(this);
            // Runs after setContentView so that the layout's views already exist when navigation
            // is wired.
            setUpNavigation(BookmarkedDPSQuestionsActivity.this);

            try{
                if(bmPrefs.getSettings()!=null){
                    JSONObject settingsObject=new JSONObject(bmPrefs.getSettings());
                    if(!settingsObject.isNull("data")){
                        JSONObject dataObject=settingsObject.getJSONObject("data");
                        if(!dataObject.isNull("setting.topics_names")){
                            JSONArray jsonArray=new JSONArray(dataObject.getString("setting.topics_names").replace("\\",""));
                            topic_names=new ArrayList<>();
                            for(int i=0; i<jsonArray.length(); i++){
                                if(jsonArray.getJSONObject(i).getString("enabled").equalsIgnoreCase("y")){
                                    topic_names.add(jsonArray.getJSONObject(i).getString("name"));
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // topic_names is rebuilt here from the static HomeActivity.subjectList, reading each
            // element as a string. That list's order becomes the tab order and the index that
            // getPosition returns.
            topic_names=new ArrayList<>();
            // For example, a subjectList of Human Anatomy, ENT and Radiology gives three tabs at
            // positions 0, 1 and 2. Response keys for any other subject are then ignored by
            // getData.
            for(int i=0; i<HomeActivity.subjectList.size(); i++){
                topic_names.add(HomeActivity.subjectList.get(i).getAsString());
            }

            // The page title and the button label are set in code on views from activity_dps,
            // whatever text the layout declares.
            pageTitle = (TextView) findViewById(R.id.tv_page_title);
            pageTitle.setText("My Bookmarked Questions");
            clearAllText = (TextView) findViewById(R.id.tv_add_event);
            clearAllText.setText("Clear All");
            // Passing null for all four sides removes any icon the layout placed beside this text,
            // leaving only the Clear All label.
            clearAllText.setCompoundDrawables(null,null,null,null);
            clearAllCard = (CardView) findViewById(R.id.card_add_event);
            // The button starts hidden, and only a getData response makes it visible. A screen
            // that has loaded nothing therefore does not offer to clear anything.
            clearAllCard.setVisibility(View.GONE);
            // A tap only opens the confirmation sheet. No request is sent until the user picks Yes
            // there, and any failure while building the sheet is printed and ignored.
            clearAllCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        showClearAllConfirmationDialog();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Looked up here so that onBackPressed can close either drawer before leaving the
            // screen.
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);

            // The adapter receives topic_names itself plus the TYPE_BOOKMARKED_DPS mode. The casts
            // to BookmarkedDPSListFragment in getData and callClearAllBookmarks depend on this
            // mode giving that fragment type for every page.
            selectTopicAdapter = new SelectTopicAdapter(getSupportFragmentManager(), SelectTopicAdapter.TYPE_BOOKMARKED_DPS, topic_names);
            // The adapter must be set before setupWithViewPager below, because the tabs are
            // created from the adapter's pages.
            viewPager.setAdapter(selectTopicAdapter);

            // Up to three subjects share the full width in fixed mode. With four or more, for
            // example 19, the strip scrolls instead.
            if (topic_names.size() < 4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            // Creates one tab per adapter page in the same order. This is what lets getTabAt(i) in
            // the loop below line up with topic_names.get(i).
            tabLayout.setupWithViewPager(viewPager);

            // ViewPager keeps up to this many pages alive on each side of the current one. With n
            // subjects, every page therefore stays created while the user swipes across the tabs.
            viewPager.setOffscreenPageLimit(topic_names.size());
            // A separate try, so a failure while decorating one tab stops the loop there but keeps
            // the custom views already set on earlier tabs.
            try{
                for (int i = 0; i < topic_names.size(); i++) {
                    // A fresh customtab_v2 view is inflated for every tab with no parent, so the
                    // root's layout parameters from XML are not applied at inflation.
                    View customTabView = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                    // The label view is cast to CustomTextView. The layout must use that class for
                    // txtTab, or the cast throws and the catch below ends the loop.
                    TextView tv = (CustomTextView) customTabView.findViewById(R.id.txtTab);
                    // Each check compares ignoring case. A subject stored as human anatomy still
                    // gets this icon, with its label split onto two lines as Human and Anatomy. A
                    // name that matches no check keeps the icon and text the layout provides.
                    if (topic_names.get(i).equalsIgnoreCase("Human Anatomy")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_anatomy_color);
                        tv.setText("Human\nAnatomy");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Human Physiology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_physiology_color);
                        tv.setText("Human\nPhysiology");
                    }
                    // Two-word subjects get a newline between the words, so the label always wraps
                    // at that point whatever the tab width.
                    if (topic_names.get(i).equalsIgnoreCase("Medical Biochemistry")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_biochemistry_color);
                        tv.setText("Medical\nBiochemistry");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Medical Pathology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_pathology_color);
                        tv.setText("Medical\nPathology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Pharmacology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.pharmacology_color);
                        tv.setText("Pharmacology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Microbiology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.microbiology_color);
                        tv.setText("Microbiology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("PSM")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine_color);
                        tv.setText("PSM");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("ENT")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.ent);
                        tv.setText("ENT");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Ophthalmology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.ophthalmology);
                        tv.setText("Ophthalmology");
                    }
                    // Matched as the whole name. Forensic Medicine does not reach the Medicine
                    // checks below, because equalsIgnoreCase compares full strings.
                    if (topic_names.get(i).equalsIgnoreCase("Forensic Medicine")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine);
                        tv.setText("Forensic\nMedicine");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Orthopaedics")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.orthopaedics);
                        tv.setText("Orthopaedics");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Medicine")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        tv.setText("Medicine");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Medicine")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        tv.setText("Medicine");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Pediatrics")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.pediatrics);
                        tv.setText("Pediatrics");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Psychiatry")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.psychiatry);
                        tv.setText("Psychiatry");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Dermatology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.dermatology);
                        tv.setText("Dermatology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Surgery")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.surgery);
                        tv.setText("Surgery");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Anesthesia")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.anesthesia);
                        tv.setText("Anesthesia");
                    }
                    // Only the spelling with one space between Obstetrics and Gynecology is
                    // recognised. Any other spacing falls through to the layout defaults.
                    if (topic_names.get(i).equalsIgnoreCase("Obstetrics Gynecology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.obstetrics_gynecology);
                        tv.setText("Obstetrics\nGynecology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Radiology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.radiology);
                        tv.setText("Radiology");
                    }
                    // getTabAt(i) returns a tab here because setupWithViewPager created one for
                    // each of the topic_names.size() pages. The custom view then takes the place
                    // of the tab's default title.
                    tabLayout.getTabAt(i).setCustomView(customTabView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        try{
            // The start-edge drawer is closed first, then the end-edge one. Only when neither is
            // open does back leave the screen through the base class.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        // This runs on every resume, not only after creation, so coming back to this screen
        // fetches the bookmarks again. It depends on onCreate having already set up topic_names,
        // the adapter and clearAllCard.
        getData();
        // getData only starts the request here, and the tabs are filled later inside its callback.
        super.onResume();
    }

    /**
     * Loads bookmarks for every subject tab and routes them into the tab fragments. It shows a
     * progress dialog, posts an empty parameter map, and does all its work in the callback.
     * Because onResume calls it each time, every successful run rewrites the tabs for each listed
     * subject.
     */
    private void getData() {
        try {
            // Final so the anonymous callback can capture and dismiss it once the response
            // arrives.
            final ProgressDialog progressDialog = new ProgressDialog(BookmarkedDPSQuestionsActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // No fields are added to this map before the post, so only the endpoint path differs
            // from the clear request.
            HashMap<String, String> params = new HashMap<>();
            NetworkClientVolley.post(BookmarkedDPSQuestionsActivity.this, "questions/bookmarkedtopic", params, new NetworkClientVolley.ClientResponseHandler() {



                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        // Dismissed before any parsing, so the dialog closes even when the code
                        // below throws and control lands in the catch.
                        progressDialog.dismiss();
                        if (!error || response == null) {
                            // The whole body is read into BaseModel. Its data member is a Gson
                            // element that the branches below test for shape: either an object
                            // keyed by subject name or an empty array.
                            BaseModel baseResponse =
                                    new Gson().fromJson(response.toString(), BaseModel.class);

                            // In this branch each subject key is matched exactly and
                            // case-sensitively, both by JsonObject.has and by
                            // topic_names.contains, while getPosition ignores case. For example, a
                            // tab named human anatomy fails contains("Human Anatomy") and is left
                            // unchanged by this branch.
                            if (baseResponse.data.isJsonObject())
                            {
                                // Read by every subject block below. Each block only looks up its
                                // own key and never modifies the object.
                                final JsonObject dataObject = baseResponse.data.getAsJsonObject();
                                /////-----------------------------Human Anatomy-----------------------------/////

                                if (topic_names.contains("Human Anatomy")) {
                                    // Reached only when Human Anatomy has a tab. If the response
                                    // has the key, the array is stored and handed to that tab and
                                    // the Clear All card appears. Otherwise the tab gets a new
                                    // empty array, which replaces any list shown on an earlier
                                    // resume.
                                    if (dataObject.has("Human Anatomy")) {
                                        clearAllCard.setVisibility(View.VISIBLE);
                                        // getAsJsonArray throws when the value under the key is
                                        // not an array, for example an object or a string. That
                                        // ends this branch, and the catch below empties every tab.
                                        jsonArrayAnatomy = dataObject.get("Human Anatomy").getAsJsonArray();

                                        // getPosition turns the name into a page index, for
                                        // example 0 when Human Anatomy is first in subjectList.
                                        // getItem returns the adapter's fragment for that index,
                                        // which is then cast so setList can be called.
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"));
                                        // The same subject name used for the position lookup is
                                        // passed along with the array.
                                        bookmarkedDPSListFragment.setList(jsonArrayAnatomy, "Human Anatomy");

                                    }
                                    else {
                                        if (topic_names.contains("Human Anatomy")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"));
                                            // A new JsonArray is made for the tab instead of
                                            // reusing jsonArrayAnatomy, so the field keeps the
                                            // last list the server sent even after the tab is
                                            // emptied.
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Human Anatomy");
                                        }
                                    }

                                }

                                ///-----------------------------Human Physiology-----------------------------/////
                                if (topic_names.contains("Human Physiology"))
                                {
                                    // Human Physiology repeats the same steps. The array is saved
                                    // in jsonArrayPhysiology and given to the tab at its position,
                                    // for example 1 when it is second in subjectList.
                                    if (dataObject.has("Human Physiology")) {
                                        clearAllCard.setVisibility(View.VISIBLE);
                                        jsonArrayPhysiology = dataObject.get("Human Physiology").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"));
                                        bookmarkedDPSListFragment.setList(jsonArrayPhysiology, "Human Physiology");

                                    }
                                    else {
                                        if (topic_names.contains("Human Physiology")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Human Physiology");
                                        }

                                    }
                                }


                                //-----------------------------Medical Biochemistry-----------------------------
                                if (topic_names.contains("Medical Biochemistry")) {
                                    // Medical Biochemistry: an empty array sent under this key is
                                    // still shown as the tab's list, and it still makes the Clear
                                    // All card visible, because only the key's presence is tested.
                                    if (dataObject.has("Medical Biochemistry")) {
                                        clearAllCard.setVisibility(View.VISIBLE);
                                        jsonArrayBiochemistry = dataObject.get("Medical Biochemistry").getAsJsonArray();

                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"));
                                        bookmarkedDPSListFragment.setList(jsonArrayBiochemistry, "Medical Biochemistry");

                                    } else {
                                        if (topic_names.contains("Medical Biochemistry")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Medical Biochemistry");
                                        }

                                    }
                                }

                                //-----------------------------Medical Pathology-----------------------------
                                if (topic_names.contains("Medical Pathology")) {
                                    // Medical Pathology: when the key is absent the tab is reset
                                    // to an empty list, while jsonArrayPathology keeps its earlier
                                    // value.
                                    if (dataObject.has("Medical Pathology")) {
                                        clearAllCard.setVisibility(View.VISIBLE);
                                        jsonArrayPathology = dataObject.get("Medical Pathology").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"));
                                        bookmarkedDPSListFragment.setList(jsonArrayPathology, "Medical Pathology");
                                    } else {
                                        if (topic_names.contains("Medical Pathology")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Medical Pathology");
                                        }

                                    }
                                }

                                //-----------------------------Pharmacology-----------------------------
                                if (topic_names.contains("Pharmacology")) {
                                    // Pharmacology is looked up by the same exact string in both
                                    // topic_names and the response object, so the key must match
                                    // the tab name character for character.
                                    if (dataObject.has("Pharmacology")) {
                                        clearAllCard.setVisibility(View.VISIBLE);
                                        jsonArrayPharmacology = dataObject.get("Pharmacology").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"));
                                        bookmarkedDPSListFragment.setList(jsonArrayPharmacology, "Pharmacology");
                                    } else {
                                        if (topic_names.contains("Pharmacology")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Pharmacology"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Pharmacology");
                                        }
                                    }
                                }

                                //-----------------------------Microbiology-----------------------------
                                if (topic_names.contains("Microbiology")) {
                                    // Microbiology: if setList throws here, the catch hides the
                                    // card again and empties all tabs, so the visibility set just
                                    // before does not survive that failure.
                                    if (dataObject.has("Microbiology")) {
                                        clearAllCard.setVisibility(View.VISIBLE);
                                        jsonArrayMicrobiology = dataObject.get("Microbiology").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Microbiology"));
                                        bookmarkedDPSListFragment.setList(jsonArrayMicrobiology, "Microbiology");
                                    } else {
                                        if (topic_names.contains("Microbiology")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Microbiology"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Microbiology");
                                        }
                                    }
                                }
                                //-----------------------------PSM-----------------------------
                                if (topic_names.contains("PSM")) {
                                    // PSM: each block writes only to the tab at its own position,
                                    // so the order of these blocks does not change which list a
                                    // tab ends up with.
                                    if (dataObject.has("PSM")) {
                                        clearAllCard.setVisibility(View.VISIBLE);
                                        jsonArrayPSM = dataObject.get("PSM").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("PSM"));
                                        bookmarkedDPSListFragment.setList(jsonArrayPSM, "PSM");
                                    } else {
                                        if (topic_names.contains("PSM")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("PSM"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "PSM");
                                        }
                                    }
                                }
                                //-----------------------------ENT-----------------------------
                                if (topic_names.contains("ENT")) {
                                    // For ENT and the subjects after it, the subject string is
                                    // repeated in the key check, the lookup and setList. Renaming
                                    // a subject means changing every one of those strings
                                    // together, and the matching ones in onCreate.
                                    if (dataObject.has("ENT")) {
                                        jsonArrayENT = dataObject.get("ENT").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("ENT"));
                                        bookmarkedDPSListFragment.setList(jsonArrayENT, "ENT");
                                    } else {
                                        if (topic_names.contains("ENT")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("ENT"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "ENT");
                                        }
                                    }
                                }
                                //-----------------------------Ophthalmology-----------------------------
                                if (topic_names.contains("Ophthalmology")) {
                                    // Ophthalmology must match the response key and the name from
                                    // subjectList exactly, with a capital O, for this tab to be
                                    // filled.
                                    if (dataObject.has("Ophthalmology")) {
                                        jsonArrayOphthalmology = dataObject.get("Ophthalmology").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"));
                                        bookmarkedDPSListFragment.setList(jsonArrayOphthalmology, "Ophthalmology");
                                    } else {
                                        if (topic_names.contains("Ophthalmology")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Ophthalmology"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Ophthalmology");
                                        }
                                    }
                                }
                                //-----------------------------Forensic Medicine-----------------------------
                                if (topic_names.contains("Forensic Medicine")) {
                                    // Forensic Medicine: setList receives the same JsonArray
                                    // object that jsonArrayForensicMedicine and dataObject hold.
                                    // Gson's get and getAsJsonArray return the stored element
                                    // rather than a copy.
                                    if (dataObject.has("Forensic Medicine")) {
                                        jsonArrayForensicMedicine = dataObject.get("Forensic Medicine").getAsJsonArray();

                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"));
                                        bookmarkedDPSListFragment.setList(jsonArrayForensicMedicine, "Forensic Medicine");

                                    } else {
                                        if (topic_names.contains("Forensic Medicine")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Forensic Medicine"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Forensic Medicine");
                                        }
                                    }
                                }
                                //-----------------------------Orthopaedics-----------------------------
                                if (topic_names.contains("Orthopaedics")) {
                                    // Orthopaedics uses this spelling in the response key, in the
                                    // tab check and in the icon match in onCreate alike.
                                    if (dataObject.has("Orthopaedics")) {
                                        jsonArrayOrthopaedics = dataObject.get("Orthopaedics").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"));
                                        bookmarkedDPSListFragment.setList(jsonArrayOrthopaedics, "Orthopaedics");
                                    } else {
                                        if (topic_names.contains("Orthopaedics")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Orthopaedics"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Orthopaedics");
                                        }

                                    }
                                }
                                //-----------------------------Medicine-----------------------------
                                if (topic_names.contains("Medicine")) {
                                    // contains compares whole strings, so Medicine here does not
                                    // match Forensic Medicine, and each of the two keeps its own
                                    // tab and list.
                                    if (dataObject.has("Medicine")) {
                                        jsonArrayMedicine = dataObject.get("Medicine").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medicine"));
                                        bookmarkedDPSListFragment.setList(jsonArrayMedicine, "Medicine");
                                    } else {
                                        if (topic_names.contains("Medicine")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medicine"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Medicine");
                                        }
                                    }
                                }
                                //-----------------------------Pediatrics-----------------------------
                                if (topic_names.contains("Pediatrics")) {
                                    // Pediatrics: if topic_names held this name twice, getPosition
                                    // would return the first index, and only that tab would
                                    // receive the list.
                                    if (dataObject.has("Pediatrics")) {
                                        jsonArrayPediatrics = dataObject.get("Pediatrics").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"));
                                        bookmarkedDPSListFragment.setList(jsonArrayPediatrics, "Pediatrics");
                                    } else {
                                        if (topic_names.contains("Pediatrics")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Pediatrics"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Pediatrics");
                                        }
                                    }
                                }

                                //-----------------------------Psychiatry-----------------------------
                                if (topic_names.contains("Psychiatry")) {
                                    // Psychiatry: when a later response no longer holds this key,
                                    // the tab is reset to empty on that resume instead of keeping
                                    // its old list.
                                    if (dataObject.has("Psychiatry")) {
                                        jsonArrayPsychiatry = dataObject.get("Psychiatry").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"));
                                        bookmarkedDPSListFragment.setList(jsonArrayPsychiatry, "Psychiatry");
                                    } else {
                                        if (topic_names.contains("Psychiatry")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Psychiatry"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Psychiatry");
                                        }
                                    }
                                }
                                //-----------------------------Dermatology-----------------------------
                                if (topic_names.contains("Dermatology")) {
                                    // Dermatology: the fragment is fetched from the adapter again
                                    // on every run, by position, rather than through a stored
                                    // reference.
                                    if (dataObject.has("Dermatology")) {
                                        jsonArrayDermatology = dataObject.get("Dermatology").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Dermatology"));
                                        bookmarkedDPSListFragment.setList(jsonArrayDermatology, "Dermatology");
                                    } else {
                                        if (topic_names.contains("Dermatology")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Dermatology"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Dermatology");
                                        }
                                    }
                                }
                                //-----------------------------Surgery-----------------------------
                                if (topic_names.contains("Surgery")) {
                                    // A JSON null under the key still passes has, because Gson
                                    // stores it as JsonNull. getAsJsonArray on JsonNull throws,
                                    // which sends control to the catch.
                                    if (dataObject.has("Surgery")) {
                                        jsonArraySurgery = dataObject.get("Surgery").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Surgery"));
                                        bookmarkedDPSListFragment.setList(jsonArraySurgery, "Surgery");
                                    } else {
                                        if (topic_names.contains("Surgery")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Surgery"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Surgery");
                                        }

                                    }
                                }
                                //-----------------------------Anesthesia-----------------------------
                                if (topic_names.contains("Anesthesia")) {
                                    // Anesthesia: response keys for subjects that have no tab are
                                    // never read by any block, so they have no effect on the
                                    // screen.
                                    if (dataObject.has("Anesthesia")) {
                                        jsonArrayAnesthesia = dataObject.get("Anesthesia").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"));
                                        bookmarkedDPSListFragment.setList(jsonArrayAnesthesia, "Anesthesia");
                                    } else {
                                        if (topic_names.contains("Anesthesia")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Anesthesia"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Anesthesia");
                                        }

                                    }
                                }
                                //-----------------------------Obstetrics Gynecology-----------------------------
                                if (topic_names.contains("Obstetrics Gynecology")) {
                                    // Obstetrics Gynecology is looked up by its one-line name with
                                    // a space, not by the two-line label set on its tab in
                                    // onCreate.
                                    if (dataObject.has("Obstetrics Gynecology")) {
                                        jsonArrayObstetricsGynecology = dataObject.get("Obstetrics Gynecology").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"));
                                        bookmarkedDPSListFragment.setList(jsonArrayObstetricsGynecology, "Obstetrics Gynecology");
                                    } else {
                                        if (topic_names.contains("Obstetrics Gynecology")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Obstetrics Gynecology");
                                        }

                                    }
                                }
                                //-----------------------------Radiology-----------------------------
                                if (topic_names.contains("Radiology")) {
                                    // Radiology is the last subject handled. After this block the
                                    // object branch ends, and no other part of the response is
                                    // used.
                                    if (dataObject.has("Radiology")) {
                                        jsonArrayRadiology = dataObject.get("Radiology").getAsJsonArray();
                                        BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Radiology"));
                                        bookmarkedDPSListFragment.setList(jsonArrayRadiology, "Radiology");
                                    } else {
                                        if (topic_names.contains("Radiology")) {
                                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Radiology"));
                                            bookmarkedDPSListFragment.setList(new JsonArray(), "Radiology");
                                        }
                                    }
                                }
                            }
                            else if(baseResponse.data.isJsonArray() && baseResponse.data.getAsJsonArray().size()==0){
                                // Each tab is reset only if its subject is in topic_names, so
                                // getPosition always finds an index for these lookups.
                                if (topic_names.contains("Human Anatomy")) {
                                    BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Human Anatomy");
                                }
                                if (topic_names.contains("Human Physiology")) {
                                    BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Human Physiology");
                                }
                                if (topic_names.contains("Medical Biochemistry")) {
                                    BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Medical Biochemistry");
                                }
                                if (topic_names.contains("Medical Pathology")) {
                                    BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Medical Pathology");
                                }

                                if (topic_names.contains("Pharmacology")) {
                                    BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment)  selectTopicAdapter.getItem(getPosition("Pharmacology"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Pharmacology");
                                }

                                if (topic_names.contains("Microbiology")) {
                                    BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Microbiology"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Microbiology");
                                }

                                if (topic_names.contains("PSM")) {
                                    BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("PSM"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "PSM");
                                }

                                if (topic_names.contains("ENT")) {
                                    BookmarkedDPSListFragment     bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("ENT"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "ENT");
                                }
                                if (topic_names.contains("Ophthalmology")) {
                                    BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Ophthalmology"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Ophthalmology");
                                }
                                if (topic_names.contains("Forensic Medicine")) {
                                    BookmarkedDPSListFragment  bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Forensic Medicine"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Forensic Medicine");
                                }
                                if (topic_names.contains("Orthopaedics")) {
                                    BookmarkedDPSListFragment     bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Orthopaedics"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Orthopaedics");
                                }
                                if (topic_names.contains("Medicine")) {
                                    BookmarkedDPSListFragment  bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Medicine"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Medicine");
                                }
                                if (topic_names.contains("Pediatrics")) {
                                    BookmarkedDPSListFragment      bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Pediatrics"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Pediatrics");
                                }
                                if (topic_names.contains("Psychiatry")) {
                                   BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Psychiatry"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Psychiatry");
                                }
                                if (topic_names.contains("Dermatology")) {
                                    BookmarkedDPSListFragment     bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Dermatology"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Dermatology");
                                }
                                if (topic_names.contains("Surgery")) {
                                    BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Surgery"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Surgery");
                                }
                                if (topic_names.contains("Anesthesia")) {
                                    BookmarkedDPSListFragment       bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Anesthesia"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Anesthesia");

                                }
                                if (topic_names.contains("Obstetrics Gynecology")) {
                                    BookmarkedDPSListFragment        bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Obstetrics Gynecology");
                                }
                                if (topic_names.contains("Radiology")) {
                                   BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Radiology"));
                                    bookmarkedDPSListFragment.setList(new JsonArray(), "Radiology");
                                }
                                // Hidden once all tabs are emptied, since there is nothing left
                                // for Clear All to remove.
                                clearAllCard.setVisibility(View.GONE);
                            }
                        } else {
                            // Reached when error is set and a response is present. The body is
                            // read as a JSON object, and its message, if not null, is shown in a
                            // long toast.
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                if (!jsonObject.isNull("message")) {
                                    Toast.makeText(BookmarkedDPSQuestionsActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from parsing, an unexpected value type or a fragment
                        // update ends up here. Every subject tab is reset to an empty list, the
                        // card is hidden and a short retry toast is shown, so a bad response
                        // clears the screen rather than leaving old bookmarks on it.
                        e.printStackTrace();
                        if (topic_names.contains("Human Anatomy")) {
                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Human Anatomy");
                        }
                      if (topic_names.contains("Human Physiology")) {
                          BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Human Physiology");
                        }
                      if (topic_names.contains("Medical Biochemistry")) {
                          BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Medical Biochemistry");
                        }
                      if (topic_names.contains("Medical Pathology")) {
                          BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Medical Pathology");
                        }

                      if (topic_names.contains("Pharmacology")) {
                          BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment)  selectTopicAdapter.getItem(getPosition("Pharmacology"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Pharmacology");
                        }

                      if (topic_names.contains("Microbiology")) {
                          BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Microbiology"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Microbiology");
                        }

                      if (topic_names.contains("PSM")) {
                          BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("PSM"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "PSM");
                        }

                      if (topic_names.contains("ENT")) {
                          BookmarkedDPSListFragment     bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("ENT"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "ENT");
                        }
                      if (topic_names.contains("Ophthalmology")) {
                          BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Ophthalmology"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Ophthalmology");
                        }
                      if (topic_names.contains("Forensic Medicine")) {
                          BookmarkedDPSListFragment  bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Forensic Medicine"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Forensic Medicine");
                        }
                      if (topic_names.contains("Orthopaedics")) {
                          BookmarkedDPSListFragment     bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Orthopaedics"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Orthopaedics");
                        }
                      if (topic_names.contains("Medicine")) {
                          BookmarkedDPSListFragment  bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Medicine"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Medicine");
                        }
                      if (topic_names.contains("Pediatrics")) {
                          BookmarkedDPSListFragment      bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Pediatrics"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Pediatrics");
                        }
                        if (topic_names.contains("Psychiatry")) {
                            BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Psychiatry"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Psychiatry");
                        }
                        if (topic_names.contains("Dermatology")) {
                            BookmarkedDPSListFragment     bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Dermatology"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Dermatology");
                        }
                      if (topic_names.contains("Surgery")) {
                          BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Surgery"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Surgery");
                        }
                      if (topic_names.contains("Anesthesia")) {
                          BookmarkedDPSListFragment       bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Anesthesia"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Anesthesia");

                        }
                      if (topic_names.contains("Obstetrics Gynecology")) {
                          BookmarkedDPSListFragment        bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Obstetrics Gynecology");
                        }
                      if (topic_names.contains("Radiology")) {
                          BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Radiology"));
                            bookmarkedDPSListFragment.setList(new JsonArray(), "Radiology");
                        }
                        // Hidden here because every tab has just been emptied by the resets above.
                        clearAllCard.setVisibility(View.GONE);
                        // The short toast is the only sign of this failure the user sees, and
                        // nothing retries the request automatically.
                        Toast.makeText(BookmarkedDPSQuestionsActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finds a subject's tab index by a linear scan that ignores case, returning the first match or
     * -1. For example, with topic_names Pharmacology, ENT, getPosition("ent") returns 1 and
     * getPosition("PSM") returns -1. Callers test contains first, whose exact match guarantees
     * this scan also finds the name.
     */
    private int getPosition(String subjectName) {
        // A null subjectName makes equalsIgnoreCase throw. The exception is printed, and the
        // method falls through to return -1.
        try {
            for (int i = 0; i < topic_names.size(); i++) {
                if (subjectName.equalsIgnoreCase(topic_names.get(i))) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * Builds a new non-cancellable bottom sheet asking the user to confirm, and stores it in
     * dialog_confirmation so both button listeners can dismiss it. Only the Yes button leads to
     * callClearAllBookmarks.
     */
    private void showClearAllConfirmationDialog() {
        try{
            dialog_confirmation = new BottomSheetDialog(this);
            dialog_confirmation.setContentView(R.layout.dialog_confirmation_clear_all_bookmark_question);
            // The animation style is set on the new dialog's window attributes before the dialog
            // is shown.
            dialog_confirmation.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // With both cancel flags off, back presses and taps outside do nothing, so only Yes or
            // No can close the sheet.
            dialog_confirmation.setCancelable(false);
            dialog_confirmation.setCanceledOnTouchOutside(false);
            // These views exist only after setContentView on the dialog above. The casts require
            // the layout to use OpenSansRegularTextView for both buttons.
            OpenSansRegularTextView btn_yes = (OpenSansRegularTextView) dialog_confirmation.findViewById(R.id.btn_yes);
            OpenSansRegularTextView btn_no = (OpenSansRegularTextView) dialog_confirmation.findViewById(R.id.btn_no);

            // No just closes the sheet. No request is made, and the bookmarks and tabs stay as
            // they are.
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        dialog_confirmation.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Yes closes the sheet first and then starts the clear request, so the sheet is gone
            // before the progress dialog appears.
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        dialog_confirmation.dismiss();
                        callClearAllBookmarks();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Shown only after both listeners are attached.
            dialog_confirmation.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to remove every bookmark, then updates the screen locally. It shows a
     * progress dialog, posts an empty map to questions/clearbookmark, and in the callback either
     * shows the server's message or empties each subject tab, without fetching the list again.
     */
    private void callClearAllBookmarks() {
        try{
            // Final so the callback can dismiss it. It blocks the screen while the clear request
            // runs, as the one in getData does.
            final ProgressDialog progressDialog = new ProgressDialog(BookmarkedDPSQuestionsActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // As in getData, no fields are added to this map before the post.
            HashMap<String,String> params=new HashMap<>();
            NetworkClientVolley.post(BookmarkedDPSQuestionsActivity.this, "questions/clearbookmark", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try{
                        // Dismissed first so the dialog closes on every path through this
                        // callback, including the catch.
                        progressDialog.dismiss();
                        // On an error only the server's message is shown. The tab lists and the
                        // Clear All button are not touched here.
                        if(error && response!=null){
                            try{
                                // The body is read as a JSON object, and only its message field is
                                // used.
                                JSONObject jsonObject=new JSONObject(response.toString());
                                if(!jsonObject.isNull("message")){
                                    Toast.makeText(BookmarkedDPSQuestionsActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        else{
                            // Otherwise each subject tab is emptied locally, without asking the
                            // server for the list again, and the response body is not read on this
                            // path.
                            if (topic_names.contains("Human Anatomy")) {
                                BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Human Anatomy"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Human Anatomy");
                            }
                            if (topic_names.contains("Human Physiology")) {
                                BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Human Physiology"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Human Physiology");
                            }
                            if (topic_names.contains("Medical Biochemistry")) {
                                BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Medical Biochemistry");
                            }
                            if (topic_names.contains("Medical Pathology")) {
                                BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Medical Pathology"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Medical Pathology");
                            }

                            if (topic_names.contains("Pharmacology")) {
                                BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment)  selectTopicAdapter.getItem(getPosition("Pharmacology"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Pharmacology");
                            }

                            if (topic_names.contains("Microbiology")) {
                                BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Microbiology"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Microbiology");
                            }

                            if (topic_names.contains("PSM")) {
                                BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("PSM"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "PSM");
                            }

                            if (topic_names.contains("ENT")) {
                                BookmarkedDPSListFragment     bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("ENT"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "ENT");
                            }
                            if (topic_names.contains("Ophthalmology")) {
                                BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Ophthalmology"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Ophthalmology");
                            }
                            if (topic_names.contains("Forensic Medicine")) {
                                BookmarkedDPSListFragment  bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Forensic Medicine"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Forensic Medicine");
                            }
                            if (topic_names.contains("Orthopaedics")) {
                                BookmarkedDPSListFragment     bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Orthopaedics"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Orthopaedics");
                            }
                            if (topic_names.contains("Medicine")) {
                                BookmarkedDPSListFragment  bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Medicine"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Medicine");
                            }
                            if (topic_names.contains("Pediatrics")) {
                                BookmarkedDPSListFragment      bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Pediatrics"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Pediatrics");
                            }
                            if (topic_names.contains("Psychiatry")) {
                                BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Psychiatry"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Psychiatry");
                            }
                            if (topic_names.contains("Dermatology")) {
                                BookmarkedDPSListFragment     bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Dermatology"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Dermatology");
                            }
                            if (topic_names.contains("Surgery")) {
                                BookmarkedDPSListFragment   bookmarkedDPSListFragment = (BookmarkedDPSListFragment) selectTopicAdapter.getItem(getPosition("Surgery"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Surgery");
                            }
                            if (topic_names.contains("Anesthesia")) {
                                BookmarkedDPSListFragment       bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Anesthesia"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Anesthesia");

                            }
                            if (topic_names.contains("Obstetrics Gynecology")) {
                                BookmarkedDPSListFragment        bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Obstetrics Gynecology");
                            }
                            if (topic_names.contains("Radiology")) {
                                BookmarkedDPSListFragment bookmarkedDPSListFragment = (BookmarkedDPSListFragment)selectTopicAdapter.getItem(getPosition("Radiology"));
                                bookmarkedDPSListFragment.setList(new JsonArray(), "Radiology");
                            }
                        }
                    }catch (Exception e){
                        // An exception while emptying the tabs stops at the failing subject. Tabs
                        // handled before it stay empty, and a short retry toast is shown.
                        e.printStackTrace();
                        Toast.makeText(BookmarkedDPSQuestionsActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
