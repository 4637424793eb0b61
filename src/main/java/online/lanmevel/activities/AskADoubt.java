/*
 * Lets a student write a doubt, pick a subject and optionally attach an image, then spends coins
 * to send it to the doubts/askdoubt endpoint. onCreate reads the cost, reply time and subject list
 * from the settings JSON kept in BMPrefs, and reads the coin balance from the same prefs. The
 * submit button runs validation, then a bottom-sheet confirmation that either opens the coin
 * purchase page or calls submitDoubt. onActivityResult Base64-encodes picked images, and
 * uploadImages holds them in imageArr until submitDoubt reads them; a questionId passed in decides
 * which screen follows a successful post.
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

/**
 * The type Ask a doubt.
 */
public class AskADoubt extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The Btn submit doubt.
     */
    private Button btnSubmitDoubt;
    /**
     * The Spinner subject.
     */
    private AppCompatSpinner spinnerSubject;
    /**
     * The Input doubt.
     */
    private EditText input_doubt;
    /**
     * The Subject.
     */
    private String subject;


    /**
     * The constant TAKE_PICTURE.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * The constant SELECT_PICTURE.
     */
    private static final int SELECT_PICTURE = 2;

    /**
     * The Txt upload photo.
     */
    private TextView txtUploadPhoto;
    /**
     * The encoded images.
     */
    private ArrayList<String> encodedImages;
    /**
     * The Image arr.
     */
    private HashMap<String, String> imageArr;
    /**
     * The Img name.
     */
    private String imgName = "";
    /**
     * The Question id.
     */
    String questionId = "";
    /**
     * Coin balance read once from BMPrefs in onCreate; it is not refreshed while this screen stays
     * open, so the confirmation dialog compares against that snapshot.
     */
    private int available_coins;

    private BMPrefs bmPrefs;
    /**
     * Price of one doubt in coins, resolved in onCreate from the settings tiers; stays 0 when the
     * settings hold no cost.
     */
    private int doubt_coins;
    TextView replyTimeView;

    /**
     * Ask a doubt confirmation dialog
     * <p>
     * layout => dialog_ask_doubt_confirmation.xml
     * <p>
     * OnClick
     * <p>
     * btn cancel => dialog dismiss
     * <p>
     * btn_ask_doubt => dialog dismiss, then opens the coin purchase page if the
     * doubt costs more coins than available, else submits the doubt
     */
    private void showConfirmationDialog() {
        try {
            // Ask a doubt confirmation dialog
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.dialog_ask_doubt_confirmation);

            Window window = dialog.getWindow();
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
            Button btn_ask_doubt = dialog.findViewById(R.id.btn_ask_doubt);
            ImageView iv_coins = dialog.findViewById(R.id.iv_coins);
            TextView tvCoinsCount = dialog.findViewById(R.id.tv_coins_count);


            // A doubt that costs exactly the balance is allowed: with 10 coins and a cost of 10
            // the button reads Ask Doubt, while a cost of 11 turns it into the purchase button.
            if (doubt_coins > available_coins) {
                iv_coins.setImageResource(R.drawable.ic_coins_solid_big);
                String dialogString = "You have " + available_coins + " BM coins available. This doubt will cost you " + (doubt_coins) + " BM Coins. Do you want to buy BM Coins?";
                tvCoinsCount.setText(dialogString);
                btn_ask_doubt.setText("Buy BM Coins");
                btn_ask_doubt.setBackground(getResources().getDrawable(R.drawable.button_gradient_gold));
            } else {
                iv_coins.setImageResource(R.drawable.ic_coins_solid_big);
                String dialogString = "You have " + available_coins + " BM coins available. This doubt will cost you " + (doubt_coins) + " BM Coins. Do you want to proceed?";
                tvCoinsCount.setText(dialogString);
                btn_ask_doubt.setText("Ask Doubt");

                btn_ask_doubt.setBackground(getResources().getDrawable(R.drawable.button_gradient));

            }


            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btn_ask_doubt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        // Repeats the comparison used to build the dialog, so the button acts as
                        // its label says; the purchase path opens the page through ACTION_VIEW
                        // with the stored token as a query parameter and returns without
                        // submitting.
                        if (doubt_coins > available_coins) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/bmcoin-transactions?token=" + bmPrefs.getBmToken()));
                            startActivity(intent);
                            return;
                        }

                        submitDoubt();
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
     * Submit doubt api
     * <p>
     * doubts/askdoubt
     */
    private void submitDoubt() {
        try {

            // Created here so the response callback below can dismiss it once the request
            // completes.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Submitting Doubt...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();

            // Only the entry stored under the key imgdata[0] is sent as doubt_image; with no image
            // picked, the parameter is left out entirely.
            if (imageArr != null && imageArr.size() > 0) {

                params.put("doubt_image", imageArr.get("imgdata[0]"));

            }


            // questionId is an empty string unless the activity was started with a question_id
            // extra.
            params.put("question_id", questionId);
            params.put("subject", subject + "");
            params.put("doubt", input_doubt.getText().toString() + "");


            NetworkClientVolley.post(this, "doubts/askdoubt", params, new NetworkClientVolley.ClientResponseHandler() {

                @Override
                public void onResponse(boolean error, Object responseObject) {
                    try {
                        // The progress dialog is dismissed for both outcomes; on an error response
                        // nothing else is shown and the form stays open.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (!error) {
                            if (responseObject != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseObject.toString());
                                    if (!jsonObject.isNull("message")) {
                                        Toast.makeText(AskADoubt.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                    // A plain doubt opens the success screen, while a doubt tied
                                    // to a question opens SingleDoubtActivity with the id and
                                    // status from the response's data object; a missing field
                                    // there throws into the catch below, so finish is skipped.
                                    if (questionId.equalsIgnoreCase("")) {
                                        Intent intent = new Intent(AskADoubt.this, AskADoubtSuccess.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(AskADoubt.this, SingleDoubtActivity.class);
                                        intent.putExtra("doubt_id", jsonObject.getJSONObject("data").getInt("id"));
                                        intent.putExtra("status", jsonObject.getJSONObject("data").getString("status"));
                                        startActivity(intent);
                                    }


                                    // Closes this form so that going back from the next screen
                                    // skips the submitted form.
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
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
     * Validation boolean.
     *
     * @return the boolean
     */
    private boolean validation() {
        // Runs every check instead of stopping at the first, so the subject toast and the text
        // field error can appear together; returns true only when nothing failed.
        boolean invalid = false;
        try {
            // subject is set only by onItemSelected, so it stays null until the spinner reports a
            // selection.
            if (subject == null) {
                invalid = true;
                Toast.makeText(AskADoubt.this, "Please select subject", Toast.LENGTH_SHORT).show();
            }
            if (TextUtils.isEmpty(input_doubt.getText().toString())) {
                invalid = true;
                input_doubt.setError("Please enter your doubt");
            } else if (input_doubt.getText().toString().length() < 30) {
                invalid = true;
                input_doubt.setError("Doubt length should be at least 30 characters");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !invalid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A fresh list for each result, so each pick replaces the earlier selection instead of
            // adding to it.
            encodedImages = new ArrayList<String>();
            switch (requestCode) {
                // The camera result carries a Bitmap under the data extra, which is Base64-encoded
                // and stored through uploadImages like a picked image.
                case TAKE_PICTURE:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data == null)
                            return;

                        // A result without an extras bundle leaves imageArr as it was.
                        if (data != null && data.getExtras() != null) {
                            try {
                                Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                                String encodedImage = CommonUtility.getEncoded64ImageStringFromBitmap(bitmap);
                                HashMap<String, String> files = new HashMap<>();
                                encodedImages.add(encodedImage);
                                files.putAll(CommonUtility.createMultipartArray("imgdata", encodedImages));
                                uploadImages(this, files);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                    break;
                case SELECT_PICTURE:
                    if (resultCode == Activity.RESULT_OK) {
                        if (null == data) {

                            return;
                        } else {
                            ClipData clipData = data.getClipData();

                            HashMap<String, String> files = new HashMap<>();
                            // getClipData is non-null when the picker returned several items; an
                            // item that fails to decode is skipped, so three picks with one
                            // unreadable image leave two encoded images.
                            if (clipData != null) {
                                // several images were selected
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    try {
                                        ClipData.Item item = clipData.getItemAt(i);
                                        Uri uri = item.getUri();
                                        // Overwritten for each item, so the label ends up showing
                                        // the last item's path segment.
                                        imgName = uri.getLastPathSegment();

                                        String encodedImage = CommonUtility.getEncoded64ImageStringFromBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
                                        encodedImages.add(encodedImage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Called only when at least one item decoded; otherwise the user
                                // is told the images failed to load.
                                if (!encodedImages.isEmpty()) {
                                    files.putAll(CommonUtility.createMultipartArray("imgdata", encodedImages));
                                    uploadImages(this, files);
                                } else {
                                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // a single image was selected
                                try {
                                    // With one item the URI comes from getData; a failure here is
                                    // only logged and no toast is shown.
                                    Uri uri = data.getData();
                                    imgName = uri.getLastPathSegment();
                                    String encodedImage = CommonUtility.getEncoded64ImageStringFromBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
                                    encodedImages.add(encodedImage);

                                    files.putAll(CommonUtility.createMultipartArray("imgdata", encodedImages));
                                    uploadImages(this, files);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }


                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_a_doubt);
        try {


            setUpNavigation(this);
            bmPrefs = new BMPrefs(this);

            // The settings JSON is parsed once here; null settings become an empty object, so
            // every lookup below is skipped.
            JSONObject jsonObjectSettings = new JSONObject(bmPrefs.getSettings() != null ? bmPrefs.getSettings() : "{}");

            if (!jsonObjectSettings.isNull("data")) {
                JSONObject data = jsonObjectSettings.getJSONObject("data");


                // The tiers are checked in the order free, subscriber, prime, and each match
                // overwrites the one before: with costs 10, 5 and 2 and both flags on the price is
                // 2, and with only the subscription flag it is 5.
                if (!data.isNull("setting.freeuser_doubt_cost")) {
                    doubt_coins = Integer.parseInt(data.getString("setting.freeuser_doubt_cost"));
                }
                if (bmPrefs.getBmSubscriptionOn() && !data.isNull("setting.subscriber_doubt_cost")) {

                    doubt_coins = Integer.parseInt(data.getString("setting.subscriber_doubt_cost"));
                }
                if (bmPrefs.getBmPrimeOn() && !data.isNull("setting.prime_doubt_cost")) {

                    doubt_coins = Integer.parseInt(data.getString("setting.prime_doubt_cost"));
                }
                replyTimeView = findViewById(R.id.tv_reply_time);

                // Without a reply time, the view keeps the text from the layout.
                if (!data.isNull("setting.doubt_reply_time")) {
                    String replytime = data.getString("setting.doubt_reply_time");
                    String replyString = "Doubts will be replied within " + replytime + " Hours.\nIf not replied within given time or if your question is irrelevant or unanswerable, your BM Coins will be refunded.";
                    replyTimeView.setText(replyString);
                }
            }


            available_coins = bmPrefs.getCoins();
            input_doubt = findViewById(R.id.input_doubt);

            spinnerSubject = findViewById(R.id.spinnerSubject);
            btnSubmitDoubt = findViewById(R.id.btnSubmitDoubt);
            txtUploadPhoto = findViewById(R.id.txtUploadPhoto);


            // A question_id extra ties the doubt to a question and changes the follow-up screen in
            // submitDoubt.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("question_id")) {
                questionId = getIntent().getExtras().getString("question_id");
            }
            encodedImages = new ArrayList<>();
            spinnerSubject.setOnItemSelectedListener(this);
            List<String> list = new ArrayList<String>();
            try {
                if (bmPrefs.getSettings() != null && !jsonObjectSettings.isNull("data")) {

                    JSONObject data = jsonObjectSettings.getJSONObject("data");
                    // The subject list is one comma-separated string split without trimming, so
                    // "Maths, Physics" yields an entry with a leading space.
                    if (!data.isNull("setting.doubt_subjects_list")) {
                        String subjectlist = data.getString("setting.doubt_subjects_list");
                        String[] subjects = subjectlist.split(",");
                        for (int i = 0; i < subjects.length; i++) {
                            list.add(subjects[i]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_item, list);
            spinnerSubject.setAdapter(dataAdapter);

            btnSubmitDoubt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        // The confirmation appears only when validation passes; the keyboard is
                        // hidden either way.
                        if (validation())
                            showConfirmationDialog();

                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(btnSubmitDoubt.getWindowToken(), 0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            txtUploadPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        pickImage();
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
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {
        try {


            // Stores the displayed text of the chosen item, which submitDoubt sends as the subject
            // parameter.
            subject = parent.getItemAtPosition(position).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so subject keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Pick image.
     */
    public void pickImage() {

        try {

            // Cleared before launching, although onActivityResult also starts a new list.
            encodedImages.clear();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // setAction replaces ACTION_PICK, so the request goes out as ACTION_GET_CONTENT over
            // the external images URI; EXTRA_ALLOW_MULTIPLE lets several images come back through
            // ClipData.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, SELECT_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload images.
     *
     * @param activity the activity
     * @param parmas   the parmas
     */
    public void uploadImages(Activity activity, HashMap<String, String> parmas) {
        try {

            // Nothing is sent here: the map replaces any earlier selection and waits for
            // submitDoubt, while the label shows imgName.
            imageArr = new HashMap<>();

            imageArr = parmas;
            txtUploadPhoto.setText(imgName);


            Toast.makeText(this, "Image selected", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
