/*
 * Collects a title, message, category and an optional image for a new discussion thread and posts
 * them to the server. onCreate fills the category spinner from the settings JSON stored in
 * BMPrefs, keeping names and ids in two lists whose positions correspond, and both the spinner
 * callback and an incoming "category" extra set the chosen id from them. pickImage starts a
 * picker, onActivityResult Base64-encodes the returned bitmaps and hands them to uploadImages,
 * which only stores them in imageArr. The submit button checks the fields and only then calls
 * createNewThread, which sends the form with the stored image and, on success, opens the created
 * thread and closes this screen.
 */
package online.lanmevel.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateDiscussionThread extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult. They must
     * differ so each result reaches the right branch.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int SELECT_PICTURE = 2;
    /**
     * Encoded image map last stored by uploadImages. It is null until an image is chosen, and
     * createNewThread reads only its "imgdata[0]" entry.
     */
    private HashMap<String, String> imageArr;
    /**
     * Base64 strings of the images being encoded. onActivityResult replaces it with a fresh list
     * on every result, so images from an earlier pick are not carried into a new one.
     */
    private ArrayList<String> filePath;
    /**
     * Last path segment of the most recently read Uri, which uploadImages shows on the upload
     * label. In a multi-select it is the last item whose Uri was reached, even if that item then
     * failed to decode.
     */
    private String imgName = "";

    private EditText et_message, et_title;
    /**
     * Server id, not the display name, of the chosen category. It stays null until the spinner
     * reports a selection or the intent extra matches, and submit is refused while it is null.
     */
    private String category;
    private AppCompatSpinner sp_category;
    private BMPrefs bmPrefs;
    private Button btn_submit;
    private TextView txtUploadPhoto;
    /**
     * Filled together from the same JSON elements so that position i in categoryNames, which the
     * spinner shows, maps to the id at position i in categoryIds.
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<String> categoryIds = new ArrayList<>();

    // create new thread method....
    private void createNewThread(){
        try {
            // The dialog is dismissed only inside the response callback, so it stays on screen
            // until the server answers.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Submitting Discussion...");
            progressDialog.show();
            final HashMap<String, String> map = new HashMap<>();

            // Only one image travels with the thread: the value stored under "imgdata[0]" in the
            // map built by createMultipartArray. When no image was chosen, thread_image is simply
            // left out of the request.
            if(imageArr != null && imageArr.size()>0){
                String data = imageArr.get("imgdata[0]");
                map.put("thread_image", data);
            }

            // Concatenating with "" would turn a null category into the text "null", but the
            // submit handler never calls this method while category is null.
            map.put("discussion_category_id", ""+category);
            map.put("title", et_title.getText().toString());
            map.put("content", et_message.getText().toString());
            // Posts the form to discussions/addthread. The callback receives isError and the raw
            // response, and the response is parsed as JSON here.
            NetworkClientVolley.post(CreateDiscussionThread.this, "discussions/addthread", map, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        if(!isError){
                            if(response != null){
                                try{
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    // The toast is optional. A missing or null message key does
                                    // not stop the navigation below.
                                    if(!jsonObject.isNull("message")){
                                        Toast.makeText(CreateDiscussionThread.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                    // getJSONObject throws if "data" is absent. That exception
                                    // lands in the catch below, so the user stays on this screen
                                    // with the form still filled in.
                                    JSONObject object = jsonObject.getJSONObject("data");

                                    // title and slug are required, because getString throws
                                    // without them. subject may be missing, and optString then
                                    // passes an empty string.
                                    Intent intent = new Intent(CreateDiscussionThread.this, OpenDiscussionSingleThreadActivity.class);
                                    intent.putExtra("title", object.getString("title"));
                                    intent.putExtra("subject", object.optString("subject"));
                                    intent.putExtra("slug", object.getString("slug"));
                                    startActivity(intent);
                                    // finish removes this form from the back stack, so pressing
                                    // Back in the new thread does not return to the submitted
                                    // form.
                                    finish();


                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Turns a picker result into Base64 strings and passes them to uploadImages as an "imgdata"
     * multipart map. Any failure is logged and leaves the previously stored imageArr in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A new list per result means each pick replaces the images chosen before rather than
            // adding to them.
            filePath = new ArrayList<>();
            switch (requestCode) {
                case TAKE_PICTURE:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // This branch expects a Bitmap in the "data" extra rather than a Uri.
                        // imgName is therefore not updated, and the label keeps the previous name.
                        if (data.getExtras() != null) {
                            try {
                                String encoded64ImageStringFromBitmap = CommonUtility
                                        .getEncoded64ImageStringFromBitmap((Bitmap) data.getExtras().get("data"));
                                HashMap<String, String> arrData = new HashMap<>();
                                filePath.add(encoded64ImageStringFromBitmap);
                                arrData.putAll(CommonUtility.createMultipartArray("imgdata", filePath));
                                uploadImages(CreateDiscussionThread.this, arrData);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(CreateDiscussionThread.this, "Failed to load", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case SELECT_PICTURE:
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // getClipData is non-null when the picker returned several items
                        // (EXTRA_ALLOW_MULTIPLE is set). Otherwise the single choice arrives
                        // through getData in the else branch.
                        ClipData cdData = data.getClipData();
                        HashMap<String, String> images = new HashMap<>();
                        if (cdData != null) {
                            try {
                                Uri imgUri;
                                for (int i = 0; i < cdData.getItemCount(); i++) {
                                    // Each item has its own try, so an unreadable image is skipped
                                    // and the rest are still encoded. uploadImages runs only if
                                    // some item was read.
                                    try {
                                        imgUri = cdData.getItemAt(i).getUri();
                                        imgName = imgUri.getLastPathSegment();
                                        String encoded64ImageStringFromBitmap = CommonUtility
                                                .getEncoded64ImageStringFromBitmap(MediaStore.Images.Media.getBitmap(
                                                        this.getContentResolver(), imgUri));
                                        filePath.add(encoded64ImageStringFromBitmap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // If every item failed, nothing is stored and break leaves the
                                // switch. For example, if three items are picked and one fails,
                                // filePath holds two strings and the map is built from those two.
                                if (filePath.isEmpty()) {
                                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                images.putAll(CommonUtility.createMultipartArray("imgdata", filePath));
                                uploadImages(this, images);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // A null Uri or an image that cannot be decoded throws here and is
                                // only logged. Unlike the multi-select path, this branch shows no
                                // toast.
                                Uri imgUri = data.getData();
                                imgName = imgUri.getLastPathSegment();
                                String encoded64ImageStringFromBitmap = CommonUtility
                                        .getEncoded64ImageStringFromBitmap(MediaStore.Images.Media
                                                .getBitmap(this.getContentResolver(), imgUri));
                                filePath.add(encoded64ImageStringFromBitmap);
                                images.putAll(CommonUtility.createMultipartArray("imgdata", filePath));
                                uploadImages(this, images);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the form, loads the categories, applies a preselected category and wires the submit
     * and upload-photo listeners. The outer catch logs any failure, which can leave the screen
     * only partly set up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_create_discussion_thread);
            setUpNavigation(CreateDiscussionThread.this);

            // find view by id declarations...
            et_message = findViewById(R.id.et_message);
            et_title = findViewById(R.id.et_title);
            sp_category = findViewById(R.id.sp_category);
            btn_submit = findViewById(R.id.btn_submit);
            txtUploadPhoto = findViewById(R.id.txtUploadPhoto);

            // initialise filepath...
            filePath = new ArrayList<>();

            // set on item selected listener
            sp_category.setOnItemSelectedListener(this);

            // reading the thread categories from the stored settings.
            bmPrefs = new BMPrefs(CreateDiscussionThread.this);
            try{
                if(bmPrefs.getSettings()!=null){
                    JSONObject jsonObject = new JSONObject(bmPrefs.getSettings());
                    if(!jsonObject.isNull("data")){
                        JSONObject object = jsonObject.getJSONObject("data");
                        if(!object.isNull("setting.discussion_categories_list")){
                            String data = object.getString("setting.discussion_categories_list");
                            // The stored list is JSON array text kept inside a string. Line breaks
                            // and all backslashes are stripped so that escaped quotes become plain
                            // quotes JSONArray can parse. As a result, a backslash inside a
                            // category name is lost as well.
                            data = data.replace("\r\n", "");
                            data = data.replace("\\", "");
                            JSONArray jsonArray = new JSONArray(data);

                            // Each element is read for "name" and then "id". A missing key throws
                            // out of the loop, and the catch keeps whatever was added before it.
                            for(int i=0; i<jsonArray.length(); i++) {
                                categoryNames.add(jsonArray.getJSONObject(i).getString("name"));
                                categoryIds.add(jsonArray.getJSONObject(i).getString("id"));
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // in array list set array of categories from settings.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(CreateDiscussionThread.this, R.layout.spinner_item, categoryNames);
            sp_category.setAdapter(arrayAdapter);

            // checking category getting from previous activity
            if(getIntent().getExtras() != null){
                String selected_category = getIntent().getExtras().getString("category");
                for(int i=0 ; i<categoryNames.size(); i++){
                    if(categoryNames.get(i).equalsIgnoreCase(selected_category)){
                        sp_category.setSelection(i);
                        category = categoryIds.get(i);
                        break;
                    }
                }
            }

            // on click listeners.
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // All three checks run before the decision, so every missing field is
                        // flagged on the same tap rather than one per tap.
                        boolean hasError = false;

                        if(category == null){
                            Toast.makeText(CreateDiscussionThread.this, "Please select category", Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }
                        if(TextUtils.isEmpty(et_message.getText().toString())){
                            et_message.setError("Please enter your message.");
                            hasError = true;
                        }
                        if(TextUtils.isEmpty(et_title.getText().toString())){
                            et_title.setError("Please enter title.");
                            hasError = true;
                        }
                        // The keyboard is hidden whether or not validation passed, so the toast
                        // and the field errors can be seen.
                        InputMethodManager imm = (InputMethodManager)getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(btn_submit.getWindowToken(), 0);
                        if(!hasError){
                            createNewThread();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            txtUploadPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickImage();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets category to the id at the same position as the chosen name. The try catches a position
     * that has no matching entry in the lists.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            String sl = categoryNames.get(i);
            category = categoryIds.get(i);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Empties filePath and starts a content chooser that allows multiple selection. setAction
     * replaces ACTION_PICK with ACTION_GET_CONTENT while the images Uri and the extra stay on the
     * intent. The result comes back to onActivityResult under SELECT_PICTURE.
     */
    public void pickImage() {
        try {
            filePath.clear();
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            pickIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(pickIntent, SELECT_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does no network work. It keeps arr as imageArr for createNewThread to send later, shows
     * imgName on the upload label and confirms with a toast.
     */
    public void uploadImages(Activity activity, HashMap<String, String> arr) {
        try {
            imageArr = new HashMap<>();
            imageArr = arr;
            txtUploadPhoto.setText(imgName);
            Toast.makeText(this, "Image selected", Toast.LENGTH_SHORT).show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
