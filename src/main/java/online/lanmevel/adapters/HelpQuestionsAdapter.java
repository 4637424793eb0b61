/*
 * Shows each element of a JSON array as a row with its "question" text, and opens
 * HelpSingleQuestionsActivity when a row is tapped. onCreateViewHolder inflates the row layout.
 * onBindViewHolder reads the element at the adapter position and attaches a click listener that
 * passes "question", "answer", "tutorial_video" and the category given to the constructor as
 * intent extras.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;
import online.lanmevel.activities.HelpSingleQuestionsActivity;

public class HelpQuestionsAdapter extends RecyclerView.Adapter<HelpQuestionsAdapter.ViewHolder> {
    private Activity activity;
    private JsonArray myResult;
    String category;

    public HelpQuestionsAdapter(Activity activity, JsonArray myResult, String category) {
        this.activity = activity;
        this.myResult = myResult;
        this.category = category;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_help_questions, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            // A non-object element or a missing "question" key throws here. The catch below only
            // logs it, so a recycled holder keeps the text and listener of whatever item it showed
            // before.
            final JsonObject item = myResult.get(position).getAsJsonObject();
            holder.tv_name.setText(item.get("question").getAsString());


            // The listener captures this item object, so a tap always sends the data of the
            // element bound last to this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // All three keys must hold primitive strings. If one is absent or JSON
                        // null, getAsString or the null returned by get throws, the catch logs it
                        // and no screen opens.
                        Intent singleHelpQuestion = new Intent(activity, HelpSingleQuestionsActivity.class);
                        singleHelpQuestion.putExtra("question", item.get("question").getAsString());
                        singleHelpQuestion.putExtra("answer", item.get("answer").getAsString());
                        singleHelpQuestion.putExtra("tutorial_video", item.get("tutorial_video").getAsString());
                        // The category is the same for every row of this adapter.
                        singleHelpQuestion.putExtra("category", category);
                        activity.startActivity(singleHelpQuestion);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so nothing is bound.
        return myResult != null ? myResult.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                tv_name = itemView.findViewById(R.id.tv_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
