/*
 * Shows a user's doubts, given as a list of DoubtsModel items, as cards with an id, text, date, an
 * image marker, a coloured status tag and a subject icon. A settings flag read once in the
 * constructor decides whether unpaid doubts show a re-ask tag, whose tap goes to a DoubtListener
 * with the doubt id. Tapping a card opens SingleDoubtActivity with the doubt's id and status, read
 * from the model stored as the card's tag.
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

import java.util.ArrayList;

import online.lanmevel.R;
import online.lanmevel.activities.SingleDoubtActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.DoubtsModel;

import org.json.JSONObject;

public class DoubtsAdapter extends RecyclerView.Adapter<DoubtsAdapter.ViewHolder> {

    /**
     * Used only in the constructor, to read the stored settings.
     */
    BMPrefs prefs;
    private Activity activity;
    private ArrayList<DoubtsModel> mList;
    /**
     * Stays false unless the settings hold a data object whose setting.doubts_platform_on value is
     * the string 1. A missing key, any other value or a parse failure all leave it false.
     */
    private boolean doubts_platform_on;
    DoubtListener listener;

    public DoubtsAdapter(Activity activity, ArrayList<DoubtsModel> mList, DoubtListener listener) {
        try {
            // The three fields are assigned before settings are read, so a failure while parsing
            // settings still leaves them set.
            this.activity = activity;
            this.mList = mList;
            this.listener = listener;

            prefs = new BMPrefs(activity);
            // A null settings string skips parsing entirely and leaves the flag false.
            if (prefs.getSettings() != null) {
                JSONObject jsonObject = new JSONObject(prefs.getSettings());
                if(!jsonObject.isNull("data")) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");

                    // org.json looks this up as one key whose name contains a dot, not as a nested
                    // path.
                    if (!dataObj.isNull("setting.doubts_platform_on")) {
                        doubts_platform_on = dataObj.getString("setting.doubts_platform_on").equals("1");
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; each model at an index feeds one card.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            // Concatenating with an empty string turns each value into text, so a null value shows
            // as the word null instead of throwing.
            holder.txtDoubtId.setText("Doubt ID: " + mList.get(position).getDoubtId());
            holder.txtDoubtText.setText("" + mList.get(position).getDoubtText());
            holder.txtStatusTag.setText("" + mList.get(position).getStatus());
            holder.txtDateToDisplay.setText("" + mList.get(position).getDateToDisplay());

            // Both branches set visibility because a recycled holder may carry the previous
            // doubt's state.
            if (mList.get(position).isDoubtImage()) {
                holder.txtImgTag.setVisibility(View.VISIBLE);
            } else {
                holder.txtImgTag.setVisibility(View.GONE);
            }

            // The three tagged states keep the status text set above and only change the
            // background, while Unpaid replaces the text with a re-ask prompt. A switch on a null
            // status throws, and the catch then skips the subject icon and card click for this
            // row.
            switch (mList.get(position).getStatus()) {
                case "Refunded":
                    holder.txtStatusTag.setVisibility(View.VISIBLE);
                    holder.txtStatusTag.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient_gold));
                    break;
                case "Answered":
                    holder.txtStatusTag.setVisibility(View.VISIBLE);
                    holder.txtStatusTag.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient_green));
                    break;
                case "Asked":
                    holder.txtStatusTag.setVisibility(View.VISIBLE);
                    holder.txtStatusTag.setBackground(activity.getResources().getDrawable(R.drawable.button_orange_gradient));
                    break;
                case "Unpaid":
                    // The prompt is shown only when the settings flag is on; otherwise unpaid
                    // doubts show no tag at all.
                    if (doubts_platform_on) {
                        holder.txtStatusTag.setVisibility(View.VISIBLE);
                    }else{
                        holder.txtStatusTag.setVisibility(View.GONE);
                    }
                    holder.txtStatusTag.setText("Re-Ask this Doubt?");
                    holder.txtStatusTag.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient_blue));
                    // The listener stays on the holder after it is recycled, so the tap first
                    // checks that the tag still reads the re-ask prompt. A holder rebound with
                    // another status shows that status text, and the tap then does nothing. The id
                    // comes from the position captured at bind time.
                    holder.txtStatusTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (holder.txtStatusTag.getText().toString().equalsIgnoreCase("Re-Ask this Doubt?")) {
                                    listener.onReAskDoubtClicked(mList.get(position).getDoubtId());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    break;
            }

            // String.valueOf turns a null subject into the text null, which falls to the default
            // icon instead of throwing as a switch on null would.
            switch (String.valueOf(mList.get(position).getSubject())) {
                case "Medicine":
                    holder.iv_subject_logo.setImageResource(R.drawable.medicine);
                    break;
                case "Orthopaedics":
                    holder.iv_subject_logo.setImageResource(R.drawable.orthopaedics);
                    break;
                case "Pharmacology":
                    holder.iv_subject_logo.setImageResource(R.drawable.pharmacology_color);
                    break;
                case "PSM":
                    holder.iv_subject_logo.setImageResource(R.drawable.forensic_medicine_color);
                    break;
                case "Microbiology":
                    holder.iv_subject_logo.setImageResource(R.drawable.microbiology_color);
                    break;
                case "Forensic Medicine":
                    holder.iv_subject_logo.setImageResource(R.drawable.forensic_medicine);
                    break;
                case "ENT":
                    holder.iv_subject_logo.setImageResource(R.drawable.ent);
                    break;
                case "Ophthalmology":
                    holder.iv_subject_logo.setImageResource(R.drawable.ophthalmology);
                    break;
                case "Human Physiology":
                    holder.iv_subject_logo.setImageResource(R.drawable.human_physiology_color);
                    break;
                case "Human Anatomy":
                    holder.iv_subject_logo.setImageResource(R.drawable.human_anatomy_color);
                    break;
                case "Medical Biochemistry":
                    holder.iv_subject_logo.setImageResource(R.drawable.medical_biochemistry_color);
                    break;
                case "Medical Pathology":
                    holder.iv_subject_logo.setImageResource(R.drawable.medical_pathology_color);
                    break;
                default:
                    holder.iv_subject_logo.setImageResource(R.drawable.ic_other_icon);
                    break;
            }

            // The model goes into the card's tag so the click below reads whichever model was
            // bound last to this holder, rather than one captured in the closure.
            holder.cardDoubts.setTag(mList.get(position));
            holder.cardDoubts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(activity, SingleDoubtActivity.class);
                        // The detail screen receives both the id and the status, each read from
                        // the tagged model at tap time.
                        intent.putExtra("doubt_id", ((DoubtsModel) holder.cardDoubts.getTag()).getDoubtId());
                        intent.putExtra("status", ((DoubtsModel) holder.cardDoubts.getTag()).getStatus());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the card to RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.doubt_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the card's views once per inflated layout; a failed cast is only logged, leaving that
     * field and later ones null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private CardView cardDoubts;
        private TextView txtDoubtId;
        private TextView txtDoubtText;
        private TextView txtImgTag;
        private TextView txtStatusTag;
        private TextView txtDateToDisplay;
        private ImageView iv_subject_logo;

        public ViewHolder(@NonNull View view) {
            super(view);
            try {
                cardDoubts = (CardView) view.findViewById(R.id.cardDoubts);
                txtDoubtId = (TextView) view.findViewById(R.id.txtDoubtId);
                txtDoubtText = (TextView) view.findViewById(R.id.txtDoubtText);
                txtImgTag = (TextView) view.findViewById(R.id.txtImgTag);
                txtStatusTag = (TextView) view.findViewById(R.id.txtStatusTag);
                txtDateToDisplay = (TextView) view.findViewById(R.id.txtDateToDisplay);
                iv_subject_logo = (ImageView) view.findViewById(R.id.iv_subject_logo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called only for unpaid doubts, when the re-ask prompt is visible and tapped.
     */
    public interface DoubtListener {
        public void onReAskDoubtClicked(int doubtId);
    }
}
