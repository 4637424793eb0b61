/*
 * Lists videos from an org.json array in RecyclerView rows and opens a video's detail screen on
 * tap. The layout follows the studentContro flag. For "y" in any case, the row shows the length
 * with a play icon under a two-line title. For any other value, it shows the topic name on two
 * lines under a one-line title. Each row's JSONObject is kept as its view tag, so the click
 * handler reads the slug of the item currently bound there. getData posts that slug to
 * topics/videodetails and starts VideoDetailActivityV2 with the returned "data" object as text.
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

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.activities.VideoDetailActivityV2;
import online.lanmevel.customview.ResizableImageView;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentVideoAdapter extends RecyclerView.Adapter<StudentVideoAdapter.ViewHolder> {
    private final Context activity;
    private JSONArray jsonArray;
    private BMPrefs bmPrefs;
    /**
     * The constructor overwrites this default. A null passed in makes equalsIgnoreCase throw on
     * every bind, and the catch then leaves each row unfilled.
     */
    String studentContro ="";

    public StudentVideoAdapter(Activity activity, JSONArray jsonArray, String studentContro){
        this.activity = activity;
        this.jsonArray = jsonArray;
        this.studentContro = studentContro;
        bmPrefs = new BMPrefs(activity);
    }

    @NonNull
    @Override
    public StudentVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.recent_video_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return jsonArray!=null?jsonArray.length():0;
    }

    @Override
    public void onBindViewHolder(@NonNull StudentVideoAdapter.ViewHolder holder, int position) {

        try{
            // getJSONObject throws JSONException when the element is not an object, and the catch
            // at the end of this method handles it.
            final JSONObject jsonObject = jsonArray.getJSONObject(position);
            if(studentContro.equalsIgnoreCase("y")){
                if(jsonObject.has("video_length")){
                    holder.titleText.setMaxLines(2);
                    holder.topicNameText.setMaxLines(1);
                    holder.topicNameText.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_play_solid_1, 0, 0, 0 );
                    holder.topicNameText.setCompoundDrawablePadding(7);
                    // getString also converts a numeric value to text. For example, a length of
                    // 125 shows as "125".
                    holder.topicNameText.setText(jsonObject.getString("video_length"));
                }
            }else{
                if(jsonObject.has("topic_name")){
                    holder.titleText.setMaxLines(1);
                    holder.topicNameText.setMaxLines(2);
                    // Topic mode gives the subtitle two lines and the title one, the reverse of
                    // the contribution layout.
                    holder.topicNameText.setText(jsonObject.getString("topic_name"));
                }
            }

            if(jsonObject.has("is_live")){
                // getString also turns a numeric 1 into "1", so either form shows the label. Every
                // other value hides it, and an absent key hides it too.
                if(jsonObject.getString("is_live").equalsIgnoreCase("1")){
                    holder.liveLabel.setVisibility(View.VISIBLE);
                }else{
                    holder.liveLabel.setVisibility(View.GONE);
                }
            }else{
                holder.liveLabel.setVisibility(View.GONE);
            }

            if(jsonObject.has("title")){
                holder.titleText.setText(jsonObject.getString("title"));
            }else{
                holder.titleText.setText("");
            }
            if(jsonObject.has("thumbnail")){
                // The thumbnail path is appended directly to the fixed bucket URL, with no
                // separator added.
                String imageUrl = "https://media-bucket.example/"+jsonObject.getString("thumbnail");
                Picasso.with(activity).load(imageUrl).into(holder.thumbnail);
            }else{
                // Cancelling keeps a pending load for this recycled row's previous item from
                // filling the now-empty image.
                Picasso.with(activity).cancelRequest(holder.thumbnail);
                holder.thumbnail.setImageDrawable(null);
            }

            holder.itemView.setTag(jsonObject);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        JSONObject item = (JSONObject) v.getTag();
                        // A missing "slug" makes getString throw JSONException. It is caught here,
                        // so the tap does nothing.
                        getData(item.getString("slug"));
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            });


        }catch(Exception e){
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ResizableImageView thumbnail;
        TextView titleText;
        TextView topicNameText;

        TextView liveLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            try{
                thumbnail = itemView.findViewById(R.id.img_thumbnail);
                titleText = itemView.findViewById(R.id.txtVideoTitle);
                topicNameText = itemView.findViewById(R.id.txtVideoTopicName);

                liveLabel = itemView.findViewById(R.id.tv_live);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void getData(String slug){
        try{
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Loading...");
            // The dialog is shown before the request and closed only in the response callback
            // below.
            dialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("slug", slug);
            NetworkClientVolley.post(activity, "topics/videodetails", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try{
                        // Closed first so it disappears whether the response leads to a Toast or
                        // to a new screen.
                        dialog.dismiss();
                        if (isError) {
                            try{
                                // An error body that is not JSON is ignored by the inner catch, so
                                // no message appears.
                                JSONObject result = new JSONObject(response.toString());
                                if(!result.isNull("message")){
                                    Toast.makeText(activity, result.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject result = new JSONObject(response.toString());
                            // Without a non-null "data" object, the callback ends silently.
                            if(!result.isNull("data")){
                                JSONObject jsonObject = result.getJSONObject("data");
                                Intent intent = new Intent(activity, VideoDetailActivityV2.class);
                                intent.putExtra("data", jsonObject.toString());
                                activity.startActivity(intent);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
