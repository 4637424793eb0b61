/*
 * Lists test papers from "tests/getalltestpapers" in a vertical list and downloads the one the
 * user picks. The activity is the adapter's TestPaperListener. onDownloadFileClick takes the
 * item's "id" and hands it to downloadFile. downloadFile posts it to
 * "account/downloadopentestpaper" and passes the returned "filename" and base64 "file" to
 * CommonUtility.convertBase64ToFile, along with the list view. Each request shows a progress
 * dialog that its callback dismisses before doing anything else.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.TestPaperAdapter;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

public class TestPapersActivity extends BaseActivity implements TestPaperAdapter.TestPaperListener {

    private RecyclerView rv_test_papers;
    private DrawerLayout drawer;

    TextView noDataText;

    /**
     * Sends testId as "test_id". Success and failure are both reported from the callback, never
     * from this method.
     */
    private void downloadFile(String testId) {
        try {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Downloading...");
            dialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("test_id", testId);

            NetworkClientVolley.post(this, "account/downloadopentestpaper", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        dialog.dismiss();
                        if (isError) {
                            Toast.makeText(TestPapersActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            JsonParser parser = new JsonParser();
                            // The cast requires the reply to be a JSON object; any other JSON type
                            // throws a ClassCastException, which the catch turns into the retry
                            // toast.
                            JsonObject jsonObject = (JsonObject) parser.parse(response.toString());

                            // Both "filename" and "file" are required. A missing key gives null,
                            // getAsString then throws, and the toast is shown.
                            CommonUtility.convertBase64ToFile(TestPapersActivity.this, jsonObject.get("filename").getAsString(), jsonObject.get("file").getAsString(), rv_test_papers);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(TestPapersActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches every test paper with no parameters and fills the list, or shows the empty-state
     * text.
     */
    private void getData() {
        try {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.show();

            HashMap<String, String> params = new HashMap<>();

            NetworkClientVolley.post(this, "tests/getalltestpapers", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        dialog.dismiss();
                        if (isError) {
                            Toast.makeText(TestPapersActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                            // The reply's data must be an array; Gson throws if it is not, which
                            // ends in the toast.
                            JsonArray jsonArray = baseModel.data.getAsJsonArray();

                            // Both views are toggled on each branch, so the list and the
                            // empty-state text are never shown together.
                            if (jsonArray.size() > 0) {
                                rv_test_papers.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                // Passing this activity as the listener routes download taps to
                                // onDownloadFileClick.
                                TestPaperAdapter testPaperAdapter = new TestPaperAdapter(TestPapersActivity.this, jsonArray, TestPapersActivity.this);
                                rv_test_papers.setAdapter(testPaperAdapter);
                            } else {
                                rv_test_papers.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Test Papers Available.");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(TestPapersActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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


            setContentView(R.layout.activity_test_papers);
            setUpNavigation(this);

            drawer = findViewById(R.id.drawer_layout);

            rv_test_papers = findViewById(R.id.rv_test_papers);
            noDataText = findViewById(R.id.tv_no_data_found);
            DividerItemDecoration dividerItemDecorator = new DividerItemDecoration(TestPapersActivity.this,
                    DividerItemDecoration.HORIZONTAL);
            dividerItemDecorator.setDrawable(ContextCompat.getDrawable(TestPapersActivity.this, R.drawable.recycler_divider));
            DividerItemDecoration itemDecorator = new DividerItemDecoration(TestPapersActivity.this, DividerItemDecoration.VERTICAL);
            // Vertical list with the default vertical divider attached on the next lines.
            rv_test_papers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rv_test_papers.setHasFixedSize(false);
            rv_test_papers.addItemDecoration(itemDecorator);

            // Called after all views are bound, because the callback uses rv_test_papers and
            // noDataText.
            getData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadFileClick(JsonObject item) {
        try {
            downloadFile(item.get("id").getAsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
