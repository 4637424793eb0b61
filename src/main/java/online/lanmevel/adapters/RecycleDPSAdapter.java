/*
 * Shows practice-paper entries from a Gson array as fixed-height cards in a RecyclerView, and sets
 * each card's icon, lock state and tap action. A membership flag, computed once in the constructor
 * from the subscription and prime preferences, combines at bind time with the verified-details and
 * free-trial flags read from BMPrefs. Together they decide the lock overlay and background. A tap
 * goes to BuySubscriptionActivity when the user has no subscription, prime or free trial.
 * Otherwise it shows a Toast for a locked card or opens TestActivityV2 as a DPS test for the
 * card's id.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import online.lanmevel.R;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.helper.BMPrefs;

public class RecycleDPSAdapter extends RecyclerView.Adapter<RecycleDPSAdapter.ViewHolder> {
    private final Activity activity;
    BMPrefs bmPrefs;
    /**
     * 1 when either the subscription flag or the prime flag was on at construction; it stays 0 if
     * reading the prefs throws.
     */
    int membershipOn = 0;
    private final JsonArray jArrDps;


    public RecycleDPSAdapter(Activity activity, JsonArray jArrDps) {
        this.jArrDps = jArrDps;
        this.activity = activity;
        try {
            bmPrefs = new BMPrefs(activity);
            if (bmPrefs.getBmSubscriptionOn()) {
                membershipOn = 1;
            }
            if (bmPrefs.getBmPrimeOn()) {
                membershipOn = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the system display density and truncates the result. At density 2.75, 110 dp gives
     * 302.5, which becomes 302 px.
     */
    public static int dpToPx(int dp) {
        return (int) ((float) dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return jArrDps.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        try {
            JsonObject object = jArrDps.get(position).getAsJsonObject();
            // A single card fills the row width. With more than one card, each card is 280 dp
            // wide; both cases are 110 dp high. The layout params are plain
            // ViewGroup.LayoutParams, replacing whatever params the card had.
            if (jArrDps.size() == 1) {
                viewHolder.cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(110)));
            }
            if (jArrDps.size() > 1) {
                viewHolder.cardView.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(280), dpToPx(110)));
            } else {
                viewHolder.cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(110)));
            }
            if (object.has("dps_number")) {
                viewHolder.txt_dps_no.setText("DPS No. " + object.get("dps_number").getAsString());
            }
            if (object.has("title")) {
                viewHolder.txt_dps_title.setText(object.get("title").getAsString());
            }
            // date_to_display must be present. An explicit JSON null skips setText, so the text
            // keeps whatever value the holder already had.
            if (!object.get("date_to_display").isJsonNull()) {
                viewHolder.txt_date.setText(object.get("date_to_display").getAsString());
            }
            if (object.has("subject")) {
                // The subject name is first mapped to an index, then the index to a drawable. A
                // name not in the list keeps -1 and falls to the default icon. If there is no
                // "subject" key, the icon is left unchanged.
                int subject_icon = -1;
                switch (object.get("subject").getAsString()) {
                    case "Human Anatomy":
                        subject_icon = 0;
                        break;
                    case "Human Physiology":
                        subject_icon = 1;
                        break;
                    case "Medical Biochemistry":
                        subject_icon = 2;
                        break;
                    case "Medical Pathology":
                        subject_icon = 3;
                        break;
                    case "Pharmacology":
                        subject_icon = 4;
                        break;
                    case "Microbiology":
                        subject_icon = 5;
                        break;
                    case "PSM":
                        subject_icon = 6;
                        break;
                    case "ENT":
                        subject_icon = 7;
                        break;
                    case "Ophthalmology":
                        subject_icon = 8;
                        break;
                    case "Forensic Medicine":
                        subject_icon = 9;
                        break;
                    case "Orthopaedics":
                        subject_icon = 10;
                        break;
                    case "Medicine":
                        subject_icon = 11;
                        break;
                }

                switch (subject_icon) {
                    case 0:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.human_anatomy_color);
                        break;
                    case 1:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.human_physiology_color);
                        break;
                    case 2:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.medical_biochemistry_color);
                        break;
                    case 3:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.medical_pathology_color);
                        break;
                    case 4:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.pharmacology_color);
                        break;
                    case 5:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.microbiology_color);
                        break;
                    case 6:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.forensic_medicine_color);
                        break;
                    case 7:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.ent);
                        break;
                    case 8:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.ophthalmology);
                        break;
                    case 9:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.forensic_medicine);
                        break;
                    case 10:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.orthopaedics);
                        break;
                    case 11:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.medicine);
                        break;
                    default:
                        viewHolder.iv_subject_logo.setImageResource(R.drawable.ic_other_icon);
                        break;
                }
            }
            // A verified user on a free trial sees every card unlocked. Otherwise the tier checks
            // run first, and an unverified account then forces the lock on. For example, a member
            // with subscription_exclusive 0 and prime_exclusive 1 gets a locked card.
            if (bmPrefs.getDetailsVerifiedFlag() && bmPrefs.getFreeTrial()) {
                viewHolder.rl_lock_drawable.setVisibility(View.GONE);
                viewHolder.rlView.setBackgroundResource(R.drawable.white_background_corner);
                viewHolder.itemView.setEnabled(true);
                viewHolder.iv_subject_logo.setVisibility(View.VISIBLE);
            } else {
                // When membershipOn is 0, an item with subscription_exclusive 0 and
                // prime_exclusive 1 reaches the else branch and shows unlocked, unless the
                // verification check below locks it.
                if (membershipOn == 0 && object.get("subscription_exclusive").getAsInt() == 1) {
                    viewHolder.rl_lock_drawable.setVisibility(View.VISIBLE);
                    viewHolder.rlView.setBackgroundResource(R.drawable.disable_background);
                    viewHolder.iv_subject_logo.setVisibility(View.GONE);
                } else if (membershipOn == 1 && object.get("subscription_exclusive").getAsInt() == 0 && (object.get("prime_exclusive").getAsInt() == 1)) {
                    viewHolder.rl_lock_drawable.setVisibility(View.VISIBLE);
                    viewHolder.rlView.setBackgroundResource(R.drawable.disable_background);
                    viewHolder.iv_subject_logo.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_subject_logo.setVisibility(View.VISIBLE);
                    viewHolder.rlView.setBackgroundResource(R.drawable.white_background_corner);
                    viewHolder.rl_lock_drawable.setVisibility(View.GONE);
                    viewHolder.itemView.setEnabled(true);
                }
                if (!bmPrefs.getDetailsVerifiedFlag()) {
                    viewHolder.rl_lock_drawable.setVisibility(View.VISIBLE);
                    viewHolder.rlView.setBackgroundResource(R.drawable.disable_background);
                    viewHolder.iv_subject_logo.setVisibility(View.GONE);
                }
            }
            viewHolder.itemView.setTag(object);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The click reads the preferences again at tap time instead of using
                        // membershipOn. A user with none of the three flags goes to the purchase
                        // screen even on a card that shows unlocked.
                        if (!bmPrefs.getBmSubscriptionOn() && !bmPrefs.getBmPrimeOn() && !bmPrefs.getFreeTrial()) {
                            Intent buySubscription = new Intent(activity, BuySubscriptionActivity.class);
                            activity.startActivity(buySubscription);
                        } else {
                            JsonObject jsonObject = (JsonObject) v.getTag();
                            // The lock overlay's current visibility decides between the Toast and
                            // opening the test. In the message, the verification text overrides
                            // the prime text, which overrides the subscription text.
                            if (viewHolder.rl_lock_drawable.getVisibility() == View.VISIBLE) {
                                jsonObject.get("subscription_exclusive").getAsInt();
                                String msg = "You must be a subscribed member to view this Practice Paper";
                                if (jsonObject.get("prime_exclusive").getAsInt() == 1) {
                                    msg = "You must be a Lumina Prime member to view this Practice Paper";
                                }
                                if (!bmPrefs.getDetailsVerifiedFlag()) {
                                    msg = "Your account must be verified to view this Practice Paper";
                                }
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                // The test screen receives the DPS test type and the item's id as
                                // a string. An item without an "id" key throws, and the catch
                                // swallows it, so nothing opens.
                                Intent dpsIntent = new Intent(activity, TestActivityV2.class);
                                dpsIntent.putExtra("t_type", TestActivityV2.DPS_TEST);
                                dpsIntent.putExtra("id", jsonObject.get("id").getAsString());
                                activity.startActivity(dpsIntent);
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

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout is inflated against the parent so its layout params resolve, but it is not
        // attached; RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dps_slider_item, viewGroup, false));
    }

    /**
     * One card layout serves every position, so there is a single view type. The lock overlay's
     * visibility is state that the click handler reads back.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_dps_no, txt_dps_title, txt_date;
        private RelativeLayout rl_lock_drawable;
        private ImageView iv_subject_logo;
        CardView cardView;
        RelativeLayout rlView;

        public ViewHolder(View view) {
            super(view);
            try {
                rlView = (RelativeLayout) view.findViewById(R.id.rl_view);
                cardView = (CardView) view.findViewById(R.id.card_view);
                txt_dps_no = (TextView) view.findViewById(R.id.txt_dps_no);
                txt_dps_title = (TextView) view.findViewById(R.id.txt_dps_title);
                txt_date = (TextView) view.findViewById(R.id.txt_date);
                iv_subject_logo = (ImageView) view.findViewById(R.id.iv_subject_logo);
                rl_lock_drawable = (RelativeLayout) view.findViewById(R.id.rl_lock_drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
