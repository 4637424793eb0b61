/*
 * Shows the signed-in user's tests in two lists and lets the user ask for a test to be reset.
 * onCreate sets up the drawer and both RecyclerViews, then getData posts to account/getusertests.
 * It fills a sideways list from the response's "tests" array and a vertical list from its
 * "student_tests" array. The vertical list's adapter gets this activity as its click listener, so
 * a reset tap comes back through onResetClick and opens a confirmation dialog. Only a yes there
 * leads getReset to post the request and, on success, hand over to ResetSuccessActivity and close
 * this screen.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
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

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.MyTestAdapter;
import online.lanmevel.adapters.RecycleTestAdapter;
import online.lanmevel.dialogs.ResetConfirmation;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class MyTestV2 extends BaseActivity implements MyTestAdapter.MyTestAdapterClickListner {

    private DrawerLayout drawer;
    /**
     * Vertical list of the user's own attempts, filled from "student_tests"; its taps lead to the
     * reset flow.
     */
    private RecyclerView rv_my_test;
    /**
     * Sideways row filled from the "tests" array.
     */
    private RecyclerView rv_test;

    TextView noDataView;

    /**
     * Kept in a field because the dialog's own listener callbacks dismiss it through this
     * reference; it is assigned in resetRequest before show, so it is set by the time either
     * button can fire.
     */
    ResetConfirmation resetDialog;

    /**
     * Back first closes whichever drawer is open, start side checked before end side, and only
     * with both closed falls through to the default behaviour, which leaves the screen.
     */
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
            setContentView(R.layout.activity_my_test_v2);
            setUpNavigation(MyTestV2.this);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            rv_my_test = (RecyclerView) findViewById(R.id.rv_my_test);
            rv_test = (RecyclerView) findViewById(R.id.rv_test);

            noDataView = (TextView) findViewById(R.id.tv_no_data_found);

            // The horizontal divider uses the app's recycler_divider drawable and decorates the
            // sideways test row; the vertical one keeps the default divider for the student-test
            // list.
            DividerItemDecoration dividerItemDecoration_horizontal = new DividerItemDecoration(MyTestV2.this
                    , DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration_horizontal.setDrawable(ContextCompat.getDrawable(MyTestV2.this, R.drawable.recycler_divider));

            DividerItemDecoration dividerItemDecoration_vertical = new DividerItemDecoration(MyTestV2.this
                    , DividerItemDecoration.VERTICAL);

            // Tests scroll sideways in one row; reverseLayout false keeps the first item at the
            // start.
            rv_test.setLayoutManager(new LinearLayoutManager(MyTestV2.this

                    , LinearLayoutManager.HORIZONTAL, false));
            rv_test.setHasFixedSize(false);
            rv_test.addItemDecoration(dividerItemDecoration_horizontal);

            rv_my_test.setLayoutManager(new LinearLayoutManager(MyTestV2.this

                    , LinearLayoutManager.VERTICAL, false));
            rv_my_test.setHasFixedSize(false);
            rv_my_test.addItemDecoration(dividerItemDecoration_vertical);

            // Called last so both lists and the empty-state view are already looked up when the
            // response handler uses them.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        try {
            // The dialog is shown before the request and dismissed at the top of the callback,
            // ahead of the try, so it closes on both the error and success paths and also when
            // parsing later throws.
            final ProgressDialog progressDialog = new ProgressDialog(MyTestV2.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap params = new HashMap();

            NetworkClientVolley.post(MyTestV2.this, "account/getusertests", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object object) {
                    progressDialog.dismiss();
                    try {
                        // On an error only a toast is shown. Only a response without an error
                        // is parsed.
                        if (error) {
                            Toast.makeText(MyTestV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();

                        } else {

                                // The body is read as a BaseModel whose data member must be a JSON
                                // object holding a "tests" array and a "student_tests" array; if
                                // either key is missing, the lookup gives null and the next call
                                // throws, which the catch below turns into the retry toast.
                                BaseModel baseModel = new Gson().fromJson(object.toString(), BaseModel.class);
                                JsonObject jsonObject = baseModel.data.getAsJsonObject();
                                JsonArray jsonArray4=jsonObject.get("tests").getAsJsonArray();

                                // The sideways row is filled whatever the number of student tests,
                                // so it stays populated even when the empty-state text below is
                                // shown.
                                RecycleTestAdapter recycleTestAdapter=new RecycleTestAdapter(MyTestV2.this,jsonArray4);
                                rv_test.setAdapter(recycleTestAdapter);
                                 JsonArray jsonArray1 = jsonObject.getAsJsonArray("student_tests");
                                 jsonArray1 = jsonArray1.getAsJsonArray();

                                // Passing this activity as the last argument makes it the
                                // adapter's click listener, which is how onResetClick receives a
                                // student_test_id.
                                MyTestAdapter myTestAdapter = new MyTestAdapter(MyTestV2.this,
                                        jsonArray1, false, MyTestV2.this);
                                rv_my_test.setAdapter(myTestAdapter);

                                // Example: a response with three tests and no student tests shows
                                // three items in the row and replaces the vertical list with "No
                                // Tests given yet".
                                if (jsonArray1.size() == 0) {
                                    rv_my_test.setVisibility(View.GONE);
                                    noDataView.setVisibility(View.VISIBLE);
                                    noDataView.setText("No Tests given yet");
                                } else {

                                    rv_my_test.setVisibility(View.VISIBLE);
                                    noDataView.setVisibility(View.GONE);
                                }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyTestV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called back by MyTestAdapter with the id of the chosen student test; the id is passed
     * unchanged into the confirmation flow.
     */
    @Override
    public void onResetClick(String student_test_id) {
        try {
            resetRequest(student_test_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetRequest(String student_test_id) {
        try {
            // The id travels into the dialog through newInstance and comes back as the argument of
            // yes, which is the value actually sent to the server.
            resetDialog = ResetConfirmation.newInstance(new ResetConfirmation.ResetConfirmationListener() {
                @Override
                public void no() {
                    try {
                        // A no only closes the dialog; nothing is sent.
                        resetDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void yes(String id) {
                    try {
                        resetDialog.dismiss();
                        // The dialog is closed before the request starts, so only the progress
                        // dialog is on screen while it runs.
                        getReset(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, student_test_id);

            resetDialog.show(getSupportFragmentManager(), "resetConfirmation");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the chosen id under the key student_test_id to tests/resettestrequest.
     */
    private void getReset(String student_test_id) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(MyTestV2.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("student_test_id", student_test_id);
            NetworkClientVolley.post(MyTestV2.this, "tests/resettestrequest", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object object) {
                    try {
                        progressDialog.dismiss();

                        // On an error the response object itself is parsed as JSON and its
                        // "message" shown; optString yields an empty string if the key is absent,
                        // and a body that is not JSON throws into the catch, giving the generic
                        // toast instead.
                        if (error) {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            Toast.makeText(MyTestV2.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

                        } else {
                            BaseModel baseModel = new Gson().fromJson(object.toString(), BaseModel.class);
                            // On success the user is sent to ResetSuccessActivity tagged with
                            // FROM_RESET, and finish removes this screen so back does not return
                            // to the old list.
                            Intent resetIntent = new Intent(MyTestV2.this, ResetSuccessActivity.class);
                            resetIntent.putExtra("From", ResetSuccessActivity.FROM_RESET);
                            startActivity(resetIntent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyTestV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
