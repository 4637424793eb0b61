/*
 * Sets up the drawer and header for the topics screen and attaches a single TopicsFragmentV2,
 * built from the subject name read from the intent. The header button forwards to the fragment
 * once it exists. On recreation, the fragment already restored in R.id.content is reused instead
 * of a new one being added. Back closes an open side drawer before leaving.
 */
package online.lanmevel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import online.lanmevel.R;
import online.lanmevel.fragments.TopicsFragmentV2;

/**
 * "Topics (Playlist)": hosts TopicsFragmentV2 in R.id.content, the way AllSubjectVideosActivity
 * hosts AllSubjectVideosFragment. The optional "subject_pos" extra (a subject name, may be "")
 * selects the first tab. The header button opens the fragment's sort dialog.
 */
public class TopicActivityV2 extends BaseActivity {

    TextView titleView;
    private DrawerLayout drawer;
    TextView sortButton;
    String subjectName = "";
    /**
     * Passed unchanged to TopicsFragmentV2.getInstance. Nothing in this class sets it to anything
     * other than "n".
     */
    private String student_contro = "n";
    private TopicsFragmentV2 topicsFragmentV2;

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
            titleView.setText("Topics (Playlist)");
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            sortButton = findViewById(R.id.tv_add_event);
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fragment is assigned later in the same onCreate, so it is null only if
                    // onCreate failed before that point. The click is then ignored.
                    if (topicsFragmentV2 != null) {
                        topicsFragmentV2.showSortDialog();
                    }
                }
            });

            // Started from the drawer without extras, or from a recent-videos footer with the
            // subject name (possibly "") to open on.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("subject_pos")) {
                // Without the extra, subjectName keeps its default "", which is passed on as is.
                subjectName = getIntent().getStringExtra("subject_pos");
            }

            // After recreation the fragment manager restores the fragment itself. Looking it up
            // here keeps a second copy from being added on top of it.
            if (savedInstanceState != null) {
                topicsFragmentV2 = (TopicsFragmentV2) getSupportFragmentManager().findFragmentById(R.id.content);
            }
            if (topicsFragmentV2 == null) {
                topicsFragmentV2 = TopicsFragmentV2.getInstance(subjectName, student_contro);

                // This runs only when no fragment was found, so R.id.content never receives a
                // second copy.
                getSupportFragmentManager().beginTransaction().add(R.id.content, topicsFragmentV2).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
