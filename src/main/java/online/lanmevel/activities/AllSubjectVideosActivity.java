/*
 * Hosts one AllSubjectVideosFragment in the content container under a drawer layout, and passes it
 * the subject and student_contro values from the launching intent. The toolbar's sort button only
 * forwards to the fragment's sort dialog, so the activity keeps no list state of its own. Back
 * presses close an open drawer before leaving the screen.
 */
package online.lanmevel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import online.lanmevel.R;
import online.lanmevel.fragments.AllSubjectVideosFragment;

public class AllSubjectVideosActivity extends BaseActivity {

    TextView titleView;
    private DrawerLayout drawer;
    TextView sortButton;
    String subjectName="";
    /**
     * Stays "n" when the intent has no subject extra; if subject is present but student_contro is
     * not, getStringExtra returns null and that null is passed on.
     */
    private String student_contro ="n";
    private AllSubjectVideosFragment allSubjectVideosFragment;

    /**
     * Closes the start drawer first, then the end drawer, and only uses normal back navigation
     * when neither is open.
     */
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
            setContentView(R.layout.activity_topics);
            setUpNavigation(this);
            titleView = findViewById(R.id.tv_title);
            titleView.setText("All Subject Videos");
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            sortButton = findViewById(R.id.tv_add_event);
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Null until onCreate has created or recovered the fragment, so a tap before
                    // then does nothing.
                    if(allSubjectVideosFragment != null){
                        allSubjectVideosFragment.showSortDialog();
                    }
                }
            });

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("subject")) {
                subjectName = getIntent().getStringExtra("subject");
                student_contro = getIntent().getStringExtra("student_contro");
            }


            // After recreation the fragment manager has already restored the fragment into
            // R.id.content, so it is reused instead of adding a second copy.
            if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.content) instanceof AllSubjectVideosFragment) {
                allSubjectVideosFragment = (AllSubjectVideosFragment) getSupportFragmentManager().findFragmentById(R.id.content);
            } else {
                allSubjectVideosFragment = AllSubjectVideosFragment.getInstance(subjectName, student_contro);


                getSupportFragmentManager().beginTransaction().add(R.id.content, allSubjectVideosFragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
