/*
 * Wraps the system DownloadManager. The constructor fetches the service. download turns a URL into
 * a request that may use Wi-Fi or mobile data but not roaming and carries the given title. It then
 * checks that external storage is mounted and writable before queueing the file into the
 * app-specific Downloads folder. getAvailableSpaceInMB reports free space on external storage. The
 * request field is replaced on every download call.
 */
package online.lanmevel.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class DownloadHelper {
    private Context mContext;
    private DownloadManager mDownloadManager;
    private DownloadManager.Request request;

    public DownloadHelper(Context context) {
        try{
            mContext = context;
            // If this lookup throws, mDownloadManager stays null and the later enqueue throws,
            // which is caught there.
            mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DownloadManager Download
     * @param url A url pointing to a file
     */
    public void download(String url, String text) {
        try{
            setDownloadManagerRequest(Uri.parse(url), text);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void setDownloadManagerRequest(Uri uri, String text) {
        try{

            request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle(text);

            // The request is built before this check. On read-only or absent storage it is dropped
            // after a toast, and nothing is queued.
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                Toast.makeText(mContext, "Media storage is read only.", Toast.LENGTH_SHORT).show();
                return;
            } else if (!Environment.MEDIA_MOUNTED.equals(state)) {
                Toast.makeText(mContext, "SDCard not available.", Toast.LENGTH_SHORT).show();
                return;
            }

            File path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // The file is named after the URL's last path segment, so a URL ending in /files/a.mp4
            // is saved as a.mp4 in the app's external Downloads directory. A URL with no path
            // segment makes getLastPathSegment return null.
            request.setDestinationUri(Uri.fromFile(new File(path, uri.getLastPathSegment())));
            mDownloadManager.enqueue(request);


            Log.i("LOGDATA", "DownloadHelper - " + path.getAbsolutePath());
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the available space in SDCard
     * @return Return the available space in MB
     */
    public long getAvailableSpaceInMB() {
        // Casting both factors to long before multiplying avoids int overflow. Integer division
        // floors the result: 1,000 blocks of 4,096 bytes is 4,096,000 bytes, which is 3 MB, not
        // 3.9. The volume measured is the external storage root, not the app folder used for
        // downloads.
        final long SIZE_KB = 1024L;
        final long SIZE_MB = SIZE_KB * SIZE_KB;
        long availableSpace = -1L;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        return availableSpace / SIZE_MB;
    }

    /**
     * Returns null if the constructor could not obtain the service.
     */
    public DownloadManager getDownloadManager() {
        return mDownloadManager;
    }
}
