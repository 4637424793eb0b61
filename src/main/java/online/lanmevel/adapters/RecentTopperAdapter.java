/*
 * Shows one row per topper object: the name, "score / max_score" and a profile picture fetched
 * with Picasso. Rows have no click handling. A missing key prints the error and leaves the rest of
 * that row unbound.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import online.lanmevel.R;

public class RecentTopperAdapter extends RecyclerView.Adapter<RecentTopperAdapter.ViewHolder> {

    private final Context activity;
    private JsonArray jsonArray;

    public RecentTopperAdapter(Activity activity, JsonArray jsonArray) {
        this.activity = activity;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getItemCount() {
        return jsonArray == null ? 0 : jsonArray.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            JsonObject jsonObject = jsonArray.get(position).getAsJsonObject();

            holder.txt_name.setText(jsonObject.get("name").getAsString());
            // Both values are read as strings and joined, so score "45" with max_score "50" shows
            // "45 / 50" and no arithmetic is done.
            holder.txt_marks.setText(jsonObject.get("score").getAsString() + " / " + jsonObject.get("max_score").getAsString());
            // Picasso loads the profile_pic URL into the image view asynchronously. An exception
            // on the name or score lines skips this load.
            Picasso.with(activity).load(jsonObject.get("profile_pic").getAsString()).into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(activity).inflate(R.layout.recent_test_topper_item, parent, false);
        return new ViewHolder(row);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView txt_name, txt_marks;

        public ViewHolder(View v) {
            super(v);

            try {
                imageView = v.findViewById(R.id.img_pic);
                txt_name = v.findViewById(R.id.txt_name);
                txt_marks = v.findViewById(R.id.txt_marks);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
