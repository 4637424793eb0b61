/*
 * Binds a Gson JsonArray of video objects to rows of item_other_student_contributed_videos, one
 * row per array element. Taps are reported back through OtherStudentsContributedVideosListener.
 * The array and listener are set once in the constructor; the activity in this document builds a
 * new adapter for each load instead of updating this one. Each bind reads title, topic name, like
 * and click counts and thumbnail from the element and writes them into the recycled ViewHolder. It
 * also attaches click handlers that pass that same element to the listener.
 */
package online.lanmevel.contribution;

import android.app.Activity;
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

public class OtherStudentsContributedVideosAdapter extends RecyclerView.Adapter<OtherStudentsContributedVideosAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; a null array is allowed and gives zero rows.
     */
    private JsonArray myResult;
    private Activity activity;
    OtherStudentsContributedVideosListener listener;

    public OtherStudentsContributedVideosAdapter(Activity activity, JsonArray myResult, OtherStudentsContributedVideosListener listener) {
        this.activity = activity;
        this.myResult = myResult;
        this.listener = listener;
    }

    /**
     * A row tap goes to onMyBookmarkedVideosItemClicked and a tap on the delete icon goes to
     * onDeletVideoClicked; both receive the JsonObject bound to that row.
     */
    public interface OtherStudentsContributedVideosListener {
        public void onMyBookmarkedVideosItemClicked(JsonObject item);
        public void onDeletVideoClicked(JsonObject item);
    }

    @Override
    public OtherStudentsContributedVideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_other_student_contributed_videos, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets their contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_topic_name;
        private TextView tv_total_views;
        private TextView tv_total_likes;
        ImageView deleteButton,thumbnail;
        private TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                tv_topic_name = (TextView) itemView.findViewById(R.id.tv_topic_name);
                tv_total_views = (TextView) itemView.findViewById(R.id.tv_total_views);
                tv_total_likes = (TextView) itemView.findViewById(R.id.tv_total_likes);
                deleteButton=itemView.findViewById(R.id.iv_delete);
                thumbnail=itemView.findViewById(R.id.img_topic_thumbnail);
                tv_title= itemView.findViewById(R.id.tv_title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Each field is set only when its key is present. Holders are recycled, so title,
            // counts and thumbnail are cleared when their key is missing.
            final JsonObject item = myResult.get(position).getAsJsonObject();
            // has() is also true for a key whose value is JSON null, and getAsString() then
            // throws; the outer catch logs it and skips the rest of this bind, including the click
            // handlers.
            if (item.has("title"))
                holder.tv_title.setText(item.get("title").getAsString());
            else
                holder.tv_title.setText("");
            if (item.has("topic_name"))
                holder.tv_topic_name.setText(item.get("topic_name").getAsString());
            if (item.has("topic_name"))
                holder.tv_topic_name.setText(item.get("topic_name").getAsString());
            if (item.has("topic_name"))
                holder.tv_topic_name.setText(item.get("topic_name").getAsString());
            // "clicks" is read only when "likes" exists, and is left blank when it is missing.
            if (item.has("likes")){
                // getAsString() accepts both numeric and string values, so likes 12 and clicks 30
                // show as "12 likes" and "30 views".
                holder.tv_total_likes.setText(item.get("likes").getAsString()+" likes");
                holder.tv_total_views.setText(item.has("clicks") ? item.get("clicks").getAsString()+" views" : "");
            } else {
                holder.tv_total_likes.setText("");
                holder.tv_total_views.setText("");
            }



            // The thumbnail value is appended to a fixed base address; fit() scales the image to
            // the ImageView's measured size, waiting until the view has been laid out.
            if (item.has("thumbnail")) {
                Picasso
                        .with(activity)
                        .load("https://video-storage.example/" + item.get("thumbnail").getAsString())
                        .fit()
                        .into(holder.thumbnail);
            } else {
                // Cancels any load still pending for this recycled view, so an image requested for
                // an earlier row cannot arrive after the view is cleared.
                Picasso.with(activity).cancelRequest(holder.thumbnail);
                holder.thumbnail.setImageDrawable(null);
            }

            // Listeners are replaced on every bind so that the captured item always matches the
            // element now shown in this holder.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        listener.onDeletVideoClicked(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        listener.onMyBookmarkedVideosItemClicked(item);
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
    public int getItemCount() {
        // A null array counts as zero rows instead of throwing.
        return myResult != null ? myResult.size() : 0;
    }


}
