/*
 * Lists download items from a JSON array, showing the title, the first letter of the type, a date
 * or type line, an optional tag and, for search results, a coloured subject chip. The constructor
 * reads the subscription and prime flags once into premiumAccess. Each bind combines that value
 * with the item's subscription_exclusive and prime_exclusive to show a lock or a download icon,
 * and a verified free trial overrides the result. Clicks on the row and on the icon follow the
 * same steps: re-read the preferences, open the purchase screen, show a toast for a locked item,
 * or pass the item to OnDownloadClickListener.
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
import online.lanmevel.customview.RoundedImageView;
import online.lanmevel.helper.BMPrefs;

public class RecentDownloadAdapter extends RecyclerView.Adapter<RecentDownloadAdapter.ViewHolder> {

    /**
     * The field is stored as a Context; the purchase screen is started and toasts are shown
     * through it.
     */
    private final Context activity;
    private JsonArray downloadArray;
    private String fromSearch;
    OnDownloadClickListener downloadListener;
    BMPrefs prefs;
    /**
     * This is 1 when either flag was set at construction. It is read only once, so lock states
     * drawn by this adapter do not follow later preference changes, although the click handlers
     * re-read the preferences each time.
     */
    int premiumAccess = 0;

    public RecentDownloadAdapter(Activity activity, JsonArray jsonArray, String fromSearch, OnDownloadClickListener downloadListener) {
        this.activity = activity;
        this.downloadArray = jsonArray;
        this.fromSearch = fromSearch;
        this.downloadListener = downloadListener;

        try {
            prefs = new BMPrefs(activity);
            if (prefs.getBmSubscriptionOn()) {
                premiumAccess = 1;
            }
            if (prefs.getBmPrimeOn()) {
                premiumAccess = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return downloadArray != null ? downloadArray.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            JsonObject downloadObject = downloadArray.get(position).getAsJsonObject();

            if (downloadObject.has("title")) {
                holder.txt_title.setText(downloadObject.get("title").getAsString());
            }
            if (downloadObject.has("type")) {

                // The first character of type feeds both the circle letter and the gradient
                // choice. An empty type throws here and skips the rest of the bind.
                holder.imgText.setText(downloadObject.get("type").getAsString().charAt(0) + "");

                // date_to_display wins when it is present and not JSON null; otherwise the type is
                // shown, e.g. type "Notes" with no date shows "Notes".
                if (downloadObject.has("date_to_display") && !downloadObject.get("date_to_display").isJsonNull()) {
                    holder.txt_type.setText(downloadObject.get("date_to_display").getAsString());
                } else {
                    holder.txt_type.setText(downloadObject.get("type").getAsString());
                }

                // The comparison is case-sensitive: "Test" gets circular_gradient, while "test" or
                // "Notes" get the green gradient.
                if (downloadObject.get("type").getAsString().charAt(0) == 'T') {
                    holder.imgDownload.setBackgroundResource(R.drawable.circular_gradient);
                } else {
                    holder.imgDownload.setBackgroundResource(R.drawable.circular_green_gradient);
                }

            }
            // Visibility is set on every path because recycled rows may still show an earlier
            // item's tag.
            if (downloadObject.has("tag")) {
                if (!downloadObject.get("tag").getAsString().isEmpty()) {
                    holder.tv_tag.setVisibility(View.VISIBLE);
                    holder.tv_tag.setText(downloadObject.get("tag").getAsString());
                } else {
                    holder.tv_tag.setVisibility(View.GONE);
                }
            } else {
                holder.tv_tag.setVisibility(View.GONE);
            }

            // Without premium, subscription_exclusive 1 locks the item. With premium,
            // subscription_exclusive 0 and prime_exclusive 1 locks it. Everything else unlocks.
            // For example, premiumAccess 0 with subscription_exclusive 0 and prime_exclusive 1
            // falls through to unlocked. A missing exclusivity key throws and skips the rest of
            // the bind.
            if (premiumAccess == 0 && downloadObject.get("subscription_exclusive").getAsInt() == 1) {
                holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                holder.rl_download_drawable.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.disabled));
            } else if (premiumAccess == 1 && downloadObject.get("subscription_exclusive").getAsInt() == 0 && downloadObject.get("prime_exclusive").getAsInt() == 1) {
                holder.rl_lock_drawable.setVisibility(View.VISIBLE);
                holder.rl_download_drawable.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.disabled));
            } else {
                holder.rl_lock_drawable.setVisibility(View.GONE);
                holder.rl_download_drawable.setVisibility(View.VISIBLE);
                holder.itemView.setBackground(activity.getResources().getDrawable(R.drawable.button_white_gradient));
                holder.itemView.setEnabled(true);
            }
            // This runs after the lock decision, so a verified account on a free trial unlocks
            // every row with a white background instead of the gradient.
            if (prefs.getDetailsVerifiedFlag() && prefs.getFreeTrial()) {
                holder.rl_lock_drawable.setVisibility(View.GONE);
                holder.rl_download_drawable.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                holder.itemView.setEnabled(true);
            }
            // The tag holds this item's JSON object so the handler acts on whatever the recycled
            // row now shows.
            holder.rl_download_drawable.setTag(downloadObject);
            holder.rl_download_drawable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // The preferences are read live here rather than through premiumAccess.
                        // Without a subscription, prime or free trial, the purchase screen opens
                        // even for rows drawn unlocked.
                        if (!prefs.getBmSubscriptionOn() && !prefs.getBmPrimeOn() && !prefs.getFreeTrial()) {
                            Intent intent = new Intent(activity, BuySubscriptionActivity.class);
                            activity.startActivity(intent);
                        } else {

                            JsonObject jsonObject = (JsonObject) view.getTag();
                            // The lock view's visibility at click time decides between a toast and
                            // a download. Later checks overwrite earlier messages, so the
                            // verification message beats the prime message, which beats the
                            // subscription message. For example, prime_exclusive 1 on an
                            // unverified account shows the verification text.
                            if (holder.rl_lock_drawable.getVisibility() == View.VISIBLE) {
                                String errorMessage = "You must be a subscribed member to view this Download";

                                //No subscription, no Prime
                                if (jsonObject.get("subscription_exclusive").getAsInt() == 1) {
                                    errorMessage = "You must be a subscribed member to view this Download";
                                }

                                //Subscribed, No Prime
                                if (jsonObject.get("prime_exclusive").getAsInt() == 1) {
                                    errorMessage = "You must be a Next Medico Prime member to view this Download";
                                }

                                if (!prefs.getDetailsVerifiedFlag()) {
                                    errorMessage = "Your account must be verified to view this Download";
                                }

                                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                downloadListener.onDownloadFileClick(jsonObject);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.itemView.setTag(downloadObject);
            // A row tap runs the same steps as the icon, reading the same JSON object from the
            // row's tag.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if (!prefs.getBmSubscriptionOn() && !prefs.getBmPrimeOn() && !prefs.getFreeTrial()) {
                            Intent intent = new Intent(activity, BuySubscriptionActivity.class);
                            activity.startActivity(intent);
                        } else {

                            JsonObject jsonObject = (JsonObject) view.getTag();
                            if (holder.rl_lock_drawable.getVisibility() == View.VISIBLE) {
                                String errorMessage = "You must be a subscribed member to view this Download";

                                //No subscription, no Prime
                                if (jsonObject.get("subscription_exclusive").getAsInt() == 1) {
                                    errorMessage = "You must be a subscribed member to view this Download";
                                }

                                //Subscribed, No Prime
                                if (jsonObject.get("prime_exclusive").getAsInt() == 1) {
                                    errorMessage = "You must be a Next Medico Prime member to view this Download";
                                }

                                if (!prefs.getDetailsVerifiedFlag()) {
                                    errorMessage = "Your account must be verified to view this Download";
                                }

                                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                downloadListener.onDownloadFileClick(jsonObject);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // fromSearch is compared ignoring case. This step runs last, so an exception here
            // still leaves the rest of the row bound.
            if (fromSearch.equalsIgnoreCase("y")) {
                holder.tv_subject.setVisibility(View.VISIBLE);
                // A JSON null subject leaves the chip visible with whatever text and background
                // the recycled row already had.
                if (!downloadObject.get("subject").isJsonNull()) {
                    holder.tv_subject.setText(downloadObject.get("subject").getAsString());
                    // Subject names must match exactly, including case; any other name gets the
                    // default gradient.
                    switch (downloadObject.get("subject").getAsString()) {
                        case "Human Anatomy":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_human_anatomy_gradient));
                            break;
                        case "Human Physiology":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_human_physiology_gradient));
                            break;
                        case "Medical Biochemistry":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medical_biochemistry_gradient));
                            break;
                        case "Medical Pathology":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medical_pathology_gradient));
                            break;
                        case "Pharmacology":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_pharmacology_gradient));
                            break;
                        case "Microbiology":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_microbiology_gradient));
                            break;
                        case "PSM":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_psm_gradient));
                            break;
                        case "ENT":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_ent_gradient));
                            break;
                        case "Ophthalmology":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_ophthalmology_gradient));
                            break;
                        case "Forensic Medicine":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_forensic_medicine_gradient));
                            break;
                        case "Orthopaedics":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_orthopaedics_gradient));
                            break;
                        case "Medicine":
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_medicine_gradient));
                            break;

                        default:
                            holder.tv_subject.setBackground(activity.getResources().getDrawable(R.drawable.button_gradient_other));
                            break;
                    }
                }

            } else {
                holder.tv_subject.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(activity).inflate(R.layout.recent_download_item, parent, false);
        return new ViewHolder(row);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView imgText, txt_title, txt_type, tv_subject, tv_tag;
        private RoundedImageView imgDownload;
        /**
         * rl_lock_drawable and rl_download_drawable are toggled as a pair. The lock view's
         * visibility is also what the click handlers test.
         */
        private RelativeLayout rl_lock_drawable, rl_download_drawable;

        public ViewHolder(View v) {
            super(v);

            try {
                imgText = v.findViewById(R.id.imgText);
                txt_title = v.findViewById(R.id.txt_title);
                txt_type = v.findViewById(R.id.txt_type);
                tv_tag = v.findViewById(R.id.tv_tag);
                imgDownload = v.findViewById(R.id.imgDownload);
                rl_lock_drawable = v.findViewById(R.id.rl_lock_drawable);
                rl_download_drawable = v.findViewById(R.id.rl_download_drawable);
                tv_subject = v.findViewById(R.id.tv_subject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public interface OnDownloadClickListener {
        /**
         * Called only for items that were unlocked when tapped, with the item's full JSON object.
         */
        public void onDownloadFileClick(JsonObject downloadObject);
    }
}
