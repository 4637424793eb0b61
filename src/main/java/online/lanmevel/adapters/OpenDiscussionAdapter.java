/*
 * Turns each JSON object of a Gson array into a RecyclerView row, in one of two layouts picked by
 * displayMode. A value of "y" (any case) gives thread rows filled from title, creator, created_at
 * and post_count. Any other value gives category cards filled from category, description,
 * threads_count and posts_count. The same string steers onCreateViewHolder, the ViewHolder lookups
 * and onBindViewHolder, so all three must agree on it. A tap passes the row's JSON object and the
 * mode to OpenDiscussionListener. Errors are printed and leave the row only partly filled.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;

public class OpenDiscussionAdapter extends RecyclerView.Adapter<OpenDiscussionAdapter.ViewHolder> {

    private Activity activity;
    private JsonArray myResult;
    private OpenDiscussionListener openDiscussionListener;
    /**
     * The constructor always overwrites this default; any value other than "y" selects the card
     * layout.
     */
    String displayMode = "n";

    public OpenDiscussionAdapter(Activity activity, JsonArray jsonArray, OpenDiscussionListener openDiscussionListener, String displayMode) {
        this.activity = activity;
        this.myResult = jsonArray;
        this.openDiscussionListener = openDiscussionListener;
        this.displayMode = displayMode;
    }

    @Override
    public int getItemCount() {
        // A null array yields zero rows instead of a crash.
        return myResult != null ? myResult.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // Any exception from here on is caught at the end of the method. That covers a missing
            // key, a JSON null, a non-object element or a null view, and the row keeps whatever
            // earlier binds left in it.
            JsonObject jsonObject = myResult.get(position).getAsJsonObject();

            if (displayMode.equalsIgnoreCase("y")) {
                holder.tv_category.setText(jsonObject.get("title").getAsString());
                holder.tv_description.setText(jsonObject.get("creator").getAsString());
                holder.tv_thread_count.setText(jsonObject.get("created_at").getAsString());
                holder.tv_post_count.setText(jsonObject.get("post_count").getAsString());

                // Thread rows hide the divider, the announcement icon and the thread-count label
                // on every bind.
                holder.divider.setVisibility(View.GONE);
                holder.announcementIcon.setVisibility(View.GONE);
                holder.tv_category.setTextColor(activity.getResources().getColor(R.color.textColor));
                holder.tv_thread_count_title.setVisibility(View.GONE);
                // The label is singular only when post_count parses to 1: 1 gives "Reply", while 0
                // or 5 give "Replies". If post_count is not numeric, getAsInt throws after the
                // count text was already set.
                holder.tv_post_count_title.setText(jsonObject.get("post_count").getAsInt()==1?"Reply":"Replies");
            } else {
                holder.tv_category.setText(jsonObject.get("category").getAsString());
                holder.tv_description.setText(jsonObject.get("description").getAsString());
                holder.tv_thread_count.setText(jsonObject.get("threads_count").getAsString());
                holder.tv_post_count.setText(jsonObject.get("posts_count").getAsString());
                // The slug match ignores case. Matching rows get the blue gradient, white text and
                // hidden counts. The else branch restores every one of those properties, because a
                // recycled holder may still carry announcement styling from another position.
                if (jsonObject.get("slug").getAsString().equalsIgnoreCase("lanmevel-announcements")) {
                    holder.mainCard.setBackgroundResource(R.drawable.button_gradient_blue);
                    holder.divider.setVisibility(View.GONE);
                    holder.announcementIcon.setVisibility(View.VISIBLE);
                    holder.tv_category.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.tv_description.setTextColor(activity.getResources().getColor(R.color.white));

                    holder.tv_thread_count.setVisibility(View.GONE);
                    holder.tv_post_count.setVisibility(View.GONE);
                    holder.tv_thread_count_title.setVisibility(View.GONE);
                    holder.tv_post_count_title.setVisibility(View.GONE);
                    holder.countsLayout.setVisibility(View.GONE);
                } else {
                    // cardBackground was captured from the freshly inflated card, so putting it
                    // back undoes an earlier setBackgroundResource before the light colour is
                    // applied.
                    holder.mainCard.setBackground(holder.cardBackground);
                    holder.mainCard.setCardBackgroundColor(activity.getResources().getColor(R.color.lightWhite));
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.announcementIcon.setVisibility(View.GONE);
                    holder.tv_category.setTextColor(activity.getResources().getColor(R.color.textColor));
                    holder.tv_description.setTextColor(activity.getResources().getColor(R.color.textColor));
                    holder.tv_thread_count.setVisibility(View.VISIBLE);
                    holder.tv_post_count.setVisibility(View.VISIBLE);
                    holder.tv_thread_count_title.setVisibility(View.VISIBLE);
                    holder.tv_post_count_title.setVisibility(View.VISIBLE);

                    holder.countsLayout.setVisibility(View.VISIBLE);
                }
            }

            // A new listener is set on every bind and captures this position's jsonObject, so a
            // recycled row reports the item it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The adapter's displayMode is passed as recordType alongside the item.
                        openDiscussionListener.onDiscussionItemClicked(jsonObject, displayMode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout must match the ViewHolder lookups: the thread layout pairs with ll_main_view
        // and the card layout with main_view. viewType is ignored because one adapter instance
        // shows a single mode.
        if (displayMode.equalsIgnoreCase("y")) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_open_discussion_thread, parent, false);
            return new ViewHolder(row);
        } else {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_open_discussion, parent, false);
            return new ViewHolder(row);
        }
    }

    /**
     * This is an inner class so it can read the adapter's displayMode when choosing which
     * container view to look up.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final View view;
        private TextView tv_category, tv_description, tv_thread_count_title, tv_thread_count, tv_post_count_title, tv_post_count;
        LinearLayout mainLayout;
        CardView mainCard;
        Drawable cardBackground;
        ImageView announcementIcon;
        View divider;
        LinearLayout countsLayout;

        public ViewHolder(View v) {
            super(v);
            view = v;

            try {
                tv_category = view.findViewById(R.id.tv_category);
                tv_description = view.findViewById(R.id.tv_description);
                tv_thread_count_title = view.findViewById(R.id.tv_thread_count_title);
                tv_thread_count = view.findViewById(R.id.tv_thread_count);
                tv_post_count_title = view.findViewById(R.id.tv_post_count_title);
                tv_post_count = view.findViewById(R.id.tv_post_count);


                if (displayMode.equalsIgnoreCase("y")) {
                    mainLayout = view.findViewById(R.id.ll_main_view);
                } else {
                    mainCard = view.findViewById(R.id.main_view);
                    // The original card background is saved so that onBindViewHolder can restore
                    // it on non-announcement rows. If main_view is absent, the exception is caught
                    // here and announcementIcon, divider and countsLayout stay null.
                    cardBackground = mainCard.getBackground();
                }
                announcementIcon = view.findViewById(R.id.iv_announcement);
                divider = view.findViewById(R.id.view_line);
                countsLayout = view.findViewById(R.id.ll_counts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener receives the tapped row's JSON object together with the adapter's mode string.
     */
    public interface OpenDiscussionListener {
        void onDiscussionItemClicked(JsonObject jsonObject, String recordType);
    }
}
