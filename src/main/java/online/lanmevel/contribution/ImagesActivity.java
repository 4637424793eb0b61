/*
 * Gathers bitmaps into the shared static list and then hands off to the recorder screen. Clicks go
 * through onClick. The camera actions first pass hasCameraPermission, which either goes on at once
 * or asks for the permission, so that onRequestPermissionsResult resumes the same action by its
 * request code. Gallery and camera results return in onActivityResult: each returned URI goes
 * through addImage and decodeImage, then showImages refreshes the grid and the empty-list notice.
 * The pending photo URI is saved with the instance state, since this screen can be recreated while
 * the camera app is open.
 */
package online.lanmevel.contribution;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.balsikandar.crashreporter.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;

/**
 * Second step of a new video: the contributor gathers the images to talk over, from the gallery
 * or the camera, then goes on to RecorderActivity. The images stay in the static imageList, which
 * RecorderActivity pages through. "video_pref" tells RecorderActivity what to show: "images" when
 * images were chosen, otherwise "camera" (the camera fills the screen).
 * Started by CreateVideoSubjectActivity with "subject" and "topic", which starts a new, empty list,
 * and by RecorderActivity after a photo, which it leaves in RecorderActivity.bitmap.
 */
public class ImagesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Being static, the list lives as long as the process rather than the activity, so a recreated
     * screen finds its images here without saving them in the bundle; only onCreate for a new
     * video clears it.
     */
    public static List<Bitmap> imageList = new ArrayList<>();

    private static final int PICK_IMAGES = 101;
    private static final int TAKE_PHOTO = 102;
    /**
     * Separate codes for the two camera actions let onRequestPermissionsResult know whether to
     * resume taking a photo or starting the recorder once the permission is granted.
     */
    private static final int CAMERA_FOR_PHOTO = 201;
    private static final int CAMERA_FOR_RECORD = 202;
    /**
     * Images are decoded at about this size (longer side) or a little more: enough for the
     * recorder's screen without holding full camera pictures in memory.
     */
    private static final int MAX_IMAGE_SIZE = 1280;

    String subject, topic;
    SharedPreferences prefs;
    TextView titleText, noImagesText;
    GridView imagesGrid;
    Button addImagesButton, takePhotoButton, recordButton;
    BaseAdapter adapter;
    /**
     * Target file of the pending camera capture: set in takePhoto, read back in onActivityResult,
     * and kept in the instance state across recreation.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        if (savedInstanceState != null) {
            // Restores the pending capture URI so that a photo finished while this screen was
            // recreated can still be added.
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }

        prefs = getSharedPreferences(Global_Variables.shared_preference, Context.MODE_PRIVATE);

        subject = getIntent().getStringExtra("subject");
        topic = getIntent().getStringExtra("topic");

        // A new video starts with no images; a recreated screen keeps the ones chosen.
        if (savedInstanceState == null && getIntent().hasExtra("subject")) {
            imageList.clear();
        }
        // A photo taken on the recorder screen arrives through this static field; clearing it
        // keeps the same bitmap from being added again when the screen is next created.
        if (RecorderActivity.bitmap != null) {
            imageList.add(RecorderActivity.bitmap);
            RecorderActivity.bitmap = null;
        }

        titleText = (TextView) findViewById(R.id.tv_title);
        noImagesText = (TextView) findViewById(R.id.tv_no_images);
        imagesGrid = (GridView) findViewById(R.id.gv_images);
        addImagesButton = (Button) findViewById(R.id.btn_add_images);
        takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
        recordButton = (Button) findViewById(R.id.btn_record);

        // When the intent carries no topic, the title keeps the layout's text.
        if (topic != null) {
            titleText.setText(topic + " - " + subject);
        }

        // A cell height of 110 dp in pixels, for example 220 px at a display density of 2.0.
        final int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public Object getItem(int position) {
                return imageList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is; only a new cell needs its layout params and
                // scale type set.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(ImagesActivity.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                imageView.setImageBitmap(imageList.get(position));
                return imageView;
            }
        };
        imagesGrid.setAdapter(adapter);
        showImages();

        addImagesButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    private void showImages() {
        // Must follow every change to imageList, because the grid re-reads getCount only when
        // notified.
        adapter.notifyDataSetChanged();
        noImagesText.setVisibility(imageList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URI may be null when no capture is pending; restoring then yields null again.
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    public void onClick(View v) {
        // Any failure while handling a click is logged and reported, and nothing is shown to the
        // user.
        try {
            if (v == addImagesButton) {
                pickImages();
            } else if (v == takePhotoButton) {
                if (hasCameraPermission(CAMERA_FOR_PHOTO)) {
                    takePhoto();
                }
            } else if (v == recordButton) {
                // RecorderActivity opens the camera as soon as it starts.
                if (hasCameraPermission(CAMERA_FOR_RECORD)) {
                    startRecorder();
                }
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
            e.printStackTrace();
        }
    }

    private boolean hasCameraPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is answered asynchronously, so false tells the caller to wait; the answer
        // comes back with this same request code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_FOR_PHOTO && requestCode != CAMERA_FOR_RECORD) {
            return;
        }
        // The result array can be empty when the request is interrupted, which is treated as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CAMERA_FOR_PHOTO) {
                takePhoto();
            } else {
                startRecorder();
            }
        } else {
            Toast.makeText(this, "Camera permission is needed", Toast.LENGTH_SHORT).show();
        }
    }

    private void pickImages() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Lets the picker return several images, which onActivityResult then reads from the
        // ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "Select images"), PICK_IMAGES);
    }

    /**
     * The camera app writes the full picture into a file of this app's external cache, shared
     * through the app's FileProvider.
     */
    private void takePhoto() {
        try {
            // The millisecond timestamp gives each photo its own file, so an earlier capture is
            // not overwritten.
            File photoFile = new File(getExternalCacheDir(), "photo_" + new Date().getTime() + ".jpg");
            // The authority must match the FileProvider's declared authority, or getUriForFile
            // throws and the catch below shows the toast.
            photoUri = FileProvider.getUriForFile(this, "online.lanmevel.provider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Lets the camera app write the picture to this app's file through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            CrashReporter.logException(e);
            e.printStackTrace();
            Toast.makeText(this, "Camera not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void startRecorder() {
        SharedPreferences.Editor editor = prefs.edit();
        // Decided at the moment of the tap, so removing or adding images later does not change it;
        // for example, an empty list gives "camera".
        editor.putString("video_pref", imageList.isEmpty() ? "camera" : "images");
        editor.apply();

        Intent intent = new Intent(this, RecorderActivity.class);
        intent.putExtra("name", new BMPrefs(this).getRealName());
        intent.putExtra("subject", subject);
        intent.putExtra("topic", topic);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera leaves the list as it was, without a message.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGES && data != null) {
            // Several images come as ClipData, a single one as the data URI.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    addImage(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                addImage(data.getData());
            }
        } else if (requestCode == TAKE_PHOTO && photoUri != null) {
            // photoUri is set only once takePhoto has run, or after it is restored from the saved
            // state.
            addImage(photoUri);
        }
        // Runs after any successful result, even when every image failed to load, so the grid and
        // notice always match the list.
        showImages();
    }

    private void addImage(Uri uri) {
        try {
            Bitmap bitmap = decodeImage(uri);
            if (bitmap != null) {
                // BitmapFactory returns null for data it cannot decode, so such an image falls
                // through to the toast below, one toast per failed image.
                imageList.add(bitmap);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes at the largest power-of-two reduction that keeps the longer side at least
     * MAX_IMAGE_SIZE. A 4000x3000 picture, for example, is decoded at 1/2: 2000x1500.
     */
    private Bitmap decodeImage(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The first pass reads only the size; it uses up the stream, which is why a second stream
        // is opened for the real decode.
        InputStream input = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, bounds);
        input.close();

        // When the size cannot be read, the bounds stay negative, the loop below never runs, and
        // the image is decoded at full size.
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        // Doubles while the halved long side stays at or above MAX_IMAGE_SIZE: a 6000 long side
        // goes to 2 (3000), then 4 (1500), and stops before 8 (750); a 1920 side stays at 1.
        while (longSide / (sampleSize * 2) >= MAX_IMAGE_SIZE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of n keeps every n-th pixel in each direction, so 4 gives one sixteenth of
        // the pixels.
        options.inSampleSize = sampleSize;
        input = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }
}
