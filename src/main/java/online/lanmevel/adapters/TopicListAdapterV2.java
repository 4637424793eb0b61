/*
 * Shows topic rows with a title, a line of non-zero item counts and a thumbnail. Taps go to a
 * TopicItemClickListener supplied by the owner rather than starting a screen here. The constructor
 * stores the array it is given, and nothing here replaces it, so each bind reads that array's
 * current contents.
 */
package online.lanmevel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import online.lanmevel.R;
import online.lanmevel.customview.ResizableImageView;
import online.lanmevel.helper.BMPrefs;

public class TopicListAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private TopicItemClickListener topicItemClickListener;
    private JsonArray list;
    private Context context;
    private BMPrefs bmPrefs;

    public TopicListAdapterV2(Context context, JsonArray topicList, TopicItemClickListener topicItemClickListener) {
        this.topicItemClickListener = topicItemClickListener;
        list = topicList;
        this.context = context;
        bmPrefs = new BMPrefs(context);
    }

    @Override
    public int getItemCount() {
        return (list != null) ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            JsonObject jo = list.get(position).getAsJsonObject();

            // title is read without a has() check. A missing title throws, and the catch ends the
            // bind early, before the click listener is set. Missing or null counts read as zero.
            String topicName = jo.get("title").getAsString();
            ((ViewHolder) holder).tv_topic_name.setText(topicName);

            String topicTotal = "";
            int totalVideo = countOf(jo, "videocount");
            int totalDPS = countOf(jo, "dpscount");
            int totalDownload = countOf(jo, "downloadcount");

            // For example, videocount 3, dpscount 0 and downloadcount 5 give "Videos: 3
            // Downloads: 5". When all three are zero the text is empty, but the view is still made
            // visible.
            if (totalVideo > 0) {
                topicTotal = topicTotal + "Videos: " + totalVideo + "     ";
            }
            if (totalDPS > 0) {
                topicTotal = topicTotal + "DPS: " + totalDPS + "     ";
            }
            if (totalDownload > 0) {
                topicTotal = topicTotal + "Downloads: " + totalDownload;
            }

            ((ViewHolder) holder).tv_total_count.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_total_count.setText(topicTotal);

            String url = null;
            // A missing or JSON-null thumbnail leaves url null, and that null is still passed to
            // Picasso. Backslashes in the stored path become forward slashes before the path is
            // appended to the media host.
            if (jo.has("thumbnail") && !jo.get("thumbnail").isJsonNull()) {
                url = "https://media.example/" + jo.get("thumbnail").getAsString().replaceAll("\\\\", "/");
            }
            Picasso.with(context).load(url).fit().into(((ViewHolder) holder).img_topic_thumbnail);

            holder.itemView.setTag(jo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        JsonObject jo = (JsonObject) v.getTag();
                        // A numeric-string id still converts through getAsInt. A missing id, title
                        // or slug throws, and the catch drops the tap without calling the
                        // listener.
                        topicItemClickListener.onTopicClick(jo.get("id").getAsInt(), jo.get("title").getAsString(), jo.get("slug").getAsString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a count field as an int, treating an absent or JSON-null value as 0. A non-numeric
     * value throws, which ends the bind in its catch.
     */
    private static int countOf(JsonObject jo, String key) {
        return (jo.has(key) && !jo.get(key).isJsonNull()) ? jo.get(key).getAsInt() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.topic_list_item_v2, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Implemented by the owning screen, which receives the tapped row's id, title and slug.
     */
    public interface TopicItemClickListener {
        void onTopicClick(int id, String topicName, String slug);
    }

    /**
     * Caches the three views of topic_list_item_v2. The thumbnail is cast to ResizableImageView,
     * so the layout must use that class for img_topic_thumbnail.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private ResizableImageView img_topic_thumbnail;
        private TextView tv_topic_name;
        private TextView tv_total_count;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            try {
                img_topic_thumbnail = (ResizableImageView) view.findViewById(R.id.img_topic_thumbnail);
                tv_topic_name = (TextView) view.findViewById(R.id.tv_topic_name);
                tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
