/*
 * Runs a three-page introduction in a ViewPager and then sends the user to a start screen chosen
 * by account type. SectionsPagerAdapter builds a PlaceholderFragment for each page, passing the
 * page index plus one, and each fragment fills its image and texts from that number. The current
 * page index is kept in pageSelected through the circle indicator's listener. The Next button
 * reads it to move forward one page, or on the last page to leave, and its label changes to a
 * begin prompt there.
 */
package online.lanmevel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.contribution.MyContributedVideosTabActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.OpenSansLightTextView;
import online.lanmevel.helper.OpenSansSemiBoldTextView;

public class OnBoardingActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    private Button btnNext;
    /**
     * Index of the page on screen, 0 to 2; it starts at 0 to match the pager's first page and is
     * updated only by onPageSelected, so swiping and pressing Next stay in step.
     */
    private int pageSelected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_on_boarding);

            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            btnNext = (Button) findViewById(R.id.btnNext);
            btnNext.setTypeface(MainActivity.tf_openSans_regular);

            // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.pagerIndicator);

            // Binding the indicator to the pager lets it draw one dot per page and pass page
            // changes on to the listener set next.
            indicator.setViewPager(mViewPager);

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    try {
                        Log.d("PAGE", i + "");
                        pageSelected = i;
                        // Index 2 is the last of the three pages from getCount, so its label
                        // becomes the begin prompt; moving back from it restores "Next".
                        if (i == 2) {
                            btnNext.setText("Let\u2019s Begin");
                        } else btnNext.setText("Next");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Pages 0 and 1 just advance the pager; the resulting onPageSelected call
                        // updates pageSelected and the label. Example: on page 1 a press shows
                        // page 2, after which the next press runs case 2.
                        switch (pageSelected) {
                            case 0:
                                mViewPager.setCurrentItem(1);
                                break;
                            case 1:
                                mViewPager.setCurrentItem(2);
                                break;
                            case 2:
                                Intent homeIntent;
                                BMPrefs bmPrefs = new BMPrefs(OnBoardingActivity.this);

                                // Students, matched case-insensitively, go to HomeActivity; any
                                // other user type goes to MyContributedVideosTabActivity.
                                if (bmPrefs.getUserType().equalsIgnoreCase("student")) {
                                    homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                                } else {
                                    homeIntent = new Intent(getApplicationContext(), MyContributedVideosTabActivity.class);
                                }

                                startActivity(homeIntent);
                                // Finishing removes the introduction from the back stack, so back
                                // from the next screen does not return here.
                                finish();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page positions 0 to 2 map to section numbers 1 to 3, the values the fragment's switch
         * expects; for example position 2 yields section 3, the study material page.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {

            // Fixed at three pages; the button switch and the i == 2 check above depend on this
            // count.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles exist only for the three positions; any other position gives null.
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
            }
            return null;
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * A public no-argument constructor is kept because the fragment framework re-creates
         * fragments through it, and the section number is handed over in the arguments Bundle,
         * which survives that re-creation.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number goes into the arguments Bundle rather than a field, so it is
            // still there when the fragment is re-created.
            PlaceholderFragment fragment = new PlaceholderFragment();
            try {
                Bundle args = new Bundle();
                args.putInt(ARG_SECTION_NUMBER, sectionNumber);
                fragment.setArguments(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_on_boarding, container, false);
            try {
                ImageView imgOnBoard = (ImageView) rootView.findViewById(R.id.imgOnBoard);
                TextView textHead = (OpenSansSemiBoldTextView) rootView.findViewById(R.id.textHead);
                OpenSansSemiBoldTextView textHeadSub = (OpenSansSemiBoldTextView) rootView.findViewById(R.id.textHeadSub);
                TextView textSub = (OpenSansLightTextView) rootView.findViewById(R.id.textSub);

                // Reads the number stored by newInstance; a number outside 1 to 3 matches no case
                // and leaves the layout's own image and texts.
                int fragNo = getArguments().getInt(ARG_SECTION_NUMBER);

                switch (fragNo) {
                    case 1:
                        imgOnBoard.setImageResource(R.drawable.onboarding_online_test);
                        textHead.setText("Online Test");
                        textSub.setText("Exclusive online test to practice for Medical PrePG exams & to check conceptual clarity.");
                        break;
                    case 2:
                        imgOnBoard.setImageResource(R.drawable.onboarding_videos);
                        textHead.setText("Exclusive Video Lectures");
                        textSub.setText("Various MBBS subject* lectures by expert faculties. *presently first year MBBS subjects only; Gradually we will introduce more subjects.");
                        break;
                    case 3:
                        imgOnBoard.setImageResource(R.drawable.onboarding_study_material);
                        textHead.setText("Study Material Downloads");
                        textSub.setText("Get PDF related to the lectures & important notes prepared by expert faculties.");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_on_boarding, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Handle action bar item clicks here.
            int id = item.getItemId();

            // The settings item is consumed without any action; every other item goes to the
            // default handling.
            if (id == R.id.action_settings) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }
}
