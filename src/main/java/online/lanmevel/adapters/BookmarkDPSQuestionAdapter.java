/*
 * Renders each question as a numbered button whose background shows its state, and reports taps to
 * a listener. Bind reads "bookmarked", "user_answer" and "answer" from the question object and
 * picks one of four drawables. The position is stored in the button's tag and read back in the
 * click handler. Errors during bind or click are printed and swallowed.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;

public class BookmarkDPSQuestionAdapter extends RecyclerView.Adapter<BookmarkDPSQuestionAdapter.ViewHolder> {

    private JsonArray questions;
    private final Activity activity;
    private OnQuestionClickListener onQuestionClickListener;

    public BookmarkDPSQuestionAdapter(Activity activity, JsonArray questions, OnQuestionClickListener onQuestionClickListener) {
        this.activity = activity;
        this.onQuestionClickListener = onQuestionClickListener;
        this.questions = questions;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            JsonObject question;
            question = questions.get(position).getAsJsonObject();

            // The label is 1-based while the listener receives the 0-based position, so position 0
            // shows "1".
            holder.questionNumber.setText(String.valueOf(position + 1));
            // Any value other than "y" (case-insensitive) falls to the non-bookmarked drawable,
            // whatever the answer state.
            if (question.get("bookmarked").getAsString().equalsIgnoreCase("y")) {
                if (question.has("user_answer")) {
                    // The match ignores case and is tested before the "e" case. So if the answer
                    // itself is "e" and the user chose "e", the button shows correct, not
                    // unmarked.
                    if (question.get("user_answer").getAsString().equalsIgnoreCase(question.get("answer").getAsString())) {
                        holder.questionNumber.setBackground(activity.getResources().getDrawable(R.drawable.question_correct));
                        holder.questionNumber.setTextColor(Color.WHITE);
                    } else if (question.get("user_answer").getAsString().equalsIgnoreCase("e")) {
                        holder.questionNumber.setBackground(activity.getResources().getDrawable(R.drawable.question_unmarked));
                        holder.questionNumber.setTextColor(Color.BLACK);
                    } else {
                        holder.questionNumber.setBackground(activity.getResources().getDrawable(R.drawable.question_incorrect));
                        holder.questionNumber.setTextColor(Color.WHITE);
                    }
                } else {
                    holder.questionNumber.setBackground(activity.getResources().getDrawable(R.drawable.question_unmarked));
                    holder.questionNumber.setTextColor(Color.BLACK);
                }
            } else {
                holder.questionNumber.setBackground(activity.getResources().getDrawable(R.drawable.question_unmarked_nonbookmarked));
                holder.questionNumber.setTextColor(Color.BLACK);
            }

            // The tag and listener are reset on every bind, so a recycled button reports its
            // current position rather than the one it was created for.
            holder.questionNumber.setTag(position);
            holder.questionNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag is unboxed from Integer. A null listener throws here and is only
                        // logged.
                        onQuestionClickListener.onQuestionClick((int) v.getTag());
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
        View view = LayoutInflater.from(activity).inflate(R.layout.question_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list.
        return (null == questions) ? 0 : questions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private Button questionNumber;
        private final View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            try {
                questionNumber = view.findViewById(R.id.btn_question);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The value passed in is the 0-based adapter position.
     */
    public interface OnQuestionClickListener {
        void onQuestionClick(int position);
    }

}
