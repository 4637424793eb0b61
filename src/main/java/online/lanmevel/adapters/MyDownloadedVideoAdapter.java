/*
 * Lists downloaded video files. It reads an optional checksum, an expected size in MB and a title
 * from each file name, and shows the date, the current size against the expected size, and the
 * playback duration. For files named with a checksum, it compares the current byte length with the
 * length DBHelper stored on the previous bind. If the file is still short and has not grown, it
 * marks the download cancelled through DBHelper and CommonUtility. It then shows a progress
 * overlay, a failed label or neither. Taps open the file through the listener unless a download is
 * still running, and both delete controls remove the file and hand it to CommonUtility with its
 * checksum.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import online.lanmevel.R;
import online.lanmevel.activities.MyDownloadedVideosActivity;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.helper.DBHelper;

public class MyDownloadedVideoAdapter extends RecyclerView.Adapter<MyDownloadedVideoAdapter.ViewHolder> {

    private final Context activity;
    List<File> files;
    OnMyDownloadClickListener listener;
    private CommonUtility cmn;
    DBHelper dbHelper;

    /**
     * Only compared with 8 during binding; below 8, a file that has stopped growing is never
     * flagged cancelled.
     */
    int downloadVersion;

    /**
     * DBHelper and CommonUtility are created once here and shared by every row and click handler.
     */
    public MyDownloadedVideoAdapter(Activity activity, List<File> files, String firebaseSelectContentId, final int downloadVersion, final OnMyDownloadClickListener listener) {
        this.activity = activity;
        this.downloadVersion = downloadVersion;
        this.cmn = new CommonUtility();
        dbHelper = new DBHelper(activity);
        this.files = files;
        this.listener = listener;
    }

    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a SimpleDateFormat object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Integer division truncates toward zero: a 5,767,168-byte file (5.5 MB) gives 5, and
            // anything under 1 MB gives 0.
            final long sizeMb = files.get(position).length() / 1024 / 1024;

            // File names have the form "checksum->requiredSizeMb->title" or just "title"
            String[] fileInfo = files.get(position).getName().split("->");
            String checksum = "0";
            int requiredMbFileSize = 0;
            String title = "";
            // A name with no separator has no checksum: "0" marks it, and its own size counts as
            // the expected size, so it never appears to be in progress.
            if (fileInfo.length == 1) {
                checksum = "0";
                requiredMbFileSize = (int) sizeMb;
                title = fileInfo[0];
            } else if (fileInfo.length > 1) {
                checksum = fileInfo[0];
                requiredMbFileSize = Integer.parseInt(fileInfo[1]);
                title = fileInfo[2];
            }

            holder.txt_title.setText(title);

            // The duration comes from the file's metadata. The retriever is released in finally
            // whether or not reading succeeds; a missing or unparsable duration throws to the
            // outer catch.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long timeInmillisec;
            try {
                retriever.setDataSource(files.get(position).getAbsolutePath());
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                timeInmillisec = Long.parseLong(time);
            } finally {
                retriever.release();
            }

            // Only files whose name carries a checksum take part in progress tracking.
            if (!checksum.equalsIgnoreCase("0")) {
                // Example: the stored value is "10485760" and the file is still 10,485,760 bytes
                // with 20 MB expected. Then 10 < 20, the file has not grown, and with
                // downloadVersion 8 or higher it is flagged cancelled.
                String size = dbHelper.getVideoProgress(checksum);
                double sizeInBytes = Double.parseDouble(size);
                // The current size in bytes is stored before the comparison, so the next bind
                // compares against this bind's size.
                dbHelper.updateVideoProgress(checksum, String.valueOf(files.get(position).length()));
                // A file still short of its expected size has not grown since the last stored
                // size, so with downloadVersion 8 or higher it is flagged cancelled. The cancel
                // call passes false here, while both delete handlers pass true.
                if (sizeMb < requiredMbFileSize && files.get(position).length() <= sizeInBytes && downloadVersion >= 8) {
                    dbHelper.updateVideoCancelledFlag(checksum);
                    try {
                        cmn.cancelDownloadVideoForOffline(checksum, files.get(position), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Stays "n" for files at or above the expected size, so their tap goes straight to the
            // listener.
            String cancelled = "n";

            long duration = timeInmillisec;
            // Splits the duration into hours, minutes and seconds: 3,725,000 ms gives 1 h, 62 − 60
            // = 2 min and 3725 − 3720 = 5 s, shown as "01:02:05".
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                    TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

            holder.date.setText(getDate(files.get(position).lastModified(), "dd/MM/yyyy hh:mm a") + "\nFile Size: " + sizeMb + " MB / " + requiredMbFileSize + " MB" + "\nDuration: " + hms);
            // The tag carries the bound File to the tap handler.
            holder.itemView.setTag(files.get(position));

            // The flag may have been set by the stall check earlier in this same bind. "n" means
            // the download is running: the row gets the progress overlay and
            // MyDownloadedVideosActivity's static needUpdate is set to "y". Any other value shows
            // the failed label instead.
            if (sizeMb < requiredMbFileSize) {
                //File is still downloading
                cancelled = dbHelper.getVideoCancelledFlag(checksum);
                if (cancelled.equalsIgnoreCase("n")) {
                    MyDownloadedVideosActivity.needUpdate = "y";
                    holder.mainLayout.setBackgroundColor(activity.getResources().getColor(R.color.semi_transperant));
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.failedText.setVisibility(View.GONE);
                } else {
                    holder.mainLayout.setBackgroundColor(activity.getResources().getColor(R.color.bookmark_text_color));
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.failedText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mainLayout.setBackgroundColor(activity.getResources().getColor(R.color.bookmark_text_color));
                holder.progressLayout.setVisibility(View.GONE);
                holder.failedText.setVisibility(View.GONE);
            }

            // Copies into final locals so the anonymous handlers can capture them.
            final int requiredMbFinal = requiredMbFileSize;
            final String cancelledFinal = cancelled;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A running download only shows a toast. Otherwise the listener gets the
                        // File and true when the file is still short of its expected size, which
                        // in this branch means its flag is not "n".
                        if (sizeMb < requiredMbFinal && cancelledFinal.equalsIgnoreCase("n")) {
                            Toast.makeText(activity, "Please wait... Download is in progress.", Toast.LENGTH_SHORT).show();
                        } else {
                            File filePath = (File) view.getTag();
                            listener.onDownloadFileClick(filePath, sizeMb < requiredMbFinal);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Deletion first removes the File from the shared list by equality and redraws the
            // whole list, then cancels with the delete flag set to true. An exception from the
            // cancel call is only logged, and the row stays removed.
            holder.deleteLayout.setTag(files.get(position));
            final String finalChecksum = checksum;
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        File filePath = (File) view.getTag();
                        files.remove(filePath);
                        notifyDataSetChanged();
                        cmn.cancelDownloadVideoForOffline(finalChecksum, filePath, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            holder.deleteIcon.setTag(files.get(position));
            // Behaves the same as the delete layout handler above, using the icon's own tag.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        File filePath = (File) view.getTag();
                        files.remove(filePath);
                        notifyDataSetChanged();
                        cmn.cancelDownloadVideoForOffline(finalChecksum, filePath, true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the handlers so a recycled holder cannot keep acting on the file it showed
            // before, since binding stopped before new handlers were set.
            holder.itemView.setOnClickListener(null);
            holder.deleteLayout.setOnClickListener(null);
            holder.deleteIcon.setOnClickListener(null);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The parameter named position is the view type; every row inflates the same layout.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_my_downloaded_videos, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Caches the row's views, found once per holder. Binding uses the title, date, failed label,
     * delete controls, progress overlay and main layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_title;
        TextView date, failedText, downloadText;
        LinearLayout deleteLayout;
        ImageView deleteIcon;
        RelativeLayout progressLayout, mainLayout;
        ProgressBar progressBar;


        public ViewHolder(View itemView) {
            super(itemView);
            try {
                txt_title = itemView.findViewById(R.id.txt_title);
                date = itemView.findViewById(R.id.tv_date);
                failedText = itemView.findViewById(R.id.tv_failed);
                progressBar = itemView.findViewById(R.id.progressBar);
                downloadText = itemView.findViewById(R.id.tv_download_text);
                deleteLayout = itemView.findViewById(R.id.ll_delete);
                deleteIcon = itemView.findViewById(R.id.iv_delete);
                progressLayout = itemView.findViewById(R.id.rl_progress_bar);
                mainLayout = itemView.findViewById(R.id.rl_main);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * isDownloadCancelled is true when a tapped file is below its expected size and its download
     * is not marked running.
     */
    public interface OnMyDownloadClickListener {
        void onDownloadFileClick(File file, boolean isDownloadCancelled);
    }
}
