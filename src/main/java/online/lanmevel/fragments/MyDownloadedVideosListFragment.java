/*
 * Lists the video files saved in one topic's app-private folder and lets the user play them
 * through an external video app. A caller passes the file list, folder name and topic id to
 * setList, which stores them and binds a MyDownloadedVideoAdapter that reports taps back to
 * onDownloadFileClick. Pull-to-refresh re-reads the folder with getFilesList, using the folder
 * name stored by the last setList call, and rebinds the list. Depending on the tap's flag, a file
 * either opens straight in a player or first shows a bottom-sheet notice with a play button.
 */
package online.lanmevel.fragments;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import online.lanmevel.R;
import online.lanmevel.adapters.MyDownloadedVideoAdapter;
import online.lanmevel.helper.OpenSansRegularTextView;

/**
 * Acts as the adapter's click listener, so each row tap arrives in onDownloadFileClick with the
 * row's file and its completion flag.
 */
public class MyDownloadedVideosListFragment extends Fragment implements MyDownloadedVideoAdapter.OnMyDownloadClickListener {
    /**
     * Bundle key under which newInstance stores the topic name and onCreate reads it back into
     * mParamTopicName.
     */
    public static final String ARG_TOPIC_NAME = "topicType";
    /**
     * Name of the app-private directory holding this topic's videos; written by setList and read
     * by getFilesList when the list is refreshed.
     */
    String topicFolder;
    /**
     * Holds the list last passed to setList, which is the same list the adapter is given.
     */
    ArrayList<File> files;

    /**
     * Topic id from the last setList call, passed unchanged to the adapter and reused on refresh.
     */
    int topicId;
    private String mParamTopicName;
    private RecyclerView recyclerView;
    private TextView tv_no_data_found;

    SwipeRefreshLayout swipeRefreshLayout;

    public MyDownloadedVideosListFragment() {
    }

    /**
     * Builds the fragment with the topic name in its arguments so the value survives the framework
     * recreating the fragment.
     */
    public static MyDownloadedVideosListFragment newInstance(String topicName) {
        MyDownloadedVideosListFragment fragment = new MyDownloadedVideosListFragment();
        try {
            Bundle args = new Bundle();
            args.putString(ARG_TOPIC_NAME, topicName);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Shows a bottom-sheet notice for a file whose message says the download was incomplete; only
     * the play button gets a click handler, and the retry and skip views are hidden.
     */
    private void showDownloadedDialog(File file) {
        try {
            final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
            dialog.setContentView(R.layout.dialog_downloaded_video);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            ImageView iv_icon = dialog.findViewById(R.id.iv_icon);
            TextView tv_message = dialog.findViewById(R.id.tv_message);
            TextView tv_skip = dialog.findViewById(R.id.tv_skip);
            // The cast requires the layout to declare these views as OpenSansRegularTextView; any
            // other type throws, the outer catch logs it and no dialog is shown.
            TextView btn_play = (OpenSansRegularTextView) dialog.findViewById(R.id.btn_play);
            TextView btn_retry = (OpenSansRegularTextView) dialog.findViewById(R.id.btn_retry);
            btn_retry.setVisibility(View.GONE);
            tv_skip.setVisibility(View.GONE);
            tv_message.setText("Video was not downloaded properly due to internet issues. You can delete and " +
                    "re-download the video or play the incomplete video (whole video won't be playable)");
            btn_retry.setVisibility(View.GONE);

            iv_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_times_circle_regular));
            btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog is closed before the player starts, so it is gone when the
                        // user returns.
                        dialog.dismiss();

                        Intent playIntent = new Intent(Intent.ACTION_VIEW);
                        // The file is shared as a content URI from the app's FileProvider;
                        // getUriForFile throws if the file is outside the provider's configured
                        // paths, and the catch logs it.
                        Uri uri = FileProvider.getUriForFile(getActivity(), "online.lanmevel.provider", file);
                        playIntent.setDataAndType(uri, "video/*");
                        // setFlags replaces every existing flag, so it must run before addFlags;
                        // in the reverse order the read grant would be wiped and the player could
                        // not open the URI.
                        playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(playIntent);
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

    /**
     * Returns the files in the topic folder, newest first, or an empty list when the folder has no
     * entries, cannot be listed or an exception occurs.
     */
    public ArrayList<File> getFilesList() {
        ArrayList<File> files1 = new ArrayList<>();
        try {
            ContextWrapper cw = new ContextWrapper(getActivity());
            // getDir returns the app-private directory with this name, creating it when absent; it
            // depends on topicFolder having been set by setList.
            File directory = cw.getDir(topicFolder, Context.MODE_PRIVATE);
            File[] files = directory.listFiles();
            // listFiles returns null when the path cannot be listed, and that case keeps the empty
            // list.
            if (files != null) {
                files1 = new ArrayList<File>(Arrays.asList(files));
                // newest first
                Collections.sort(files1, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        // The sign of the time difference decides the order: with file1 modified
                        // at 2000 ms and file2 at 1000 ms, time is 1000, so -1 puts file1 first.
                        long time = file1.lastModified() - file2.lastModified();
                        if (time > 0) {
                            return -1;
                        } else if (time == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                mParamTopicName = getArguments().getString(ARG_TOPIC_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_downloaded_videos_list_fragment, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDownloadFileClick(File file, boolean isCompleted) {
        try {
            if (isCompleted) {
                showDownloadedDialog(file);
            } else {
                Intent playIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri = FileProvider.getUriForFile(getActivity(), "online.lanmevel.provider", file);
                playIntent.setDataAndType(uri, "video/*");
                playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(playIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        // Refreshing re-reads the folder stored by the last setList and rebinds
                        // with the stored topic id, so it only shows data after setList has been
                        // called once.
                        setList(getFilesList(), topicFolder, topicId);
                        // The spinner is stopped only after the list is rebound; if setList
                        // throws, the catch skips this line and the spinner keeps showing.
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            recyclerView = view.findViewById(R.id.rv_topic_list);
            tv_no_data_found = view.findViewById(R.id.tv_no_data_found);
            DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // The list height can change with its contents, so fixed sizing is turned off.
            recyclerView.setHasFixedSize(false);
            // Turns off nested scrolling so the list does not take part in scrolling with an
            // enclosing scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(itemDecor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the arguments for later refreshes, then shows either the list or the empty message;
     * it needs onViewCreated to have run, otherwise the view fields are null and the exception is
     * only logged.
     */
    public void setList(ArrayList<File> files, String topicFolder, int topicId) {
        try {
            this.topicId = topicId;
            this.topicFolder = topicFolder;
            this.files = files;
            // A null list throws here and is caught, leaving the views as they were.
            if (files.size() > 0) {
                tv_no_data_found.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on every call rather than updating the old one, so the
                // rows always match the given list.
                MyDownloadedVideoAdapter myDownloadedVideoAdapter = new MyDownloadedVideoAdapter(getActivity(),
                        files, topicFolder, topicId, this);
                recyclerView.setAdapter(myDownloadedVideoAdapter);
            } else {
                tv_no_data_found.setVisibility(View.VISIBLE);
                tv_no_data_found.setText("No videos downloaded in this subject yet.");
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
