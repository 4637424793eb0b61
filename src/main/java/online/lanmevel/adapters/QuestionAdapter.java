/*
 * Draws one button per question object and colours it from fields on that object. Each bind stores
 * the position as the button's tag, and the shared click handler returns it to
 * OnQuestionClickListener. In live mode, binding also writes a default into option_e, so drawing
 * the grid changes the question data it was given.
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

/**
 * Grid of numbered question buttons. When isLiveTest is true it shows marked-later, answered and
 * unmarked states. When false it compares user_answer with answer.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    private boolean isLiveTest = false;
    private final Activity activity;
    private OnQuestionClickListener onQuestionClickListener;

    private JsonArray questions;

    public QuestionAdapter(Activity activity, JsonArray questions, OnQuestionClickListener onQuestionClickListener, boolean isLiveTest) {
        this.activity = activity;
        this.onQuestionClickListener = onQuestionClickListener;
        this.questions = questions;
        this.isLiveTest = isLiveTest;
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Storing the position as an Integer tag lets the click handler read back the index of
            // the item this recycled button now shows.
            holder.questionNumber.setTag(position);
            final JsonObject question = questions.get(position).getAsJsonObject();
            // Numbers are 1-based, so position 0 shows "1".
            holder.questionNumber.setText("" + (position + 1));
            if (isLiveTest) {
                // marklater is checked before option_e, so a question that is both marked later
                // and answered shows the marked-later style.
                if (question.has("marklater") && question.get("marklater").getAsString().equalsIgnoreCase("1")) {
                    holder.questionNumber.setBackground(activity.getResources().getDrawable(R.drawable.question_answered_later));
                    holder.questionNumber.setTextColor(Color.BLACK);
                } else {
                    // Any option_e other than "e" (any case) counts as answered: "b" gives the
                    // answered style, while "E" or a missing key gives unmarked.
                    if (question.has("option_e") && !question.get("option_e").getAsString().equalsIgnoreCase("e")) {
                        holder.questionNumber.setBackground(activity.getResources().getDrawable(R.drawable.question_answered));
                        holder.questionNumber.setTextColor(Color.WHITE);
                    } else {
                        // This writes "e" into the JsonObject held in the array whenever option_e
                        // is missing or already "e". After a bind, every live unmarked question
                        // carries option_e.
                        question.addProperty("option_e", "e");
                        holder.questionNumber.setBackground(activity.getResources().getDrawable(R.drawable.question_unmarked));
                        holder.questionNumber.setTextColor(Color.BLACK);
                    }
                }
            } else {
                // In review mode a marked-later question shows unmarked even if its answer was
                // correct.
                if (question.has("marklater") && question.get("marklater").getAsString().equalsIgnoreCase("1")) {
                    holder.questionNumber.setBackground(activity.getResources().getDrawable(R.drawable.question_unmarked));
                    holder.questionNumber.setTextColor(Color.BLACK);
                } else {

                    // Without user_answer the unmarked style is set.
                    if (question.has("user_answer")) {
                        // The comparison ignores case, so "A" against "a" is correct. It runs
                        // before the "e" check, so user_answer "e" with answer "e" shows as
                        // correct. A missing answer key throws, and the outer catch leaves the
                        // previous style.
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

                }
            }

            holder.questionNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The tag set during bind is cast back to Integer and unboxed to the int
                        // the listener expects.
                        onQuestionClickListener.onQuestionClick((Integer) view.getTag());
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

        View row = LayoutInflater.from(activity).inflate(R.layout.question_list_item, parent, false);
        return new ViewHolder(row);
    }

    public interface OnQuestionClickListener {
        public void onQuestionClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * This button is the only view the row uses; it carries both the number and the state
         * colours.
         */
        private Button questionNumber;

        private final View view;

        public ViewHolder(View v) {
            super(v);
            view = v;

            try {
                questionNumber = view.findViewById(R.id.btn_question);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
