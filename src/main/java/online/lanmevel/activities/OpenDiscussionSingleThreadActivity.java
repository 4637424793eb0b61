/*
 * Shows one discussion thread. It fetches the thread by the slug passed in the launching intent,
 * fills the header views and the list of replies, and lets the user follow, bookmark, mark
 * answered, reply to, vote on and delete posts. onCreate reads the intent extras and calls
 * getSinglePost. That response sets the shared id and the follow, mark and answered flags, which
 * the thread-level buttons and requests then use. Button and adapter callbacks each send one POST
 * through NetworkClientVolley, then either show the server's message or reload the whole thread. A
 * reply image travels from pickImage through onActivityResult and uploadImages into the imageArr
 * field, which submitReply reads when the reply is sent.
 */
package online.lanmevel.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.DiscussionPostAdapter;
import online.lanmevel.customview.RoundedImageView;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

/**
 * Acts as the click listener for the four thread buttons and as the DiscussionPostAdapter
 * listener, so delete and vote events from list rows come back here and are turned into requests.
 */
public class OpenDiscussionSingleThreadActivity extends BaseActivity implements View.OnClickListener, DiscussionPostAdapter.DiscussionPostAdapterListener {
    /**
     * Request codes that onActivityResult switches on. pickImage starts the gallery request with
     * SELECT_PICTURE, and TAKE_PICTURE results are read from the bitmap in the returned extras.
     */
    private static final int SELECT_PICTURE = 2;
    private static final int TAKE_PICTURE = 1;
    TextView tvCreatedAt;
    RecyclerView rvPost;
    /**
     * Mirrors whether the user follows the thread. getSinglePost loads it, onClick flips it before
     * the request, and followThread flips it back if that request fails.
     */
    private boolean user_follows_thread;
    Button btnReply;
    EditText etMessage;
    private TextView txtUploadPhoto;
    /**
     * Server id of the thread, set by getSinglePost from data.id. It stays 0 until the first
     * response, and the follow, mark, answer and reply requests send it as discussion_thread_id.
     */
    private int id;
    private TextView tv_title, tv_content;
    private ImageView iv_post;
    ImageView ivSubjectLogo;
    RoundedImageView ivProfilePic;
    Button btnReplyThread;
    Button btnFollowThread;
    Button btnMarkThread;
    Button btnMarkThreadAnswer;
    TextView tvCreator;
    /**
     * Bookmark state of the thread, loaded from the response and flipped locally in onClick;
     * markThread leaves it alone in every case.
     */
    private boolean thread_marked;
    /**
     * Whether the thread already has an answer; when true, getSinglePost hides the reply and
     * mark-answer buttons.
     */
    private boolean answered;
    /**
     * Launch extras that start empty, so a missing bundle still leaves non-null values. slug keys
     * the fetch, and subject may be replaced by the server's value.
     */
    String slug = "";
    String title = "";
    String subject = "";
    private BMPrefs bmPrefs;
    /**
     * Base64 strings of the picked images. The list is rebuilt from empty on each activity result
     * and handed to CommonUtility.createMultipartArray.
     */
    private ArrayList<String> filePath;
    /**
     * Multipart map of the chosen reply image. submitReply sends only its imgdata[0] entry, and a
     * successful reply replaces it with an empty map so the image is not sent again.
     */
    private HashMap<String, String> imageArr;
    /**
     * Last path segment of the most recently read picked URI, shown on the reply dialog's upload
     * label as the chosen file name.
     */
    private String imgName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be set before any findViewById below, or each lookup returns null.
            setContentView(R.layout.activity_open_discussion_single_thread_post);
            setUpNavigation(OpenDiscussionSingleThreadActivity.this);

            // Preferences wrapper; getSinglePost later reads the logged-in user's JSON from it to
            // decide which buttons the creator sees.
            bmPrefs = new BMPrefs(OpenDiscussionSingleThreadActivity.this);

            Bundle bundle = getIntent().getExtras();

            filePath = new ArrayList<>();

            tv_title = (TextView) findViewById(R.id.tv_title);
            ivSubjectLogo = (ImageView) findViewById(R.id.iv_subject_logo);
            ivProfilePic = (RoundedImageView) findViewById(R.id.iv_profile_pic);
            tv_content = (TextView) findViewById(R.id.tv_content);
            iv_post = (ImageView) findViewById(R.id.iv_post);
            btnReplyThread = (Button) findViewById(R.id.btn_reply_thread);
            btnFollowThread = (Button) findViewById(R.id.btn_follow_thread);
            btnMarkThread = (Button) findViewById(R.id.btn_mark_thread);
            btnMarkThreadAnswer = (Button) findViewById(R.id.btn_mark_thread_answer);
            tvCreator = (TextView) findViewById(R.id.tv_creator);
            tvCreatedAt = (TextView) findViewById(R.id.tv_created_at);
            rvPost = (RecyclerView) findViewById(R.id.rv_post);
            // All four buttons share onClick, which tells them apart by comparing the view
            // reference with each field.
            btnReplyThread.setOnClickListener(this);
            btnFollowThread.setOnClickListener(this);
            btnMarkThread.setOnClickListener(this);
            btnMarkThreadAnswer.setOnClickListener(this);

            DividerItemDecoration topicDivider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            topicDivider.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
            DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            // Posts stack vertically. An adapter is attached only once getSinglePost gets a
            // non-empty posts array.
            rvPost.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // Size varies because every reload replaces the list with a fresh adapter.
            rvPost.setHasFixedSize(false);
            // Without extras the fields keep their empty defaults, so the fetch is sent with an
            // empty slug and the title stays blank.
            if (bundle != null) {
                slug = bundle.getString("slug");
                title = bundle.getString("title");
                subject = bundle.getString("subject");
            }

            tv_title.setText(title);

            // Picks a logo from the subject name given by the launcher, so the header has an icon
            // before the network reply arrives. Names are matched exactly, case included, and any
            // unlisted name gets the generic icon; PSM shares the coloured forensic medicine
            // drawable.
            switch (subject) {
                case "Human Anatomy":
                    ivSubjectLogo.setImageResource(R.drawable.human_anatomy_color);
                    break;
                case "Human Physiology":
                    ivSubjectLogo.setImageResource(R.drawable.human_physiology_color);
                    break;
                case "Medical Biochemistry":
                    ivSubjectLogo.setImageResource(R.drawable.medical_biochemistry_color);
                    break;
                case "Pharmacology":
                    ivSubjectLogo.setImageResource(R.drawable.pharmacology_color);
                    break;
                case "Microbiology":
                    ivSubjectLogo.setImageResource(R.drawable.microbiology_color);
                    break;
                case "Medical Pathology":
                    ivSubjectLogo.setImageResource(R.drawable.medical_pathology_color);
                    break;
                case "PSM":
                    ivSubjectLogo.setImageResource(R.drawable.forensic_medicine_color);
                    break;
                case "ENT":
                    ivSubjectLogo.setImageResource(R.drawable.ent);
                    break;
                case "Ophthalmology":
                    ivSubjectLogo.setImageResource(R.drawable.ophthalmology);
                    break;
                case "Forensic Medicine":
                    ivSubjectLogo.setImageResource(R.drawable.forensic_medicine);
                    break;
                case "Orthopaedics":
                    ivSubjectLogo.setImageResource(R.drawable.orthopaedics);
                    break;
                case "Medicine":
                    ivSubjectLogo.setImageResource(R.drawable.medicine);
                    break;
                default:
                    ivSubjectLogo.setImageResource(R.drawable.ic_other_icon);
                    break;
            }

            // Fetching starts only after the slug has been read from the extras, since the slug is
            // the request's only input.
            getSinglePost();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the thread and its posts by slug and rebuilds the screen from the reply. deletePost
     * and submitReply call it again to refresh, so every run replaces the list with a new adapter.
     */
    private void getSinglePost() {
        try {
            // The callback dismisses this dialog whether or not the request succeeded.
            final ProgressDialog progressDialog = new ProgressDialog(OpenDiscussionSingleThreadActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            final HashMap<String, String> inputs = new HashMap<>();
            inputs.put("slug", slug);

            NetworkClientVolley.post(OpenDiscussionSingleThreadActivity.this, "discussions/getthreadposts", inputs, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // On an error or an empty reply nothing is updated, so the views keep
                        // whatever the previous load showed.
                        if (!error && response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());

                                if (!jsonObject.isNull("data")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (!data.isNull("content")) {
                                        tv_content.setText(data.getString("content"));
                                    }

                                    // The image path is relative and is joined to a fixed storage
                                    // host. An absent or empty path hides the image view so no
                                    // blank space is left.
                                    if (!data.isNull("thread_image") && !TextUtils.isEmpty(data.getString("thread_image"))) {
                                        iv_post.setVisibility(View.VISIBLE);
                                        Picasso.with(OpenDiscussionSingleThreadActivity.this).load("https://media-storage.example/" + data.getString("thread_image")).into(iv_post);
                                    } else {
                                        iv_post.setVisibility(View.GONE);
                                    }

                                    if (!data.isNull("creator")) {
                                        tvCreator.setText(data.getString("creator"));
                                    }

                                    if (!data.isNull("created_at")) {
                                        tvCreatedAt.setText(data.getString("created_at"));
                                    }

                                    // Unlike the thread image, the profile picture value is loaded
                                    // as given, with no host prefix. When it is absent the view
                                    // keeps its layout image.
                                    if (!data.isNull("creator_profile_pic") && !TextUtils.isEmpty(data.getString("creator_profile_pic"))) {
                                        Picasso.with(OpenDiscussionSingleThreadActivity.this).load(data.getString("creator_profile_pic")).into(ivProfilePic);
                                    }

                                    // The server's subject overrides the one from the intent, and
                                    // the same mapping as in onCreate runs again so the logo
                                    // follows it.
                                    if (!data.isNull("subject")) {
                                        subject = data.getString("subject");
                                    }

                                    switch (subject) {
                                        case "Human Anatomy":
                                            ivSubjectLogo.setImageResource(R.drawable.human_anatomy_color);
                                            break;
                                        case "Human Physiology":
                                            ivSubjectLogo.setImageResource(R.drawable.human_physiology_color);
                                            break;
                                        case "Medical Biochemistry":
                                            ivSubjectLogo.setImageResource(R.drawable.medical_biochemistry_color);
                                            break;
                                        case "Pharmacology":
                                            ivSubjectLogo.setImageResource(R.drawable.pharmacology_color);
                                            break;
                                        case "Microbiology":
                                            ivSubjectLogo.setImageResource(R.drawable.microbiology_color);
                                            break;
                                        case "Medical Pathology":
                                            ivSubjectLogo.setImageResource(R.drawable.medical_pathology_color);
                                            break;
                                        case "PSM":
                                            ivSubjectLogo.setImageResource(R.drawable.forensic_medicine_color);
                                            break;
                                        case "ENT":
                                            ivSubjectLogo.setImageResource(R.drawable.ent);
                                            break;
                                        case "Ophthalmology":
                                            ivSubjectLogo.setImageResource(R.drawable.ophthalmology);
                                            break;
                                        case "Forensic Medicine":
                                            ivSubjectLogo.setImageResource(R.drawable.forensic_medicine);
                                            break;
                                        case "Orthopaedics":
                                            ivSubjectLogo.setImageResource(R.drawable.orthopaedics);
                                            break;
                                        case "Medicine":
                                            ivSubjectLogo.setImageResource(R.drawable.medicine);
                                            break;
                                        default:
                                            ivSubjectLogo.setImageResource(R.drawable.ic_other_icon);
                                            break;
                                    }

                                    // These keys are read with getInt and getBoolean, which throw
                                    // when a key is missing. The catch below then logs the error,
                                    // and the rest of this update, including the posts list, is
                                    // skipped.
                                    id = data.getInt("id");
                                    user_follows_thread = data.getBoolean("user_follows_thread");
                                    thread_marked = data.getBoolean("thread_marked");
                                    answered = data.getBoolean("answered");
                                    // Labels are written from the server state here, so a reload
                                    // overwrites any earlier local flip from onClick.
                                    if (user_follows_thread) {
                                        btnFollowThread.setText("Followed");
                                    } else {
                                        btnFollowThread.setText("+ Follow Thread");
                                    }
                                    if (thread_marked) {
                                        btnMarkThread.setText("Marked");
                                    } else {
                                        btnMarkThread.setText("Mark Thread");
                                    }
                                    // The logged-in user's id is compared with creator_id. The
                                    // creator gets only the mark-answer button, and everyone else
                                    // gets follow and bookmark. If the stored login JSON has no
                                    // id, visibility stays as the layout set it.
                                    JSONObject loginDetails = new JSONObject(bmPrefs.getBmLoginDetails());
                                    if (!loginDetails.isNull("id")) {
                                        int userId = loginDetails.getInt("id");
                                        int creatorId = data.getInt("creator_id");
                                        if (creatorId == userId) {
                                            btnMarkThreadAnswer.setVisibility(View.VISIBLE);
                                            btnMarkThread.setVisibility(View.GONE);
                                            btnFollowThread.setVisibility(View.GONE);
                                        } else {
                                            btnMarkThreadAnswer.setVisibility(View.GONE);
                                            btnMarkThread.setVisibility(View.VISIBLE);
                                            btnFollowThread.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // This check runs after the creator check, so it wins: once
                                    // the thread is answered, neither mark-answer nor reply shows,
                                    // whoever the viewer is.
                                    if (answered) {
                                        btnMarkThreadAnswer.setVisibility(View.GONE);
                                        btnReplyThread.setVisibility(View.GONE);
                                    }

                                    // The same response is parsed a second time with Gson because
                                    // DiscussionPostAdapter takes a Gson JsonArray rather than an
                                    // org.json array.
                                    BaseModel baseModel = new Gson().fromJson(response.toString(), BaseModel.class);
                                    JsonArray posts = baseModel.data.getAsJsonObject().getAsJsonArray("posts");
                                    // An empty array hides the list; a non-empty one gets a new
                                    // adapter with this activity as the listener for delete and
                                    // vote events.
                                    if (posts.size() > 0) {
                                        rvPost.setVisibility(View.VISIBLE);
                                        DiscussionPostAdapter adapter = new DiscussionPostAdapter(OpenDiscussionSingleThreadActivity.this, posts, OpenDiscussionSingleThreadActivity.this);
                                        rvPost.setAdapter(adapter);
                                    } else {
                                        rvPost.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each branch is independent and matched by identity with a button field, so a view that is
     * none of them does nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v == btnReplyThread) {
                showReplyDialog();
            }
            // Follow state and its label flip locally before the request is sent. The reply only
            // shows the server's message as a toast, and a failed request flips the state and label
            // back.
            if (v == btnFollowThread) {
                if (user_follows_thread) {
                    user_follows_thread = false;
                    btnFollowThread.setText("+ Follow Thread");
                } else {
                    user_follows_thread = true;
                    btnFollowThread.setText("Followed");
                }
                followThread(id);
            }
            // The mark-answer button has no local state; its visibility changes only after the
            // server confirms, in markThreadAnswered.
            if (v == btnMarkThreadAnswer) {
                markThreadAnswered(id);
            }
            // As with follow, the bookmark flag and its label flip before the request is sent, but
            // markThread only shows the server's message and never touches the flag.
            if (v == btnMarkThread) {
                if (thread_marked) {
                    thread_marked = false;
                    btnMarkThread.setText("Mark Thread");
                } else {
                    thread_marked = true;
                    btnMarkThread.setText("Marked");
                }
                markThread(id);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The three adapter callbacks receive the post id as a string from the row and pass it
     * straight on.
     */
    @Override
    public void onDeleteClicked(String id) {
        try {
            deletePost(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDownvoteClicked(String id) {
        try {
            // Votes are sent under the vote key as the strings -1 for down and 1 for up.
            togglePostVote(id, "-1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpvoteClicked(String id) {
        try {
            togglePostVote(id, "1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes one post and, on success, reloads the whole thread so the list no longer shows it.
     * On failure nothing changes and no message is shown.
     */
    private void deletePost(String id) {
        try {
            HashMap<String, String> inputs = new HashMap<>();
            inputs.put("discussion_post_id", id);
            NetworkClientVolley.post(this, "discussions/deletepost", inputs, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    if (!error && response != null) {
                        try {
                            getSinglePost();
                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the follow toggle for the thread. The request carries only the thread id, not the
     * desired state.
     */
    private void followThread(int id) {
        try {
            HashMap<String, String> inputs = new HashMap<>();
            inputs.put("discussion_thread_id", String.valueOf(id));
            NetworkClientVolley.post(this, "discussions/togglefollowpost", inputs, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    // A failed or empty reply undoes the flip made in onClick, restoring both the
                    // flag and the label.
                    if (error || response == null) {
                        user_follows_thread = !user_follows_thread;
                        btnFollowThread.setText(user_follows_thread ? "Followed" : "+ Follow Thread");
                    }
                    if (!error && response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // getString throws if message is absent; the catch only logs it, so no
                            // toast is shown.
                            String message = jsonObject.getString("message");
                            Toast.makeText(OpenDiscussionSingleThreadActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the bookmark toggle for the thread, again with only the thread id, and shows the
     * server's message.
     */
    private void markThread(int id) {
        try {
            HashMap<String, String> inputs = new HashMap<>();
            inputs.put("discussion_thread_id", String.valueOf(id));
            NetworkClientVolley.post(this, "discussions/togglebookmarkthread", inputs, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    if (!error && response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String message = jsonObject.getString("message");
                            Toast.makeText(OpenDiscussionSingleThreadActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the thread answered. The mark-answer and reply buttons are hidden only on success,
     * matching what getSinglePost does when answered is true; the answered field itself is not set
     * here.
     */
    private void markThreadAnswered(int id) {
        try {
            HashMap<String, String> inputs = new HashMap<>();
            inputs.put("discussion_thread_id", String.valueOf(id));
            NetworkClientVolley.post(this, "discussions/markthreadanswered", inputs, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    if (!error && response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String message = jsonObject.getString("message");
                            Toast.makeText(OpenDiscussionSingleThreadActivity.this, message, Toast.LENGTH_SHORT).show();
                            // These lines come after getString, so a reply without a message
                            // leaves both buttons visible.
                            btnMarkThreadAnswer.setVisibility(View.GONE);
                            btnReplyThread.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh bottom sheet on each open and rebinds txtUploadPhoto, btnReply and etMessage
     * to its views, so these fields always point at the latest dialog.
     */
    private void showReplyDialog() {
        try {
            final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
            dialog.setContentView(R.layout.dialog_reply_post);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            txtUploadPhoto = (TextView) dialog.findViewById(R.id.txtUploadPhoto);
            btnReply = (Button) dialog.findViewById(R.id.btn_reply);
            etMessage = (EditText) dialog.findViewById(R.id.et_message);

            // Image picking is reachable only from this label, so txtUploadPhoto is already bound
            // when uploadImages later writes the file name to it.
            txtUploadPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickImage();
                }
            });

            btnReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog is closed first. etMessage still refers to its EditText, so
                        // submitReply can read the typed text afterwards.
                        dialog.dismiss();
                        submitReply();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the reply text and, if an image was chosen, the image string, then reloads the thread
     * on success. The message is sent exactly as typed, with no emptiness check.
     */
    private void submitReply() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(OpenDiscussionSingleThreadActivity.this);
            progressDialog.setMessage("Submitting Reply...");
            progressDialog.show();

            HashMap<String, String> inputs = new HashMap<>();
            // With several images picked, only the one under imgdata[0] is sent, as post_image.
            if (imageArr != null && imageArr.size() > 0) {
                inputs.put("post_image", imageArr.get("imgdata[0]"));
            }
            inputs.put("discussion_thread_id", String.valueOf(id));
            inputs.put("post", etMessage.getText().toString());

            NetworkClientVolley.post(this, "discussions/addpost", inputs, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (!error && response != null) {
                            try {
                                // Clearing the image only on success keeps a chosen image attached
                                // for a retry after a failed submit.
                                imageArr = new HashMap<>();
                                getSinglePost();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends an up or down vote for one post and shows the server's message. The list is not
     * reloaded, so vote counts on screen stay as last loaded.
     */
    private void togglePostVote(String id, String vote) {
        try {
            HashMap<String, String> inputs = new HashMap<>();
            inputs.put("discussion_post_id", id);
            inputs.put("vote", vote);

            NetworkClientVolley.post(this, "discussions/togglepostvote", inputs, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    if (!error && response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String message = jsonObject.getString("message");
                            Toast.makeText(OpenDiscussionSingleThreadActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            try {
                                ex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // filePath is reset on every result so images from an earlier pick never mix into this
            // one.
            filePath = new ArrayList<>();
            switch (requestCode) {
                case TAKE_PICTURE:
                    if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                        try {
                            // The image is read as the Bitmap in the data extra. imgName is not
                            // updated on this path, so the label shows the previous name.
                            Bitmap bitmapImage = (Bitmap) data.getExtras().get("data");
                            String encoded64ImageStringFromBitmap = CommonUtility.getEncoded64ImageStringFromBitmap(bitmapImage);
                            // This local map shadows the field; uploadImages is what stores it on
                            // the activity.
                            HashMap<String, String> imageArr = new HashMap<>();
                            filePath.add(encoded64ImageStringFromBitmap);
                            imageArr.putAll(CommonUtility.createMultipartArray("imgdata", filePath));
                            uploadImages(OpenDiscussionSingleThreadActivity.this, imageArr);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case SELECT_PICTURE:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            // Multiple selection comes back as ClipData and a single pick through
                            // getData, so both paths are handled.
                            ClipData clipData = data.getClipData();
                            HashMap<String, String> imageArr = new HashMap<>();
                            if (clipData != null) {
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    // Each item is decoded on its own, so one unreadable item is
                                    // skipped and the rest still go through.
                                    try {
                                        ClipData.Item item = clipData.getItemAt(i);
                                        Uri uri = item.getUri();
                                        // imgName is set before decoding, so it ends as the last
                                        // item's name even if that item failed to load.
                                        imgName = uri.getLastPathSegment();
                                        Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                        String encoded_img = CommonUtility.getEncoded64ImageStringFromBitmap(bitmapImage);
                                        filePath.add(encoded_img);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // If every item failed there is nothing to send, so the toast is
                                // shown and break leaves the switch without touching the stored
                                // image.
                                if (filePath.isEmpty()) {
                                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                imageArr.putAll(CommonUtility.createMultipartArray("imgdata", filePath));
                                uploadImages(OpenDiscussionSingleThreadActivity.this, imageArr);
                            } else {
                                try {
                                    // A failure here is only logged, with no toast, and any
                                    // previously chosen image stays selected.
                                    Uri uri = data.getData();
                                    imgName = uri.getLastPathSegment();
                                    Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                    String encoded_img = CommonUtility.getEncoded64ImageStringFromBitmap(bitmapImage);
                                    filePath.add(encoded_img);
                                    imageArr.putAll(CommonUtility.createMultipartArray("imgdata", filePath));
                                    uploadImages(OpenDiscussionSingleThreadActivity.this, imageArr);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a content picker for images with multiple selection allowed; the result arrives in
     * onActivityResult under SELECT_PICTURE.
     */
    public void pickImage() {
        try {
            // Clearing here, together with the reset in onActivityResult, means filePath never
            // carries strings across picks.
            filePath.clear();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // setAction replaces the ACTION_PICK given to the constructor, while the media URI set
            // there stays as the intent's data.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, SELECT_PICTURE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nothing is uploaded here. The map is only stored for submitReply to send, and the dialog
     * label and a toast tell the user an image is chosen.
     */
    public void uploadImages(Activity activity, HashMap<String, String> imageArr) {
        try {
            this.imageArr = new HashMap<>();
            this.imageArr = imageArr;
            txtUploadPhoto.setText(imgName);
            Toast.makeText(OpenDiscussionSingleThreadActivity.this, "Image selected", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
