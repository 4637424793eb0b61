/*
 * Shows the contributor's points wallet. It fetches a summary, displays the statements and start
 * and end points, animates a progress bar, and enables the encash button only when the server
 * allows it. getData runs once from onCreate against "mywallet". callEncashAmountMethod posts a
 * chosen amount to "encash_points" and redraws the screen from a response parsed the same way.
 * allowed_encash and encash_array are written by both response handlers and read elsewhere:
 * showEncashDialog builds its amount choices from encash_array, and onClick opens that dialog only
 * when allowed_encash is 1, otherwise it starts BankDetailsActivity. loadingDialog holds the first
 * load's progress dialog so onDestroy can close it.
 */
package online.lanmevel.contribution;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.moos.library.HorizontalProgressView;

import java.util.ArrayList;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.activities.BaseActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.WalletTransactionModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContributorWalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Encash trigger. Each response enables it at full opacity or disables it at half opacity
     * depending on allowed_encash.
     */
    TextView encashButton;

    /**
     * Progress bar. It is reconfigured and animated from 0 up to the server's "process_fill" value
     * after every successful response.
     */
    HorizontalProgressView progressView;

    // Data
    private BMPrefs bmPrefs;

    /**
     * Static list of earning rules, rendered once in onCreate through Html.fromHtml into tv_steps.
     * Changing this text changes only what is displayed, not any point handling in this class.
     */
    String howToEarnHtml = "<h4 style=\"box-sizing: border-box; margin-top: 0px; margin-bottom: 10px; font-family: Poppins, sans-serif; font-weight: 500; line-height: 30px; color: #1c2045; font-size: 16px; letter-spacing: 1px;\">How to earn points:</h4>\n" +
            "\n" +
            "<ul class=\"mx-4\" style=\"box-sizing: border-box; padding: 0px; color: #4f4e4e; font-family: Poppins, sans-serif; letter-spacing: 1px; margin: 0px 1.5rem !important 0px 1.5rem !important;\">\n" +
            "<li style=\"box-sizing: border-box;\">Create a new video and share it with contact@mail.example</li>\n" +
            "<li style=\"box-sizing: border-box;\">On video approval 100 Point awarded to the creator (=Worth Rs. 100)</li>\n" +
            "<li style=\"box-sizing: border-box;\">Once the Video received 500 likes - The creator will get another 100 points</li>\n" +
            "<li style=\"box-sizing: border-box;\">Once the Video received 1000 views - The creator will get another 100 points</li>\n" +
            "<li style=\"box-sizing: border-box;\">The payment will be released - Once the creator accumulated 1000 Points</li>\n" +
            "<li style=\"box-sizing: border-box;\">The payment will be credited directly the creators bank account by NEFT or IMPS</li>\n" +
            "</ul>";

    // Additional Variables
    private int allowed_encash = 0;
    /**
     * Starts empty and is replaced only when a response has allowed_encash equal to 1. If a later
     * response disallows encashing, the earlier list is kept.
     */
    private JSONArray encash_array = new JSONArray();
    /**
     * Overwritten from "bankentry" by each response; optInt gives 0 when the key is missing.
     */
    private int bankentry = 0;
    /**
     * Tracks only the progress dialog created by getData; the encash request keeps its dialog in a
     * local variable.
     */
    private ProgressDialog loadingDialog;

    /**
     * A new list is built on each response, so transactions are replaced rather than appended
     * across refreshes.
     */
    ArrayList<WalletTransactionModel> transactions = new ArrayList<>();

    private void callEncashAmountMethod(String amount) {
        // Sends the chosen amount string as "encash_points". The response is read with the same
        // "data" layout as getData, so the labels, encash state and progress bar show the wallet
        // as it stands after the encash.
        try {
            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("Loading...");
            loading.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("encash_points", amount);
            NetworkClientVolley.post(ContributorWalletActivity.this, "studentcontro/encash_points", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        loading.dismiss();
                        if (error) {
                            Toast.makeText(ContributorWalletActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject responseObject = new JSONObject(response.toString());
                            // getJSONObject throws if "data" is missing or not an object; the
                            // catch below turns that into the retry toast.
                            JSONObject data = responseObject.getJSONObject("data");
                            int start_point = data.optInt("start_point");
                            int endpoint = data.optInt("endpoint");
                            int current_point = data.optInt("current_point");
                            int process_filled = data.optInt("process_fill");
                            int points_left = data.optInt("points_left");
                            allowed_encash = data.optInt("allowed_encash");
                            bankentry = data.optInt("bankentry");
                            JSONArray transactionArray = data.optJSONArray("transaction");
                            transactions = new ArrayList<>();
                            for (int i = 0; i < transactionArray.length(); i++) {
                                JSONObject object = transactionArray.getJSONObject(i);
                                WalletTransactionModel model = new WalletTransactionModel();
                                model.setId(object.optInt("id"));
                                model.setContributor_id(object.optInt("contributor_id"));
                                model.setAmount(object.optInt("amount"));
                                model.setCreated_at(object.optString("created_at"));
                                // JSON keys are case-sensitive, so this reads "Status" with a
                                // capital S, unlike the lowercase keys above.
                                model.setStatus(object.optString("Status"));
                                transactions.add(model);
                            }
                            String remaining_statement = data.optString("remaining_statement");
                            String total_earned_statement = data.optString("total_earned_statement");
                            TextView message = findViewById(R.id.tv_message);
                            message.setText(remaining_statement);
                            TextView totalEarnedStatement = findViewById(R.id.tv_total_earned_statement);
                            totalEarnedStatement.setText(total_earned_statement);
                            // The click listener is set again on every response and opens the full
                            // transaction list screen.
                            totalEarnedStatement.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ContributorWalletActivity.this, WalletTransactionListActivity.class);
                                    startActivity(intent);
                                }
                            });
                            TextView start = findViewById(R.id.tv_start_point);
                            start.setText(String.valueOf(start_point));
                            TextView end = findViewById(R.id.tv_end_point);
                            end.setText(String.valueOf(endpoint));
                            // Only the exact value 1 enables encashing. A missing key gives 0 from
                            // optInt and disables the button. getJSONArray throws if the allowed
                            // case has no "encash_points" array.
                            if (allowed_encash == 1) {
                                encash_array = data.getJSONArray("encash_points");
                                encashButton.setEnabled(true);
                                encashButton.setAlpha(1);
                                encashButton.setClickable(true);
                            } else {
                                encashButton.setEnabled(false);
                                encashButton.setAlpha(0.5f);
                                encashButton.setClickable(false);
                            }
                            progressView.setStartProgress(0);
                            // The server's "process_fill" value is passed through unchanged as the
                            // animation's end value.
                            progressView.setEndProgress(process_filled);
                            progressView.setStartColor(Color.parseColor("#FF8F5D"));
                            progressView.setEndColor(Color.parseColor("#F54EA2"));
                            progressView.setTrackWidth(20);
                            // Each refresh replays a two-second animation starting from 0.
                            progressView.setProgressDuration(2000);
                            progressView.setTrackEnabled(true);
                            progressView.setProgressCornerRadius(20);
                            progressView.setProgressTextPaddingBottom(10);
                            progressView.startProgressAnimation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ContributorWalletActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        // Loads the wallet summary for the first display. Its parsing and UI updates match
        // callEncashAmountMethod line for line, so a change to the response format has to be made
        // in both places.
        try {
            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("Loading...");
            loading.show();
            // Kept in a field so onDestroy can dismiss it if the activity closes before the
            // response arrives.
            loadingDialog = loading;
            HashMap<String, String> params = new HashMap<>();
            // No parameters are sent with the wallet request.
            NetworkClientVolley.post(ContributorWalletActivity.this, "studentcontro/mywallet", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        loading.dismiss();
                        if (error) {
                            Toast.makeText(ContributorWalletActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject responseObject = new JSONObject(response.toString());
                            JSONObject data = responseObject.getJSONObject("data");
                            int start_point = data.optInt("start_point");
                            int endpoint = data.optInt("endpoint");
                            int current_point = data.optInt("current_point");
                            int process_filled = data.optInt("process_fill");
                            int points_left = data.optInt("points_left");
                            allowed_encash = data.optInt("allowed_encash");
                            bankentry = data.optInt("bankentry");
                            JSONArray transactionArray = data.optJSONArray("transaction");
                            transactions = new ArrayList<>();
                            for (int i = 0; i < transactionArray.length(); i++) {
                                JSONObject object = transactionArray.getJSONObject(i);
                                WalletTransactionModel model = new WalletTransactionModel();
                                model.setId(object.optInt("id"));
                                model.setContributor_id(object.optInt("contributor_id"));
                                model.setAmount(object.optInt("amount"));
                                model.setCreated_at(object.optString("created_at"));
                                model.setStatus(object.optString("Status"));
                                transactions.add(model);
                            }
                            String remaining_statement = data.optString("remaining_statement");
                            String total_earned_statement = data.optString("total_earned_statement");
                            TextView message = findViewById(R.id.tv_message);
                            message.setText(remaining_statement);
                            TextView totalEarnedStatement = findViewById(R.id.tv_total_earned_statement);
                            totalEarnedStatement.setText(total_earned_statement);
                            totalEarnedStatement.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ContributorWalletActivity.this, WalletTransactionListActivity.class);
                                    startActivity(intent);
                                }
                            });
                            TextView start = findViewById(R.id.tv_start_point);
                            start.setText(String.valueOf(start_point));
                            TextView end = findViewById(R.id.tv_end_point);
                            end.setText(String.valueOf(endpoint));
                            if (allowed_encash == 1) {
                                encash_array = data.getJSONArray("encash_points");
                                encashButton.setEnabled(true);
                                encashButton.setAlpha(1);
                                encashButton.setClickable(true);
                            } else {
                                encashButton.setEnabled(false);
                                encashButton.setAlpha(0.5f);
                                encashButton.setClickable(false);
                            }
                            progressView.setStartProgress(0);
                            progressView.setEndProgress(process_filled);
                            progressView.setStartColor(Color.parseColor("#FF8F5D"));
                            progressView.setEndColor(Color.parseColor("#F54EA2"));
                            progressView.setTrackWidth(20);
                            progressView.setProgressDuration(2000);
                            progressView.setTrackEnabled(true);
                            progressView.setProgressCornerRadius(20);
                            progressView.setProgressTextPaddingBottom(10);
                            progressView.startProgressAnimation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ContributorWalletActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEncashDialog() {
        // Builds a custom dialog whose spinner lists the encash_array values in server order.
        // Tapping encash closes the dialog and posts the selected text as the amount.
        try {
            final Dialog dialog = new Dialog(ContributorWalletActivity.this);
            dialog.setContentView(R.layout.dialog_encash_points);
            // The dialog is widened to the screen width, with its height fitted to the layout
            // content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ArrayList<String> data = new ArrayList<>();
            for (int i = 0; i < encash_array.length(); i++) {
                String value = encash_array.getString(i);
                data.add(value);
            }
            final Spinner amountSpinner = dialog.findViewById(R.id.spinnerAmount);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ContributorWalletActivity.this, android.R.layout.simple_spinner_dropdown_item, data);
            amountSpinner.setAdapter(dataAdapter);
            TextView encash = dialog.findViewById(R.id.tv_encash);
            encash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The selected item's display text is sent as the amount exactly as the server
                    // supplied it, with no conversion.
                    callEncashAmountMethod(amountSpinner.getSelectedItem().toString());
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A progress dialog still showing when the activity is destroyed would leak its window, so
        // it is dismissed before super.onDestroy.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Back navigation is left to the default behaviour; any exception it throws is only
            // logged.
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == encashButton) {
                // The choice depends on the last response. When allowed_encash is not 1, including
                // before any response has arrived, the tap opens BankDetailsActivity instead of
                // the dialog.
                if (allowed_encash == 1) showEncashDialog();
                else {
                    Intent intent = new Intent(this, BankDetailsActivity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the try so base setup happens even if view binding below
        // fails.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_contributor_wallet);
            setUpNavigation(this);

            bmPrefs = new BMPrefs(ContributorWalletActivity.this);

            encashButton = findViewById(R.id.tv_encash);

            // The button's taps go to this activity's onClick, which checks allowed_encash before
            // acting.
            encashButton.setOnClickListener(this);

            progressView = findViewById(R.id.progressView_horizontal);

            TextView steps = findViewById(R.id.tv_steps);
            // The earning rules are static, so the HTML is parsed once here rather than on each
            // refresh.
            steps.setText(Html.fromHtml(howToEarnHtml));

            // The fetch starts only after encashButton and progressView are bound, because its
            // callback updates both.
            getData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
