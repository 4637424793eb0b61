/*
 * Hosts a list for one topic, identified by the "slug" extra, in a fragment and shows the topic
 * name in a toolbar. The toolbar's tv_add_event button asks the fragment to show its sort dialog.
 * A "student_contro" extra of "y" hides that button, and the flag is also passed to the fragment.
 */
package online.lanmevel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import online.lanmevel.R;
import online.lanmevel.fragments.SingleTopicFragmentListV2;

public class SingleTopicListActivity extends BaseActivity {

    private DrawerLayout drawer;
    TextView sortButton;
     private SingleTopicFragmentListV2 singleTopicFragmentListV2;
     /**
      * Defaults to "n" when the extra is missing; it is forwarded to the fragment either way.
      */
     String studentControlFlag="n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_single_topic_v2);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
             setSupportActionBar(toolbar);

            setUpNavigation(this);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            TextView topicName = (TextView) findViewById(R.id.topic_name);
            topicName.setText(getIntent().getStringExtra("topicName"));

            sortButton = findViewById(R.id.tv_add_event);
            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(singleTopicFragmentListV2 != null)
                        singleTopicFragmentListV2.showSortDialog();
                }
            });

            //remove add icon
            if (getIntent().getExtras()!=null && getIntent().getExtras().containsKey("student_contro")){
                studentControlFlag = getIntent().getStringExtra("student_contro");
                if (studentControlFlag.equalsIgnoreCase("y")){
                    sortButton.setVisibility(View.GONE);
                }
            }

            // The fragment is created and added only on first launch. After recreation, the
            // existing fragment in fragment_frame is looked up again, so the sort button keeps
            // working without adding a second copy.
            if (savedInstanceState == null) {
                singleTopicFragmentListV2 = SingleTopicFragmentListV2.newInstance(getIntent().getStringExtra("slug"),studentControlFlag);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_frame, singleTopicFragmentListV2).commit();
            } else {
                singleTopicFragmentListV2 = (SingleTopicFragmentListV2) getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
