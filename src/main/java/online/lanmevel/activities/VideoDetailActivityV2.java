/*
 * Binds the detail views, fills them from the video's JSON in showDetails, then starts one of two
 * players and wires three kinds of action. onCreate takes the details from the intent or fetches
 * them with getVideoDetails, whose reply also ends in showDetails. showDetails stores the object
 * in videoData, which the bookmark and offline-download click handlers read later. Attached files
 * go through downloadAttachedFile, which may detour through the permission request and re-enter
 * from onRequestPermissionsResult using pendingFile. Offline video progress comes back through the
 * DownloadVideoListener callbacks, which drive progressView and the download button.
 */
package online.lanmevel.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.models.VimeoVideoDownloadSizeModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays one course video and shows its details. Opened with "data" (the topics/videodetails data
 * object as a JSON string) by the video lists, or with only "video_slug" (plus the notification
 * extras) from a push message or the notification centre, in which case the details are loaded
 * here. The player follows the stored setting.video_player: with "youtube" a video that has a
 * youtube_id plays in the YouTube player, otherwise its video_url plays in a VideoView; a video
 * that has only one of the two plays with that one. The same choice decides the offline download:
 * the YouTube links through CommonUtility.downloadVideoForOffline, or the reply's download_sizes
 * through CommonUtility.showDownloadDialogNew. Offline copies go to the app-private folder named
 * after the video's subject, which MyDownloadedVideosActivity lists. Each attached file in
 * "downloads" gets its own download button.
 */
public class VideoDetailActivityV2 extends BaseActivity implements CommonUtility.DownloadVideoListener {

    /**
     * Request code for the storage permission request. onRequestPermissionsResult ignores any
     * other code.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    private DrawerLayout drawer;
    private BMPrefs bmPrefs;
    TextView titleView, subjectView, lengthView, descriptionView, progressView;
    Button bookmarkButton, offlineDownloadButton;
    LinearLayout attachmentsLayout;
    VideoView videoView;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    /**
     * The details being shown; null until the "data" extra is parsed or the slug request answers.
     */
    private JSONObject videoData;
    private boolean isBookmarked = false;
    /**
     * Path of the attached file last asked for, kept while the storage permission is requested.
     */
    private String pendingFile;
    /**
     * Last percentage posted to the UI, so the download thread posts only when it changes.
     */
    private int lastProgress = -1;
    /**
     * Both permissions are checked on each attachment tap, and only the ones still missing are
     * requested.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onBackPressed() {
        try {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_video_detail_v2);
            setUpNavigation(this);
            bmPrefs = new BMPrefs(this);

            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            titleView = findViewById(R.id.tv_title);
            subjectView = findViewById(R.id.tv_subject);
            lengthView = findViewById(R.id.tv_video_length);
            descriptionView = findViewById(R.id.tv_description);
            progressView = findViewById(R.id.tv_download_progress);
            bookmarkButton = findViewById(R.id.btn_bookmark);
            attachmentsLayout = findViewById(R.id.ll_attachments);
            offlineDownloadButton = findViewById(R.id.btn_offline_download);
            videoView = findViewById(R.id.video_view);

            // The lists pass the details they already fetched; a notification passes only the
            // slug.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
                // A malformed "data" string throws a JSONException here. It is caught below and
                // the views stay unfilled.
                showDetails(new JSONObject(getIntent().getStringExtra("data")));
            } else {
                // With neither extra present, the slug is null and the request is still sent.
                getVideoDetails(getIntent().getStringExtra("video_slug"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Only the VideoView is paused here, and nothing in this class resumes it, so playback
            // waits for the user's controls.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request the video lists make. On an error the server message is shown and the screen
     * closes, since there is nothing to play.
     */
    private void getVideoDetails(String slug) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(VideoDetailActivityV2.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("slug", slug);
            NetworkClientVolley.post(this, "topics/videodetails", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        // An error reply may still carry JSON with a message. If it does not
                        // parse, the inner catch skips the toast and the screen still closes.
                        if (error) {
                            try {
                                JSONObject obj = new JSONObject(response.toString());
                                if (!obj.isNull("message")) {
                                    Toast.makeText(VideoDetailActivityV2.this, obj.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        } else {
                            JSONObject obj = new JSONObject(response.toString());
                            // A successful reply without data leaves the screen unfilled, with no
                            // message.
                            if (!obj.isNull("data")) {
                                showDetails(obj.getJSONObject("data"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(VideoDetailActivityV2.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDetails(JSONObject data) {
        try {
            // videoData is stored before any field is read, so it is set even if the title lookup
            // below throws.
            videoData = data;
            // title is required: a missing title throws here and nothing after it is filled or
            // wired. The other text fields are skipped when absent or null.
            titleView.setText(data.getString("title"));
            if (!data.isNull("subject")) {
                String subjectLine = data.getString("subject");
                if (!data.isNull("topic_name")) {
                    // For example, subject "Physics" with topic_name "Optics" shows "Physics |
                    // Optics". A topic_name without a subject is not shown at all.
                    subjectLine = subjectLine + " | " + data.getString("topic_name");
                }
                subjectView.setText(subjectLine);
            }
            if (!data.isNull("video_length")) {
                lengthView.setText("Duration: " + data.getString("video_length"));
            }
            if (!data.isNull("description")) {
                descriptionView.setText(Html.fromHtml(data.getString("description")));
            }

            // optBoolean falls back to false when "bookmarked" is absent or cannot be read as a
            // boolean.
            isBookmarked = data.optBoolean("bookmarked", false);
            updateBookmarkButton();
            bookmarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleBookmark();
                }
            });

            // Attached files (notes) are fetched like the list screens do, by the basename of
            // their "file" path.
            if (!data.isNull("downloads")) {
                JSONArray downloads = data.getJSONArray("downloads");
                for (int i = 0; i < downloads.length(); i++) {
                    // Declared final so that each button's listener keeps its own entry. A tap
                    // records that entry's file path in pendingFile before the permission check
                    // runs.
                    final JSONObject download = downloads.getJSONObject(i);
                    Button attachmentButton = new Button(this);
                    attachmentButton.setText("Download: " + download.getString("title"));
                    attachmentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                pendingFile = download.getString("file");
                                downloadAttachedFile();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    attachmentsLayout.addView(attachmentButton);
                }
            }

            // For example, with youtube_id and video_url both set and a setting other than
            // "youtube", the VideoView is used. The same data with video_url null uses YouTube. A
            // null youtube_id never uses YouTube.
            final boolean useYouTube = !data.isNull("youtube_id")
                    && (bmPrefs.getVideoPlayer().equalsIgnoreCase("youtube") || data.isNull("video_url"));
            if (useYouTube) {
                playYouTubeVideo(data.getString("youtube_id"));
            } else if (!data.isNull("video_url")) {
                playVideo(data.getString("video_url"));
            }

            final ArrayList<VimeoVideoDownloadSizeModel> sizeModels = new ArrayList<>();
            // Without download_sizes the list stays empty, so on the VideoView path the offline
            // button is not made visible.
            if (!data.isNull("download_sizes")) {
                ArrayList<VimeoVideoDownloadSizeModel> parsed = new Gson().fromJson(data.getJSONArray("download_sizes").toString(),
                        new TypeToken<ArrayList<VimeoVideoDownloadSizeModel>>() {
                        }.getType());
                sizeModels.addAll(parsed);
            }
            // The button's listener is set only here, so when neither source exists the button
            // keeps its layout state and has no click action.
            if (useYouTube || sizeModels.size() > 0) {
                offlineDownloadButton.setVisibility(View.VISIBLE);
                offlineDownloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // These values are read from videoData at click time. A missing id,
                            // title or subject throws, and the click does nothing.
                            int videoId = videoData.getInt("id");
                            String fileName = videoData.getString("title");
                            // The subject names the folder, so the video shows under that
                            // subject's tab in My Downloaded Videos.
                            String directory = videoData.getString("subject");
                            if (useYouTube) {
                                new CommonUtility().downloadVideoForOffline(VideoDetailActivityV2.this, videoId,
                                        videoData.getString("youtube_id"), fileName, VideoDetailActivityV2.this, directory);
                            } else {
                                CommonUtility.showDownloadDialogNew(VideoDetailActivityV2.this, videoId, fileName,
                                        VideoDetailActivityV2.this, directory, sizeModels);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setVideoURI starts asynchronous preparation, and playback begins only in onPrepared, once
     * the player is ready.
     */
    private void playVideo(String url) {
        try {
            videoView.setVisibility(View.VISIBLE);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(url));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playYouTubeVideo(final String youtubeId) {
        try {
            // The player fragment is added to youtube_layout and initialised in the same call. A
            // failure only shows and logs the result, leaving that area without a player.
            findViewById(R.id.youtube_layout).setVisibility(View.VISIBLE);
            youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.youtube_layout, youTubePlayerFragment).commit();
            youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                    try {
                        String errorMessage = result.toString();
                        Toast.makeText(VideoDetailActivityV2.this, errorMessage, Toast.LENGTH_LONG).show();
                        Log.d("errorMessage:", errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                    // A restored player keeps its position; a fresh one loads and starts the video.
                    if (!wasRestored) {
                        try {
                            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                            youTubePlayer.loadVideo(youtubeId);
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

    private void updateBookmarkButton() {
        // The label is derived from isBookmarked alone, so this must be called after each change
        // to it.
        bookmarkButton.setText(isBookmarked ? "Remove Bookmark" : "Bookmark");
    }

    /**
     * Posts the video id to the toggle endpoint; on success the button follows the reply's
     * data.bookmarked. The server message is shown either way.
     */
    private void toggleBookmark() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The bookmark button gets its listener only after videoData is assigned, so videoData
            // is non-null when this runs.
            params.put("video_id", String.valueOf(videoData.getInt("id")));
            NetworkClientVolley.post(this, "topics/togglebookmark", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        // The reply is parsed whether or not error is set, so a server message
                        // shows on both paths. On error, the button keeps its current state.
                        JSONObject obj = new JSONObject(response.toString());
                        if (!obj.isNull("message")) {
                            Toast.makeText(VideoDetailActivityV2.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        if (!error) {
                            isBookmarked = obj.getJSONObject("data").getBoolean("bookmarked");
                            updateBookmarkButton();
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

    /**
     * Asks for storage access first (the file is written to external storage); once granted the
     * download starts from onRequestPermissionsResult.
     */
    private void downloadAttachedFile() {
        try {
            // Collects the permissions not yet granted. When both are granted, the download starts
            // at once.
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
                return;
            }
            // Only the basename is sent. For example, "uploads/notes/ch1.pdf" becomes "ch1.pdf". A
            // path with no slash gives lastIndexOf −1, plus 1 is 0, so the whole string is kept.
            new CommonUtility().getDownloadFileData(this, pendingFile.substring(pendingFile.lastIndexOf('/') + 1), attachmentsLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permissions parameter shadows the field of the same name and is not read. Only
        // grantResults decides the outcome.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == MULTIPLE_PERMISSIONS) {
                // An empty grantResults, which is what arrives when the request is cancelled,
                // counts as denied.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
                }
                if (granted) {
                    // Re-entering runs the permission check again, which now passes, and downloads
                    // the file recorded in pendingFile.
                    downloadAttachedFile();
                } else {
                    Toast.makeText(this, "Storage permission is needed to download the file", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartDownload() {
        try {
            // Resetting lastProgress lets the first percentage of each new download post, even if
            // it equals the last value of an earlier download. Disabling the button blocks a
            // second download until onVideoDownloaded re-enables it.
            lastProgress = -1;
            offlineDownloadButton.setEnabled(false);
            progressView.setVisibility(View.VISIBLE);
            progressView.setText("Download started...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the download thread, so the text is set on the UI thread.
     */
    @Override
    public void onVideoProgressUpdate(final int progress, String filePath) {
        // For example, updates of 41, 41 and 42 post only two UI changes, because repeated values
        // are skipped before anything reaches the UI thread.
        if (progress != lastProgress) {
            lastProgress = progress;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressView.setText("Downloading video... " + progress + "%");
                }
            });
        }
    }

    /**
     * status is null on success and "error" otherwise.
     */
    @Override
    public void onVideoDownloaded(String status, File filePath) {
        try {
            // The button is re-enabled on success and on failure alike, so another download
            // attempt is possible either way.
            offlineDownloadButton.setEnabled(true);
            if (status == null) {
                progressView.setText("Video downloaded. Watch it offline in My Downloaded Videos.");
            } else {
                progressView.setText("Video download failed. Please try again.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
