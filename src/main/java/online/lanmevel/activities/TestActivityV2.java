/*
 * Shows a question paper one question per page in a ViewPager, in one of three modes picked by the
 * ARG_TYPE extra: a timed test (TEST), a practice paper (DPS_TEST) or a review of a taken test
 * (REVIEW_TEST). onCreate reads the extras, starts that mode's network fetch and wires the
 * navigation controls. Each fetch handler puts the paper's "questions" JsonArray into the shared
 * field questions and sets the pager adapter. Bookmark ids are fetched apart from the paper and
 * copied onto each question as a "bookmarked" y/n property, which the page listeners read for the
 * label. In TEST mode, setTestPage stores the paper in prefs and the Database, starts a repeating
 * alarm and a CountDown, and saveTest rewrites the stored copy as pages change. When time runs
 * out, showAlert leads to submitTest, which posts the answers and clears the stored state.
 */
package online.lanmevel.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import online.lanmevel.R;
import online.lanmevel.adapters.DPSTestPaperAdapter;
import online.lanmevel.adapters.MyPagerAdapter;
import online.lanmevel.adapters.MyPagerAdapterV2;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.Database;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;
import online.lanmevel.receiver.AlarmReceiver;

import org.json.JSONObject;

/**
 * Implements DPSTestPaperAdapter.DPSTestListener so the paper adapters can call back into
 * onAskDoubtClicked; the same instance is handed to both DPSTestPaperAdapter and MyPagerAdapterV2.
 */
public class TestActivityV2 extends AppCompatActivity implements DPSTestPaperAdapter.DPSTestListener {

    /**
     * Mode values compared with testMode; the field's default of 0 matches none of them, so a
     * launch without ARG_TYPE loads no paper.
     */
    public static final int REVIEW_TEST = 2;
    TextView timerText,
            answerLaterButton, bookmarkText, nextButton, prevButton;
    ImageView questionListMenu, leftArrow, rightArrow;
    /**
     * Intent extra keys read in onCreate; ARG_ID carries the id that each mode's fetch sends under
     * its own request key.
     */
    public static final String ARG_TYPE = "t_type";
    public static final String ARG_ID = "id";
    public static final int TEST = 1;
    /**
     * Also used as the request key in getQuestionPaper, so the extra's value is sent under the
     * same name.
     */
    public static final String PAY_USING_BM_COINS = "pay_using_bmcoins";
    public static final int DPS_TEST = 3;
    ViewPager viewPager;
    BMPrefs prefs;
    /**
     * Created once the test paper arrives; it drives the clock text and, on finish, the time-up
     * flow.
     */
    private CountDown countDown;
    /**
     * Holds the alarm set by triggerAlarmManager; closeService cancels it by rebuilding an equal
     * PendingIntent rather than through this field.
     */
    private PendingIntent pendingIntent;
    private Database db;
    /**
     * The paper shown in the pager, shared by every listener and handler. In TEST mode it is the
     * same array held inside testData, so flags set on its questions reach the copy saveTest
     * writes and submitTest reads. It stays null until a paper arrives.
     */
    JsonArray questions;
    /**
     * Set true only between onResume and onPause; CountDown.onFinish uses it to decide whether the
     * time-up dialog can be shown right away.
     */
    private boolean isActivityVisible = false;
    /**
     * Last page index read from the pager, shared between the navigation handlers and the
     * page-change listener.
     */
    private int current_page;
    /**
     * Set by CountDown.onFinish and never reset here, so every onResume after time up shows the
     * alert again until submitTest finishes the activity.
     */
    private boolean testTimeUp = false;
    int testMode = 0;
    /**
     * The full start-test response, set only by setTestPage; saveTest and submitTest read it, so
     * both need a TEST paper to have arrived.
     */
    JsonObject testData;
    /**
     * Defaults to an empty string and becomes whatever the ARG_ID extra holds, which is null when
     * that extra is missing.
     */
    String itemId = "";
    private String pay_using_bmcoins = "";
    private String test_type = "";
    /**
     * Stays empty unless a "test_id" extra is given; it is forwarded to the question list only
     * when non-empty.
     */
    private String download_test_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One try covers the whole setup, so an exception part-way through leaves every later
        // listener unregistered.
        try {
            setContentView(R.layout.activity_test);
            prefs = new BMPrefs(this);
            db = new Database(this);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            timerText = (TextView) findViewById(R.id.txt_timer);
            answerLaterButton = (TextView) findViewById(R.id.btn_ans_later);
            bookmarkText = (TextView) findViewById(R.id.tv_bookmark);
            nextButton = (TextView) findViewById(R.id.btn_next);
            prevButton = (TextView) findViewById(R.id.btn_prev);
            questionListMenu = (ImageView) findViewById(R.id.img_question_list_menu);
            leftArrow = (ImageView) findViewById(R.id.iv_left_arrow);
            rightArrow = (ImageView) findViewById(R.id.iv_right_arrow);

            // Without extras no paper is requested and the pager keeps no adapter; the navigation
            // handlers then fail on getAdapter() and swallow the exception.
            if (getIntent().getExtras() != null) {
                // The mode decides the endpoint, the adapter class and which controls show: DPS
                // hides "answer later", TEST hides the bookmark label.
                testMode = getIntent().getIntExtra(ARG_TYPE, 0);
                itemId = getIntent().getStringExtra(ARG_ID);
                // Only present keys are read, so an absent extra keeps the empty-string default
                // instead of becoming null.
                if (getIntent().getExtras().containsKey(PAY_USING_BM_COINS)) {
                    pay_using_bmcoins = getIntent().getExtras().getString(PAY_USING_BM_COINS);
                }
                if (getIntent().getExtras().containsKey("test_type")) {
                    test_type = getIntent().getExtras().getString("test_type");
                }
                if (getIntent().getExtras().containsKey("test_id")) {
                    download_test_id = getIntent().getExtras().getString("test_id");
                }
                // Both requests are asynchronous. If the paper arrives before the bookmark list,
                // setPagerAdapter marks every question from the list as it is at that moment,
                // which may be empty; the questions are marked again when the list arrives.
                if (testMode == DPS_TEST) {
                    callGetDPSBookmarkQuestionsMethod();
                    getDPSPaper(itemId);
                    answerLaterButton.setVisibility(View.INVISIBLE);
                } else if (testMode == TEST) {
                    getQuestionPaper(itemId);
                    bookmarkText.setVisibility(View.GONE);
                } else if (testMode == REVIEW_TEST) {
                    callGetDPSBookmarkQuestionsMethod();
                    getSinglePaper(itemId, test_type);
                }
            }

            // The pager starts on page 0, so the back controls start hidden; checkForButtons shows
            // them once the page moves.
            prevButton.setVisibility(View.GONE);
            leftArrow.setVisibility(View.GONE);

            questionListMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The list submits the SQLite copy, so the answers of this page go there first.
                        if (testMode == TEST) {
                            // Writes testData, which already holds this page's answers, to the
                            // database row before the list is opened.
                            saveTest(viewPager.getCurrentItem());
                        }
                        Intent questionList = new Intent(TestActivityV2.this, QuestionListV2.class);
                        // The list gets the whole paper as a JSON string, including any marklater
                        // and answer properties set so far.
                        questionList.putExtra("TestPaper", questions.toString());
                        questionList.putExtra("dpp_id", itemId);
                        questionList.putExtra("Type", testMode);
                        if (!download_test_id.equalsIgnoreCase("")) {
                            questionList.putExtra("download_test_id", download_test_id);
                        }
                        if (testMode == TEST) {
                            questionList.putExtra("student_test_id", testData.get("student_test_id").getAsString());
                        }
                        // Request code 2001 is the one onActivityResult checks to jump to the
                        // picked question.
                        startActivityForResult(questionList, 2001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        current_page = viewPager.getCurrentItem();
                        // Moves back only from page 1 or later; on page 0 the pager stays put.
                        if (current_page > 0) {
                            viewPager.setCurrentItem((current_page - 1), true);
                        }
                        // The pager's page-change listener calls checkForButtons again once the
                        // move happens, with the page it actually landed on.
                        checkForButtons(current_page - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        current_page = viewPager.getCurrentItem();
                        if (current_page > 0) {
                            viewPager.setCurrentItem((current_page - 1), true);
                        }
                        checkForButtons(current_page - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        current_page = viewPager.getCurrentItem();
                        // With 10 questions the last index is 9; pages 0 to 8 satisfy current_page
                        // <= 8 and advance, page 9 stays.
                        if (current_page <= viewPager.getAdapter().getCount() - 2) {
                            viewPager.setCurrentItem((current_page + 1), true);
                        }
                        // The index passed here is compared to -1 and count-2 inside
                        // checkForButtons; the page-change listener recomputes visibility after
                        // the move.
                        checkForButtons(current_page + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        current_page = viewPager.getCurrentItem();
                        if (current_page <= viewPager.getAdapter().getCount() - 2) {
                            viewPager.setCurrentItem((current_page + 1), true);
                        }
                        checkForButtons(current_page + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            answerLaterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int page = viewPager.getCurrentItem();

                        // "Answer later" acts only outside DPS mode. It sets the flag on the
                        // questions of the paper shown.
                        if (testMode != DPS_TEST) {
                            // The flag is stored as the string "1" on the question object, so it
                            // travels with the paper JSON to the question list and, in TEST mode,
                            // into the saved copy.
                            questions.get(page).getAsJsonObject().addProperty("marklater", "1");

                            // On the last page there is no next question, so the question list
                            // opens instead of the pager advancing.
                            if (page == viewPager.getAdapter().getCount() - 1) {
                                if (testMode == TEST) {
                                    saveTest(page);
                                }
                                Intent questionList = new Intent(TestActivityV2.this, QuestionListV2.class);
                                questionList.putExtra("TestPaper", TestActivityV2.this.questions.toString());
                                if (!download_test_id.equalsIgnoreCase("")) {
                                    questionList.putExtra("download_test_id", download_test_id);
                                }
                                if (testMode == TEST) {
                                    questionList.putExtra("student_test_id", testData.get(testMode == TEST ? "student_test_id" : "ondemand_test_id").getAsString());
                                }
                                startActivityForResult(questionList, 2001);
                            } else {
                                // On other pages it moves forward one question, which fires the
                                // page-change listener and its save.
                                viewPager.setCurrentItem(page + 1, true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            bookmarkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int page = viewPager.getCurrentItem();
                        JsonObject questionObj = questions.get(page).getAsJsonObject();
                        // The id goes to the server, which toggles that question and returns the
                        // updated bookmark list.
                        callToggleBookmarkQuestionMethod(questionObj.get("id").getAsString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    try {
                        if (testMode == TEST) {
                            saveTest(i);
                        }
                        if (testMode == DPS_TEST || testMode == REVIEW_TEST) {
                            bookmarkText.setVisibility(View.VISIBLE);
                            // Reads the "bookmarked" property set when the paper or the bookmark
                            // list arrived; a question without it throws and the exception is
                            // caught, leaving the label unchanged.
                            if (questions.get(i).getAsJsonObject().get("bookmarked").getAsString().equalsIgnoreCase("y")) {
                                bookmarkText.setText("Question Bookmarked");
                                bookmarkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_solid_white, 0, 0, 0);
                                bookmarkText.setCompoundDrawablePadding(5);
                            } else {
                                bookmarkText.setText("Bookmark Question");
                                bookmarkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_white, 0, 0, 0);
                                bookmarkText.setCompoundDrawablePadding(5);
                            }
                            answerLaterButton.setVisibility(View.VISIBLE);
                        }
                        // Passing current page minus one makes checkForButtons hide back at page 0
                        // (index -1) and forward at the last page (index count-2).
                        current_page = viewPager.getCurrentItem();
                        checkForButtons(current_page - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    try {
                        if (testMode == TEST) {
                            saveTest(i);
                        }
                        if (testMode == DPS_TEST || testMode == REVIEW_TEST) {
                            bookmarkText.setVisibility(View.VISIBLE);
                            answerLaterButton.setVisibility(View.VISIBLE);
                            if (questions.get(i).getAsJsonObject().get("bookmarked").getAsString().equalsIgnoreCase("y")) {
                                bookmarkText.setText("Question Bookmarked");
                                bookmarkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_solid_white, 0, 0, 0);
                                bookmarkText.setCompoundDrawablePadding(5);
                            } else {
                                bookmarkText.setText("Bookmark Question");
                                bookmarkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_white, 0, 0, 0);
                                bookmarkText.setCompoundDrawablePadding(5);
                            }
                        }
                        // Uses the current_page field as last set by another handler or
                        // onPageScrolled, not the i argument.
                        checkForButtons(current_page - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    try {
                        current_page = viewPager.getCurrentItem();
                        checkForButtons(current_page - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Toggles one bookmark on the server, then rebuilds bookmarkedQuestionIds from the response
     * and re-marks every question. The label flips by reading its own current text rather than
     * from the returned list.
     */
    private void callToggleBookmarkQuestionMethod(String questionId) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> data = new HashMap<>();
            data.put("question_id", questionId);
            // The request is asynchronous; the dialog shown above stays up until the handler
            // dismisses it.
            NetworkClientVolley.post(this, "questions/togglebookmark", data, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        // The response is parsed as data only when error is false. On an error,
                        // only its "message" is shown. The same convention holds in every
                        // handler in this class.
                        if (!error) {
                            BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (!jsonObject.isNull("message")) {
                                Toast.makeText(TestActivityV2.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                            JsonObject data = model.data.getAsJsonObject();
                            // The list is replaced, not cleared, so a response without
                            // "question_ids" leaves it empty and every question is then marked
                            // "n".
                            bookmarkedQuestionIds = new ArrayList<>();
                            try {
                                if (data.has("question_ids") && data.get("question_ids") != null && data.get("question_ids") instanceof JsonArray) {
                                    JsonArray question_ids = data.get("question_ids").getAsJsonArray();
                                    for (int i = 0; i < question_ids.size(); i++) {
                                        bookmarkedQuestionIds.add(question_ids.get(i).getAsInt());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // a failure while marking stops the loop but still toggles the label
                            try {
                                // Every question is re-marked, not only the toggled one, so other
                                // pages match the server's list too.
                                for (int i = 0; i < questions.size(); i++) {
                                    if (bookmarkedQuestionIds.contains(questions.get(i).getAsJsonObject().get("id").getAsInt())) {
                                        questions.get(i).getAsJsonObject().addProperty("bookmarked", "y");
                                    } else {
                                        questions.get(i).getAsJsonObject().addProperty("bookmarked", "n");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Compares the label text: "Bookmark Question" becomes "Question
                            // Bookmarked" and any other text goes back to "Bookmark Question".
                            if (bookmarkText.getText().toString().equalsIgnoreCase("Bookmark Question")) {
                                bookmarkText.setText("Question Bookmarked");
                                bookmarkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_solid_white, 0, 0, 0);
                                bookmarkText.setCompoundDrawablePadding(5);
                            } else {
                                bookmarkText.setText("Bookmark Question");
                                bookmarkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_white, 0, 0, 0);
                                bookmarkText.setCompoundDrawablePadding(5);
                            }
                        } else {
                            // On an error the questions and the label stay as they were; only the
                            // server's message, if any, is shown.
                            BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (!jsonObject.isNull("message")) {
                                Toast.makeText(TestActivityV2.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TestActivityV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Ids of bookmarked questions from the latest bookmark response; it starts empty, so a paper
     * that arrives first gets every question marked "n".
     */
    ArrayList<Integer> bookmarkedQuestionIds = new ArrayList<>();

    /**
     * Fetches the bookmark list with an empty request body and marks the questions already loaded;
     * if the paper has not arrived, only the list is kept for setPagerAdapter or
     * setPagerAdapterReview to use.
     */
    private void callGetDPSBookmarkQuestionsMethod() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> data = new HashMap<>();
            NetworkClientVolley.post(this, "questions/getbookmarkedquestions", data, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (!error) {
                            BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                            JsonObject data = model.data.getAsJsonObject();
                            bookmarkedQuestionIds = new ArrayList<>();
                            if (data.has("question_ids") && data.get("question_ids") != null && data.get("question_ids") instanceof JsonArray) {
                                JsonArray question_ids = data.get("question_ids").getAsJsonArray();
                                for (int i = 0; i < question_ids.size(); i++) {
                                    bookmarkedQuestionIds.add(question_ids.get(i).getAsInt());
                                }
                            }
                            // questions is null when this response beats the paper, which the
                            // comment in onCreate describes.
                            if (questions != null) {
                                for (int i = 0; i < questions.size(); i++) {
                                    if (bookmarkedQuestionIds.contains(questions.get(i).getAsJsonObject().get("id").getAsInt())) {
                                        questions.get(i).getAsJsonObject().addProperty("bookmarked", "y");
                                    } else {
                                        questions.get(i).getAsJsonObject().addProperty("bookmarked", "n");
                                    }
                                }
                                // The size check keeps get(currentItem) from failing on an empty
                                // paper.
                                if (questions.size() > 0) {
                                    if (questions.get(viewPager.getCurrentItem()).getAsJsonObject().get("bookmarked").getAsString().equalsIgnoreCase("y")) {
                                        bookmarkText.setText("Question Bookmarked");
                                        bookmarkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_solid_white, 0, 0, 0);
                                        bookmarkText.setCompoundDrawablePadding(5);
                                    } else {
                                        bookmarkText.setText("Bookmark Question");
                                        bookmarkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_white, 0, 0, 0);
                                        bookmarkText.setCompoundDrawablePadding(5);
                                    }
                                }
                            }
                        } else {
                            // On an error only the message is shown, with a long toast here as
                            // against the short one in the toggle handler.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (!jsonObject.isNull("message")) {
                                Toast.makeText(TestActivityV2.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TestActivityV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Sets visibility from an index one below a page number: -1 hides the back controls and
     * count-2 hides the forward ones. With 10 questions, page 0 gives -1 and page 9 gives 8; every
     * other index shows both pairs.
     */
    private void checkForButtons(int index) {
        try {
            int count = viewPager.getAdapter().getCount();
            // Only the exact value -1 hides the back pair; no other value hides it.
            if (index == -1) {
                prevButton.setVisibility(View.GONE);
                leftArrow.setVisibility(View.GONE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.VISIBLE);
            }
            // A pager without an adapter throws at getCount above, and the exception is caught
            // before any visibility changes.
            if (index == count - 2) {
                nextButton.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (testMode != TEST) {
                super.onBackPressed();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the question list opened with 2001 and ended with RESULT_OK move the
        // pager; a cancelled list leaves the page as is.
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A missing "QuestionNumber" falls back to 0, the first question; a null data
                    // intent throws and is caught.
                    int questionNumber = data.getIntExtra("QuestionNumber", 0);
                    viewPager.setCurrentItem(questionNumber);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Static so any Context can stop the alarm; it builds a PendingIntent with the same request
     * code 5505 and the same AlarmReceiver intent as triggerAlarmManager, and AlarmManager.cancel
     * removes the alarm that matches it.
     */
    public static void closeService(Context context) {
        try {
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Flag 0 returns the existing matching PendingIntent or creates one, so there is
            // always something to pass to cancel.
            PendingIntent alarmService = PendingIntent.getBroadcast(context, 5505, new Intent(context, AlarmReceiver.class), 0);
            alarm.cancel(alarmService);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Schedules AlarmReceiver to fire 10 seconds from now and then every 2 minutes, waking the
     * device (RTC_WAKEUP), until closeService cancels it.
     */
    public void triggerAlarmManager() {
        try {
            // Request code 5505 must stay equal to the one in closeService and in the
            // FLAG_NO_CREATE check of setTestPage, or those would no longer find this alarm.
            pendingIntent = PendingIntent.getBroadcast(TestActivityV2.this, 5505, new Intent(TestActivityV2.this, AlarmReceiver.class), 0);
            Calendar calendar = Calendar.getInstance();
            // Starts from the current wall-clock time and adds 10,000 ms for the first firing.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + TimeUnit.SECONDS.toMillis(10));
            AlarmManager alarmManager = (AlarmManager) getSystemService(TestActivityV2.ALARM_SERVICE);
            // The repeat interval is TimeUnit.MINUTES.toMillis(2), which is 120,000 ms.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), TimeUnit.MINUTES.toMillis(2), pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a taken test for review, sending the ARG_ID value as student_test_id with the
     * "test_type" extra; setPagerAdapterReview builds the pages.
     */
    private void getSinglePaper(String testId, String type) {
        try {
            // Hidden while the paper loads; the page-change listener shows it again in this mode
            // when a page is selected.
            answerLaterButton.setVisibility(View.INVISIBLE);
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> data = new HashMap<>();
            data.put("student_test_id", testId);
            data.put("test_type", type);
            // Runs after callGetDPSBookmarkQuestionsMethod was started, but either response may
            // come back first.
            NetworkClientVolley.post(this, "account/gettestpaper", data, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (!error) {
                            BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                            setPagerAdapterReview(model.data.getAsJsonObject());
                        } else {
                            // A server error shows the raw response and closes the activity, since
                            // there is no paper to review.
                            Toast.makeText(TestActivityV2.this, response.toString(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TestActivityV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Loads a practice paper by dpp_id; setPagerAdapter builds it with DPSTestPaperAdapter.
     */
    private void getDPSPaper(String dpsPaperID) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> data = new HashMap<>();
            data.put("dpp_id", dpsPaperID);
            NetworkClientVolley.post(this, "topics/solvedpp", data, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (!error) {
                            BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                            setPagerAdapter(model.data.getAsJsonObject());
                        } else {
                            // Unlike the other fetches, a failure here keeps the activity open
                            // with an empty pager and a generic toast.
                            Toast.makeText(TestActivityV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TestActivityV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Starts a timed test on the server; the response is the paper plus the student_test_id that
     * later saves and the final submit use.
     */
    private void getQuestionPaper(String testId) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> data = new HashMap<>();
            data.put("test_id", testId);
            // Sent even when empty, which is its value when the launch had no such extra.
            data.put(PAY_USING_BM_COINS, pay_using_bmcoins);
            NetworkClientVolley.post(this, "tests/starttest", data, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (!error) {
                            BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                            setTestPage(model.data.getAsJsonObject());
                        } else {
                            Toast.makeText(TestActivityV2.this, response.toString(), Toast.LENGTH_SHORT).show();
                            // A refused start, for example an error reply, closes the activity
                            // after showing the raw response.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TestActivityV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Builds the practice-paper pages; the timer view is reused for the title because no clock
     * runs in this mode.
     */
    private void setPagerAdapter(JsonObject object) {
        try {
            String sub = "";
            // With dps_number "4" and title "Algebra" the text is "DPS 4 - Algebra"; a missing
            // "dpp" or field throws and is caught, so no adapter is set.
            String paperTitle = "DPS " + object.get("dpp").getAsJsonObject().get("dps_number").getAsString() + " - " + object.get("dpp").getAsJsonObject().get("title").getAsString();
            if (object.get("dpp").getAsJsonObject().has("subject")) {
                sub = object.get("dpp").getAsJsonObject().get("subject").getAsString();
            }
            timerText.setText(paperTitle);
            // Replaces the shared array; the bookmark handlers and page listeners read this one
            // from now on.
            questions = object.get("questions").getAsJsonArray();
            for (int i = 0; i < questions.size(); i++) {
                // Uses whatever bookmark ids have arrived so far; if the list comes later,
                // callGetDPSBookmarkQuestionsMethod marks these questions again.
                if (bookmarkedQuestionIds.contains(questions.get(i).getAsJsonObject().get("id").getAsInt())) {
                    questions.get(i).getAsJsonObject().addProperty("bookmarked", "y");
                } else {
                    questions.get(i).getAsJsonObject().addProperty("bookmarked", "n");
                }
            }
            // The boolean argument is true here and false in setPagerAdapterReview; the last
            // argument receives onAskDoubtClicked calls.
            DPSTestPaperAdapter myPagerAdapter = new DPSTestPaperAdapter(this, questions, true, this);
            viewPager.setAdapter(myPagerAdapter);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Builds the review pages from a taken test, titled from the "test" object in REVIEW_TEST mode
     * and from "topic" otherwise.
     */
    private void setPagerAdapterReview(JsonObject object) {
        try {
            String paperTitle;
            // The title object read depends on the mode, so the response has to contain that
            // object or the exception skips the adapter.
            if (testMode == REVIEW_TEST) {
                paperTitle = object.get("test").getAsJsonObject().get("title").getAsString();
            } else {
                paperTitle = object.get("topic").getAsJsonObject().get("title").getAsString();
            }
            timerText.setText(paperTitle);
            questions = object.get("questions").getAsJsonArray();
            for (int i = 0; i < questions.size(); i++) {
                if (bookmarkedQuestionIds.contains(questions.get(i).getAsJsonObject().get("id").getAsInt())) {
                    questions.get(i).getAsJsonObject().addProperty("bookmarked", "y");
                } else {
                    questions.get(i).getAsJsonObject().addProperty("bookmarked", "n");
                }
            }
            // The same bookmark marking as setPagerAdapter applies, but pages come from
            // MyPagerAdapterV2.
            MyPagerAdapterV2 myPagerAdapter = new MyPagerAdapterV2(this, questions, false, this);
            viewPager.setAdapter(myPagerAdapter);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Sets up a timed test in this order: persist the paper, replace any running alarm, start the
     * clock, then set the adapter. An exception at any step skips the rest, so a bad "test_length"
     * leaves the pager empty.
     */
    private void setTestPage(JsonObject object) {
        try {

            // The prefs record the paper JSON, the running test id and two timestamps; submitTest
            // later resets each of them.
            prefs.setPrefsTestData(object.toString());
            prefs.setPrefsTestOn(object.get("student_test_id").getAsString());
            prefs.setPrefsTestLogin(System.currentTimeMillis());
            prefs.setPrefsTestSubmit(System.currentTimeMillis());
            testData = object;
            // Single quotes are doubled as in an SQL string literal; the returned row id is the
            // key saveTest updates and submitTest deletes.
            long _id = db.saveTestData(object.toString().replaceAll("'", "''"));
            // Stored so saveTest can read the row id back through prefs.
            prefs.setPrefsTestPaper(_id);
            prefs.setPrefsTestData(object.toString());
            prefs.setPrefsLastQuestion(0);

            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this detects
            // an alarm left from an earlier test without creating one.
            boolean isActive = (PendingIntent.getBroadcast(this, 5505, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE) != null);
            if (isActive) {
                closeService(this);
            }
            triggerAlarmManager();

            // test_length is read as whole minutes in a string; "90" becomes 90 and the next line
            // turns it into 5,400,000 ms.
            long testTimeInMinutes = Long.parseLong(object.get("test").getAsJsonObject().get("test_length").getAsString());
            // Ticks every 1,000 ms; onTick shows the remaining time and onFinish starts the
            // time-up flow.
            countDown = new CountDown(TimeUnit.MINUTES.toMillis(testTimeInMinutes), TimeUnit.SECONDS.toMillis(1));
            countDown.start();

            // This is the array inside testData, not a copy, so answers set through the adapter
            // land in the object that saveTest and submitTest serialise.
            questions = object.get("questions").getAsJsonArray();
            MyPagerAdapter myPagerAdapter = new MyPagerAdapter(this, questions, true);
            viewPager.setAdapter(myPagerAdapter);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // From here on a timer finish only sets testTimeUp, and onResume shows the alert
            // later.
            isActivityVisible = false;
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            isActivityVisible = true;
            // Covers the case where the clock ran out while the activity was hidden.
            if (testTimeUp) {
                showAlert();
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Rewrites the database row with the whole current testData and remembers index as the last
     * question; called only in TEST mode. Before the paper arrives testData is null, and the
     * exception is caught.
     */
    public void saveTest(int index) {
        try {
            // The database row id saved by setTestPage, as a string.
            String rowId = "" + prefs.getPrefsTestPaper();
            // The JSON is written whole each time, so the row always holds the latest full paper
            // rather than a diff.
            db.updateTestData(testData.toString(), rowId);
            prefs.setPrefsLastQuestion(index);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * An inner class so its callbacks can reach the activity's views and flags.
     */
    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            try {
                timerText.setText("00:00:00");
                // The flag lets onResume show the alert if the activity is hidden at this moment.
                testTimeUp = true;
                // The dialog is only shown on a visible activity; otherwise onResume shows it.
                if (isActivityVisible) {
                    showAlert();
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Each part is the remainder after the larger units: 3,725,000 ms gives 1 hour,
                // 62-60 = 2 minutes and 3,725-3,720 = 5 seconds, shown as "01:02:05".
                String timerText = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                // The local string shadows the field of the same name, so the TextView is reached
                // through TestActivityV2.this.
                TestActivityV2.this.timerText.setText(timerText);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Shows a non-cancelable "Time Up" dialog that a timer closes after 3 seconds; its dismiss
     * listener calls submitTest, the only path to submitTest in this class.
     */
    private void showAlert() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.submit_test_popup);
            // The user cannot close it early, so the submit always waits for the timer.
            dialog.setCancelable(false);
            // The footer is hidden, which leaves the dialog with no controls.
            dialog.findViewById(R.id.lnl_footer).setVisibility(View.INVISIBLE);
            final TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
            final TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
            txt1.setText("Time Up");
            txt2.setText("Your time is up, submitting test..");
            dialog.show();
            // The listener is attached after show(), but dismissal only comes from the timer
            // below, 3 seconds later.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    try {
                        submitTest();
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            });

            // A java.util.Timer runs its task on its own thread; cancelling it after the dismiss
            // ends that thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                        timer.cancel();
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            }, 3000);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Sends the final answers for the running test, read from the saved prefs id and testData, and
     * on success clears every piece of stored test state and opens TestSuccessActivity.
     */
    private void submitTest() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Submitting test...");
            progressDialog.show();

            HashMap<String, String> data = new HashMap<>();
            // The id comes from prefs, where setTestPage stored the student_test_id of this test.
            data.put("student_test_id", prefs.getPrefsTestOn());
            data.put("final_submit", "1");

            // The local array shadows the field; it is read from testData, the object saved during
            // the test.
            JsonArray questions = testData.get("questions").getAsJsonArray();
            for (JsonElement _q : questions) {
                JsonObject question = _q.getAsJsonObject();
                if (question.has("option_e")) {
                    String option = question.get("option_e").getAsString();
                    // Only questions whose option_e is present and not "e" in any letter case are
                    // sent: id 17 with "b" adds q17=b, and id 18 with "E" adds nothing.
                    if (!option.equalsIgnoreCase("e")) {
                        data.put("q" + question.get("id").getAsString(), question.get("option_e").getAsString());
                    }
                }
            }

            NetworkClientVolley.post(this, "tests/savetest", data, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean hasError, Object response) {
                    try {
                        progressDialog.dismiss();
                        // On an error only the response is shown; testTimeUp stays true, so the
                        // next onResume shows the alert and submits again.
                        if (hasError) {
                            Toast.makeText(TestActivityV2.this, response.toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            prefs.setPrefsTestOn("");
                            // The row id is read before the paper pref is reset to 0 on a later
                            // line; swapping those steps would delete row 0 instead.
                            db.deleteTestData(prefs.getPrefsTestPaper());
                            prefs.setPrefsTestLogin(0);
                            prefs.setPrefsTestSubmit(0);
                            prefs.setPrefsTestPaper(0);
                            prefs.setPrefsTestData("");
                            prefs.setPrefsLastQuestion(0);
                            // Stops the repeating alarm, since no test is running any more.
                            closeService(TestActivityV2.this);
                            Intent intent = new Intent(TestActivityV2.this, TestSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                        Toast.makeText(TestActivityV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onAskDoubtClicked(String id) {
        try {
            Intent ask_doubt = new Intent(TestActivityV2.this, AskADoubt.class);
            ask_doubt.putExtra("question_id", id);
            startActivity(ask_doubt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
