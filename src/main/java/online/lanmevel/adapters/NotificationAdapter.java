/*
 * Lists stored push notifications, showing title, body, a relative time and an image for each one.
 * The image comes from the notification's image URL when there is one, otherwise from an icon
 * chosen by the notification type. Tapping a row builds an intent whose target screen depends on
 * the type, with a fallback based on the user type saved in BMPrefs. Every intent then carries the
 * notification's fields as extras. Errors while binding or launching are printed and otherwise
 * ignored.
 */
package online.lanmevel.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import online.lanmevel.R;
import online.lanmevel.activities.BMCoinsTransactionListActivity;
import online.lanmevel.activities.CalendarActivity;
import online.lanmevel.activities.DownloadActivityV2;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.InstructionsV2;
import online.lanmevel.activities.OpenDiscussionSingleThreadActivity;
import online.lanmevel.activities.ProfileActivity;
import online.lanmevel.activities.SingleCommandsOftheDayActivity;
import online.lanmevel.activities.SingleDoubtActivity;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.activities.TestToppersListActivity;
import online.lanmevel.activities.VideoDetailActivityV2;
import online.lanmevel.contribution.MyContributedVideosTabActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.PushBotsModel;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationsHistoryHolder> {

    /**
     * Must not be null, because the item count reads its size directly.
     */
    ArrayList<PushBotsModel> models;
    Context context;

    public NotificationAdapter(Context context, ArrayList<PushBotsModel> models) {
        this.models = models;
        this.context = context;
        // Logs the list's string form at construction, for debugging only.
        Log.d("pushBotsModels", models + "");
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsHistoryHolder holder, int position) {
        try {
            final PushBotsModel model = models.get(position);
            holder.title.setText(model.getTitle());
            holder.message.setText(model.getBody());
            // getDate must be epoch milliseconds as a decimal string. A non-numeric value leaves
            // the time empty for this row. The result is relative to now at minute resolution,
            // e.g. "5 minutes ago".
            CharSequence charSequence = "";
            try {
                charSequence = DateUtils.getRelativeTimeSpanString(Long.parseLong(model.getDate()),
                        Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.time.setText(charSequence.toString());
            if (model.getImage() != null && !model.getImage().equalsIgnoreCase("")) {
                // Picasso loads the image asynchronously into the holder's image view; the URL is
                // used as given.
                Picasso.with(context).load(model.getImage()).into(holder.image);
            } else {
                // Cancels any load still pending for this recycled image view, so an earlier row's
                // picture cannot arrive after the icon below is set.
                Picasso.with(context).cancelRequest(holder.image);
                // A null type throws here, and the click listener is then not attached for the
                // row. A type with no branch, such as "command", keeps whatever image the view
                // already had.
                if (model.getType().equalsIgnoreCase("video")) {
                    holder.image.setImageResource(R.drawable.ic_videos_play);
                } else if (model.getType().equalsIgnoreCase("dps")) {
                    holder.image.setImageResource(R.drawable.ic_notification_dps);
                } else if (model.getType().equalsIgnoreCase("download")) {
                    holder.image.setImageResource(R.drawable.ic_notification_download);
                } else if (model.getType().equalsIgnoreCase("test")) {
                    holder.image.setImageResource(R.drawable.ic_notification_info);
                } else if (model.getType().equalsIgnoreCase("result")) {
                    holder.image.setImageResource(R.drawable.ic_notification_info);
                } else if (model.getType().equalsIgnoreCase("points")) {
                    holder.image.setImageResource(R.drawable.ic_notification_info);
                } else if (model.getType().equalsIgnoreCase("discussion")) {
                    holder.image.setImageResource(R.drawable.ic_notification_discussion);
                } else if (model.getType().equalsIgnoreCase("rank")) {
                    holder.image.setImageResource(R.drawable.ic_notification_info);
                } else if (model.getType().equalsIgnoreCase("coins")) {
                    holder.image.setImageResource(R.drawable.ic_notification_coins);
                } else if (model.getType().equalsIgnoreCase("calendar")) {
                    holder.image.setImageResource(R.drawable.ic_notification_calendar);
                } else if (model.getType().equalsIgnoreCase("doubt")) {
                    holder.image.setImageResource(R.drawable.ic_notification_doubt);
                } else if (model.getType().equalsIgnoreCase("product")) {
                    holder.image.setImageResource(R.drawable.ic_notification_info);
                }
            }

            holder.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent;
                        BMPrefs bmPrefs = new BMPrefs(context);
                        // The fallback screen is HomeActivity for user type "student" in any case,
                        // and the contributed-videos screen for everyone else. It is used only
                        // when the type matches none of the branches below.
                        if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                            intent = new Intent(context, HomeActivity.class);
                        else
                            intent = new Intent(context, MyContributedVideosTabActivity.class);

                        // For most types the link field holds the target's identifier: a video
                        // slug, test id, thread slug or doubt id.
                        if (model.getType().equalsIgnoreCase("video")) {
                            intent = new Intent(context, VideoDetailActivityV2.class);
                            intent.putExtra("video_slug",model.getLink());
                        } else if (model.getType().equalsIgnoreCase("dps")) {
                            intent = new Intent(context, TestActivityV2.class);
                            intent.putExtra("t_type",TestActivityV2.DPS_TEST);
                            intent.putExtra("id", model.getLink());
                        } else if (model.getType().equalsIgnoreCase("download")) {
                            intent = new Intent(context, DownloadActivityV2.class);
                        } else if (model.getType().equalsIgnoreCase("discussion")) {
                            intent = new Intent(context, OpenDiscussionSingleThreadActivity.class);
                            intent.putExtra("title","");
                            intent.putExtra("subject","");
                            intent.putExtra("slug",model.getLink());
                        } else if (model.getType().equalsIgnoreCase("doubt")) {
                            intent = new Intent(context, SingleDoubtActivity.class);
                            // The doubt id must be a decimal integer; any other link throws, the
                            // error is printed, and no screen opens.
                            intent.putExtra("doubt_id", Integer.parseInt(model.getLink()));
                            intent.putExtra("status","Answered");
                        } else if (model.getType().equalsIgnoreCase("test")) {
                            intent = new Intent(context, InstructionsV2.class);
                            intent.putExtra("test_id", model.getLink());
                        } else if (model.getType().equalsIgnoreCase("result")) {
                            intent = new Intent(context, TestToppersListActivity.class);
                            intent.putExtra("test_id", model.getLink());
                        } else if (model.getType().equalsIgnoreCase("coins")) {
                            intent = new Intent(context, BMCoinsTransactionListActivity.class);
                        } else if (model.getType().equalsIgnoreCase("calendar")) {
                            intent = new Intent(context, CalendarActivity.class);
                        } else if (model.getType().equalsIgnoreCase("points") || model.getType().equalsIgnoreCase("rank")) {
                            intent = new Intent(context, ProfileActivity.class);
                        } else if (model.getType().equalsIgnoreCase("command")) {
                            intent = new Intent(context, SingleCommandsOftheDayActivity.class);
                            intent.putExtra("title", model.getTitle());
                            intent.putExtra("image", model.getImage());
                            intent.putExtra("time", "");
                            intent.putExtra("content", model.getBody());
                        }
                        // These extras are added whichever screen was chosen. Because a later put
                        // with the same key replaces the earlier one, "title" always ends up as
                        // the model's title, including the empty title set for discussions.
                        intent.putExtra("isNotification", "y");
                        intent.putExtra("notification_type", model.getNotification_type());
                        intent.putExtra("topic", model.getTopic());
                        intent.putExtra("title", model.getTitle());
                        intent.putExtra("body", model.getBody());
                        intent.putExtra("type", model.getType());
                        intent.putExtra("image", model.getImage());
                        intent.putExtra("link", model.getLink());
                        // Starts the screen from the adapter's context, which is whatever context
                        // the caller passed in.
                        context.startActivity(intent);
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
    public NotificationsHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one; the view is not attached,
        // since RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_notification_item, parent, false);
        return new NotificationsHistoryHolder(view);
    }

    /**
     * Declared static, so holders keep no reference to the adapter. Lookups happen once per
     * holder, and a missing id leaves that field null.
     */
    public static class NotificationsHistoryHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView message;
        TextView time;
        ImageView image;
        RelativeLayout mainView;

        public NotificationsHistoryHolder(View itemView) {
            super(itemView);
            try {
                title = itemView.findViewById(R.id.itemTitle);
                message = itemView.findViewById(R.id.itemMessage);
                time = itemView.findViewById(R.id.itemTime);
                image = itemView.findViewById(R.id.notificationImage);
                mainView = itemView.findViewById(R.id.main_view);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
