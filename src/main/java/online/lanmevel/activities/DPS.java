/*
 * Shows one list tab per subject named in topic_names and fills every tab from a single POST to
 * topics/getdailypracticepapers, whose data object maps each subject name to a JSON array of
 * items. onCreate builds topic_names, the pager adapter and one custom view per tab, and only then
 * calls getData. The response handler stores each subject's array in its own field and hands it to
 * the page fragment found through getPosition(subject). Those nineteen JsonArray fields are the
 * shared state. The sort sheet opened from the top bar sets sortOrder and calls
 * applyFilterAndSorting, which pushes sorted copies ordered by title or by created_at, while Reset
 * Sort hands the stored arrays back in server order.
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

import online.lanmevel.R;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.fragments.DPSListFragmentV2;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CustomTextView;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BaseActivity, whose setUpNavigation runs in onCreate. The methods pass no values to one
 * another; they share only fields, chiefly the subject arrays, sortOrder and topic_names. Every
 * tab update casts selectTopicAdapter.getItem to DPSListFragmentV2, so the adapter must return
 * that type for every position or the cast throws.
 */
public class DPS extends BaseActivity {

    /**
     * Drawer found in onCreate. onBackPressed closes whichever side is open before it lets a back
     * press leave the screen.
     */
    private DrawerLayout drawer;
    /**
     * Bottom sheet that holds the sort options. showSortDialog builds a new one on every call, and
     * the option handlers dismiss whichever instance this field points to at that moment.
     */
    private BottomSheetDialog dialog_sort;
    /**
     * Top-bar view with id tv_add_event. Its click listener, set in onCreate, opens the sort
     * sheet.
     */
    TextView sortButton;
    /**
     * Sections of the shared filter-and-sort sheet layout. This screen only sorts, so the filter
     * section is hidden when the sheet opens and again whenever the sort title is tapped.
     */
    LinearLayout sortTitleLayout;
    LinearLayout sortLayout;
    LinearLayout filterLayout;
    LinearLayout filterTitleLayout;
    /**
     * The four sort option views stay null until showSortDialog runs for the first time. All four
     * are assigned together, so resetSortSelection checks only sortNameAsc.
     */
    TextView sortNameAsc, sortNameDesc, sortMostRecent, sortOldestFirst;
    /**
     * Current sort key, matched ignoring case: name_asc, name_desc, most_recent, oldest_first, or
     * the empty string after Reset Sort. Any other value sends applyFilterAndSorting to its
     * unsorted branch. The starting value only decides which option the sheet highlights. getData
     * hands lists over in server order, and sorting runs only when a sort option is tapped.
     */
    String sortOrder = "most_recent";
    /**
     * Preferences wrapper created in onCreate to read the stored settings JSON string.
     */
    private BMPrefs bmPrefs;
    /**
     * Pager whose pages are the per-subject list fragments, one page per entry in topic_names, in
     * the same order.
     */
    private ViewPager viewPager;
    /**
     * Adapter built from topic_names with TYPE_DPS. Every list update fetches the page fragment
     * through getItem(getPosition(subject)) and casts it to DPSListFragmentV2.
     */
    private SelectTopicAdapter selectTopicAdapter;
    /**
     * Subject names in tab order. A name's index here is the page and tab index that getPosition
     * returns, so the adapter, the custom tab views and every lookup depend on this one ordering
     * staying fixed after onCreate.
     */
    private ArrayList<String> topic_names = new ArrayList<>();
    private TabLayout tabLayout;

    /**
     * Most recent array received for each subject, one field per subject. Each starts empty and is
     * replaced as a whole when a response contains that subject's key. This class never reorders
     * them because sorting works on copies, so Reset Sort and the fallback branch always show
     * server order.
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
    /**
     * getData passes the subject name as the second setList argument for Pediatrics through
     * Radiology, and an empty string for the earlier subjects. The sort and reset paths pass the
     * empty string for every subject.
     */
    private JsonArray jsonArrayPediatrics = new JsonArray();
    private JsonArray jsonArrayPsychiatry = new JsonArray();
    private JsonArray jsonArrayDermatology = new JsonArray();
    private JsonArray jsonArraySurgery = new JsonArray();
    private JsonArray jsonArrayAnesthesia = new JsonArray();
    private JsonArray jsonArrayObstetricsGynecology = new JsonArray();
    private JsonArray jsonArrayRadiology = new JsonArray();

    /**
     * Reorders every enabled subject's tab by sortOrder and pushes the result with setList. It
     * first copies all nineteen stored arrays into lists and then runs one of five branches. Each
     * sorted branch builds a fresh JsonArray per subject, while the fallback hands over the stored
     * arrays themselves. Everything sits in one try, so an exception in a copy, a comparison or a
     * lookup ends the method at that point. Tabs already updated keep their new order, and later
     * tabs keep what they showed before.
     */
    private void applyFilterAndSorting() {
        try {
            tabLayout.getSelectedTabPosition();
            // Plain lists so Collections.sort can reorder them. They hold the same JsonObject
            // instances as the stored arrays, so only the order differs and the stored arrays keep
            // server order for later resets.
            List<JsonObject> newJArrAnatomy = new ArrayList<>();
            List<JsonObject> newJArrPhysiology = new ArrayList<>();
            List<JsonObject> newJArrBiochemistry = new ArrayList<>();
            List<JsonObject> newJArrPathology = new ArrayList<>();
            List<JsonObject> newJArrMicrobiology = new ArrayList<>();
            List<JsonObject> newJArrPharmacology = new ArrayList<>();
            List<JsonObject> newJArrPSM = new ArrayList<>();
            List<JsonObject> newJArrENT = new ArrayList<>();
            List<JsonObject> newJArrOphthalmology = new ArrayList<>();
            List<JsonObject> newJArrForensicMedicine = new ArrayList<>();
            List<JsonObject> newJArrOrthopaedics = new ArrayList<>();

            // Second group of working lists, matching the fields from jsonArrayMedicine onward.
            // Each list is local to this call, so repeated calls never see a previous call's
            // ordering.
            List<JsonObject> newJArrMedicine = new ArrayList<>();
            List<JsonObject> newJArrPediatrics = new ArrayList<>();
            List<JsonObject> newJArrPsychiatry = new ArrayList<>();
            List<JsonObject> newJArrDermatology = new ArrayList<>();
            List<JsonObject> newJArrSurgery = new ArrayList<>();
            List<JsonObject> newJArrAnesthesia = new ArrayList<>();
            List<JsonObject> newJArrObstetricsGynecology = new ArrayList<>();
            List<JsonObject> newJArrRadiology = new ArrayList<>();

            // The copy loops run for all nineteen subjects before any branch, including subjects
            // absent from topic_names. getAsJsonObject throws IllegalStateException when an
            // element is not a JSON object. One such element in any subject therefore stops the
            // method before a single tab is updated.
            for (int i = 0; i < jsonArrayAnatomy.size(); i++) {
                newJArrAnatomy.add(jsonArrayAnatomy.get(i).getAsJsonObject());
            }

            // An empty stored array gives an empty list. Every branch then hands that subject's
            // tab an empty list.
            for (int i = 0; i < jsonArrayPhysiology.size(); i++) {
                newJArrPhysiology.add(jsonArrayPhysiology.get(i).getAsJsonObject());
            }

            // Each copy keeps index order: element i of the stored array becomes element i of the
            // list. This matters because the sorts below are stable, so ties keep this order.
            for (int i = 0; i < jsonArrayBiochemistry.size(); i++) {
                newJArrBiochemistry.add(jsonArrayBiochemistry.get(i).getAsJsonObject());
            }

            // getAsJsonObject checks the element type and returns the object, with no parsing and
            // no new copy of its contents. For 200 items this loop makes 200 lookups.
            for (int i = 0; i < jsonArrayPathology.size(); i++) {
                newJArrPathology.add(jsonArrayPathology.get(i).getAsJsonObject());
            }

            // The copy is the same for every subject; whether the copy is used depends only on the
            // topic_names check in the branch chosen below.
            for (int i = 0; i < jsonArrayMicrobiology.size(); i++) {
                newJArrMicrobiology.add(jsonArrayMicrobiology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPharmacology.size(); i++) {
                newJArrPharmacology.add(jsonArrayPharmacology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPSM.size(); i++) {
                newJArrPSM.add(jsonArrayPSM.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayENT.size(); i++) {
                newJArrENT.add(jsonArrayENT.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayOphthalmology.size(); i++) {
                newJArrOphthalmology.add(jsonArrayOphthalmology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayForensicMedicine.size(); i++) {
                newJArrForensicMedicine.add(jsonArrayForensicMedicine.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayOrthopaedics.size(); i++) {
                newJArrOrthopaedics.add(jsonArrayOrthopaedics.get(i).getAsJsonObject());
            }

            // The copies for Medicine through Radiology follow the same rule. Every copy is taken
            // even if sortOrder ends up in the fallback branch, which ignores them.
            for (int i = 0; i < jsonArrayMedicine.size(); i++) {
                newJArrMedicine.add(jsonArrayMedicine.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPediatrics.size(); i++) {
                newJArrPediatrics.add(jsonArrayPediatrics.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPsychiatry.size(); i++) {
                newJArrPsychiatry.add(jsonArrayPsychiatry.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayDermatology.size(); i++) {
                newJArrDermatology.add(jsonArrayDermatology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArraySurgery.size(); i++) {
                newJArrSurgery.add(jsonArraySurgery.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayAnesthesia.size(); i++) {
                newJArrAnesthesia.add(jsonArrayAnesthesia.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayObstetricsGynecology.size(); i++) {
                newJArrObstetricsGynecology.add(jsonArrayObstetricsGynecology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayRadiology.size(); i++) {
                newJArrRadiology.add(jsonArrayRadiology.get(i).getAsJsonObject());
            }

            // The branches are tested in order with equalsIgnoreCase, so NAME_ASC also selects
            // this one. Exactly one branch runs per call, and the final else covers the empty
            // string set by Reset Sort.
            if (sortOrder.equalsIgnoreCase("name_asc")) {

                // A subject is handled only when its exact name is in topic_names. contains is
                // case-sensitive while getPosition ignores case, so the name must be stored with
                // exactly this spelling for the block to run at all.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray jsonArray = new JsonArray();
                    // String.compareTo orders titles by UTF-16 code units, so capitals come before
                    // lower case. For example, Zinc, anemia and Bone sort as Bone, Zinc, anemia,
                    // because B (66) and Z (90) are both below a (97).
                    Collections.sort(newJArrAnatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            // A missing title makes get return null, which throws
                            // NullPointerException, and a JSON null title makes getAsString throw.
                            // Either way the sort aborts, the catch at the end prints the trace,
                            // and no later subject is updated.
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    // The sorted list goes into a new JsonArray, so the tab receives a fresh
                    // container on every call and the stored field is left as it was.
                    for (int i = 0; i < newJArrAnatomy.size(); i++) {
                        jsonArray.add(newJArrAnatomy.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Human Anatomy")))).setList(jsonArray, "");
                }

                // Collections.sort is stable, so two items both titled Set A stay in the order the
                // server sent them.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPhysiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            // Digits are compared one character at a time, so Paper 10 sorts
                            // before Paper 2. The first difference is 1 (49) against 2 (50).
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrPhysiology.size(); i++) {
                        jsonArray.add(newJArrPhysiology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Human Physiology")))).setList(jsonArray, "");
                }

                // A title that is a prefix of another comes first: Quiz sorts before Quiz 2,
                // because compareTo returns the length difference once one string runs out.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrBiochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrBiochemistry.size(); i++) {
                        jsonArray.add(newJArrBiochemistry.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medical Biochemistry")))).setList(jsonArray, "");
                }

                // A leading space counts as a character. A title stored as " Zeta" sorts ahead of
                // Alpha, since a space is 32 and A is 65.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrPathology.size(); i++) {
                        jsonArray.add(newJArrPathology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medical Pathology")))).setList(jsonArray, "");
                }

                // Accented letters sort after every plain ASCII letter: Étude (É is 201) lands
                // after zoology (z is 122).
                if (topic_names.contains("Microbiology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrMicrobiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrMicrobiology.size(); i++) {
                        jsonArray.add(newJArrMicrobiology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Microbiology")))).setList(jsonArray, "");
                }

                // A hyphen (45) and the digits (48 to 57) sort before all letters, so titles
                // beginning with 1- or - lead the list.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrPharmacology.size(); i++) {
                        jsonArray.add(newJArrPharmacology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Pharmacology")))).setList(jsonArray, "");
                }

                // An empty list passes through the sort and the copy unchanged, and the PSM tab
                // receives an empty JsonArray. A single item needs no comparison at all.
                if (topic_names.contains("PSM")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPSM, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrPSM.size(); i++) {
                        jsonArray.add(newJArrPSM.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("PSM")))).setList(jsonArray, "");
                }

                // getPosition returns the first index whose name matches ignoring case. With
                // topic_names [Medicine, ENT], the ENT list goes to page 1.
                if (topic_names.contains("ENT")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrENT, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrENT.size(); i++) {
                        jsonArray.add(newJArrENT.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("ENT")))).setList(jsonArray, "");
                }

                // getItem's result is cast to DPSListFragmentV2. A page of another type throws
                // ClassCastException, which the catch prints, and every later subject is skipped.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrOphthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrOphthalmology.size(); i++) {
                        jsonArray.add(newJArrOphthalmology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Ophthalmology")))).setList(jsonArray, "");
                }

                // Forensic Medicine has its own stored array. Items never move between subjects,
                // so each tab only ever shows what the server listed under its own key.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrForensicMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrForensicMedicine.size(); i++) {
                        jsonArray.add(newJArrForensicMedicine.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Forensic Medicine")))).setList(jsonArray, "");
                }

                // Numeric titles are read through getAsString and compared as text. A title of 12
                // therefore sorts before 9, since 1 (49) is below 9 (57).
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrOrthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrOrthopaedics.size(); i++) {
                        jsonArray.add(newJArrOrthopaedics.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Orthopaedics")))).setList(jsonArray, "");
                }

                // Both contains and getPosition compare whole strings, so Medicine is never
                // confused with Forensic Medicine.
                if (topic_names.contains("Medicine")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrMedicine.size(); i++) {
                        jsonArray.add(newJArrMedicine.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medicine")))).setList(jsonArray, "");
                }

                // Sorting n titles takes about n log n comparisons, and each comparison calls get
                // and getAsString twice. Nothing is cached between calls, so every tap redoes the
                // work from the stored arrays.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrPediatrics.size(); i++) {
                        jsonArray.add(newJArrPediatrics.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Pediatrics")))).setList(jsonArray, "");
                }

                // Items with identical titles keep server order here, but under name_desc they
                // come out reversed, because that branch reverses the whole sorted list.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPsychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrPsychiatry.size(); i++) {
                        jsonArray.add(newJArrPsychiatry.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Psychiatry")))).setList(jsonArray, "");
                }

                // Lower-case titles gather after all capitalised ones. For example, cream, Acne,
                // eczema, Psoriasis sort as Acne, Psoriasis, cream, eczema.
                if (topic_names.contains("Dermatology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrDermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrDermatology.size(); i++) {
                        jsonArray.add(newJArrDermatology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Dermatology")))).setList(jsonArray, "");
                }

                // Each sort call creates its own anonymous Comparator. They are identical across
                // subjects and hold no state.
                if (topic_names.contains("Surgery")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrSurgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrSurgery.size(); i++) {
                        jsonArray.add(newJArrSurgery.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Surgery")))).setList(jsonArray, "");
                }

                // Titles are neither trimmed nor lower-cased before comparison, so Spinal and
                // spinal are distinct entries and Spinal comes first.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrAnesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrAnesthesia.size(); i++) {
                        jsonArray.add(newJArrAnesthesia.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Anesthesia")))).setList(jsonArray, "");
                }

                // The name in this guard contains a space, Obstetrics Gynecology, and must match
                // the stored tab name exactly for the block to run.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrObstetricsGynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrObstetricsGynecology.size(); i++) {
                        jsonArray.add(newJArrObstetricsGynecology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Obstetrics Gynecology")))).setList(jsonArray, "");
                }

                // Radiology is the last subject in this branch. If it throws, every earlier tab
                // already holds its new order while this one keeps its old list.
                if (topic_names.contains("Radiology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrRadiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    for (int i = 0; i < newJArrRadiology.size(); i++) {
                        jsonArray.add(newJArrRadiology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Radiology")))).setList(jsonArray, "");
                }

            } else if (sortOrder.equalsIgnoreCase("name_desc")) {
                // Descending name order comes from sorting ascending with the same comparator and
                // then reversing. For example, titles B, a, C sort to B, C, a and reverse to a, C,
                // B, so lower-case titles now come first.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrAnatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    // Collections.reverse swaps elements from both ends inward, in place. It also
                    // reverses ties, so two items titled Set A that arrived first and second now
                    // appear second and first.
                    Collections.reverse(newJArrAnatomy);
                    for (int i = 0; i < newJArrAnatomy.size(); i++) {
                        jsonArray.add(newJArrAnatomy.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Human Anatomy")))).setList(jsonArray, "");
                }

                // Digit order flips too: Paper 2 is now listed before Paper 10.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPhysiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrPhysiology);
                    for (int i = 0; i < newJArrPhysiology.size(); i++) {
                        jsonArray.add(newJArrPhysiology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Human Physiology")))).setList(jsonArray, "");
                }

                // Prefix order flips: Quiz 2 is now listed before Quiz.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrBiochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrBiochemistry);
                    for (int i = 0; i < newJArrBiochemistry.size(); i++) {
                        jsonArray.add(newJArrBiochemistry.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medical Biochemistry")))).setList(jsonArray, "");
                }

                // An empty or one-item list is unchanged by both the sort and the reverse.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrPathology);
                    for (int i = 0; i < newJArrPathology.size(); i++) {
                        jsonArray.add(newJArrPathology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medical Pathology")))).setList(jsonArray, "");
                }

                // A missing or null title still aborts inside the sort, before reverse runs. This
                // tab and every later one are left with their previous lists.
                if (topic_names.contains("Microbiology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrMicrobiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrMicrobiology);
                    for (int i = 0; i < newJArrMicrobiology.size(); i++) {
                        jsonArray.add(newJArrMicrobiology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Microbiology")))).setList(jsonArray, "");
                }

                // The reversed list is copied in index order, so index 0 of the new JsonArray
                // holds the title that compared greatest.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrPharmacology);
                    for (int i = 0; i < newJArrPharmacology.size(); i++) {
                        jsonArray.add(newJArrPharmacology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Pharmacology")))).setList(jsonArray, "");
                }

                // Titles that start with digits or punctuation move to the end in this order,
                // since they compared smallest.
                if (topic_names.contains("PSM")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPSM, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrPSM);
                    for (int i = 0; i < newJArrPSM.size(); i++) {
                        jsonArray.add(newJArrPSM.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("PSM")))).setList(jsonArray, "");
                }

                // Only the working copy is reversed. Choosing name_asc later sorts the stored
                // array afresh, not this reversed list.
                if (topic_names.contains("ENT")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrENT, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrENT);
                    for (int i = 0; i < newJArrENT.size(); i++) {
                        jsonArray.add(newJArrENT.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("ENT")))).setList(jsonArray, "");
                }

                // Accented titles such as Étude now lead, ahead of plain lower-case titles.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrOphthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrOphthalmology);
                    for (int i = 0; i < newJArrOphthalmology.size(); i++) {
                        jsonArray.add(newJArrOphthalmology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Ophthalmology")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrForensicMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrForensicMedicine);
                    for (int i = 0; i < newJArrForensicMedicine.size(); i++) {
                        jsonArray.add(newJArrForensicMedicine.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Forensic Medicine")))).setList(jsonArray, "");
                }

                // Reversing n items takes about n/2 swaps; 9 items need 4, with the middle item
                // left in place.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrOrthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrOrthopaedics);
                    for (int i = 0; i < newJArrOrthopaedics.size(); i++) {
                        jsonArray.add(newJArrOrthopaedics.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Orthopaedics")))).setList(jsonArray, "");
                }

                // Each subject's working list belongs to this call and only one branch touches it,
                // so the sorts for different subjects cannot interfere.
                if (topic_names.contains("Medicine")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrMedicine);
                    for (int i = 0; i < newJArrMedicine.size(); i++) {
                        jsonArray.add(newJArrMedicine.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medicine")))).setList(jsonArray, "");
                }

                // For example, Vaccines, anemia, Growth sorts to Growth, Vaccines, anemia and
                // reverses to anemia, Vaccines, Growth.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrPediatrics);
                    for (int i = 0; i < newJArrPediatrics.size(); i++) {
                        jsonArray.add(newJArrPediatrics.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Pediatrics")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Psychiatry")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrPsychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrPsychiatry);
                    for (int i = 0; i < newJArrPsychiatry.size(); i++) {
                        jsonArray.add(newJArrPsychiatry.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Psychiatry")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Dermatology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrDermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrDermatology);
                    for (int i = 0; i < newJArrDermatology.size(); i++) {
                        jsonArray.add(newJArrDermatology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Dermatology")))).setList(jsonArray, "");
                }

                // The guard, the lookup and the setList call match the name_asc branch; only the
                // reverse step differs.
                if (topic_names.contains("Surgery")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrSurgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrSurgery);
                    for (int i = 0; i < newJArrSurgery.size(); i++) {
                        jsonArray.add(newJArrSurgery.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Surgery")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Anesthesia")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrAnesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrAnesthesia);
                    for (int i = 0; i < newJArrAnesthesia.size(); i++) {
                        jsonArray.add(newJArrAnesthesia.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Anesthesia")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrObstetricsGynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrObstetricsGynecology);
                    for (int i = 0; i < newJArrObstetricsGynecology.size(); i++) {
                        jsonArray.add(newJArrObstetricsGynecology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Obstetrics Gynecology")))).setList(jsonArray, "");
                }

                // Radiology is the final subject here, so an exception at this point leaves only
                // this tab in its earlier order.
                if (topic_names.contains("Radiology")) {
                    JsonArray jsonArray = new JsonArray();
                    Collections.sort(newJArrRadiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("title").getAsString().compareTo(b.get("title").getAsString());
                        }
                    });
                    Collections.reverse(newJArrRadiology);
                    for (int i = 0; i < newJArrRadiology.size(); i++) {
                        jsonArray.add(newJArrRadiology.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Radiology")))).setList(jsonArray, "");
                }

            } else if (sortOrder.equalsIgnoreCase("most_recent")) {
                // Items are split on created_at. A value whose BigDecimal signum is not zero
                // counts as dated; 0, 0.0 and the string 0 count as undated. Dated items are
                // sorted ascending and then reversed so the largest value comes first. Undated
                // items are appended afterwards in server order.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray jsonArray = new JsonArray();
                    // Two fresh lists per subject: non-zero created_at items in the first, zero
                    // items in the second.
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrAnatomy.size(); i++) {
                        // created_at must be present and non-null. A missing key causes a
                        // NullPointerException, and a JSON null makes getAsBigDecimal throw;
                        // either ends the method. A negative value has signum -1 and is treated as
                        // dated.
                        if (newJArrAnatomy.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrAnatomy.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrAnatomy.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            // The comparator reads the values as BigInteger, so every non-zero
                            // created_at must be a whole number. A value of 12.5 passes the signum
                            // test but throws NumberFormatException here. BigInteger also compares
                            // values beyond the long range correctly.
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    // For example, created_at 30, 0, 10, 20 splits into dated 30, 10, 20 and
                    // undated 0. Ascending gives 10, 20, 30, reversing gives 30, 20, 10, and
                    // appending gives 30, 20, 10, 0.
                    Collections.reverse(jArrayContainsDate);
                    // Appending after the reverse keeps zero items at the bottom and in server
                    // order. Appending before it would put them first, in reversed order.
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Human Anatomy")))).setList(jsonArray, "");
                }

                // Equal created_at values keep server order in the stable sort and are then
                // reversed with everything else. Two items both at 50 therefore appear in the
                // opposite order to the response.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPhysiology.size(); i++) {
                        if (newJArrPhysiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPhysiology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPhysiology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Human Physiology")))).setList(jsonArray, "");
                }

                // If every item has created_at 0, the dated list is empty and the output equals
                // server order.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrBiochemistry.size(); i++) {
                        if (newJArrBiochemistry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrBiochemistry.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrBiochemistry.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medical Biochemistry")))).setList(jsonArray, "");
                }

                // If no item has zero, the undated list stays empty and the output is simply
                // largest first.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPathology.size(); i++) {
                        if (newJArrPathology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPathology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPathology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medical Pathology")))).setList(jsonArray, "");
                }

                // A negative value such as -5 is dated and, being smallest, lands last among the
                // dated items, just above the zero group.
                if (topic_names.contains("Microbiology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrMicrobiology.size(); i++) {
                        if (newJArrMicrobiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrMicrobiology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrMicrobiology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Microbiology")))).setList(jsonArray, "");
                }

                // Values are compared as numbers, not as text. 9 and 100 come out as 100, 9 here,
                // whereas a text comparison would put 9 first.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPharmacology.size(); i++) {
                        if (newJArrPharmacology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPharmacology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPharmacology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Pharmacology")))).setList(jsonArray, "");
                }

                // A quoted value such as "42" is parsed by getAsBigDecimal and getAsBigInteger the
                // same way as the number 42.
                if (topic_names.contains("PSM")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPSM.size(); i++) {
                        if (newJArrPSM.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPSM.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPSM.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("PSM")))).setList(jsonArray, "");
                }

                // The combined list is copied into a new JsonArray. The undated items follow the
                // dated ones with no marker between them.
                if (topic_names.contains("ENT")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrENT.size(); i++) {
                        if (newJArrENT.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrENT.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrENT.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("ENT")))).setList(jsonArray, "");
                }

                // 0.0 and -0 both have signum 0 as BigDecimal, so they are also treated as
                // undated.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrOphthalmology.size(); i++) {
                        if (newJArrOphthalmology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrOphthalmology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrOphthalmology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Ophthalmology")))).setList(jsonArray, "");
                }

                // An unparseable created_at in this subject stops the method. Forensic Medicine
                // and every later tab keep their previous order, while earlier tabs already show
                // the new order.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrForensicMedicine.size(); i++) {
                        if (newJArrForensicMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrForensicMedicine.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrForensicMedicine.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Forensic Medicine")))).setList(jsonArray, "");
                }

                // Each item's created_at is read once for the split and again in every comparison
                // it takes part in. The parsed values are not cached.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrOrthopaedics.size(); i++) {
                        if (newJArrOrthopaedics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrOrthopaedics.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrOrthopaedics.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Orthopaedics")))).setList(jsonArray, "");
                }

                // For example, with ties: items A (5), B (5), C (0) and D (7) split into dated A,
                // B, D and undated C. Ascending keeps A before B: A, B, D. Reversing gives D, B,
                // A, then C.
                if (topic_names.contains("Medicine")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrMedicine.size(); i++) {
                        if (newJArrMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrMedicine.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrMedicine.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medicine")))).setList(jsonArray, "");
                }

                // Only the working list is reordered. The stored jsonArrayPediatrics keeps server
                // order for Reset Sort.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPediatrics.size(); i++) {
                        if (newJArrPediatrics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPediatrics.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPediatrics.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Pediatrics")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Psychiatry")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPsychiatry.size(); i++) {
                        if (newJArrPsychiatry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPsychiatry.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPsychiatry.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Psychiatry")))).setList(jsonArray, "");
                }

                // The partition lists are rebuilt on every call, so repeated taps on the same
                // option give the same result from the same stored data.
                if (topic_names.contains("Dermatology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrDermatology.size(); i++) {
                        if (newJArrDermatology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrDermatology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrDermatology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Dermatology")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Surgery")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrSurgery.size(); i++) {
                        if (newJArrSurgery.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrSurgery.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrSurgery.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Surgery")))).setList(jsonArray, "");
                }

                // A 20-digit value still compares correctly, since BigInteger has no fixed width.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrAnesthesia.size(); i++) {
                        if (newJArrAnesthesia.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrAnesthesia.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrAnesthesia.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Anesthesia")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrObstetricsGynecology.size(); i++) {
                        if (newJArrObstetricsGynecology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrObstetricsGynecology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrObstetricsGynecology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Obstetrics Gynecology")))).setList(jsonArray, "");
                }

                // Radiology is the last subject of this branch. No sort result is kept beyond
                // sortOrder, so the next call redoes every subject from the stored arrays.
                if (topic_names.contains("Radiology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrRadiology.size(); i++) {
                        if (newJArrRadiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrRadiology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrRadiology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    Collections.reverse(jArrayContainsDate);
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Radiology")))).setList(jsonArray, "");
                }

            } else if (sortOrder.equalsIgnoreCase("oldest_first")) {
                // The split is the same as in most_recent but without the reverse. Dated items
                // come out smallest first, and undated items still go last even though 0 is below
                // every positive value. For example, created_at 30, 0, 10, 20 becomes 10, 20, 30,
                // 0.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrAnatomy.size(); i++) {
                        if (newJArrAnatomy.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrAnatomy.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrAnatomy.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            // The whole-number rule for non-zero created_at applies here too; a
                            // fractional value throws inside the sort.
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    // Appending keeps the zero group below the dated items, rather than letting 0
                    // sort to the top of an ascending list.
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Human Anatomy")))).setList(jsonArray, "");
                }

                // Ties keep server order here because nothing is reversed, so two items both at 50
                // appear as the response listed them.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPhysiology.size(); i++) {
                        if (newJArrPhysiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPhysiology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPhysiology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Human Physiology")))).setList(jsonArray, "");
                }

                // Negative values such as -5 come first in this order, ahead of every positive
                // value, while zero items still trail at the end.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrBiochemistry.size(); i++) {
                        if (newJArrBiochemistry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrBiochemistry.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrBiochemistry.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medical Biochemistry")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Medical Pathology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPathology.size(); i++) {
                        if (newJArrPathology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPathology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPathology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medical Pathology")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Microbiology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrMicrobiology.size(); i++) {
                        if (newJArrMicrobiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrMicrobiology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrMicrobiology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Microbiology")))).setList(jsonArray, "");
                }

                // With created_at 100 and 9 the order is 9, 100, because the comparison is
                // numeric.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPharmacology.size(); i++) {
                        if (newJArrPharmacology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPharmacology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPharmacology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Pharmacology")))).setList(jsonArray, "");
                }

                if (topic_names.contains("PSM")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPSM.size(); i++) {
                        if (newJArrPSM.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPSM.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPSM.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("PSM")))).setList(jsonArray, "");
                }

                // An empty ENT array yields two empty partitions, and the tab receives an empty
                // JsonArray.
                if (topic_names.contains("ENT")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrENT.size(); i++) {
                        if (newJArrENT.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrENT.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrENT.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("ENT")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Ophthalmology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrOphthalmology.size(); i++) {
                        if (newJArrOphthalmology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrOphthalmology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrOphthalmology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Ophthalmology")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrForensicMedicine.size(); i++) {
                        if (newJArrForensicMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrForensicMedicine.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrForensicMedicine.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Forensic Medicine")))).setList(jsonArray, "");
                }

                // A missing created_at in any Orthopaedics item ends the method here, before this
                // tab or any later one is updated.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrOrthopaedics.size(); i++) {
                        if (newJArrOrthopaedics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrOrthopaedics.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrOrthopaedics.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Orthopaedics")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Medicine")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrMedicine.size(); i++) {
                        if (newJArrMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrMedicine.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrMedicine.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medicine")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Pediatrics")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPediatrics.size(); i++) {
                        if (newJArrPediatrics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPediatrics.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPediatrics.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Pediatrics")))).setList(jsonArray, "");
                }

                // If all Psychiatry items are undated, the output equals server order, the same as
                // under most_recent.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrPsychiatry.size(); i++) {
                        if (newJArrPsychiatry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrPsychiatry.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrPsychiatry.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Psychiatry")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Dermatology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrDermatology.size(); i++) {
                        if (newJArrDermatology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrDermatology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrDermatology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Dermatology")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Surgery")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrSurgery.size(); i++) {
                        if (newJArrSurgery.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrSurgery.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrSurgery.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Surgery")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Anesthesia")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrAnesthesia.size(); i++) {
                        if (newJArrAnesthesia.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrAnesthesia.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrAnesthesia.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Anesthesia")))).setList(jsonArray, "");
                }

                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrObstetricsGynecology.size(); i++) {
                        if (newJArrObstetricsGynecology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrObstetricsGynecology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrObstetricsGynecology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Obstetrics Gynecology")))).setList(jsonArray, "");
                }

                // Radiology is the last subject handled in this branch; an exception here leaves
                // only this tab in its earlier order.
                if (topic_names.contains("Radiology")) {
                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> jArrayContainsDate = new ArrayList<>();
                    List<JsonObject> jArrayContainsEmptyDate = new ArrayList<>();
                    for (int i = 0; i < newJArrRadiology.size(); i++) {
                        if (newJArrRadiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jArrayContainsDate.add(newJArrRadiology.get(i));
                        } else {
                            jArrayContainsEmptyDate.add(newJArrRadiology.get(i));
                        }
                    }
                    Collections.sort(jArrayContainsDate, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return a.get("created_at").getAsBigInteger().compareTo(b.get("created_at").getAsBigInteger());
                        }
                    });
                    jArrayContainsDate.addAll(jArrayContainsEmptyDate);
                    for (int i = 0; i < jArrayContainsDate.size(); i++) {
                        jsonArray.add(jArrayContainsDate.get(i));
                    }
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Radiology")))).setList(jsonArray, "");
                }

            } else {
                // Fallback for Reset Sort's empty sortOrder or any unrecognised value. Each
                // enabled tab receives its stored array object itself, in server order, and the
                // working lists built above are not used.
                if (topic_names.contains("Human Anatomy")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Human Anatomy")))).setList(jsonArrayAnatomy, "");
                }

                if (topic_names.contains("Human Physiology")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Human Physiology")))).setList(jsonArrayPhysiology, "");
                }

                if (topic_names.contains("Medical Biochemistry")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medical Biochemistry")))).setList(jsonArrayBiochemistry, "");
                }

                if (topic_names.contains("Medical Pathology")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medical Pathology")))).setList(jsonArrayPathology, "");
                }

                if (topic_names.contains("Microbiology")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Microbiology")))).setList(jsonArrayMicrobiology, "");
                }
                if (topic_names.contains("Pharmacology")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Pharmacology")))).setList(jsonArrayPharmacology, "");
                }

                if (topic_names.contains("PSM")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("PSM")))).setList(jsonArrayPSM, "");
                }

                if (topic_names.contains("ENT")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("ENT")))).setList(jsonArrayENT, "");
                }

                if (topic_names.contains("Ophthalmology")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Ophthalmology")))).setList(jsonArrayOphthalmology, "");
                }

                if (topic_names.contains("Forensic Medicine")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Forensic Medicine")))).setList(jsonArrayForensicMedicine, "");
                }

                if (topic_names.contains("Orthopaedics")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Orthopaedics")))).setList(jsonArrayOrthopaedics, "");
                }

                if (topic_names.contains("Medicine")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Medicine")))).setList(jsonArrayMedicine, "");
                }

                if (topic_names.contains("Pediatrics")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Pediatrics")))).setList(jsonArrayPediatrics, "");
                }

                if (topic_names.contains("Psychiatry")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Psychiatry")))).setList(jsonArrayPsychiatry, "");
                }

                if (topic_names.contains("Dermatology")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Dermatology")))).setList(jsonArrayDermatology, "");
                }

                if (topic_names.contains("Surgery")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Surgery")))).setList(jsonArraySurgery, "");
                }

                if (topic_names.contains("Anesthesia")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Anesthesia")))).setList(jsonArrayAnesthesia, "");
                }

                if (topic_names.contains("Obstetrics Gynecology")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Obstetrics Gynecology")))).setList(jsonArrayObstetricsGynecology, "");
                }

                if (topic_names.contains("Radiology")) {
                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                            getPosition("Radiology")))).setList(jsonArrayRadiology, "");
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and dropped. No caller is told, and tabs already updated
            // keep their new order.
            ex.printStackTrace();
        }
    }

    /**
     * Requests every subject's list in one POST with no parameters and fills the tabs from the
     * reply. A progress dialog shows before the request and is dismissed first thing in the
     * callback. data may be an object keyed by subject name or an empty array. Anything thrown
     * while the reply is handled shows a retry toast.
     */
    private void getData() {
        try {
            // Declared final so the anonymous callback can dismiss it.
            final ProgressDialog progressDialog = new ProgressDialog(DPS.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The endpoint path and an empty parameter map go to NetworkClientVolley.post. The
            // handler receives an error flag and the raw response object.
            NetworkClientVolley.post(DPS.this, "topics/getdailypracticepapers", new HashMap<String, String>(),
                    new NetworkClientVolley.ClientResponseHandler() {
                        @Override
                        public void onResponse(boolean error, Object response) {
                            try {
                                // The dialog is dismissed before any parsing, so a parse failure
                                // below still clears it.
                                progressDialog.dismiss();
                                if (!error || response == null) {
                                    // The whole response text is parsed by Gson into BaseModel,
                                    // and only its data member is examined, as a Gson element.
                                    BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                                    // An object in data maps subject names to arrays.
                                    // JsonObject.has matches keys exactly and case-sensitively.
                                    if (baseModel.data.isJsonObject()) {
                                        JsonObject dataObj = baseModel.data.getAsJsonObject();
                                        // For each enabled subject: if data has its key, the array
                                        // replaces the stored field and is shown. If not, the tab
                                        // gets a new empty array while the stored field keeps what
                                        // it held; before any earlier load that is the empty
                                        // initial array.
                                        if (topic_names.contains("Human Anatomy")) {
                                            if (dataObj.has("Human Anatomy")) {
                                                // getAsJsonArray throws if the key holds anything
                                                // but an array. That includes JSON null, since has
                                                // is true for a member whose value is null. The
                                                // catch then shows the retry toast, and subjects
                                                // after this one are not filled.
                                                jsonArrayAnatomy = dataObj.get("Human Anatomy").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Human Anatomy")))).setList(jsonArrayAnatomy, "");
                                            } else {
                                                if (topic_names.contains("Human Anatomy")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Human Anatomy")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Human Physiology")) {
                                            if (dataObj.has("Human Physiology")) {
                                                // After this assignment the stored field and the tab
                                                // share the same JsonArray instance, and Reset Sort
                                                // later passes that instance again.
                                                jsonArrayPhysiology = dataObj.get("Human Physiology").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Human Physiology")))).setList(jsonArrayPhysiology, "");
                                            } else {
                                                if (topic_names.contains("Human Physiology")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Human Physiology")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Medical Biochemistry")) {
                                            if (dataObj.has("Medical Biochemistry")) {
                                                // An explicit empty array under a key is stored and
                                                // shown as an empty tab, so the stored field becomes
                                                // that empty array.
                                                jsonArrayBiochemistry = dataObj.get("Medical Biochemistry").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Medical Biochemistry")))).setList(jsonArrayBiochemistry, "");
                                            } else {
                                                if (topic_names.contains("Medical Biochemistry")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Medical Biochemistry")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Medical Pathology")) {
                                            if (dataObj.has("Medical Pathology")) {
                                                // Keys in data that match no enabled subject are
                                                // ignored, and subjects missing from topic_names are
                                                // never read even if the reply contains them.
                                                jsonArrayPathology = dataObj.get("Medical Pathology").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Medical Pathology")))).setList(jsonArrayPathology, "");
                                            } else {
                                                if (topic_names.contains("Medical Pathology")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Medical Pathology")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        // Pharmacology is handled before Microbiology in this
                                        // handler. The order matters only when a step throws,
                                        // because subjects after the failing one are skipped.
                                        if (topic_names.contains("Pharmacology")) {
                                            if (dataObj.has("Pharmacology")) {
                                                jsonArrayPharmacology = dataObj.get("Pharmacology").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Pharmacology")))).setList(jsonArrayPharmacology, "");
                                            } else {
                                                if (topic_names.contains("Pharmacology")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Pharmacology")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Microbiology")) {
                                            if (dataObj.has("Microbiology")) {
                                                jsonArrayMicrobiology = dataObj.get("Microbiology").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Microbiology")))).setList(jsonArrayMicrobiology, "");
                                            } else {
                                                if (topic_names.contains("Microbiology")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Microbiology")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("PSM")) {
                                            if (dataObj.has("PSM")) {
                                                // Server order is kept: the array is shown as
                                                // received even though sortOrder starts as
                                                // most_recent.
                                                jsonArrayPSM = dataObj.get("PSM").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("PSM")))).setList(jsonArrayPSM, "");
                                            } else {
                                                if (topic_names.contains("PSM")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("PSM")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("ENT")) {
                                            if (dataObj.has("ENT")) {
                                                jsonArrayENT = dataObj.get("ENT").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("ENT")))).setList(jsonArrayENT, "");
                                            } else {
                                                if (topic_names.contains("ENT")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("ENT")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Ophthalmology")) {
                                            if (dataObj.has("Ophthalmology")) {
                                                // Each subject's block is independent, so a reply
                                                // that has Ophthalmology but lacks ENT fills the
                                                // first and empties the second.
                                                jsonArrayOphthalmology = dataObj.get("Ophthalmology").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Ophthalmology")))).setList(jsonArrayOphthalmology, "");
                                            } else {
                                                if (topic_names.contains("Ophthalmology")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Ophthalmology")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Forensic Medicine")) {
                                            if (dataObj.has("Forensic Medicine")) {
                                                jsonArrayForensicMedicine = dataObj.get("Forensic Medicine").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Forensic Medicine")))).setList(jsonArrayForensicMedicine, "");
                                            } else {
                                                if (topic_names.contains("Forensic Medicine")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Forensic Medicine")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Orthopaedics")) {
                                            if (dataObj.has("Orthopaedics")) {
                                                // A repeated load replaces the field, so a later
                                                // sort tap works on the newest array, not on the one
                                                // from the first load.
                                                jsonArrayOrthopaedics = dataObj.get("Orthopaedics").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Orthopaedics")))).setList(jsonArrayOrthopaedics, "");
                                            } else {
                                                if (topic_names.contains("Orthopaedics")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Orthopaedics")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Medicine")) {
                                            if (dataObj.has("Medicine")) {
                                                jsonArrayMedicine = dataObj.get("Medicine").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Medicine")))).setList(jsonArrayMedicine, "");
                                            } else {
                                                if (topic_names.contains("Medicine")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Medicine")))).setList(new JsonArray(), "");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Pediatrics")) {
                                            if (dataObj.has("Pediatrics")) {
                                                // From here to Radiology the subject name itself is
                                                // passed as the second setList argument, on both the
                                                // found and the missing path.
                                                jsonArrayPediatrics = dataObj.get("Pediatrics").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Pediatrics")))).setList(jsonArrayPediatrics, "Pediatrics");
                                            } else {
                                                if (topic_names.contains("Pediatrics")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Pediatrics")))).setList(new JsonArray(), "Pediatrics");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Psychiatry")) {
                                            if (dataObj.has("Psychiatry")) {
                                                jsonArrayPsychiatry = dataObj.get("Psychiatry").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Psychiatry")))).setList(jsonArrayPsychiatry, "Psychiatry");
                                            } else {
                                                if (topic_names.contains("Psychiatry")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Psychiatry")))).setList(new JsonArray(), "Psychiatry");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Dermatology")) {
                                            if (dataObj.has("Dermatology")) {
                                                jsonArrayDermatology = dataObj.get("Dermatology").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Dermatology")))).setList(jsonArrayDermatology, "Dermatology");
                                            } else {
                                                if (topic_names.contains("Dermatology")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Dermatology")))).setList(new JsonArray(), "Dermatology");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Surgery")) {
                                            if (dataObj.has("Surgery")) {
                                                // getPosition is looked up again on every call;
                                                // nothing caches the index between the contains
                                                // check and the lookup.
                                                jsonArraySurgery = dataObj.get("Surgery").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Surgery")))).setList(jsonArraySurgery, "Surgery");
                                            } else {
                                                if (topic_names.contains("Surgery")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Surgery")))).setList(new JsonArray(), "Surgery");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Anesthesia")) {
                                            if (dataObj.has("Anesthesia")) {
                                                jsonArrayAnesthesia = dataObj.get("Anesthesia").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Anesthesia")))).setList(jsonArrayAnesthesia, "Anesthesia");
                                            } else {
                                                if (topic_names.contains("Anesthesia")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Anesthesia")))).setList(new JsonArray(), "Anesthesia");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Obstetrics Gynecology")) {
                                            if (dataObj.has("Obstetrics Gynecology")) {
                                                jsonArrayObstetricsGynecology = dataObj.get("Obstetrics Gynecology").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Obstetrics Gynecology")))).setList(jsonArrayObstetricsGynecology, "Obstetrics Gynecology");
                                            } else {
                                                if (topic_names.contains("Obstetrics Gynecology")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Obstetrics Gynecology")))).setList(new JsonArray(), "Obstetrics Gynecology");
                                                }
                                            }
                                        }

                                        if (topic_names.contains("Radiology")) {
                                            if (dataObj.has("Radiology")) {
                                                // Radiology is the last key checked. If it throws,
                                                // every earlier subject has already been filled.
                                                jsonArrayRadiology = dataObj.get("Radiology").getAsJsonArray();
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Radiology")))).setList(jsonArrayRadiology, "Radiology");
                                            } else {
                                                if (topic_names.contains("Radiology")) {
                                                    (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                            getPosition("Radiology")))).setList(new JsonArray(), "Radiology");
                                                }
                                            }
                                        }

                                    } else if (baseModel.data.isJsonArray()) {
                                        // When data is an empty array, every enabled tab gets a
                                        // new empty list. A non-empty array matches no case and
                                        // changes no tab. In both cases the stored fields are not
                                        // cleared, so a later sort tap shows whatever they held
                                        // before.
                                        if (baseModel.data.getAsJsonArray().size() == 0) {
                                            if (topic_names.contains("Human Anatomy")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Human Anatomy")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("Human Physiology")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Human Physiology")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("Medical Biochemistry")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Medical Biochemistry")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("Medical Pathology")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Medical Pathology")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("Pharmacology")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Pharmacology")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("Microbiology")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Microbiology")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("PSM")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("PSM")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("ENT")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("ENT")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("Ophthalmology")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Ophthalmology")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("Forensic Medicine")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Forensic Medicine")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("Orthopaedics")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Orthopaedics")))).setList(new JsonArray(), "");
                                            }

                                            if (topic_names.contains("Medicine")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Medicine")))).setList(new JsonArray(), "");
                                            }

                                            // As in the object case, Pediatrics onward pass the
                                            // subject name as the second argument, now with an
                                            // empty list.
                                            if (topic_names.contains("Pediatrics")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Pediatrics")))).setList(new JsonArray(), "Pediatrics");
                                            }

                                            if (topic_names.contains("Psychiatry")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Psychiatry")))).setList(new JsonArray(), "Psychiatry");
                                            }

                                            if (topic_names.contains("Dermatology")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Dermatology")))).setList(new JsonArray(), "Dermatology");
                                            }

                                            if (topic_names.contains("Surgery")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Surgery")))).setList(new JsonArray(), "Surgery");
                                            }

                                            if (topic_names.contains("Anesthesia")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Anesthesia")))).setList(new JsonArray(), "Anesthesia");
                                            }

                                            if (topic_names.contains("Obstetrics Gynecology")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Obstetrics Gynecology")))).setList(new JsonArray(), "Obstetrics Gynecology");
                                            }

                                            if (topic_names.contains("Radiology")) {
                                                (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                                        getPosition("Radiology")))).setList(new JsonArray(), "Radiology");
                                            }
                                        }
                                    }
                                } else {
                                    try {
                                        // On the error path the response text is parsed as an
                                        // org.json object. A body that is not a JSON object throws
                                        // here and is only printed, so no toast appears.
                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        if (!jsonObject.isNull("message")) {
                                            // The message is shown in a long toast only when the
                                            // key exists and is not JSON null; the empty-string
                                            // prefix turns the value into text.
                                            Toast.makeText(DPS.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while the reply is handled ends up here: the trace
                                // is printed and a short retry toast is shown. Subjects handled
                                // before the failure keep their new lists.
                                e.printStackTrace();
                                Toast.makeText(DPS.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Covers failures while the dialog is created or the request is sent; these are only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Linear search over topic_names, ignoring case, that returns the first matching index or -1
     * when nothing matches. With [Medicine, ENT], getPosition("ent") gives 1 and
     * getPosition("PSM") gives -1. Every caller first checks topic_names.contains with the same
     * literal, so -1 does not reach their getItem calls.
     */
    private int getPosition(String name) {
        try {
            for (int i = 0; i < topic_names.size(); i++) {
                if (name.equalsIgnoreCase(topic_names.get(i))) {
                    return i;
                }
            }
        } catch (Exception e) {
            // Reached only if name is null, when equalsIgnoreCase throws; the method then falls
            // through and returns -1.
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        try {
            // A back press first closes an open drawer, the start side before the end side. Only
            // when neither side is open does the default handler finish the screen.
            if (drawer.isDrawerOpen(GravityCompat.START))
                drawer.closeDrawer(GravityCompat.START);
            else if (drawer.isDrawerOpen(GravityCompat.END))
                drawer.closeDrawer(GravityCompat.END);
            else
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call runs outside the try so the activity is always initialised, even if
        // layout or setup below throws.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_dps);
            // BaseActivity's navigation setup runs right after the layout is set and before the
            // views here are looked up.
            setUpNavigation(this);
            bmPrefs = new BMPrefs(this);
            try {
                // Settings are stored as a JSON string. The topic list sits under data at the
                // literal key setting.topics_names, dot included, because org.json does not treat
                // dots as paths.
                if (bmPrefs.getSettings() != null) {
                    JSONObject jsonObject = new JSONObject(bmPrefs.getSettings());
                    if (!jsonObject.isNull("data")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (!jsonObject.isNull("setting.topics_names")) {
                            // The value is read as a string, every backslash is removed, and the
                            // remainder is parsed as a JSON array of objects that each carry name
                            // and enabled.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("setting.topics_names").replace("\\", ""));
                            topic_names = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only entries whose enabled value equals y, ignoring case, add
                                // their name, and in array order.
                                if (jsonArray.getJSONObject(i).getString("enabled").equalsIgnoreCase("y")) {
                                    topic_names.add(jsonArray.getJSONObject(i).getString("name"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A missing or malformed setting is printed and skipped, and the screen still
                // builds.
                e.printStackTrace();
            }

            // The tab list is taken from HomeActivity.subjectList, reading each element as a
            // string, in order. That order fixes the tab order and every index getPosition
            // returns.
            topic_names = new ArrayList<>();
            for (int i = 0; i < HomeActivity.subjectList.size(); i++) {
                topic_names.add(HomeActivity.subjectList.get(i).getAsString());
            }
            drawer = findViewById(R.id.drawer_layout);
            viewPager = findViewById(R.id.viewPager);
            tabLayout = findViewById(R.id.tab_layout);
            sortButton = findViewById(R.id.tv_add_event);
            // Each tap opens a newly built sort sheet.
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSortDialog();
                }
            });
            // The adapter receives the same topic_names list instance that the activity keeps
            // using for its lookups.
            selectTopicAdapter = new SelectTopicAdapter(getSupportFragmentManager(), SelectTopicAdapter.TYPE_DPS, topic_names);
            viewPager.setAdapter(selectTopicAdapter);

            // Fewer than four subjects use fixed tabs, and four or more scroll. Three subjects
            // give MODE_FIXED; four give MODE_SCROLLABLE.
            if (topic_names.size() < 4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            // Binding to the pager creates one tab per adapter page, and the custom-view loop
            // below fetches those tabs by index.
            tabLayout.setupWithViewPager(viewPager);
            // Setting the offscreen limit to the number of subjects keeps every subject page
            // retained on either side of the current one. ViewPager treats values below 1 as 1, so
            // an empty list still gives 1.
            viewPager.setOffscreenPageLimit(topic_names.size());

            try {
                for (int i = 0; i < topic_names.size(); i++) {
                    // Each tab inflates its own customtab_v2 view. A name that matches none of the
                    // cases below keeps the layout's default icon and text.
                    View custom_view = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                    CustomTextView customTextView = custom_view.findViewById(R.id.txtTab);
                    // Names are matched ignoring case, and two-word subjects get a line break so
                    // their label takes two lines.
                    if (topic_names.get(i).equalsIgnoreCase("Human Anatomy")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_anatomy_color);
                        customTextView.setText("Human\nAnatomy");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Human Physiology")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_physiology_color);
                        customTextView.setText("Human\nPhysiology");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Medical Biochemistry")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_biochemistry_color);
                        customTextView.setText("Medical\nBiochemistry");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Medical Pathology")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_pathology_color);
                        customTextView.setText("Medical\nPathology");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Pharmacology")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.pharmacology_color);
                        customTextView.setText("Pharmacology");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Microbiology")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.microbiology_color);
                        customTextView.setText("Microbiology");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("PSM")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine_color);
                        customTextView.setText("PSM");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("ENT")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.ent);
                        customTextView.setText("ENT");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Ophthalmology")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.ophthalmology);
                        customTextView.setText("Ophthalmology");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Forensic Medicine")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine);
                        customTextView.setText("Forensic\nMedicine");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Orthopaedics")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.orthopaedics);
                        customTextView.setText("Orthopaedics");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Medicine")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        customTextView.setText("Medicine");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Medicine")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        customTextView.setText("Medicine");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Pediatrics")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.pediatrics);
                        customTextView.setText("Pediatrics");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Psychiatry")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.psychiatry);
                        customTextView.setText("Psychiatry");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Dermatology")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.dermatology);
                        customTextView.setText("Dermatology");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Surgery")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.surgery);
                        customTextView.setText("Surgery");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Anesthesia")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.anesthesia);
                        customTextView.setText("Anesthesia");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Obstetrics Gynecology")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.obstetrics_gynecology);
                        customTextView.setText("Obstetrics\nGynecology");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Radiology")) {
                        custom_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.radiology);
                        customTextView.setText("Radiology");
                    }
                    // Tab i is assumed to belong to topic i. If getTabAt returns null, the
                    // exception ends the loop and the remaining tabs keep their default views.
                    tabLayout.getTabAt(i).setCustomView(custom_view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The request starts last, so the adapter and tabs exist by the time the response
            // handler calls getItem.
            getData();

        } catch (Exception e) {
            // A failure anywhere above is printed and onCreate returns, so getData does not run
            // when setup throws before it.
            e.printStackTrace();
        }

    }

    /**
     * Returns all four options to the normal background and tab_color text. It does nothing before
     * the sheet has been opened once, while the option views are still null, and it never changes
     * sortOrder.
     */
    public void resetSortSelection() {
        try {
            if (sortNameAsc != null) {
                sortNameAsc.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                sortNameDesc.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                sortMostRecent.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                sortOldestFirst.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                sortNameAsc.setTextColor(getResources().getColor(R.color.tab_color));
                sortNameDesc.setTextColor(getResources().getColor(R.color.tab_color));
                sortMostRecent.setTextColor(getResources().getColor(R.color.tab_color));
                sortOldestFirst.setTextColor(getResources().getColor(R.color.tab_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh bottom sheet on every call, wires the reset action and the four sort options,
     * highlights the option that matches sortOrder, and shows the sheet. Each option sets
     * sortOrder, moves the highlight, re-sorts through applyFilterAndSorting and dismisses the
     * sheet.
     */
    public void showSortDialog() {
        try {
            dialog_sort = new BottomSheetDialog(this);
            dialog_sort.setContentView(R.layout.dialog_filter_and_sort);
            // Sets the enter and exit animation style on this sheet's window.
            dialog_sort.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            sortTitleLayout = dialog_sort.findViewById(R.id.ll_sort_title);
            sortLayout = dialog_sort.findViewById(R.id.ll_sort);
            filterLayout = dialog_sort.findViewById(R.id.ll_filter);
            filterTitleLayout = dialog_sort.findViewById(R.id.ll_filter_title);
            // The layout is shared with a filter feature, so this screen hides the filter section
            // here and the completion section below.
            filterLayout.setVisibility(View.GONE);
            sortNameAsc = dialog_sort.findViewById(R.id.tv_sort_name_asc);
            sortNameDesc = dialog_sort.findViewById(R.id.tv_sort_name_desc);
            sortMostRecent = dialog_sort.findViewById(R.id.tv_sort_most_recent);
            sortOldestFirst = dialog_sort.findViewById(R.id.tv_sort_oldest_first);

            dialog_sort.findViewById(R.id.ll_completion).setVisibility(View.GONE);
            TextView tv_reset = dialog_sort.findViewById(R.id.tv_reset);
            // The layout's reset button is relabelled so it refers only to sorting.
            tv_reset.setText("Reset Sort");
            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reset clears the highlight and sets sortOrder to the empty string. No
                        // highlight case and no sort branch matches that value, so the next sheet
                        // opens with no option selected.
                        resetSortSelection();
                        sortOrder = "";
                        // Each enabled tab gets its stored array back, the same server order the
                        // fallback branch of applyFilterAndSorting would give.
                        if (topic_names.contains("Human Anatomy")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Human Anatomy")))).setList(jsonArrayAnatomy, "");
                        }

                        if (topic_names.contains("Human Physiology")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Human Physiology")))).setList(jsonArrayPhysiology, "");
                        }

                        if (topic_names.contains("Medical Biochemistry")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Medical Biochemistry")))).setList(jsonArrayBiochemistry, "");
                        }

                        if (topic_names.contains("Medical Pathology")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Medical Pathology")))).setList(jsonArrayPathology, "");
                        }

                        if (topic_names.contains("Pharmacology")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Pharmacology")))).setList(jsonArrayPharmacology, "");
                        }

                        if (topic_names.contains("Microbiology")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Microbiology")))).setList(jsonArrayMicrobiology, "");
                        }

                        if (topic_names.contains("PSM")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("PSM")))).setList(jsonArrayPSM, "");
                        }

                        if (topic_names.contains("ENT")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("ENT")))).setList(jsonArrayENT, "");
                        }

                        if (topic_names.contains("Ophthalmology")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Ophthalmology")))).setList(jsonArrayOphthalmology, "");
                        }

                        if (topic_names.contains("Forensic Medicine")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Forensic Medicine")))).setList(jsonArrayForensicMedicine, "");
                        }

                        if (topic_names.contains("Orthopaedics")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Orthopaedics")))).setList(jsonArrayOrthopaedics, "");
                        }

                        if (topic_names.contains("Medicine")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Medicine")))).setList(jsonArrayMedicine, "");
                        }

                        if (topic_names.contains("Pediatrics")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Pediatrics")))).setList(jsonArrayPediatrics, "");
                        }

                        if (topic_names.contains("Psychiatry")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Psychiatry")))).setList(jsonArrayPsychiatry, "");
                        }

                        if (topic_names.contains("Dermatology")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Dermatology")))).setList(jsonArrayDermatology, "");
                        }

                        if (topic_names.contains("Surgery")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Surgery")))).setList(jsonArraySurgery, "");
                        }

                        if (topic_names.contains("Anesthesia")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Anesthesia")))).setList(jsonArrayAnesthesia, "");
                        }

                        if (topic_names.contains("Obstetrics Gynecology")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Obstetrics Gynecology")))).setList(jsonArrayObstetricsGynecology, "");
                        }

                        if (topic_names.contains("Radiology")) {
                            (((DPSListFragmentV2) selectTopicAdapter.getItem(
                                    getPosition("Radiology")))).setList(jsonArrayRadiology, "");
                        }

                        // The sheet is dismissed only after every tab is updated; an exception
                        // before this point leaves it open.
                        dialog_sort.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Clearing runs before the highlight, so exactly one option ends up marked, with white
            // text on the selected background.
            resetSortSelection();
            // An empty or unknown sortOrder matches none of these cases and leaves all four
            // options unmarked.
            if (sortOrder.equalsIgnoreCase("name_asc")) {
                sortNameAsc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortNameAsc.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("name_desc")) {
                sortNameDesc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortNameDesc.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("most_recent")) {
                sortMostRecent.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortMostRecent.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("oldest_first")) {
                sortOldestFirst.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortOldestFirst.setTextColor(getResources().getColor(R.color.white));
            }
            // The sort section starts visible whenever the sheet opens.
            sortLayout.setVisibility(View.VISIBLE);
            // Tapping the sort title keeps the sort section shown and the filter section hidden.
            sortTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        sortLayout.setVisibility(View.VISIBLE);
                        filterLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            sortNameAsc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order matters: sortOrder is set before applyFilterAndSorting reads it, and
                    // the highlight is cleared before the new one is drawn. Only the background
                    // changes here; the white text appears the next time the sheet is built from
                    // sortOrder.
                    sortOrder = "name_asc";
                    resetSortSelection();
                    sortNameAsc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            sortNameDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same sequence as name_asc. The tabs get titles in reverse code-unit order,
                    // so lower-case titles lead.
                    sortOrder = "name_desc";
                    resetSortSelection();
                    sortNameDesc.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            sortMostRecent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Most recent puts the largest non-zero created_at first and the zero items
                    // last.
                    sortOrder = "most_recent";
                    resetSortSelection();
                    sortMostRecent.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            sortOldestFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Oldest first puts the smallest non-zero created_at first and still keeps the
                    // zero items last.
                    sortOrder = "oldest_first";
                    resetSortSelection();
                    sortOldestFirst.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // The sheet is shown only after every listener and the highlight are in place; an
            // exception earlier skips showing it.
            dialog_sort.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
