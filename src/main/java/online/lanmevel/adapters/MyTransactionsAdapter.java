/*
 * Fills transaction rows from a Gson array of JSON objects, showing amount, order number,
 * description, status, gateway and a type icon. Each field is set only when its key is present, so
 * a key missing from a record leaves that view with whatever a recycled holder showed before. Any
 * exception while binding is printed, and the fields after the failing one stay as they were.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;

public class MyTransactionsAdapter extends RecyclerView.Adapter<MyTransactionsAdapter.ViewHolder> {
    private Activity activity;
    /**
     * A null array yields zero rows; each element must be a JSON object.
     */
    private JsonArray myResult;

    public MyTransactionsAdapter(Activity activity, JsonArray myResult) {
        this.activity = activity;
        this.myResult = myResult;
    }

    @Override
    public int getItemCount() {
        return myResult != null ? myResult.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            JsonObject resultObject = myResult.get(position).getAsJsonObject();
            if (resultObject.has("cost")) {
                // Prefixes the currency symbol and a space, so cost "499" is shown as the symbol
                // followed by " 499".
                holder.tv_amount.setText("\u20b9 " + resultObject.get("cost").getAsString());
            }
            if (resultObject.has("order_id")) {
                holder.tv_transaction_id.setText("#" + resultObject.get("order_id").getAsString());
            }
            if (resultObject.has("details")) {
                // Only the presence of details is checked. If transaction_date is missing, this
                // line throws and status, gateway and the icon are skipped for the row. The text
                // reads "<details> purchased on <transaction_date>".
                holder.tv_description.setText(resultObject.get("details").getAsString() + " purchased on " + resultObject.get("transaction_date").getAsString());
            }
            if (resultObject.has("status")) {
                holder.tv_status.setText(resultObject.get("status").getAsString());
            }
            if (resultObject.has("gateway")) {
                holder.tv_gateway.setText(resultObject.get("gateway").getAsString());
            }
            if (resultObject.has("type")) {
                String type = resultObject.get("type").getAsString();
                // Matched without regard to case against three known types. Any other type leaves
                // the icon unchanged.
                if(type.equalsIgnoreCase("BM Coins")){
                    holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bm_coins_icon_gradient));
                }else if(type.equalsIgnoreCase("Subscription")){
                    holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.subscription_icon_gradient));
                }else if(type.equalsIgnoreCase("Product")){
                    holder.typeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.product_icon_gradient));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_transactions, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's five text views and icon once per holder; a missing id leaves a null field,
     * and binding that field later throws and is caught.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_amount, tv_transaction_id, tv_description, tv_status, tv_gateway;
        ImageView typeIcon;

        public ViewHolder(View view) {
            super(view);
            try {
                tv_amount = view.findViewById(R.id.tv_amount);
                tv_transaction_id = view.findViewById(R.id.tv_transaction_id);
                tv_description = view.findViewById(R.id.tv_description);
                tv_status = view.findViewById(R.id.tv_status);
                tv_gateway = view.findViewById(R.id.tv_gateway);
                typeIcon = view.findViewById(R.id.iv_type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
