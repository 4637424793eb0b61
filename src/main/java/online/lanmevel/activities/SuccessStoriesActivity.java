/*
 * Hosts a SuccessStoryFragment in R.id.content beneath a navigation drawer; a back press closes an
 * open drawer before leaving the screen.
 */
package online.lanmevel.activities;

import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import online.lanmevel.R;
import online.lanmevel.fragments.SuccessStoryFragment;

public class SuccessStoriesActivity extends BaseActivity {
    /**
     * Tag taken from the fragment's simple class name, so the fragment can be found by that tag.
     */
    private static final String FRAGMENT_TAG = SuccessStoryFragment.class.getSimpleName();
    private DrawerLayout drawer;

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
            setContentView(R.layout.activity_success_stories);

            setUpNavigation(this);

            drawer = findViewById(R.id.drawer_layout);

            // The fragment is added only on a fresh start; after recreation the fragment manager
            // restores the existing one, and adding it again would stack a duplicate.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, new SuccessStoryFragment(), FRAGMENT_TAG).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
