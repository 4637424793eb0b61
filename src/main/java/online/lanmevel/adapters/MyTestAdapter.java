/*
 * Binds a Gson array of test-result records into RecyclerView rows inflated from my_result_item.
 * For each row, onBindViewHolder picks one of three displays. On-demand rows show the topic name
 * and a "--" rank. Current tests that have not ended show an info panel, with reset and contact
 * buttons only while the test is ongoing. Every other row shows the result panel with title, rank,
 * score, percentage and date. Each action button carries the row's JsonObject as its tag, and its
 * click listener reads that record back to open the toppers list, the review, or the analytics
 * page, or to hand the id to the reset callback.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import online.lanmevel.R;
import online.lanmevel.activities.ContactActivity;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.activities.TestToppersListActivity;
import online.lanmevel.activities.WebViewActivity;

public class MyTestAdapter extends RecyclerView.Adapter<MyTestAdapter.ViewHolder> {
    /**
     * Used both as the inflation context and to start every activity launched from the buttons.
     */
    private Activity activity;
    /**
     * May be null, in which case the list shows no rows; otherwise each element must be a JSON
     * object or binding that row fails.
     */
    private JsonArray myResult;
    /**
     * When true, every row is bound as an on-demand test and the type and status checks are
     * skipped.
     */
    private boolean flagOndemand = false;
    /**
     * Receives reset clicks only. If it is null, the reset click throws inside its handler, the
     * error is printed, and nothing else happens.
     */
    MyTestAdapterClickListner clickListener;

    public MyTestAdapter(Activity activity, JsonArray myResult, boolean flagOndemand, MyTestAdapterClickListner clickListener) {
        this.activity = activity;
        this.myResult = myResult;
        this.flagOndemand = flagOndemand;
        this.clickListener = clickListener;
    }

    /**
     * Formats with the device's default time zone and locale. For example, 1,000,000,000 ms with
     * "dd/MM/yyyy" gives "12/01/1970" in UTC and may differ by a day elsewhere.
     */
    public String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(milliSeconds);
        return formatter.format(cal.getTime());
    }

    @Override
    public int getItemCount() {
        return myResult != null ? myResult.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            JsonObject resultObject = myResult.get(position).getAsJsonObject();
            if (flagOndemand) {
                holder.txt_topic_name.setText(resultObject.get("topic").getAsJsonObject().get("name").getAsString());
                holder.itemView.setTag(resultObject.get("id").getAsString());
                holder.txt_rank.setText("--");
            } else {
                // The info panel is shown only for type "current_student_test" whose status is not
                // "Ended". Status "Ongoing" adds the reset and contact buttons, while any other
                // status, such as "Upcoming", hides them. All other rows, including ended current
                // tests, fall through to the result panel.
                if (resultObject.get("type").getAsString().equalsIgnoreCase("current_student_test") && !resultObject.get("test_status").getAsString().equalsIgnoreCase("Ended")) {
                    if (resultObject.get("test_status").getAsString().equalsIgnoreCase("Ongoing")) {
                        holder.cl_reset_layout.setVisibility(View.VISIBLE);
                        holder.cl_result_layout.setVisibility(View.GONE);
                        holder.btn_reset.setVisibility(View.VISIBLE);
                        holder.btn_contact.setVisibility(View.VISIBLE);
                        holder.lbl_reset.setText(String.format("Result of %s will be declared after test is over. Due to any reason, if you want your test to rest click on any of the buttons given below",
                                resultObject.get("title").getAsString()));
                    } else {
                        holder.cl_reset_layout.setVisibility(View.VISIBLE);
                        holder.cl_result_layout.setVisibility(View.GONE);
                        holder.btn_reset.setVisibility(View.GONE);
                        holder.btn_contact.setVisibility(View.GONE);
                        holder.lbl_reset.setText(String.format("Result of %s will be declared after test is over. Kindly wait till the given timings for your results and Test Details.", resultObject.get("title").getAsString()));
                    }
                } else {
                    holder.cl_reset_layout.setVisibility(View.GONE);
                    holder.cl_result_layout.setVisibility(View.VISIBLE);
                    holder.txt_topic_name.setText(resultObject.get("title").getAsString());
                    holder.txt_rank.setText(resultObject.get("rank").getAsString());
                }
            }
            // Score, percentage and date are read only when the result panel is visible, so
            // info-panel rows need no score keys. For on-demand rows this method does not set
            // panel visibility, so the check uses whatever state the view already has. A missing
            // key makes get return null, and the resulting exception is caught at the bottom,
            // leaving the rest of the row unbound.
            if (holder.cl_result_layout.getVisibility() == View.VISIBLE) {
                holder.txt_score.setText(resultObject.get("score").getAsString() + "/" + resultObject.get("max_marks").getAsString());
                // A percentile of "--" is shown as is, and any other value gets a percent sign, so
                // "92.5" becomes "92.5%".
                holder.txt_percentage.setText(!resultObject.get("percentile").getAsString().equalsIgnoreCase("--") ? resultObject.get("percentile").getAsString() + "%" : "--");
                // created_at is in seconds and is scaled to milliseconds before formatting.
                holder.txt_test_date.setText(getDate(resultObject.get("created_at").getAsLong() * 1000, "dd/MM/yyyy"));
            }
            // The whole record travels as the button's tag, so the listener reads the record bound
            // to this holder at click time. Listeners are replaced on every bind.
            holder.btn_topper.setTag(resultObject);
            holder.btn_topper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JsonObject jsonObject = (JsonObject) v.getTag();
                        Intent intent = new Intent(activity, TestToppersListActivity.class);
                        // The record must contain test_id; if it does not, the exception is
                        // printed and no screen opens.
                        intent.putExtra("test_id", jsonObject.get("test_id").getAsString());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.btn_review.setTag(resultObject);

            holder.btn_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JsonObject jsonObject = (JsonObject) v.getTag();
                        Intent intent = new Intent(activity, TestActivityV2.class);
                        intent.putExtra("id", jsonObject.get("id").getAsString());
                        intent.putExtra("test_id", jsonObject.get("test_id").getAsString());
                        intent.putExtra("test_type", jsonObject.get("type").getAsString());
                        // Opens the test screen in review mode for this attempt, passing both the
                        // attempt id and the test id.
                        intent.putExtra("t_type", TestActivityV2.REVIEW_TEST);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.btn_analaytics.setTag(resultObject);
            holder.btn_analaytics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JsonObject jsonObject = (JsonObject) v.getTag();
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        String test_type = "";
                        // The page path segment is "recent" for current tests and "archived" for
                        // everything else. For example, type "current_student_test" with id "57"
                        // gives a path ending in recent/57.
                        if (jsonObject.get("type").getAsString().equalsIgnoreCase("current_student_test")) {
                            test_type = "recent";
                        } else {
                            test_type = "archived";
                        }
                        String pageUrl = "https://www.app.example/test-analysis/" + test_type + "/" + jsonObject.get("id").getAsString();
                        intent.putExtra("id", jsonObject.get("id").getAsString());
                        intent.putExtra("type", jsonObject.get("type").getAsString());
                        intent.putExtra("pageURL", pageUrl);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.btn_reset.setTag(resultObject);
            holder.btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JsonObject jsonObject = (JsonObject) v.getTag();
                        // Only the record's id is passed on; what a reset does is left to the
                        // listener supplied at construction.
                        clickListener.onResetClick(jsonObject.get("id").getAsString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Carries no tag, because it opens the same contact page for every row.
            holder.btn_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(activity, ContactActivity.class);
                        String pageUrl = "https://www.app.example/contact-us";
                        intent.putExtra("pageURL", pageUrl);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.my_result_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up each child view once per holder so binding does not repeat the searches. An id
     * absent from the layout leaves its field null, and the first use of that field during binding
     * throws and is caught there.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final View view;
        private TextView txt_topic_name, txt_score, txt_percentage, txt_test_date, txt_rank, lbl_reset;
        /**
         * Declared as TextView although they act as buttons; only visibility, text and click
         * listeners are used on them.
         */
        private TextView btn_reset, btn_contact;
        private Button btn_analaytics, btn_review, btn_topper;
        private ConstraintLayout cl_reset_layout, cl_result_layout;


        public ViewHolder(View view) {
            super(view);
            this.view = view;
            try {
                txt_topic_name = view.findViewById(R.id.txt_topic_name);
                txt_score = view.findViewById(R.id.txt_score);
                txt_percentage = view.findViewById(R.id.txt_percentage);
                txt_test_date = view.findViewById(R.id.txt_test_date);
                txt_rank = view.findViewById(R.id.txt_rank);
                btn_analaytics = view.findViewById(R.id.btnAnalytics);
                btn_review = view.findViewById(R.id.btnReview);
                btn_topper = view.findViewById(R.id.btnTopper);
                cl_reset_layout = view.findViewById(R.id.cl_reset_layout);
                cl_result_layout = view.findViewById(R.id.cl_result_layout);
                lbl_reset = view.findViewById(R.id.lbl_reset);
                btn_reset = view.findViewById(R.id.btn_reset);
                btn_contact = view.findViewById(R.id.btn_contact);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the host screen. studentTestId is the "id" string of the record whose reset
     * button was tapped.
     */
    public interface MyTestAdapterClickListner {
        void onResetClick(String studentTestId);
    }
}
