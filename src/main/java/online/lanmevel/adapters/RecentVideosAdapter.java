/*
 * Shows a list of recent videos from a Gson array as RecyclerView rows, followed by one extra
 * footer row whose topic link opens TopicActivityV2 with the subject position. The constructor
 * reads the subscription and prime flags from BMPrefs once, and every bind uses them to decide
 * whether a row shows a lock overlay, a prime tag, a thumbnail and a viewed tag. Tapping a row
 * either shows a Toast, when the lock overlay is visible, or passes the row's JsonObject to the
 * caller's listener.
 */
package online.lanmevel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import online.lanmevel.R;
import online.lanmevel.activities.TopicActivityV2;
import online.lanmevel.helper.BMPrefs;

import org.json.JSONObject;

public class RecentVideosAdapter extends RecyclerView.Adapter<RecentVideosAdapter.ViewHolder> {
    private OnRecentVideoClickListener onRecentVideoClickListener;
    private JsonArray list;
    private int VIEW_TYPE_FOOTER = 1;
    private int VIEW_TYPE_ITEM = 2;
    private Context context;
    private JSONObject course_stats;
    int subscriptionOn = 0;
    int primeOn = 0;
    String subjectPos;

    /**
     * The flags are read only here, so a change in BMPrefs after construction is not seen until a
     * new adapter is built. Prime implies subscription: with prime on, both flags become 1. If
     * reading the prefs throws, both flags stay 0 and rows render as for a non-member.
     */
    public RecentVideosAdapter(Context context, JsonArray list, String subjectPos, OnRecentVideoClickListener onRecentVideoClickListener) {
        this.onRecentVideoClickListener = onRecentVideoClickListener;
        this.list = list;
        this.subjectPos = subjectPos;
        this.context = context;
        try {
            bmPrefs = new BMPrefs(context);
            if (bmPrefs.getBmSubscriptionOn())
                subscriptionOn = 1;
            if (bmPrefs.getBmPrimeOn()) {
                subscriptionOn = 1;
                primeOn = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same holder class serves both the item layout and the footer layout. For ids that a
     * layout does not contain, findViewById returns null, so a footer holder may have null fields;
     * footer binding touches only tvTopic.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        LinearLayout llTopic;
        private RelativeLayout rl_lock_drawable;
        private TextView tv_tag, tv_video_name, tv_video_time, tv_viewed_tag, txt_type, tv_prime_tag, tvTopic, tvLive;
        private ImageView imgv_video_thumbnail;
        private View view_disabled;
        CardView cardVideo;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            try {
                imgv_video_thumbnail = (ImageView) view.findViewById(R.id.imgv_video_thumbnail);
                cardVideo = (CardView) view.findViewById(R.id.card_video);
                tv_prime_tag = (TextView) view.findViewById(R.id.tv_prime_tag);
                tv_video_name = (TextView) view.findViewById(R.id.tv_video_name);
                tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
                tv_viewed_tag = (TextView) view.findViewById(R.id.tv_viewed_tag);
                txt_type = (TextView) view.findViewById(R.id.txt_type);
                tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                tvLive = (TextView) view.findViewById(R.id.tv_live);
                rl_lock_drawable = (RelativeLayout) view.findViewById(R.id.rl_lock_drawable);
                view_disabled = view.findViewById(R.id.view_disabled);
                llTopic = (LinearLayout) view.findViewById(R.id.ll_topic);
                tvTopic = (TextView) view.findViewById(R.id.tv_topic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    BMPrefs bmPrefs;
    /**
     * Ids compared against each item's "id" string to decide whether the viewed tag shows; it is
     * used only when primeOn is 1.
     */
    ArrayList<String> viewedVideoIds = new ArrayList<>();

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // getItemCount adds one slot after the data, so position list.size() is the footer and
            // every lower position is a data item.
            if (position == list.size()) {
                holder.tvTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(context, TopicActivityV2.class);
                            intent.putExtra("subject_pos", subjectPos);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // title, date_to_display, thumbnail, video_length, subscription_exclusive,
                // prime_exclusive and id are read without a has() check. If one is missing, the
                // outer catch ends binding with the row only partly updated.
                JsonObject jb = list.get(position).getAsJsonObject();
                String item = jb.get("title").getAsString();
                holder.txt_type.setText(jb.get("date_to_display").getAsString());

                if (jb.has("tag")) {
                    if (!jb.get("tag").getAsString().isEmpty()) {
                        holder.tv_tag.setVisibility(View.VISIBLE);
                        holder.tv_tag.setText(jb.get("tag").getAsString());
                    } else {
                        holder.tv_tag.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_tag.setVisibility(View.GONE);
                }
                holder.tv_video_name.setText(item);

                // Holders are recycled, so these views are reset before the access checks below
                // set them again for this item.
                holder.tv_viewed_tag.setVisibility(View.GONE);
                holder.tv_prime_tag.setVisibility(View.GONE);
                holder.imgv_video_thumbnail.setVisibility(View.GONE);
                holder.cardVideo.setVisibility(View.GONE);
                holder.cardVideo.setVisibility(View.VISIBLE);

                // The regex "\\\\" matches a single backslash, so a stored path such as a\b.jpg
                // becomes a/b.jpg before it is appended to the base URL.
                String img_url = "https://media-bucket.example/" + jb.get("thumbnail").getAsString().replaceAll("\\\\", "/");

                // fit() makes Picasso wait for the ImageView's measured size and scale the image
                // to it.
                Picasso.with(context).load(img_url).fit().into(holder.imgv_video_thumbnail);

                holder.tv_video_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_solid_1, 0, 0, 0);
                holder.tv_video_time.setCompoundDrawablePadding(7);
                holder.tv_video_time.setText(jb.get("video_length").getAsString());

                // is_live counts as live only when its string value is "1". An absent key or any
                // other value hides the label.
                if (jb.has("is_live")) {
                    if (jb.get("is_live").getAsString().equalsIgnoreCase("1")) {
                        holder.tvLive.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvLive.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvLive.setVisibility(View.GONE);
                }

                // The access blocks from here run in sequence, and later blocks overwrite views
                // set by earlier ones. For a prime user on an item with subscription_exclusive 0
                // and prime_exclusive 1, this block shows the lock. The block at 173 then makes it
                // INVISIBLE, and the block at 189 hides the thumbnail and shows the prime tag. The
                // end result is an unlocked row without a thumbnail.
                if (subscriptionOn == 0 && jb.get("subscription_exclusive").getAsInt() == 1) {
                    holder.view_disabled.setVisibility(View.VISIBLE);
                    holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                } else if (subscriptionOn == 1 && jb.get("subscription_exclusive").getAsInt() == 0 && (jb.get("prime_exclusive").getAsInt() == 1)) {
                    holder.tv_prime_tag.setVisibility(View.VISIBLE);
                    holder.view_disabled.setVisibility(View.VISIBLE);
                    holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                    holder.imgv_video_thumbnail.setVisibility(View.GONE);
                    holder.cardVideo.setVisibility(View.GONE);
                } else {
                    holder.itemView.setEnabled(true);
                    holder.view_disabled.setVisibility(View.GONE);
                    holder.imgv_video_thumbnail.setVisibility(View.VISIBLE);
                    holder.cardVideo.setVisibility(View.VISIBLE);
                }

                // A non-prime user on a prime item always ends up locked, because no later block
                // makes the lock invisible unless both exclusive flags are 0.
                if (primeOn == 0 && jb.get("prime_exclusive").getAsInt() == 1) {
                    holder.tv_prime_tag.setVisibility(View.VISIBLE);
                    holder.view_disabled.setVisibility(View.VISIBLE);
                    holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                    holder.imgv_video_thumbnail.setVisibility(View.GONE);
                    holder.cardVideo.setVisibility(View.GONE);
                } else if (primeOn == 1 && jb.get("prime_exclusive").getAsInt() == 1) {
                    holder.rl_lock_drawable.setVisibility(View.INVISIBLE);
                    holder.view_disabled.setVisibility(View.GONE);
                    holder.itemView.setEnabled(true);
                }

                // The viewed tag is offered only to prime users whose viewedVideoIds contains this
                // item's id.
                if (primeOn == 1) {
                    if (viewedVideoIds.contains(jb.get("id").getAsString())) {
                        holder.tv_viewed_tag.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_viewed_tag.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_viewed_tag.setVisibility(View.GONE);
                }

                // The prime tag and thumbnail visibility depend only on the item here, not on the
                // user's flags, so this block overrides the thumbnail choices made above.
                if (jb.get("prime_exclusive").getAsInt() == 1) {
                    holder.tv_prime_tag.setVisibility(View.VISIBLE);
                    holder.imgv_video_thumbnail.setVisibility(View.GONE);
                    holder.cardVideo.setVisibility(View.GONE);
                } else {
                    holder.tv_prime_tag.setVisibility(View.GONE);
                    holder.imgv_video_thumbnail.setVisibility(View.VISIBLE);
                    holder.cardVideo.setVisibility(View.VISIBLE);
                }

                // An item with both exclusive flags 0 is always unlocked, whatever the user's
                // flags are.
                if (jb.get("subscription_exclusive").getAsInt() == 0 && jb.get("prime_exclusive").getAsInt() == 0) {
                    holder.rl_lock_drawable.setVisibility(View.INVISIBLE);
                    holder.view_disabled.setVisibility(View.GONE);
                    holder.itemView.setEnabled(true);
                    holder.imgv_video_thumbnail.setVisibility(View.VISIBLE);
                    holder.cardVideo.setVisibility(View.VISIBLE);
                }
                if (primeOn == 0) {
                    holder.tv_viewed_tag.setVisibility(View.GONE);
                }

                // The bound object is stored on the view, so the click reads whichever item the
                // recycled holder currently shows.
                holder.itemView.setTag(jb);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JsonObject jb = (JsonObject) v.getTag();
                            // Only VISIBLE counts as locked; the INVISIBLE lock set for unlocked
                            // rows lets the click through. The prime message replaces the
                            // subscription message when both flags are 1, and "video" is appended
                            // to whichever message is chosen.
                            if (holder.rl_lock_drawable.getVisibility() == View.VISIBLE) {
                                String msg;
                                if (jb.get("subscription_exclusive").getAsInt() == 1) {
                                    msg = "You must be a subscribed member to view this ";
                                } else {
                                    msg = "You need to Be Subscribed / be a Prime Subscriber to view this ";
                                }
                                if (jb.get("prime_exclusive").getAsInt() == 1) {
                                    msg = "You must be a Brightpath Prime member to view this ";
                                }
                                Toast.makeText(context, msg + "video", Toast.LENGTH_SHORT).show();
                            } else {
                                onRecentVideoClickListener.onVideoClick(jb);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the footer layout.
        if (viewType == VIEW_TYPE_ITEM) {
            // inflate recent_video list item
            View view = LayoutInflater.from(context).inflate(R.layout.item_recent_videos, parent, false);
            return new ViewHolder(view);
        } else {
            // inflate recent_video footer
            View view = LayoutInflater.from(context).inflate(R.layout.item_recent_videos_footer, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the footer. An empty list yields only the
        // footer.
        return list != null ? list.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // This is reached only when getItemCount is above zero, so list is non-null here.
        return position == list.size() ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    /**
     * Called only for taps on rows whose lock overlay is not VISIBLE. It receives the item's
     * object as bound.
     */
    public interface OnRecentVideoClickListener {
        void onVideoClick(JsonObject jsonObject);
    }
}
