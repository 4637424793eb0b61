/*
 * Runs a full-screen lesson recorder that shows the images in ImagesActivity.imageList one at a
 * time, with a drawing layer, rotation and pinch zoom, an optional front-camera preview that
 * floats or fills the screen, and controls to start, pause and stop screen recording. The
 * recording itself is driven only by intents sent to ScreenRecorderService with start, pause,
 * resume, stop and query actions, and the status reply comes back through MyBroadcastReceiver into
 * updateRecording. Starting needs storage and audio permission and then the system screen-capture
 * consent, whose result reaches onActivityResult and is forwarded to the service. A self-posting
 * Runnable on the main Handler keeps the elapsed-time label from shared start, pause and resume
 * timestamps that the stop paths reset. The camera is opened in onCreate and onResume and released
 * in onPause, by the close icon and by the completion dialog.
 */
package online.lanmevel.contribution;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;

import com.balsikandar.crashreporter.CrashReporter;
import com.bumptech.glide.Glide;
import com.serenegiant.dialog.MessageDialogFragment;
import com.serenegiant.utils.BuildCheck;
import com.serenegiant.utils.PermissionCheck;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

import online.lanmevel.R;
import online.lanmevel.contribution.media.CameraPreview;
import online.lanmevel.contribution.media.MediaMuxerWrapper;

/**
 * The activity is its own click and touch listener for most views, so onClick and onTouch dispatch
 * by comparing the event's view with the fields; it also receives the result of the permission
 * explanation dialog.
 */
public class RecorderActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, MessageDialogFragment.MessageDialogListener {

    private final static float MIN_ZOOM = 1f;

    private final static float MAX_ZOOM = 1f;

    /**
     * Opened in onCreate from the preference file named by Global_Variables.shared_preference;
     * only the video_pref key is read here.
     */
    SharedPreferences prefs;

    /**
     * Read from the launching intent's extras; a missing extra is null, and string concatenation
     * then shows it as the text null in file_name and in the share text.
     */
    String topic, name, subject;

    /**
     * Static; written by the picture callback just before ImagesActivity is started.
     */
    public static Bitmap bitmap;

    private Button capture, switchCamera;

    /**
     * cam_start is only created in video mode, so uses outside its own click listener check it for
     * null; mRecordButton comes from the inflated layout and always exists.
     */
    private ToggleButton cam_start, mRecordButton;

    private LinearLayout cameraPreview;

    private FrameLayout frameLayout;

    private ImageView fullScreen, close;

    private FrameLayout.LayoutParams lp_close, lp_fullScreen, lp3;

    private CameraPreview mPreview;

    private boolean shouldClick;

    /**
     * Difference between the preview's position and the raw touch point at ACTION_DOWN, kept so
     * the box moves with the finger instead of jumping its corner under it.
     */
    float dragOffsetX;

    float dragOffsetY;

    private Context myContext;

    /**
     * Set as a side effect of findFrontFacingCamera and findBackFacingCamera, only when a matching
     * camera is found.
     */
    private boolean cameraFront = true;

    RelativeLayout rightButtons, leftButtons;

    LinearLayout blankLayout, zoomLayout, rotateLayout, pointerLayout, pointersLayout;

    ImageView zoomButton, rotateButton, pointerImage;

    private ImageView blankImage;

    private static final String TAG = "RecorderActivity";

    private static final boolean DEBUG = false;

    private ToggleButton mPauseButton;

    private MyBroadcastReceiver mReceiver;

    /**
     * Request code for the screen-capture consent screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SCREEN_CAPTURE = 1;

    /**
     * Set only in startScreenRecorder and cleared by the stop paths; onBackPressed and onDestroy
     * branch on it. The status reply from the service updates the toggles but not this flag.
     */
    private boolean mIsRecording;

    TextView recordText, clearDrawingText;

    /**
     * Created in onCreate on the main thread, so the timer Runnable runs on the UI thread and may
     * set recordText directly.
     */
    Handler handler;

    ImageView userButton, loaderImage;

    private RelativeLayout relativeLayout;

    ImageView hideLeftButton, hideRightButton, nextButton, previousButton;

    private ImageView imageView;

    /**
     * Null after releaseCamera; onClick and onResume test for null to decide whether to reopen.
     */
    private Camera mCamera;

    private Camera.PictureCallback mPicture;

    private TextView cam_time;

    View greenView, redView, yellowView, blueView, whiteView, pinkView;

    /**
     * Static, built in onCreate as topic + "_" + subject, for example Algebra_Maths.
     */
    public static String file_name = "";
    /**
     * imageIndex is the position in ImagesActivity.imageList on screen; imageCount is that list's
     * size, read once in onCreate.
     */
    int imageIndex = 0, imageCount = 0;
    private DrawingView drawingView;
    /**
     * Colour components as red, green, blue, alpha, each scaled from 0 to 1.
     */
    public float[] YELLOW_COLOR = {0.976f, 0.694f, 0.015f, 1.0f};
    public float[] RED_COLOR = {1.0f, 0.0f, 0.0f, 1.0f};
    /**
     * Static and volatile, so a path written here is visible to any thread that reads the field;
     * set after each permission result.
     */
    public static volatile File mOutputFile;

    @Override
    public void onBackPressed() {
        if (mIsRecording) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("You can not back while recoding is going on. Please stop the video and then back.");
            builder.setPositiveButton("Stop", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Stop sends the same stop action and timer reset as the other stop paths, but
                    // does not show the completion dialog.
                    Intent intent = new Intent(RecorderActivity.this, ScreenRecorderService.class);
                    intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP");
                    startService(intent);
                    mPauseButton.setVisibility(View.INVISIBLE);
                    mIsRecording = false;
                    accumulatedTime += segmentTime;
                    handler.removeCallbacks(runnable);
                    recordText.setText("Time\n00:00");
                    segmentTime = 0;
                    startTime = 0;
                    accumulatedTime = 0;
                    totalTime = 0;
                    seconds = 0;
                    minutes = 0;
                    millis = 0;
                    loaderImage.setVisibility(View.INVISIBLE);
                    // updateRecording unchecks mRecordButton with its listener detached, so the
                    // record toggle's own stop branch does not run a second time.
                    updateRecording(false, false);
                    // cam_start only has a click listener, so setChecked here changes its look
                    // without sending any intent.
                    if (cam_start != null) {
                        cam_start.setChecked(false);
                    }
                }
            });
            // No closes the dialog and the recording keeps running.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Offers the video through the system chooser; the read-URI grant lets the receiving app open
     * shareUri, and the extra text carries name, subject and topic.
     */
    private void share(Uri shareUri) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Full Name : " + name + "\nSubject : " + subject + "\nTopic : " + topic);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share with"));

    }

    @Override
    public void onClick(View view) {
        if (view == userButton) {
            // Reopens the camera only if it was released by close or onPause, and hands it to the
            // existing mPreview through refreshCamera instead of building a new preview view.
            if (mCamera == null) {
                int cameraId = findFrontFacingCamera();
                if (cameraId >= 0) {
                    mCamera = Camera.open(cameraId);
                } else {
                    mCamera = Camera.open();
                }


                mCamera.setDisplayOrientation(0);
                mPicture = getPictureCallback();
                mPreview.refreshCamera(mCamera);
                Log.d("nu", "null");
            } else {
                Log.d("nu", "no null");
            }
            cameraPreview.setVisibility(View.VISIBLE);
            fullScreen.setVisibility(View.VISIBLE);
            close.setVisibility(View.VISIBLE);
        } else if (view == fullScreen) {
            // Tag "1" means the preview is the small floating box, so a click switches to full
            // screen. Translations are zeroed first because dragging moves these views through
            // animate().x and y, which set translation, and the full-screen layout assumes none.
            if (view.getTag().toString().equalsIgnoreCase("1")) {
                if (cam_start != null) {
                    cam_start.setVisibility(View.VISIBLE);
                    cam_time.setVisibility(View.VISIBLE);
                }
                cameraPreview.animate().translationX(0).translationY(0);

                // Dragging is off while the preview fills the screen.
                cameraPreview.setOnTouchListener(null);
                fullScreen.setTag("0");
                FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                previewParams.gravity = GravityCompat.START | Gravity.TOP;
                previewParams.setMargins(convertDpToPixel(0), 0, convertDpToPixel(0), 0);
                cameraPreview.setLayoutParams(previewParams);

                close.animate().translationX(0).translationY(0);
                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(convertDpToPixel(20), convertDpToPixel(20));
                closeParams.gravity = GravityCompat.END | Gravity.TOP;
                closeParams.setMargins(convertDpToPixel(0), convertDpToPixel(20), convertDpToPixel(20), 0);
                close.setLayoutParams(closeParams);

                fullScreen.animate().translationX(0).translationY(0);
                FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(convertDpToPixel(20), convertDpToPixel(20));
                fullScreenParams.gravity = GravityCompat.START | Gravity.TOP;
                fullScreenParams.setMargins(convertDpToPixel(20), convertDpToPixel(20), convertDpToPixel(0), 0);
                fullScreen.setLayoutParams(fullScreenParams);

            } else {

                // The tag "0" branch shrinks back to the 120dp box at 150dp from the left, turns
                // dragging on and hides the recording toggle and its time label.
                if (cam_start != null) {
                    cam_start.setVisibility(View.GONE);
                    cam_time.setVisibility(View.GONE);
                }
                cameraPreview.setOnTouchListener(this);
                fullScreen.setTag("1");

                FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams(convertDpToPixel(120), convertDpToPixel(120));
                previewParams.gravity = GravityCompat.START | Gravity.TOP;
                previewParams.setMargins(convertDpToPixel(150), 0, 0, 0);
                cameraPreview.setLayoutParams(previewParams);

                FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(convertDpToPixel(20), convertDpToPixel(20));
                closeParams.setMargins(convertDpToPixel(250), 0, 0, 0);
                // Close sits at 250dp, 100dp right of the fullscreen icon at 150dp; onTouch keeps
                // the same 100dp gap while dragging.
                close.setLayoutParams(closeParams);

                FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(convertDpToPixel(20), convertDpToPixel(20));
                fullScreenParams.setMargins(convertDpToPixel(150), 0, convertDpToPixel(0), 0);
                fullScreen.setLayoutParams(fullScreenParams);
            }
        } else if (view == close) {

            // Frees the camera as well as hiding the box; a later tap on userButton reopens it.
            releaseCamera();

            cameraPreview.setVisibility(View.GONE);
            if (cam_start != null) {
                cam_start.setVisibility(View.GONE);
                cam_time.setVisibility(View.GONE);
            }

            close.setVisibility(View.GONE);
            fullScreen.setVisibility(View.GONE);

        } else if (view == hideLeftButton) {
            // Tag "1" means the panel is shown. It fades to alpha 0 and becomes GONE only when the
            // animation ends; showing fades back to 1 and sets VISIBLE at the end. setListener
            // replaces the listener from the previous toggle.
            if (view.getTag().toString().equalsIgnoreCase("1")) {
                view.setTag("0");
                hideLeftButton.setImageResource(R.drawable.visible);
                leftButtons.animate().translationX(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        leftButtons.setVisibility(View.GONE);
                    }
                });

            } else {
                view.setTag("1");
                hideLeftButton.setImageResource(R.drawable.hidden);
                leftButtons.animate().translationX(0).alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        leftButtons.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if (view == hideRightButton) {
            // Same tag scheme and fade as the left panel.
            if (view.getTag().toString().equalsIgnoreCase("1")) {
                view.setTag("0");

                hideRightButton.setImageResource(R.drawable.visible);
                rightButtons.animate().translationX(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rightButtons.setVisibility(View.GONE);
                    }
                });

            } else {
                view.setTag("1");
                hideRightButton.setImageResource(R.drawable.hidden);
                rightButtons.animate().translationX(0).alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rightButtons.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if (view == previousButton) {
            // No bounds check here: checkButtons hides previous at index 0 and next at the last
            // index, and drawImage catches a get outside the list.
            imageIndex--;
            checkButtons();
            drawImage(imageIndex);
        } else if (view == nextButton) {
            imageIndex++;
            checkButtons();
            drawImage(imageIndex);
        } else if (view == clearDrawingText) {
            // Clears the strokes and then redraws the current page.
            drawingView.clearDrawing();
            drawImage(imageIndex);
        } else if (view == rotateButton || view == rotateLayout) {
            // Rotation adds up, so four clicks reach 360, which looks upright again; checkButtons
            // resets it to 0 when the page changes.
            imageView.setRotation(imageView.getRotation() + 90);
        } else if (view == blankLayout) {
            // Tag "0" means the white page is hidden. Either way the palette closes, freehand
            // drawing is enabled and the strokes are cleared, so marks never carry over between
            // the image and the white page.
            pointersLayout.setVisibility(View.GONE);

            drawingView.drawingEnabled = true;
            drawingView.dotMode = false;
            if (blankLayout.getTag().toString().equalsIgnoreCase("0")) {
                drawingView.clearDrawing();
                blankLayout.setTag("1");
                blankImage.setVisibility(View.VISIBLE);
                blankLayout.setBackgroundColor(Color.parseColor("#60DDDDDD"));
            } else {
                blankLayout.setTag("0");
                blankImage.setVisibility(View.GONE);
                blankLayout.setBackgroundColor(Color.parseColor("#00000000"));
                drawingView.clearDrawing();
                drawImage(imageIndex);
            }
        } else if (view == pointerImage || view == pointerLayout) {
            // Opens the colour palette and enables drawing. drawingView is made visible again
            // because zoom mode sets it GONE, and imageView's touch listener is removed so touches
            // no longer move or scale the image.
            pointersLayout.setVisibility(View.VISIBLE);
            pointerLayout.setBackgroundColor(Color.parseColor("#60DDDDDD"));
            zoomLayout.setBackgroundColor(Color.parseColor("#00000000"));

            drawingView.drawingEnabled = true;
            drawingView.dotMode = false;
            imageView.setOnTouchListener(null);
            drawingView.setVisibility(View.VISIBLE);
        } else if (view == zoomButton || view == zoomLayout) {
            // A GONE view receives no touches, so hiding the drawing layer lets imageView get them
            // through onTouch for drag and pinch.
            pointersLayout.setVisibility(View.GONE);
            zoomLayout.setBackgroundColor(Color.parseColor("#60DDDDDD"));
            pointerLayout.setBackgroundColor(Color.parseColor("#00000000"));


            drawingView.drawingEnabled = false;
            drawingView.dotMode = false;
            imageView.setOnTouchListener(this);
            drawingView.setVisibility(View.GONE);
        } else if (view == whiteView) {
            // Each swatch sets the pen colour as a hex string, closes the palette and gives the
            // pointer icon the matching round background.
            drawingView.setColor("#ffffff");
            pointersLayout.setVisibility(View.GONE);
            pointerImage.setBackgroundResource(R.drawable.white_round);
        } else if (view == pinkView) {
            drawingView.setColor("#DA4677");
            pointersLayout.setVisibility(View.GONE);
            pointerImage.setBackgroundResource(R.drawable.pink_round);
        } else if (view == yellowView) {
            drawingView.setColor("#ffc107");
            pointersLayout.setVisibility(View.GONE);
            pointerImage.setBackgroundResource(R.drawable.yellow_round);
        } else if (view == redView) {
            drawingView.setColor("#ff0000");
            pointersLayout.setVisibility(View.GONE);
            pointerImage.setBackgroundResource(R.drawable.red_round);
        } else if (view == blueView) {
            drawingView.setColor("#0000FF");
            pointersLayout.setVisibility(View.GONE);
            pointerImage.setBackgroundResource(R.drawable.blue_round);
        } else if (view == greenView) {
            drawingView.setColor("#087008");
            pointersLayout.setVisibility(View.GONE);
            pointerImage.setBackgroundResource(R.drawable.green_round);
        }
    }

    /**
     * Both arrows are shown for an in-range index, then the end ones are hidden: with 5 images,
     * index 0 hides previous and index 4 hides next, and with one image both are hidden. Callers
     * change imageIndex first; strokes and rotation are reset because they belong to the page
     * being left.
     */
    private void checkButtons() {

        if (imageIndex >= 0 && imageIndex <= imageCount - 1) {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        if (imageIndex == 0) {
            previousButton.setVisibility(View.GONE);
        }
        if (imageIndex == imageCount - 1) {
            nextButton.setVisibility(View.GONE);
        }
        drawingView.clearDrawing();
        imageView.setRotation(0);
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates: 20dp is 60 px at 480 dpi and
     * 30 px at 240 dpi.
     */
    public int convertDpToPixel(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160f));
    }

    /**
     * Inverse of convertDpToPixel, also truncating: 60 px at 480 dpi gives 20dp.
     */
    public int convertPixelsToDp(int px) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();


        return (int) (px / (metrics.densityDpi / 160f));
    }

    /**
     * Returns the id of the first back-facing camera, or -1 if there is none.
     */
    private int findBackFacingCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraFront = false;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Returns the id of the first front-facing camera, or -1 if there is none; callers then fall
     * back to Camera.open(), which opens the default back-facing camera.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        //Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                cameraFront = true;
                break;
            }
        }
        return cameraId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = getSharedPreferences(Global_Variables.shared_preference, Context.MODE_PRIVATE);

        // Children of a FrameLayout draw in the order they are added: the inflated controls at the
        // bottom, then imageView, blankImage, drawingView, the logo, the camera box, close and
        // fullscreen, and in video mode the record toggle and its time label on top.
        frameLayout = new FrameLayout(RecorderActivity.this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.activity_record, null, false);

        handler = new Handler();
        // Both checks run here, each showing its own explanation dialog if its permission is
        // missing; the returned booleans are not used.
        checkStoragePermission();
        checkAudioPermission();


        // Keeps the display on for the life of the window, so the screen does not sleep during a
        // recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myContext = this;

        name = getIntent().getStringExtra("name");
        subject = getIntent().getStringExtra("subject");
        topic = getIntent().getStringExtra("topic");

        file_name = topic + "_" + subject;


        mRecordButton = (ToggleButton) view.findViewById(R.id.record_button);
        mPauseButton = (ToggleButton) view.findViewById(R.id.pause_button);

        // Runs before any listener is set elsewhere; mOnCheckedChangeListener is a field
        // initializer, so it already exists and is attached to both toggles here.
        updateRecording(false, false);

        // Created once; it is registered in onResume and unregistered in onPause.
        if (mReceiver == null) {
            mReceiver = new MyBroadcastReceiver(this);
        }

        userButton = (ImageView) view.findViewById(R.id.iv_user);
        userButton.setOnClickListener(this);

        hideLeftButton = (ImageView) view.findViewById(R.id.iv_hide_left);
        hideRightButton = (ImageView) view.findViewById(R.id.iv_hide_right);
        hideLeftButton.setOnClickListener(this);
        hideRightButton.setOnClickListener(this);

        leftButtons = (RelativeLayout) view.findViewById(R.id.rl_left_buttons);
        rightButtons = (RelativeLayout) view.findViewById(R.id.rl_right_buttons);

        blankLayout = (LinearLayout) view.findViewById(R.id.ll_blank);
        zoomLayout = (LinearLayout) view.findViewById(R.id.ll_zoom);
        zoomButton = (ImageView) view.findViewById(R.id.iv_zoom);
        rotateLayout = (LinearLayout) view.findViewById(R.id.ll_rotate);
        rotateButton = (ImageView) view.findViewById(R.id.iv_rotate);
        pointerLayout = (LinearLayout) view.findViewById(R.id.ll_pointer);
        pointersLayout = (LinearLayout) view.findViewById(R.id.ll_pointers);
        pointerImage = (ImageView) view.findViewById(R.id.iv_pointer);

        whiteView = view.findViewById(R.id.view_white);
        greenView = view.findViewById(R.id.view_green);
        redView = view.findViewById(R.id.view_red);
        yellowView = view.findViewById(R.id.view_yellow);
        blueView = view.findViewById(R.id.view_blue);
        pinkView = view.findViewById(R.id.view_pink);

        blankLayout.setOnClickListener(this);
        zoomLayout.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        rotateLayout.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        pointerImage.setOnClickListener(this);
        whiteView.setOnClickListener(this);
        greenView.setOnClickListener(this);
        yellowView.setOnClickListener(this);
        redView.setOnClickListener(this);
        blueView.setOnClickListener(this);
        pinkView.setOnClickListener(this);

        loaderImage = (ImageView) view.findViewById(R.id.iv_loader);

        recordText = (TextView) view.findViewById(R.id.tv_record);
        // Copies every change of recordText into cam_time, so the elapsed time also shows beside
        // the video-mode toggle.
        recordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (cam_time != null) {
                    cam_time.setText(recordText.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearDrawingText = (TextView) view.findViewById(R.id.tv_clear_drawing);
        clearDrawingText.setOnClickListener(this);

        previousButton = (ImageView) view.findViewById(R.id.iv_previous);
        nextButton = (ImageView) view.findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        pointerLayout.setOnClickListener(this);
        imageCount = ImagesActivity.imageList.size();

        // One LayoutParams instance, centered with 150dp side margins, is shared by imageView,
        // blankImage and drawingView, so the three cover the same rectangle and strokes line up
        // with the image.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(convertDpToPixel(150), 0, convertDpToPixel(150), 0);
        params.gravity = Gravity.CENTER;

        frameLayout.addView(view);

        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(Color.BLACK);
        // Drag and pinch on the image are active from the start, until the pointer tool removes
        // this listener.
        imageView.setOnTouchListener(this);

        frameLayout.addView(imageView);

        blankImage = new ImageView(this);
        blankImage.setLayoutParams(params);
        blankImage.setBackgroundColor(Color.WHITE);
        blankImage.setVisibility(View.GONE);
        frameLayout.addView(blankImage);

        drawingView = new DrawingView(this);
        drawingView.setLayoutParams(params);
        frameLayout.addView(drawingView);


        ImageView cornerImage = new ImageView(this);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(convertDpToPixel(60), convertDpToPixel(60));
        logoParams.gravity = GravityCompat.END | Gravity.TOP;
        logoParams.setMargins(0, 0, convertDpToPixel(150), 0);

        cornerImage.setLayoutParams(logoParams);
        cornerImage.setImageResource(R.drawable.app_logo);
        frameLayout.addView(cornerImage);

        cameraPreview = new LinearLayout(RecorderActivity.this);
        cameraPreview.setOnClickListener(this);


        // Default floating box: 120dp square, 150dp from the left edge, draggable through onTouch.
        lp3 = new FrameLayout.LayoutParams(convertDpToPixel(120), convertDpToPixel(120));
        lp3.gravity = GravityCompat.START | Gravity.TOP;
        lp3.setMargins(convertDpToPixel(150), 0, 0, 0);
        cameraPreview.setLayoutParams(lp3);


        //open the camera
        int cameraId = findFrontFacingCamera();

        // Front camera when there is one, otherwise the default camera.
        if (cameraId >= 0) {
            mCamera = Camera.open(cameraId);
        } else {
            mCamera = Camera.open();
        }


        mCamera.setDisplayOrientation(0);
        // The only CameraPreview instance; later reopens pass the new camera to it through
        // refreshCamera.
        mPreview = new CameraPreview(myContext, mCamera);
        cameraPreview.addView(mPreview);
        mCamera.startPreview();
        frameLayout.addView(cameraPreview);

        cameraPreview.setOnTouchListener(this);

        //setting float view *****************************************************

        close = new ImageView(this);


        lp_close = new FrameLayout.LayoutParams(convertDpToPixel(20), convertDpToPixel(20));
        lp_close.setMargins(convertDpToPixel(250), 0, 0, 0);
        close.setLayoutParams(lp_close);
        close.setImageResource(R.drawable.close_icon);
        close.setAlpha((float) 0.5);

        frameLayout.addView(close);
        close.setOnClickListener(this);

        fullScreen = new ImageView(this);


        lp_fullScreen = new FrameLayout.LayoutParams(convertDpToPixel(20), convertDpToPixel(20));
        lp_fullScreen.setMargins(convertDpToPixel(150), 0, 0, 0);
        fullScreen.setLayoutParams(lp_fullScreen);
        fullScreen.setImageResource(R.drawable.full_screen);

        frameLayout.addView(fullScreen);
        fullScreen.setOnClickListener(this);
        fullScreen.setTag("1");


        // Any value other than images, which is the default when the key is unset, starts in video
        // mode: the camera fills the screen and the record toggle and its time label are created.
        // In images mode those two stay null and the camera box is hidden, though the camera is
        // already open.
        if (prefs.getString("video_pref", "images").equalsIgnoreCase("images")) {
            cameraPreview.setVisibility(View.GONE);

            close.setVisibility(View.GONE);
            fullScreen.setVisibility(View.GONE);
        } else {
            cameraPreview.setVisibility(View.VISIBLE);

            close.setVisibility(View.VISIBLE);
            fullScreen.setVisibility(View.VISIBLE);

            cameraPreview.animate().translationX(0).translationY(0);

            cameraPreview.setOnTouchListener(null);
            fullScreen.setTag("0");
            lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp3.gravity = GravityCompat.START | Gravity.TOP;
            lp3.setMargins(convertDpToPixel(0), 0, convertDpToPixel(0), 0);
            cameraPreview.setLayoutParams(lp3);

            close.animate().translationX(0).translationY(0);
            lp_close = new FrameLayout.LayoutParams(convertDpToPixel(20), convertDpToPixel(20));
            lp_close.gravity = GravityCompat.END | Gravity.TOP;
            lp_close.setMargins(convertDpToPixel(0), convertDpToPixel(20), convertDpToPixel(20), 0);
            close.setLayoutParams(lp_close);

            fullScreen.animate().translationX(0).translationY(0);
            lp_fullScreen = new FrameLayout.LayoutParams(convertDpToPixel(20), convertDpToPixel(20));
            lp_fullScreen.gravity = GravityCompat.START | Gravity.TOP;
            lp_fullScreen.setMargins(convertDpToPixel(20), convertDpToPixel(20), convertDpToPixel(0), 0);
            fullScreen.setLayoutParams(lp_fullScreen);


            cam_start = new ToggleButton(this, null, 0, R.style.toggleButton);

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(convertDpToPixel(80), convertDpToPixel(80));
            params2.gravity = Gravity.CENTER;
            params2.setMargins(0, convertDpToPixel(0), convertDpToPixel(0), 0);

            cam_start.setLayoutParams(params2);
            cam_start.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_toggle_bg));
            frameLayout.addView(cam_start);

            cam_time = new TextView(this);
            FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params3.gravity = GravityCompat.START | Gravity.TOP;
            params3.setMargins(convertDpToPixel(10), convertDpToPixel(60), convertDpToPixel(0), 0);

            cam_time.setLayoutParams(params3);
            cam_time.setTypeface(Typeface.DEFAULT_BOLD);
            cam_time.setMinWidth(60);
            cam_time.setBackgroundColor(Color.parseColor("#000000"));
            cam_time.setPadding(10, 5, 10, 5);
            cam_time.setTextColor(getResources().getColor(R.color.white));
            cam_time.setTextSize(12);
            frameLayout.addView(cam_time);
            cam_time.setVisibility(View.GONE);
            // Checked asks for screen-capture consent and moves the toggle to a 40dp button at the
            // top end next to the time label; unchecked stops, resets the timer and shows the
            // completion dialog. The move happens before the consent result; onActivityResult
            // restores the 80dp centered size on refusal.
            cam_start.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view2) {
                    // The && short-circuits, so with storage missing only the storage dialog
                    // appears and audio is not checked.
                    if (checkStoragePermission() && checkAudioPermission()) {
                        if (cam_start.isChecked()) {
                            Intent intent = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
                            startActivityForResult(intent, REQUEST_CODE_SCREEN_CAPTURE);

                            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(convertDpToPixel(40), convertDpToPixel(40));
                            params2.gravity = GravityCompat.END | Gravity.TOP;
                            params2.setMargins(0, convertDpToPixel(60), convertDpToPixel(10), 0);
                            cam_start.setLayoutParams(params2);
                            cam_time.setVisibility(View.VISIBLE);
                        } else {
                            Intent intent = new Intent(RecorderActivity.this, ScreenRecorderService.class);
                            intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP");
                            startService(intent);

                            mPauseButton.setVisibility(View.INVISIBLE);
                            mIsRecording = false;
                            accumulatedTime += segmentTime;
                            handler.removeCallbacks(runnable);
                            recordText.setText("Time\n00:00");
                            segmentTime = 0;
                            startTime = 0;
                            accumulatedTime = 0;
                            totalTime = 0;
                            seconds = 0;
                            minutes = 0;
                            millis = 0;
                            loaderImage.setVisibility(View.INVISIBLE);
                            showCompleteDialog();
                        }
                    } else {
                        // Without permission both toggles go back to unchecked, so neither shows a
                        // recording that never began.
                        try {
                            mRecordButton.setChecked(false);
                            cam_start.setChecked(false);
                        } finally {
                            mRecordButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                        }
                    }
                }
            });
        }

        setContentView(frameLayout);

        drawImage(0);
        checkButtons();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SCREEN_CAPTURE:
                if (resultCode != RESULT_OK) {
                    updateRecording(false, false);
                    if (cam_start != null) {
                        cam_start.setChecked(false);
                        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(convertDpToPixel(80), convertDpToPixel(80));
                        params2.gravity = Gravity.CENTER;
                        params2.setMargins(0, convertDpToPixel(0), convertDpToPixel(0), 0);
                        cam_start.setLayoutParams(params2);
                        cam_time.setVisibility(View.GONE);
                    }

                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                    return;
                }
                startScreenRecorder(resultCode, data);
        }
    }

    /**
     * Stops the preview and releases the device so a later Camera.open can succeed; setting
     * mCamera to null is what onClick and onResume test. A second call does nothing because of the
     * null check.
     */
    private void releaseCamera() {
        // stop and release camera
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Decodes the image bytes delivered by the camera into the static bitmap and then starts
     * ImagesActivity.
     */
    private Camera.PictureCallback getPictureCallback() {
        Camera.PictureCallback picture = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Intent intent = new Intent(RecorderActivity.this, ImagesActivity.class);
                startActivity(intent);

            }
        };
        return picture;
    }

    /**
     * Shows imageList[position] scaled to imageView's height and centered across its width, drawn
     * into a new ARGB bitmap the size of the view. Example: a 400x300 image in a 1000x600 view
     * gives heightD 2, a scaled width of 800 and dx 100.
     */
    public void drawImage(int position) {
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = ImagesActivity.imageList.get(position);
            imageView.setImageBitmap(resizedBitmap);
            // Before layout the view is 0 by 0 and createBitmap throws, so the catch leaves the
            // unscaled bitmap set on the line above; an index outside the list throws at get and
            // leaves the screen unchanged.
            Bitmap template = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);

            float imageWidth = resizedBitmap.getWidth();
            float imageHeight = resizedBitmap.getHeight();
            Canvas canvas = new Canvas(template);


            float heightD = imageView.getHeight() / imageHeight;
            float dx = (imageView.getWidth() - (imageWidth * heightD)) / 2;
            Matrix matrix = new Matrix();
            // preScale puts the scale before the translation, so each point is scaled first and
            // then shifted right by dx and down by 1 px.
            matrix.postTranslate(dx, 1);
            matrix.preScale(heightD, heightD);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            canvas.drawBitmap(resizedBitmap, matrix, paint);

            imageView.setImageBitmap(template);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Timer state in uptime milliseconds: startTime is the segment start and moves later by each
     * paused span, accumulatedTime is added to the segment and set back to 0 by each stop path,
     * and pauseTime and resumeTime hold the latest pause and resume instants until the Runnable
     * uses them.
     */
    long segmentTime;
    long startTime;
    long accumulatedTime;
    int seconds;
    int minutes;
    int millis;
    long pauseTime = 0;
    long resumeTime = 0;
    long totalTime = 0;

    /**
     * The timer re-posts itself with no delay, so the label refreshes on every pass of the message
     * loop until removeCallbacks is called. Each paused span (resumeTime - pauseTime) is added to
     * startTime once, so elapsed time is now - startTime. For example, start 10,000, pause 15,000,
     * resume 18,000 and now 20,000 give 3,000 paused and 7,000 counted, shown as "00:07".
     */
    public Runnable runnable = new Runnable() {
        public void run() {
            long pausedSpan = 0;
            // With no resume since the last pass, pauseTime is zeroed as well, so the paused span
            // is 0.
            if (resumeTime == 0) {
                pauseTime = 0;
            }
            pausedSpan = resumeTime - pauseTime;
            // Each paused span is moved into startTime once and then cleared, so spans from
            // earlier pauses stay subtracted.
            startTime += pausedSpan;
            resumeTime = 0;
            pauseTime = 0;
            segmentTime = (SystemClock.uptimeMillis() - startTime);
            totalTime = accumulatedTime + segmentTime;
            // Example: totalTime 125,400 gives uiSeconds 125, minutes 2, seconds 5 and millis 400,
            // shown as 02:05; minutes are not wrapped at 60.
            int uiSeconds = (int) (totalTime / 1000);
            seconds = uiSeconds;
            minutes = uiSeconds / 60;
            seconds = seconds % 60;
            millis = (int) (totalTime % 1000);
            recordText.setText("Time" + "\n" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

            handler.postDelayed(this, 0);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsRecording) {
            mPauseButton.setVisibility(View.INVISIBLE);
            mIsRecording = false;
            accumulatedTime += segmentTime;
            handler.removeCallbacks(runnable);
            recordText.setText("Time\n00:00");
            segmentTime = 0;
            startTime = 0;
            accumulatedTime = 0;
            totalTime = 0;
            seconds = 0;
            minutes = 0;
            loaderImage.setVisibility(View.INVISIBLE);

            Intent intent = new Intent(RecorderActivity.this, ScreenRecorderService.class);
            intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP");
            startService(intent);
            NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onMessageDialogResult(final MessageDialogFragment dialog, final int requestCode, final String[] permissions, final boolean result) {
        if (result && BuildCheck.isMarshmallow()) {
            requestPermissions(permissions, requestCode);
            return;
        }
        for (final String permission : permissions) {
            handlePermissionResult(requestCode, permission, PermissionCheck.hasPermission(this, permission));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
        try {
            Intent intent = new Intent(RecorderActivity.this, ScreenRecorderService.class);
            intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_PAUSE");
            startService(intent);
            loaderImage.setVisibility(View.INVISIBLE);
            try {
                handler.removeCallbacks(runnable);
                pauseTime = SystemClock.uptimeMillis();
            } catch (Exception e) {
                CrashReporter.logException(e);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final int n = Math.min(permissions.length, grantResults.length);
        for (int i = 0; i < n; i++) {
            handlePermissionResult(requestCode, permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        mOutputFile = createVideoOutputFile();
    }

    /**
     * The file is named after epoch milliseconds plus ".mp4", under LanmeVel/Videos on external
     * storage. Returns null if building the path throws. The mkdirs result is not checked.
     */
    private File createVideoOutputFile() {
        File file = null;
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory() + "/LanmeVel/Videos");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            Date date = new Date();
            String timestamp = date.getTime() + "";
            String fileName = timestamp + ".mp4";

            String filePath = Environment.getExternalStorageDirectory() + "/LanmeVel/Videos/" + fileName;
            file = new File(filePath);
        } catch (Exception e) {
            CrashReporter.logException(e);
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCamera == null) {
            int cameraId = findFrontFacingCamera();

            if (cameraId >= 0) {
                mCamera = Camera.open(cameraId);
            } else {
                mCamera = Camera.open();
            }

            mCamera.setDisplayOrientation(0);
            mPicture = getPictureCallback();
            mPreview.refreshCamera(mCamera);
            Log.d("nu", "null");
        } else {

            Log.d("nu", "no null");
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS_RESULT");

        registerReceiver(mReceiver, filter);
        queryRecordingStatus();
    }

    /**
     * matrix is the image transform kept across gestures; savedMatrix is its copy at the start of
     * a gesture, so each MOVE is computed from that copy and does not compound.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    /**
     * 0 means no gesture, 1 drag and 2 pinch zoom.
     */
    int mode = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (view == imageView) {
            ImageView limageView = (ImageView) view;
            // setImageMatrix only takes effect with the MATRIX scale type, so the first touch
            // replaces FIT_CENTER and it stays that way.
            limageView.setScaleType(ImageView.ScaleType.MATRIX);


            // Dump touch event to log
            dumpEvent(event);
            // Handle touch event
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    Log.d(TAG, "mode=DRAG");
                    mode = 1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    Log.d(TAG, "oldDist=" + oldDist);
                    // Pinch starts only when the two fingers are more than 5 px apart, which keeps
                    // oldDist from being near zero in the scale division.
                    if (oldDist > 5f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = 2;
                        Log.d(TAG, "mode=ZOOM");
                    }
                    break;
                case MotionEvent.ACTION_UP:

                // ACTION_UP falls through to here, so lifting any finger ends the gesture; a
                // finger still down does not resume dragging until a new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = 0;
                    Log.d(TAG, "mode=NONE");
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 1) {
                        matrix.set(savedMatrix);
                        // Offsets are measured from start, so a finger 30 px right of where it
                        // touched down shifts the saved transform 30 px right.
                        matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    } else if (mode == 2) {
                        float newDist = spacing(event);
                        Log.d(TAG, "newDist=" + newDist);
                        if (newDist > 5f) {
                            matrix.set(savedMatrix);
                            // Example: fingers 100 px apart at the start and 150 px now give scale
                            // 1.5 around the saved midpoint; 50 px now gives 0.5.
                            float scale = newDist / oldDist;
                            matrix.postScale(scale, scale, mid.x, mid.y);


                        }
                    }
                    break;
            }

            limageView.setImageMatrix(matrix);
        } else if (view == cameraPreview) {
            // The action is not masked, so only plain ACTION_DOWN and ACTION_MOVE are handled; any
            // other action returns false and is not consumed here.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    shouldClick = true;
                    // Example: a box at x 300 touched at raw x 350 gives an offset of -50, so a
                    // finger at raw x 500 places the box at 450.
                    dragOffsetX = view.getX() - event.getRawX();
                    dragOffsetY = view.getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    view.animate().x(event.getRawX() + dragOffsetX).y(event.getRawY() + dragOffsetY).setDuration(0).start();
                    fullScreen.animate().x(event.getRawX() + dragOffsetX).y(event.getRawY() + dragOffsetY).setDuration(0).start();
                    close.animate().x(event.getRawX() + dragOffsetX + convertDpToPixel(100)).y(event.getRawY() + dragOffsetY).setDuration(0).start();

                    shouldClick = false;
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    private void dumpEvent(MotionEvent event) {
        // Logs the masked action name, for pointer actions the pointer index from the high bits,
        // then each pointer's id and integer coordinates, for example event ACTION_MOVE[#0(pid
        // 0)=120,340;#1(pid 1)=400,360].
        String names[] = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
                "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            sb.append("(pid ").append(
                    action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            sb.append(")");
        }
        sb.append("[");
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#").append(i);
            sb.append("(pid ").append(event.getPointerId(i));
            sb.append(")=").append((int) event.getX(i));
            sb.append(",").append((int) event.getY(i));
            if (i + 1 < event.getPointerCount())
                sb.append(";");
        }
        sb.append("]");
        Log.d("Touch Events ---------", sb.toString());
    }

    /**
     * Distance between pointers 0 and 1, for example (0,0) and (30,40) give 50. It needs two
     * pointers; onTouch calls it only on POINTER_DOWN or on MOVE in mode 2, which POINTER_UP ends.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Example: fingers at (100,200) and (300,400) give a midpoint of (200,300).
        point.set(x / 2, y / 2);
    }

    /**
     * Returns true if audio recording is granted; otherwise shows the explanation dialog with
     * request code MSG_PERMISSION_AUDIO and returns false, leaving the real request to
     * onMessageDialogResult.
     */
    protected boolean checkAudioPermission() {
        if (!PermissionCheck.hasAudio(this)) {
            MessageDialogFragment.showDialog(this, MSG_PERMISSION_AUDIO, R.string.permission_title, R.string.permission_audio_recording_request, new String[]{Manifest.permission.RECORD_AUDIO});
            return false;
        }
        return true;
    }

    /**
     * Same pattern for external storage, with request code MSG_PERMISSION_EXT_STORAGE.
     */
    protected boolean checkStoragePermission() {
        if (!PermissionCheck.hasWriteExternalStorage(this)) {
            MessageDialogFragment.showDialog(this, MSG_PERMISSION_EXT_STORAGE, R.string.permission_title, R.string.permission_ext_storage_request, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            return false;
        }
        return true;
    }

    protected void onAudioPermission(final boolean hasPermission) {
    }


    /**
     * Three independent checks, and any other permission is ignored. The hook methods have empty
     * bodies in this class, so the visible effect of a denial is a short toast.
     */
    protected void handlePermissionResult(final int requestCode, final String permission, final boolean result) {
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            onAudioPermission(result);
            if (!result) {
                Toast.makeText(this, R.string.permission_audio, Toast.LENGTH_SHORT).show();
            }
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            onStoragePermission(result);
            if (!result) {
                Toast.makeText(this, R.string.permission_ext_storage, Toast.LENGTH_SHORT).show();
            }
        }

        if (Manifest.permission.INTERNET.equals(permission)) {
            onNetworkPermission(result);
            if (!result) {
                Toast.makeText(this, R.string.permission_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void onStoragePermission(final boolean hasPermission) {
    }

    protected void onNetworkPermission(final boolean hasPermission) {
    }

    /**
     * Request codes passed through the explanation dialog to requestPermissions.
     */
    private static final int MSG_PERMISSION_AUDIO = 2;
    private static final int MSG_PERMISSION_EXT_STORAGE = 1;

    /**
     * A dialog 800 px wide that cannot be dismissed by back or an outside touch, showing a success
     * GIF loaded by Glide. Both buttons release the camera and finish the activity, and the list
     * button first opens RecordedVideosHistory. Any exception is logged to CrashReporter and the
     * dialog is not shown.
     */
    private void showCompleteDialog() {
        try {
            final String videoPath = MediaMuxerWrapper.video_path;
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_record_complete);
            dialog.getWindow().setLayout(800, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            ImageView ivDone = dialog.findViewById(R.id.iv_done);
            Glide.with(this).asGif().load(R.raw.success).into(ivDone);

            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            TextView tvUploads = dialog.findViewById(R.id.tv_list);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    releaseCamera();
                    dialog.dismiss();
                    finish();
                }
            });
            tvUploads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    releaseCamera();
                    dialog.dismiss();
                    Intent in = new Intent(RecorderActivity.this, RecordedVideosHistory.class);
                    startActivity(in);
                    finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity through a weak reference and forwards the recording and pausing flags of
     * a status result to updateRecording; each flag is false when absent, and other actions are
     * ignored.
     */
    private final class MyBroadcastReceiver extends BroadcastReceiver {
        private final WeakReference<RecorderActivity> mWeakParent;

        public MyBroadcastReceiver(final RecorderActivity parent) {
            mWeakParent = new WeakReference<>(parent);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS_RESULT".equals(action)) {
                final boolean isRecording = intent.getBooleanExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_QUERY_RESULT_RECORDING", false);
                final boolean isPausing = intent.getBooleanExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_QUERY_RESULT_PAUSING", false);
                final RecorderActivity parent = mWeakParent.get();
                if (parent != null) {
                    parent.updateRecording(isRecording, isPausing);
                }
            }
        }
    }

    /**
     * Sends the status query action; the status result action is handled by the receiver
     * registered in onResume.
     */
    private void queryRecordingStatus() {
        Intent intent = new Intent(this, ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS");
        startService(intent);
    }

    /**
     * putExtras copies the consent result's extras into the service intent next to the result
     * code. The timer starts at the current uptime and its first pass is queued, so the label
     * counts up from 00:00.
     */
    private void startScreenRecorder(final int resultCode, final Intent data) {
        Intent intent = new Intent(this, ScreenRecorderService.class);
        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_START");
        intent.putExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_RESULT_CODE", resultCode);
        intent.putExtras(data);
        startService(intent);

        mPauseButton.setVisibility(View.VISIBLE);

        recordText.setText("Time\n00:00");
        mIsRecording = true;
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(runnable, 0);
        loaderImage.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.raw.loader).into(loaderImage);
    }

    /**
     * Sets both toggles to the given state with their listeners detached, so these setChecked
     * calls send no start, stop, pause or resume intent; the finally reattaches them even if a
     * call throws. Pause is enabled only while recording.
     */
    private void updateRecording(final boolean isRecording, final boolean isPausing) {
        mRecordButton.setOnCheckedChangeListener(null);
        mPauseButton.setOnCheckedChangeListener(null);
        try {
            mRecordButton.setChecked(isRecording);
            mPauseButton.setEnabled(isRecording);
            mPauseButton.setChecked(isPausing);
        } finally {
            mRecordButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
            mPauseButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }
    }

    /**
     * Shared by both toggles and routed by view id.
     */
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.record_button:
                    // Same permission gate and short-circuit as the video-mode toggle.
                    if (checkStoragePermission() && checkAudioPermission()) {
                        if (isChecked) {

                            // Recording starts only after consent, in onActivityResult.
                            Intent intent = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
                            startActivityForResult(intent, REQUEST_CODE_SCREEN_CAPTURE);
                        } else {
                            Intent intent = new Intent(RecorderActivity.this, ScreenRecorderService.class);
                            intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP");
                            startService(intent);

                            mPauseButton.setVisibility(View.INVISIBLE);
                            mIsRecording = false;
                            accumulatedTime += segmentTime;
                            handler.removeCallbacks(runnable);
                            recordText.setText("Time\n00:00");
                            segmentTime = 0;
                            startTime = 0;
                            accumulatedTime = 0;
                            totalTime = 0;
                            seconds = 0;
                            minutes = 0;
                            millis = 0;
                            // pauseTime and resumeTime are cleared too, so the next recording's
                            // Runnable finds no pending paused span.
                            pauseTime = 0;
                            resumeTime = 0;
                            loaderImage.setVisibility(View.INVISIBLE);

                            showCompleteDialog();
                        }
                    } else {
                        // The listener is detached while reverting, so setting the toggle back
                        // does not enter this method again.
                        mRecordButton.setOnCheckedChangeListener(null);
                        try {
                            mRecordButton.setChecked(false);
                        } finally {
                            mRecordButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
                        }
                    }
                    break;
                case R.id.pause_button:

                    // Removing the Runnable freezes the label; pauseTime marks when the pause
                    // began.
                    if (isChecked) {
                        final Intent intent = new Intent(RecorderActivity.this, ScreenRecorderService.class);
                        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_PAUSE");
                        startService(intent);

                        loaderImage.setVisibility(View.INVISIBLE);
                        try {
                            handler.removeCallbacks(runnable);
                            pauseTime = SystemClock.uptimeMillis();
                        } catch (Exception e) {
                            CrashReporter.logException(e);
                            e.printStackTrace();
                        }
                    } else {
                        // postDelayed only queues the Runnable on this same main thread, so
                        // resumeTime is set before its first pass reads it; for example, pause at
                        // 40,000 and resume at 42,500 move startTime 2,500 later.
                        final Intent intent = new Intent(RecorderActivity.this, ScreenRecorderService.class);
                        intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_RESUME");
                        startService(intent);

                        loaderImage.setVisibility(View.VISIBLE);
                        try {
                            handler.postDelayed(runnable, 0);
                            resumeTime = SystemClock.uptimeMillis();
                        } catch (Exception e) {
                            CrashReporter.logException(e);
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
    };
}
