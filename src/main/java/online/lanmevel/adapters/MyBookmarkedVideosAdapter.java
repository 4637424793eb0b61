/*
 * Shows bookmarked videos from a Gson JsonArray, one row per element, and passes row and
 * delete-icon taps to a listener given by the caller. onCreateViewHolder inflates the row layout,
 * and ViewHolder looks up its views once. onBindViewHolder then fills those views from the element
 * at the bound index: title, topic name and a thumbnail loaded through Picasso. The array and
 * listener are set only in the constructor, and the row count is read from that same array each
 * time the list asks.
 */
package online.lanmevel.adapters;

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

public class MyBookmarkedVideosAdapter extends RecyclerView.Adapter<MyBookmarkedVideosAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Stored as passed; a null array gives an empty list rather than an error.
     */
    private JsonArray myResult;
    MyBookmarkedVideosListener listener;

    public MyBookmarkedVideosAdapter(Activity activity, JsonArray myResult, MyBookmarkedVideosListener listener) {
        this.activity = activity;
        this.myResult = myResult;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so onBindViewHolder is never called for it.
        return myResult != null ? myResult.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Each element must be a JSON object; otherwise getAsJsonObject throws, the outer
            // catch only logs it, and no field or listener is set for that row.
            final JsonObject item = myResult.get(position).getAsJsonObject();
            // Each text field is set only when its key is present in the element.
            if (item.has("title")) {
                holder.tv_title.setText(item.get("title").getAsString());
            }
            if (item.has("topic_name")) {
                holder.tv_topic_name.setText(item.get("topic_name").getAsString());
            }
            if (item.has("thumbnail")) {
                // The thumbnail value is a path appended to a fixed base URL; fit() scales the
                // image to the ImageView's measured bounds.
                Picasso.with(activity)
                        .load("https://video-storage.example/" + item.get("thumbnail").getAsString())
                        .fit()
                        .into(holder.thumbnail);
            }

            // The handler passes the whole JSON object captured in this bind, so the caller
            // decides which fields identify the video.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        listener.onDeletVideoClicked(item);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        listener.onMyBookmarkedVideosItemClicked(item);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_my_bookmarked_videos, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Holds the row's view references so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_topic_name;
        ImageView deleteButton;
        ImageView thumbnail;
        private TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                tv_topic_name = itemView.findViewById(R.id.tv_topic_name);
                deleteButton = itemView.findViewById(R.id.iv_delete);
                thumbnail = itemView.findViewById(R.id.img_topic_thumbnail);
                tv_title = itemView.findViewById(R.id.tv_title);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the hosting screen; both callbacks receive the bound row's JSON object.
     */
    public interface MyBookmarkedVideosListener {
        void onMyBookmarkedVideosItemClicked(JsonObject item);
        void onDeletVideoClicked(JsonObject item);
    }
}
