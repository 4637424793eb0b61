/*
 * Fetches the user's wallet transactions by posting to "studentcontro/mywallet" with no parameters
 * and shows them as a vertical list, or a message when there are none. onCreate sets up the
 * navigation, the date formats and the views before it calls getData, because the response
 * callback and the adapter both read them. The callback rebuilds the shared transactions list from
 * the JSON and attaches a fresh inner adapter. That adapter reads the outer list directly and
 * formats each row's date, amount, status and id. Back presses close an open drawer before leaving
 * the screen.
 */
package online.lanmevel.contribution;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.activities.BaseActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.WalletTransactionModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletTransactionListActivity extends BaseActivity {

    /**
     * Found after setUpNavigation. If onCreate fails before this, onBackPressed throws on null and
     * only logs, so back does nothing.
     */
    private DrawerLayout drawer;

    private JSONArray encash_array = new JSONArray();
    private int bankentry = 0;
    private RecyclerView rv_my_transactions;
    private BMPrefs bmPrefs;
    private JSONArray jsonArrayMedals;
    TextView noDataTextView;
    /**
     * dateTimeFormat parses the server's "yyyy-MM-dd HH:mm:ss" timestamps and dateFormat renders
     * them as "dd/MM/yyyy". Both use the default locale and time zone.
     */
    SimpleDateFormat dateTimeFormat, dateFormat;
    /**
     * Shared state: the response callback replaces this list, and the adapter reads the field at
     * bind time instead of holding its own copy.
     */
    ArrayList<WalletTransactionModel> transactions = new ArrayList<>();

    private void getData() {

        try {

            // Shown before the request and dismissed first in the callback, on both the error and
            // success paths.
            final ProgressDialog dialog = new ProgressDialog(WalletTransactionListActivity.this);
            dialog.setMessage("Loading...");
            dialog.show();

            NetworkClientVolley.post(this, "studentcontro/mywallet", new HashMap<String, String>(), new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        dialog.dismiss();
                        if (isError) {
                            Toast.makeText(WalletTransactionListActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            // getJSONObject throws when "data" is missing. optJSONArray returns
                            // null when "transaction" is missing, and the length call below then
                            // throws. Both cases end in the catch and its "try again" toast.
                            JSONArray transactionArray = new JSONObject(response.toString()).getJSONObject("data").optJSONArray("transaction");

                            transactions = new ArrayList<>();
                            for (int i = 0; i < transactionArray.length(); i++) {
                                JSONObject obj = transactionArray.getJSONObject(i);
                                WalletTransactionModel model = new WalletTransactionModel();
                                // optInt gives 0 and optString gives "" for missing keys. The
                                // status key is read as "Status", with a capital S, and the case
                                // must match exactly.
                                model.setId(obj.optInt("id"));
                                model.setContributor_id(obj.optInt("contributor_id"));
                                model.setAmount(obj.optInt("amount"));
                                model.setCreated_at(obj.optString("created_at"));
                                model.setStatus(obj.optString("Status"));
                                transactions.add(model);
                            }
                            // An empty array shows the message instead. The list view keeps
                            // whatever adapter it had before, but it is hidden.
                            if (transactions.size() > 0) {
                                rv_my_transactions.setVisibility(View.VISIBLE);
                                noDataTextView.setVisibility(View.GONE);
                                WalletTransactionsAdapter adapter = new WalletTransactionsAdapter(WalletTransactionListActivity.this);
                                rv_my_transactions.setAdapter(adapter);

                            } else {
                                rv_my_transactions.setVisibility(View.GONE);
                                noDataTextView.setVisibility(View.VISIBLE);
                                noDataTextView.setText("You don't have any Transactions yet");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(WalletTransactionListActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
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
            // Only one drawer closes per press, the start drawer before the end drawer. The
            // activity is left only when both are closed.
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

    public class WalletTransactionsAdapter extends RecyclerView.Adapter<WalletTransactionsAdapter.ViewHolder> {

        private Activity activity;

        public WalletTransactionsAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, since the field is public to the package and could be
            // reassigned.
            return transactions != null ? transactions.size() : 0;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            try {
                WalletTransactionModel model = transactions.get(i);
                try {
                    // A created_at value that does not match the pattern, including "", makes
                    // parse throw, and the row then shows the raw string instead.
                    Date date = dateTimeFormat.parse(model.getCreated_at());
                    viewHolder.tv_date.setText(dateFormat.format(date));
                } catch (Exception e) {
                    viewHolder.tv_date.setText(model.getCreated_at());
                }

                // The amount is an int, so 250 is shown as the currency sign, a space and "250",
                // with no decimal places.
                viewHolder.tv_amount.setText("\u20B9 " + model.getAmount());
                viewHolder.tv_status.setText(model.getStatus());
                viewHolder.tv_transaction_id.setText("#" + model.getId());

                // Only "Pending", in any letter case, gets the orange background. Every other
                // value, including an empty status, gets green.
                if (model.getStatus().equalsIgnoreCase("Pending")) {
                    viewHolder.tv_status.setBackground(getResources().getDrawable(R.drawable.button_orange_gradient));
                } else {
                    viewHolder.tv_status.setBackground(getResources().getDrawable(R.drawable.button_gradient_green));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Passing the parent with attach false gives the row the parent's layout params
            // without adding it twice.
            View v = LayoutInflater.from(activity).inflate(R.layout.item_wallet_transactions, viewGroup, false);
            return new ViewHolder(v);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_date, tv_amount, tv_status, tv_transaction_id;

            public ViewHolder(View view) {
                // Each field lookup returns null if the row layout lacks that id. onBindViewHolder
                // then throws into its own catch, and that row stays unfilled.
                super(view);
                try {
                    tv_date = (TextView) view.findViewById(R.id.tv_date);
                    tv_amount = view.findViewById(R.id.tv_amount);
                    tv_status = view.findViewById(R.id.tv_status);
                    tv_transaction_id = (TextView) view.findViewById(R.id.tv_transaction_id);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_my_transactions);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);

            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            rv_my_transactions = findViewById(R.id.rv_my_transactions);
            noDataTextView = findViewById(R.id.tv_no_data_found);

            DividerItemDecoration horizontalDivider = new DividerItemDecoration(this,
                    DividerItemDecoration.HORIZONTAL);
            horizontalDivider.setDrawable(
                    ContextCompat.getDrawable(this, R.drawable.recycler_divider));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL);

            rv_my_transactions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rv_my_transactions.setHasFixedSize(false);
            // Only the vertical divider is added. It draws lines between the stacked rows.
            rv_my_transactions.addItemDecoration(dividerItemDecoration);


            bmPrefs = new BMPrefs(this);
            // Called last, after the views and date formats exist, because the response callback
            // uses them.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
