/*
 * Shows a grid of question tiles for a paper, returns the tapped question's position to the
 * caller, and in live-test mode submits the stored answers to the server. onCreate reads the paper
 * JSON and mode flags from intent extras, picks either the test layout with a submit button or the
 * download layout, and in DPS_TEST mode shows a computed score. submitTest is static and takes any
 * Context: it reads the running test's answers from Database and BMPrefs, posts them, and after a
 * successful final submit clears the stored test state. getData fetches a paper file as base64 and
 * hands it to CommonUtility.convertBase64ToFile.
 */
package online.lanmevel.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.QuestionAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.helper.Database;
import online.lanmevel.network.NetworkClientVolley;

/**
 * Results go back through setResult: RESULT_OK with a "QuestionNumber" extra when a tile is
 * tapped, RESULT_CANCELED on close or back.
 */
public class QuestionListV2 extends AppCompatActivity {
    LinearLayout scoresLayout;
    TextView neetScoreText;
    private RecyclerView recyclerView;
    private TextView btn_submit;
    private LinearLayout testLayout;
    private LinearLayout dpsLayout;
    private ConstraintLayout constraintLayout;
    private TextView btn_no;
    private TextView btn_yes;
    private TextView progress;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to that instance, so an
     * older instance being destroyed cannot clear a newer one.
     */
    private static Activity activity;
    private TextView message;
    private TextView btn_download;
    /**
     * Array of question objects parsed from the "TestPaper" extra; stays null when that extra is
     * absent, and both the adapter and the DPS score loop read it.
     */
    private JsonArray testData = null;
    /**
     * Sent as "dpp_id" by getData when testType is DPS_TEST.
     */
    private String dpp_id = "";
    private String student_test_id = "";
    /**
     * Compared with TestActivityV2.DPS_TEST and REVIEW_TEST; defaults to 0 when the "Type" extra
     * is absent.
     */
    private int testType = 0;
    /**
     * Sent as "test_id" by getData when testType is REVIEW_TEST.
     */
    private String download_test_id = "";


    /**
     * The dpp_id parameter shadows the field of the same name; the download button passes the
     * field. The request's endpoint and parameter are chosen by testType, not by the argument
     * alone.
     */
    private void getData(String dpp_id) {

        try {
            final ProgressDialog pd;
            pd = new ProgressDialog(QuestionListV2.this);
            pd.setMessage("Loading...");
            pd.show();
            HashMap<String, String> params = new HashMap<String, String>();
            String action = "";
            if (testType == TestActivityV2.DPS_TEST) {
                params.put("dpp_id", dpp_id);
                action = "topics/downloaddpp";

            } else if (testType == TestActivityV2.REVIEW_TEST) {
                params.put("test_id", download_test_id);
                action = "account/downloadtestpaper";
            }

            NetworkClientVolley.post(QuestionListV2.this, action, params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {

                    try {
                        // Dismissed before branching so the dialog closes on both the error and
                        // the success path.
                        pd.dismiss();
                        if (isError) {
                            Toast.makeText(QuestionListV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            JsonParser jsonParser = new JsonParser();
                            // The response must be a JSON object with string fields "filename" and
                            // "file"; a missing field throws and lands in the catch below, which
                            // shows the retry toast.
                            JsonObject obj = (JsonObject) jsonParser.parse(response.toString());
                            String filename = obj.get("filename").getAsString();
                            String file64 = obj.get("file").getAsString();
                            CommonUtility.convertBase64ToFile(QuestionListV2.this, filename, file64, recyclerView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(QuestionListV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * canSubmitNow marks a foreground submit: it alone shows the progress dialog, the failure
     * toast and the result screen. isFinalSubmit sets the final_submit flag and decides whether
     * local test state is cleared on success.
     */
    public static void submitTest(Context context, boolean canSubmitNow, boolean isFinalSubmit) {
        try {

            final BMPrefs prefs = new BMPrefs(context);
            final Database db = new Database(context);

            // An empty test-on value means no test is running, so nothing is sent at all.
            if (!TextUtils.isEmpty(prefs.getPrefsTestOn())) {

                final ProgressDialog pd;
                if (canSubmitNow) {
                    pd = new ProgressDialog(context);
                    pd.setMessage("Submitting test...");
                    pd.show();
                } else {
                    // Null for background submits; the callback checks for null before dismissing.
                    pd = null;
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("student_test_id", prefs.getPrefsTestOn());

                if (isFinalSubmit)
                    params.put("final_submit", "1");
                else
                    params.put("final_submit", "0");

                // The saved test JSON is keyed in Database by the paper id converted to a string.
                String json = db.getTestData(prefs.getPrefsTestPaper() + "");
                JsonParser jsonParser = new JsonParser();
                JsonObject objTest = (JsonObject) jsonParser.parse(json);

                JsonArray jsonQuestions = objTest.getAsJsonObject().get("questions").getAsJsonArray();

                // Each question with an option_e value other than "e" (any case) adds a parameter
                // "q<id>". Example: {"id":"17","option_e":"b"} sends q17=b, while option_e "E"
                // sends nothing for that question.
                for (JsonElement obj : jsonQuestions) {
                    obj = obj.getAsJsonObject();
                    if (obj.getAsJsonObject().has("option_e")) {
                        String chosenOption = obj.getAsJsonObject().get("option_e").getAsString();
                        if (!chosenOption.equalsIgnoreCase("e")) {
                            String qId = obj.getAsJsonObject().get("id").getAsString();
                            params.put("q" + qId, obj.getAsJsonObject().get("option_e").getAsString());
                        }
                    }
                }

                NetworkClientVolley.post(context, "tests/savetest", params, new NetworkClientVolley.ClientResponseHandler() {
                    @Override
                    public void onResponse(boolean isError, Object response) {

                        // Dismissed in its own try so a failure here cannot skip the result
                        // handling below.
                        try {
                            if (pd != null)
                                pd.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // On error, the submit time is recorded and the server's text is
                            // shown, then ResetSuccessActivity opens in FROM_FAIL_TEST mode on a
                            // cleared task, carrying the still-stored student_test_id.
                            if (isError) {
                                prefs.setPrefsTestSubmit(new Date().getTime());

                                Toast.makeText(context, response.toString(), Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(context, ResetSuccessActivity.class);
                                intent.putExtra("From", ResetSuccessActivity.FROM_FAIL_TEST);
                                intent.putExtra("student_test_id", prefs.getPrefsTestOn());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            } else {
                                if (isFinalSubmit) {

                                    // The paper id is still read by deleteTestData before
                                    // setPrefsTestPaper(0) resets it; reversing those two calls
                                    // would delete the data stored under id 0 instead.
                                    prefs.setPrefsTestOn("");
                                    db.deleteTestData(prefs.getPrefsTestPaper());
                                    prefs.setPrefsTestLogin(0);
                                    prefs.setPrefsTestSubmit(0);
                                    prefs.setPrefsTestPaper(0);
                                    prefs.setPrefsTestData("");
                                    prefs.setPrefsLastQuestion(0);

                                    TestActivityV2.closeService(context);

                                    // Only a foreground submit parses the server's "message" and
                                    // opens the result screen, clearing the task so the test
                                    // screens are gone.
                                    if (canSubmitNow) {
                                        JsonParser jsonParser = new JsonParser();
                                        JsonObject obj = (JsonObject) jsonParser.parse(response.toString());
                                        String message = obj.get("message").getAsString();

                                        Intent intent = new Intent(context, ResetSuccessActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("From", ResetSuccessActivity.FROM_TEST);
                                        intent.putExtra("MSG", message);
                                        context.startActivity(intent);
                                    }
                                }

                                // Runs for every successful response, so after a final submit the
                                // submit time ends as the current time rather than the 0 set
                                // above.
                                prefs.setPrefsTestSubmit(new Date().getTime());
                            }
                        } catch (Exception e) {
                            // The submit time is recorded even when handling throws; the toast
                            // appears only for foreground submits.
                            prefs.setPrefsTestSubmit(new Date().getTime());
                            e.printStackTrace();
                            if (canSubmitNow) {
                                Toast.makeText(context, "Please try again later!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the confirmation panel is showing, back only hides it; otherwise the screen closes as
     * cancelled.
     */
    @Override
    public void onBackPressed() {
        try {
            if (constraintLayout.isShown()) {
                constraintLayout.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
                setResult(RESULT_CANCELED);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_question_list_v2);
            activity = this;
            this.recyclerView = findViewById(R.id.rv_question_list);
            scoresLayout = findViewById(R.id.ll_scores);
            neetScoreText = findViewById(R.id.tv_neet_score);
            this.btn_download = findViewById(R.id.btn_download);
            this.btn_submit = findViewById(R.id.btn_submit);
            this.testLayout = findViewById(R.id.lnl_test);
            this.dpsLayout = findViewById(R.id.lnl_dps);
            this.progress = findViewById(R.id.lbl_submit_progress_msg);
            this.message = findViewById(R.id.lbl_submit_msg);
            this.btn_no = findViewById(R.id.btn_no);
            this.btn_yes = findViewById(R.id.btn_yes);
            this.constraintLayout = findViewById(R.id.cnt_bottom);
            JsonParser jsonParser = new JsonParser();
            if (getIntent().hasExtra("TestPaper")) {
                // The extra holds a JSON array string of question objects.
                testData = jsonParser.parse(getIntent().getStringExtra("TestPaper")).getAsJsonArray();
            }
            if (getIntent().hasExtra("Type")) {
                testType = getIntent().getIntExtra("Type", 0);
            }
            if (getIntent().hasExtra("dpp_id") && !TextUtils.isEmpty(getIntent().getStringExtra("dpp_id"))) {
                // The extra is itself JSON, so a quoted string such as "\"42\"" yields 42; an
                // empty extra keeps the default "".
                dpp_id = jsonParser.parse(getIntent().getStringExtra("dpp_id")).getAsString();
            }
            if (getIntent().hasExtra("download_test_id") && !TextUtils.isEmpty(getIntent().getStringExtra("download_test_id"))) {
                download_test_id = jsonParser.parse(getIntent().getStringExtra("download_test_id")).getAsString();
            }
            // The presence of this extra alone switches to live-test mode: submit shown, download
            // hidden. The adapter receives the same flag below.
            if (getIntent().hasExtra("student_test_id")) {
                student_test_id = jsonParser.parse(getIntent().getStringExtra("student_test_id")).getAsString();
                this.btn_submit.setVisibility(View.VISIBLE);
                this.btn_download.setVisibility(View.GONE);
                this.dpsLayout.setVisibility(View.GONE);
                this.testLayout.setVisibility(View.VISIBLE);

            } else {
                this.btn_submit.setVisibility(View.GONE);
                this.btn_download.setVisibility(View.VISIBLE);
                this.dpsLayout.setVisibility(View.VISIBLE);
                this.testLayout.setVisibility(View.GONE);
            }
            // Tiles are laid out five per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
            this.recyclerView.setLayoutManager(gridLayoutManager);
            QuestionAdapter adapter = new QuestionAdapter(this, testData, new QuestionAdapter.OnQuestionClickListener() {
                @Override
                public void onQuestionClick(int position) {
                    try {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("QuestionNumber", position);
                        // The tapped question's position is handed back to the caller as
                        // "QuestionNumber".
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, getIntent().hasExtra("student_test_id"));
            recyclerView.setAdapter(adapter);
            // DPS scoring skips questions whose marklater is "1". A user_answer equal to answer
            // (ignoring case) is correct; any other answer except "e" is incorrect; questions
            // without user_answer count in neither. Net is 4 per correct minus 1 per incorrect,
            // out of 4 per question. Example: 10 questions, 6 correct, 2 wrong, 2 "e" give 24 - 2
            // = 22 / 40. This path needs the TestPaper extra, since testData.size() is called on
            // it.
            if (testType == TestActivityV2.DPS_TEST) {
                scoresLayout.setVisibility(View.VISIBLE);
                int correct = 0;
                int incorrect = 0;
                JsonObject jsonObject;
                int total = testData.size();
                for (int i = 0; i < testData.size(); i++) {
                    jsonObject = testData.get(i).getAsJsonObject();
                    if ((!jsonObject.has("marklater") || !jsonObject.get("marklater").getAsString().equalsIgnoreCase("1"))) {
                        if (jsonObject.has("user_answer")) {
                            if (jsonObject.get("user_answer").getAsString().equalsIgnoreCase(jsonObject.get("answer").getAsString())) {
                                correct++;
                            } else if (!jsonObject.get("user_answer").getAsString().equalsIgnoreCase("e")) {
                                incorrect++;
                            }
                        }
                    }
                }
                int net = (correct * 4) - incorrect;
                neetScoreText.setText("MBBS Pattern Score: " + net + " / " + (total * 4));
            } else {
                scoresLayout.setVisibility(View.GONE);
            }
            findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens the confirmation panel with its message and yes/no buttons, and hides the
            // progress text.
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        constraintLayout.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        message.setVisibility(View.VISIBLE);
                        btn_yes.setVisibility(View.VISIBLE);
                        btn_no.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        constraintLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Hides both buttons and shows the progress text before submitting, so the
            // confirmation cannot be tapped twice; this is a foreground final submit.
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        constraintLayout.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.VISIBLE);
                        message.setVisibility(View.GONE);
                        btn_yes.setVisibility(View.GONE);
                        btn_no.setVisibility(View.GONE);
                        submitTest(QuestionListV2.this, true, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Uses whichever id matches testType inside getData.
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        getData(dpp_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
