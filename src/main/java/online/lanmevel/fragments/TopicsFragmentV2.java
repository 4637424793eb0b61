/*
 * Shows one tab per subject over a ViewPager of topic-list pages, loads every subject's topics in
 * one POST request, and lets the user reorder each page from a bottom-sheet sort dialog.
 * onViewCreated builds topic_names from HomeActivity.subjectList, attaches the adapter, creates
 * and decorates the tabs, starts getData and selects the tab named by the subject argument. The
 * response handler stores each subject's array in its own field and pushes it to that subject's
 * page through setList. applyFilterAndSorting and the dialog's Reset Sort rebuild the pages only
 * from those stored fields and never start a new request. topic_names is the shared index
 * throughout: a subject block runs only when its exact name is in the list, and getPosition turns
 * a name into the tab and page index.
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
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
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
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CustomTextView;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every page update in this class fetches a page with selectTopicAdapter.getItem(index), casts it
 * to TopicListFragmentV2 and calls setList(array, studentControl). The adapter's page at each
 * topic_names index therefore has to be of that type; a failed cast throws inside the surrounding
 * try and is only printed.
 */
public class TopicsFragmentV2 extends Fragment {
    /**
     * Assigned in onViewCreated from the inflated layout, where the adapter and offscreen limit
     * are also attached; it is null before the view exists.
     */
    private ViewPager viewPager;
    /**
     * Its tabs are generated by setupWithViewPager and then given custom views. Selecting the
     * initial tab relies on the tab index being equal to the topic_names index that getPosition
     * returns.
     */
    private TabLayout tabLayout;
    /**
     * Built from topic_names with the TYPE_TOPIC page type. Later updates keep no page references
     * of their own; each one asks this adapter for the page at a topic_names index and calls
     * setList on it.
     */
    private SelectTopicAdapter selectTopicAdapter;
    /**
     * Created in onViewCreated from the host activity and read there once, for the stored settings
     * JSON.
     */
    private BMPrefs bmPrefs;
    /**
     * Replaced with a fresh BottomSheetDialog on every showSortDialog call. The option and reset
     * handlers dismiss whichever dialog this field holds at the moment they run.
     */
    private BottomSheetDialog dialog_sort;
    /**
     * Subject names in tab order. This list decides which tabs exist and which of the nineteen
     * subject blocks run, since each block checks contains with an exact, case-sensitive match. It
     * also fixes the index that getPosition returns for page lookups.
     */
    private ArrayList<String> topic_names = new ArrayList<>();
    /**
     * Sections of the sort dialog layout, looked up again each time showSortDialog builds a new
     * dialog.
     */
    LinearLayout filterTitleLayout, filterLayout;
    LinearLayout sortTitleLayout, sortLayout;
    LinearLayout filterTopicsLayout;
    String filterMode;
    /**
     * Starts empty and is overwritten by the subject argument. After setup it only decides which
     * tab is selected first.
     */
    String subject = "";
    /**
     * Read from the student_contro argument. A value equal to y, ignoring case, switches getData
     * to the student endpoint, and the value is forwarded unchanged with every setList call.
     */
    String studentControl = "n";
    /**
     * Option views of the most recently built sort dialog. They stay null until showSortDialog
     * first runs, which is why resetSortSelection tests nameAscText before touching any of them.
     */
    TextView nameAscText, nameDescText, mostRecentText, oldestFirstText;
    /**
     * Holds name_asc, name_desc, most_recent or oldest_first, or an empty string after Reset Sort.
     * The initial most_recent only decides which option is highlighted when the dialog first
     * opens. Pages first show the server's order, because applyFilterAndSorting runs only after an
     * option is tapped.
     */
    String sortOrder = "most_recent";
    /**
     * Latest Human Anatomy list from the server. It starts empty and is replaced only when a
     * response's data object has that key. Sorting and reset read it but never reorder it, because
     * they sort a separate list of its elements.
     */
    private JsonArray jsonArrayAnatomy = new JsonArray();
    private JsonArray jsonArrayPhysiology = new JsonArray();
    private JsonArray jsonArrayBiochemistry = new JsonArray();
    private JsonArray jsonArrayPathology = new JsonArray();
    private JsonArray jsonArrayMicrobiology = new JsonArray();
    private JsonArray jsonArrayPharmacology = new JsonArray();
    /**
     * PSM is the last of the seven subjects, Human Anatomy through PSM, whose two date sorts order
     * entries by updated_at.
     */
    private JsonArray jsonArrayPSM = new JsonArray();
    /**
     * ENT and every subject after it, twelve in all through Radiology, are ordered by created_at
     * in the date sorts instead of updated_at.
     */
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
     * Indicator views under the sort and filter titles. showSortDialog shows sortView and hides
     * filterView so that the sort section appears selected.
     */
    View sortView, filterView;
    private boolean is_filter = true;

    /**
     * Inflates without attaching to container, because the fragment manager attaches the returned
     * view itself; all wiring waits for onViewCreated, when the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_topics_fragment_v2, container, false);

    }

    /**
     * Sets up tabs and pages in a fixed order: read the arguments, build topic_names, attach the
     * adapter, create the tabs, decorate them, start the fetch, then select the tab for subject.
     * One outer try wraps all of it, so a failure such as missing arguments stops setup at that
     * step and leaves every later step undone.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
      try {
          // getArguments is null when the fragment was not made through getInstance. The
          // NullPointerException lands in the outer catch and nothing below runs.
          subject = getArguments().getString("subject");
          // The key is spelled student_contro to match what getInstance writes; changing one side
          // without the other makes this read return null.
          studentControl = getArguments().getString("student_contro");
          // requireNonNull throws when the fragment is not attached to an activity, which also
          // ends setup through the outer catch.
          bmPrefs = new BMPrefs(Objects.requireNonNull(getActivity()));

          // An inner try, so a malformed settings string is printed and setup carries on with the
          // steps after it.
          try {
              if (bmPrefs.getSettings() != null) {
                  JSONObject jsonObject = new JSONObject(bmPrefs.getSettings());

                  // isNull is true both for a missing key and for an explicit JSON null, so either
                  // case skips the rest of this block.
                  if (!jsonObject.isNull("data")) {
                      jsonObject = jsonObject.getJSONObject("data");
                      if (!jsonObject.isNull("setting.topics_names")) {
                          // The value is a string that holds a JSON array with backslash-escaped
                          // quotes. Removing every backslash lets JSONArray parse it, but a
                          // backslash that belongs inside a name is removed as well.
                          JSONArray jsonArray = new JSONArray(jsonObject.getString("setting.topics_names").replace("\\", ""));
                          topic_names = new ArrayList<>();
                          for (int i = 0; i < jsonArray.length(); i++) {
                              // Only entries whose enabled field equals y in any case are kept. An
                              // entry without enabled or without name throws JSONException, which
                              // ends the loop with the names gathered so far.
                              if (jsonArray.getJSONObject(i).getString("enabled").equalsIgnoreCase("y")) {
                                  topic_names.add(jsonArray.getJSONObject(i).getString("name"));
                              }
                          }
                      }
                  }
              }
          } catch (Exception e) {
              e.printStackTrace();
          }


          // topic_names is set here from HomeActivity.subjectList, one string per element, in that
          // list's order. This order becomes the tab order and the index space that getPosition
          // searches.
          topic_names = new ArrayList<>();
          for (int i = 0; i < HomeActivity.subjectList.size(); i++) {
              // getAsString throws for an element that cannot be read as a string, such as a JSON
              // object, and that ends setup before the adapter is attached.
              topic_names.add(HomeActivity.subjectList.get(i).getAsString());
          }


          // Both views come from fragment_topics_fragment_v2; if either id is missing from that
          // layout the calls below throw.
          viewPager = view.findViewById(R.id.viewPager);
          tabLayout = view.findViewById(R.id.tab_layout);
          // The second argument is the page type: TYPE_TOPIC gives one topic-list page per subject.
          selectTopicAdapter = new SelectTopicAdapter(getActivity().getSupportFragmentManager(), SelectTopicAdapter.TYPE_TOPIC, topic_names);
          // The adapter has to be attached before setupWithViewPager, because the tabs are
          // generated from the adapter's pages.
          viewPager.setAdapter(selectTopicAdapter);

          // Fewer than four subjects share the full width in fixed mode. For example, three
          // subjects give three equal tabs, while four or more, such as all nineteen, become a
          // scrolling strip.
          if (topic_names.size() < 4) {
              tabLayout.setTabMode(TabLayout.MODE_FIXED);
          } else {
              tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
          }

          // Creates one tab per adapter page and replaces any tabs already present, so custom
          // views can only be set after this call.
          tabLayout.setupWithViewPager(viewPager);
          // The offscreen limit equals the number of subjects, so every page stays within the
          // pager's retained range. For example, nineteen subjects give a limit of nineteen, and
          // no page is destroyed when the user jumps between distant tabs.
          viewPager.setOffscreenPageLimit(topic_names.size());

          // One try surrounds the whole loop. An exception on any tab stops decoration of that tab
          // and all later ones, which keep the plain tabs made by setupWithViewPager.
          try {
              for (int i = 0; i < topic_names.size(); i++) {

                  // Each tab gets its own inflated customtab_v2 view with a null parent, because
                  // one view instance cannot be shown in two tabs.
                  View customView = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                  CustomTextView textView = customView.findViewById(R.id.txtTab);
                  // Each known subject name is tested in its own if, ignoring case, and sets the
                  // tab icon and a label. A name that matches none of them keeps the default icon
                  // and text of the customtab_v2 layout.
                  if (topic_names.get(i).equalsIgnoreCase("Human Anatomy")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_anatomy_color);
                      // Two-word names are split with a newline so the label wraps onto two lines;
                      // single-word names such as Pharmacology are set on one line.
                      textView.setText("Human\nAnatomy");
                  }
                  if (topic_names.get(i).equalsIgnoreCase("Human Physiology")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_physiology_color);
                      textView.setText("Human\nPhysiology");
                  }
                  if (topic_names.get(i).equalsIgnoreCase("Medical Biochemistry")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_biochemistry_color);
                      textView.setText("Medical\nBiochemistry");
                  }
                  if (topic_names.get(i).equalsIgnoreCase("Medical Pathology")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_pathology_color);
                      textView.setText("Medical\nPathology");
                  }
                  if (topic_names.get(i).equalsIgnoreCase("Pharmacology")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.pharmacology_color);
                      textView.setText("Pharmacology");
                  }
                  if (topic_names.get(i).equalsIgnoreCase("Microbiology")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.microbiology_color);
                      textView.setText("Microbiology");
                  }

                  // Matching ignores case, so psm or Psm in subjectList still receives this icon
                  // and label.
                  if (topic_names.get(i).equalsIgnoreCase("PSM")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine_color);
                      textView.setText("PSM");
                  }

                  // From ENT onward the drawables are the plain icon resources rather than the
                  // _color variants used for the subjects above.
                  if (topic_names.get(i).equalsIgnoreCase("ENT")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.ent);
                      textView.setText("ENT");
                  }

                  if (topic_names.get(i).equalsIgnoreCase("Ophthalmology")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.ophthalmology);
                      textView.setText("Ophthalmology");
                  }

                  // Forensic Medicine is a two-word name, so its label is split like the anatomy
                  // and physiology labels.
                  if (topic_names.get(i).equalsIgnoreCase("Forensic Medicine")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine);
                      textView.setText("Forensic\nMedicine");
                  }


                  if (topic_names.get(i).equalsIgnoreCase("Orthopaedics")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.orthopaedics);
                      textView.setText("Orthopaedics");
                  }

                  if (topic_names.get(i).equalsIgnoreCase("Medicine")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                      textView.setText("Medicine");
                  }

                  if (topic_names.get(i).equalsIgnoreCase("Pediatrics")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.pediatrics);
                      textView.setText("Pediatrics");
                  }
                  if (topic_names.get(i).equalsIgnoreCase("Psychiatry")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.psychiatry);
                      textView.setText("Psychiatry");
                  }
                  if (topic_names.get(i).equalsIgnoreCase("Dermatology")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.dermatology);
                      textView.setText("Dermatology");
                  }
                  if (topic_names.get(i).equalsIgnoreCase("Surgery")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.surgery);
                      textView.setText("Surgery");
                  }
                  if (topic_names.get(i).equalsIgnoreCase("Anesthesia")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.anesthesia);
                      textView.setText("Anesthesia");
                  }
                  // The match needs the full name with a single space; a form such as Obstetrics
                  // and Gynecology matches nothing and keeps the default tab look.
                  if (topic_names.get(i).equalsIgnoreCase("Obstetrics Gynecology")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.obstetrics_gynecology);
                      textView.setText("Obstetrics\nGynecology");
                  }
                  if (topic_names.get(i).equalsIgnoreCase("Radiology")) {
                      customView.findViewById(R.id.icon).setBackgroundResource(R.drawable.radiology);
                      textView.setText("Radiology");
                  }

                  // getTabAt returns null when there are fewer tabs than names, and this call then
                  // throws into the loop's catch.
                  tabLayout.getTabAt(i).setCustomView(customView);
              }

          } catch (Exception e) {
              e.printStackTrace();
          }

          // The pages are filled from the response handler set up in getData; the tab selection
          // below does not depend on that data.
          getData();
          // For example, subject Microbiology with topic_names [Pharmacology, Microbiology] gives
          // position 1. A subject that matches no name gives -1, getTabAt(-1) returns null and
          // select throws into the outer catch, so the pager stays on its first page.
          int position = getPosition(subject);
          TabLayout.Tab tab = tabLayout.getTabAt(position);
          tab.select();


      }
      catch (Exception e)
      {
          // Any exception from arguments, adapter setup or tab selection ends up here and is only
          // printed, leaving the screen partly set up.
          e.printStackTrace();
      }
    }

    /**
     * Requests all subjects' topics in one POST and distributes the result. Each subject in
     * topic_names either gets its array from the response's data object, stored in its field and
     * pushed to its page, or gets an empty list when the key is absent. The stored fields are what
     * applyFilterAndSorting and Reset Sort reuse later.
     */
    private void getData() {
        try {
            // The progress dialog is shown before the request and dismissed as the first step of
            // the handler, on the error path and the success path alike.
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            String url = "";
            // Chooses between the two endpoints on studentControl; the request body is the same
            // empty parameter map either way.
            if (studentControl.equalsIgnoreCase("y")) {
                url = "studentcontro/getstudenttopics";
            } else {
                url = "topics/gettopics";
            }
            // An empty map: this fragment adds no request parameters.
            HashMap<String, String> params = new HashMap<>();
            NetworkClientVolley.post(getActivity(), url, params,
                    new NetworkClientVolley.ClientResponseHandler() {
                        @Override
                        public void onResponse(boolean isError, Object response) {
                            try {
                                // Dismissing first means the dialog disappears even when parsing
                                // below throws.
                                progressDialog.dismiss();
                                if (isError) {
                                    // On error only a toast is shown; the stored arrays and the
                                    // pages keep their previous contents.
                                    Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Gson gson = new Gson();
                                    // The response is parsed through its string form into
                                    // BaseModel. A null response or a body that is not JSON throws
                                    // into the catch at the end of the handler.
                                    BaseModel baseModel = gson.fromJson(response.toString(), BaseModel.class);

                                    // Only a data object keyed by subject name is handled; any
                                    // other shape leaves every field and every page as it was.
                                    if (baseModel.data instanceof JsonObject) {
                                        JsonObject data = baseModel.data.getAsJsonObject();

                                        // Each subject block runs only when the exact name, case
                                        // included, is in topic_names. For example, data {"Human
                                        // Anatomy": [t1, t2]} stores that two-element array in
                                        // jsonArrayAnatomy and passes it to the page at
                                        // getPosition("Human Anatomy").
                                        if (topic_names.contains("Human Anatomy")) {
                                            if (data.has("Human Anatomy")) {
                                                // getAsJsonArray throws when the value is not an
                                                // array, which skips this subject and every subject
                                                // handled after it.
                                                jsonArrayAnatomy = data.get("Human Anatomy").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomy, studentControl);
                                            } else {
                                                // When the key is absent the page gets a new empty
                                                // array, while jsonArrayAnatomy keeps what it held
                                                // before, which is empty on the first load. A later
                                                // sort or reset rebuilds the page from that field.
                                                if (topic_names.contains("Human Anatomy")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                        // The same pattern applies for Human Physiology. The
                                        // handler visits subjects in this fixed order, whatever
                                        // the order of topic_names.
                                        if (topic_names.contains("Human Physiology")) {
                                            if (data.has("Human Physiology")) {
                                                // The same array object is both stored in the field
                                                // and passed to setList; this method makes no copy
                                                // of it.
                                                jsonArrayPhysiology = data.get("Human Physiology").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiology, studentControl);
                                            } else {
                                                if (topic_names.contains("Human Physiology")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                        // Medical Biochemistry must match both the server key and
                                        // the tab name character for character, since contains
                                        // here is case-sensitive, unlike getPosition.
                                        if (topic_names.contains("Medical Biochemistry")) {
                                            if (data.has("Medical Biochemistry")) {
                                                jsonArrayBiochemistry = data.get("Medical Biochemistry").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistry, studentControl);
                                            } else {
                                                if (topic_names.contains("Medical Biochemistry")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                        // If topic_names held medical pathology in lower case,
                                        // this whole block would be skipped even though
                                        // getPosition would find the tab.
                                        if (topic_names.contains("Medical Pathology")) {
                                            if (data.has("Medical Pathology")) {
                                                jsonArrayPathology = data.get("Medical Pathology").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathology, studentControl);
                                            } else {
                                                if (topic_names.contains("Medical Pathology")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                        // Pharmacology is handled before Microbiology here. The
                                        // order only matters when an exception stops the handler
                                        // partway through.
                                        if (topic_names.contains("Pharmacology")) {
                                            if (data.has("Pharmacology")) {
                                                jsonArrayPharmacology = data.get("Pharmacology").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacology, studentControl);
                                            } else {
                                                if (topic_names.contains("Pharmacology")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(new JsonArray(), studentControl);
                                                }
                                            }

                                        }

                                        // Microbiology follows; a value for Pharmacology that is
                                        // not an array would leave this page untouched.
                                        if (topic_names.contains("Microbiology")) {
                                            if (data.has("Microbiology")) {
                                                jsonArrayMicrobiology = data.get("Microbiology").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiology, studentControl);
                                            } else {
                                                if (topic_names.contains("Microbiology")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                        // PSM is looked up by its short key exactly as written,
                                        // both in topic_names and in the data object.
                                        if (topic_names.contains("PSM")) {
                                            if (data.has("PSM")) {
                                                jsonArrayPSM = data.get("PSM").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSM, studentControl);
                                            } else {
                                                if (topic_names.contains("PSM")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }

                                        // ENT, like the subjects after it, goes through the same
                                        // has, get and setList steps; only the date key used later
                                        // for sorting differs.
                                        if (topic_names.contains("ENT")) {
                                            if (data.has("ENT")) {
                                                jsonArrayENT = data.get("ENT").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENT, studentControl);
                                            } else {
                                                if (topic_names.contains("ENT")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }

                                        // For Ophthalmology, an absent key gives an empty page for
                                        // this response, even if an earlier response had filled
                                        // it.
                                        if (topic_names.contains("Ophthalmology")) {
                                            if (data.has("Ophthalmology")) {
                                                jsonArrayOphthalmology = data.get("Ophthalmology").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmology, studentControl);
                                            } else {
                                                if (topic_names.contains("Ophthalmology")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }

                                        // For Forensic Medicine, a key that is present with an
                                        // empty array stores and shows that empty array.
                                        if (topic_names.contains("Forensic Medicine")) {
                                            if (data.has("Forensic Medicine")) {
                                                jsonArrayForensicMedicine = data.get("Forensic Medicine").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicine, studentControl);
                                            } else {
                                                if (topic_names.contains("Forensic Medicine")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }

                                        // Orthopaedics uses the same spelling in the tab check and
                                        // the data key; a key spelled differently by the server
                                        // would fall into the empty-list branch.
                                        if (topic_names.contains("Orthopaedics")) {
                                            if (data.has("Orthopaedics")) {
                                                jsonArrayOrthopaedics = data.get("Orthopaedics").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedics, studentControl);
                                            } else {
                                                if (topic_names.contains("Orthopaedics")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }

                                        // contains compares whole list elements, so Forensic
                                        // Medicine in topic_names does not satisfy this Medicine
                                        // check.
                                        if (topic_names.contains("Medicine")) {
                                            if (data.has("Medicine")) {
                                                jsonArrayMedicine = data.get("Medicine").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicine, studentControl);
                                            } else {
                                                if (topic_names.contains("Medicine")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }


                                        // The page index comes from getPosition, so the position
                                        // of Pediatrics in subjectList decides which page is
                                        // updated.
                                        if (topic_names.contains("Pediatrics")) {
                                            if (data.has("Pediatrics")) {
                                                jsonArrayPediatrics = data.get("Pediatrics").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatrics, studentControl);
                                            } else {
                                                if (topic_names.contains("Pediatrics")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }

                                        // Psychiatry follows the same store-then-push order, so
                                        // the field is updated before the page.
                                        if (topic_names.contains("Psychiatry")) {
                                            if (data.has("Psychiatry")) {
                                                jsonArrayPsychiatry = data.get("Psychiatry").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatry, studentControl);
                                            } else {
                                                if (topic_names.contains("Psychiatry")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                        // If topic_names holds Dermatology twice, only the first
                                        // matching page is updated, because getPosition stops at
                                        // its first match.
                                        if (topic_names.contains("Dermatology")) {
                                            if (data.has("Dermatology")) {
                                                jsonArrayDermatology = data.get("Dermatology").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatology, studentControl);
                                            } else {
                                                if (topic_names.contains("Dermatology")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                        // If topic_names lacks Surgery, neither the field nor any
                                        // page is touched, even when the response contains that
                                        // key.
                                        if (topic_names.contains("Surgery")) {
                                            if (data.has("Surgery")) {
                                                jsonArraySurgery = data.get("Surgery").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgery, studentControl);
                                            } else {
                                                if (topic_names.contains("Surgery")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                        // Anesthesia must be spelled exactly this way in both the
                                        // tab list and the response key.
                                        if (topic_names.contains("Anesthesia")) {
                                            if (data.has("Anesthesia")) {
                                                jsonArrayAnesthesia = data.get("Anesthesia").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesia, studentControl);
                                            } else {
                                                if (topic_names.contains("Anesthesia")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                        // Obstetrics Gynecology is joined by one space; any other
                                        // form of the name misses both checks.
                                        if (topic_names.contains("Obstetrics Gynecology")) {
                                            if (data.has("Obstetrics Gynecology")) {
                                                jsonArrayObstetricsGynecology = data.get("Obstetrics Gynecology").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecology, studentControl);
                                            } else {
                                                if (topic_names.contains("Obstetrics Gynecology")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                        // Radiology is the last subject handled. Once it is done,
                                        // every subject in topic_names has received either its
                                        // array or an empty one, unless an earlier subject threw.
                                        if (topic_names.contains("Radiology")) {
                                            if (data.has("Radiology")) {
                                                jsonArrayRadiology = data.get("Radiology").getAsJsonArray();
                                                ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiology, studentControl);
                                            } else {
                                                if (topic_names.contains("Radiology")) {
                                                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(new JsonArray(), studentControl);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failure at any subject ends the handler there; subjects
                                // handled after it keep their earlier contents and fields.
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {
            // Reached only when building or sending the request throws; the response handler has
            // its own catch.
            e.printStackTrace();
        }
    }

    /**
     * Builds the fragment with the two arguments that onViewCreated reads back. The keys subject
     * and student_contro are shared with that method and must stay identical on both sides.
     */
    public static TopicsFragmentV2 getInstance(String subject, String studentControl) {
        TopicsFragmentV2 topicFragment = new TopicsFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        bundle.putString("student_contro", studentControl);
        // Arguments are set before the fragment is added, and the framework keeps them when it
        // recreates the fragment.
        topicFragment.setArguments(bundle);
        return topicFragment;
    }

    /**
     * Finds a subject's tab and page index by a case-insensitive linear scan and returns the first
     * match, or -1 if there is none. For example, with [Human Anatomy, ENT, Radiology], radiology
     * gives 2 and Surgery gives -1. Every subject block has already checked exact membership, so
     * for those calls the result is never -1.
     */
    private int getPosition(String topic_name) {
        try {
            for (int i = 0; i < topic_names.size(); i++) {
                // A null topic_name throws here on the first pass through the loop; the exception
                // is printed below and -1 is returned. With an empty list the loop never runs and
                // -1 is returned directly.
                if (topic_name.equalsIgnoreCase(topic_names.get(i))) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 is the no-match result; passed to getTabAt, it yields null.
        return -1;
    }


    /**
     * Reorders every subject page by the current sortOrder, always starting again from the stored
     * server arrays, so applying one option after another never compounds. For each subject in
     * topic_names it builds a new JsonArray in the chosen order and passes it to that subject's
     * page. One try covers the whole method, so the first failure stops all later subjects and
     * leaves their pages as they were.
     */
    private void applyFilterAndSorting() {
        try {

            tabLayout.getSelectedTabPosition();


            // The per-subject working lists are rebuilt on each call from the stored arrays.
            // Sorting them reorders only the lists, not the stored fields, which Reset Sort and
            // the unsorted branch still show in server order.
            List<JsonObject> jsonObjectsAnatomy = new ArrayList<>();
            List<JsonObject> jsonObjectsPhysiology = new ArrayList<>();
            List<JsonObject> jsonObjectsBiochemistry = new ArrayList<>();
            List<JsonObject> jsonObjectsPathology = new ArrayList<>();
            List<JsonObject> jsonObjectsMicrobiology = new ArrayList<>();
            List<JsonObject> jsonObjectsPharmacology = new ArrayList<>();
            List<JsonObject> jsonObjectsPSM = new ArrayList<>();
            List<JsonObject> jsonObjectsENT = new ArrayList<>();
            List<JsonObject> jsonObjectsOphthalmology = new ArrayList<>();
            List<JsonObject> jsonObjectsForensicMedicine = new ArrayList<>();
            List<JsonObject> jsonObjectsOrthopaedics = new ArrayList<>();
            List<JsonObject> jsonObjectsMedicine = new ArrayList<>();
            List<JsonObject> jsonObjectsPediatrics = new ArrayList<>();
            List<JsonObject> jsonObjectsPsychiatry = new ArrayList<>();
            List<JsonObject> jsonObjectsDermatology = new ArrayList<>();
            List<JsonObject> jsonObjectsSurgery = new ArrayList<>();
            List<JsonObject> jsonObjectsAnesthesia = new ArrayList<>();
            List<JsonObject> jsonObjectsObstetricsGynecology = new ArrayList<>();
            List<JsonObject> jsonObjectsRadiology = new ArrayList<>();
            // getAsJsonObject throws for an element that is not an object. That ends the method
            // before any page is changed, because all copying happens before the first setList.
            for (int i = 0; i < jsonArrayAnatomy.size(); i++) {
                jsonObjectsAnatomy.add(jsonArrayAnatomy.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayPhysiology.size(); i++) {
                jsonObjectsPhysiology.add(jsonArrayPhysiology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayBiochemistry.size(); i++) {
                jsonObjectsBiochemistry.add(jsonArrayBiochemistry.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPathology.size(); i++) {
                jsonObjectsPathology.add(jsonArrayPathology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayMicrobiology.size(); i++) {
                jsonObjectsMicrobiology.add(jsonArrayMicrobiology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPharmacology.size(); i++) {
                jsonObjectsPharmacology.add(jsonArrayPharmacology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPSM.size(); i++) {
                jsonObjectsPSM.add(jsonArrayPSM.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayENT.size(); i++) {
                jsonObjectsENT.add(jsonArrayENT.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayOphthalmology.size(); i++) {
                jsonObjectsOphthalmology.add(jsonArrayOphthalmology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayForensicMedicine.size(); i++) {
                jsonObjectsForensicMedicine.add(jsonArrayForensicMedicine.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayOrthopaedics.size(); i++) {
                jsonObjectsOrthopaedics.add(jsonArrayOrthopaedics.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayMedicine.size(); i++) {
                jsonObjectsMedicine.add(jsonArrayMedicine.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPediatrics.size(); i++) {
                jsonObjectsPediatrics.add(jsonArrayPediatrics.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArrayPsychiatry.size(); i++) {
                jsonObjectsPsychiatry.add(jsonArrayPsychiatry.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayDermatology.size(); i++) {
                jsonObjectsDermatology.add(jsonArrayDermatology.get(i).getAsJsonObject());
            }

            for (int i = 0; i < jsonArraySurgery.size(); i++) {
                jsonObjectsSurgery.add(jsonArraySurgery.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayAnesthesia.size(); i++) {
                jsonObjectsAnesthesia.add(jsonArrayAnesthesia.get(i).getAsJsonObject());
            }
            for (int i = 0; i < jsonArrayObstetricsGynecology.size(); i++) {
                jsonObjectsObstetricsGynecology.add(jsonArrayObstetricsGynecology.get(i).getAsJsonObject());
            }
            // All nineteen lists are filled whether or not the subject is in topic_names; the
            // branches below use only the lists whose subject is present.
            for (int i = 0; i < jsonArrayRadiology.size(); i++) {
                jsonObjectsRadiology.add(jsonArrayRadiology.get(i).getAsJsonObject());
            }


            // name_asc sorts titles ascending with String.compareTo, which compares UTF-16 code
            // units, so case matters. For example, Zinc, anemia, Bone sorts to Bone, Zinc, anemia,
            // because capital letters come before lowercase ones.
            if (sortOrder.equalsIgnoreCase("name_asc")) {
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray filteredJsonArraySortAnatomy = new JsonArray();
                    // Collections.sort is stable, so topics with equal titles keep their server
                    // order.
                    Collections.sort(jsonObjectsAnatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            // An entry without a title makes get return null and this call throw,
                            // which ends the whole method and leaves this and all later pages
                            // unchanged. A list with fewer than two entries never calls the
                            // comparator, so there a missing title causes no exception.
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsAnatomy.size(); i++) {
                        // A fresh JsonArray is built for the page, so the stored server array
                        // keeps its original order.
                        filteredJsonArraySortAnatomy.add(jsonObjectsAnatomy.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(filteredJsonArraySortAnatomy, studentControl);
                }
                // Human Physiology is sorted the same way; each subject gets its own comparator
                // instance with identical logic.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray filteredJsonArraySortPhysiology = new JsonArray();
                    Collections.sort(jsonObjectsPhysiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPhysiology.size(); i++) {
                        filteredJsonArraySortPhysiology.add(jsonObjectsPhysiology.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(filteredJsonArraySortPhysiology, studentControl);
                }
                // For Medical Biochemistry, an empty stored array produces an empty page array,
                // because the copy loop and the sort do nothing on zero entries.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray filteredJsonArraySortBiochemistry = new JsonArray();
                    Collections.sort(jsonObjectsBiochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsBiochemistry.size(); i++) {
                        filteredJsonArraySortBiochemistry.add(jsonObjectsBiochemistry.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(filteredJsonArraySortBiochemistry, studentControl);
                }


                // For Medical Pathology, titles that differ only in case, such as Liver and liver,
                // are ordered Liver first, because the capital letter has the lower code unit.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray filteredJsonArraySortPathology = new JsonArray();
                    Collections.sort(jsonObjectsPathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPathology.size(); i++) {
                        filteredJsonArraySortPathology.add(jsonObjectsPathology.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(filteredJsonArraySortPathology, studentControl);
                }

                // For Microbiology, leading spaces count too, so a title that starts with a space
                // sorts before any title starting with a letter.
                if (topic_names.contains("Microbiology")) {

                    JsonArray filteredJsonArraySortMicrobiology = new JsonArray();
                    Collections.sort(jsonObjectsMicrobiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsMicrobiology.size(); i++) {
                        filteredJsonArraySortMicrobiology.add(jsonObjectsMicrobiology.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(filteredJsonArraySortMicrobiology, studentControl);
                }

                // For Pharmacology, digits sort before letters, so a title beginning 5HT precedes
                // one beginning Antacids.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray filteredJsonArraySortPharmacology = new JsonArray();
                    Collections.sort(jsonObjectsPharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPharmacology.size(); i++) {
                        filteredJsonArraySortPharmacology.add(jsonObjectsPharmacology.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(filteredJsonArraySortPharmacology, studentControl);
                }

                // PSM gets the same ascending order, and its page is replaced through setList like
                // the others.
                if (topic_names.contains("PSM")) {
                    JsonArray filteredJsonArraySortPSM = new JsonArray();
                    Collections.sort(jsonObjectsPSM, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPSM.size(); i++) {
                        filteredJsonArraySortPSM.add(jsonObjectsPSM.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(filteredJsonArraySortPSM, studentControl);
                }
                // Name sorts use title for every subject, unlike the date sorts, which switch keys
                // starting at ENT.
                if (topic_names.contains("ENT")) {
                    JsonArray filteredJsonArraySortENT = new JsonArray();
                    Collections.sort(jsonObjectsENT, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsENT.size(); i++) {
                        filteredJsonArraySortENT.add(jsonObjectsENT.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(filteredJsonArraySortENT, studentControl);

                }

                // A title stored as a JSON number is read through its string form by getAsString,
                // so it sorts by its digits as text.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray filteredJsonArraySortOphthalmology = new JsonArray();
                    Collections.sort(jsonObjectsOphthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsOphthalmology.size(); i++) {
                        filteredJsonArraySortOphthalmology.add(jsonObjectsOphthalmology.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(filteredJsonArraySortOphthalmology, studentControl);

                }

                // Comparison stops at the first differing character, so Toxicology 10 sorts before
                // Toxicology 2, because the character 1 precedes 2.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray filteredJsonArraySortForensicMedicine = new JsonArray();
                    Collections.sort(jsonObjectsForensicMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsForensicMedicine.size(); i++) {
                        filteredJsonArraySortForensicMedicine.add(jsonObjectsForensicMedicine.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(filteredJsonArraySortForensicMedicine, studentControl);

                }

                // The page for Orthopaedics is located by getPosition, so the tab order does not
                // change which page receives which subject.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray filteredJsonArraySortOrthopaedics = new JsonArray();
                    Collections.sort(jsonObjectsOrthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsOrthopaedics.size(); i++) {
                        filteredJsonArraySortOrthopaedics.add(jsonObjectsOrthopaedics.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(filteredJsonArraySortOrthopaedics, studentControl);

                }

                // When Medicine is absent from topic_names this sort is skipped, though its list
                // was still copied above.
                if (topic_names.contains("Medicine")) {
                    JsonArray filteredJsonArraySortMedicine = new JsonArray();
                    Collections.sort(jsonObjectsMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsMedicine.size(); i++) {
                        filteredJsonArraySortMedicine.add(jsonObjectsMedicine.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(filteredJsonArraySortMedicine, studentControl);

                }

                // For Pediatrics, accented initial letters compare by code unit and fall after z
                // in ascending order.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray filteredJsonArraySortPediatrics = new JsonArray();
                    Collections.sort(jsonObjectsPediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPediatrics.size(); i++) {
                        filteredJsonArraySortPediatrics.add(jsonObjectsPediatrics.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(filteredJsonArraySortPediatrics, studentControl);

                }

                // For Psychiatry, an empty title string sorts before every other title.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray filteredJsonArraySortPsychiatry = new JsonArray();
                    Collections.sort(jsonObjectsPsychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPsychiatry.size(); i++) {
                        filteredJsonArraySortPsychiatry.add(jsonObjectsPsychiatry.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(filteredJsonArraySortPsychiatry, studentControl);

                }
                // Duplicated Dermatology titles stay next to each other, in server order, because
                // the sort is stable.
                if (topic_names.contains("Dermatology")) {
                    JsonArray filteredJsonArraySortDermatology = new JsonArray();
                    Collections.sort(jsonObjectsDermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsDermatology.size(); i++) {
                        filteredJsonArraySortDermatology.add(jsonObjectsDermatology.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(filteredJsonArraySortDermatology, studentControl);

                }

                // Surgery's page receives a new array each time an ascending sort is applied;
                // earlier sorted arrays are not reused.
                if (topic_names.contains("Surgery")) {
                    JsonArray filteredJsonArraySortSurgery = new JsonArray();
                    Collections.sort(jsonObjectsSurgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsSurgery.size(); i++) {
                        filteredJsonArraySortSurgery.add(jsonObjectsSurgery.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(filteredJsonArraySortSurgery, studentControl);

                }

                // Anesthesia follows the same ascending title order; an exception in an earlier
                // subject means this block never runs.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray filteredJsonArraySortAnesthesia = new JsonArray();
                    Collections.sort(jsonObjectsAnesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsAnesthesia.size(); i++) {
                        filteredJsonArraySortAnesthesia.add(jsonObjectsAnesthesia.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(filteredJsonArraySortAnesthesia, studentControl);

                }


                // Obstetrics Gynecology is sorted only when that exact two-word name is in
                // topic_names.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray filteredJsonArraySortObstetricsGynecology = new JsonArray();
                    Collections.sort(jsonObjectsObstetricsGynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsObstetricsGynecology.size(); i++) {
                        filteredJsonArraySortObstetricsGynecology.add(jsonObjectsObstetricsGynecology.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(filteredJsonArraySortObstetricsGynecology, studentControl);

                }

                // Radiology is the last ascending block; after it, every page of a subject present
                // in topic_names shows titles in ascending order.
                if (topic_names.contains("Radiology")) {
                    JsonArray filteredJsonArraySortRadiology = new JsonArray();
                    Collections.sort(jsonObjectsRadiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsRadiology.size(); i++) {
                        filteredJsonArraySortRadiology.add(jsonObjectsRadiology.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(filteredJsonArraySortRadiology, studentControl);

                }

            } else if (sortOrder.equalsIgnoreCase("name_desc")) {
                // name_desc applies the same ascending title sort and then Collections.reverse.
                // For example, Bone, anemia, Zinc becomes Bone, Zinc, anemia and then anemia,
                // Zinc, Bone. Reversing a stable sort also flips the server order of equal titles.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray filteredJsonArraySortAnatomy = new JsonArray();
                    Collections.sort(jsonObjectsAnatomy, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsAnatomy);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsAnatomy.size(); i++) {
                        filteredJsonArraySortAnatomy.add(jsonObjectsAnatomy.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(filteredJsonArraySortAnatomy, studentControl);
                }

                // Human Physiology descending: titles Cell, Blood, Heart become Heart, Cell, Blood
                // before being copied into the page's new array.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray filteredJsonArraySortPhysiology = new JsonArray();
                    Collections.sort(jsonObjectsPhysiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsPhysiology);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPhysiology.size(); i++) {
                        filteredJsonArraySortPhysiology.add(jsonObjectsPhysiology.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(filteredJsonArraySortPhysiology, studentControl);
                }

                // For Medical Biochemistry, lowercase titles now come first, because the reverse
                // puts the highest code units at the top; enzymes precedes Vitamins.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray filteredJsonArraySortBiochemistry = new JsonArray();
                    Collections.sort(jsonObjectsBiochemistry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsBiochemistry);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsBiochemistry.size(); i++) {
                        filteredJsonArraySortBiochemistry.add(jsonObjectsBiochemistry.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(filteredJsonArraySortBiochemistry, studentControl);
                }


                // For Medical Pathology, a single-entry list passes through unchanged, because
                // neither sort nor reverse has anything to reorder.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray filteredJsonArraySortPathology = new JsonArray();
                    Collections.sort(jsonObjectsPathology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsPathology);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPathology.size(); i++) {
                        filteredJsonArraySortPathology.add(jsonObjectsPathology.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(filteredJsonArraySortPathology, studentControl);
                }

                // For Microbiology, a missing title in a list of two or more entries throws in the
                // comparator and stops this and all later subjects.
                if (topic_names.contains("Microbiology")) {

                    JsonArray filteredJsonArraySortMicrobiology = new JsonArray();
                    Collections.sort(jsonObjectsMicrobiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsMicrobiology);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsMicrobiology.size(); i++) {
                        filteredJsonArraySortMicrobiology.add(jsonObjectsMicrobiology.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(filteredJsonArraySortMicrobiology, studentControl);
                }

                // For Pharmacology, titles starting with digits move to the end, after all titles
                // starting with letters.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray filteredJsonArraySortPharmacology = new JsonArray();
                    Collections.sort(jsonObjectsPharmacology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsPharmacology);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPharmacology.size(); i++) {
                        filteredJsonArraySortPharmacology.add(jsonObjectsPharmacology.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(filteredJsonArraySortPharmacology, studentControl);
                }

                // PSM reads only its copied list, so jsonArrayPSM stays in server order for a
                // later reset.
                if (topic_names.contains("PSM")) {
                    JsonArray filteredJsonArraySortPSM = new JsonArray();
                    Collections.sort(jsonObjectsPSM, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsPSM);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPSM.size(); i++) {
                        filteredJsonArraySortPSM.add(jsonObjectsPSM.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(filteredJsonArraySortPSM, studentControl);
                }
                // ENT uses the same title key as the first seven subjects; only the date branches
                // distinguish them.
                if (topic_names.contains("ENT")) {
                    JsonArray filteredJsonArraySortENT = new JsonArray();
                    Collections.sort(jsonObjectsENT, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsENT);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsENT.size(); i++) {
                        filteredJsonArraySortENT.add(jsonObjectsENT.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(filteredJsonArraySortENT, studentControl);

                }

                // For Ophthalmology, an empty title string ends up last in descending order.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray filteredJsonArraySortOphthalmology = new JsonArray();
                    Collections.sort(jsonObjectsOphthalmology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsOphthalmology);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsOphthalmology.size(); i++) {
                        filteredJsonArraySortOphthalmology.add(jsonObjectsOphthalmology.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(filteredJsonArraySortOphthalmology, studentControl);

                }

                // Toxicology 2 now precedes Toxicology 10, the reverse of the ascending case.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray filteredJsonArraySortForensicMedicine = new JsonArray();
                    Collections.sort(jsonObjectsForensicMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsForensicMedicine);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsForensicMedicine.size(); i++) {
                        filteredJsonArraySortForensicMedicine.add(jsonObjectsForensicMedicine.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(filteredJsonArraySortForensicMedicine, studentControl);

                }

                // Two topics both titled Fractures swap their server order, because the reverse
                // runs after a stable sort.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray filteredJsonArraySortOrthopaedics = new JsonArray();
                    Collections.sort(jsonObjectsOrthopaedics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsOrthopaedics);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsOrthopaedics.size(); i++) {
                        filteredJsonArraySortOrthopaedics.add(jsonObjectsOrthopaedics.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(filteredJsonArraySortOrthopaedics, studentControl);

                }

                // The page updated is found with getPosition("Medicine"), which does not match
                // Forensic Medicine, because equalsIgnoreCase compares whole strings.
                if (topic_names.contains("Medicine")) {
                    JsonArray filteredJsonArraySortMedicine = new JsonArray();
                    Collections.sort(jsonObjectsMedicine, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsMedicine);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsMedicine.size(); i++) {
                        filteredJsonArraySortMedicine.add(jsonObjectsMedicine.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(filteredJsonArraySortMedicine, studentControl);

                }

                // Accented initials, which sort last in ascending order, come first here.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray filteredJsonArraySortPediatrics = new JsonArray();
                    Collections.sort(jsonObjectsPediatrics, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsPediatrics);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPediatrics.size(); i++) {
                        filteredJsonArraySortPediatrics.add(jsonObjectsPediatrics.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(filteredJsonArraySortPediatrics, studentControl);

                }

                // An empty stored Psychiatry array yields an empty page, with no comparator calls
                // at all.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray filteredJsonArraySortPsychiatry = new JsonArray();
                    Collections.sort(jsonObjectsPsychiatry, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsPsychiatry);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsPsychiatry.size(); i++) {
                        filteredJsonArraySortPsychiatry.add(jsonObjectsPsychiatry.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(filteredJsonArraySortPsychiatry, studentControl);

                }
                // Dermatology descending puts titles starting with lowercase letters ahead of
                // capitalised ones, mirroring the ascending order.
                if (topic_names.contains("Dermatology")) {
                    JsonArray filteredJsonArraySortDermatology = new JsonArray();
                    Collections.sort(jsonObjectsDermatology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsDermatology);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsDermatology.size(); i++) {
                        filteredJsonArraySortDermatology.add(jsonObjectsDermatology.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(filteredJsonArraySortDermatology, studentControl);

                }

                // Surgery is reordered only if it appears in topic_names; otherwise its copied
                // list is left unused.
                if (topic_names.contains("Surgery")) {
                    JsonArray filteredJsonArraySortSurgery = new JsonArray();
                    Collections.sort(jsonObjectsSurgery, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsSurgery);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsSurgery.size(); i++) {
                        filteredJsonArraySortSurgery.add(jsonObjectsSurgery.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(filteredJsonArraySortSurgery, studentControl);

                }

                // Anesthesia descending; a title that is not a string primitive, such as an
                // object, throws from getAsString and ends the method.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray filteredJsonArraySortAnesthesia = new JsonArray();
                    Collections.sort(jsonObjectsAnesthesia, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsAnesthesia);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsAnesthesia.size(); i++) {
                        filteredJsonArraySortAnesthesia.add(jsonObjectsAnesthesia.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(filteredJsonArraySortAnesthesia, studentControl);

                }


                // Obstetrics Gynecology descending, built into its own fresh array like every
                // other subject.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray filteredJsonArraySortObstetricsGynecology = new JsonArray();
                    Collections.sort(jsonObjectsObstetricsGynecology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsObstetricsGynecology);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsObstetricsGynecology.size(); i++) {
                        filteredJsonArraySortObstetricsGynecology.add(jsonObjectsObstetricsGynecology.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(filteredJsonArraySortObstetricsGynecology, studentControl);

                }

                // Radiology is the last descending block; after it every present subject shows
                // titles in reverse code-unit order.
                if (topic_names.contains("Radiology")) {
                    JsonArray filteredJsonArraySortRadiology = new JsonArray();
                    Collections.sort(jsonObjectsRadiology, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            String name1 = jsonObject1.get("title").getAsString();
                            String name2 = jsonObject2.get("title").getAsString();
                            return name1.compareTo(name2);
                        }
                    });
                    //for reverse
                    Collections.reverse(jsonObjectsRadiology);

                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjectsRadiology.size(); i++) {
                        filteredJsonArraySortRadiology.add(jsonObjectsRadiology.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(filteredJsonArraySortRadiology, studentControl);

                }

            } else if (sortOrder.equalsIgnoreCase("most_recent")) {
                // most_recent sorts entries with a nonzero updated_at by that value ascending and
                // then reverses them so the largest comes first; entries whose value is zero
                // follow in their server order. For example, values 5, 0, 9, 2 give 9, 5, 2, 0.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray filteredJsonArraySortAnatomy = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsAnatomy.size(); i++) {

                    // signum on the BigDecimal treats 0 and 0.0 alike as zero. A missing key, or a
                    // value that is not numeric, throws here and ends the method.
                    if (jsonObjectsAnatomy.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                        jsonObjects2.add(jsonObjectsAnatomy.get(i));
                    } else {
                        jsonObjects.add(jsonObjectsAnatomy.get(i));
                    }

                }

                // The comparator reads the same field as a BigInteger, so a nonzero value written
                // with a decimal point cannot be read that way and throws during the sort.
                Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                        BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                        BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                        return name1.compareTo(name2);
                    }
                });

                // Reversing the ascending order puts the largest value first; entries with equal
                // values end up in reverse server order.
                Collections.reverse(jsonObjects2);
                // Zero-valued entries are appended after the sorted ones, so in both date branches
                // they sit at the bottom whatever the direction.
                jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortAnatomy.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(filteredJsonArraySortAnatomy, studentControl);
                }


                // Human Physiology newest first by updated_at; entries stamped 0 appear after all
                // the others.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray filteredJsonArraySortPhysiology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPhysiology.size(); i++) {

                        if (jsonObjectsPhysiology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPhysiology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPhysiology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPhysiology.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(filteredJsonArraySortPhysiology, studentControl);
                }

                // For Medical Biochemistry, updated_at values 0, 0, 7 give 7 followed by the two
                // zero entries in their server order.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray filteredJsonArraySortBiochemistry = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsBiochemistry.size(); i++) {

                        if (jsonObjectsBiochemistry.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsBiochemistry.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsBiochemistry.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortBiochemistry.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(filteredJsonArraySortBiochemistry, studentControl);
                }


                // For Medical Pathology, if every entry has updated_at 0, the sorted part is empty
                // and the page shows server order.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray filteredJsonArraySortPathology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPathology.size(); i++) {

                        if (jsonObjectsPathology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPathology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPathology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPathology.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(filteredJsonArraySortPathology, studentControl);
                }

                // Values are compared as numbers, so for Microbiology 10 comes before 9 when
                // newest first; a text comparison would have put 9 first.
                if (topic_names.contains("Microbiology")) {
                    JsonArray filteredJsonArraySortMicrobiology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsMicrobiology.size(); i++) {

                        if (jsonObjectsMicrobiology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsMicrobiology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsMicrobiology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortMicrobiology.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(filteredJsonArraySortMicrobiology, studentControl);
                }

                // For Pharmacology, a negative value has a nonzero signum, so it joins the sorted
                // part and lands below every positive value but above the zero entries.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray filteredJsonArraySortPharmacology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPharmacology.size(); i++) {

                        if (jsonObjectsPharmacology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPharmacology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPharmacology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);

                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPharmacology.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(filteredJsonArraySortPharmacology, studentControl);
                }


                // PSM is the last subject to use updated_at here. A missing updated_at makes get
                // return null, and the following call throws and ends the method.
                if (topic_names.contains("PSM")) {
                    JsonArray filteredJsonArraySortPSM = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPSM.size(); i++) {

                        if (jsonObjectsPSM.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPSM.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPSM.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPSM.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(filteredJsonArraySortPSM, studentControl);
                }
                // ENT sorts newest first on created_at, and zero entries again trail the rest.
                if (topic_names.contains("ENT")) {
                    JsonArray filteredJsonArraySortENT = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsENT.size(); i++) {

                        // ENT partitions on created_at, as do all subjects from here to Radiology;
                        // the seven subjects above use updated_at.
                        if (jsonObjectsENT.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsENT.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsENT.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortENT.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(filteredJsonArraySortENT, studentControl);

                }

                // For Ophthalmology, created_at values 3, 8, 0, 8 give 8, 8, 3, 0, with the two
                // equal values in reverse server order.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray filteredJsonArraySortOphthalmology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsOphthalmology.size(); i++) {

                        if (jsonObjectsOphthalmology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsOphthalmology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsOphthalmology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortOphthalmology.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(filteredJsonArraySortOphthalmology, studentControl);

                }

                // A created_at given as a numeric string such as "42" still passes the zero test,
                // because Gson reads primitives through their string form.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray filteredJsonArraySortForensicMedicine = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsForensicMedicine.size(); i++) {

                        if (jsonObjectsForensicMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsForensicMedicine.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsForensicMedicine.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortForensicMedicine.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(filteredJsonArraySortForensicMedicine, studentControl);

                }

                // The two working lists are local to this block, so nothing carries over from one
                // subject to the next.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray filteredJsonArraySortOrthopaedics = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsOrthopaedics.size(); i++) {

                        if (jsonObjectsOrthopaedics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsOrthopaedics.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsOrthopaedics.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortOrthopaedics.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(filteredJsonArraySortOrthopaedics, studentControl);

                }

                // A fractional created_at passes the zero test but cannot be read as a BigInteger
                // in the comparator, which throws.
                if (topic_names.contains("Medicine")) {
                    JsonArray filteredJsonArraySortMedicine = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsMedicine.size(); i++) {

                        if (jsonObjectsMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsMedicine.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsMedicine.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortMedicine.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(filteredJsonArraySortMedicine, studentControl);

                }

                // The newest-first order for Pediatrics comes only from the reverse; the
                // comparator itself is ascending.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray filteredJsonArraySortPediatrics = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPediatrics.size(); i++) {

                        if (jsonObjectsPediatrics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPediatrics.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPediatrics.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPediatrics.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(filteredJsonArraySortPediatrics, studentControl);

                }

                // For Psychiatry, created_at values all equal to one nonzero number produce the
                // server order reversed.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray filteredJsonArraySortPsychiatry = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPsychiatry.size(); i++) {

                        if (jsonObjectsPsychiatry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPsychiatry.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPsychiatry.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPsychiatry.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(filteredJsonArraySortPsychiatry, studentControl);

                }
                // For Dermatology, a list with a single nonzero entry never reaches the
                // comparator, so only the zero test can fail.
                if (topic_names.contains("Dermatology")) {
                    JsonArray filteredJsonArraySortDermatology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsDermatology.size(); i++) {

                        if (jsonObjectsDermatology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsDermatology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsDermatology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortDermatology.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(filteredJsonArraySortDermatology, studentControl);

                }

                // Surgery newest first by created_at; the stored jsonArraySurgery keeps its server
                // order.
                if (topic_names.contains("Surgery")) {
                    JsonArray filteredJsonArraySortSurgery = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsSurgery.size(); i++) {

                        if (jsonObjectsSurgery.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsSurgery.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsSurgery.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortSurgery.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(filteredJsonArraySortSurgery, studentControl);

                }


                // Anesthesia newest first; if created_at is a JSON null the value cannot be read
                // as a number and the method ends.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray filteredJsonArraySortAnesthesia = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsAnesthesia.size(); i++) {

                        if (jsonObjectsAnesthesia.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsAnesthesia.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsAnesthesia.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortAnesthesia.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(filteredJsonArraySortAnesthesia, studentControl);

                }


                // Obstetrics Gynecology newest first by created_at, zero-stamped entries last.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray filteredJsonArraySortObstetricsGynecology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsObstetricsGynecology.size(); i++) {

                        if (jsonObjectsObstetricsGynecology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsObstetricsGynecology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsObstetricsGynecology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortObstetricsGynecology.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(filteredJsonArraySortObstetricsGynecology, studentControl);

                }

                // Radiology is the last newest-first block; subjects after a failing one are never
                // reached.
                if (topic_names.contains("Radiology")) {
                    JsonArray filteredJsonArraySortRadiology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsRadiology.size(); i++) {

                        if (jsonObjectsRadiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsRadiology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsRadiology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    Collections.reverse(jsonObjects2);
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortRadiology.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(filteredJsonArraySortRadiology, studentControl);

                }

            } else if (sortOrder.equalsIgnoreCase("oldest_first")) {
                // oldest_first uses the same zero and nonzero split as most_recent but without the
                // reverse, so nonzero values ascend and zero-valued entries still come last. For
                // example, 5, 0, 9, 2 gives 2, 5, 9, 0.
                if (topic_names.contains("Human Anatomy")) {
                    JsonArray filteredJsonArraySortAnatomy = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsAnatomy.size(); i++) {

                        if (jsonObjectsAnatomy.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsAnatomy.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsAnatomy.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    // Appending without reversing is the only difference from the newest-first
                    // Anatomy block.
                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortAnatomy.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(filteredJsonArraySortAnatomy, studentControl);
                }

                // Human Physiology oldest first by updated_at: 4, 0, 1 becomes 1, 4, 0.
                if (topic_names.contains("Human Physiology")) {
                    JsonArray filteredJsonArraySortPhysiology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPhysiology.size(); i++) {

                        if (jsonObjectsPhysiology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPhysiology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPhysiology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPhysiology.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(filteredJsonArraySortPhysiology, studentControl);
                }

                // Entries with equal updated_at keep their server order, because no reverse
                // follows the stable sort.
                if (topic_names.contains("Medical Biochemistry")) {
                    JsonArray filteredJsonArraySortBiochemistry = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsBiochemistry.size(); i++) {

                        if (jsonObjectsBiochemistry.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsBiochemistry.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsBiochemistry.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortBiochemistry.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(filteredJsonArraySortBiochemistry, studentControl);
                }


                // Zero entries stay at the bottom even though zero is smaller than every positive
                // value.
                if (topic_names.contains("Medical Pathology")) {
                    JsonArray filteredJsonArraySortPathology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPathology.size(); i++) {

                        if (jsonObjectsPathology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPathology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPathology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPathology.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(filteredJsonArraySortPathology, studentControl);
                }

                // Negative updated_at values come first in the ascending part, ahead of all
                // positive ones.
                if (topic_names.contains("Microbiology")) {
                    JsonArray filteredJsonArraySortMicrobiology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsMicrobiology.size(); i++) {

                        if (jsonObjectsMicrobiology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsMicrobiology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsMicrobiology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortMicrobiology.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(filteredJsonArraySortMicrobiology, studentControl);
                }

                // An empty Pharmacology list sets an empty page without touching the comparator.
                if (topic_names.contains("Pharmacology")) {
                    JsonArray filteredJsonArraySortPharmacology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPharmacology.size(); i++) {

                        if (jsonObjectsPharmacology.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPharmacology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPharmacology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);

                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPharmacology.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(filteredJsonArraySortPharmacology, studentControl);
                }


                // PSM oldest first, still by updated_at like the six subjects above it.
                if (topic_names.contains("PSM")) {
                    JsonArray filteredJsonArraySortPSM = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPSM.size(); i++) {

                        if (jsonObjectsPSM.get(i).get("updated_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPSM.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPSM.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("updated_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("updated_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPSM.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(filteredJsonArraySortPSM, studentControl);
                }
                // ENT oldest first switches to created_at, matching its newest-first block.
                if (topic_names.contains("ENT")) {
                    JsonArray filteredJsonArraySortENT = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsENT.size(); i++) {

                        if (jsonObjectsENT.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsENT.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsENT.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortENT.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(filteredJsonArraySortENT, studentControl);

                }

                // For Ophthalmology, created_at 3, 8, 0, 8 gives 3, 8, 8, 0, with the equal values
                // in server order.
                if (topic_names.contains("Ophthalmology")) {
                    JsonArray filteredJsonArraySortOphthalmology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsOphthalmology.size(); i++) {

                        if (jsonObjectsOphthalmology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsOphthalmology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsOphthalmology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortOphthalmology.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(filteredJsonArraySortOphthalmology, studentControl);

                }

                // Forensic Medicine ascending by created_at; numeric strings are read the same way
                // as numbers.
                if (topic_names.contains("Forensic Medicine")) {
                    JsonArray filteredJsonArraySortForensicMedicine = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsForensicMedicine.size(); i++) {

                        if (jsonObjectsForensicMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsForensicMedicine.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsForensicMedicine.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortForensicMedicine.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(filteredJsonArraySortForensicMedicine, studentControl);

                }

                // For Orthopaedics, a single entry with created_at 0 lands in the zero list and is
                // shown alone.
                if (topic_names.contains("Orthopaedics")) {
                    JsonArray filteredJsonArraySortOrthopaedics = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsOrthopaedics.size(); i++) {

                        if (jsonObjectsOrthopaedics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsOrthopaedics.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsOrthopaedics.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortOrthopaedics.add(jsonObjects2.get(i));
                    }

                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(filteredJsonArraySortOrthopaedics, studentControl);

                }

                // For Medicine, a fractional created_at reaching the comparator throws here too.
                if (topic_names.contains("Medicine")) {
                    JsonArray filteredJsonArraySortMedicine = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsMedicine.size(); i++) {

                        if (jsonObjectsMedicine.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsMedicine.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsMedicine.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortMedicine.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(filteredJsonArraySortMedicine, studentControl);

                }

                // Pediatrics oldest first; values compare numerically, so 9 precedes 10.
                if (topic_names.contains("Pediatrics")) {
                    JsonArray filteredJsonArraySortPediatrics = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPediatrics.size(); i++) {

                        if (jsonObjectsPediatrics.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPediatrics.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPediatrics.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPediatrics.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(filteredJsonArraySortPediatrics, studentControl);

                }

                // Psychiatry oldest first by created_at, zero-stamped entries last.
                if (topic_names.contains("Psychiatry")) {
                    JsonArray filteredJsonArraySortPsychiatry = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsPsychiatry.size(); i++) {

                        if (jsonObjectsPsychiatry.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsPsychiatry.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsPsychiatry.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortPsychiatry.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(filteredJsonArraySortPsychiatry, studentControl);

                }
                // Dermatology oldest first; an entry missing created_at ends the method at the
                // partition step.
                if (topic_names.contains("Dermatology")) {
                    JsonArray filteredJsonArraySortDermatology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsDermatology.size(); i++) {

                        if (jsonObjectsDermatology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsDermatology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsDermatology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortDermatology.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(filteredJsonArraySortDermatology, studentControl);

                }

                // Surgery oldest first; the page gets a new array built from the combined list.
                if (topic_names.contains("Surgery")) {
                    JsonArray filteredJsonArraySortSurgery = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsSurgery.size(); i++) {

                        if (jsonObjectsSurgery.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsSurgery.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsSurgery.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortSurgery.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(filteredJsonArraySortSurgery, studentControl);

                }

                // Anesthesia oldest first by created_at.
                if (topic_names.contains("Anesthesia")) {
                    JsonArray filteredJsonArraySortAnesthesia = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsAnesthesia.size(); i++) {

                        if (jsonObjectsAnesthesia.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsAnesthesia.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsAnesthesia.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortAnesthesia.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(filteredJsonArraySortAnesthesia, studentControl);

                }


                // Obstetrics Gynecology oldest first, located by its exact two-word name.
                if (topic_names.contains("Obstetrics Gynecology")) {
                    JsonArray filteredJsonArraySortObstetricsGynecology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsObstetricsGynecology.size(); i++) {

                        if (jsonObjectsObstetricsGynecology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsObstetricsGynecology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsObstetricsGynecology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortObstetricsGynecology.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(filteredJsonArraySortObstetricsGynecology, studentControl);

                }

                // Radiology is the last oldest-first block.
                if (topic_names.contains("Radiology")) {
                    JsonArray filteredJsonArraySortRadiology = new JsonArray();
                    List<JsonObject> jsonObjects2 = new ArrayList<>();
                    List<JsonObject> jsonObjects = new ArrayList<>();
                    for (int i = 0; i < jsonObjectsRadiology.size(); i++) {

                        if (jsonObjectsRadiology.get(i).get("created_at").getAsBigDecimal().signum() != 0) {
                            jsonObjects2.add(jsonObjectsRadiology.get(i));
                        } else {
                            jsonObjects.add(jsonObjectsRadiology.get(i));
                        }

                    }

                    Collections.sort(jsonObjects2, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject jsonObject1, JsonObject jsonObject2) {
                            BigInteger name1 = jsonObject1.get("created_at").getAsBigInteger();
                            BigInteger name2 = jsonObject2.get("created_at").getAsBigInteger();
                            return name1.compareTo(name2);
                        }
                    });

                    jsonObjects2.addAll(jsonObjects);
                    // Convert the sorted list back to a JsonArray
                    for (int i = 0; i < jsonObjects2.size(); i++) {
                        filteredJsonArraySortRadiology.add(jsonObjects2.get(i));
                    }
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(filteredJsonArraySortRadiology, studentControl);

                }

            } else {

                // Reached when sortOrder is empty after Reset Sort or holds any other value; each
                // present subject's page gets its stored array in server order, with no sorting.
                if (topic_names.contains("Human Anatomy")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomy, studentControl);
                }
                if (topic_names.contains("Human Physiology")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiology, studentControl);
                }
                if (topic_names.contains("Medical Biochemistry")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistry, studentControl);
                }
                if (topic_names.contains("Medical Pathology")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathology, studentControl);
                }
                if (topic_names.contains("Microbiology")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiology, studentControl);
                }
                if (topic_names.contains("Pharmacology")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacology, studentControl);
                }
                if (topic_names.contains("PSM")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSM, studentControl);
                }

                // ENT and the subjects after it get their stored arrays the same way; the date-key
                // split does not matter here, because nothing is sorted.
                if (topic_names.contains("ENT")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENT, studentControl);
                }
                if (topic_names.contains("Ophthalmology")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmology, studentControl);
                }
                if (topic_names.contains("Forensic Medicine")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicine, studentControl);
                }
                if (topic_names.contains("Orthopaedics")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedics, studentControl);
                }
                if (topic_names.contains("Medicine")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicine, studentControl);
                }
                if (topic_names.contains("Pediatrics")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatrics, studentControl);
                }
                if (topic_names.contains("Psychiatry")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatry, studentControl);
                }
                if (topic_names.contains("Dermatology")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatology, studentControl);
                }

                if (topic_names.contains("Surgery")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgery, studentControl);
                }

                if (topic_names.contains("Anesthesia")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesia, studentControl);
                }

                if (topic_names.contains("Obstetrics Gynecology")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecology, studentControl);
                }
                // Radiology's page receives jsonArrayRadiology itself, not a rebuilt copy.
                if (topic_names.contains("Radiology")) {
                    ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiology, studentControl);
                }

            }

        } catch (Exception e) {
            // Any failure, such as a missing title or date value, stops here; pages already
            // updated keep their new order and the rest keep their old one.
            e.printStackTrace();
        }
    }

    /**
     * Puts all four sort options back to the unselected background and tab_color text. It does
     * nothing until showSortDialog has assigned the option views, and it always affects the views
     * of the most recently built dialog.
     */
    public void resetSortSelection() {
        try {
            // Only nameAscText is tested, because the four views are assigned together in
            // showSortDialog.
            if (nameAscText != null) {
                //sort view
                nameAscText.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                nameDescText.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                mostRecentText.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                oldestFirstText.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
                nameAscText.setTextColor(getResources().getColor(R.color.tab_color));
                nameDescText.setTextColor(getResources().getColor(R.color.tab_color));
                mostRecentText.setTextColor(getResources().getColor(R.color.tab_color));
                oldestFirstText.setTextColor(getResources().getColor(R.color.tab_color));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new bottom sheet on each call, hides the completion and filter parts so only
     * sorting shows, highlights the current sortOrder and wires the option and reset handlers.
     * Each option sets sortOrder, reorders every page through applyFilterAndSorting and closes the
     * dialog.
     */
    public void showSortDialog() {
        try {
            // A new dialog is built on every call, so the view fields assigned below always point
            // at the dialog being shown.
            dialog_sort = new BottomSheetDialog(getActivity());
            dialog_sort.setContentView(R.layout.dialog_filter_and_sort);
            // Setting the animation on the window attributes before show lets DialogAnimation
            // apply to this dialog.
            dialog_sort.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            sortTitleLayout = dialog_sort.findViewById(R.id.ll_sort_title);
            sortLayout = dialog_sort.findViewById(R.id.ll_sort);
            filterLayout = dialog_sort.findViewById(R.id.ll_filter);
            filterTitleLayout = dialog_sort.findViewById(R.id.ll_filter_title);
            filterTopicsLayout = dialog_sort.findViewById(R.id.ll_filter_topics);

            LinearLayout completionLayout = dialog_sort.findViewById(R.id.ll_completion);
            // The shared layout also carries completion and filter sections; here completion and
            // filter are hidden and only the sort section is left visible.
            completionLayout.setVisibility(View.GONE);

            filterLayout.setVisibility(View.GONE);
            filterView = dialog_sort.findViewById(R.id.view_filter);
            sortView = dialog_sort.findViewById(R.id.view_sort);
            nameAscText = dialog_sort.findViewById(R.id.tv_sort_name_asc);
            nameDescText = dialog_sort.findViewById(R.id.tv_sort_name_desc);
            mostRecentText = dialog_sort.findViewById(R.id.tv_sort_most_recent);
            oldestFirstText = dialog_sort.findViewById(R.id.tv_sort_oldest_first);

            TextView resetTextView = dialog_sort.findViewById(R.id.tv_reset);
            // The shared reset button is relabelled, because this dialog only offers sorting.
            resetTextView.setText("Reset Sort");
            resetTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reset clears the highlights and sets sortOrder to empty, so the next
                        // dialog highlights nothing. It then gives every present page its stored
                        // server array, the same result as the unsorted branch of
                        // applyFilterAndSorting.
                        resetSortSelection();

                        sortOrder = "";
                        filterMode = "all";
                        // Each present subject gets back the last array stored for it, or the
                        // initial empty array if the server never returned that key.
                        if (topic_names.contains("Human Anatomy")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Anatomy"))).setList(jsonArrayAnatomy, studentControl);
                        }
                        if (topic_names.contains("Human Physiology")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Human Physiology"))).setList(jsonArrayPhysiology, studentControl);
                        }
                        if (topic_names.contains("Medical Biochemistry")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Biochemistry"))).setList(jsonArrayBiochemistry, studentControl);
                        }
                        if (topic_names.contains("Medical Pathology")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medical Pathology"))).setList(jsonArrayPathology, studentControl);
                        }
                        // Pharmacology is restored before Microbiology here; the order has no
                        // visible effect, since each call touches a different page.
                        if (topic_names.contains("Pharmacology")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pharmacology"))).setList(jsonArrayPharmacology, studentControl);
                        }
                        if (topic_names.contains("Microbiology")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Microbiology"))).setList(jsonArrayMicrobiology, studentControl);
                        }
                        if (topic_names.contains("PSM")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("PSM"))).setList(jsonArrayPSM, studentControl);
                        }

                        // ENT through Radiology are restored the same way; the date key used by
                        // the sorts plays no part in a reset.
                        if (topic_names.contains("ENT")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("ENT"))).setList(jsonArrayENT, studentControl);
                        }
                        if (topic_names.contains("Ophthalmology")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Ophthalmology"))).setList(jsonArrayOphthalmology, studentControl);
                        }
                        if (topic_names.contains("Forensic Medicine")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Forensic Medicine"))).setList(jsonArrayForensicMedicine, studentControl);
                        }
                        if (topic_names.contains("Orthopaedics")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Orthopaedics"))).setList(jsonArrayOrthopaedics, studentControl);
                        }
                        if (topic_names.contains("Medicine")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Medicine"))).setList(jsonArrayMedicine, studentControl);
                        }
                        if (topic_names.contains("Pediatrics")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Pediatrics"))).setList(jsonArrayPediatrics, studentControl);
                        }
                        if (topic_names.contains("Psychiatry")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Psychiatry"))).setList(jsonArrayPsychiatry, studentControl);
                        }
                        if (topic_names.contains("Dermatology")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Dermatology"))).setList(jsonArrayDermatology, studentControl);
                        }
                        if (topic_names.contains("Surgery")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Surgery"))).setList(jsonArraySurgery, studentControl);
                        }
                        if (topic_names.contains("Anesthesia")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Anesthesia"))).setList(jsonArrayAnesthesia, studentControl);
                        }
                        if (topic_names.contains("Obstetrics Gynecology")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Obstetrics Gynecology"))).setList(jsonArrayObstetricsGynecology, studentControl);
                        }
                        if (topic_names.contains("Radiology")) {
                            ((TopicListFragmentV2) selectTopicAdapter.getItem(getPosition("Radiology"))).setList(jsonArrayRadiology, studentControl);
                        }
                        // Dismiss comes last, so an exception above leaves the dialog open.
                        dialog_sort.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Any highlight is cleared first, then at most one option below is marked from
            // sortOrder; an empty sortOrder leaves all four unmarked.
            resetSortSelection();

            // The selected option gets the sorting_selected background and white text, so a
            // reopened dialog shows the choice last applied.
            if (sortOrder.equalsIgnoreCase("name_asc")) {
                nameAscText.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                nameAscText.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("name_desc")) {
                nameDescText.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                nameDescText.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("most_recent")) {
                mostRecentText.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                mostRecentText.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("oldest_first")) {
                oldestFirstText.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                oldestFirstText.setTextColor(getResources().getColor(R.color.white));
            }

            // The sort options are made visible and the filter topics list hidden, so the sheet
            // opens on sorting alone.
            sortLayout.setVisibility(View.VISIBLE);

            filterTopicsLayout.setVisibility(View.GONE);
            filterView.setVisibility(View.GONE);
            sortView.setVisibility(View.VISIBLE);

            // Tapping the sort title shows the sort section again; since the filter section is
            // already hidden when the dialog opens, this restores the same state.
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

            // Each option follows the same order: store the choice, clear the highlights, mark the
            // tapped option, reorder all pages, then close. sortOrder must be set before
            // applyFilterAndSorting, because that method reads it to choose a branch.
            nameAscText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "name_asc";
                    resetSortSelection();
                    // Only the background is marked here; the dialog closes straight after, and
                    // reopening it draws the highlight with white text from sortOrder.
                    nameAscText.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            // The pages are rebuilt from the stored arrays, so tapping descending twice gives the
            // same result both times.
            nameDescText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "name_desc";
                    resetSortSelection();
                    nameDescText.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });

            // Newest first orders by updated_at or created_at depending on the subject, with
            // zero-valued entries last.
            mostRecentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "most_recent";
                    resetSortSelection();
                    mostRecentText.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            // Oldest first is the ascending counterpart; zero-valued entries still go to the
            // bottom.
            oldestFirstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortOrder = "oldest_first";
                    resetSortSelection();
                    oldestFirstText.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            // Shown only after every handler is attached, so no option can be tapped before its
            // listener exists.
            dialog_sort.show();


        } catch (Exception e) {
            // Any failure while building the dialog is printed, and the dialog may then not
            // appear.
            e.printStackTrace();
        }

    }
}
