/*
 * Lists files from a List<File>, showing each file's name and last-modified time, and hands the
 * tapped File to a listener. At bind time each row's File is stored as the item view's tag, and
 * the click handler reads it back from the tapped view. The listener therefore receives the File
 * the row was last bound to, without looking up the list by position.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import online.lanmevel.R;

public class MyDownloadAdapter extends RecyclerView.Adapter<MyDownloadAdapter.ViewHolder> {

    private final Context activity;
    List<File> files;
    OnMyDownloadClickListener listener;

    public MyDownloadAdapter(Activity activity, List<File> files, final OnMyDownloadClickListener listener) {
        this.activity = activity;
        this.files = files;
        this.listener = listener;
    }

    /**
     * Formats an epoch time in milliseconds with the given SimpleDateFormat pattern, using the
     * default locale and time zone. The pattern "dd/MM/yyyy hh:mm a" gives a 12-hour clock with an
     * AM/PM marker. A new formatter is built on each call.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return files != null ? files.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            holder.txt_title.setText(files.get(position).getName());
            holder.date.setText(getDate(files.get(position).lastModified(), "dd/MM/yyyy hh:mm a"));
            // The tag carries the bound File to the click handler below.
            holder.itemView.setTag(files.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        File filePath = (File) view.getTag();
                        listener.onDownloadFileClick(filePath);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The parameter named position is the view type; every row inflates the same layout.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_my_download_files, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Caches the title and date views, found once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_title;
        TextView date;


        public ViewHolder(View itemView) {
            super(itemView);
            try {
                txt_title = itemView.findViewById(R.id.txt_title);
                date = itemView.findViewById(R.id.tv_date);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the hosting screen and called with the tapped File.
     */
    public interface OnMyDownloadClickListener {
        void onDownloadFileClick(File file);
    }
}
