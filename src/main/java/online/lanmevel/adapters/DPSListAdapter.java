/*
 * Lists practice papers from a JSON array and locks or unlocks each row from account state and the
 * paper's own exclusivity flags. The constructor reads the subscription state once into
 * subscribed. onBindViewHolder reads the verification and free-trial flags on every bind and
 * applies layered rules to the lock overlay, prime tag and number. A click reads subscription and
 * trial again: users with neither go to BuySubscriptionActivity; others get a toast if the bound
 * row shows a lock, or the OnDpsClickListener callback if it does not. When subjectFlag is "y",
 * each row also gets a subject badge whose colour depends on the subject name.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.helper.BMPrefs;

public class DPSListAdapter extends RecyclerView.Adapter<DPSListAdapter.ViewHolder> {

    /**
     * Used to inflate rows, load drawables, show toasts and start the purchase screen.
     */
    private final Context activity;
    private JsonArray dpsArray;
    OnDpsClickListener clickListener;
    /**
     * Created in the constructor. If that throws, this stays null, and every later bind and click
     * fails into its catch.
     */
    BMPrefs prefs;
    /**
     * 1 if the subscription was on when the adapter was built, else 0. Later changes reach the row
     * locks only through a new adapter.
     */
    int subscribed = 0;
    /**
     * "y" in any case shows the subject badge; any other value hides it.
     */
    String subjectFlag = "n";


    public DPSListAdapter(Activity activity, JsonArray dpsArray, String subjectFlag, OnDpsClickListener clickListener) {
        this.activity = activity;
        this.dpsArray = dpsArray;
        this.clickListener = clickListener;
        this.subjectFlag = subjectFlag;

        try {
            // The preferences are kept for bind and click, which read the verification and trial
            // flags each time instead of caching them.
            prefs = new BMPrefs(activity);
            boolean subscriptionOn = prefs.getBmSubscriptionOn();
            if (subscriptionOn) {
                subscribed = 1;
            } else {
                subscribed = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dpsArray != null ? dpsArray.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            JsonObject dpsobj = dpsArray.get(position).getAsJsonObject();
            // Builds a two-line label; for example, dps_no "7" becomes "DPS No." on one line and
            // "7" on the next.
            String dpsNo = "DPS No." + System.getProperty("line.separator") + dpsobj.get("dps_no").getAsString();
            holder.tv_dps_number.setText(dpsNo);
            String title = dpsobj.get("title").getAsString();
            holder.tv_video_name.setText(title);

            // A JSON null date leaves the time view with whatever text it already had.
            if (!dpsobj.get("date_to_display").isJsonNull()) {
                holder.tv_video_time.setText(dpsobj.get("date_to_display").getAsString());
            }
            // The tag is shown only when the key exists and its value is a non-empty string;
            // otherwise it is hidden.
            if (dpsobj.has("tag")) {
                if (!dpsobj.get("tag").getAsString().isEmpty()) {
                    holder.tv_tag.setVisibility(View.VISIBLE);
                    holder.tv_tag.setText(dpsobj.get("tag").getAsString());
                } else
                    holder.tv_tag.setVisibility(View.GONE);

            } else holder.tv_tag.setVisibility(View.GONE);

            // Everything is hidden first so that a recycled holder does not keep the previous
            // row's lock or tags before the rules below run.
            holder.tv_solved_tag.setVisibility(View.GONE);
            holder.rl_lock_drawable.setVisibility(View.GONE);
            holder.tv_prime_tag.setVisibility(View.GONE);
            holder.view_disabled.setVisibility(View.GONE);

            // Three cases. Not subscribed and subscription_exclusive 1: locked, number shown.
            // Subscribed, subscription_exclusive 0 and prime_exclusive 1: locked with the prime
            // tag, number hidden. Anything else: unlocked. For example, subscribed 1 with flags
            // 0/1 takes the second branch.
            if (subscribed == 0 && dpsobj.get("subscription_exclusive").getAsInt() == 1) {
                holder.tv_prime_tag.setVisibility(View.GONE);
                holder.view_disabled.setVisibility(View.VISIBLE);
                holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                holder.tv_dps_number.setVisibility(View.VISIBLE);
            } else if (subscribed == 1 && dpsobj.get("subscription_exclusive").getAsInt() == 0 && dpsobj.get("prime_exclusive").getAsInt() == 1) {
                holder.tv_prime_tag.setVisibility(View.VISIBLE);
                holder.view_disabled.setVisibility(View.VISIBLE);
                holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                holder.tv_dps_number.setVisibility(View.GONE);
            } else {
                holder.tv_prime_tag.setVisibility(View.GONE);
                holder.view_disabled.setVisibility(View.GONE);
                holder.rl_lock_drawable.setVisibility(View.GONE);
                holder.tv_dps_number.setVisibility(View.VISIBLE);

                holder.itemView.setEnabled(true);
            }

            // An unverified account locks every row, whatever the case above decided.
            if (!prefs.getDetailsVerifiedFlag()) {
                holder.view_disabled.setVisibility(View.VISIBLE);
                holder.rl_lock_drawable.setVisibility(View.VISIBLE);
            }

            // This runs last so that a verified account on a free trial unlocks every row,
            // overriding both earlier steps.
            if (prefs.getDetailsVerifiedFlag() && prefs.getFreeTrial()) {
                holder.tv_prime_tag.setVisibility(View.GONE);
                holder.view_disabled.setVisibility(View.GONE);
                holder.rl_lock_drawable.setVisibility(View.GONE);
                holder.tv_dps_number.setVisibility(View.VISIBLE);
                holder.itemView.setEnabled(true);
            }
            holder.itemView.setTag(dpsobj);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Subscription and trial are read again at tap time. The lock decision
                        // still comes from the overlay visibility set during bind.
                        boolean subscriptionOn = prefs.getBmSubscriptionOn();
                        if (subscriptionOn || prefs.getFreeTrial()) {

                            JsonObject bmObject = (JsonObject) v.getTag();
                            // The toast-or-open choice follows what the row currently shows, so it
                            // matches the rules applied in bind.
                            if (holder.rl_lock_drawable.getVisibility() == View.VISIBLE) {
                                String msg;
                                if (bmObject.get("subscription_exclusive").getAsInt() == 1) {
                                    msg = "You must be a subscribed member to view this Practice Paper";
                                } else {
                                    msg = "You need to Be Subscribed to view this Practice Paper";
                                }
                                // This check runs after the exclusivity message so that an
                                // unverified account always sees the verification message.
                                if (!prefs.getDetailsVerifiedFlag()) {
                                    msg = "Your account must be verified to view this Practice Paper";
                                }

                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                clickListener.onDpsClick(bmObject);
                            }
                        } else {
                            // With neither subscription nor trial, every tap opens the purchase
                            // screen, even on rows drawn unlocked.
                            Intent intent = new Intent(activity, BuySubscriptionActivity.class);
                            activity.startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            if (subjectFlag.equalsIgnoreCase("y")) {
                holder.tv_subject.setVisibility(View.VISIBLE);
                // A JSON null subject leaves the badge visible with its previous text and
                // background.
                if (!dpsobj.get("subject").isJsonNull()) {

                    holder.tv_subject.setText(dpsobj.get("subject").getAsString());
                    int k;
                    // Maps the exact, case-sensitive subject name to an index from 0 to 11;
                    // unknown names get -1. Adding a subject needs a case here and a matching
                    // drawable case in the next switch.
                    switch (dpsobj.get("subject").getAsString()) {
                        case "Human Anatomy":
                            k = 0;
                            break;
                        case "Human Physiology":
                            k = 1;
                            break;
                        case "Medical Biochemistry":
                            k = 2;
                            break;
                        case "Medical Pathology":
                            k = 3;
                            break;
                        case "Pharmacology":
                            k = 4;
                            break;
                        case "Microbiology":
                            k = 5;
                            break;
                        case "PSM":
                            k = 6;
                            break;
                        case "ENT":
                            k = 7;
                            break;
                        case "Ophthalmology":
                            k = 8;
                            break;
                        case "Forensic Medicine":
                            k = 9;
                            break;
                        case "Orthopaedics":
                            k = 10;
                            break;
                        case "Medicine":
                            k = 11;
                            break;
                        default:
                            k = -1;
                            break;
                    }
                    switch (k) {
                        case 0:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_human_anatomy_gradient));
                            break;
                        case 1:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_human_physiology_gradient));
                            break;
                        case 2:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medical_biochemistry_gradient));
                            break;
                        case 3:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medical_pathology_gradient));
                            break;
                        case 4:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_pharmacology_gradient));
                            break;
                        case 5:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_microbiology_gradient));
                            break;
                        case 6:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_psm_gradient));
                            break;

                        case 7:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_ent_gradient));
                            break;

                        case 8:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_ophthalmology_gradient));
                            break;
                        case 9:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_forensic_medicine_gradient));
                            break;
                        case 10:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_orthopaedics_gradient));
                            break;
                        case 11:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medicine_gradient));
                            break;
                        // The -1 index from unknown subjects lands here and gets the generic
                        // badge.
                        default:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient_other));
                            break;
                    }
                }

            } else
                holder.tv_subject.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(activity).inflate(R.layout.dps_list_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * tv_solved_tag is only ever hidden during bind.
         */
        private TextView tv_tag, tv_prime_tag, tv_dps_number, tv_video_name, tv_video_time, tv_solved_tag, tv_subject;
        private RelativeLayout rl_lock_drawable;
        /**
         * A dimming layer drawn over locked rows; bind shows it together with rl_lock_drawable.
         */
        private View view_disabled;

        public ViewHolder(View view) {
            super(view);
            try {
                tv_tag = view.findViewById(R.id.tv_tag);
                tv_prime_tag = view.findViewById(R.id.tv_prime_tag);
                tv_dps_number = view.findViewById(R.id.tv_dps_number);
                tv_video_name = view.findViewById(R.id.tv_video_name);
                tv_video_time = view.findViewById(R.id.tv_video_time);
                tv_solved_tag = view.findViewById(R.id.tv_solved_tag);
                rl_lock_drawable = view.findViewById(R.id.rl_lock_drawable);
                view_disabled = view.findViewById(R.id.view_disabled);

                tv_subject = view.findViewById(R.id.tv_subject);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Implemented by the host screen; it is called only for rows that are not locked, with the
     * row's JSON object.
     */
    public interface OnDpsClickListener {
        void onDpsClick(JsonObject DpsJson);
    }
}
