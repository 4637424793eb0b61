/*
 * Shows one doubt fetched from the server by id and type: its question text and image, the reply
 * text and image, an optional recorded audio reply, and any linked multiple-choice question with
 * its options, answer and explanation. onCreate reads doubt_id and status from the launching
 * intent, binds the views and decides whether the re-ask row is shown. It then calls
 * getSingleDoubt, whose Volley callback fills the card and makes it visible. Re-asking posts the
 * doubt id and, when the reply carries a message, replaces this screen with the success screen.
 * Audio playback centres on the mediaPlayer field, which the click, touch, completion, buffering
 * and lifecycle callbacks all share; audioIsPlaying, audioReady and resumeAfterPause track its
 * state, and a once-a-second handler loop moves the seek bar.
 */
package online.lanmevel.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class SingleDoubtActivity extends BaseActivity implements View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, View.OnClickListener {


    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 1;
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
    private static final int UPDATE_AUDIO_PROGRESS_BAR = 3;
    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
    /**
     * Taken from the "doubt_id" intent extra and sent to both server calls; it stays 0 when no
     * extras arrive.
     */
    private int doubt_id;
    /**
     * Taken from the "status" extra and sent as the "type" parameter when fetching; the value
     * "Unpaid", in any letter case, is the only one that can show the re-ask row.
     */
    private String status;
    LinearLayout questionLayout;
    TextView optionValueText;
    TextView explanationText;
    LinearLayout answerLayout;
    LinearLayout optionValueLayout;
    LinearLayout audioLayout;
    private TextView txtDoubtId, txtQuestion, txtAnswer,
    txt_question_english,
    txt_question_hindi   ;
    private ImageView imgQs, imgAs,  img_question, img_explanation;

    private LinearLayout  linearAnswer, linearReAsk ;
    private Button btnReask;
    private CardView cardSingleDoubt;
    private BMPrefs bmPrefs;
    private boolean doubts_platform_on;
    private LinearLayout lnl_optiona, lnl_optionb, lnl_optionc, lnl_optiond;
    private TextView txt_optiona, txt_optionb, txt_optionc, txt_optiond;
    private MediaPlayer audioPlayer = null;
    private Uri audioFileUri = null;
    private Handler audioProgressHandler = null;
    private Thread updateAudioPalyerProgressThread = null;
    private ImageView iv_play_pause;
    private SeekBar play_audio_progressbar;
    private boolean audioIsPlaying = false;
    /**
     * Relative media path of the recorded reply, appended to the media host in play(); it stays
     * empty until a response carries a non-null dr_audio.
     */
    private String dr_audio = "";
    /**
     * Player behind the play/pause button; it is created in play() and set back to null when
     * playback completes or the screen is destroyed, so null means the next click must load the
     * stream again.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Duration reported once preparation finishes; used both as the denominator of the progress
     * percentage and to map a seek-bar percentage back to milliseconds.
     */
    private int mediaFileLengthInMilliseconds;
    /**
     * Posts the repeating seek-bar refresh on the thread that creates the activity.
     */
    private final Handler handler = new Handler();
    /**
     * False from the start of play() until onPrepared runs, so a completion callback in that
     * window leaves the player untouched.
     */
    private boolean audioReady = false;
    /**
     * Set in onPause only if audio was playing, so onResume restarts playback only in that case
     * and not after a pause the user chose.
     */
    private boolean resumeAfterPause = false;

    /**
     * Both values are truncated to whole seconds before dividing, so partial seconds never count.
     * For example, 45,500 ms of 120,000 ms becomes 45 of 120 seconds, which is 37.5 and is
     * returned as 37.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_single_doubt);
            setUpNavigation(this);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                doubt_id = bundle.getInt("doubt_id");
                status = bundle.getString("status");
            }
            audioLayout = findViewById(R.id.ll_audio);
            txtDoubtId = findViewById(R.id.txtDoubtId);
            txtQuestion = findViewById(R.id.txtQuestion);
            txtAnswer = findViewById(R.id.txtAnswer);
            imgQs = findViewById(R.id.imgQs);
            imgAs = findViewById(R.id.imgAs);
            btnReask = findViewById(R.id.btnReask);
            cardSingleDoubt = findViewById(R.id.cardSingleDoubt);
            linearAnswer = findViewById(R.id.linearAnswer);
            linearReAsk = findViewById(R.id.linearReAsk);
            // Any status other than "Unpaid" hides the re-ask row without reading the settings.
            if (status.equalsIgnoreCase("Unpaid")) {
                // re-asking is offered only when the doubts platform is switched on in the settings
                bmPrefs = new BMPrefs(this);
                if (bmPrefs.getSettings() != null) {
                    // The stored settings are a JSON string whose "data" object holds the flag
                    // under the literal key "setting.doubts_platform_on". JSONObject treats the
                    // dot as part of the key, not as a path. Only the string "1" turns the
                    // platform on; a missing key leaves the field false.
                    JSONObject mainObject = new JSONObject(bmPrefs.getSettings());
                    if (!mainObject.isNull("data")) {
                        JSONObject dataObject = mainObject.getJSONObject("data");
                        if (!dataObject.isNull("setting.doubts_platform_on")) {
                            doubts_platform_on = dataObject.getString("setting.doubts_platform_on").equals("1");
                        }
                    }
                }
                if (doubts_platform_on) {
                    linearReAsk.setVisibility(View.VISIBLE);
                } else {
                    linearReAsk.setVisibility(View.GONE);
                }
            } else {
                linearReAsk.setVisibility(View.GONE);
            }

            answerLayout = findViewById(R.id.lnl_answer);
            optionValueLayout = findViewById(R.id.lnl_option_val);
            optionValueText = findViewById(R.id.txt_option_val);
            explanationText = findViewById(R.id.txt_explanation);
            questionLayout = findViewById(R.id.ll_question);
            txt_question_english = findViewById(R.id.txt_question_english);
            txt_question_hindi = findViewById(R.id.txt_question_hindi);
            img_question = findViewById(R.id.img_question);
            img_explanation = findViewById(R.id.img_explanation);
            lnl_optiona = findViewById(R.id.lnl_optiona);
            lnl_optionb = findViewById(R.id.lnl_optionb);
            lnl_optionc = findViewById(R.id.lnl_optionc);
            lnl_optiond = findViewById(R.id.lnl_optiond);
            txt_optiona = findViewById(R.id.txt_optiona);
            txt_optionb = findViewById(R.id.txt_optionb);
            txt_optionc = findViewById(R.id.txt_optionc);
            txt_optiond = findViewById(R.id.txt_optiond);


            // The card stays hidden until getSingleDoubt's callback has filled it, so a failed or
            // empty response leaves the screen without it.
            cardSingleDoubt.setVisibility(View.GONE);


            txtDoubtId.setText("DOUBT ID " + doubt_id);
            getSingleDoubt();

            btnReask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        reAskDoubt();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            iv_play_pause = findViewById(R.id.iv_play_pause);
            play_audio_progressbar = findViewById(R.id.play_audio_progressbar);
            // Tints the seek bar's progress drawable with the text colour.
            play_audio_progressbar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.textColor), PorterDuff.Mode.SRC_IN);
            iv_play_pause.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a player only when none exists yet and prepares it synchronously, so the call blocks
     * until the stream can play. A failed load is only logged, and the half-built player stays in
     * the field.
     */
    private void initAudioPlayer(String audio) {
        try {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
                audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                audioPlayer.setDataSource("https://media-live.example/" + audio);
                audioPlayer.prepare();
            }
        } catch (IOException e) {
            Log.e(TAG_PLAY_AUDIO, e.getMessage(),e);
        }
    }


    /**
     * Sends the current id as "unasked_doubt_id". A response with a non-null "message" opens the
     * success screen and finishes this one. Errors, empty responses and unparsable bodies end
     * silently, so the user stays on this screen.
     */
    private void reAskDoubt() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("unasked_doubt_id", "" + doubt_id);
            NetworkClientVolley.post(SingleDoubtActivity.this,"doubts/reaskdoubt", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean hasError, Object response) {

                    try {

                        if (!hasError) {

                            if (response != null) {

                                JSONObject jsonObject = new JSONObject(response.toString());

                                // Only the presence of "message" counts as success; its text is
                                // not shown.
                                if (!jsonObject.isNull("message")) {

                                    linearReAsk.setVisibility(View.GONE);
                                    Intent intent = new Intent(SingleDoubtActivity.this, AskADoubtSuccess.class);

                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the status and id, then, on the callback, copies the optional "data" fields into local
     * variables or fields and fills the views. Any JSON exception stops the filling part-way, and
     * the exception is only printed.
     */
    private void getSingleDoubt() {
        try {
            Map<String, String> params = new HashMap<>();

            params.put("type", status);
            params.put("doubt_id", "" + doubt_id);
            NetworkClientVolley.post(SingleDoubtActivity.this,"doubts/getdoubt", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean hasError, Object response) {

                    try {

                        if (!hasError) {

                            if (response != null) {

                                JSONObject jsonObject = new JSONObject(response.toString());

                                String question = null;
                                String image = null;
                                String answer = null;
                                String answer_image = null;
                                JSONObject questionObject = null;
                                if (!jsonObject.isNull("data")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (!data.isNull("doubt")) {
                                        question = data.getString("doubt");
                                    }
                                    if (!data.isNull("doubt_image")) {
                                        // optString is used here, while the other fields use
                                        // getString; both return the stored value, since isNull
                                        // has already ruled out a missing or null key.
                                        image = data.optString("doubt_image");
                                    }
                                    if (!data.isNull("dr_text")) {
                                        answer = data.getString("dr_text");
                                    }
                                    if (!data.isNull("dr_image")) {
                                        answer_image = data.getString("dr_image");
                                    }
                                    // An empty dr_audio hides the audio row. When the key is
                                    // absent or null, the row keeps the visibility set in the
                                    // layout.
                                    if (!data.isNull("dr_audio")) {
                                        dr_audio = data.getString("dr_audio");
                                        if (!dr_audio.equalsIgnoreCase("")) {
                                            audioLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            audioLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    // The linked question object is kept for filling after the
                                    // card is shown; without it the question block is hidden.
                                    if (!data.isNull("question")) {
                                        questionLayout.setVisibility(View.VISIBLE);
                                        questionObject = data.getJSONObject("question");
                                    } else {
                                        questionLayout.setVisibility(View.GONE);
                                    }
                                }

                                if (question != null) {
                                    txtQuestion.setText("" + question);
                                }

                                    // The TextUtils check also skips an empty path, so Picasso
                                    // never gets the bare media host.
                                    if ((image != null) && (!TextUtils.isEmpty(image))) {
                                        Picasso.with(SingleDoubtActivity.this).load("https://media-live.example/" + image).into(imgQs);

                                    }

                                // The literal text "null" is treated like a missing answer, as is
                                // an empty string, and both hide the answer block.
                                if ((answer == null) || answer.equals("null") || TextUtils.isEmpty(answer)) {

                                    linearAnswer.setVisibility(View.GONE);

                                } else {

                                    linearAnswer.setVisibility(View.VISIBLE);

                                    if (answer != null) {
                                        txtAnswer.setText("" + answer);
                                    }

                                    if ((answer_image != null) && (!TextUtils.isEmpty(answer_image))) {
                                        Picasso.with(SingleDoubtActivity.this).load("https://media-live.example/" + answer_image).into(imgAs);
                                    }

                                }
                                cardSingleDoubt.setVisibility(View.VISIBLE);
                                // linked multiple-choice question
                                if (questionObject != null) {
                                    if (questionObject.isNull("question_english")) {
                                        txt_question_english.setVisibility(View.GONE);
                                    } else {
                                        txt_question_english.setVisibility(View.VISIBLE);
                                        // Question texts, options and explanation are HTML
                                        // fragments rendered through Html.fromHtml.
                                        txt_question_english.setText(Html.fromHtml(questionObject.getString("question_english")));
                                    }
                                    if (questionObject.isNull("question_hindi")) {
                                        txt_question_hindi.setVisibility(View.GONE);
                                    } else {
                                        txt_question_hindi.setVisibility(View.VISIBLE);
                                        txt_question_hindi.setText(Html.fromHtml(questionObject.getString("question_hindi")));
                                    }
                                    if (questionObject.isNull("question_media")) {
                                        img_question.setVisibility(View.GONE);
                                    } else {
                                        img_question.setVisibility(View.VISIBLE);
                                        Picasso.with(SingleDoubtActivity.this).load("https://media-live.example/" + questionObject.getString("question_media")).into(img_question);
                                    }
                                    txt_optiona.setText(Html.fromHtml(questionObject.getString("option_a")));
                                    txt_optionb.setText(Html.fromHtml(questionObject.getString("option_b")));
                                    txt_optionc.setText(Html.fromHtml(questionObject.getString("option_c")));
                                    txt_optiond.setText(Html.fromHtml(questionObject.getString("option_d")));

                                    // The "answer" value is shown as-is, e.g. "The answer is B."
                                    // for an answer of "B".
                                    optionValueText.setText("The answer is " + questionObject.getString("answer") + ".");
                                    // When there is no explanation image, the image view keeps its
                                    // layout visibility; only the explanation text is hidden
                                    // explicitly when it is absent.
                                    if (!questionObject.isNull("explanation_media")) {
                                        img_explanation.setVisibility(View.VISIBLE);
                                        Picasso.with(SingleDoubtActivity.this).load("https://media-live.example/" + questionObject.getString("explanation_media")).into(img_explanation);
                                    }
                                    if (!questionObject.isNull("explanation")) {
                                        explanationText.setText(Html.fromHtml(questionObject.getString("explanation")));
                                    } else {
                                        explanationText.setVisibility(View.GONE);
                                    }
                                }


                            }
                        }
                    } catch (Exception e) {
                        try {

                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remembers whether audio was running before pause() stops it, so onResume can restart only a
     * player the user left playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumeAfterPause = mediaPlayer != null && audioIsPlaying;
        pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Restarts the existing player and the seek-bar loop. It is skipped when no player
            // exists, for example after playback completed and the player was released.
            if (mediaPlayer != null && resumeAfterPause) {
                resumeAfterPause = false;
                audioReady = true;

                iv_play_pause.setImageResource(R.drawable.pause_icon_black);
                mediaPlayer.start();
                primarySeekBarProgressUpdater();

                audioIsPlaying = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh player and hooks this activity in as its seek-bar touch, completion and
     * buffering listener. The previous player object is simply replaced.
     */
    private void initControl() {
        try {
            mediaPlayer = new MediaPlayer();
            play_audio_progressbar.setOnTouchListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Changes the icon and flag only when the player is actually playing, so calling it while
     * paused or idle does nothing.
     */
    private void pause() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    iv_play_pause.setImageResource(R.drawable.play_icon_black);
                    mediaPlayer.pause();
                    audioIsPlaying = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new player for the dr_audio path, sets the bar's range to 0–100 to match
     * getProgressPercentage, and prepares the stream in the background. The click only triggers
     * loading; onPrepared starts the sound, records the duration and begins the progress loop.
     */
    private void play() throws IOException {
        try {
            audioReady = false;

            initControl();
            play_audio_progressbar.setMax(100);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource("https://media-live.example/" + dr_audio);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer1) {
                    try {
                        // A freshly prepared player is not playing, so this branch starts it and
                        // shows the pause icon.
                        if (!mediaPlayer1.isPlaying()) {
                            mediaPlayer1.start();
                            iv_play_pause.setImageResource(R.drawable.pause_icon_black);
                        } else {
                            mediaPlayer1.pause();
                            iv_play_pause.setImageResource(R.drawable.play_icon_black);
                        }
                        audioReady = true;
                        audioIsPlaying = true;
                        mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                        primarySeekBarProgressUpdater();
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
     * Sets the bar to the current percentage, then, while the player is playing, schedules itself
     * again one second later. The loop ends on its own once playback pauses or completes, and
     * pause or resume calls restart it.
     */
    private void primarySeekBarProgressUpdater() {
        try {
            if (mediaPlayer != null) {
                int mCurrentPosition = mediaPlayer.getCurrentPosition(); // In milliseconds

                play_audio_progressbar.setProgress(getProgressPercentage(mCurrentPosition, mediaFileLengthInMilliseconds));
                if (mediaPlayer.isPlaying()) {
                    Runnable progressUpdater = new Runnable() {
                        public void run() {
                            primarySeekBarProgressUpdater();
                        }
                    };
                    handler.postDelayed(progressUpdater, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every touch of the seek bar while audio plays and seeks to the bar's current
     * percentage. Integer division means 125,000 ms becomes 1,250 ms per percent, so 40 percent
     * seeks to 50,000 ms. Returning false lets the SeekBar still process the touch and move its
     * thumb.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                int playPositionInMilliseconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMilliseconds);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        try {
            play_audio_progressbar.setSecondaryProgress(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer1) {
        try {
            if (mediaPlayer != null) {
                if (audioReady) {

                    iv_play_pause.setImageResource(R.drawable.play_icon_black);
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    audioIsPlaying = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View ivPlay) {
        try {
            if (!audioIsPlaying) {
                if (mediaPlayer != null) {
                    audioReady = true;
                    iv_play_pause.setImageResource(R.drawable.pause_icon_black);
                    mediaPlayer.start();
                    audioIsPlaying = true;
                    primarySeekBarProgressUpdater();

                } else {
                    try {
                        play();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the separate audioPlayer field, and only when it is playing; a stopped but
     * existing player is kept.
     */
    private void stopCurrentPlayAudio() {
        try {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.stop();
                audioPlayer.release();

                audioPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        try{
            if (mediaPlayer!=null){
                audioReady = false;
                iv_play_pause.setImageResource(R.drawable.play_icon_black);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                audioIsPlaying = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
