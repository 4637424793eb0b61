/*
 * Shows a Gson array of contributed videos as RecyclerView cards and, on tap, fetches that video's
 * details before opening a detail screen. onBindViewHolder reads the element at the bound
 * position, fills each view from it, and stores the JsonObject as the row's tag. The click
 * listener reads that tag back, so it uses the slug of whatever item is bound to the row at click
 * time rather than a captured position. getData posts the slug to
 * studentcontro/studentvideodetails behind a progress dialog. Its callback closes the dialog, then
 * either toasts the server's message or passes the "data" object as text to
 * ContributionVideoDetailActivity.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import online.lanmevel.activities.ContributionVideoDetailActivity;
import online.lanmevel.customview.ResizableImageView;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class StudentContributionRecentVideoAdapter extends RecyclerView.Adapter<StudentContributionRecentVideoAdapter.ViewHolder>{
    /**
     * Typed as Context, but this field is set only from the Activity given to the sole
     * constructor. Because of that, getData can show a ProgressDialog on it and call startActivity
     * without adding a new-task flag.
     */
    private final Context activity;
    private JsonArray jsonArray;
    private BMPrefs bmPrefs;

    public StudentContributionRecentVideoAdapter(Activity activity, JsonArray jsonArray){
        this.activity = activity;
        this.jsonArray = jsonArray;
        bmPrefs = new BMPrefs(activity);
    }

    @NonNull
    @Override
    public StudentContributionRecentVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent supplies only layout params, and RecyclerView
        // attaches the row itself when it is needed.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_student_contro_recent_video, parent, false);
        return new StudentContributionRecentVideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StudentContributionRecentVideoAdapter.ViewHolder holder, int position) {
        try{
            // An element that is not a JSON object makes getAsJsonObject throw. The outer catch
            // then handles it, which clears the row's tag.
            JsonObject jsonObject = jsonArray.get(position).getAsJsonObject();
            // Each key is optional; a missing key clears the matching view.
            if(jsonObject.has("video_length")){
                // Caps both texts at one line and puts a play icon left of the length. The three
                // zeros mean no drawable on the other sides, and the padding of 7 is in pixels.
                holder.titleText.setMaxLines(1);
                holder.topicNameText.setMaxLines(1);
                holder.topicNameText.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_play_solid_1, 0, 0, 0 );
                holder.topicNameText.setCompoundDrawablePadding(7);
                holder.topicNameText.setText(jsonObject.get("video_length").getAsString());
            }else{
                holder.topicNameText.setText("");
            }

            if(jsonObject.has("title")){
                holder.titleText.setText(jsonObject.get("title").getAsString());
            }else{
                holder.titleText.setText("");
            }
            if(jsonObject.has("student_name")){
                holder.videoByText.setText("Video by: "+jsonObject.get("student_name").getAsString());
            }else{
                holder.videoByText.setText("");
            }

            if(jsonObject.has("thumbnail")){
                // The thumbnail value is appended as is to a fixed base URL, so it must be a path
                // relative to that bucket.
                String imageUrl = "https://media-bucket.example/"+jsonObject.get("thumbnail").getAsString();
                Picasso.with(activity).load(imageUrl).into(holder.thumbnail);
            }else{
                // Cancelling first stops a slow load, started when this recycled holder showed an
                // earlier item, from landing in this row after the image is cleared.
                Picasso.with(activity).cancelRequest(holder.thumbnail);
                holder.thumbnail.setImageDrawable(null);
            }
            if(jsonObject.has("subject")){
                String subject_Name = jsonObject.get("subject").getAsString();
                holder.subjectText.setText(subject_Name);
                // String switch matching is exact and case-sensitive. For example, "psm" or
                // "Surgery" both fall to the default gradient.
                switch (subject_Name){
                    case "Human Anatomy":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_human_anatomy_gradient));
                        break;
                    }

                    case "Human Physiology":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_human_physiology_gradient));
                        break;
                    }

                    case "Medical Biochemistry":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_medical_biochemistry_gradient));
                        break;
                    }

                    case "Medical Pathology":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_medical_pathology_gradient));
                        break;
                    }

                    case "Pharmacology":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_pharmacology_gradient));
                        break;
                    }

                    case "Microbiology":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_microbiology_gradient));
                        break;
                    }
                    case "PSM":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_psm_gradient));
                        break;
                    }
                    case "ENT":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_ent_gradient));
                        break;
                    }
                    case "Ophthalmology":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_ophthalmology_gradient));
                        break;
                    }
                    case "Forensic Medicine":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_forensic_medicine_gradient));
                        break;
                    }
                    case "Orthopaedics":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_orthopaedics_gradient));
                        break;
                    }
                    case "Medicine":{
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_medicine_gradient));
                        break;
                    }
                    default:
                        holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient_other));
                }
            }else{
                holder.subjectText.setText("");
                // The neutral background is reset here too, so a recycled row does not keep the
                // previous subject's colour.
                holder.subjectText.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient_other));
            }

            // The tag is what the click handler reads, so it must be set on every successful bind
            // for clicks to follow recycling.
            holder.itemView.setTag(jsonObject);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        JsonObject item = (JsonObject) v.getTag();
                        Log.d("singlevideo", item+"");
                        // Gson returns null for a missing "slug", so getAsString throws there. The
                        // catch below then swallows it and the tap does nothing.
                        getData(item.get("slug").getAsString());
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            });


        }catch (Exception e){
            // The click listener from an earlier bind stays on the row. With the tag cleared, a
            // tap casts null and throws inside onClick, so it opens nothing rather than the
            // previous item.
            holder.itemView.setTag(null);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null array is treated as an empty list.
        return jsonArray!=null?jsonArray.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ResizableImageView thumbnail;
        TextView subjectText;
        TextView titleText;
        TextView videoByText;
        TextView topicNameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            try{
                thumbnail = itemView.findViewById(R.id.img_thumbnail);
                subjectText = itemView.findViewById(R.id.txt_subject);
                titleText = itemView.findViewById(R.id.txtVideoTitle);
                videoByText = itemView.findViewById(R.id.txtVideoBy);
                topicNameText = itemView.findViewById(R.id.txtVideoTopicName);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void getData(String slug){
        try{
            // A new dialog is made on each tap and shown before the request goes out. The response
            // callback is the only place that closes it.
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Loading...");
            dialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("slug", slug);
            NetworkClientVolley.post(activity, "studentcontro/studentvideodetails", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try{
                        // Dismissing comes first so the dialog closes on both outcomes, before any
                        // Toast or new screen appears.
                        dialog.dismiss();
                        if (isError) {
                            try{
                                // An error body that is not a JSON object fails to parse here. The
                                // inner catch absorbs that, so no message is shown.
                                JSONObject result = new JSONObject(response.toString());
                                if(!result.isNull("message")){
                                    Toast.makeText(activity, result.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            JSONObject result = new JSONObject(response.toString());
                            // isNull is true both for a missing key and for an explicit JSON null.
                            // In either case the callback ends without showing anything.
                            if(!result.isNull("data")){
                                JSONObject jsonObject = result.getJSONObject("data");
                                Intent intent = new Intent(activity, ContributionVideoDetailActivity.class);
                                // The detail object travels as its JSON text under the "data"
                                // extra.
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
