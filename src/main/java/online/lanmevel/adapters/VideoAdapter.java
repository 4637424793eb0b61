/*
 * Shows video rows. A tap either refuses with a toast or fetches the video's details by slug and
 * opens VideoDetailActivityV2 with them. The constructor reads the subscription flag once. Each
 * bind combines that flag with the row's subscription_exclusive and prime_exclusive values, writes
 * the result into the row as a "disable" property, and stores the row on the view for the click
 * handler. getData shows a progress dialog and posts the slug through NetworkClientVolley. Its
 * callback closes the dialog, then either starts the detail screen or shows the server's message.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.activities.VideoDetailActivityV2;
import online.lanmevel.customview.ResizableImageView;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final Context activity;
    private JsonArray jsonArray;
    /**
     * Mode "y", in any case, puts the video length with a play icon under the title. Any other
     * value puts the topic name there.
     */
    String displayMode = "";
    private BMPrefs bmPrefs;
    /**
     * Set to 1 when the preferences report a subscription at construction, otherwise 0. It is not
     * re-read, so a later subscription change takes effect only in a new adapter.
     */
    int subscribed = 0;

    public VideoAdapter(Activity activity, JsonArray ja, String mode) {
        this.activity = activity;
        this.jsonArray = ja;
        displayMode = mode;
        bmPrefs = new BMPrefs(activity);
        if (bmPrefs.getBmSubscriptionOn()) {
            subscribed = 1;
        }
    }

    /**
     * Called from a row click. The dialog is dismissed first thing in the callback, whatever the
     * outcome, so it closes once a response arrives.
     */
    public void getData(String slug) {
        try {
            final ProgressDialog pd = new ProgressDialog(activity);
            pd.setMessage("Loading...");
            pd.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("slug", slug);

            NetworkClientVolley.post(activity, "topics/videodetails", map, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        pd.dismiss();
                        if (!error) {
                            JSONObject jo = new JSONObject(response.toString());
                            // A success without a data object only closes the dialog.
                            if (!jo.isNull("data")) {

                                JSONObject data = jo.getJSONObject("data");
                                Intent in = new Intent(activity, VideoDetailActivityV2.class);
                                // The detail object is passed as a JSON string extra, so the
                                // receiving screen has to parse it again.
                                in.putExtra("data", data.toString());
                                activity.startActivity(in);
                            }
                        } else {
                            try {
                                // On error the response body is parsed the same way. If it is not
                                // JSON or has no message, nothing is shown.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                if (!jsonObject.isNull("message")) {
                                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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

    @Override
    public int getItemCount() {
        return jsonArray != null ? jsonArray.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JsonObject jo = jsonArray.get(position).getAsJsonObject();
            if (displayMode.equalsIgnoreCase("y")) {
                if (jo.has("video_length")) {
                    holder.titleText.setMaxLines(2);
                    holder.subtitleText.setMaxLines(1);
                    // The drawable padding value is in pixels, not dp.
                    holder.subtitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_solid_1, 0, 0, 0);
                    holder.subtitleText.setCompoundDrawablePadding(7);
                    holder.subtitleText.setText(jo.get("video_length").getAsString());
                }
            } else {
                if (jo.has("topic_name")) {
                    holder.titleText.setMaxLines(1);
                    holder.subtitleText.setMaxLines(2);
                    holder.subtitleText.setText(jo.get("topic_name").getAsString());
                }
            }
            if (jo.has("is_live")) {
                // getAsString lets both a numeric 1 and the string "1" show the badge. Any other
                // value, or no is_live field, hides it.
                if (jo.get("is_live").getAsString().equalsIgnoreCase("1")) {
                    holder.liveBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.liveBadge.setVisibility(View.GONE);
                }
            } else {
                holder.liveBadge.setVisibility(View.GONE);
            }
            if (jo.has("title")) {
                holder.titleText.setText(jo.get("title").getAsString());
            }
            if (jo.has("thumbnail")) {
                String url = "https://media.example/" + jo.get("thumbnail").getAsString();
                // Unlike the topic adapters, no fit() is applied, so the image loads at its own
                // size.
                Picasso.with(activity).load(url).into(holder.thumbnail);
            }
            // Subscribed 0 with subscription_exclusive 1 gives "y". Subscribed 1 with
            // subscription_exclusive 0 and prime_exclusive 1 also gives "y". Every other mix, such
            // as subscribed 1 with subscription_exclusive 1, gives "n". subscription_exclusive is
            // read without a has() check, so a row lacking it throws here, before the tag and
            // click listener are set.
            if (subscribed == 0 && jo.get("subscription_exclusive").getAsInt() == 1) {
                // The flag is written into the row object held in jsonArray itself, and it is
                // recomputed on every bind.
                jo.addProperty("disable", "y");
            } else if (subscribed == 1 && jo.get("subscription_exclusive").getAsInt() == 0 && jo.get("prime_exclusive").getAsInt() == 1) {
                jo.addProperty("disable", "y");
            } else {
                jo.addProperty("disable", "n");
            }

            holder.itemView.setTag(jo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JsonObject jsonObject = (JsonObject) v.getTag();
                        // Reads the flag computed at bind time, not the current subscription
                        // state.
                        if (jsonObject.get("disable").getAsString().equalsIgnoreCase("y")) {
                            Toast.makeText(activity, "You need to be subscribed member to view this Video", Toast.LENGTH_SHORT).show();
                        } else {
                            getData(jsonObject.get("slug").getAsString());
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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.recent_video_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Caches the four views of recent_video_item. The thumbnail is cast to ResizableImageView, so
     * the layout must use that class for img_thumbnail.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ResizableImageView thumbnail;
        TextView titleText;
        TextView subtitleText;
        TextView liveBadge;

        public ViewHolder(View view) {
            super(view);
            try {
                thumbnail = (ResizableImageView) view.findViewById(R.id.img_thumbnail);
                titleText = (TextView) view.findViewById(R.id.txtVideoTitle);
                subtitleText = (TextView) view.findViewById(R.id.txtVideoTopicName);
                liveBadge = (TextView) view.findViewById(R.id.tv_live);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
