/*
 * Helpers for file downloads, size and date formatting, form maps, the keyboard, logout, and
 * saving videos for offline use. The offline flow starts in downloadVideoForOffline, which
 * resolves two stream links and runs two GetDownloadSize tasks. These fill the instance arrays
 * sizeLabels and sizeBytes, and the task with index 1 opens showDownloadDialog. Each row of that
 * dialog starts a LoadBackground task and registers it in the static downloadTasks map by video
 * id, where cancelDownloadVideoForOffline finds it. showDownloadDialogNew is a second entry point
 * that lists a caller-supplied set of sizes through DownloadSizeAdapter and starts the same task
 * type.
 */
package online.lanmevel.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.huber.youtubeExtractor.YouTubeUriExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;

import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.models.VimeoVideoDownloadSizeModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class CommonUtility {
    /**
     * mediumVideoUrl holds the link found under key 18 and highVideoUrl the link under key 22.
     * Both are set in onUrisAvailable before either size task starts, and the row click handlers
     * of showDownloadDialog read them later.
     */
    String mediumVideoUrl = "";
    String highVideoUrl = "";
    /**
     * The loading dialog of the offline flow. downloadVideoForOffline shows it, and it is
     * dismissed either by the size task with index 1 or when the links cannot be resolved.
     */
    ProgressDialog progressDialog;
    /**
     * Holds only the most recently started size task, because it is reassigned for the second
     * quality right after the first starts.
     */
    GetDownloadSize sizeTask = null;
    /**
     * Slot 0 is the high quality and slot 1 the medium quality, matching the index given to each
     * GetDownloadSize. The slots are written on background threads and read by showDownloadDialog.
     */
    String[] sizeLabels = new String[2];
    /**
     * The lengths behind sizeLabels, in bytes. A slot stays null when its size task failed.
     */
    Long[] sizeBytes = new Long[2];
    /**
     * Both fields are static, so they are shared by every CommonUtility instance and by the static
     * adapter. Starting a second download for the same video id replaces the map entry, so only
     * the newest task for that id can be found there.
     */
    static LoadBackground currentDownloadTask;
    static HashMap<String, LoadBackground> downloadTasks = new HashMap<String, LoadBackground>();
    /**
     * Shared between showDownloadDialogNew, which creates it, and the adapter rows, which dismiss
     * it when tapped.
     */
    private static BottomSheetDialog dialog_video;

    /**
     * Reads the "file" and "title" members of obj. If either is missing, get returns null and the
     * next call throws into the catch, so nothing is enqueued and no toast appears.
     */
    public static void DownloadFile(Context context, JsonObject obj) {
        try {
            String fileName = obj.get("file").getAsString();
            // lastSegment is the text after the last "/" and dirPath keeps everything up to and
            // including it. With no "/", lastSegment is the whole string and dirPath is empty.
            String lastSegment = fileName.substring(fileName.lastIndexOf("/") + 1);
            String dirPath = fileName.substring(0, fileName.lastIndexOf("/") + 1);
            // Only spaces in the last segment are escaped. For example "docs/My File.pdf" gives
            // dirPath "docs/" and actualPath "My%20File.pdf", while a space inside dirPath is left
            // as it is.
            String actualPath = lastSegment.replaceAll(" ", "%20");
            String file = "https://media-live.example/" + dirPath + actualPath;

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file));
            request.setTitle(obj.get("title").getAsString());
            request.setMimeType("application/pdf");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // The saved name uses the unescaped last segment, so a file requested as
            // "My%20File.pdf" is stored as "My File.pdf" in the public Downloads folder.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName.substring(fileName.lastIndexOf("/") + 1));
            BMPrefs prefs = new BMPrefs(context);
            // The stored token is sent as a bearer header, and the system DownloadManager performs
            // the request itself.
            request.addRequestHeader("Authorization", "Bearer " + prefs.getBmToken());
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);

            Toast.makeText(context, "Download started...", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            System.out.print(e.fillInStackTrace());
        }
    }

    /**
     * The thresholds are powers of 1024 and the output keeps at most two fraction digits. For
     * example, 1536 gives "1.5 KB" and 1048576 gives "1 MB". A negative input, such as the -1
     * reported for an unknown content length, is below kb and comes out as "-1 Byte(s)".
     */
    public static String bytes2String(long sizeInBytes) {
        DecimalFormat fileSizeFormat = new DecimalFormat();
        fileSizeFormat.setMaximumFractionDigits(2);
        double size = sizeInBytes;
        try {
            long kb = 1024;
            long mb = kb * 1024;
            long gb = mb * 1024;
            long tb = gb * 1024;
            if (size < kb) {
                return fileSizeFormat.format(sizeInBytes) + " Byte(s)";
            } else if (size < mb) {
                return fileSizeFormat.format(size / kb) + " KB";
            } else if (size < gb) {
                return fileSizeFormat.format(size / mb) + " MB";
            } else if (size < tb) {
                return fileSizeFormat.format(size / gb) + " GB";
            } else {
                return fileSizeFormat.format(size / tb) + " TB";
            }
        } catch (Exception e) {
            return sizeInBytes + " Byte(s)";
        }
    }

    /**
     * Decodes the Base64 text into a file, then offers a "View" action that opens the file as a
     * PDF through FileProvider. A name equal to "ID_Card.pdf", in any letter case, goes to the
     * public Downloads folder. Every other name goes under a fixed downloads folder and must pass
     * isInsideFolder. Any failure, including a rejected name, is only printed: no file is written
     * and no snackbar appears.
     */
    public static void convertBase64ToFile(Context context, String filename, String file, View view) {
        try {
            File downloadsDir = new File(Environment.getExternalStorageDirectory() + "/AcmeApp/downloads");
            if (!downloadsDir.exists()) {
                downloadsDir.mkdirs();
            }

            File imgFile;
            if (filename.equalsIgnoreCase("ID_Card.pdf")) {
                imgFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + filename);
            } else {
                imgFile = new File(Environment.getExternalStorageDirectory() + "/AcmeApp/downloads/" + filename);
                // A name such as "../x.pdf" resolves outside the folder, so the IOException skips
                // both the write and the snackbar.
                if (!isInsideFolder(downloadsDir, imgFile)) {
                    throw new IOException("Invalid file name: " + filename);
                }
            }
            // Malformed Base64 makes decode throw IllegalArgumentException. That lands in the
            // outer catch before the output file is opened.
            byte[] decodedBytes = Base64.decode(file, Base64.DEFAULT);
            // The false flag truncates any existing file of the same name instead of appending to
            // it.
            FileOutputStream fos = new FileOutputStream(imgFile, false);
            fos.write(decodedBytes);
            fos.flush();
            fos.close();

            if (filename.equalsIgnoreCase("ID_Card.pdf")) {
                Snackbar.make(view, "ID Card has been downloaded successfully.", Snackbar.LENGTH_LONG).setAction("View", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            // getUriForFile throws IllegalArgumentException if no provider with
                            // this authority covers the file's location. The catch below then
                            // leaves the tap without effect.
                            Uri uriFile = FileProvider.getUriForFile(context, "online.lanmevel.provider", imgFile);
                            i.setDataAndType(uriFile, "application/pdf");
                            // NO_HISTORY keeps the viewer out of the back stack, and the read
                            // grant lets the receiving app open the content URI.
                            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
            } else {
                Snackbar.make(view, "File has been downloaded in My Downloaded Files", Snackbar.LENGTH_LONG).setAction("View", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            Uri uriFile = FileProvider.getUriForFile(context, "online.lanmevel.provider", imgFile);
                            i.setDataAndType(uriFile, "application/pdf");
                            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
    }

    /**
     * The separator is appended so that a sibling folder sharing the prefix does not match. For
     * example, with base "/x/downloads", the file "/x/downloads2/a" fails the check. The base
     * folder itself also fails, because its path lacks the trailing separator.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Duplicates are removed through a LinkedHashSet, which keeps the order of first occurrence.
     * Elements that are neither String nor Integer, including null, become "" but still use an
     * index. For example, key "ids" with [5, "a", 5] gives ids[0]=5 and ids[1]=a. A null list
     * throws in the copy, and the method returns an empty map.
     */
    public static HashMap<String, String> createMultipartArray(String key, ArrayList list) {
        HashMap<String, String> maps = new HashMap<>();
        try {
            ArrayList distinctList = new ArrayList<>(new LinkedHashSet<>(list));
            int index = 0;
            for (Object obj : distinctList) {
                String value = "";
                if (obj instanceof String) {
                    value = (String) obj;
                } else if (obj instanceof Integer) {
                    value = obj + "";
                }
                String key1 = String.format("%s[%d]", key, index++);
                maps.put(key1, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }

    /**
     * The cast truncates toward zero. At a density of 2.625, 3dp is 7.875 pixels and returns 7.
     */
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A new formatter with the default locale is built on each call. An invalid pattern throws
     * IllegalArgumentException to the caller.
     */
    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Uses integer division, so fractions are dropped, and the largest unit is MB. For example,
     * 5,000,000,000 bytes becomes 4882812 and then 4768, giving "4,768 MB". An input of 1500 gives
     * "1 KB", and 999 gives "999" with no suffix.
     */
    public static String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = " KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = " MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        int commaOffset = resultBuffer.length() - 3;
        // Commas are inserted from the right, so offsets further left stay valid. The loop stops
        // at an offset of 0 or less, so no leading comma is added.
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Free bytes are found by multiplying the available block count of the data partition by its
     * block size, then passed through formatSize.
     */
    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        return formatSize(availableBlocks * blockSize);
    }

    /**
     * Compresses to JPEG at quality 70, and NO_WRAP produces a single line with no line breaks. A
     * null bitmap throws inside the try, and the method returns "".
     */
    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] byteFormat = stream.toByteArray();
            return Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts download_id to the server, shows any "message" from the reply as a toast, and on
     * success writes the returned "filename" and Base64 "file" through convertBase64ToFile.
     */
    public void getDownloadFileData(Context context, String download_id, View view) {
        try {
            // This local dialog shadows the field of the same name, so the offline flow's dialog
            // is not touched. The callback captures the local.
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            HashMap<String, String> maps = new HashMap<>();
            maps.put("download_id", download_id);

            NetworkClientVolley.post(context, "topics/downloadfile", maps, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            // The message toast runs whether or not the request reported an error.
                            // Only the file step below depends on the error flag.
                            if (!object.isNull("message")) {
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (OutOfMemoryError mem) {
                            mem.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!error) {
                        try {
                            // A reply without "filename" or "file" makes get return null, so
                            // getAsString throws into the catch and no file is written.
                            JsonObject responseJson = (JsonObject) new JsonParser().parse(response.toString());
                            String filename = responseJson.get("filename").getAsString();
                            String base64 = responseJson.get("file").getAsString();
                            CommonUtility.convertBase64ToFile(context, filename, base64, view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyboard(Activity activity, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Uses the given view's window token with no flags. A view that is not attached has a
            // null token, and then the keyboard stays open.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the text does not match, so callers must handle a null Date. A null input
     * throws NullPointerException, which is not caught here. Text left after a successful match is
     * ignored.
     */
    public static Date stringToDate(String dateToParse, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateToParse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The callback runs whether the logout call succeeds or fails, so local sign-out always
     * follows a response.
     */
    public void logout(Activity activity) {
        try {
            NetworkClientVolley.post(activity, "auth/logout", null, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        BMPrefs prefs = new BMPrefs(activity);
                        // The registration id is read before clearAll and stored again after it,
                        // so it is the only preference that survives logout. Reversing these steps
                        // would lose it.
                        String regId = prefs.getRegId();
                        prefs.clearAll();
                        prefs.storeRegId(regId);

                        Intent i = new Intent(activity, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK replaces the whole task with a fresh
                        // MainActivity, so Back cannot return to screens from before logout.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(i);
                        activity.finish();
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
     * Streams a URL into a file in a private app folder, records the video in the database before
     * the data arrives, and reports progress through the listener. The result is null on success
     * and "error" on failure. The class is static so it holds no CommonUtility. Both dialogs
     * create it.
     */
    public static class LoadBackground extends AsyncTask<String, Integer, String> {
        int videoId;
        String url, fileName;
        private double SPACE_KB = 1024;
        private double SPACE_MB = SPACE_KB * 1024;
        private double SPACE_GB = SPACE_MB * 1024;
        private double SPACE_TB = SPACE_GB * 1024;
        DBHelper dbHelper;
        Activity activity;
        String directory;
        DownloadVideoListener listener;
        /**
         * This task's own file: doInBackground assigns it and onPostExecute passes it on.
         */
        File download_file;

        public LoadBackground(Activity activity, int videoId, String url, String fileName, DownloadVideoListener listener, String directory) {
            this.activity = activity;
            this.dbHelper = new DBHelper(this.activity);
            this.videoId = videoId;
            this.url = url;
            this.fileName = fileName;
            this.listener = listener;
            this.directory = directory;
        }

        @Override
        protected String doInBackground(String... strings) {
            int count;
            try {
                URL url = new URL(this.url);
                InputStream input = null;
                try {
                    // The data is read from this stream, while the length below comes from a
                    // second connection to the same URL.
                    input = FirebasePerfUrlConnection.openStream(url);

                    // getting file length
                    int lengthOfFile = ((HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getContentLength();

                    ContextWrapper cw = new ContextWrapper(this.activity);
                    // getDir creates the folder on first use in the app's private storage, under a
                    // name derived from this.directory.
                    File directory = cw.getDir(this.directory, Context.MODE_PRIVATE);

                    // The on-disk name combines the id, the whole megabytes and the title. For
                    // example, id 42 with 10,485,760 bytes and "Lecture" gives
                    // "42->10->Lecture.MP4". The database row stores only "Lecture.MP4" and "10".
                    download_file = new File(directory, videoId + "->" + (lengthOfFile/1024/1024) + "->" + fileName + ".MP4");
                    // The row is inserted before any byte is written, so a download that later
                    // fails or is cancelled still has a row.
                    this.dbHelper.insertVideo(String.valueOf(videoId), fileName + ".MP4", String.valueOf((lengthOfFile/1024/1024)));

                    FileOutputStream output = new FileOutputStream(download_file);

                    byte data[] = new byte[1024];

                    long total = 0;
                    if (input != null) {
                        // read returns -1 at the end of the stream, which ends the loop, and
                        // isCancelled stops it between chunks. Progress uses long arithmetic, so
                        // 5,242,880 of 10,485,760 bytes gives 50. The listener is called here on
                        // the background thread, not through publishProgress, so it must not touch
                        // views directly.
                        while (!isCancelled() && (count = input.read(data)) > 0) {
                            total += count;
                            if (lengthOfFile > 0) {
                                int progress = (int) ((total * 100) / lengthOfFile);
                                this.listener.onVideoProgressUpdate(progress, "");
                            }

                            // writing data to file
                            output.write(data, 0, count);
                        }
                    }

                    // flushing output
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";
                } finally {
                    // If closing the input fails, this return replaces the null success result
                    // with "error".
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            return "error";
                        }
                    }
                }
                // A cancelled task also reaches this line, but AsyncTask then calls onCancelled
                // instead of onPostExecute.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(final String file) {
            super.onPostExecute(file);
            try {
                this.listener.onVideoDownloaded(file, download_file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An inner class, so it writes the sizeLabels and sizeBytes of the CommonUtility that started
     * it. It only asks for the content length and never reads the body.
     */
    public class GetDownloadSize extends AsyncTask<String, Integer, String> {
        Activity activity;
        int videoId, index;
        String url;
        String fileName;
        DownloadVideoListener listener;
        String directory;

        public GetDownloadSize(Activity activity, int videoId, String url, int index, String fileName, DownloadVideoListener listener, String directory) {
            this.activity = activity;
            this.videoId = videoId;
            this.url = url;
            this.index = index;
            this.fileName = fileName;
            this.listener = listener;
            this.directory = directory;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(this.url);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                // getting file length
                int lengthOfFile = ((HttpURLConnection)connection).getContentLength();
                sizeLabels[index] = bytes2String(lengthOfFile);
                sizeBytes[index] = (long) lengthOfFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(final String file) {
            super.onPostExecute(file);
            if (this.index == 1) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                showDownloadDialog(this.activity, videoId, fileName, listener, directory);
            }
        }
    }

    /**
     * Fills the quality sheet with the two measured sizes and the free space. Each row that fits
     * starts a LoadBackground task with its matching URL.
     */
    private void showDownloadDialog(Activity activity, int videoId, String fileName, DownloadVideoListener listener, String directory) {
        try {
            final BottomSheetDialog dialog = new BottomSheetDialog(activity);
            dialog.setContentView(R.layout.dialog_select_video_quality);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            TextView tv_available = (TextView) dialog.findViewById(R.id.tv_available);
            TextView tv_not_enough_memory = (TextView) dialog.findViewById(R.id.tv_not_enough_memory);
            try {
                tv_available.setText(getAvailableInternalMemorySize());
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextView tv_high = (TextView) dialog.findViewById(R.id.tv_high);
            TextView tv_medium = (TextView) dialog.findViewById(R.id.tv_medium);
            RelativeLayout rl_high = (RelativeLayout) dialog.findViewById(R.id.rl_high);
            RelativeLayout rl_medium = (RelativeLayout) dialog.findViewById(R.id.rl_medium);

            rl_high.setVisibility(View.VISIBLE);
            rl_medium.setVisibility(View.VISIBLE);

            tv_high.setText(sizeLabels[0]);
            tv_medium.setText(sizeLabels[1]);

            // Compared in bytes, since the labels' units differ. A size task that failed left its
            // slot null, which throws here and lands in the outer catch, so the dialog is not
            // shown.
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long availableBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            long highBytes = sizeBytes[0];
            long mediumBytes = sizeBytes[1];
            // The warning appears only when neither quality fits. For example, with 300 MB free,
            // 400 MB high and 200 MB medium, there is no warning, the high row is disabled and the
            // medium row works.
            if (availableBytes < highBytes && availableBytes < mediumBytes) {
                tv_available.setTextColor(activity.getResources().getColor(R.color.red_error));
                tv_not_enough_memory.setVisibility(View.VISIBLE);
            }

            if (availableBytes < highBytes) {
                // A row that does not fit stays visible, but tapping it does nothing.
                rl_high.setOnClickListener(null);
            } else {
                rl_high.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();

                            // The listener is told before the task starts. executeOnExecutor uses
                            // the thread pool, so the download does not wait behind tasks queued
                            // with plain execute.
                            listener.onStartDownload();
                            currentDownloadTask = new LoadBackground(activity, videoId, highVideoUrl, fileName, listener, directory);
                            currentDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            // Registering under the id string lets cancelDownloadVideoForOffline
                            // find the task later.
                            downloadTasks.put(String.valueOf(videoId), currentDownloadTask);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if (availableBytes < mediumBytes) {
                rl_medium.setOnClickListener(null);
            } else {
                rl_medium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();

                            listener.onStartDownload();
                            currentDownloadTask = new LoadBackground(activity, videoId, mediumVideoUrl, fileName, listener, directory);
                            currentDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            downloadTasks.put(String.valueOf(videoId), currentDownloadTask);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the task by the id string and cancels it with interruption. Deleting the file is a
     * separate step that runs only when deleteFile is true and the given file exists. The map
     * entry stays in place after the cancel.
     */
    public void cancelDownloadVideoForOffline(String videoId, File download_file, boolean deleteFile) {
        try {
            if (downloadTasks.size() > 0 && downloadTasks.containsKey(videoId)) {
                currentDownloadTask = downloadTasks.get(videoId);
                if (currentDownloadTask != null) {
                    // After cancel, the task's loop stops before its next chunk and AsyncTask
                    // calls onCancelled instead of onPostExecute, so the listener's
                    // onVideoDownloaded does not fire for this task.
                    currentDownloadTask.cancel(true);
                }
            }
            if (download_file != null && download_file.exists() && deleteFile) {
                download_file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the YouTube stream links, measures two qualities, and then shows the quality
     * dialog. The loading dialog stays up until the second size task finishes, or until the links
     * turn out to be missing.
     */
    public void downloadVideoForOffline(Activity activity, int videoId, String youtubeId, String fileName, DownloadVideoListener listener, String directory) {
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            new YouTubeUriExtractor(activity) {
                @Override
                public void onUrisAvailable(String ytVideoId, String videoTitle, SparseArray<YtFile> ytFiles) {
                    try {
                        // A null result means no links were found. The user is told, and no size
                        // task starts.
                        if (ytFiles != null) {
                            // If either key is absent, get returns null and getUrl throws inside
                            // this try, so no size task starts, the loading dialog is dismissed and
                            // the quality dialog is never opened.
                            mediumVideoUrl = ytFiles.get(18).getUrl();
                            highVideoUrl = ytFiles.get(22).getUrl();
                            // The high quality is measured first with index 0 and the medium
                            // quality second with index 1. After these lines, sizeTask refers to
                            // the medium task.
                            sizeTask = new GetDownloadSize(activity, videoId, highVideoUrl, 0, fileName, listener, directory);
                            sizeTask.execute();

                            sizeTask = new GetDownloadSize(activity, videoId, mediumVideoUrl, 1, fileName, listener, directory);
                            sizeTask.execute();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(activity, "Can not download this video. Please contact AcmeApp Support Team.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }.execute("http://youtube.com/watch?v=" + youtubeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one row per size model with its title, dimensions and formatted size. Tapping a row
     * starts a download of that model's link.
     */
    private static class DownloadSizeAdapter extends RecyclerView.Adapter<DownloadSizeAdapter.ViewHolder> {
        private final Activity activity;
        ArrayList<VimeoVideoDownloadSizeModel> models = new ArrayList<>();
        int videoId;
        String fileName, directory;
        DownloadVideoListener listener;

        public DownloadSizeAdapter(Activity activity, int videoId, String fileName, String directory, ArrayList<VimeoVideoDownloadSizeModel> models, DownloadVideoListener listener) {
            this.activity = activity;
            this.videoId = videoId;
            this.models = models;
            this.fileName = fileName;
            this.directory = directory;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            return this.models != null ? this.models.size() : 0;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                VimeoVideoDownloadSizeModel model = this.models.get(position);
                holder.tv_title.setText(model.getTitle());
                holder.tv_dimension.setText(model.getDimensions());
                holder.tv_size.setText(bytes2String(model.getSizes()));
                // The link is stored on the row and read back when tapped, so the click always
                // uses the model currently bound. A null link becomes the text "null", and
                // LoadBackground then fails at new URL and reports "error".
                holder.itemView.setTag(model.getLinks());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Dismisses the static dialog_video, which is the sheet most recently
                            // opened by showDownloadDialogNew.
                            dialog_video.dismiss();

                            listener.onStartDownload();
                            currentDownloadTask = new LoadBackground(activity, videoId, String.valueOf(v.getTag()), fileName, listener, directory);
                            currentDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            downloadTasks.put(String.valueOf(videoId), currentDownloadTask);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Passing the parent with attachToRoot false applies the parent's layout parameters
            // while leaving the attaching to RecyclerView.
            View view = LayoutInflater.from(this.activity).inflate(R.layout.item_download_size, viewGroup, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title, tv_dimension, tv_size;

            public ViewHolder(View v) {
                super(v);
                try {
                    this.tv_title = v.findViewById(R.id.tv_title);
                    this.tv_dimension = v.findViewById(R.id.tv_dimension);
                    this.tv_size = v.findViewById(R.id.tv_size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same sheet layout as showDownloadDialog, but lists the given models. Unlike that
     * dialog, rows too large for the free space stay tappable, and only the warning reflects the
     * space.
     */
    public static void showDownloadDialogNew(Activity activity, int videoId, String fileName, DownloadVideoListener listener, String directory, ArrayList<VimeoVideoDownloadSizeModel> models) {
        try {
            dialog_video = new BottomSheetDialog(activity);
            dialog_video.setContentView(R.layout.dialog_select_video_quality);
            dialog_video.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            RecyclerView rv_sizes = (RecyclerView) dialog_video.findViewById(R.id.rv_sizes);
            rv_sizes.setLayoutManager(new LinearLayoutManager(activity));
            rv_sizes.setHasFixedSize(false);
            rv_sizes.setAdapter(new DownloadSizeAdapter(activity, videoId, fileName, directory, models, listener));

            TextView tv_available = (TextView) dialog_video.findViewById(R.id.tv_available);
            TextView tv_not_enough_memory = (TextView) dialog_video.findViewById(R.id.tv_not_enough_memory);

            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();

            try {
                tv_available.setText(getAvailableInternalMemorySize());
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isEnough = false;
            // One model that is strictly smaller than the free space is enough to skip the
            // warning. For example, with 1 GB free and models of 1.5 GB and 700 MB, the result is
            // true. An empty list leaves the result false, so the warning is shown.
            for (int i = 0; i < models.size(); i++) {
                if (availableBlocks * blockSize > models.get(i).getSizes()) {
                    isEnough = true;
                }
            }
            if (!isEnough) {
                tv_available.setTextColor(activity.getResources().getColor(R.color.red_error));
                tv_not_enough_memory.setVisibility(View.VISIBLE);
            }
            dialog_video.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onStartDownload runs on the main thread just before a task starts. onVideoProgressUpdate is
     * called from the download thread with a percent of the content length and an empty string.
     * onVideoDownloaded runs on the main thread with null for success or "error", and with a file
     * that may be null.
     */
    public interface DownloadVideoListener {
        public void onStartDownload();

        public void onVideoDownloaded(String status, File filePath);

        public void onVideoProgressUpdate(int progress, String filePath);
    }
}
