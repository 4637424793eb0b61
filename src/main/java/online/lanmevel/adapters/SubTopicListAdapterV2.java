/*
 * Lists subtopics from a Gson array, each with a title, its non-zero counts and a thumbnail. A tap
 * either reports the subtopic to the caller's listener or opens BuySubscriptionActivity. The gate
 * reads BMPrefs at click time, so a change in subscription, prime or trial status applies to rows
 * already on screen. The keys title, videocount, dpscount, downloadcount and thumbnail are
 * required. A missing one makes that step throw, and the catch leaves the row only partly filled.
 */
package online.lanmevel.adapters;

import android.content.Context;
import android.content.Intent;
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
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.customview.ResizableImageView;
import online.lanmevel.helper.BMPrefs;

/**
 * Declared with the generic holder type. onCreateViewHolder only ever builds the inner ViewHolder,
 * which is what makes the casts in onBindViewHolder hold.
 */
public class SubTopicListAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private JsonArray list;
    private SubTopicItemClickListener topicItemClickListener;
    private Context context;
    private BMPrefs bmPrefs;

    public SubTopicListAdapterV2(Context context, JsonArray list, SubTopicItemClickListener topicItemClickListener) {
        this.topicItemClickListener = topicItemClickListener;
        this.list = list;
        this.context = context;
        bmPrefs = new BMPrefs(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        try {
            JsonObject item = list.get(position).getAsJsonObject();
            String title = item.get("title").getAsString();
            ((ViewHolder) holder).tv_topic_name.setText(title);
            // getAsInt also accepts numeric strings. For example, "4" reads as 4.
            int videoCount = item.get("videocount").getAsInt();
            int dpsCount = item.get("dpscount").getAsInt();
            int downloadCount = item.get("downloadcount").getAsInt();

            // Only positive counts appear. For example, videos 3, DPS 0 and downloads 2 give
            // "Videos: 3     Downloads: 2". All zeros give an empty string, yet the view is still
            // made visible.
            String strCount = "";

            if (videoCount > 0) {
                strCount = "Videos: " + videoCount + "     ";
            }
            if (dpsCount > 0) {
                strCount = strCount + "DPS: " + dpsCount + "     ";
            }
            if (downloadCount > 0) {
                strCount = strCount + "Downloads: " + downloadCount;
            }

            ((ViewHolder) holder).tv_total_count.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).tv_total_count.setText(strCount);

            // The regex "\\\\" matches one backslash, so a path like "topics\img.jpg" becomes
            // "topics/img.jpg" before it is appended to the base URL.
            String imageUrl = "https://media-bucket.example/" + item.get("thumbnail").getAsString().replaceAll("\\\\", "/");
            // fit() resizes the image to the view's measured size, so Picasso waits for layout
            // before loading.
            Picasso.with(context).load(imageUrl).fit().into(((ViewHolder) holder).img_topic_thumbnail);

            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any one of the three flags is enough to open the subtopic.
                        if (bmPrefs.getBmSubscriptionOn() || bmPrefs.getBmPrimeOn() || bmPrefs.getFreeTrial()) {
                            JsonObject item = (JsonObject) v.getTag();
                            // The handler reads the tag's id, title and slug. If any is missing,
                            // it throws here, the catch swallows it, and no callback is made.
                            topicItemClickListener.onSubTopicClick(item.get("id").getAsString(), item.get("title").getAsString(), item.get("slug").getAsString());

                        } else {
                            Intent intent = new Intent(context, BuySubscriptionActivity.class);
                            context.startActivity(intent);
                        }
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
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sub_topic_list_item_v2, parent, false);
        return new SubTopicListAdapterV2.ViewHolder(view);
    }


    /**
     * Implemented by the screen that hosts the list, which receives the subtopic chosen on a tap.
     */
    public interface SubTopicItemClickListener {
        void onSubTopicClick(String topicId, String title, String slug);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_topic_name;
        private TextView tv_total_count;
        private ResizableImageView img_topic_thumbnail;

        private final View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;

            try {
                img_topic_thumbnail = itemView.findViewById(R.id.img_topic_thumbnail);
                tv_topic_name = itemView.findViewById(R.id.tv_topic_name);
                tv_total_count = itemView.findViewById(R.id.tv_total_count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
