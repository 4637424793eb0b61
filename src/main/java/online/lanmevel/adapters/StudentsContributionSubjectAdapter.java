/*
 * Shows subject names from a Gson array as cards, each with a matching icon, and opens the
 * subject's video list in contribution mode when tapped. Each element must be a JSON string. The
 * click handler reads the subject from the row's text view at click time, so the extra it sends is
 * exactly the text the row displays.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import online.lanmevel.R;
import online.lanmevel.activities.AllSubjectVideosActivity;

public class StudentsContributionSubjectAdapter extends RecyclerView.Adapter<StudentsContributionSubjectAdapter.ViewHolder> {
    private JsonArray myResult;
    private Activity activity;

    public StudentsContributionSubjectAdapter(Activity activity, JsonArray myResult){
        this.activity = activity;
        this.myResult = myResult;
    }
    @Override
    public int getItemCount() {
        // A null array shows no cards.
        return myResult!=null?myResult.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull StudentsContributionSubjectAdapter.ViewHolder holder, int position) {
        try{
            // A non-string element makes getAsString throw. The catch at the end of this method
            // then leaves the row as it was.
            String title = myResult.get(position).getAsString();
            holder.tv_name.setText(title);

            // Checks are case-insensitive and independent of each other. A title matching none
            // shows no image.
            holder.categoryImage.setImageDrawable(null);
            // The chain has no else branches, so every check runs. At most one can match, because
            // the names differ.
            if(title.equalsIgnoreCase("Human Anatomy")){
                holder.categoryImage.setImageResource(R.drawable.human_anatomy_color);
            }
            if(title.equalsIgnoreCase("Human Physiology")){
                holder.categoryImage.setImageResource(R.drawable.human_physiology_color);
            }
            if(title.equalsIgnoreCase("Medical Biochemistry")){
                holder.categoryImage.setImageResource(R.drawable.medical_biochemistry_color);
            }
            if(title.equalsIgnoreCase("Medical Pathology")){
                holder.categoryImage.setImageResource(R.drawable.medical_pathology_color);
            }
            if(title.equalsIgnoreCase("Pharmacology")){
                holder.categoryImage.setImageResource(R.drawable.pharmacology_color);
            }
            if(title.equalsIgnoreCase("Microbiology")){
                holder.categoryImage.setImageResource(R.drawable.microbiology_color);
            }

            if(title.equalsIgnoreCase("PSM")){
                holder.categoryImage.setImageResource(R.drawable.forensic_medicine_color);
            }
            // A new listener replaces the previous one on each bind. Reading the subject from
            // tv_name keeps it tied to the current binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(activity, AllSubjectVideosActivity.class);
                        intent.putExtra("subject", holder.tv_name.getText().toString());
                        // This "y" is the same literal that StudentVideoAdapter tests,
                        // case-insensitively, to pick its contribution layout.
                        intent.putExtra("student_contro", "y");
                        activity.startActivity(intent);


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
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_contribution_subject, parent, false);
        return new StudentsContributionSubjectAdapter.ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        CardView cardView;
        ImageView categoryImage;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            try {
                cardView = itemView.findViewById(R.id.main_view);
                tv_name = itemView.findViewById(R.id.tv_name);
                categoryImage = itemView.findViewById(R.id.iv_category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
