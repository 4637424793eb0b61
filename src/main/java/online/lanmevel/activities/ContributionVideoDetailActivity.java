/*
 * Builds the detail screen from the one JSON object passed in "data", then starts the video as
 * soon as it is prepared. onCreate fills the text views, wires the contributor button and attaches
 * a MediaController to the VideoView. onPause pauses playback, and back closes an open drawer
 * before leaving. All fields are read in order inside one try block. A missing title or
 * student_name therefore stops all setup after it, the video included.
 */
package online.lanmevel.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import online.lanmevel.R;
import online.lanmevel.contribution.OtherStudentContributedVideosActivity;

import org.json.JSONObject;

/**
 * Plays one student-contributed video and shows its details and its contributor. Opened with
 * "data" (the studentcontro/studentvideodetails data object as a JSON string). The contributor
 * button opens OtherStudentContributedVideosActivity with "student_name" and "student_id" (int).
 */
public class ContributionVideoDetailActivity extends BaseActivity {

    private DrawerLayout drawer;
    TextView titleView, subjectView, lengthView, studentNameView, descriptionView;
    Button studentVideosButton;
    VideoView videoView;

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
            setContentView(R.layout.activity_contribution_video_detail);
            setUpNavigation(this);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            titleView = findViewById(R.id.tv_title);
            subjectView = findViewById(R.id.tv_subject);
            lengthView = findViewById(R.id.tv_video_length);
            studentNameView = findViewById(R.id.tv_student_name);
            descriptionView = findViewById(R.id.tv_description);
            studentVideosButton = findViewById(R.id.btn_student_videos);
            videoView = findViewById(R.id.video_view);

            // A missing or malformed "data" extra throws here and leaves every view unset.
            final JSONObject data = new JSONObject(getIntent().getStringExtra("data"));

            // title and student_name are read without a null check. The other text fields are
            // optional, and their views are left unset when absent.
            titleView.setText(data.getString("title"));
            if (!data.isNull("subject")) {
                String subjectLine = data.getString("subject");
                if (!data.isNull("topic_name")) {
                    // Example: subject "Physics" with topic "Optics" gives "Physics | Optics";
                    // without a topic only "Physics" is shown.
                    subjectLine = subjectLine + " | " + data.getString("topic_name");
                }
                subjectView.setText(subjectLine);
            }
            if (!data.isNull("video_length")) {
                lengthView.setText("Duration: " + data.getString("video_length"));
            }
            if (!data.isNull("description")) {
                // The description is treated as HTML and shown with its markup rendered.
                descriptionView.setText(Html.fromHtml(data.getString("description")));
            }

            // Declared final because the click listener below captures it, as it does data.
            final String studentName = data.getString("student_name");
            studentNameView.setText("Contributed by " + studentName);
            studentVideosButton.setText("More Videos By " + studentName);
            studentVideosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // student_id is read only when the button is tapped, so a missing id makes
                        // just that tap do nothing.
                        Intent intent = new Intent(ContributionVideoDetailActivity.this, OtherStudentContributedVideosActivity.class);
                        intent.putExtra("student_name", studentName);
                        // Read there with getInt, so it must travel as an int.
                        intent.putExtra("student_id", data.getInt("student_id"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Without a video_url the player is left unconfigured and nothing plays.
            if (!data.isNull("video_url")) {
                MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(Uri.parse(data.getString("video_url")));
                // Playback starts from the prepared callback rather than right after setVideoURI,
                // so it begins once the source is loaded.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        videoView.start();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only a playing video is paused; the controller's play button resumes it.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
