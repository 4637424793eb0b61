/*
 * Lists discussion entries from a JSON array, each row showing the creator, creation time, title
 * and an icon picked from the "subject" text. onBindViewHolder reads the element for the position
 * and fills the views. A tap on the row hands the whole JSON object to the
 * MarkedDiscussionListener given to the constructor, which decides what happens next.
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

public class MarkedDiscussionAdapter extends RecyclerView.Adapter<MarkedDiscussionAdapter.ViewHolder> {
    private Activity activity;
    private JsonArray myResult;

    /**
     * Receives the JSON object of the tapped row, as captured when that row was last bound.
     */
    public interface MarkedDiscussionListener {
        void onMarkedDiscussionItemClicked(JsonObject obj);
    }

    MarkedDiscussionListener listener;

    public MarkedDiscussionAdapter(Activity activity, JsonArray myResult, MarkedDiscussionListener listener) {
        this.activity = activity;
        this.myResult = myResult;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_marked_discussion, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Clearing the listener first matters when reading the item fails below: otherwise a
        // recycled row would keep opening the discussion it showed before.
        holder.itemView.setOnClickListener(null);
        try {
            // "creator", "created_at" and "title" are required. If any is missing, the catch logs
            // the error and the remaining views keep their recycled values.
            final JsonObject item = myResult.get(position).getAsJsonObject();
            holder.tv_creator.setText(item.get("creator").getAsString());
            holder.tv_created_at.setText(item.get("created_at").getAsString());
            holder.tv_title.setText(item.get("title").getAsString());

            // With no "subject" key the icon is not set, so a recycled row keeps the icon of the
            // item it held before.
            if (item.has("subject")) {
                // The match is exact and case-sensitive. For example, "pharmacology" in lower case
                // falls through to the default icon.
                switch (item.get("subject").getAsString()) {
                    case "Human Anatomy":
                        holder.subjectLogo.setImageResource(R.drawable.human_anatomy_color);
                        break;
                    case "Human Physiology":
                        holder.subjectLogo.setImageResource(R.drawable.human_physiology_color);
                        break;
                    case "Medical Biochemistry":
                        holder.subjectLogo.setImageResource(R.drawable.medical_biochemistry_color);
                        break;
                    case "Medical Pathology":
                        holder.subjectLogo.setImageResource(R.drawable.medical_pathology_color);
                        break;
                    case "Pharmacology":
                        holder.subjectLogo.setImageResource(R.drawable.pharmacology_color);
                        break;
                    case "Microbiology":
                        holder.subjectLogo.setImageResource(R.drawable.microbiology_color);
                        break;
                    case "PSM":
                        holder.subjectLogo.setImageResource(R.drawable.forensic_medicine_color);
                        break;
                    case "ENT":
                        holder.subjectLogo.setImageResource(R.drawable.ent);
                        break;
                    case "Ophthalmology":
                        holder.subjectLogo.setImageResource(R.drawable.ophthalmology);
                        break;
                    case "Forensic Medicine":
                        holder.subjectLogo.setImageResource(R.drawable.forensic_medicine);
                        break;
                    case "Orthopaedics":
                        holder.subjectLogo.setImageResource(R.drawable.orthopaedics);
                        break;
                    case "Medicine":
                        holder.subjectLogo.setImageResource(R.drawable.medicine);
                        break;
                    // Any subject not listed above, including an empty string, gets the generic
                    // icon.
                    default:
                        holder.subjectLogo.setImageResource(R.drawable.ic_other_icon);
                        break;
                }
            }

            // The listener is set only after all views are filled, so a row whose data failed to
            // read stays unclickable.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The object passed is the one captured at bind time, not a fresh read of
                        // the array at the current position.
                        listener.onMarkedDiscussionItemClicked(item);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return myResult != null ? myResult.size() : 0;
    }

    /**
     * Views are looked up once per inflated row, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final View view;
        private TextView tv_creator, tv_title, tv_created_at;
        ImageView subjectLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            try {
                tv_creator = itemView.findViewById(R.id.tv_creator);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_created_at = itemView.findViewById(R.id.tv_created_at);
                subjectLogo = itemView.findViewById(R.id.iv_subject_logo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
