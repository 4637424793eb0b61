/*
 * Lists video files as rows showing each file's name, last-modified time, size in whole megabytes
 * and playback duration read from the file's own metadata. Row and share taps go to
 * OnRecordedVideoListClickListener with the row's File, which is carried in the tapped view's tag.
 * Delete is handled inside the adapter: the file is removed from disk and from the list, then all
 * rows are redrawn. The constructor keeps the caller's list by reference, so a delete also shrinks
 * the list the caller holds.
 */
package online.lanmevel.contribution;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import online.lanmevel.R;

public class RecordedVideoListAdapter extends RecyclerView.Adapter<RecordedVideoListAdapter.ViewHolder> {
    List<File> files;
    /**
     * Only used as the context for inflating rows.
     */
    private final Context activity;
    OnRecordedVideoListClickListener listener;

    public RecordedVideoListAdapter(Activity activity, List<File> files, OnRecordedVideoListClickListener listener) {
        this.activity = activity;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public RecordedVideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_recorded_videos_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return (files != null && !files.isEmpty()) ? files.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.txt_title.setText(files.get(position).getName());
            // Integer division truncates twice: 5,767,168 bytes becomes 5632 KB, then 5 MB, and
            // any file under 1 MB shows as 0 MB.
            long fileSize = files.get(position).length() / 1024 / 1024; // File size in mb

            long duration = 0;
            String durationInString = "";
            try {
                // The metadata is read again every time the row is bound, on the thread that binds
                // it.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(files.get(position).getAbsolutePath());
                    // extractMetadata returns null when the file has no duration entry; parseLong
                    // then throws, the catch logs it, and the row shows "Duration: " with nothing
                    // after it.
                    duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    // Release runs in finally so the retriever's resources are freed even when
                    // setDataSource or parsing throws.
                    retriever.release();
                }

                // Each field takes the remainder after the larger unit: 3,725,000 ms is 1 hour, 62
                // - 60 = 2 minutes and 3725 - 3720 = 5 seconds, giving "01:02:05".
                durationInString = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(duration),
                        TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
            } catch (final Exception e) {
                e.printStackTrace();
            }


            // "hh" with "a" gives a 12-hour clock with an AM/PM marker, formatted in the device's
            // default time zone.
            holder.dateView.setText(getDate(files.get(position).lastModified(),"dd/MM/yyyy hh:mm a") + "\nFile Size: " + fileSize + " MB" + "\nDuration: " + durationInString);

            // The File is stored in the view's tag and read back at click time, so the handler
            // acts on the file this row currently shows even after earlier rows are deleted.
            holder.itemView.setTag(files.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        File tag = (File) view.getTag();
                        listener.onPlayFileClick(tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.shareButton.setTag(files.get(position));
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        File tag = (File) view.getTag();
                        listener.onShareFileClick(tag);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            holder.deleteButton.setTag(files.get(position));
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        File tag = (File) view.getTag();
                        tag.delete();
                        // The entry is removed from the list whatever delete() returns; removing
                        // from a list that does not support removal throws and is only logged.
                        files.remove(tag);
                        // Every row is rebound because the positions of all rows after the removed
                        // one shift down by one.
                        notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats an epoch time in milliseconds with the given pattern; for example, a file modified
     * at 14:05 shows "02:05 PM" under "hh:mm a".
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


    /**
     * Only play and share are reported to the caller; delete is carried out inside the adapter.
     */
    public interface OnRecordedVideoListClickListener {
        void onPlayFileClick(File file);

        void onShareFileClick(File file);
    }

    /**
     * Finds the title, details text, share icon and delete icon once when each row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_title;
        TextView dateView;
        ImageView shareButton,deleteButton;
        public ViewHolder(View itemView) {
            super(itemView);
            try {
                txt_title = (TextView) itemView.findViewById(R.id.txt_title);
                dateView = (TextView) itemView.findViewById(R.id.tv_date);
                shareButton=(ImageView)itemView.findViewById(R.id.iv_share);
                deleteButton=(ImageView)itemView.findViewById(R.id.iv_delete);


            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

}
