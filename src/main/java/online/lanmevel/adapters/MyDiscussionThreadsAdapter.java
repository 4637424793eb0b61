/*
 * Lists the user's discussion threads from a Gson JsonArray and passes row taps to a listener.
 * Each row shows the reply count with a singular or plural label, the creation time, the title and
 * an icon chosen from the thread's subject. The icon is picked in two steps: the first switch
 * turns the subject name into a code string from "1" to "12", or "-1" for any other name, and the
 * second switch maps that code to a drawable, sending unmatched codes to a generic icon. Views are
 * looked up once per holder, and each bind reads the element at the bound position afresh.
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

import online.lanmevel.R;

public class MyDiscussionThreadsAdapter extends RecyclerView.Adapter<MyDiscussionThreadsAdapter.ViewHolder> {

    private Activity activity;
    private JsonArray myResult;
    MyDiscussionThreadListener listener;

    public MyDiscussionThreadsAdapter(Activity activity, JsonArray myResult, MyDiscussionThreadListener listener) {
        this.activity = activity;
        this.myResult = myResult;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return myResult != null ? myResult.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Elements must be JSON objects, and "post_count", "created_at" and "title" are read
            // without has() checks; if any is missing or of the wrong kind, the outer catch logs
            // the error and the fields after it and the click listener are not set for that row.
            final JsonObject item = myResult.get(position).getAsJsonObject();

            holder.postCount.setText(item.get("post_count").getAsString());
            // The count is read again as an int only to choose the label: 1 gives "Reply", any
            // other value, 0 included, gives "Replies". For example, "3" shows "3" and "Replies".
            int postCountInt = item.get("post_count").getAsInt();
            if (postCountInt == 1) {
                holder.postCountTitle.setText("Reply");
            } else {
                holder.postCountTitle.setText("Replies");
            }

            holder.tv_created_at.setText(item.get("created_at").getAsString());

            holder.tv_title.setText(item.get("title").getAsString());

            // When the element has no "subject", the icon is not set in this bind.
            if (item.has("subject")) {
                String subject = item.get("subject").getAsString();

                // Matching is exact and case-sensitive: "Pharmacology" becomes "5", while
                // "pharmacology" or any unlisted name becomes "-1".
                switch (subject) {
                    case "Human Anatomy":
                        subject = "1";
                        break;
                    case "Human Physiology":
                        subject = "2";
                        break;
                    case "Medical Biochemistry":
                        subject = "3";
                        break;
                    case "Medical Pathology":
                        subject = "4";
                        break;
                    case "Pharmacology":
                        subject = "5";
                        break;
                    case "Microbiology":
                        subject = "6";
                        break;
                    case "PSM":
                        subject = "7";
                        break;
                    case "ENT":
                        subject = "8";
                        break;
                    case "Ophthalmology":
                        subject = "9";
                        break;
                    case "Forensic Medicine":
                        subject = "10";
                        break;
                    case "Orthopaedics":
                        subject = "11";
                        break;
                    case "Medicine":
                        subject = "12";
                        break;
                    default:
                        subject = "-1";
                        break;
                }

                // The code from the switch above selects the drawable. Tracing "ENT": the first
                // switch yields "8", and this switch sets R.drawable.ent. "-1" reaches the default
                // branch and shows ic_other_icon.
                switch (subject) {
                    case "1":
                        holder.subjectLogo.setImageResource(R.drawable.human_anatomy_color);
                        break;
                    case "2":
                        holder.subjectLogo.setImageResource(R.drawable.human_physiology_color);
                        break;
                    case "3":
                        holder.subjectLogo.setImageResource(R.drawable.medical_biochemistry_color);
                        break;
                    case "4":
                        holder.subjectLogo.setImageResource(R.drawable.medical_pathology_color);
                        break;
                    case "5":
                        holder.subjectLogo.setImageResource(R.drawable.pharmacology_color);
                        break;
                    case "6":
                        holder.subjectLogo.setImageResource(R.drawable.microbiology_color);
                        break;
                    case "7":
                        holder.subjectLogo.setImageResource(R.drawable.forensic_medicine_color);
                        break;
                    case "8":
                        holder.subjectLogo.setImageResource(R.drawable.ent);
                        break;
                    case "9":
                        holder.subjectLogo.setImageResource(R.drawable.ophthalmology);
                        break;
                    case "10":
                        holder.subjectLogo.setImageResource(R.drawable.forensic_medicine);
                        break;
                    case "11":
                        holder.subjectLogo.setImageResource(R.drawable.orthopaedics);
                        break;
                    case "12":
                        holder.subjectLogo.setImageResource(R.drawable.medicine);
                        break;
                    default:
                        holder.subjectLogo.setImageResource(R.drawable.ic_other_icon);
                        break;
                }
            }

            // The click passes the JSON object captured in this bind to the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        listener.onMyDiscussionThreadItemClicked(item);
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The parameter named position is the view type RecyclerView passes; it is ignored because
        // every row uses the same layout.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_my_discussion_threads, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Caches the row's five views, found once when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView postCount;
        TextView postCountTitle;
        ImageView subjectLogo;

        private TextView tv_created_at;
        private TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            try {
                postCount = itemView.findViewById(R.id.tv_post_count);
                postCountTitle = itemView.findViewById(R.id.tv_post_count_title);

                tv_created_at = itemView.findViewById(R.id.tv_created_at);
                tv_title = itemView.findViewById(R.id.tv_title);
                subjectLogo = itemView.findViewById(R.id.iv_subject_logo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the hosting screen and called with the tapped thread's JSON object.
     */
    public interface MyDiscussionThreadListener {
        void onMyDiscussionThreadItemClicked(JsonObject item);
    }
}
