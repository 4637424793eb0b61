/*
 * Lists help categories, given as a JsonArray of string keys, turning each known key into a
 * display title and icon. Keys are matched ignoring case, and an unknown key is shown as is with
 * no icon. Tapping a row opens HelpQuestionsActivity with the raw key and the title currently
 * shown.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import online.lanmevel.R;
import online.lanmevel.activities.HelpQuestionsActivity;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Holds plain strings, one category key per row; a null array gives an empty list.
     */
    private JsonArray myResult;

    public HelpAdapter(Activity activity, JsonArray myResult) {
        this.activity = activity;
        this.myResult = myResult;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        return new ViewHolder(inflater.inflate(R.layout.item_help, parent, false));
    }

    @Override
    public int getItemCount() {
        if (myResult != null)
            return myResult.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // getAsString throws for an element that is not a primitive, such as an object, and
            // the catch then leaves the row's views and click handler as they were.
            final String category = myResult.get(position).getAsString();

            // Each key is compared without case, so Subscription and subscription map to the same
            // title; for example topics-videos shows Topics & Videos with its own icon.
            if (category.equalsIgnoreCase("login-signup")) {
                holder.tv_name.setText("Login & Signup");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_login_signup);
            } else if (category.equalsIgnoreCase("subscription")) {
                holder.tv_name.setText("Subscription");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_subscription);
            } else if (category.equalsIgnoreCase("topics-videos")) {
                holder.tv_name.setText("Topics & Videos");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_topic_videos);
            } else if (category.equalsIgnoreCase("downloads-dps")) {
                holder.tv_name.setText("Downloads & DPS");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_downloads);
            } else if (category.equalsIgnoreCase("test-platform")) {
                holder.tv_name.setText("Testing Platform");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_testing_platform);
            } else if (category.equalsIgnoreCase("my-account")) {
                holder.tv_name.setText("My Account");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_my_account);
            } else if (category.equalsIgnoreCase("lanmevel-prime")) {
                holder.tv_name.setText("Medapp Prime");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_prime);
            } else if (category.equalsIgnoreCase("ondemand-tests")) {
                holder.tv_name.setText("On Demand Tests");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_on_demand_test);
            } else if (category.equalsIgnoreCase("lanmevel-coins")) {
                holder.tv_name.setText("Medapp Coins");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_coins);
            } else if (category.equalsIgnoreCase("doubts-platform")) {
                holder.tv_name.setText("Doubts Platform");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_doubts);
            } else if (category.equalsIgnoreCase("discussions-forum")) {
                holder.tv_name.setText("Discussion Forum");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_discussion_forum);
            } else if (category.equalsIgnoreCase("products-orders")) {
                holder.tv_name.setText("Products & Orders");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_products);
            } else if (category.equalsIgnoreCase("miscellaneous")) {
                holder.tv_name.setText("Miscellaneous");
                holder.categoryIcon.setImageResource(R.drawable.ic_help_miscellaneous);
            } else {
                // The raw key is the fallback title, and the icon is cleared so a recycled holder
                // does not keep an earlier category's icon.
                holder.tv_name.setText(category);
                holder.categoryIcon.setImageDrawable(null);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(activity, HelpQuestionsActivity.class);
                        // The extra carries the raw key, while the title is read from the TextView
                        // at tap time, so it is the mapped title or, for unknown categories, the
                        // key itself.
                        intent.putExtra("category", category);
                        intent.putExtra("title", holder.tv_name.getText().toString());
                        activity.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches the title and icon views once per inflated row; a failed cast is only logged and
     * leaves the fields null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        ImageView categoryIcon;

        public ViewHolder(final View view) {
            super(view);
            try {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                categoryIcon = (ImageView) view.findViewById(R.id.iv_category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
