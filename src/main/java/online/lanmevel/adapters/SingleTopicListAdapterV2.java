/*
 * Binds a JSON array of content items (videos, downloads and numbered DPS entries) into
 * RecyclerView rows, deciding per row which badges, thumbnail and lock overlay to show. The
 * constructor takes a one-time snapshot of the subscription state from BMPrefs into
 * subscriptionOn, while each bind and each tap re-read the verification and free-trial flags from
 * the same prefs. onBindViewHolder picks what to show by usable_type, then stores the row JSON as
 * the item view's tag and attaches a click handler. A tap reads that tag and the row's lock
 * visibility, then opens BuySubscriptionActivity, shows a toast, or passes the JSON to the
 * SingleTopicItemClickListener.
 */
package online.lanmevel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import online.lanmevel.R;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.helper.BMPrefs;

public class SingleTopicListAdapterV2 extends RecyclerView.Adapter<SingleTopicListAdapterV2.ViewHolder> {


    /**
     * Receives the row JSON only for taps that pass both the subscription check and the lock
     * check, together with the showStudentName value given to the constructor.
     */
    private SingleTopicItemClickListener singleTopicItemClickListener;
    /**
     * Backing data; every element must be a JSON object or its bind throws. A null array gives an
     * empty list rather than an error.
     */
    private JsonArray list;
    private Context context;
    /**
     * Compared case-insensitively with "y" to show the subject label, so it must be non-null by
     * bind time.
     */
    String showSubject = "n";
    /**
     * 1 when prefs reported an active subscription at construction, else 0. Rebinding does not
     * refresh it, so the lock badges follow the state at construction, while the tap handler reads
     * prefs live.
     */
    int subscriptionOn = 0;
    BMPrefs prefs;
    /**
     * Compared with "y" only in the video branch to show student_name, and passed unchanged to the
     * click listener.
     */
    String showStudentName;

    public SingleTopicListAdapterV2(Context context, JsonArray list, String showSubject, SingleTopicItemClickListener singleTopicItemClickListener, String showStudentName) {
        this.singleTopicItemClickListener = singleTopicItemClickListener;
        this.list = list;
        this.context = context;
        this.showSubject = showSubject;
        this.showStudentName = showStudentName;
        try {
            // If BMPrefs construction throws, the error is logged, subscriptionOn stays 0 and
            // prefs stays null, so later binds of video, download or dps rows throw at the prefs
            // calls and land in the bind's catch.
            this.prefs = new BMPrefs(context);
            if (prefs.getBmSubscriptionOn()) {
                subscriptionOn = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a position in it.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Any missing or JSON-null field read with getAsString or getAsInt throws here; the rest
        // of the bind for that row is skipped, its tap is cleared and the exception is logged.
        try {
            final JsonObject object = list.get(position).getAsJsonObject();
            String type = object.get("usable_type").getAsString();
            String title = object.get("title").getAsString();
            holder.tv_video_name.setText(title);
            // Recycled holders keep the visibility from their previous row, so these views are
            // hidden first and each type branch shows again only what it needs.
            holder.tv_solved_tag.setVisibility(View.GONE);
            holder.tv_viewed_tag.setVisibility(View.GONE);
            holder.tv_prime_tag.setVisibility(View.GONE);
            holder.tv_dps_number.setVisibility(View.GONE);
            holder.rl_text_drawable.setVisibility(View.GONE);
            holder.imgv_video_thumbnail.setVisibility(View.GONE);
            holder.cardVideo.setVisibility(View.GONE);


            // The tag label shows only when the key exists and its string is non-empty; otherwise
            // it is hidden so a recycled row's tag does not linger.
            if (object.has("tag")) {
                if (!object.get("tag").getAsString().isEmpty()) {
                    holder.tv_tag.setVisibility(View.VISIBLE);
                    holder.tv_tag.setText(object.get("tag").getAsString());
                } else {
                    holder.tv_tag.setVisibility(View.GONE);
                }
            } else {
                holder.tv_tag.setVisibility(View.GONE);
            }

            // A usable_type other than video, download or dps matches no case. For such a row only
            // the title, tag, click handler and subject are set, and the lock, overlay and time
            // views keep whatever a recycled row left.
            switch (type) {
                case "video":
                    holder.rl_download_drawable.setVisibility(View.GONE);
                    holder.imgv_video_thumbnail.setVisibility(View.VISIBLE);
                    holder.cardVideo.setVisibility(View.VISIBLE);
                    // Backslashes in the stored path become forward slashes before the path is
                    // joined to the base URL, e.g. a thumbnail of a\b.jpg loads as the base
                    // followed by a/b.jpg.
                    String thumbnailURl = "https://media-storage.example/"
                            + object.get("thumbnail").getAsString().replaceAll("\\\\", "/");
                    Picasso.with(context).load(thumbnailURl).fit().into(holder.imgv_video_thumbnail);
                    holder.tv_video_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_solid_1, 0, 0, 0);
                    holder.tv_video_time.setCompoundDrawablePadding(7);
                    holder.tv_video_time.setText(object.get("video_length").getAsString());
                    // A JSON-null date hides the date view. A missing key makes get return null,
                    // so the call throws here instead.
                    if (!object.get("date_to_display").isJsonNull()) {
                        holder.tv_video_date.setVisibility(View.VISIBLE);
                        holder.tv_video_date.setText(object.get("date_to_display").getAsString());
                    } else {
                        holder.tv_video_date.setVisibility(View.GONE);
                    }

                    // The live badge shows only when is_live reads as "1"; a JSON number 1 also
                    // matches, because getAsString turns it into "1".
                    if (object.has("is_live")) {
                        if (object.get("is_live").getAsString().equalsIgnoreCase("1")) {
                            holder.tvLive.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvLive.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvLive.setVisibility(View.GONE);
                    }


                    // Lock rules, where a locked row gets the overlay and lock icon: with
                    // subscriptionOn 0 and subscription_exclusive 1 the row is locked. With
                    // subscriptionOn 1, subscription_exclusive 0 and prime_exclusive 1 it is
                    // locked as prime. Any other combination is unlocked, e.g. subscriptionOn 1
                    // with subscription_exclusive 1 unlocks whatever prime_exclusive holds.
                    if (subscriptionOn == 0 && object.get("subscription_exclusive").getAsInt() == 1) {
                        holder.view_disabled.setVisibility(View.VISIBLE);
                        holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                    } else if (subscriptionOn == 1 && object.get("subscription_exclusive").getAsInt() == 0 && object.get("prime_exclusive").getAsInt() == 1) {
                        holder.tv_prime_tag.setVisibility(View.VISIBLE);
                        holder.view_disabled.setVisibility(View.VISIBLE);
                        holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                    } else {
                        holder.itemView.setEnabled(true);
                        holder.tv_prime_tag.setVisibility(View.GONE);
                        holder.view_disabled.setVisibility(View.GONE);
                        holder.rl_lock_drawable.setVisibility(View.GONE);
                    }
                    // Runs after every branch, so the prime badge ends hidden in all outcomes and
                    // a prime-locked row looks like any other locked row.
                    holder.tv_prime_tag.setVisibility(View.GONE);
                    holder.imgv_video_thumbnail.setVisibility(View.VISIBLE);
                    holder.cardVideo.setVisibility(View.VISIBLE);

                    // A verified account on a free trial overrides the lock decision above and
                    // unlocks the row.
                    if (prefs.getDetailsVerifiedFlag() && prefs.getFreeTrial()) {
                        holder.itemView.setEnabled(true);
                        holder.tv_prime_tag.setVisibility(View.GONE);
                        holder.view_disabled.setVisibility(View.GONE);
                        holder.rl_lock_drawable.setVisibility(View.GONE);
                    }

                    // The creator name is read only when shown, so student_name may be absent for
                    // rows that hide it.
                    if (showStudentName.equalsIgnoreCase("y")) {
                        holder.tvVideoCreator.setVisibility(View.VISIBLE);
                        holder.tvVideoCreator.setText(object.get("student_name").getAsString());
                    } else {
                        holder.tvVideoCreator.setVisibility(View.GONE);
                    }

                    break;
                case "download":
                    holder.tvVideoCreator.setVisibility(View.GONE);
                    holder.rl_text_drawable.setVisibility(View.VISIBLE);
                    // The first character of the title fills the letter badge. An empty title
                    // throws StringIndexOutOfBoundsException into the bind's catch.
                    holder.tv_text_drawable.setText("" + object.get("title").getAsString().charAt(0));
                    // Downloads clear the play icon and padding that a recycled video row may have
                    // set, then show their date in the time view.
                    holder.tv_video_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.tv_video_time.setCompoundDrawablePadding(0);
                    holder.tv_video_time.setText(object.get("date_to_display").getAsString());
                    holder.tvLive.setVisibility(View.GONE);
                    holder.tv_video_date.setVisibility(View.GONE);
                    // When present, the first letter of type replaces the title letter and picks
                    // the badge background. The match is case-sensitive: 'T' gives
                    // circular_gradient and anything else circular_green_gradient.
                    if (object.has("type")) {
                        holder.tv_text_drawable.setText("" + object.get("type").getAsString().charAt(0));
                        if (object.get("type").getAsString().charAt(0) == 'T')
                            holder.imgDownload.setBackgroundResource(R.drawable.circular_gradient);
                        else
                            holder.imgDownload.setBackgroundResource(R.drawable.circular_green_gradient);
                    }

                    // Same lock rules as videos, except that a locked download also hides the
                    // download button and an unlocked one shows it.
                    if (subscriptionOn == 0 && object.get("subscription_exclusive").getAsInt() == 1) {
                        holder.view_disabled.setVisibility(View.VISIBLE);
                        holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                        holder.rl_download_drawable.setVisibility(View.GONE);
                    } else if (subscriptionOn == 1 && object.get("subscription_exclusive").getAsInt() == 0 && object.get("prime_exclusive").getAsInt() == 1) {
                        holder.tv_prime_tag.setVisibility(View.VISIBLE);
                        holder.view_disabled.setVisibility(View.VISIBLE);
                        holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                        holder.rl_download_drawable.setVisibility(View.GONE);
                    } else {
                        holder.itemView.setEnabled(true);
                        holder.rl_download_drawable.setVisibility(View.VISIBLE);
                        holder.tv_prime_tag.setVisibility(View.GONE);
                        holder.view_disabled.setVisibility(View.GONE);
                        holder.rl_lock_drawable.setVisibility(View.GONE);
                    }
                    holder.tv_prime_tag.setVisibility(View.GONE);
                    holder.rl_text_drawable.setVisibility(View.VISIBLE);
                    // An unverified account locks every download row regardless of subscription.
                    // The free-trial override below also requires verification, so it cannot undo
                    // this lock.
                    if (!prefs.getDetailsVerifiedFlag()) {
                        holder.view_disabled.setVisibility(View.VISIBLE);
                        holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                        holder.imgv_video_thumbnail.setVisibility(View.GONE);
                        holder.cardVideo.setVisibility(View.GONE);
                        holder.rl_download_drawable.setVisibility(View.GONE);

                    }
                    if (prefs.getDetailsVerifiedFlag() && prefs.getFreeTrial()) {
                        holder.itemView.setEnabled(true);
                        holder.rl_download_drawable.setVisibility(View.VISIBLE);
                        holder.tv_prime_tag.setVisibility(View.GONE);
                        holder.view_disabled.setVisibility(View.GONE);
                        holder.rl_lock_drawable.setVisibility(View.GONE);
                    }


                    break;

                case "dps":
                    holder.tvVideoCreator.setVisibility(View.GONE);
                    holder.tv_dps_number.setVisibility(View.VISIBLE);
                    holder.rl_download_drawable.setVisibility(View.GONE);
                    // The system line separator splits the label over two lines, e.g. dps_no 12
                    // gives "DPS No." then "12".
                    String dps = "DPS No." + System.getProperty("line.separator") + object.get("dps_no").getAsString();
                    holder.tv_dps_number.setText(dps);
                    holder.tv_video_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.tv_video_time.setCompoundDrawablePadding(0);
                    holder.tv_video_time.setText(object.get("date_to_display").getAsString());
                    holder.tvLive.setVisibility(View.GONE);
                    holder.tv_video_date.setVisibility(View.GONE);


                    if (subscriptionOn == 0 && object.get("subscription_exclusive").getAsInt() == 1) {
                        holder.view_disabled.setVisibility(View.VISIBLE);
                        holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                    } else if (subscriptionOn == 1 && object.get("subscription_exclusive").getAsInt() == 0 && object.get("prime_exclusive").getAsInt() == 1) {
                        holder.tv_prime_tag.setVisibility(View.VISIBLE);
                        holder.tv_dps_number.setVisibility(View.GONE);
                        holder.view_disabled.setVisibility(View.VISIBLE);
                        holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                    } else {
                        holder.itemView.setEnabled(true);
                        holder.tv_dps_number.setVisibility(View.VISIBLE);
                        holder.view_disabled.setVisibility(View.GONE);
                        holder.rl_lock_drawable.setVisibility(View.GONE);
                    }
                    // Runs after every branch, so in all outcomes the DPS number shows and the
                    // prime badge stays hidden, which undoes what the prime branch set for those
                    // two views.
                    holder.tv_prime_tag.setVisibility(View.GONE);
                    holder.tv_dps_number.setVisibility(View.VISIBLE);
                    // Unverified accounts lock DPS rows whatever the subscription rules above
                    // decided.
                    if (!prefs.getDetailsVerifiedFlag()) {
                        holder.view_disabled.setVisibility(View.VISIBLE);
                        holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                        holder.imgv_video_thumbnail.setVisibility(View.GONE);
                        holder.cardVideo.setVisibility(View.GONE);

                    }

                    if (prefs.getDetailsVerifiedFlag() && prefs.getFreeTrial()) {
                        holder.itemView.setEnabled(true);
                        holder.tv_dps_number.setVisibility(View.VISIBLE);
                        holder.view_disabled.setVisibility(View.GONE);
                        holder.rl_lock_drawable.setVisibility(View.GONE);
                    }
                    break;

            }
            // The row JSON travels through the view tag, so a tap reads the object most recently
            // bound to this view.
            holder.itemView.setTag(object);
            // Each bind replaces the earlier listener; the new one captures this bind's type for
            // the toast text.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JsonObject jsonObject = (JsonObject) v.getTag();
                        // Checks run in order against live prefs. With neither a subscription nor
                        // a free trial the purchase screen opens, even for rows drawn unlocked.
                        // Otherwise a visible lock shows a toast, and only after both checks pass
                        // does the listener get the tap.
                        if (!prefs.getBmSubscriptionOn() && !prefs.getFreeTrial()) {
                            Intent intent = new Intent(context, BuySubscriptionActivity.class);
                            context.startActivity(intent);
                        } else if (holder.rl_lock_drawable.getVisibility() == View.VISIBLE) {
                            jsonObject.get("subscription_exclusive").getAsInt();
                            String message;
                            // The message depends on verification at tap time, with the type
                            // appended, e.g. "You must be a subscribed member to view this video".
                            if (!prefs.getDetailsVerifiedFlag()) {
                                message = "Your account must be verified to view this ";
                            } else {
                                message = "You must be a subscribed member to view this ";
                            }

                            Toast.makeText(context, message + type, Toast.LENGTH_SHORT).show();
                        } else
                            singleTopicItemClickListener.onSingleTopicClick(jsonObject, showStudentName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Backgrounds match subject names exactly and case-sensitively; unknown names get the
            // generic gradient. A JSON-null subject hides the label.
            if (showSubject.equalsIgnoreCase("y")) {
                holder.tvSubject.setVisibility(View.VISIBLE);
                if (!object.get("subject").isJsonNull()) {
                    holder.tvSubject.setText(object.get("subject").getAsString());
                    switch (object.get("subject").getAsString()) {
                        case "Human Physiology":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_human_physiology_gradient));
                            break;
                        case "Human Anatomy":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_human_anatomy_gradient));
                            break;
                        case "Orthopaedics":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_orthopaedics_gradient));
                            break;
                        case "Microbiology":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_microbiology_gradient));
                            break;
                        case "PSM":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_psm_gradient));
                            break;
                        case "Pharmacology":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_pharmacology_gradient));
                            break;
                        case "Medical Pathology":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_medical_pathology_gradient));
                            break;
                        case "Medical Biochemistry":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_medical_biochemistry_gradient));
                            break;
                        case "Ophthalmology":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_ophthalmology_gradient));
                            break;
                        case "Medicine":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_medicine_gradient));
                            break;
                        case "ENT":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_ent_gradient));
                            break;
                        case "Forensic Medicine":
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_forensic_medicine_gradient));
                            break;

                        default:
                            holder.tvSubject.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_other));
                            break;

                    }
                } else {
                    holder.tvSubject.setVisibility(View.GONE);
                }

            } else {
                holder.tvSubject.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            holder.itemView.setTag(null);
            holder.itemView.setOnClickListener(null);
            e.printStackTrace();
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the row itself. viewType is ignored because every row uses one layout.
        View v = LayoutInflater.from(this.context).inflate(R.layout.single_topic_list_item_v2, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Implemented by the screen that hosts the list; called only from the tap handler in
     * onBindViewHolder.
     */
    public interface SingleTopicItemClickListener {
        public void onSingleTopicClick(JsonObject jsonObject, String showStudentName);
    }

    /**
     * Looks up the child views once per inflated row. Binds reuse these references, which is why
     * onBindViewHolder resets visibilities that its branches do not always set.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        TextView tvVideoCreator;
        private ImageView imgv_video_thumbnail;
        CardView cardVideo;
        private TextView tv_video_name;
        private TextView tv_viewed_tag;
        private TextView tv_solved_tag;
        private TextView tv_dps_number;
        private TextView tv_video_time;
        private TextView tv_video_date;
        private TextView tv_tag;
        private TextView tv_prime_tag;
        private TextView tv_text_drawable;
        private RelativeLayout rl_download_drawable;
        private RelativeLayout rl_lock_drawable;
        private RelativeLayout rl_text_drawable;
        private View view_disabled;
        TextView tvSubject;
        ImageView imgDownload;
        TextView tvLive;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            // findViewById returns null rather than throwing for an absent id, so a missing view
            // shows up later as an exception during bind.
            try {
                tvVideoCreator = itemView.findViewById(R.id.tv_video_creator);
                imgv_video_thumbnail = itemView.findViewById(R.id.imgv_video_thumbnail);
                cardVideo = itemView.findViewById(R.id.card_video);
                tv_tag = itemView.findViewById(R.id.tv_tag);
                tv_prime_tag = itemView.findViewById(R.id.tv_prime_tag);
                tv_dps_number = itemView.findViewById(R.id.tv_dps_number);
                tv_text_drawable = itemView.findViewById(R.id.tv_text_drawable);
                imgDownload = itemView.findViewById(R.id.imgDownload);
                tv_video_name = itemView.findViewById(R.id.tv_video_name);
                tv_video_time = itemView.findViewById(R.id.tv_video_time);
                tv_video_date = itemView.findViewById(R.id.tv_video_date);
                tv_viewed_tag = itemView.findViewById(R.id.tv_viewed_tag);
                tv_solved_tag = itemView.findViewById(R.id.tv_solved_tag);
                tvLive = itemView.findViewById(R.id.tv_live);
                rl_lock_drawable = itemView.findViewById(R.id.rl_lock_drawable);
                rl_text_drawable = itemView.findViewById(R.id.rl_text_drawable);
                rl_download_drawable = itemView.findViewById(R.id.rl_download_drawable);
                view_disabled = itemView.findViewById(R.id.view_disabled);
                tvSubject = itemView.findViewById(R.id.tv_subject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
