/*
 * Lists the help questions of one category, taking the category and a display title from the
 * launching intent's extras. It posts the category to "statics/gethelp", reads the reply's "data"
 * as an array, and shows it in a vertical list through HelpQuestionsAdapter, or a no-data message
 * when the array is empty. The title shown on screen is also handed to the adapter. Back presses
 * close an open drawer before reaching the default back behaviour.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.HelpQuestionsAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;

/**
 * The request needs the category extra, so onCreate must read it before getData runs.
 */
public class HelpQuestionsActivity extends BaseActivity {
    private DrawerLayout drawer;
    private RecyclerView rv_help_questions;
    TextView titleView,noDataText;
    private JSONArray jsonArrayMedals;
    private String test_id = "";
    private String category = "";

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
            setContentView(R.layout.activity_help_questions);
            setUpNavigation(HelpQuestionsActivity.this);

            //initialize drawer layout
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            // Without extras getExtras returns null and this line throws; the catch then skips the
            // rest of setup, including the data request.
            category = getIntent().getExtras().getString("category");

            titleView = (TextView) findViewById(R.id.tv_title);
            // The title extra is shown here and read back from the view when the adapter is built.
            titleView.setText(getIntent().getExtras().getString("title"));

            rv_help_questions = (RecyclerView) findViewById(R.id.rv_help_questions);
            noDataText = (TextView) findViewById(R.id.tv_no_data_found);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
            itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

            // Vertical and not reversed, so questions appear top to bottom in the order the server
            // sends them.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rv_help_questions.setLayoutManager(linearLayoutManager);
            rv_help_questions.setHasFixedSize(false);

            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a progress dialog, posts the category, and in the callback dismisses the dialog before
     * anything else, so it closes on success, error and parse failure alike.
     */
    private void getData() {
        try {
            final ProgressDialog progDialog = new ProgressDialog(HelpQuestionsActivity.this);
            progDialog.setMessage("Loading...");
            progDialog.show();

            HashMap<String, String> params = new HashMap<>();
            // Unlike the empty-category request on the category screen, the reply here is read as
            // a plain array.
            params.put("category", category);
            NetworkClientVolley.post(HelpQuestionsActivity.this, "statics/gethelp", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object responseObject) {
                    try {
                        progDialog.dismiss();
                        if (!isError) {
                            Gson gson = new Gson();
                            BaseModel baseModel = gson.fromJson(responseObject.toString(), BaseModel.class);
                            // getAsJsonArray throws if "data" is not an array; the catch shows the
                            // same retry toast as a failed request.
                            JsonArray jsonArray = baseModel.data.getAsJsonArray();

                            if (jsonArray.size() > 0) {
                                rv_help_questions.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                // The adapter receives the title as currently displayed on screen.
                                final HelpQuestionsAdapter helpAdapter = new HelpQuestionsAdapter(HelpQuestionsActivity.this, jsonArray, titleView.getText().toString());
                                rv_help_questions.setAdapter(helpAdapter);
                            } else {
                                // An empty array hides the list and shows the no-data text.
                                rv_help_questions.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(HelpQuestionsActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HelpQuestionsActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
