/*
 * Lists the user's transactions fetched from the server, or a message when there are none.
 * onCreate sets up the drawer and a vertical RecyclerView, then getData posts an empty request to
 * account/transactions. It reads the "transactions" array from the response's data object and
 * either attaches a MyTransactionsAdapter or swaps the list for the empty-state text. Errors
 * reported by the network layer and exceptions thrown while parsing both end in the same retry
 * toast.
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

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.MyTransactionsAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;

public class MyTransactionListActivity extends BaseActivity {

    private DrawerLayout drawer;
    private RecyclerView rv_my_transactions;
    private BMPrefs bmPrefs;
    private JSONArray jsonArrayMedals;
    TextView noDataView;

    /**
     * An open start drawer closes first, then an open end drawer, and only when neither is open
     * does back leave the activity.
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
            setContentView(R.layout.activity_my_transactions);
            setUpNavigation(MyTransactionListActivity.this);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            rv_my_transactions = (RecyclerView) findViewById(R.id.rv_my_transactions);

            noDataView=(TextView) findViewById(R.id.tv_no_data_found);

            DividerItemDecoration dividerItemDecoration_horizontal = new DividerItemDecoration(MyTransactionListActivity.this
                    , DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration_horizontal.setDrawable(ContextCompat.getDrawable(MyTransactionListActivity.this, R.drawable.recycler_divider));

            DividerItemDecoration dividerItemDecoration_vertical = new DividerItemDecoration(MyTransactionListActivity.this
                    , DividerItemDecoration.VERTICAL);

            // Only the vertical divider is attached; the list scrolls top to bottom with the first
            // transaction at the top.
            rv_my_transactions.setLayoutManager(new LinearLayoutManager(MyTransactionListActivity.this
                    , LinearLayoutManager.VERTICAL, false));
            rv_my_transactions.setHasFixedSize(false);
            rv_my_transactions.addItemDecoration(dividerItemDecoration_vertical);


            bmPrefs = new BMPrefs(MyTransactionListActivity.this);

            // The request is started last, once the list and empty-state view fields are assigned
            // for the response handler to use.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getData() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(MyTransactionListActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap params = new HashMap();

            NetworkClientVolley.post(MyTransactionListActivity.this, "account/transactions", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object object) {
                    try {
                        // Dismissed before anything else so the spinner closes on every path,
                        // including parse failures caught below.
                        progressDialog.dismiss();

                        // On an error only a toast is shown.
                        if (error) {
                            Toast.makeText(MyTransactionListActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();

                        } else {

                            // The response must carry a data object with a "transactions" array; a
                            // missing key makes get return null and the following call throw,
                            // which lands in the catch and shows the retry toast.
                            BaseModel baseModel = new Gson().fromJson(object.toString(), BaseModel.class);
                            JsonObject jsonObject = baseModel.data.getAsJsonObject();

                            JsonArray transaction = jsonObject.get("transactions").getAsJsonArray();
                            // The adapter is only created when there is at least one entry; with
                            // zero entries no adapter is set and the list is hidden. Example: an
                            // empty array hides rv_my_transactions and shows "You don't have any
                            // Transactions yet".
                            if (transaction.size() > 0) {
                                rv_my_transactions.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                MyTransactionsAdapter myTransactionsAdapter = new MyTransactionsAdapter(MyTransactionListActivity.this, transaction);
                                rv_my_transactions.setAdapter(myTransactionsAdapter);
                            } else {
                                rv_my_transactions.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                noDataView.setText("You don't have any Transactions yet");
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyTransactionListActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
