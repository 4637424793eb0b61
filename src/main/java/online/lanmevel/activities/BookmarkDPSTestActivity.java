/*
 * Pages through a topic's or a whole subject's bookmarked questions one per screen, fetching them
 * from the server in batches and letting the user toggle the shown question's bookmark. The
 * JsonArray testPaper is the shared state: each fetch appends to it, a toggle rewrites every
 * entry's "bookmarked" flag, the next request's offset is counted from it, and it is sent to the
 * question list screen, which may send back a replacement. The load_more flag, set from each
 * batch's size, and the current page decide through checkForButtons which navigation controls show
 * and whether the load-more button appears.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.BookmarkDPSTestPaperAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class BookmarkDPSTestActivity extends AppCompatActivity implements BookmarkDPSTestPaperAdapter.DPSTestListener {

    /**
     * Intent extra key for the topic id, which is sent as topic_id when not in whole-subject mode.
     */
    public static final String ARG_ID = "id";
    public static final String ARG_TYPE = "t_type";
    ViewPager viewPager;
    TextView titleText;
    TextView bookmarkButton;
    TextView prevButton, nextButton;
    ImageView questionListMenu;
    String topicId = "";
    /**
     * Questions loaded so far, in page order; entries are read as JsonObjects with an "id",
     * fetched ones get "bookmarked" set to "y", and a toggle sets it to "y" or "n".
     */
    JsonArray testPaper = new JsonArray();
    ImageView leftArrow, rightArrow;

    String subject = "";
    /**
     * Ids the server reported as bookmarked in the last toggle response; rebuilt on every
     * successful toggle and used only to re-flag testPaper.
     */
    ArrayList<Integer> bookmarkedQuestionIds = new ArrayList<>();

    public static final int BOOKMARKED_DPS_TEST = 6;
    private BookmarkDPSTestPaperAdapter bookmarkDPSTestPaperAdapter;
    /**
     * Index of the shown page as last read from the ViewPager; the navigation handlers refresh it
     * before using it.
     */
    private int current_page;
    private TextView btn_load_more;

    private String topic_name = "";
    /**
     * 1 when the last fetched batch held 50 or more questions, so another batch may exist,
     * otherwise 0; the question list screen's result can also set it.
     */
    private int load_more = 0;

    /**
     * "y" switches fetching to whole-subject mode keyed by subject; any other value fetches by
     * topicId. Read from the "all" extra and passed on to the question list.
     */
    String showAll = "n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_bookmark_dps_test);
            new BMPrefs(this);

            viewPager = findViewById(R.id.viewPager);
            titleText = findViewById(R.id.txt_timer);
            bookmarkButton = findViewById(R.id.tv_bookmark);
            nextButton = findViewById(R.id.btn_next);
            prevButton = findViewById(R.id.btn_prev);
            btn_load_more = findViewById(R.id.btn_load_more);
            btn_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBookmarkedDPSPaper(topicId);
                }
            });
            questionListMenu = findViewById(R.id.img_question_list_menu);
            leftArrow = findViewById(R.id.iv_left_arrow);
            rightArrow = findViewById(R.id.iv_right_arrow);

            // Without extras no fetch is made, so the pager has no adapter and the title stays at
            // its empty default.
            if (getIntent().getExtras() != null) {
                topicId = getIntent().getStringExtra(ARG_ID);
                topic_name = getIntent().getExtras().getString("title");
                subject = getIntent().getExtras().getString("subject");
                if (getIntent().getExtras().containsKey("all")) {
                    showAll = getIntent().getExtras().getString("all");
                }
                // The first fetch runs while testPaper is still empty, so its offset is 0.
                getBookmarkedDPSPaper(topicId);
            }
            titleText.setText(topic_name);
            // The pager starts on page 0, where there is no previous page, so the backward
            // controls start hidden.
            prevButton.setVisibility(View.GONE);
            leftArrow.setVisibility(View.GONE);

            questionListMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Sends the whole paper as a JSON string plus the paging state so the list
                        // screen can show and extend it; its answer comes back to onActivityResult
                        // under request code 2001.
                        Intent intent = new Intent(BookmarkDPSTestActivity.this, BookmarkDPSQuestionList.class);
                        intent.putExtra("TestPaper", testPaper.toString());
                        intent.putExtra("topic_id", topicId);
                        intent.putExtra("current_page", current_page);

                        intent.putExtra("subject", subject);
                        intent.putExtra("load_more", load_more);
                        intent.putExtra("all", showAll);

                        startActivityForResult(intent, 2001);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The page is read before moving, so checkForButtons gets the old index
                        // minus one; on page 0 nothing moves and checkForButtons(-1) hides the
                        // backward controls. onPageScrolled recomputes the controls from
                        // getCurrentItem() while the page animates.
                        current_page = viewPager.getCurrentItem();
                        if (current_page > 0) {
                            viewPager.setCurrentItem(current_page - 1, true);
                        }
                        checkForButtons(current_page - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same behaviour as the previous button.
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        current_page = viewPager.getCurrentItem();
                        if (current_page > 0) {
                            viewPager.setCurrentItem(current_page - 1, true);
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
                        // Moves only when a page exists after the current one: with 5 pages, index
                        // 3 moves to 4 while index 4 stays put.
                        if (current_page <= viewPager.getAdapter().getCount() - 2) {
                            viewPager.setCurrentItem(current_page + 1, true);
                        }
                        checkForButtons(current_page + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same behaviour as the next button.
            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        current_page = viewPager.getCurrentItem();
                        if (current_page <= viewPager.getAdapter().getCount() - 2) {
                            viewPager.setCurrentItem(current_page + 1, true);
                        }
                        checkForButtons(current_page + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Toggles the question under the pager's current item; its id is sent as a
                        // string, while the toggle response's ids are compared as ints.
                        int position = viewPager.getCurrentItem();
                        final JsonObject question = testPaper.get(position).getAsJsonObject();
                        callToggleBookmarkQuestionMethod(question.get("id").getAsString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled fires repeatedly during a swipe or animated move, so the
                    // bookmark label and navigation controls are recomputed from the question at
                    // position, the left page of the scroll.
                    try {

                        bookmarkButton.setVisibility(View.VISIBLE);
                        bookmarkButton.setTag(position);
                        // An entry with no "bookmarked" value throws here; the exception is caught
                        // and the label and controls keep their previous state.
                        if (testPaper.get(position).getAsJsonObject().get("bookmarked").getAsString().equalsIgnoreCase("y")) {
                            bookmarkButton.setText("Question Bookmarked");
                            bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_solid_white, 0, 0, 0);
                            bookmarkButton.setCompoundDrawablePadding(5);
                        } else {
                            bookmarkButton.setText("Bookmark Question");
                            bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_white, 0, 0, 0);
                            bookmarkButton.setCompoundDrawablePadding(5);
                        }

                        current_page = viewPager.getCurrentItem();
                        checkForButtons(current_page - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one question id to the toggle endpoint and, on success, re-derives every loaded
     * question's flag from the id list the server returns instead of flipping only the one
     * question.
     */
    private void callToggleBookmarkQuestionMethod(String qid) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(BookmarkDPSTestActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("question_id", qid);
            NetworkClientVolley.post(BookmarkDPSTestActivity.this, "questions/togglebookmark", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (error) {
                            Toast.makeText(BookmarkDPSTestActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            BaseModel result = gson.fromJson(response.toString(), BaseModel.class);

                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (!jsonObject.isNull("message")) {
                                Toast.makeText(BookmarkDPSTestActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                            // A response whose data is not an object throws here and the catch
                            // shows the retry toast, leaving the flags unchanged.
                            JsonObject data = result.data.getAsJsonObject();

                            bookmarkedQuestionIds = new ArrayList<>();
                            // Without a question_ids array the list stays empty, so the loop below
                            // marks every loaded question "n" and the next load's offset from
                            // countHeldBookmarked becomes 0.
                            if (data.has("question_ids") &&
                                    data.get("question_ids") != null &&
                                    data.get("question_ids") instanceof JsonArray) {
                                JsonArray ids = data.get("question_ids").getAsJsonArray();
                                for (int i = 0; i < ids.size(); i++) {
                                    bookmarkedQuestionIds.add(ids.get(i).getAsInt());
                                }
                            }

                            // Example: returned ids [12, 40] with loaded ids 12, 33 and 40 flag 12
                            // and 40 as "y" and 33 as "n".
                            for (int i = 0; i < testPaper.size(); i++) {
                                if (bookmarkedQuestionIds.contains(testPaper.get(i).getAsJsonObject().get("id").getAsInt())) {
                                    testPaper.get(i).getAsJsonObject().addProperty("bookmarked", "y");
                                } else {
                                    testPaper.get(i).getAsJsonObject().addProperty("bookmarked", "n");
                                }
                            }

                            // The label is flipped from its own current text, not read back from
                            // the shown question's new flag.
                            if (bookmarkButton.getText().toString().equalsIgnoreCase("Bookmark Question")) {
                                bookmarkButton.setText("Question Bookmarked");
                                bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_solid_white, 0, 0, 0);
                                bookmarkButton.setCompoundDrawablePadding(5);
                            } else {
                                bookmarkButton.setText("Bookmark Question");
                                bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_white, 0, 0, 0);
                                bookmarkButton.setCompoundDrawablePadding(5);
                            }
                            // Null until the first fetch has built an adapter.
                            if (bookmarkDPSTestPaperAdapter != null) {
                                bookmarkDPSTestPaperAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(BookmarkDPSTestActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the index one below the shown page: -1 means the first page is shown and hides the
     * backward controls, count - 2 means the last page is shown and hides the forward ones,
     * showing load-more only when load_more is 1. Example: 50 questions with page 49 shown gives i
     * = 48, so after a full batch load-more appears.
     */
    private void checkForButtons(int i) {
        try {
            int count = viewPager.getAdapter().getCount();
            if (i == -1) {
                prevButton.setVisibility(View.GONE);
                leftArrow.setVisibility(View.GONE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.VISIBLE);
            }

            if (i == count - 2) {
                nextButton.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                if (load_more == 1) {
                    btn_load_more.setVisibility(View.VISIBLE);
                } else {
                    btn_load_more.setVisibility(View.GONE);
                }
            } else {
                nextButton.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                // Load-more is offered only on the last page.
                btn_load_more.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the next batch for the topic, or for the whole subject when showAll is "y", and
     * hands the response's data object to setBookmarkedDPSPagerAdapter; a failed request only
     * hides load-more.
     */
    private void getBookmarkedDPSPaper(String topicId) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(BookmarkDPSTestActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            // The offset is the number of held questions still bookmarked, so each load asks for
            // the next batch. After one full batch of 50 with none removed, the second request
            // sends offset 50.
            params.put("offset", String.valueOf(countHeldBookmarked()));
            String url = "questions/bookmarkedtopic";
            if (showAll.equalsIgnoreCase("y")) {
                url = "questions/getbookmarkedsubject";
                // The subject endpoint takes the lowercased subject as its type instead of a topic
                // id.
                params.put("type", subject.toLowerCase());
            } else {
                params.put("topic_id", topicId);
            }
            NetworkClientVolley.post(BookmarkDPSTestActivity.this, url, params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (error) {
                            btn_load_more.setVisibility(View.GONE);
                        } else {
                            Gson gson = new Gson();
                            BaseModel result = gson.fromJson(response.toString(), BaseModel.class);
                            setBookmarkedDPSPagerAdapter(result.data.getAsJsonObject());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(BookmarkDPSTestActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts entries still held as bookmarked: those with no "bookmarked" field or any value other
     * than "n". Example: 50 loaded with 3 toggled off gives 47.
     */
    private int countHeldBookmarked() {
        int held = 0;
        for (int i = 0; i < testPaper.size(); i++) {
            JsonObject q = testPaper.get(i).getAsJsonObject();
            if (!q.has("bookmarked") || !q.get("bookmarked").getAsString().equalsIgnoreCase("n")) {
                held++;
            }
        }
        return held;
    }

    /**
     * Appends a fetched batch to testPaper and rebuilds the pager over the whole array while
     * keeping the shown page.
     */
    private void setBookmarkedDPSPagerAdapter(JsonObject data) {
        try {
            // In whole-subject mode the title comes from the response, replacing the one taken
            // from the intent.
            if (showAll.equalsIgnoreCase("y")) {
                titleText.setText(data.get("title").getAsString());
            }
            JsonArray array = data.get("questions").getAsJsonArray();
            // Every fetched question comes from a bookmarked list, so each starts flagged "y"; the
            // toggle and countHeldBookmarked both read this flag.
            for (int i = 0; i < array.size(); i++) {
                array.get(i).getAsJsonObject().addProperty("bookmarked", "y");
            }

            // 50 is the full-batch mark: 50 questions set load_more to 1, while 49 or fewer end
            // paging with 0.
            if (array.size() < 50) {
                load_more = 0;
            } else {
                load_more = 1;
            }

            testPaper.addAll(array);
            if (bookmarkDPSTestPaperAdapter != null) {
                bookmarkDPSTestPaperAdapter.notifyDataSetChanged();
            }
            // The shown page is read before setAdapter, which moves the pager back to page 0 when
            // replacing an adapter, and restored afterwards so loading more keeps the user on the
            // same question.
            int position = 0;
            try {
                position = viewPager.getCurrentItem();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bookmarkDPSTestPaperAdapter = new BookmarkDPSTestPaperAdapter(this, testPaper, true, this);
            viewPager.setAdapter(bookmarkDPSTestPaperAdapter);
            viewPager.setCurrentItem(position);

            current_page = viewPager.getCurrentItem();
            checkForButtons(current_page - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the question list screen's result: it can replace testPaper with the list that
     * screen returns, adopts its load_more value, and jumps to the chosen question.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001) {
            try {
                JsonParser parser = new JsonParser();
                // A null result Intent or a missing "reload_data" extra throws here and is caught,
                // so the load_more and page updates below are skipped as well.
                if (data.getStringExtra("reload_data").equalsIgnoreCase("y")) {
                    if (data.hasExtra("TestPaper")) {
                        testPaper = parser.parse(data.getStringExtra("TestPaper")).getAsJsonArray();
                    }
                    // The adapter is rebuilt over the existing array when no TestPaper extra came
                    // back.
                    bookmarkDPSTestPaperAdapter = new BookmarkDPSTestPaperAdapter(this, testPaper, true, this);
                    viewPager.setAdapter(bookmarkDPSTestPaperAdapter);
                }
                if (data.getExtras().getInt("load_more") == 0) {
                    btn_load_more.setVisibility(View.GONE);
                    load_more = 0;
                } else {
                    btn_load_more.setVisibility(View.VISIBLE);
                    load_more = 1;
                }
                // Falls back to the first question when no QuestionNumber is returned.
                viewPager.setCurrentItem(data.getIntExtra("QuestionNumber", 0));
                current_page = viewPager.getCurrentItem();
                checkForButtons(current_page - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback from the pager adapter's listener; opens AskADoubt for that question, carrying the
     * current subject with it.
     */
    @Override
    public void onAskDoubtClicked(String qid) {
        try {
            Intent intent = new Intent(BookmarkDPSTestActivity.this, AskADoubt.class);
            intent.putExtra("question_id", qid);
            intent.putExtra("subject", subject);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Exceptions from the default back handling are printed and swallowed.
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
