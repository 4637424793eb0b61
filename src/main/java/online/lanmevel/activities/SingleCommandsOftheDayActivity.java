/*
 * Displays a single command of the day from the intent extras alone, with no network call; the
 * date line and the picture are hidden when their extras are missing or empty.
 */
package online.lanmevel.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.squareup.picasso.Picasso;

import online.lanmevel.R;

/**
 * Shows one "command of the day" from its extras: "title", "image" (a full URL, may be absent or
 * empty), "time" (release date, "" from a notification) and "content".
 */
public class SingleCommandsOftheDayActivity extends BaseActivity {

    private DrawerLayout drawer;

    @Override
    public void onBackPressed() {
        try {
            // An open drawer is closed, left before right, before back leaves the screen.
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
            setContentView(R.layout.activity_single_commands_of_the_day);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);

            TextView tv_command_title = findViewById(R.id.tv_command_title);
            TextView tv_time = findViewById(R.id.tv_time);
            TextView tv_content = findViewById(R.id.tv_content);
            ImageView iv_post = findViewById(R.id.iv_post);

            Bundle bundle = getIntent().getExtras();
            // With no extras, the layout keeps its defaults and nothing is loaded.
            if (bundle != null) {
                tv_command_title.setText(bundle.getString("title"));
                tv_content.setText(bundle.getString("content"));

                String time = bundle.getString("time");
                // TextUtils.isEmpty covers both a missing extra and the empty string from a
                // notification, and GONE frees the space instead of leaving a blank line.
                if (TextUtils.isEmpty(time)) {
                    tv_time.setVisibility(View.GONE);
                } else {
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText(time);
                }

                String image = bundle.getString("image");
                if (TextUtils.isEmpty(image)) {
                    iv_post.setVisibility(View.GONE);
                } else {
                    iv_post.setVisibility(View.VISIBLE);
                    // Loaded asynchronously into the view; with no placeholder set, the slot stays
                    // blank until the image arrives.
                    Picasso.with(this).load(image).into(iv_post);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
