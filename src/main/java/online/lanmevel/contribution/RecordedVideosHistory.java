/*
 * Lists the video files found in a LanmeVel/Videos folder on external storage, newest first, and
 * lets the user play or share each one through a FileProvider content URI. onCreate binds the
 * views. On API 23 and later it goes through checkPermissions, which either lists the files at
 * once or requests the missing storage permissions and leaves the listing to
 * onRequestPermissionsResult. Older versions list the files directly. The adapter calls back into
 * onPlayFileClick and onShareFileClick with the chosen File. Nearly every method catches its
 * exceptions and only prints them, so a failure leaves the screen as it was.
 */
package online.lanmevel.contribution;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import online.lanmevel.R;
import online.lanmevel.activities.BaseActivity;
import online.lanmevel.helper.BMPrefs;

public class RecordedVideosHistory extends BaseActivity implements RecordedVideoListAdapter.OnRecordedVideoListClickListener {

    private RecyclerView recyclerView;
    TextView noDataText;
    /**
     * Replaced with a fresh, sorted list each time getRecordedVideos finds the folder; the adapter
     * is built from this list.
     */
    private ArrayList<File> list = new ArrayList<>();

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise this request's answer.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns false when a request was sent, because the result arrives later in
     * onRequestPermissionsResult. Otherwise it lists the files and returns true. It also returns
     * true if an exception was caught, even though nothing may have been listed.
     */
    private boolean checkPermissions() {
        try {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions) {
                result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            // Only permissions not yet granted are requested, so if read is granted and write is
            // not, the dialog asks for write alone.
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }
            getRecordedVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                try {
                    // Lists the files when the first entry of grantResults is granted. An empty
                    // array, which is what an interrupted request delivers, lists nothing.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getRecordedVideos();
                    } else {
                        String permissionsDenied = "";
                        for (String per : permissions) {
                            permissionsDenied += "\n" + per;
                        }
                    }
                    // Returns from inside the try, so the catch below only runs if the listing or
                    // the string loop throws.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads LanmeVel/Videos under external storage. listFiles returns null when the folder is
     * missing or unreadable, and that case shows the same empty message as a folder with no files.
     */
    private void getRecordedVideos() {
        try {
            String path;
            // Define Directory
            path = Environment.getExternalStorageDirectory() + "/LanmeVel/Videos";

            File myDirectory = new File(path);
            File[] files = myDirectory.listFiles();
            //  List of Files
            if (files != null) {
                // Copies the array into an ArrayList so the sort and the adapter work on the
                // activity's own list.
                list = new ArrayList<>(Arrays.asList(files));
                // Newest files first
                Collections.sort(list, new Comparator<File>() {
                    // Sorts by lastModified, descending. If o1 has time 2000 and o2 has 1000, the
                    // difference is positive, so the result is -1 and o1 comes first. Equal times
                    // give 0.
                    public int compare(File o1, File o2) {
                        return (o1.lastModified() - o2.lastModified()) > 0 ? -1
                                : (o1.lastModified() - o2.lastModified()) == 0 ? 0 : 1;
                    }
                });

                final DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
                itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));

                // Only this vertical divider is attached below; each call adds it to the
                // RecyclerView again.
                final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setHasFixedSize(false);
                recyclerView.addItemDecoration(dividerItemDecoration);

                // The folder exists but is empty, so the same message is shown as when listFiles
                // returns null.
                if (list.size() > 0) {
                    noDataText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    RecordedVideoListAdapter adapter = new RecordedVideoListAdapter(this, list, this);
                    recyclerView.setAdapter(adapter);
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText("You do not have any recorded videos");
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText("You do not have any recorded videos");
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayFileClick(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared in the manifest. A file outside
            // that provider's configured paths throws IllegalArgumentException, which is caught,
            // and nothing opens.
            Uri uri = FileProvider.getUriForFile(this, "online.lanmevel.provider", file);
            intent.setDataAndType(uri, "video/*");
            // setFlags replaces any earlier flags, so the read grant is added after it. Without
            // the grant, the receiving player could not open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareFileClick(File file) {
        try {
            Uri uri = FileProvider.getUriForFile(this, "online.lanmevel.provider", file);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("video/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            String name = file.getName();
            // Expects names like Physics_Motion_1.mp4, giving topic Physics from split[0] and
            // subject Motion from split[1]. A name without an underscore makes split[1] throw; the
            // exception is caught and no share sheet appears.
            String[] split = name.split("_");
            share.putExtra(Intent.EXTRA_TEXT, "Subject : " + split[1] + "\nTopic : " + split[0]);
            // Grants the chosen app read access to the content URI in EXTRA_STREAM.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share with"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_recorded_video_history);
            setUpNavigation(this);

            getSharedPreferences(Global_Variables.shared_preference, MODE_PRIVATE);
            recyclerView = findViewById(R.id.rv_my_download);
            noDataText = findViewById(R.id.tv_no_data_found);

            // Runtime permission checks exist only from API 23 (M). Below that, storage
            // permissions are granted at install, so the files are read directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissions();
            } else {
                getRecordedVideos();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a full-width help dialog. Its link opens the tutorial URL held by BMPrefs in an
     * ACTION_VIEW activity, and both the OK text and its card dismiss the dialog.
     */
    private void showHelpDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_video_share_help);
            Window window = dialog.getWindow();
            // Applied after setContentView so the dialog window spans the screen width but keeps
            // the height of its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView versionText = dialog.findViewById(R.id.tv_version);
            versionText.setText("App version: 8.4.1");
            CardView card_ok = dialog.findViewById(R.id.card_ok);
            TextView link = dialog.findViewById(R.id.tv_link);
            TextView ok = dialog.findViewById(R.id.tv_ok);
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        BMPrefs prefs = new BMPrefs(RecordedVideosHistory.this);
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getTutorialLink()));
                        startActivity(browserIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            card_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
