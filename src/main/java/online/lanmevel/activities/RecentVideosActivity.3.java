package online.lanmevel.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import online.lanmevel.R;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.fragments.RecentVideosFragment;

/**
 * This screen offers a sort and reset sheet over topic pages that come from selectTopicAdapter.
 */
public class RecentVideosActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout filterLayout;
    LinearLayout filterTitleLayout;
    LinearLayout layoutFilter;
    TextView sortNameAscView;
    TextView sortNameDescView;
    TextView sortMostRecentView;
    TextView durationView;
    TextView countView;
    TextView dateView;
    TextView emptyView;
    TextView sortLabelView;
    private BottomSheetDialog dialog_sort;

    LinearLayout layoutTopics;

    /**
     * Position i here is page i of selectTopicAdapter, so getPosition relies on both lists keeping
     * the same order.
     */
    private ArrayList<String> topic_names = new ArrayList<>();
    private SelectTopicAdapter selectTopicAdapter;

    String filterValue;
    /**
     * Starts as "" so that no sort entry is highlighted and the equalsIgnoreCase checks never run
     * on null. An unknown value also leaves every entry unhighlighted.
     */
    String sortOrder = "";

    /**
     * There is one array per topic, and each starts empty. Reset hands the matching array to that
     * topic's page, so a topic whose array was never filled is reset to an empty list.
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
     * Returns the index of the first entry in topic_names that matches topic ignoring case, or -1
     * when none does. That index is used as the adapter position, so topic_names must stay in the
     * same order as the pages of selectTopicAdapter. A null topic throws, and the catch then
     * returns -1.
     */
    private int getPosition(String topic) {
        int index = -1;
        try {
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
     * Paints all eight sort entries as unselected, so that exactly one entry can be highlighted
     * afterwards. Before the first dialog is built these fields are null, and the exception is
     * caught and printed.
     */
    private void resetSortSelection() {
        try {
            sortNameAscView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            sortNameDescView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            sortMostRecentView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            durationView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            countView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            dateView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            emptyView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));
            sortLabelView.setBackground(getResources().getDrawable(R.drawable.sorting_normal));

            sortNameAscView.setTextColor(getResources().getColor(R.color.tab_color));
            sortNameDescView.setTextColor(getResources().getColor(R.color.tab_color));
            sortMostRecentView.setTextColor(getResources().getColor(R.color.tab_color));
            durationView.setTextColor(getResources().getColor(R.color.tab_color));
            countView.setTextColor(getResources().getColor(R.color.tab_color));
            dateView.setTextColor(getResources().getColor(R.color.tab_color));
            emptyView.setTextColor(getResources().getColor(R.color.tab_color));
            sortLabelView.setTextColor(getResources().getColor(R.color.tab_color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new dialog and rebinds the view fields to it, so later calls act on the
     * dialog opened most recently. Only the sort section is shown; the filter and video-length
     * parts are hidden.
     */
    private void showSortDialog() {
        try {
            dialog_sort = new BottomSheetDialog(RecentVideosActivity.this);
            dialog_sort.setContentView(R.layout.dialog_filter_and_sort);
            // The animation style is set before show() so that it applies when the sheet first
            // appears.
            dialog_sort.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            layoutTopics = dialog_sort.findViewById(R.id.ll_sort_title);
            layoutFilter = dialog_sort.findViewById(R.id.ll_sort);
            filterLayout = dialog_sort.findViewById(R.id.ll_filter);
            filterTitleLayout = dialog_sort.findViewById(R.id.ll_filter_title);

            LinearLayout videoLengthLayout = dialog_sort.findViewById(R.id.ll_video_length);
            videoLengthLayout.setVisibility(View.GONE);

            filterTitleLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);

            sortNameAscView = dialog_sort.findViewById(R.id.tv_sort_name_asc);
            sortNameDescView = dialog_sort.findViewById(R.id.tv_sort_name_desc);
            sortMostRecentView = dialog_sort.findViewById(R.id.tv_sort_most_recent);
            // These fields are wired by view id, not by their names. durationView is the
            // oldest_first entry, countView is longest_first, dateView is shortest_first,
            // emptyView is prime_first and sortLabelView is subs_first.
            durationView = dialog_sort.findViewById(R.id.tv_sort_oldest_first);
            countView = dialog_sort.findViewById(R.id.tv_sort_longest_first);
            dateView = dialog_sort.findViewById(R.id.tv_sort_shortest_first);
            emptyView = dialog_sort.findViewById(R.id.tv_sort_prime_exc_first);
            sortLabelView = dialog_sort.findViewById(R.id.tv_sort_sub_exc_first);
            TextView resetView = dialog_sort.findViewById(R.id.tv_reset);

            resetView.setText("Reset Sort");

            // Clears both sortOrder and filterValue, then gives every topic that is present its
            // stored array with an empty sort key.
            resetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        resetSortSelection();
                        sortOrder = "";
                        filterValue = "";
                        // contains() matches case exactly while getPosition ignores case, so
                        // inside these checks getPosition always finds the entry and never hands
                        // -1 to getItem.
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

                        // The dialog is dismissed only after every topic has been reset; an
                        // exception thrown earlier leaves it open.
                        dialog_sort.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The views were just inflated, so this gives a uniform unselected baseline before the
            // current sortOrder is highlighted.
            resetSortSelection();

            // Reflects the sort kept from an earlier choice, with white text, because sortOrder
            // outlives each dialog.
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
                durationView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                durationView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("longest_first")) {
                countView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                countView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("shortest_first")) {
                dateView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                dateView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("prime_first")) {
                emptyView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                emptyView.setTextColor(getResources().getColor(R.color.white));
            } else if (sortOrder.equalsIgnoreCase("subs_first")) {
                sortLabelView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                sortLabelView.setTextColor(getResources().getColor(R.color.white));
            }

            // Tapping the sort title shows the sort options and hides the filter section again.
            layoutTopics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        layoutFilter.setVisibility(View.VISIBLE);
                        filterLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            sortNameAscView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // sortOrder is assigned before applyFilterAndSorting runs, so the new value is
                    // already in place when it is called. The same order holds in every sort
                    // handler below.
                    sortOrder = "name_asc";
                    resetSortSelection();
                    // Only the background is changed here, because the dialog closes right away.
                    // The white text is applied when the dialog is next opened.
                    sortNameAscView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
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
            durationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "oldest_first";
                    resetSortSelection();
                    durationView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            countView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "longest_first";
                    resetSortSelection();
                    countView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "shortest_first";
                    resetSortSelection();
                    dateView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "prime_first";
                    resetSortSelection();
                    emptyView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            sortLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortOrder = "subs_first";
                    resetSortSelection();
                    sortLabelView.setBackground(getResources().getDrawable(R.drawable.sorting_selected));
                    applyFilterAndSorting();
                    dialog_sort.dismiss();
                }
            });
            dialog_sort.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
