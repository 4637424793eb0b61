/*
 * Shows a list of coin transactions, one JSON object per row. Each row gets a signed, colored coin
 * amount and a sentence built from status, coins, reason and date. The reason is set in a
 * semi-bold typeface between light-typeface text. Any missing or malformed field throws inside the
 * bind, and the catch leaves that row's views with whatever they last showed.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.helper.CustomTypefaceSpan;

public class BMCoinsTransactionsAdapter extends RecyclerView.Adapter<BMCoinsTransactionsAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Array of transaction objects held by reference; its size drives getItemCount and positions
     * index straight into it.
     */
    private JsonArray myResult;

    public BMCoinsTransactionsAdapter(Activity activity, JsonArray results) {
        this.activity = activity;
        myResult = results;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            JsonObject result = myResult.get(position).getAsJsonObject();

            // If "coins" is present but "usable_type" is absent, get returns null and the call
            // throws, skipping the rest of the bind.
            if (result.has("coins")) {
                // A null usable_type marks earned coins, anything else marks spent coins
                holder.tv_coins_count.setText(
                        (result.get("usable_type").isJsonNull() ? " + " : " - ")
                                + result.get("coins").getAsString());

                holder.tv_coins_count.getPaint().measureText(holder.tv_coins_count.getText().toString());

                if (result.get("usable_type").isJsonNull())
                    holder.tv_coins_count.setTextColor(activity.getResources().getColor(R.color.other_btn1));
                else
                    holder.tv_coins_count.setTextColor(activity.getResources().getColor(R.color.purple));
            }
            // Only "reason" is checked, yet status, coins and date are read unguarded too, so a
            // row lacking any of them gets no reason text.
            if (result.has("reason")) {

                String part1 = result.get("status").getAsString() + " "
                        + result.get("coins").getAsString() + " BM Coins ";
                String part2 = result.get("reason").getAsString();
                String part3 = " on " + result.get("date").getAsString();

                // The three parts sit back to back, so the span offsets follow from the part
                // lengths. For example, a 19-character part1 and 7-character part2 give light
                // 0–19, semi-bold 19–26, light 26–end.
                SpannableStringBuilder strstatus = new SpannableStringBuilder(part1 + part2 + part3);
                strstatus.setSpan(new CustomTypefaceSpan(MainActivity.tf_openSans_light), 0, part1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                strstatus.setSpan(new CustomTypefaceSpan(MainActivity.tf_openSans_semi_bold), part1.length(), part1.length() + part2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                strstatus.setSpan(new CustomTypefaceSpan(MainActivity.tf_openSans_light), part1.length() + part2.length(), strstatus.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_reason.setText(strstatus);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The row is inflated without attaching, because RecyclerView adds it to the parent
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_bm_coins_transactions, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty list instead of throwing.
        return myResult != null ? myResult.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_coins_count, tv_reason;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                tv_coins_count = itemView.findViewById(R.id.tv_coins_count);
                tv_reason = itemView.findViewById(R.id.tv_reason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
