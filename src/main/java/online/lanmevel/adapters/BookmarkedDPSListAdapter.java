/*
 * Shows a JSON array of bookmarked practice papers in a RecyclerView, one row per array element.
 * onCreateViewHolder inflates the row layout, ViewHolder looks up its three TextViews once, and
 * onBindViewHolder fills them from the JsonObject at that position and turns the "standard" value
 * into a labelled, coloured badge. A tap on a row passes that row's JsonObject to the
 * OnBookmarkDpsClickListener given to the constructor. The array is kept by reference, so the
 * caller must call the adapter's notify methods after changing it.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;

public class BookmarkedDPSListAdapter extends RecyclerView.Adapter<BookmarkedDPSListAdapter.ViewHolder> {

    /**
     * Used to inflate rows and to load the badge drawables.
     */
    private final Context activity;
    private JsonArray dps_array_list;
    OnBookmarkDpsClickListener clickListener;

    public BookmarkedDPSListAdapter(Activity activity, JsonArray dps_array_list, JsonObject my_data, OnBookmarkDpsClickListener clickListener) {
        this.activity = activity;
        this.dps_array_list = dps_array_list;
        this.clickListener = clickListener;

        try {
            BMPrefs prefs = new BMPrefs(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list, so the RecyclerView shows nothing instead of
        // failing.
        return dps_array_list != null ? dps_array_list.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // A missing key or a non-object element throws, and the outer catch ends the bind,
            // leaving any later fields as the recycled holder last showed them.
            JsonObject dpsobj = dps_array_list.get(position).getAsJsonObject();
            holder.tv_title.setText(dpsobj.get("title").getAsString());
            String questionCount = dpsobj.get("question_count").getAsString();
            // For example, a question_count of "25" is shown as "25 questions".
            holder.tv_questions.setText(questionCount + " questions");
            String standardValue = dpsobj.get("standard").getAsString();

            // The match ignores case: "11" gives "XI", "12" gives "XII" and "Both" gives "XI and
            // XII". Any other value leaves the badge's background and text as they were.
            if (standardValue.equalsIgnoreCase("11")) {
                holder.tv_standard.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient_pink));
                holder.tv_standard.setText("XI");
            } else if (standardValue.equalsIgnoreCase("12")) {
                holder.tv_standard.setBackground(activity.getResources().getDrawable(R.drawable.button_orange_gradient));
                holder.tv_standard.setText("XII");
            } else if (standardValue.equalsIgnoreCase("Both")) {
                holder.tv_standard.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient));
                holder.tv_standard.setText("XI and XII");
            }

            // The row's object is stored on the view, so the click handler reads the data bound
            // there rather than looking it up by position.
            holder.itemView.setTag(dpsobj);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag set during bind is a JsonObject, so this cast matches it.
                        JsonObject bmObject = (JsonObject) v.getTag();
                        clickListener.onDpsClick(bmObject);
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
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so layout params resolve.
        final View view = LayoutInflater.from(activity).inflate(R.layout.item_bookmarked_dps_list, parent, false);
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_questions, tv_standard;

        public ViewHolder(View view) {
            super(view);
            try {
                tv_title = view.findViewById(R.id.tv_title);
                tv_standard = view.findViewById(R.id.tv_standard);
                tv_questions = view.findViewById(R.id.tv_questions);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Implemented by the host screen, which receives the full JSON object of the tapped row.
     */
    public interface OnBookmarkDpsClickListener {
        void onDpsClick(JsonObject DpsJson);
    }
}
