package online.lanmevel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import online.lanmevel.R;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CustomTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentVideosActivity extends BaseActivity implements View.OnClickListener {
    BMPrefs bmPrefs;
    CardView sortCard;
    private DrawerLayout drawer;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SelectTopicAdapter selectTopicAdapter;
    private ArrayList<String> topic_names = new ArrayList<>();
    TextView filterLabel;

    @Override
    public void onBackPressed() {
        // Checks the start drawer first, so if both drawers are open, one back press closes only
        // the start drawer. The activity is left only when neither drawer is open.
        try {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The card and its label share one handler, so a tap on either opens the same sort
            // dialog.
            if (v == sortCard || v == filterLabel) {
                showSortDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_recent_videos);


            bmPrefs = new BMPrefs(this);

            // Settings hold the topic list as a string under "setting.topics_names" inside "data".
            // Parse failures stay in this inner catch so that the rest of onCreate still runs.
            try {
                if (bmPrefs.getSettings() != null) {
                    JSONObject topicsObj = new JSONObject(bmPrefs.getSettings());
                    if (!topicsObj.isNull("data")) {
                        topicsObj = topicsObj.getJSONObject("data");
                        if (!topicsObj.isNull("setting.topics_names")) {
                            // Strips every backslash so the escaped string parses as a JSON array.
                            // This also removes any backslash that belongs inside a topic name.
                            JSONArray jsonArray = new JSONArray(topicsObj.getString("setting.topics_names").replace("\\", ""));
                            topic_names = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Keeps only entries whose "enabled" is "y" in any case, in array
                                // order. An entry without "enabled" or "name" throws and ends the
                                // loop, keeping the topics added so far.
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

            // The subject list loaded by HomeActivity replaces the topics read from settings
            topic_names = new ArrayList<>();
            // An empty subject list gives no pages and no tabs.
            for (int i = 0; i < HomeActivity.subjectList.size(); i++) {
                topic_names.add(HomeActivity.subjectList.get(i).getAsString());
            }
            filterLabel = (TextView) findViewById(R.id.tv_add_event);
            // Reuses the add-event label and card as the sort control, with the icon on the left.
            // The padding value is in pixels.
            filterLabel.setText("Sort");
            filterLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_amount_down_solid, 0, 0, 0);
            filterLabel.setCompoundDrawablePadding(10);
            sortCard = (CardView) findViewById(R.id.card_add_event);
            sortCard.setVisibility(View.VISIBLE);

            sortCard.setOnClickListener(this);
            filterLabel.setOnClickListener(this);
            setUpNavigation(this);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            viewPager = (ViewPager) findViewById(R.id.viewPager);
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);

            selectTopicAdapter = new SelectTopicAdapter(getSupportFragmentManager(), 9, topic_names);
            viewPager.setAdapter(selectTopicAdapter);
            // Below four topics the tabs share the bar at fixed width. From four on they scroll,
            // so titles are not squeezed.
            if (topic_names.size() < 4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            // Creates one tab per adapter page. Index i below matches topic_names only while the
            // adapter's page count equals topic_names.size().
            tabLayout.setupWithViewPager(viewPager);
            // Keeps every topic page alive once created, so switching tabs does not rebuild it.
            // For zero topics, ViewPager raises the limit to its minimum of 1.
            viewPager.setOffscreenPageLimit(topic_names.size());

            try {
                for (int i = 0; i < topic_names.size(); i++) {
                    View tab_view = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                    TextView tabTitle = (CustomTextView) tab_view.findViewById(R.id.txtTab);
                    // Names match ignoring case. A name with no match keeps the layout's default
                    // icon and title. Two-word titles are split with "\n" to fit on two lines.
                    // These are separate ifs, so a later match would overwrite an earlier one.
                    if (topic_names.get(i).equalsIgnoreCase("Human Anatomy")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_anatomy_color);
                        tabTitle.setText("Human\nAnatomy");
                    }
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

                    if (topic_names.get(i).equalsIgnoreCase("Forensic Medicine")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine);
                        tabTitle.setText("Forensic\nMedicine");
                    }
                    if (topic_names.get(i).equalsIgnoreCase("Orthopaedics")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.orthopaedics);
                        tabTitle.setText("Orthopaedics");
                    }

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

                    if (topic_names.get(i).equalsIgnoreCase("Obstetrics-eynecology")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.obstetrics_gynecology);
                        tabTitle.setText("Obstetrics\nGynecology");
                    }

                    if (topic_names.get(i).equalsIgnoreCase("Radiology")) {
                        tab_view.findViewById(R.id.icon).setBackgroundResource(R.drawable.radiology);
                        tabTitle.setText("Radiology");
                    }

                    // getTabAt returns null when i is out of range. The resulting exception is
                    // caught below and leaves the remaining tabs without custom views.
                    tabLayout.getTabAt(i).setCustomView(tab_view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs only if every earlier step in the outer try succeeded. An exception before this
            // point skips loading.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
