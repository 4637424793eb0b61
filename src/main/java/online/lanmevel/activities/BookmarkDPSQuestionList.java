/*
 * Shows the caller's loaded questions as a tappable grid, grows that list on demand and hands the
 * outcome back as an activity result. onCreate reads the paper and paging state from the intent
 * and binds the grid. The load-more button drives getMoreQuestions, which appends a batch to
 * testData and marks reloadData. Every exit (a grid tap, the close icon or back) goes through
 * returnResult, which packs that shared state into the result and finishes.
 */
package online.lanmevel.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.BookmarkDPSQuestionAdapter;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

/**
 * Question grid for BookmarkDPSTestActivity (request 2001). It gets the loaded questions as
 * "TestPaper" and can fetch the next batch itself, the same way the caller does. The result always
 * carries "reload_data" ("y" once more questions were loaded here, then with the grown
 * "TestPaper"), "load_more" and "QuestionNumber" (the tapped question, or the caller's page when
 * closed without a tap).
 */
public class BookmarkDPSQuestionList extends AppCompatActivity implements BookmarkDPSQuestionAdapter.OnQuestionClickListener {

    private RecyclerView recyclerView;
    private TextView btn_load_more;
    private BookmarkDPSQuestionAdapter adapter;
    /**
     * The paper shown in the grid. It starts empty, is replaced from the "TestPaper" extra and is
     * afterwards only appended to.
     */
    private JsonArray testData = new JsonArray();
    private String topicId = "";
    private String subject = "";
    /**
     * Compared case-insensitively with "y" to choose the subject-wide endpoint over the topic one.
     */
    private String showAll = "n";
    /**
     * Returned as QuestionNumber when the screen closes without a tap; it is 0 if the caller sent
     * none.
     */
    private int current_page = 0;
    /**
     * Set to 1 while more batches may exist. It shows the load-more button and is passed back so
     * the caller knows too.
     */
    private int load_more = 0;
    /**
     * Flips to "y" after the first successful fetch here and never goes back, so every later exit
     * also returns TestPaper.
     */
    private String reloadData = "n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_bookmark_dps_question_list);
            recyclerView = findViewById(R.id.rv_question_list);
            btn_load_more = findViewById(R.id.btn_load_more);

            // Without extras every field keeps its default: an empty grid, no load-more button and
            // page 0.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("TestPaper")) {
                    testData = new JsonParser().parse(getIntent().getStringExtra("TestPaper")).getAsJsonArray();
                }
                topicId = getIntent().getStringExtra("topic_id");
                subject = getIntent().getStringExtra("subject");
                current_page = getIntent().getIntExtra("current_page", 0);
                load_more = getIntent().getIntExtra("load_more", 0);
                if (getIntent().hasExtra("all")) {
                    showAll = getIntent().getStringExtra("all");
                }
            }

            // Five questions per row, as in the test question grid.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            adapter = new BookmarkDPSQuestionAdapter(this, testData, this);
            recyclerView.setAdapter(adapter);
            // At open time only the caller knows whether more exists; getMoreQuestions updates the
            // flag afterwards.
            btn_load_more.setVisibility(load_more == 1 ? View.VISIBLE : View.GONE);

            btn_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMoreQuestions();
                }
            });
            findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        returnResult(current_page);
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
     * Asks for the next batch from the same endpoint and offset BookmarkDPSTestActivity uses, and
     * appends it flagged "bookmarked" = "y" as the caller flags its batches.
     */
    private void getMoreQuestions() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            // The offset is the count already held. With 50 questions loaded, the server is asked
            // for those from position 50 on.
            params.put("offset", String.valueOf(testData.size()));
            String url = "questions/bookmarkedtopic";
            if (showAll.equalsIgnoreCase("y")) {
                url = "questions/getbookmarkedsubject";
                params.put("type", subject.toLowerCase());
            } else {
                params.put("topic_id", topicId);
            }
            NetworkClientVolley.post(this, url, params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        // On failure nothing changes: load_more and the button stay as they were,
                        // so the user can tap again.
                        if (error) {
                            Toast.makeText(BookmarkDPSQuestionList.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel result = new Gson().fromJson(response.toString(), BaseModel.class);
                            JsonObject data = result.data.getAsJsonObject();
                            JsonArray array = data.get("questions").getAsJsonArray();
                            for (int i = 0; i < array.size(); i++) {
                                // Questions are flagged before they are appended, so the returned
                                // paper carries the flag on every new item.
                                array.get(i).getAsJsonObject().addProperty("bookmarked", "y");
                            }
                            // A batch of fewer than 50 means nothing is left to fetch.
                            load_more = array.size() < 50 ? 0 : 1;
                            btn_load_more.setVisibility(load_more == 1 ? View.VISIBLE : View.GONE);
                            testData.addAll(array);
                            // The caller must rebuild its pager from the grown paper.
                            reloadData = "y";
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(BookmarkDPSQuestionList.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the result that every exit shares, then finishes. questionNumber is the tapped grid
     * position or current_page. TestPaper goes back only after a fetch here; otherwise the caller
     * keeps its own paper and nothing is re-serialized.
     */
    private void returnResult(int questionNumber) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("reload_data", reloadData);
        if (reloadData.equalsIgnoreCase("y")) {
            returnIntent.putExtra("TestPaper", testData.toString());
        }
        returnIntent.putExtra("load_more", load_more);
        returnIntent.putExtra("QuestionNumber", questionNumber);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onQuestionClick(int position) {
        try {
            returnResult(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The caller reads "reload_data" from every result, so back also returns one.
            returnResult(current_page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
