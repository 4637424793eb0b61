/*
 * Shows the user's coin balance, its validity date and a list of coin transactions, fetched from
 * account/bmcointransactions once when the screen is created. getData fills the balance and
 * validity views, then either binds the transactions to a BMCoinsTransactionsAdapter or shows an
 * empty-list message. The buy button opens the purchase screen only when BMPrefs marks the user's
 * details as verified, and otherwise opens the compulsory details form. Back presses close an open
 * drawer before leaving.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.BMCoinsTransactionsAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

public class BMCoinsTransactionListActivity extends BaseActivity {


    private DrawerLayout drawer;


    private RecyclerView rv_bm_coins_transactions;
    private BMPrefs bmPrefs;
    TextView noDataView;
    TextView coinsCountView;
    Button buyCoinsButton;
    TextView validityView;

    /**
     * Posts with no parameters; a failed request and any parsing failure both end in the same
     * retry toast.
     */
    private void getData() {
        try {

            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();


            NetworkClientVolley.post(this, "account/bmcointransactions", params, new NetworkClientVolley.ClientResponseHandler() {

                @Override
                public void onResponse(boolean error, Object responseObject) {
                    try {
                        // Dismissed before anything else, so the progress dialog closes whatever
                        // the outcome.
                        progressDialog.dismiss();
                        if (error) {
                            Toast.makeText(BMCoinsTransactionListActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The response is read through BaseModel, whose data element must be a
                            // JSON object holding transactions, coin_count and valid_thru; a
                            // missing key throws and lands in the catch below.
                            BaseModel baseModel = new Gson().fromJson(responseObject.toString(), BaseModel.class);


                            JsonObject jsonObject = baseModel.data.getAsJsonObject();
                            JsonArray array = jsonObject.get("transactions").getAsJsonArray();
                            // A coin_count of 25 shows as 25 followed by the coins label;
                            // valid_thru is shown as the server sends it, without date parsing.
                            coinsCountView.setText(jsonObject.get("coin_count").getAsInt() + " BM Coins");
                            validityView.setText("Valid till " + jsonObject.get("valid_thru").getAsString());


                            // A non-empty array shows the list and hides the message; each
                            // response builds a new adapter instead of updating the old one.
                            if (array.size() > 0) {
                                rv_bm_coins_transactions.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                BMCoinsTransactionsAdapter transactionsAdapter = new BMCoinsTransactionsAdapter(BMCoinsTransactionListActivity.this, array);

                                rv_bm_coins_transactions.setAdapter(transactionsAdapter);
                            } else {
                                noDataView.setText("BM Coins Transactions List Empty");
                                rv_bm_coins_transactions.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(BMCoinsTransactionListActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the start drawer, then the end drawer, before using normal back navigation.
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
            setContentView(R.layout.activity_bm_coins_transactions);
            setUpNavigation(this);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            coinsCountView = findViewById(R.id.tv_coins_count);
            buyCoinsButton = findViewById(R.id.btn_buy_coins);
            validityView = findViewById(R.id.tv_validity);

            bmPrefs = new BMPrefs(this);
            buyCoinsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Unverified users are sent to the details form, so the purchase screen
                        // opens only after verification.
                        if (bmPrefs.getDetailsVerifiedFlag()) {

                            startActivity(new Intent(BMCoinsTransactionListActivity.this, BuyBMCoinsOnWebsite.class));

                        } else {
                            Intent details_form = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);

                            startActivity(details_form);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            rv_bm_coins_transactions = findViewById(R.id.rv_bm_coins_transactions);
            noDataView = findViewById(R.id.tv_no_data_found);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));

            // Uses the default divider drawable in vertical orientation, matching the vertical
            // layout manager below.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

            rv_bm_coins_transactions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // setHasFixedSize(false) lets the list re-measure itself as its content changes.
            rv_bm_coins_transactions.setHasFixedSize(false);
            rv_bm_coins_transactions.addItemDecoration(dividerItemDecoration);

            // Called last, after every view the callback writes to has been found.
            getData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
