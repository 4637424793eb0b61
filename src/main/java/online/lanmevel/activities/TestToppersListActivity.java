/*
 * Shows the toppers of one test, named by the "test_id" intent extra, and lets the user download
 * that list as a file. onCreate reads test_id, parses the medal settings from BMPrefs into
 * jsonArrayMedals and then calls getData. getData posts to "tests/topperslist", turns the keyed
 * "data" object into an array and gives it, with the medals, to TestTopperListAdapter. The
 * download button posts the same test_id to "account/downloadtopperlist" and saves the base64 file
 * through CommonUtility. Both requests read test_id at the moment they are sent.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Iterator;

import online.lanmevel.R;
import online.lanmevel.adapters.TestTopperListAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestToppersListActivity extends BaseActivity {

    private BMPrefs bmPrefs;
    private RecyclerView rv_toppers_list;
    /**
     * Stays null when the settings are absent or fail to parse; it is passed to the adapter either
     * way.
     */
    private JSONArray jsonArrayMedals;
    /**
     * Replaced in onCreate by the intent extra; if the extras exist but lack the key, getString
     * returns null.
     */
    private String test_id = "";
    private DrawerLayout drawer;

    TextView noDataText;

    Button downloadButton;

    /**
     * Uses the current test_id. Like getData, it reports success and failure only from the
     * callback.
     */
    private void downloadFile() {
        try {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Downloading...");
            dialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("test_id", test_id);

            NetworkClientVolley.post(this, "account/downloadtopperlist", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        dialog.dismiss();
                        if (isError) {
                            Toast.makeText(TestToppersListActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = (JsonObject) parser.parse(response.toString());

                            // Both "filename" and "file" must be present; a missing one throws,
                            // and the catch below shows the toast.
                            CommonUtility.convertBase64ToFile(TestToppersListActivity.this, jsonObject.get("filename").getAsString(), jsonObject.get("file").getAsString(), rv_toppers_list);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(TestToppersListActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        try {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.show();

            // The same test_id selects the toppers here and the file in downloadFile.
            HashMap<String, String> params = new HashMap<>();
            params.put("test_id", test_id);

            NetworkClientVolley.post(this, "tests/topperslist", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        dialog.dismiss();
                        if (isError) {
                            Toast.makeText(TestToppersListActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();

                        } else {

                            // The server returns toppers as an object of keyed entries, not as an
                            // array. The loop copies each value into this array in the order
                            // keys() yields them. For example, {"a":{...},"b":{...}} becomes an
                            // array of 2 objects.
                            JSONArray jsonArray = new JSONArray();

                            try {
                                JSONObject jsonObject = new JSONObject(response.toString()).getJSONObject("data");
                                Iterator<?> keys = jsonObject.keys();

                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    // Each value must itself be an object; getJSONObject throws on
                                    // anything else.
                                    jsonArray.put(jsonObject.getJSONObject(key));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Both views are toggled on each branch, so the list and the no-data
                            // text are never visible together.
                            if (jsonArray.length() > 0) {
                                rv_toppers_list.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                TestTopperListAdapter adapter = new TestTopperListAdapter(TestToppersListActivity.this, jsonArray, jsonArrayMedals);
                                rv_toppers_list.setAdapter(adapter);
                            } else {
                                rv_toppers_list.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(TestToppersListActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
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


            setContentView(R.layout.activity_test_toppers_list);
            setUpNavigation(this);

            drawer = findViewById(R.id.drawer_layout);

            rv_toppers_list = findViewById(R.id.rv_toppers_list);
            noDataText = findViewById(R.id.tv_no_data_found);
            downloadButton = findViewById(R.id.btn_download);

            // The listener is set before test_id is read, but it reads the field only when
            // clicked, so it uses the value assigned below.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFile();
                }
            });

            DividerItemDecoration dividerItemDecorator = new DividerItemDecoration(TestToppersListActivity.this,
                    DividerItemDecoration.HORIZONTAL);
            dividerItemDecorator.setDrawable(ContextCompat.getDrawable(TestToppersListActivity.this, R.drawable.recycler_divider));
            DividerItemDecoration itemDecorator = new DividerItemDecoration(TestToppersListActivity.this, DividerItemDecoration.VERTICAL);
            rv_toppers_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rv_toppers_list.setHasFixedSize(false);
            rv_toppers_list.addItemDecoration(itemDecorator);

            bmPrefs = new BMPrefs(this);

            // If the intent carries no extras, getExtras() returns null. The resulting exception
            // jumps to the outer catch and skips the medal setup and getData.
            test_id = getIntent().getExtras().getString("test_id");


            // The stored settings are a JSON string whose "data" object may hold the medal
            // configuration.
            if (bmPrefs.getSettings() != null) {

                JSONObject jObj = new JSONObject(bmPrefs.getSettings());

                if (!jObj.isNull("data")) {
                    JSONObject jsonObject = jObj.getJSONObject("data");

                    // "setting.points_medals" is one literal key containing a dot; org.json does
                    // not treat it as a nested path.
                    if (!jsonObject.isNull("setting.points_medals")) {
                        try {
                            // The value is a string holding JSON. Line breaks and every backslash
                            // are removed before parsing, so escaped quotes such as \" become
                            // plain quotes.
                            jsonArrayMedals = new JSONArray(jsonObject.getString("setting.points_medals").replace("\r\n", "").replace("\\", ""));
                        } catch (JSONException e) {
                            // A parse failure leaves jsonArrayMedals null, and getData still runs.
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Runs after the medals are parsed so the adapter receives them; any earlier exception
            // skips this call.
            getData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
