/*
 * Shows a ranked list of test toppers from an org.json array. Each row gives the student's name,
 * score out of max marks, an ordinal rank, a profile picture and a level badge. The rank comes
 * only from row position, so the array's order is the ranking. The badge is looked up in levelList
 * with the student's level as an index, and its png field is loaded from an asset URL. Any JSON,
 * parse or index error is printed and ends that row's bind.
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

import com.squareup.picasso.Picasso;

import online.lanmevel.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestTopperListAdapter extends RecyclerView.Adapter<TestTopperListAdapter.ViewHolder> {

    private Activity activity;
    private JSONArray myResult;

    /**
     * Indexed by the student's level number; each element needs a "png" field.
     */
    JSONArray levelList;

    public TestTopperListAdapter(Activity activity, JSONArray myResult, JSONArray levelList) {
        this.activity = activity;
        this.myResult = myResult;
        this.levelList = levelList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_marks;

        ImageView ivLevel;
        ImageView ivProfilePic;
        TextView tvRank;

        public ViewHolder(View view) {
            super(view);
            try {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_marks = (TextView) view.findViewById(R.id.tv_marks);
                ivLevel = (ImageView) view.findViewById(R.id.iv_level);
                ivProfilePic = (ImageView) view.findViewById(R.id.img_profile_pic);
                tvRank = (TextView) view.findViewById(R.id.tv_rank);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return myResult != null ? myResult.length() : 0;
    }

    /**
     * Returns i followed by its English ordinal suffix. Values ending in 11, 12 or 13 take "th",
     * and all others take their suffix from the last digit: 21 gives 21 % 100 = 21, 21 % 10 = 1,
     * "21st"; 112 gives 112 % 100 = 12, "112th"; 103 gives "103rd".
     */
    public String ordinal(int i) {
        String[] sufixes = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + sufixes[i % 10];

        }
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        try {
            JSONObject jsonObject = myResult.getJSONObject(position);

            // A missing "student" object throws here, so nothing in the row is updated.
            JSONObject studentObj = jsonObject.getJSONObject("student");

            if(studentObj.has("real_name")) {
                holder.tv_name.setText(studentObj.getString("real_name"));
            } else {
                // The name is cleared so a recycled row does not show the previous student.
                holder.tv_name.setText("");
            }
            if(jsonObject.has("score")) {
                // For example, score "45" and max_marks "50" show as "45 / 50". max_marks must be
                // present whenever score is.
                holder.tv_marks.setText(jsonObject.getString("score") + " / " + jsonObject.getString("max_marks"));
            }

            // Position is zero-based, so the first row reads "1st".
            holder.tvRank.setText(ordinal((position + 1)));

            if(studentObj.has("profile_picture")) {
                Picasso.with(activity)
                        .load(studentObj.getString("profile_picture"))
                        .fit()
                        .placeholder(R.drawable.user_circle_solid)
                        .error(R.drawable.user_circle_solid)
                        .into(holder.ivProfilePic);
            } else {
                // Cancelling stops an earlier pending load from landing on this recycled view
                // after the default image is set.
                Picasso.with(activity).cancelRequest(holder.ivProfilePic);
                holder.ivProfilePic.setImageResource(R.drawable.user_circle_solid);
            }

            // The level string is parsed as a zero-based index, so level "2" selects the third
            // entry. A non-numeric level or an index out of range throws, and the catch prints it.
            JSONObject levelObj = levelList.getJSONObject(Integer.parseInt(studentObj.getString("level")));
            String url = "https://assets.example/" + levelObj.getString("png");
            Picasso.with(activity)
                    .load(url)
                    .into(holder.ivLevel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder (@NonNull ViewGroup parent,
                                                       int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_test_topper_list, parent, false);
        return new ViewHolder(view);
    }
}
