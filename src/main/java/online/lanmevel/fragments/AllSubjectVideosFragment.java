/*
 * Shows one tabbed page per subject name, fills each page with that subject's topic list from the
 * server, and re-orders those lists when the user picks an option in a bottom-sheet sort dialog.
 * onViewCreated reads the arguments written by getInstance, builds topic_names, wires the adapter
 * and tabs, and then calls getData. The response handler stores one JsonArray field per subject
 * and hands each to its page through setList. showSortDialog records sortOrder and calls
 * applyFilterAndSorting, which sorts copies of those fields, so the fields keep the order the
 * server sent. Every page is found by matching its name in topic_names through getPosition.
 */
package online.lanmevel.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import java.util.Objects;

import online.lanmevel.R;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CustomTextView;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All per-subject state lives in fields, so the request handler, the sort dialog and
 * applyFilterAndSorting all read and write the same arrays and the same sortOrder. Each page is
 * fetched from selectTopicAdapter by tab index and cast to AllSubjectVideosListFragment. The
 * adapter's items must therefore be of that type, or the cast throws into the calling method's
 * catch and the remaining subjects in that pass are skipped.
 */
public class AllSubjectVideosFragment extends Fragment {

    /**
     * Assigned in onViewCreated. It receives one custom view per topic, and it is used to select
     * the tab for the subject named in the arguments.
     */
    private TabLayout tabLayout;
    /**
     * Assigned in onViewCreated and given selectTopicAdapter. Its page index is the same index
     * that getPosition returns for a subject name.
     */
    private ViewPager viewPager;
    /**
     * Holds subject names in tab order, so index i here is the page index passed to
     * selectTopicAdapter.getItem. It is replaced in onViewCreated before the adapter is built.
     * Until then it is empty, so every contains check fails and no handler pushes anything.
     */
    private ArrayList<String> topic_names = new ArrayList<>();
    /**
     * Built over the same topic_names instance that getPosition searches, which keeps name indexes
     * and page indexes in step.
     */
    private SelectTopicAdapter selectTopicAdapter;

    /**
     * One array per subject, holding the last list the server returned for it. Only getData
     * assigns these fields, and it swaps in a new reference instead of editing the array. Sorting
     * works on copies and so never reorders them, which lets Reset Sort push them back in server
     * order. Each starts empty, so a sort chosen before the response arrives pushes empty lists.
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
    private boolean is_filter = true;
    /**
     * Created from the host activity in onViewCreated and read there for the saved settings
     * string.
     */
    private BMPrefs bmPrefs;
    /**
     * Name of the tab to select first, taken from the "subject" argument. getPosition matches it
     * ignoring case.
     */
    String subject = "";
    /**
     * Holds one of name_asc, name_desc, most_recent or oldest_first, compared ignoring case. Any
     * other value, including the empty string that Reset Sort writes, sends applyFilterAndSorting
     * to its final branch, which pushes the stored arrays as they are. It also leaves no option
     * highlighted when the dialog opens.
     */
    String sortOrder = "most_recent";
    /**
     * Passed as the second argument of most setList calls and compared with "y" in getData to pick
     * the endpoint. onViewCreated overwrites it from the "student_contro" argument. If that value
     * is null, equalsIgnoreCase in getData throws into its outer catch and no request is sent.
     */
    String studentControl = "n";
    String filterType;

    /**
     * Views of the current sort dialog, reassigned on every showSortDialog call. filterLayout and
     * filterTopicsLayout are hidden there, so only the sort choices are visible.
     */
    LinearLayout sortTitleLayout, filterTitleLayout, sortLayout, filterLayout, filterTopicsLayout;
    View filterView, sortView;
    /**
     * The four sort options. resetSortSelection checks the first one for null to tell whether any
     * dialog has been built yet.
     */
    TextView sortNameAscView, sortNameDescView, sortMostRecentView, sortOldestFirstView;


    /**
     * A new sheet is created on each showSortDialog call. The option and reset handlers dismiss it
     * once their change is applied.
     */
    private BottomSheetDialog dialog_sort;

    /**
     * Rebuilds the page of every present subject from the stored arrays, in the order named by
     * sortOrder. Each stored array is first copied into a List of JsonObject. The copy is then
     * sorted, and a new JsonArray is built from it and handed to the page. One try wraps the whole
     * method, so the first exception, such as a missing key or a non-object element, stops all
     * later subjects while earlier pages keep their new lists.
     */
    private void applyFilterAndSorting() {
        try {
            tabLayout.getSelectedTabPosition();

            // One working list per subject, declared in the same order as the fields. All of them
            // are filled even for subjects absent from topic_names, but the branches below only
            // sort and push subjects that are present.
            List<JsonObject> list_anatomy = new ArrayList<>();
            List<JsonObject> list_physiology = new ArrayList<>();
            List<JsonObject> list_biochemistry = new ArrayList<>();
            List<JsonObject> list_pathology = new ArrayList<>();
            List<JsonObject> list_microbiology = new ArrayList<>();
            List<JsonObject> list_pharmacology = new ArrayList<>();
            List<JsonObject> list_psm = new ArrayList<>();
            List<JsonObject> list_ent = new ArrayList<>();
            List<JsonObject> list_ophthalmology = new ArrayList<>();
            List<JsonObject> list_forensic_medicine = new ArrayList<>();
            List<JsonObject> list_orthopaedics = new ArrayList<>();
            List<JsonObject> list_medicine = new ArrayList<>();
            List<JsonObject> list_pediatrics = new ArrayList<>();
            List<JsonObject> list_psychiatry = new ArrayList<>();
            List<JsonObject> list_dermatology = new ArrayList<>();
            List<JsonObject> list_surgery = new ArrayList<>();
            List<JsonObject> list_anesthesia = new ArrayList<>();
            List<JsonObject> list_obstetrics_gynecology = new ArrayList<>();
            List<JsonObject> list_radiology = new ArrayList<>();

            // Copies the references in server order. getAsJsonObject throws IllegalStateException
            // for an element that is not an object, such as a bare string. That ends the method
            // before any page has been changed.
            for (int i = 0; i < jsonArrayAnatomy.size(); i++) {
                list_anatomy.add(jsonArrayAnatomy.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPhysiology.size(); i++) {
                list_physiology.add(jsonArrayPhysiology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayBiochemistry.size(); i++) {
                list_biochemistry.add(jsonArrayBiochemistry.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPathology.size(); i++) {
                list_pathology.add(jsonArrayPathology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayMicrobiology.size(); i++) {
                list_microbiology.add(jsonArrayMicrobiology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPharmacology.size(); i++) {
                list_pharmacology.add(jsonArrayPharmacology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPSM.size(); i++) {
                list_psm.add(jsonArrayPSM.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayENT.size(); i++) {
                list_ent.add(jsonArrayENT.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayOphthalmology.size(); i++) {
                list_ophthalmology.add(jsonArrayOphthalmology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayForensicMedicine.size(); i++) {
                list_forensic_medicine.add(jsonArrayForensicMedicine.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayOrthopaedics.size(); i++) {
                list_orthopaedics.add(jsonArrayOrthopaedics.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayMedicine.size(); i++) {
                list_medicine.add(jsonArrayMedicine.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPediatrics.size(); i++) {
                list_pediatrics.add(jsonArrayPediatrics.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPsychiatry.size(); i++) {
                list_psychiatry.add(jsonArrayPsychiatry.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayDermatology.size(); i++) {
                list_dermatology.add(jsonArrayDermatology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArraySurgery.size(); i++) {
                list_surgery.add(jsonArraySurgery.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayAnesthesia.size(); i++) {
                list_anesthesia.add(jsonArrayAnesthesia.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayObstetricsGynecology.size(); i++) {
                list_obstetrics_gynecology.add(jsonArrayObstetricsGynecology.get(i).getAsJsonObject());
            }

            // Radiology is the last copy. From here on each working list matches its stored array
            // element for element, and the branch chosen below decides only how each list is
            // ordered.
            for (int i = 0; i < jsonArrayRadiology.size(); i++) {
                list_radiology.add(jsonArrayRadiology.get(i).getAsJsonObject());
            }

            // Ascending title order. String.compareTo compares UTF-16 code units, so it is
            // case-sensitive. For example, "beta", "Alpha", "alpha" sort to "Alpha", "alpha",
            // "beta", because 'A' is 65, 'a' is 97 and 'b' is 98.
            if (sortOrder.equalsIgnoreCase("name_asc")) {

                // A subject is handled only when its exact name is in topic_names, because
                // contains is case-sensitive. getPosition ignores case, but it is never reached
                // for a name that differs only in case.
                if (topic_names.contains("Human Anatomy")) {

                    // A fresh container is made on each call, so the page is handed a new array
                    // and not one it received earlier.
                    JsonArray jsonArray = new JsonArray();

                    // Collections.sort is stable, so two videos with the same title keep their
                    // server order. If a video has no "title" key, get returns null and the
                    // comparison throws NullPointerException out of the sort.
                    Collections.sort(list_anatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            // A title that is JSON null is a JsonNull, and its getAsString throws
                            // UnsupportedOperationException, which has the same effect as a
                            // missing key.
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    // Copies the sorted order into the new array. list_anatomy is a local copy, so
                    // jsonArrayAnatomy stays in server order for later resets.
                    for (int i = 0; i < list_anatomy.size(); i++) {
                        jsonArray.add(list_anatomy.get(i));
                    }

                    // Cannot be -1 here, because the contains check above found the exact name and
                    // getPosition returns the first case-insensitive match.
                    int i = getPosition("Human Anatomy");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                // Same steps as the anatomy block. For example, titles "Renal", "Cardiac",
                // "cardiac" become "Cardiac", "Renal", "cardiac", since every uppercase ASCII
                // letter sorts before every lowercase one.
                if (topic_names.contains("Human Physiology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_physiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_physiology.size(); i++) {
                        jsonArray.add(list_physiology.get(i));
                    }

                    int i = getPosition("Human Physiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                // A present subject whose stored array is empty still reaches this block. Its page
                // is handed an empty JsonArray rather than being left as it was.
                if (topic_names.contains("Medical Biochemistry")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_biochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_biochemistry.size(); i++) {
                        jsonArray.add(list_biochemistry.get(i));
                    }

                    int i = getPosition("Medical Biochemistry");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                // Digits sort before letters under compareTo. So "2 Inflammation" comes before
                // "Apoptosis", because '2' is 50 and 'A' is 65.
                if (topic_names.contains("Medical Pathology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_pathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_pathology.size(); i++) {
                        jsonArray.add(list_pathology.get(i));
                    }

                    int i = getPosition("Medical Pathology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                // When one title is a prefix of another, the shorter one sorts first. "Virus"
                // precedes "Viruses" because compareTo returns the length difference once the
                // shared prefix runs out.
                if (topic_names.contains("Microbiology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_microbiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_microbiology.size(); i++) {
                        jsonArray.add(list_microbiology.get(i));
                    }

                    int i = getPosition("Microbiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                // A leading space sorts first, since a space is code unit 32. So " Antibiotics"
                // would come before "Analgesics".
                if (topic_names.contains("Pharmacology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_pharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_pharmacology.size(); i++) {
                        jsonArray.add(list_pharmacology.get(i));
                    }

                    int i = getPosition("Pharmacology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                // From PSM onward, the name sorts pass studentControl as the second setList
                // argument. The six subjects above pass an empty string instead.
                if (topic_names.contains("PSM")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_psm, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_psm.size(); i++) {
                        jsonArray.add(list_psm.get(i));
                    }

                    int i = getPosition("PSM");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Numeric-looking titles are still compared as text. "10" comes before "9" because
                // '1' is 49 and '9' is 57.
                if (topic_names.contains("ENT")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_ent, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_ent.size(); i++) {
                        jsonArray.add(list_ent.get(i));
                    }

                    int i = getPosition("ENT");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // A list with a single video is never compared, so even a lone video without a
                // title passes through unchanged. With two or more videos, one bad title anywhere
                // aborts the sort.
                if (topic_names.contains("Ophthalmology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_ophthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_ophthalmology.size(); i++) {
                        jsonArray.add(list_ophthalmology.get(i));
                    }

                    int i = getPosition("Ophthalmology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Accented capitals sort after every ASCII letter in this ordering. "Écchymosis"
                // follows "Zygoma" because 'É' is 201 and 'Z' is 90.
                if (topic_names.contains("Forensic Medicine")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_forensic_medicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_forensic_medicine.size(); i++) {
                        jsonArray.add(list_forensic_medicine.get(i));
                    }

                    int i = getPosition("Forensic Medicine");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Orthopaedics")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_orthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_orthopaedics.size(); i++) {
                        jsonArray.add(list_orthopaedics.get(i));
                    }

                    int i = getPosition("Orthopaedics");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // The contains check and getPosition both compare whole strings. So "Medicine" is
                // never confused with "Forensic Medicine".
                if (topic_names.contains("Medicine")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_medicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_medicine.size(); i++) {
                        jsonArray.add(list_medicine.get(i));
                    }

                    int i = getPosition("Medicine");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Pediatrics")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_pediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_pediatrics.size(); i++) {
                        jsonArray.add(list_pediatrics.get(i));
                    }

                    int i = getPosition("Pediatrics");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Psychiatry")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_psychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_psychiatry.size(); i++) {
                        jsonArray.add(list_psychiatry.get(i));
                    }

                    int i = getPosition("Psychiatry");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Dermatology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_dermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_dermatology.size(); i++) {
                        jsonArray.add(list_dermatology.get(i));
                    }

                    int i = getPosition("Dermatology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Surgery")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_surgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_surgery.size(); i++) {
                        jsonArray.add(list_surgery.get(i));
                    }

                    int i = getPosition("Surgery");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Anesthesia")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_anesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_anesthesia.size(); i++) {
                        jsonArray.add(list_anesthesia.get(i));
                    }

                    int i = getPosition("Anesthesia");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Obstetrics Gynecology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_obstetrics_gynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_obstetrics_gynecology.size(); i++) {
                        jsonArray.add(list_obstetrics_gynecology.get(i));
                    }

                    int i = getPosition("Obstetrics Gynecology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Last subject of the ascending pass. After it, every present subject has been
                // pushed exactly once, and absent subjects are left untouched.
                if (topic_names.contains("Radiology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_radiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    for (int i = 0; i < list_radiology.size(); i++) {
                        jsonArray.add(list_radiology.get(i));
                    }

                    int i = getPosition("Radiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }
            } else if (sortOrder.equalsIgnoreCase("name_desc")) {


                // Descending order comes from sorting ascending with the same comparator and then
                // reversing. For example, "b", "a", "c" become "a", "b", "c" and then "c", "b",
                // "a". Videos with equal titles end up in reverse server order, because the stable
                // sort first kept them in server order.
                if (topic_names.contains("Human Anatomy")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_anatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    // The list is reversed in place after the sort and before the array is built.
                    // Reversing before the sort would have no effect, since the sort alone sets
                    // the final order.
                    Collections.reverse(list_anatomy);

                    for (int i = 0; i < list_anatomy.size(); i++) {
                        jsonArray.add(list_anatomy.get(i));
                    }

                    int i = getPosition("Human Anatomy");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                // Lowercase titles now lead. For example, "alpha", "Zulu", "Beta" sort up to
                // "Beta", "Zulu", "alpha" and then reverse to "alpha", "Zulu", "Beta".
                if (topic_names.contains("Human Physiology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_physiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_physiology);

                    for (int i = 0; i < list_physiology.size(); i++) {
                        jsonArray.add(list_physiology.get(i));
                    }

                    int i = getPosition("Human Physiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                if (topic_names.contains("Medical Biochemistry")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_biochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_biochemistry);

                    for (int i = 0; i < list_biochemistry.size(); i++) {
                        jsonArray.add(list_biochemistry.get(i));
                    }

                    int i = getPosition("Medical Biochemistry");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                if (topic_names.contains("Medical Pathology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_pathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_pathology);

                    for (int i = 0; i < list_pathology.size(); i++) {
                        jsonArray.add(list_pathology.get(i));
                    }

                    int i = getPosition("Medical Pathology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                if (topic_names.contains("Microbiology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_microbiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_microbiology);

                    for (int i = 0; i < list_microbiology.size(); i++) {
                        jsonArray.add(list_microbiology.get(i));
                    }

                    int i = getPosition("Microbiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                if (topic_names.contains("Pharmacology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_pharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_pharmacology);

                    for (int i = 0; i < list_pharmacology.size(); i++) {
                        jsonArray.add(list_pharmacology.get(i));
                    }

                    int i = getPosition("Pharmacology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, "");
                }

                // As in the ascending branch, PSM is the first subject here that passes
                // studentControl; the six before it pass an empty string.
                if (topic_names.contains("PSM")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_psm, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_psm);

                    for (int i = 0; i < list_psm.size(); i++) {
                        jsonArray.add(list_psm.get(i));
                    }

                    int i = getPosition("PSM");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // A single video or an empty list passes through the sort and the reverse
                // unchanged. The page still gets a new array, which may be empty.
                if (topic_names.contains("ENT")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_ent, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_ent);

                    for (int i = 0; i < list_ent.size(); i++) {
                        jsonArray.add(list_ent.get(i));
                    }

                    int i = getPosition("ENT");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Ophthalmology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_ophthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_ophthalmology);

                    for (int i = 0; i < list_ophthalmology.size(); i++) {
                        jsonArray.add(list_ophthalmology.get(i));
                    }

                    int i = getPosition("Ophthalmology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Forensic Medicine")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_forensic_medicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_forensic_medicine);

                    for (int i = 0; i < list_forensic_medicine.size(); i++) {
                        jsonArray.add(list_forensic_medicine.get(i));
                    }

                    int i = getPosition("Forensic Medicine");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Orthopaedics")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_orthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_orthopaedics);

                    for (int i = 0; i < list_orthopaedics.size(); i++) {
                        jsonArray.add(list_orthopaedics.get(i));
                    }

                    int i = getPosition("Orthopaedics");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // The branches form one if-else chain, so each call sorts each working list at
                // most once and under a single order.
                if (topic_names.contains("Medicine")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_medicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_medicine);

                    for (int i = 0; i < list_medicine.size(); i++) {
                        jsonArray.add(list_medicine.get(i));
                    }

                    int i = getPosition("Medicine");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Pediatrics")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_pediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_pediatrics);

                    for (int i = 0; i < list_pediatrics.size(); i++) {
                        jsonArray.add(list_pediatrics.get(i));
                    }

                    int i = getPosition("Pediatrics");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Psychiatry")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_psychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_psychiatry);

                    for (int i = 0; i < list_psychiatry.size(); i++) {
                        jsonArray.add(list_psychiatry.get(i));
                    }

                    int i = getPosition("Psychiatry");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Dermatology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_dermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_dermatology);

                    for (int i = 0; i < list_dermatology.size(); i++) {
                        jsonArray.add(list_dermatology.get(i));
                    }

                    int i = getPosition("Dermatology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Surgery")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_surgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_surgery);

                    for (int i = 0; i < list_surgery.size(); i++) {
                        jsonArray.add(list_surgery.get(i));
                    }

                    int i = getPosition("Surgery");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Anesthesia")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_anesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_anesthesia);

                    for (int i = 0; i < list_anesthesia.size(); i++) {
                        jsonArray.add(list_anesthesia.get(i));
                    }

                    int i = getPosition("Anesthesia");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Obstetrics Gynecology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_obstetrics_gynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_obstetrics_gynecology);

                    for (int i = 0; i < list_obstetrics_gynecology.size(); i++) {
                        jsonArray.add(list_obstetrics_gynecology.get(i));
                    }

                    int i = getPosition("Obstetrics Gynecology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Last subject of the descending pass. An exception in any earlier subject means
                // this page keeps its previous list.
                if (topic_names.contains("Radiology")) {

                    JsonArray jsonArray = new JsonArray();

                    Collections.sort(list_radiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("title").getAsString().compareTo(object2.get("title").getAsString());
                        }
                    });

                    Collections.reverse(list_radiology);

                    for (int i = 0; i < list_radiology.size(); i++) {
                        jsonArray.add(list_radiology.get(i));
                    }

                    int i = getPosition("Radiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

            } else if (sortOrder.equalsIgnoreCase("most_recent")) {

                // Newest first. Entries are split by whether their timestamp key reads as zero.
                // The non-zero ones are sorted ascending and reversed, and the zero ones are
                // appended after them in server order. For example, with updated_at values 30, 0,
                // 10, 20, the first list holds 30, 10, 20 and the other holds 0. Sorting gives 10,
                // 20, 30, reversing gives 30, 20, 10, and appending gives 30, 20, 10, 0.
                if (topic_names.contains("Human Anatomy")) {

                    JsonArray jsonArray = new JsonArray();
                    // Collects entries whose key is non-zero. Negative values also land here,
                    // since only a signum of zero is set aside.
                    List<JsonObject> list = new ArrayList<>();
                    // Collects entries whose key reads as zero. They stay in server order and are
                    // shown after all the others.
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    // A value of "0", 0 or "0.00" gives signum zero. A JSON null is a JsonNull,
                    // whose getAsBigDecimal throws UnsupportedOperationException, with the same
                    // effect as a missing key.
                    for (int i = 0; i < list_anatomy.size(); i++) {
                        // The zero test reads the full value. A missing key makes get
                        // return null, which throws and ends the method for every later subject.
                        if (list_anatomy.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_anatomy.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_anatomy.get(i));
                        }
                    }

                    // Values are compared as BigInteger, so they must be whole base-ten numbers. A
                    // value such as "12.5" passes the BigDecimal test above but fails to parse
                    // here, and the sort throws.
                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    // Reversing the ascending order puts the newest first. Equal timestamps
                    // therefore appear in reverse server order.
                    Collections.reverse(list);

                    // Zero entries go last whatever the direction. The oldest_first branch below
                    // appends them the same way.
                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Human Anatomy");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Worked example: values 5, 5, 0, 7, where the two 5s are videos A and B in server
                // order. Sorting gives 5(A), 5(B), 7, reversing gives 7, 5(B), 5(A), and the zero
                // entry follows.
                if (topic_names.contains("Human Physiology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_physiology.size(); i++) {
                        if (list_physiology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_physiology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_physiology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Human Physiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // If every entry reads zero, the first list stays empty, so the sort and the
                // reverse do nothing. The page then receives the entries in server order.
                if (topic_names.contains("Medical Biochemistry")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_biochemistry.size(); i++) {
                        if (list_biochemistry.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_biochemistry.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_biochemistry.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Medical Biochemistry");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Values are compared as numbers, not as text. So 100 counts as newer than 99,
                // even though "100" sorts before "99" as a string.
                if (topic_names.contains("Medical Pathology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_pathology.size(); i++) {
                        if (list_pathology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_pathology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_pathology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Medical Pathology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Timestamps sent as JSON strings and as JSON numbers are both accepted, because
                // Gson's getAsBigDecimal and getAsBigInteger parse either form.
                if (topic_names.contains("Microbiology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_microbiology.size(); i++) {
                        if (list_microbiology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_microbiology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_microbiology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Microbiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // BigInteger has no overflow, so very large values compare exactly.
                // 9999999999999999999 still ranks above 9223372036854775807.
                if (topic_names.contains("Pharmacology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_pharmacology.size(); i++) {
                        if (list_pharmacology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_pharmacology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_pharmacology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Pharmacology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Negative values are sorted with the rest. With values -5, 3, 0 the page order is
                // 3, -5, 0, so the zero entry stays last even below a negative one.
                if (topic_names.contains("PSM")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_psm.size(); i++) {
                        if (list_psm.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_psm.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_psm.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("PSM");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // From ENT through Radiology, the split and the comparator read "created_at"
                // rather than "updated_at". These subjects are therefore ordered by that key and
                // need it on every entry. listWithoutUpdated_at keeps its name here but holds the
                // entries whose created_at reads zero.
                if (topic_names.contains("ENT")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_ent.size(); i++) {
                        if (list_ent.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_ent.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_ent.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("ENT");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Example with created_at values 200, 100, 300: nothing is set aside, sorting
                // gives 100, 200, 300, and reversing gives 300, 200, 100.
                if (topic_names.contains("Ophthalmology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_ophthalmology.size(); i++) {
                        if (list_ophthalmology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_ophthalmology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_ophthalmology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Ophthalmology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // A subject with no videos yields two empty lists, and its page receives an empty
                // array.
                if (topic_names.contains("Forensic Medicine")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_forensic_medicine.size(); i++) {
                        if (list_forensic_medicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_forensic_medicine.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_forensic_medicine.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Forensic Medicine");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // The split runs before sorting, so the comparator never sees a zero value. With
                // values 0, 0, 4 the page shows 4, then the two zero entries in server order.
                if (topic_names.contains("Orthopaedics")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_orthopaedics.size(); i++) {
                        if (list_orthopaedics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_orthopaedics.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_orthopaedics.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Orthopaedics");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Medicine")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_medicine.size(); i++) {
                        if (list_medicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_medicine.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_medicine.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Medicine");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Pediatrics")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_pediatrics.size(); i++) {
                        if (list_pediatrics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_pediatrics.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_pediatrics.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Pediatrics");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Psychiatry")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_psychiatry.size(); i++) {
                        if (list_psychiatry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_psychiatry.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_psychiatry.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Psychiatry");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Dermatology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_dermatology.size(); i++) {
                        if (list_dermatology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_dermatology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_dermatology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Dermatology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Surgery")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_surgery.size(); i++) {
                        if (list_surgery.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_surgery.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_surgery.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Surgery");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Anesthesia")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_anesthesia.size(); i++) {
                        if (list_anesthesia.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_anesthesia.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_anesthesia.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Anesthesia");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Obstetrics Gynecology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_obstetrics_gynecology.size(); i++) {
                        if (list_obstetrics_gynecology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_obstetrics_gynecology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_obstetrics_gynecology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Obstetrics Gynecology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Last subject of the most_recent pass. Each block builds its own lists, so
                // nothing carries over between subjects except an exception that ends the pass.
                if (topic_names.contains("Radiology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_radiology.size(); i++) {
                        if (list_radiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_radiology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_radiology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    Collections.reverse(list);

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Radiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

            } else if (sortOrder.equalsIgnoreCase("oldest_first")) {

                // Oldest first. The split is the same as in most_recent, but the ascending sort is
                // kept without reversing, and zero entries are still appended last rather than
                // placed first. For example, with updated_at values 30, 0, 10, 20, sorting 30, 10,
                // 20 gives 10, 20, 30, and appending gives 10, 20, 30, 0.
                if (topic_names.contains("Human Anatomy")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_anatomy.size(); i++) {
                        if (list_anatomy.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_anatomy.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_anatomy.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    // No reverse follows the stable sort, so equal timestamps keep their server
                    // order here.
                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Human Anatomy");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Worked example: values 7, 5, 0, 5, where the 5s are videos A then B. The page
                // order is 5(A), 5(B), 7, 0.
                if (topic_names.contains("Human Physiology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_physiology.size(); i++) {
                        if (list_physiology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_physiology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_physiology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Human Physiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // If only one entry is non-zero, it is shown first and all zero entries follow it
                // in server order.
                if (topic_names.contains("Medical Biochemistry")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_biochemistry.size(); i++) {
                        if (list_biochemistry.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_biochemistry.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_biochemistry.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Medical Biochemistry");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Medical Pathology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_pathology.size(); i++) {
                        if (list_pathology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_pathology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_pathology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Medical Pathology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Microbiology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_microbiology.size(); i++) {
                        if (list_microbiology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_microbiology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_microbiology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Microbiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Pharmacology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_pharmacology.size(); i++) {
                        if (list_pharmacology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_pharmacology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_pharmacology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Pharmacology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("PSM")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_psm.size(); i++) {
                        if (list_psm.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_psm.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_psm.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("updated_at").getAsBigInteger().compareTo(object2.get("updated_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("PSM");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // As in most_recent, ENT through Radiology order by "created_at". So 100, 300, 200
                // becomes 100, 200, 300.
                if (topic_names.contains("ENT")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_ent.size(); i++) {
                        if (list_ent.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_ent.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_ent.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("ENT");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Ophthalmology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_ophthalmology.size(); i++) {
                        if (list_ophthalmology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_ophthalmology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_ophthalmology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Ophthalmology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Forensic Medicine")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_forensic_medicine.size(); i++) {
                        if (list_forensic_medicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_forensic_medicine.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_forensic_medicine.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Forensic Medicine");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Orthopaedics")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_orthopaedics.size(); i++) {
                        if (list_orthopaedics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_orthopaedics.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_orthopaedics.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Orthopaedics");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Medicine")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_medicine.size(); i++) {
                        if (list_medicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_medicine.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_medicine.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Medicine");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Pediatrics")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_pediatrics.size(); i++) {
                        if (list_pediatrics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_pediatrics.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_pediatrics.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Pediatrics");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Psychiatry")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_psychiatry.size(); i++) {
                        if (list_psychiatry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_psychiatry.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_psychiatry.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Psychiatry");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Dermatology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_dermatology.size(); i++) {
                        if (list_dermatology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_dermatology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_dermatology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Dermatology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Surgery")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_surgery.size(); i++) {
                        if (list_surgery.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_surgery.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_surgery.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Surgery");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Anesthesia")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_anesthesia.size(); i++) {
                        if (list_anesthesia.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_anesthesia.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_anesthesia.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Anesthesia");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                if (topic_names.contains("Obstetrics Gynecology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_obstetrics_gynecology.size(); i++) {
                        if (list_obstetrics_gynecology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_obstetrics_gynecology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_obstetrics_gynecology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Obstetrics Gynecology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

                // Last subject of this branch. Each block is independent, so an exception in an
                // earlier subject leaves this page with its previous list.
                if (topic_names.contains("Radiology")) {

                    JsonArray jsonArray = new JsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    List<JsonObject> listWithoutUpdated_at = new ArrayList<>();

                    for (int i = 0; i < list_radiology.size(); i++) {
                        if (list_radiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            list.add(list_radiology.get(i));
                        } else {
                            listWithoutUpdated_at.add(list_radiology.get(i));
                        }
                    }

                    Collections.sort(list, new Comparator<JsonObject>() {
                        @Override
                        public int compare(final JsonObject object1, final JsonObject object2) {
                            return object1.get("created_at").getAsBigInteger().compareTo(object2.get("created_at").getAsBigInteger());
                        }
                    });

                    list.addAll(listWithoutUpdated_at);

                    for (int i = 0; i < list.size(); i++) {
                        jsonArray.add(list.get(i));
                    }

                    int i = getPosition("Radiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArray, studentControl);
                }

            }else {

                // Any other sortOrder, including the empty string left by Reset Sort, lands here.
                // Each page is handed its stored field as is, in server order, rather than a newly
                // built array.
                if (topic_names.contains("Human Anatomy")) {
                    int i = getPosition("Human Anatomy");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayAnatomy, studentControl);
                }

                if (topic_names.contains("Human Physiology")) {
                    int i = getPosition("Human Physiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPhysiology, studentControl);
                }

                if (topic_names.contains("Medical Biochemistry")) {
                    int i = getPosition("Medical Biochemistry");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayBiochemistry, studentControl);
                }

                if (topic_names.contains("Medical Pathology")) {
                    int i = getPosition("Medical Pathology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPathology, studentControl);
                }

                if (topic_names.contains("Microbiology")) {
                    int i = getPosition("Pharmacology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayMicrobiology, studentControl);
                }

                if (topic_names.contains("Pharmacology")) {
                    int i = getPosition("Microbiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPharmacology, studentControl);
                }

                if (topic_names.contains("PSM")) {
                    int i = getPosition("PSM");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPSM, studentControl);
                }

                if (topic_names.contains("ENT")) {
                    int i = getPosition("ENT");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayENT, studentControl);
                }

                if (topic_names.contains("Ophthalmology")) {
                    int i = getPosition("Ophthalmology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayOphthalmology, studentControl);
                }

                if (topic_names.contains("Forensic Medicine")) {
                    int i = getPosition("Forensic Medicine");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayForensicMedicine, studentControl);
                }

                if (topic_names.contains("Orthopaedics")) {
                    int i = getPosition("Orthopaedics");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayOrthopaedics, studentControl);
                }

                if (topic_names.contains("Medicine")) {
                    int i = getPosition("Medicine");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayMedicine, studentControl);
                }

                if (topic_names.contains("Pediatrics")) {
                    int i = getPosition("Pediatrics");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPediatrics, studentControl);
                }

                if (topic_names.contains("Psychiatry")) {
                    int i = getPosition("Psychiatry");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPsychiatry, studentControl);
                }

                if (topic_names.contains("Dermatology")) {
                    int i = getPosition("Dermatology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayDermatology, studentControl);
                }

                if (topic_names.contains("Surgery")) {
                    int i = getPosition("Surgery");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArraySurgery, studentControl);
                }

                if (topic_names.contains("Anesthesia")) {
                    int i = getPosition("Anesthesia");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayAnesthesia, studentControl);
                }

                if (topic_names.contains("Obstetrics Gynecology")) {
                    int i = getPosition("Obstetrics Gynecology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayObstetricsGynecology, studentControl);
                }

                if (topic_names.contains("Radiology")) {
                    int i = getPosition("Radiology");
                    ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayRadiology, studentControl);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed. A failure in one subject leaves earlier pages
            // updated and later ones unchanged, and the calling click handler carries on and
            // dismisses the dialog.
            e.printStackTrace();
        }
    }

    /**
     * Requests the topics of every subject and stores them per subject. A progress dialog is shown
     * before the call and dismissed first in the response handler. The request sends an empty
     * parameter map, and studentControl alone picks the endpoint. Lists are pushed in the order
     * the server sent them; sortOrder is not applied here and takes effect only when
     * applyFilterAndSorting runs.
     */
    private void getData() {
        try {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            String endUrl;
            // Compared ignoring case, so "Y" also selects the first path. Anything else, including
            // the default "n", selects the second.
            if (studentControl.equalsIgnoreCase("y")) {
                endUrl = "studentcontro/getstudenttopics";
            } else {
                endUrl = "topics/gettopics";
            }
            // No parameters are sent with the request.
            HashMap<String, String> params = new HashMap<>();
            // The response object is used only through toString, so its text must be JSON that
            // Gson can map onto BaseModel.
            NetworkClientVolley.post(getActivity(), endUrl, params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        // The dialog is dismissed before anything else inside the try, so a later
                        // parsing exception cannot leave it on screen.
                        progressDialog.dismiss();
                        if (error) {
                            // On error the stored arrays and the pages keep whatever they held
                            // before; nothing is cleared.
                            Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            // Malformed JSON here throws into the catch below, after the dialog
                            // has already been dismissed.
                            BaseModel baseModel = gson.fromJson(response.toString(), BaseModel.class);

                            // Only data shaped as a JSON object is handled. An array, a primitive
                            // or a null data value leaves every page as it was, and no message is
                            // shown.
                            if (baseModel.data instanceof JsonObject) {
                                JsonObject obj = baseModel.data.getAsJsonObject();

                                // A subject is processed only if its exact name is a tab. Response
                                // keys must match the name exactly too, because JsonObject.has is
                                // case-sensitive.
                                if (topic_names.contains("Human Anatomy")) {
                                    if (obj.has("Human Anatomy")) {
                                        // Assigning the field here is what later sorts and Reset
                                        // Sort read. The value must be a JSON array, otherwise
                                        // getAsJsonArray throws IllegalStateException and every
                                        // subject after this one is skipped.
                                        jsonArrayAnatomy = obj.get("Human Anatomy").getAsJsonArray();
                                        int i = getPosition("Human Anatomy");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayAnatomy, studentControl);
                                    } else {
                                        // When the key is absent, the page gets an empty array but
                                        // the field is not reassigned. It keeps its previous
                                        // contents, which on the first load is the empty array it
                                        // started with.
                                        int i = getPosition("Human Anatomy");
                                        if (topic_names.contains("Human Anatomy")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }

                                }

                                // Same pattern as anatomy: a present key replaces the field and
                                // feeds the page, and an absent key feeds an empty array.
                                if (topic_names.contains("Human Physiology")) {
                                    if (obj.has("Human Physiology")) {
                                        jsonArrayPhysiology = obj.get("Human Physiology").getAsJsonArray();
                                        int i = getPosition("Human Physiology");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPhysiology, studentControl);
                                    } else {
                                        int i = getPosition("Human Physiology");
                                        if (topic_names.contains("Human Physiology")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }

                                }

                                // A key whose value is JSON null still passes has, which only
                                // checks presence. getAsJsonArray then throws on the JsonNull,
                                // skipping this subject and every later one.
                                if (topic_names.contains("Medical Biochemistry")) {
                                    if (obj.has("Medical Biochemistry")) {
                                        jsonArrayBiochemistry = obj.get("Medical Biochemistry").getAsJsonArray();
                                        int i = getPosition("Medical Biochemistry");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayBiochemistry, studentControl);
                                    } else {
                                        int i = getPosition("Medical Biochemistry");
                                        if (topic_names.contains("Medical Biochemistry")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }

                                }

                                // An empty server array is stored and pushed like any other. The
                                // page shows no videos, and later sorts keep it empty.
                                if (topic_names.contains("Medical Pathology")) {
                                    if (obj.has("Medical Pathology")) {
                                        jsonArrayPathology = obj.get("Medical Pathology").getAsJsonArray();
                                        int i = getPosition("Medical Pathology");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPathology, studentControl);
                                    } else {
                                        int i = getPosition("Medical Pathology");
                                        if (topic_names.contains("Medical Pathology")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                // Pharmacology is handled before Microbiology here, the reverse of
                                // the field order. Since each block is independent, this order
                                // only decides which subjects are skipped after an exception.
                                if (topic_names.contains("Pharmacology")) {
                                    if (obj.has("Pharmacology")) {
                                        jsonArrayPharmacology = obj.get("Pharmacology").getAsJsonArray();
                                        int i = getPosition("Pharmacology");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPharmacology, studentControl);
                                    } else {
                                        int i = getPosition("Pharmacology");
                                        if (topic_names.contains("Pharmacology")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("Microbiology")) {
                                    if (obj.has("Microbiology")) {
                                        jsonArrayMicrobiology = obj.get("Microbiology").getAsJsonArray();
                                        int i = getPosition("Microbiology");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayMicrobiology, studentControl);
                                    } else {
                                        int i = getPosition("Microbiology");
                                        if (topic_names.contains("Microbiology")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("PSM")) {
                                    if (obj.has("PSM")) {
                                        jsonArrayPSM = obj.get("PSM").getAsJsonArray();
                                        int i = getPosition("PSM");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPSM, studentControl);
                                    } else {
                                        int i = getPosition("PSM");
                                        if (topic_names.contains("PSM")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                // Keys beyond the coded subject names are ignored; only the names
                                // tested here are read from obj.
                                if (topic_names.contains("ENT")) {
                                    if (obj.has("ENT")) {
                                        jsonArrayENT = obj.get("ENT").getAsJsonArray();
                                        int i = getPosition("ENT");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayENT, studentControl);
                                    } else {
                                        int i = getPosition("ENT");
                                        if (topic_names.contains("ENT")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("Ophthalmology")) {
                                    if (obj.has("Ophthalmology")) {
                                        jsonArrayOphthalmology = obj.get("Ophthalmology").getAsJsonArray();
                                        int i = getPosition("Ophthalmology");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayOphthalmology, studentControl);
                                    } else {
                                        int i = getPosition("Ophthalmology");
                                        if (topic_names.contains("Ophthalmology")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("Forensic Medicine")) {
                                    if (obj.has("Forensic Medicine")) {
                                        jsonArrayForensicMedicine = obj.get("Forensic Medicine").getAsJsonArray();
                                        int i = getPosition("Forensic Medicine");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayForensicMedicine, studentControl);
                                    } else {
                                        int i = getPosition("Forensic Medicine");
                                        if (topic_names.contains("Forensic Medicine")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("Orthopaedics")) {
                                    if (obj.has("Orthopaedics")) {
                                        jsonArrayOrthopaedics = obj.get("Orthopaedics").getAsJsonArray();
                                        int i = getPosition("Orthopaedics");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayOrthopaedics, studentControl);
                                    } else {
                                        int i = getPosition("Orthopaedics");
                                        if (topic_names.contains("Orthopaedics")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                // has performs an exact key lookup, so a "Forensic Medicine" key
                                // never satisfies the check for "Medicine".
                                if (topic_names.contains("Medicine")) {
                                    if (obj.has("Medicine")) {
                                        jsonArrayMedicine = obj.get("Medicine").getAsJsonArray();
                                        int i = getPosition("Medicine");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayMedicine, studentControl);
                                    } else {
                                        int i = getPosition("Medicine");
                                        if (topic_names.contains("Medicine")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("Pediatrics")) {
                                    if (obj.has("Pediatrics")) {
                                        jsonArrayPediatrics = obj.get("Pediatrics").getAsJsonArray();
                                        int i = getPosition("Pediatrics");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPediatrics, studentControl);
                                    } else {
                                        int i = getPosition("Pediatrics");
                                        if (topic_names.contains("Pediatrics")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("Psychiatry")) {
                                    if (obj.has("Psychiatry")) {
                                        jsonArrayPsychiatry = obj.get("Psychiatry").getAsJsonArray();
                                        int i = getPosition("Psychiatry");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPsychiatry, studentControl);
                                    } else {
                                        int i = getPosition("Psychiatry");
                                        if (topic_names.contains("Psychiatry")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("Dermatology")) {
                                    if (obj.has("Dermatology")) {
                                        jsonArrayDermatology = obj.get("Dermatology").getAsJsonArray();
                                        int i = getPosition("Dermatology");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayDermatology, studentControl);
                                    } else {
                                        int i = getPosition("Dermatology");
                                        if (topic_names.contains("Dermatology")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("Surgery")) {
                                    if (obj.has("Surgery")) {
                                        jsonArraySurgery = obj.get("Surgery").getAsJsonArray();
                                        int i = getPosition("Surgery");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArraySurgery, studentControl);
                                    } else {
                                        int i = getPosition("Surgery");
                                        if (topic_names.contains("Surgery")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("Anesthesia")) {
                                    if (obj.has("Anesthesia")) {
                                        jsonArrayAnesthesia = obj.get("Anesthesia").getAsJsonArray();
                                        int i = getPosition("Anesthesia");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayAnesthesia, studentControl);
                                    } else {
                                        int i = getPosition("Anesthesia");
                                        if (topic_names.contains("Anesthesia")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                if (topic_names.contains("Obstetrics Gynecology")) {
                                    if (obj.has("Obstetrics Gynecology")) {
                                        jsonArrayObstetricsGynecology = obj.get("Obstetrics Gynecology").getAsJsonArray();
                                        int i = getPosition("Obstetrics Gynecology");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayObstetricsGynecology, studentControl);
                                    } else {
                                        int i = getPosition("Obstetrics Gynecology");
                                        if (topic_names.contains("Obstetrics Gynecology")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }

                                // Last subject. After it, every present subject holds either its
                                // server list or an empty one, unless an exception stopped the
                                // pass early.
                                if (topic_names.contains("Radiology")) {
                                    if (obj.has("Radiology")) {
                                        jsonArrayRadiology = obj.get("Radiology").getAsJsonArray();
                                        int i = getPosition("Radiology");
                                        ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayRadiology, studentControl);
                                    } else {
                                        int i = getPosition("Radiology");
                                        if (topic_names.contains("Radiology")) {
                                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(new JsonArray(), studentControl);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parsing and push errors are printed and swallowed. The dialog is already
                        // gone, but the user sees no message for this case.
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Reached for a failure before or while sending, such as a null studentControl. In
            // that case the response handler never runs.
            e.printStackTrace();
        }
    }

    /**
     * Factory that stores both values in the arguments bundle under "subject" and
     * "student_contro". onViewCreated reads them back with those exact keys, so the keys must
     * change together. Keeping them in arguments lets the values survive when the framework
     * recreates the fragment.
     */
    public static AllSubjectVideosFragment getInstance(String subject, String student_control) {
        AllSubjectVideosFragment fragment = new AllSubjectVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        bundle.putString("student_contro", student_control);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Linear search that returns the index of the first name equal ignoring case, or -1 if none
     * matches. With topic_names Human Anatomy, ENT, Surgery, getPosition("ent") is 1 and
     * getPosition("Radiology") is -1. A null name throws inside the loop, which is printed, and -1
     * is returned; with an empty list the loop never runs and -1 is returned.
     */
    private int getPosition(String name) {
        try {
            for (int i = 0; i < topic_names.size(); i++) {
                if (name.equalsIgnoreCase(topic_names.get(i))) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Inflates with attachToRoot false, because the fragment manager adds the returned view to
     * container itself. All lookups wait for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_topics_fragment_v2, container, false);
    }

    /**
     * Sets up the pager and tabs and starts the data request. The order matters: topic_names must
     * be final before the adapter is built, the tabs must exist before custom views are set, and
     * getData runs before the initial tab is selected. One outer try wraps everything, so an
     * exception silently skips the remaining steps.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // getArguments() is null when the fragment was built without arguments. The call then
            // throws into the outer catch before any view is wired.
            subject = getArguments().getString("subject");
            // Read under the "student_contro" key that getInstance writes.
            studentControl = getArguments().getString("student_contro");

            // requireNonNull throws if the fragment has no activity, which ends setup through the
            // outer catch.
            bmPrefs = new BMPrefs(Objects.requireNonNull(getActivity()));

            try {
                // A null settings string skips this parsing entirely.
                if (bmPrefs.getSettings() != null) {
                    JSONObject jsonObject = new JSONObject(bmPrefs.getSettings());
                    if (!jsonObject.isNull("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        if (!data.isNull("setting.topics_names")) {
                            // The value is itself a JSON string. Every backslash is removed so
                            // that it parses as an array, including any backslash inside a name.
                            String topics_names = data.getString("setting.topics_names").replace("\\", "");

                            JSONArray jsonArray = new JSONArray(topics_names);

                            topic_names = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // The enabled flag is compared with "y" ignoring case. An entry
                                // missing "enabled" or "name" makes getString throw JSONException
                                // into the inner catch, and names added before it stay in the
                                // list.
                                if (jsonArray.getJSONObject(i).getString("enabled").equalsIgnoreCase("y")) {
                                    topic_names.add(jsonArray.getJSONObject(i).getString("name"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Settings failures are contained here so that the tab setup below still runs.
                e.printStackTrace();
            }

            topic_names = new ArrayList<>();
            // Tab order follows HomeActivity.subjectList, a static member read through the class.
            // Each element is read with getAsString, so it must be a JSON primitive. Duplicate
            // names would give duplicate tabs, and getPosition resolves both to the first.
            for (int i = 0; i < HomeActivity.subjectList.size(); i++) {
                topic_names.add(HomeActivity.subjectList.get(i).getAsString());
            }

            // Initialise ViewPager and TabLayout
            viewPager = view.findViewById(R.id.viewPager);
            tabLayout = view.findViewById(R.id.tab_layout);
            // The adapter is created with the activity's fragment manager and the
            // ALL_SUBJECT_VIDEOS mode, over the same topic_names instance.
            selectTopicAdapter = new SelectTopicAdapter(getActivity().getSupportFragmentManager(),
                    SelectTopicAdapter.ALL_SUBJECT_VIDEOS, topic_names);

            // Assign Adapter to ViewPager
            viewPager.setAdapter(selectTopicAdapter);

            // With one to three subjects the tabs share the width; with four or more they scroll,
            // so 19 subjects give a scrollable strip.
            if (topic_names.size() < 4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            // attached tabLayout with ViewPger
            tabLayout.setupWithViewPager(viewPager);

            // keep every topic page loaded
            viewPager.setOffscreenPageLimit(topic_names.size());
            // setupWithViewPager has just created one tab per adapter page, so getTabAt(i) lines
            // up with topic_names.get(i). Running this loop before that call would lose the custom
            // views, because the tabs are rebuilt from the adapter.
            try {
                for (int i = 0; i < topic_names.size(); i++) {
                    // Inflated with no parent, so layout parameters on the root of customtab_v2
                    // are not applied from a container.
                    View customTabView = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                    CustomTextView text = customTabView.findViewById(R.id.txtTab);

                    // Names are matched ignoring case, and two-word names get a line break in the
                    // label. A name that matches none of the checks keeps the icon and text that
                    // customtab_v2 defines.
                    if (topic_names.get(i).equalsIgnoreCase("Human Anatomy")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_anatomy_color);
                        text.setText("Human\nAnatomy");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Human Physiology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_physiology_color);
                        text.setText("Human\nPhysiology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Medical Biochemistry")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_biochemistry_color);
                        text.setText("Medical\nBiochemistry");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Medical Pathology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_pathology_color);
                        text.setText("Medical\nPathology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Pharmacology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.pharmacology_color);
                        text.setText("Pharmacology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Microbiology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.microbiology_color);
                        text.setText("Microbiology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("PSM")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine_color);
                        text.setText("PSM");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("ENT")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.ent);
                        text.setText("ENT");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Ophthalmology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.ophthalmology);
                        text.setText("Ophthalmology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Forensic Medicine")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine);
                        text.setText("Forensic\nMedicine");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Orthopaedics")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.orthopaedics);
                        text.setText("Orthopaedics");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Medicine")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        text.setText("Medicine");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Medicine")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        text.setText("Medicine");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Pediatrics")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.pediatrics);
                        text.setText("Pediatrics");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Psychiatry")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.psychiatry);
                        text.setText("Psychiatry");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Dermatology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.dermatology);
                        text.setText("Dermatology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Surgery")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.surgery);
                        text.setText("Surgery");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Anesthesia")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.anesthesia);
                        text.setText("Anesthesia");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Obstetrics Gynecology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.obstetrics_gynecology);
                        text.setText("Obstetrics\nGynecology");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Radiology")) {
                        customTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.radiology);
                        text.setText("Radiology");
                    }
                    // Each tab gets its custom view even when no name matched, so every tab uses
                    // the same layout.
                    tabLayout.getTabAt(i).setCustomView(customTabView);
                }
            } catch (Exception e) {
                // A failure while decorating tabs is contained here, so getData and tab selection
                // still run.
                e.printStackTrace();
            }

            // The request starts before the tab is selected, so the progress dialog appears while
            // the pager moves to the requested subject.
            getData();
            // If subject is not among the names, pos is -1 and getTabAt returns null, so select
            // throws into the outer catch. getData has already been called by then, so data still
            // loads and the pager stays on its current page.
            int pos = getPosition(subject);
            tabLayout.getTabAt(pos).select();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all four sort options to the unselected drawable and tab_color text. It does nothing
     * until showSortDialog has assigned the views, and after that it acts on the views of the most
     * recent dialog. Callers highlight their chosen option after calling this, so that order must
     * be kept or the highlight would be wiped.
     */
    public void resetSortSelection() {
        try {
            if (sortNameAscView != null) {
                sortNameAscView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                sortNameDescView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                sortMostRecentView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                sortOldestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));

                sortNameAscView.setTextColor(getResources().getColor(R.color.tab_color));
                sortNameDescView.setTextColor(getResources().getColor(R.color.tab_color));
                sortMostRecentView.setTextColor(getResources().getColor(R.color.tab_color));
                sortOldestFirstView.setTextColor(getResources().getColor(R.color.tab_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new bottom sheet on each call, shows only its sort section, marks the option
     * matching sortOrder, and wires the reset button and the four options. Each option handler
     * sets sortOrder, calls applyFilterAndSorting and dismisses the sheet. Reset restores server
     * order on every present page.
     */
    public void showSortDialog() {
        try {
            dialog_sort = new BottomSheetDialog(getActivity());
            dialog_sort.setContentView(R.layout.dialog_filter_and_sort);
            // The animation style is set on the window attributes before show, so opening and
            // closing use DialogAnimation.
            dialog_sort.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            sortTitleLayout = dialog_sort.findViewById(R.id.ll_sort_title);
            sortLayout = dialog_sort.findViewById(R.id.ll_sort);
            filterLayout = dialog_sort.findViewById(R.id.ll_filter);
            filterTitleLayout = dialog_sort.findViewById(R.id.ll_filter_title);
            filterTopicsLayout = dialog_sort.findViewById(R.id.ll_filter_topics);

            // The completion row and the filter section of the shared layout are hidden, so this
            // screen offers sorting only.
            LinearLayout completionLayout = dialog_sort.findViewById(R.id.ll_completion);
            completionLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            filterView = dialog_sort.findViewById(R.id.view_filter);
            sortView = dialog_sort.findViewById(R.id.view_sort);

            sortNameAscView = dialog_sort.findViewById(R.id.tv_sort_name_asc);
            sortNameDescView = dialog_sort.findViewById(R.id.tv_sort_name_desc);
            sortMostRecentView = dialog_sort.findViewById(R.id.tv_sort_most_recent);
            sortOldestFirstView = dialog_sort.findViewById(R.id.tv_sort_oldest_first);

            // The reset button of the shared layout is relabelled for sorting.
            TextView resetSortButton = dialog_sort.findViewById(R.id.tv_reset);
            resetSortButton.setText("Reset Sort");
            resetSortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Clears the highlights, then empties sortOrder. The next dialog then
                        // marks no option, and applyFilterAndSorting would use its final, unsorted
                        // branch.
                        resetSortSelection();
                        sortOrder = "";
                        filterType = "all";
                        // Pushes each stored array in server order straight to its page. This
                        // gives the same result applyFilterAndSorting gives for an unrecognised
                        // sortOrder.
                        if (topic_names.contains("Human Anatomy")) {
                            int i = getPosition("Human Anatomy");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayAnatomy, studentControl);
                        }

                        if (topic_names.contains("Human Physiology")) {
                            int i = getPosition("Human Physiology");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPhysiology, studentControl);
                        }

                        if (topic_names.contains("Medical Biochemistry")) {
                            int i = getPosition("Medical Biochemistry");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayBiochemistry, studentControl);
                        }

                        if (topic_names.contains("Medical Pathology")) {
                            int i = getPosition("Medical Pathology");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPathology, studentControl);
                        }

                        if (topic_names.contains("Pharmacology")) {
                            int i = getPosition("Pharmacology");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPharmacology, studentControl);
                        }

                        if (topic_names.contains("Microbiology")) {
                            int i = getPosition("Microbiology");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayMicrobiology, studentControl);
                        }

                        if (topic_names.contains("PSM")) {
                            int i = getPosition("PSM");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPSM, studentControl);
                        }

                        if (topic_names.contains("ENT")) {
                            int i = getPosition("ENT");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayENT, studentControl);
                        }

                        if (topic_names.contains("Ophthalmology")) {
                            int i = getPosition("Ophthalmology");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayOphthalmology, studentControl);
                        }

                        if (topic_names.contains("Forensic Medicine")) {
                            int i = getPosition("Forensic Medicine");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayForensicMedicine, studentControl);
                        }

                        if (topic_names.contains("Orthopaedics")) {
                            int i = getPosition("Orthopaedics");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayOrthopaedics, studentControl);
                        }

                        if (topic_names.contains("Medicine")) {
                            int i = getPosition("Medicine");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayMedicine, studentControl);
                        }

                        if (topic_names.contains("Pediatrics")) {
                            int i = getPosition("Pediatrics");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPediatrics, studentControl);
                        }

                        if (topic_names.contains("Psychiatry")) {
                            int i = getPosition("Psychiatry");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayPsychiatry, studentControl);
                        }

                        if (topic_names.contains("Dermatology")) {
                            int i = getPosition("Dermatology");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayDermatology, studentControl);
                        }

                        if (topic_names.contains("Surgery")) {
                            int i = getPosition("Surgery");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArraySurgery, studentControl);
                        }

                        if (topic_names.contains("Anesthesia")) {
                            int i = getPosition("Anesthesia");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayAnesthesia, studentControl);
                        }

                        if (topic_names.contains("Obstetrics Gynecology")) {
                            int i = getPosition("Obstetrics Gynecology");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayObstetricsGynecology, studentControl);
                        }

                        if (topic_names.contains("Radiology")) {
                            int i = getPosition("Radiology");
                            ((AllSubjectVideosListFragment) selectTopicAdapter.getItem(i)).setList(jsonArrayRadiology, studentControl);
                        }
                        // The sheet is dismissed only after every push succeeds. An exception
                        // leaves it open with the highlights already cleared.
                        dialog_sort.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Clears any highlight on these fresh views, then marks the current order. With the
            // default most_recent the Most Recent option opens selected; after Reset Sort no
            // option is marked.
            resetSortSelection();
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
            }

            // The sheet opens on the sort section, with the filter indicator and filter topics
            // hidden.
            sortLayout.setVisibility(View.VISIBLE);
            filterTopicsLayout.setVisibility(View.GONE);
            filterView.setVisibility(View.GONE);
            sortView.setVisibility(View.VISIBLE);

            // Tapping the sort title shows the sort section and its indicator again and hides the
            // filter topics.
            sortTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        sortView.setVisibility(View.VISIBLE);
                        filterView.setVisibility(View.GONE);
                        sortLayout.setVisibility(View.VISIBLE);
                        filterTopicsLayout.setVisibility(View.GONE);
                        is_filter = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // sortOrder is set before applyFilterAndSorting reads it. Only the background is
            // switched here, not the text colour.
            sortNameAscView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "name_asc";
                    resetSortSelection();

                    sortNameAscView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    // Re-sorts every present subject, not just the visible tab.
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // Descending by title, using the same case-sensitive ordering reversed.
            sortNameDescView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "name_desc";
                    resetSortSelection();

                    sortNameDescView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // Orders each subject by its timestamp key, newest first, with zero entries last.
            sortMostRecentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "most_recent";
                    resetSortSelection();

                    sortMostRecentView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // Oldest first also keeps zero entries last, so they never lead the list.
            sortOldestFirstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "oldest_first";
                    resetSortSelection();

                    sortOldestFirstView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // If any view lookup above returned null, the exception is caught before this line and
            // the sheet is never shown.
            dialog_sort.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
