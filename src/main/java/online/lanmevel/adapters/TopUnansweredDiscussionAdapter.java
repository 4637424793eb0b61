/*
 * Lists top unanswered discussions from a Gson array. Each row shows the creator, creation time,
 * title and a subject icon, and a tap forwards the item to a listener. The icon is chosen by an
 * exact match of the subject string against a fixed set of names, with a generic icon for any
 * other value. Exceptions during binding or clicks are printed.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;

public class TopUnansweredDiscussionAdapter extends RecyclerView.Adapter<TopUnansweredDiscussionAdapter.ViewHolder> {
    private Activity activity;
    private JsonArray myResult;

    /**
     * Implemented by the caller, which receives the tapped row's JsonObject as bound.
     */
    public interface TopUnasweredDiscussionListener {
        void onTopUnansweredDiscussionItemClicked(JsonObject item);
    }
    /**
     * Called from every row tap. A null listener makes the tap throw, and the exception is
     * printed.
     */
    TopUnasweredDiscussionListener discussionListener;

    public TopUnansweredDiscussionAdapter(Activity activity, JsonArray myResult, TopUnasweredDiscussionListener discussionListener) {
        this.activity = activity;
        this.myResult = myResult;
        this.discussionListener = discussionListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_creator;
        private TextView tv_title;
        private TextView tv_created_at;
        private final View view;
        ImageView ivSubjectLogo;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            try {
                tv_creator = (TextView) view.findViewById(R.id.tv_creator);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_created_at = (TextView) view.findViewById(R.id.tv_created_at);
                ivSubjectLogo = (ImageView) view.findViewById(R.id.iv_subject_logo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty list.
        return myResult != null ? myResult.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        try {
            final JsonObject item = myResult.get(position).getAsJsonObject();

            // creator, created_at and title are required. An absent key makes get return null, and
            // the exception skips the subject icon and the click listener for this row.
            holder.tv_creator.setText(item.get("creator").getAsString());
            holder.tv_created_at.setText(item.get("created_at").getAsString());
            holder.tv_title.setText(item.get("title").getAsString());

            // The icon is set only for a present, non-null subject. Otherwise the image view keeps
            // whatever it last showed.
            if(item.has("subject") && !item.get("subject").isJsonNull()) {
                // The string switch is exact and case-sensitive, so "pharmacology" in lower case
                // falls to the default icon.
                switch(item.get("subject").getAsString()) {
                    case "Human Anatomy": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.human_anatomy_color);
                    } break;

                    case "Human Physiology": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.human_physiology_color);
                    } break;

                    case "Medical Biochemistry": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.medical_biochemistry_color);
                    } break;

                    case "Medical Pathology": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.medical_pathology_color);
                    } break;

                    case "Pharmacology": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.pharmacology_color);
                    } break;

                    case "Microbiology": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.microbiology_color);
                    } break;

                    // "PSM" uses forensic_medicine_color, while "Forensic Medicine" below uses the
                    // separate forensic_medicine drawable.
                    case "PSM": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.forensic_medicine_color);
                    } break;

                    // This and the cases below use the plain-named drawables rather than the
                    // _color set used above.
                    case "ENT": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.ent);
                    } break;

                    case "Ophthalmology": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.ophthalmology);
                    } break;

                    case "Forensic Medicine": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.forensic_medicine);
                    } break;

                    case "Orthopaedics": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.orthopaedics);
                    } break;

                    case "Medicine": {
                        holder.ivSubjectLogo.setImageResource(R.drawable.medicine);
                    } break;

                    // Any other non-null subject gets the generic icon.
                    default: {
                        holder.ivSubjectLogo.setImageResource(R.drawable.ic_other_icon);
                    } break;
                }
            }


            // The listener captures this bind's item and is replaced on each bind, so a tap
            // reports the discussion the row currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        discussionListener.onTopUnansweredDiscussionItemClicked(item);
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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_top_unanswered_discussion, parent, false);
        return new ViewHolder(view);
    }
}
