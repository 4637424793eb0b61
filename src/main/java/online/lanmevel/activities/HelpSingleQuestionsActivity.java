/*
 * Shows one help question with its answer, plus an optional tutorial video, all taken from the
 * launching intent's extras. The answer is rendered as HTML, and the screen title comes from the
 * "category" extra. The video area is shown only when "tutorial_video" is present and is not the
 * text "null"; a YouTube player fragment is added and initialised, and on a fresh start it cues
 * that video. Back presses close an open drawer before reaching the default back behaviour.
 */
package online.lanmevel.activities;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;

import org.json.JSONArray;

/**
 * Receives everything it displays from extras and makes no network request of its own.
 */
public class HelpSingleQuestionsActivity extends BaseActivity {
    private DrawerLayout drawer;
    private RecyclerView rv_testimonials;
    TextView questionView, answerView, titleView;
    private JSONArray jsonArrayMedals;
    private String test_id = "";

    private YouTubePlayerSupportFragment youTubePlayerFragment;

    private BMPrefs bmPrefs;

    /**
     * Closes the start drawer, then the end drawer, one per press; only with both closed does the
     * press reach the default handling.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawer.isDrawerOpen(Gravity.START))
                drawer.closeDrawer(Gravity.START);
            else if (drawer.isDrawerOpen(Gravity.END))
                drawer.closeDrawer(Gravity.END);
            else
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_help_single_questions);
            setUpNavigation(HelpSingleQuestionsActivity.this);

            //initialize drawer layout
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


            titleView = (TextView) findViewById(R.id.tv_title);
            // The title reads the "category" extra, not a "title" extra.
            titleView.setText(getIntent().getExtras().getString("category"));
            questionView = (TextView) findViewById(R.id.tv_question);
            answerView = (TextView) findViewById(R.id.tv_answer);

            questionView.setText(getIntent().getExtras().getString("question"));
            // Html.fromHtml turns markup in the answer into styled text, so tags such as bold or
            // line breaks render instead of showing literally.
            String answerText = getIntent().getStringExtra("answer");
            answerView.setText(Html.fromHtml(answerText));

            // A literal "null" string is treated like a missing value, in any letter case.
            if (getIntent().getExtras().getString("tutorial_video") != null && !getIntent().getExtras().getString("tutorial_video").equalsIgnoreCase("null")) {
                findViewById(R.id.rl_video).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.rl_video).setVisibility(View.GONE);
            }

            // The player fragment is added and initialised even when the video area was hidden
            // above, so player setup runs either way.
            youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.youtube_layout, youTubePlayerFragment).commit();
            youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult arg1) {
                    try {
                        String errorMessage = arg1.toString();
                        Toast.makeText(HelpSingleQuestionsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        Log.d("errorMessage:", errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer youTubePlayer, boolean wasRestored) {

                    // wasRestored is true when the player was restored from saved state. Only a fresh player
                    // cues the video, so a restored one keeps its position. Cueing loads the video
                    // without starting playback.
                    if (!wasRestored) {
                        try {
                            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                            youTubePlayer.cueVideo(getIntent().getExtras().getString("tutorial_video"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
