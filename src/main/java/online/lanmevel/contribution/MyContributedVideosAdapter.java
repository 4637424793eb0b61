/*
 * Binds each JSON object of a video array to a row showing the title, topic, subject badge, counts
 * and thumbnail, and passes row taps and delete-icon taps to a listener. The array, the showCounts
 * flag and the listener are fixed at construction, so the fragment builds a new adapter whenever
 * its data changes. onCreateViewHolder inflates a row, and the ViewHolder constructor decides
 * once, from showCounts, whether the counts area is visible. onBindViewHolder then fills a
 * recycled row by reading the position's object key by key. It catches any failure, so one
 * malformed element does not stop the other rows from binding.
 */
package online.lanmevel.contribution;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import online.lanmevel.R;

public class MyContributedVideosAdapter extends RecyclerView.Adapter<MyContributedVideosAdapter.ViewHolder> {

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so RecyclerView never calls onBindViewHolder for it.
        return (myResult != null) ? myResult.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try{
            // Throws if the element at this position is not a JSON object; the outer catch then
            // leaves the recycled row showing whatever it last held.
            final JsonObject myResultItem = myResult.get(position).getAsJsonObject();

            // Views are recycled, so title, counts and thumbnail are cleared when their key is
            // missing; other missing keys leave their view untouched.
            if(myResultItem.has("title")){
                holder.tv_title.setText(myResultItem.get("title").getAsString());
            } else {
                holder.tv_title.setText("");
            }

            if(myResultItem.has("topic_name")){
                holder.tv_topic_name.setText(myResultItem.get("topic_name").getAsString());
            }
            if(myResultItem.has("likes")){
                // getAsString accepts a number or a string, so a likes value of 12 shows "12
                // likes" and a clicks value of 340 shows "340 views".
                holder.tv_total_likes.setText(myResultItem.get("likes").getAsString()+" likes");
                // "clicks" is read only when "likes" exists, and is left blank when it is missing.
                holder.tv_total_views.setText(myResultItem.has("clicks") ? myResultItem.get("clicks").getAsString()+" views" : "");
            } else {
                holder.tv_total_likes.setText("");
                holder.tv_total_views.setText("");
            }

            if(myResultItem.has("thumbnail")){
                // The thumbnail value is a path appended to a fixed media base address; fit()
                // scales the image to the ImageView's measured size.
                Picasso.with(activity).load("https://media-storage.example/"+myResultItem.get("thumbnail").getAsString()).fit().into(holder.thumbnailView);
            } else {
                // Cancels any load still running from this holder's previous row, so it cannot
                // finish later and put the old thumbnail on this row.
                Picasso.with(activity).cancelRequest(holder.thumbnailView);
                holder.thumbnailView.setImageDrawable(null);
            }

            if (myResultItem.has("topic_subject")) {
                String subjectType = myResultItem.get("topic_subject").getAsString();
                holder.txt_subject.setText(subjectType);
                // Matching is exact and case-sensitive: "Pharmacology" gets its own gradient,
                // while "pharmacology" or any unlisted subject falls to the default gradient.
                switch (subjectType){
                    case "Human Anatomy":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_human_anatomy_gradient));
                        break;
                    case "Human Physiology":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_human_physiology_gradient));
                        break;
                    case "Medical Biochemistry":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medical_biochemistry_gradient));
                        break;
                    case "Medical Pathology":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medical_pathology_gradient));
                        break;
                    case "Pharmacology":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_pharmacology_gradient));
                        break;
                    case "Microbiology":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_microbiology_gradient));
                        break;
                    case "PSM":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_psm_gradient));
                        break;
                    case "ENT":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_ent_gradient));
                        break;
                    case "Ophthalmology":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_ophthalmology_gradient));
                        break;
                    case "Forensic Medicine":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_forensic_medicine_gradient));
                        break;
                    case "Orthopaedics":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_orthopaedics_gradient));
                        break;
                    case "Medicine":
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medicine_gradient));
                        break;
                    default:
                        holder.txt_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient_other));
                        break;
                }
            }
            // Both listeners are set again on every bind so they capture this position's object; a
            // recycled holder would otherwise report the row it showed before.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        listener.onDeletVideoClicked(myResultItem);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        listener.onMyBookmarkedVideosItemClicked(myResultItem);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * showCounts is read in every ViewHolder constructor, so a null value throws there and is
     * caught, leaving the counts area at its layout default.
     */
    public MyContributedVideosAdapter(Activity activity, JsonArray myResult , String showCounts, MyContributedVideosListener listener) {
        this.activity = activity;
        this.myResult = myResult;
        this.showCounts = showCounts;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_my_contributed_videos, parent, false);
        return new ViewHolder(v);
    }

    private Activity activity;
    MyContributedVideosListener listener;
    private JsonArray myResult;
    String showCounts;

    /**
     * Inner rather than static, so the constructor can read the adapter's showCounts field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_topic_name;
        private TextView tv_total_views;
        private TextView tv_total_likes;
        ImageView thumbnailView;
        ImageView deleteIcon;
        private TextView txt_subject;
        RelativeLayout countsLayout;
        private TextView tv_title;

        public ViewHolder(View v) {
            super(v);
            try{
                txt_subject = v.findViewById(R.id.txt_subject);
                tv_topic_name = v.findViewById(R.id.tv_topic_name);
                tv_total_views = v.findViewById(R.id.tv_total_views);
                tv_total_likes = v.findViewById(R.id.tv_total_likes);
                deleteIcon = v.findViewById(R.id.iv_delete);
                thumbnailView = v.findViewById(R.id.img_topic_thumbnail);
                tv_title = v.findViewById(R.id.tv_title);
                countsLayout = v.findViewById(R.id.rl_counts);
                // Decided once per holder, which holds because showCounts cannot change for this
                // adapter: "Y" or "y" shows the counts, and any other value hides them.
                if(showCounts.equalsIgnoreCase("y")){
                    countsLayout.setVisibility(View.VISIBLE);
                } else {
                    countsLayout.setVisibility(View.GONE);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by MyContributdVideosListFragment. Both callbacks receive the same JsonObject
     * that was bound to the tapped row.
     */
    public interface MyContributedVideosListener {
        void onMyBookmarkedVideosItemClicked(JsonObject item);
        void onDeletVideoClicked(JsonObject item);
    }
}
