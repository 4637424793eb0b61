/*
 * Builds a tabbed browser of downloaded video files, with one page per subject name copied from
 * HomeActivity.subjectList. onCreate sets up the pager, its SelectTopicAdapter and the custom tab
 * views, and registers a fragment-lifecycle hook. That hook and onResume both pass a page index to
 * loadList, which reads the matching private folder and pushes the sorted files into that page's
 * MyDownloadedVideosListFragment. The static needUpdate flag is the state shared with other
 * classes: setting it to "y" causes one reload pass over every page that has a view when this
 * screen next resumes.
 */
package online.lanmevel.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import online.lanmevel.R;
import online.lanmevel.adapters.SelectTopicAdapter;
import online.lanmevel.fragments.MyDownloadedVideosListFragment;
import online.lanmevel.helper.CustomTextView;

/**
 * "My Downloaded Videos": one tab per subject of HomeActivity.subjectList, each listing the
 * offline videos that CommonUtility's download engine saved into the app-private folder named
 * after that subject (getDir(subject), as VideoDetailActivityV2 passes it). A page is filled as
 * soon as its view exists, and all pages are reloaded on resume after MyDownloadedVideoAdapter set
 * needUpdate to "y" (a download was still running when its row was drawn).
 */
public class MyDownloadedVideosActivity extends BaseActivity {

    /**
     * "y" asks for a reload of every page on the next resume.
     */
    public static String needUpdate = "n";

    /**
     * Passed to the list as its third setList argument: MyDownloadedVideoAdapter cancels a
     * download that stopped growing only when this is 8 or more, so a download cut off (for
     * instance by the app being closed) shows as failed instead of as running for ever.
     */
    private static final int DOWNLOAD_VERSION = 8;

    private DrawerLayout drawer;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SelectTopicAdapter selectTopicAdapter;
    /**
     * Page titles and folder names at once: index i is tab i, page i and the folder read for page
     * i, so its order must stay that of subjectList.
     */
    private ArrayList<String> topic_names = new ArrayList<>();

    @Override
    public void onBackPressed() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_my_downloaded_videos);
            setUpNavigation(this);
            // Reset because the flag is static and may still hold "y" from an earlier instance; a
            // fresh screen fills every page anyway as each page's view is created.
            needUpdate = "n";

            topic_names = new ArrayList<>();
            // Names are copied in list order, and that order fixes tab positions and folder
            // lookups for the rest of the screen.
            for (int i = 0; i < HomeActivity.subjectList.size(); i++) {
                topic_names.add(HomeActivity.subjectList.get(i).getAsString());
            }

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);

            // The pages create their views only when the pager lays them out, so each page is
            // filled from here once its view exists.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                    try {
                        // Finds the page whose view was just created by comparing identity against
                        // the adapter's items, so only that page is loaded; fragments that are not
                        // pages of this adapter match nothing.
                        for (int i = 0; i < topic_names.size(); i++) {
                            if (selectTopicAdapter.getItem(i) == f) {
                                loadList(i);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, false);

            // The adapter is created after the callback is registered, so the hook is already in
            // place before the pager attaches any page.
            selectTopicAdapter = new SelectTopicAdapter(getSupportFragmentManager(), SelectTopicAdapter.TYPE_MY_DOWNLOADED_VIDEOS, topic_names);
            viewPager.setAdapter(selectTopicAdapter);
            // Fewer than four subjects fit as fixed, equal-width tabs; four or more scroll. With
            // three subjects, for example, the tabs share the bar's width.
            if (topic_names.size() < 4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            // setupWithViewPager creates one tab per adapter page, which the custom-view loop
            // below relies on when it calls getTabAt(l).
            tabLayout.setupWithViewPager(viewPager);
            // Keeps every page alive instead of only the default single neighbour, so each page
            // keeps its view and onResume can reload it in place.
            viewPager.setOffscreenPageLimit(topic_names.size());

            try {
                // Names are matched ignoring case, and a two-word subject gets a line break so its
                // title takes two lines under the icon. A name with no branch below gets neither
                // an icon nor text set here and keeps whatever customtab_v2 shows.
                for (int l = 0; l < topic_names.size(); l++) {
                    View view1 = getLayoutInflater().inflate(R.layout.customtab_v2, null);
                    CustomTextView tabTitle = (CustomTextView) view1.findViewById(R.id.txtTab);
                    String name = topic_names.get(l);
                    if (name.equalsIgnoreCase("Human Anatomy")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_anatomy_color);
                        tabTitle.setText("Human\nAnatomy");
                    } else if (name.equalsIgnoreCase("Human Physiology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.human_physiology_color);
                        tabTitle.setText("Human\nPhysiology");
                    } else if (name.equalsIgnoreCase("Medical Biochemistry")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_biochemistry_color);
                        tabTitle.setText("Medical\nBiochemistry");
                    } else if (name.equalsIgnoreCase("Medical Pathology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.medical_pathology_color);
                        tabTitle.setText("Medical\nPathology");
                    } else if (name.equalsIgnoreCase("Pharmacology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.pharmacology_color);
                        tabTitle.setText("Pharmacology");
                    } else if (name.equalsIgnoreCase("Microbiology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.microbiology_color);
                        tabTitle.setText("Microbiology");
                    } else if (name.equalsIgnoreCase("PSM")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine_color);
                        tabTitle.setText("PSM");
                    } else if (name.equalsIgnoreCase("ENT")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.ent);
                        tabTitle.setText("ENT");
                    } else if (name.equalsIgnoreCase("Ophthalmology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.ophthalmology);
                        tabTitle.setText("Ophthalmology");
                    } else if (name.equalsIgnoreCase("Forensic Medicine")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.forensic_medicine);
                        tabTitle.setText("Forensic\nMedicine");
                    } else if (name.equalsIgnoreCase("Orthopaedics")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.orthopaedics);
                        tabTitle.setText("Orthopaedics");
                    } else if (name.equalsIgnoreCase("Medicine")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.medicine);
                        tabTitle.setText("Medicine");
                    } else if (name.equalsIgnoreCase("Pediatrics")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.pediatrics);
                        tabTitle.setText("Pediatrics");
                    } else if (name.equalsIgnoreCase("Psychiatry")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.psychiatry);
                        tabTitle.setText("Psychiatry");
                    } else if (name.equalsIgnoreCase("Dermatology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.dermatology);
                        tabTitle.setText("Dermatology");
                    } else if (name.equalsIgnoreCase("Surgery")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.surgery);
                        tabTitle.setText("Surgery");
                    } else if (name.equalsIgnoreCase("Anesthesia")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.anesthesia);
                        tabTitle.setText("Anesthesia");
                    } else if (name.equalsIgnoreCase("Obstetrics Gynecology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.obstetrics_gynecology);
                        tabTitle.setText("Obstetrics\nGynecology");
                    } else if (name.equalsIgnoreCase("Radiology")) {
                        view1.findViewById(R.id.icon).setBackgroundResource(R.drawable.radiology);
                        tabTitle.setText("Radiology");
                    }
                    // Set after the branches, so every tab gets the inflated view whether or not
                    // its name matched.
                    tabLayout.getTabAt(l).setCustomView(view1);
                }
            } catch (Exception e) {
                // Tab styling failures are caught separately, so the pager and tabs already set up
                // stay usable.
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Cleared before reloading so that one request causes one reload pass; a later "y" set
            // while this screen is hidden starts another.
            if (needUpdate.equalsIgnoreCase("y")) {
                needUpdate = "n";
                for (int i = 0; i < topic_names.size(); i++) {
                    // Pages without a view yet are skipped; the lifecycle hook fills them when
                    // their view is created.
                    if (selectTopicAdapter.getItem(i).getView() != null) {
                        loadList(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the subject's folder, newest file first, into the page at that position.
     */
    private void loadList(int position) {
        try {
            // The subject name is the folder name, so a subject renamed on the server no longer
            // finds files saved under the old name.
            String folder = topic_names.get(position);
            ArrayList<File> files = new ArrayList<>();
            // getDir returns the app-private directory for this name and creates it when it is
            // absent, so a subject with no downloads gives an empty folder.
            File directory = new ContextWrapper(this).getDir(folder, Context.MODE_PRIVATE);
            // listFiles returns null on an I/O error; files then stays empty, and the page still
            // receives a list.
            File[] list = directory.listFiles();
            if (list != null) {
                files = new ArrayList<>(Arrays.asList(list));
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        // The arguments are swapped against the natural order to put the newest
                        // first: files changed at 200 and 100 sort as 200, 100. Long.compare
                        // avoids the overflow that a subtraction cast to int could give.
                        return Long.compare(file2.lastModified(), file1.lastModified());
                    }
                });
            }
            ((MyDownloadedVideosListFragment) selectTopicAdapter.getItem(position)).setList(files, folder, DOWNLOAD_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
