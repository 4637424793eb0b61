/*
 * Lets the signed-in user edit their profile. onCreate fills the form from the user JSON cached in
 * BMPrefs and wires the buttons; the submit button runs validation and then updateProfile, which
 * posts the fields to account/updateprofile. Picking an image runs pickImage, then
 * onActivityResult, then uploadImages, which posts the picture straight away and keeps its
 * multipart map in imageArr so the next submit sends it again as image. The birth date runs from
 * the field through selectDate, showDialog(999), onCreateDialog, myDateListener and showDate. The
 * year, month and day fields carry values between those steps, and the text field holds
 * dd/MM/yyyy.
 */
package online.lanmevel.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.customview.RoundedImageView;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

/**
 * Shared state lives in fields. year, month and day carry a 1-based date between the date picker
 * steps and updateProfile, imageArr links an image pick to the next submit, and currentUserJson is
 * the cached user that onCreate and uploadImages both read.
 */
public class EditProfileActivity extends BaseActivity {
    /**
     * Date parts with a 1-based month, written by selectDate and updateProfile and read by
     * onCreateDialog, which subtracts one for the picker.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; pickImage
     * starts only SELECT_PICTURE.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int SELECT_PICTURE = 2;
    private EditText input_guardian, input_guardian_contact, input_username, input_fulladdress, input_institute, et_other_course;
    private TextView txtEnterBdate,btn_submit;
    private RadioButton rd_mbbs, rd_bds, rd_other_course;
    private RadioButton radioSchool, radioCollege, radioRepeater, radioOthers;
    private RoundedImageView imgUserCircle;
    private BMPrefs bmPrefs;
    AppCompatSpinner yearSpinner;
    /**
     * selectedCourse follows the course radio buttons, while the value actually sent to the server
     * is the text of et_other_course.
     */
    private String institution_type = "", selectedCourse = "";
    private Button btnChangeImg;
    private CommonUtility cmn;
    /**
     * Multipart map of the most recent image pick, set by uploadImages before its request runs and
     * read by updateProfile; null until an image is picked.
     */
    private HashMap<String, String> imageArr;
    private Uri imgUri;
    /**
     * Base64 strings of the images in the current pick; reset by pickImage and again at the start
     * of onActivityResult.
     */
    private ArrayList<String> filePath;
    /**
     * User data parsed from BMPrefs in onCreate; stays null when nothing is cached, and then the
     * form is not prefilled.
     */
    JSONObject currentUserJson = null;
    ImageView profileImageView;
    /**
     * The order here fixes the spinner positions 0 to 4 that onCreate restores from the saved year
     * string.
     */
    ArrayList<String> yearOptions = new ArrayList<>();

    /**
     * The picker reports a 0-based month, so one is added before showDate formats the text field
     * as day/month/year.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
            showDate(selectedYear, monthOfYear + 1, dayOfMonth);
        }
    };

    /**
     * Turns an English month name from the cached date_of_birth into its two-digit number.
     * Matching is case-sensitive, so "march" or any unknown name gives "00".
     */
    private String getMonth(String month) {
        switch (month) {
            case "January":
                return "01";
            case "February":
                return "02";
            case "March":
                return "03";
            case "April":
                return "04";
            case "May":
                return "05";
            case "June":
                return "06";
            case "July":
                return "07";
            case "August":
                return "08";
            case "September":
                return "09";
            case "October":
                return "10";
            case "November":
                return "11";
            case "December":
                return "12";
            default:
                return "00";
        }
    }

    private void selectDate() {
        try {
            // Reads "dd/MM/yyyy" back into a 1-based year, month and day for onCreateDialog.
            // An empty or differently shaped field opens the picker at today's date instead.
            String[] Arrdate = txtEnterBdate.getText().toString().split("/");
            year = Integer.parseInt(Arrdate[2]);
            month = Integer.parseInt(Arrdate[1]);
            day = Integer.parseInt(Arrdate[0]);
            // Both paths end in setDate, so the picker opens either way; the catch branch only
            // swaps the seed date for today, e.g. on 5 March it stores month 3, which the dialog
            // later receives as 2.
            setDate(txtEnterBdate);
        } catch (Exception e) {
            e.printStackTrace();
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
            setDate(txtEnterBdate);
        }
    }

    /**
     * Rejects any year equal to or after the current one, so even a date earlier this year is
     * refused; on rejection only a toast appears and the field keeps its old text. Only the year
     * is compared. Month and day arrive 1-based.
     */
    private void showDate(int year, int month, int day) {
        try {
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            if (year >= mYear) {
                Toast.makeText(this, "Please select valid date of birth", Toast.LENGTH_SHORT).show();
            } else {
                String paddedDay = String.valueOf(day);
                String paddedMonth = String.valueOf(month);
                // zero-pad day and month
                if (day < 10) {
                    paddedDay = "0" + day;
                }
                if (month < 10) {
                    paddedMonth = "0" + month;
                }

                // For example day 7, month 3, year 1999 becomes 07/03/1999, the shape that
                // selectDate and updateProfile split on slashes.
                txtEnterBdate.setText(paddedDay + "/" + paddedMonth + "/" + year);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the form to account/updateprofile and shows a progress dialog until the server
     * answers. A failure before the request is queued, such as an empty or malformed date field
     * making parseInt or the array index throw, lands in the outer catch. That catch only
     * dismisses the dialog, so nothing is sent and no message is shown.
     */
    private void updateProfile() {
        final ProgressDialog progressDialog=new ProgressDialog(this);
        try {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            String dt = txtEnterBdate.getText().toString();
            String[] Arrdate = dt.split("/");
            year = Integer.parseInt(Arrdate[2]);
            month = Integer.parseInt(Arrdate[1]);
            day = Integer.parseInt(Arrdate[0]);

            // The server date is built without zero padding: 07/03/1999 becomes 1999-3-7.
            String dateOfBirth = year + "-" + month + "-" + day;

            HashMap<String, String> userinfo = new HashMap<>();
            userinfo.put("username", "" + input_username.getText().toString());
            userinfo.put("address", "" + input_fulladdress.getText().toString());
            userinfo.put("date_of_birth", dateOfBirth);
            // The course comes from et_other_course. The MBBS and BDS radios fill it with their
            // own name even while it is hidden, so this text stands for whichever radio is
            // checked.
            userinfo.put("course",et_other_course.getText().toString());
            // Sends the spinner's label, such as "2nd year", the same strings onCreate matches
            // when restoring the selection.
            userinfo.put("year",yearSpinner.getSelectedItem().toString());
            userinfo.put("institution", "" + input_institute.getText().toString());
            userinfo.put("guardian_name", "" + input_guardian.getText().toString());
            userinfo.put("guardian_contact", "" + input_guardian_contact.getText().toString());
            // Runs only when an image was picked on this screen. The last entry is looked up by
            // building its key from the map size, so with two entries it reads imgdata[1]. The
            // same data was already uploaded once by uploadImages.
            if (imageArr != null && imageArr.size() > 0) {
                userinfo.put("image", imageArr.get("imgdata[" + (imageArr.size() - 1) + "]"));
            }

            NetworkClientVolley.post(EditProfileActivity.this, "account/updateprofile", userinfo, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    // On a network error or an empty body, the screen stays open with no message.
                    if (error || response == null) return;

                    JSONObject jo;
                    try {
                        jo=new JSONObject(response.toString());
                        // only continue when the server returned a text message
                        if(jo.isNull("message") || !(jo.get("message") instanceof String)){
                            return;
                        }
                        String message=jo.getString("message");
                        Toast.makeText(EditProfileActivity.this,message,Toast.LENGTH_SHORT).show();
                    }catch(Exception e){
                        e.printStackTrace();
                        return;
                    }

                    // After a text message, the ProfileActivity held in its static field is
                    // finished, a new one is started and this screen closes. Each step has its own
                    // catch, so a failure in the first does not stop the others.
                    try {
                        if (ProfileActivity.profileActivity != null) {
                            ProfileActivity.profileActivity.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Intent intent = new Intent(EditProfileActivity.this, ProfileActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Checks every field rather than stopping at the first failure, so each bad field shows its
     * own error at once. Returns true only when no check failed, and false if any check throws.
     * The birth date and year spinner are not checked here.
     */
    private boolean validation() {
        boolean cancle = false;
        try {
            if (input_username.getText().toString().isEmpty()) {
                cancle = true;
                input_username.setError("Please enter user name");
            }

            if (input_guardian.getText().toString().isEmpty()) {
                cancle = true;
                input_guardian.setError("Please enter guardian's name");
            }

            if (input_guardian_contact.getText().toString().isEmpty()) {
                cancle = true;
                input_guardian_contact.setError("Please enter guardian's contact no.");
            }

            // Runs only for non-empty text, so an empty field keeps the earlier message. Lengths 5
            // and 16 fail and 6 to 15 pass; only the length is checked, so any characters count.
            if(input_guardian_contact.getText().toString().length()>0&&
                    !(input_guardian_contact.getText().toString().length()>=6&&
                            input_guardian_contact.getText().toString().length()<=15)){
                cancle=true;
                input_guardian_contact.setError("Enter your gaurdian's contact no. between 6-15 digits.");
            }

            if (input_fulladdress.getText().toString().isEmpty()) {
                cancle = true;
                input_fulladdress.setError("Please enter full address");
            }

            // Same pattern as the contact check: a 29-character address fails and 30 passes.
            if(input_fulladdress.getText().toString().length()>0&&
                    !(input_fulladdress.getText().toString().length()>=30)){
                cancle=true;
                input_fulladdress.setError("The address must be at least 30 characters.");
            }

            if (input_institute.getText().toString().isEmpty()) {
                cancle = true;
                input_institute.setError("Please enter institute name");
            }

            // A typed course is required only for the Other choice, since MBBS and BDS fill the
            // field themselves.
            if(rd_other_course.isChecked()){
                if(et_other_course.getText().toString().isEmpty()){
                    cancle=true;
                    et_other_course.setError("Please enter course name");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            cancle = true;
        }
        return !cancle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            filePath = new ArrayList<>();
            switch (requestCode) {
                case TAKE_PICTURE:
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            if (data.getExtras() != null) {
                                try {
                                    // The camera result carries a bitmap in the "data" extra; any
                                    // exception while reading, showing or encoding it ends in the
                                    // Failed to load toast.
                                    Bitmap photo = (Bitmap) data.getExtras().get("data");

                                    imgUserCircle.setImageBitmap(photo);
                                    profileImageView.setImageBitmap(photo);

                                    String encodedImgStr = CommonUtility.getEncoded64ImageStringFromBitmap(photo);
                                    HashMap<String, String> pictureInfo = new HashMap<>();
                                    filePath.add(encodedImgStr);
                                    pictureInfo.putAll(CommonUtility.createMultipartArray("imgdata", filePath));
                                    uploadImages(pictureInfo, encodedImgStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    break;
                case SELECT_PICTURE:
                    if (resultCode == RESULT_OK && data!=null) {
                        // A multi-select pick arrives as ClipData and a single pick through
                        // getData.
                        ClipData mClipData = data.getClipData();
                        String encodedImgStr="";
                        HashMap<String, String> pictureInfo = new HashMap<>();
                        if (mClipData!=null) {
                            // Each readable item is decoded and appended, and an item that fails
                            // is skipped. Both views and encodedImgStr end up with the last item
                            // that succeeded. For three items where the second fails, filePath
                            // holds two strings and the third is uploaded.
                            for (int i=0; i<mClipData.getItemCount(); i++) {

                                try {
                                    ClipData.Item item = mClipData.getItemAt(i);
                                    Uri imageUri = item.getUri();
                                    imgUri=imageUri;

                                    Bitmap photo= MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                    imgUserCircle.setImageBitmap(photo);
                                    profileImageView.setImageBitmap(photo);
                                    encodedImgStr=CommonUtility.getEncoded64ImageStringFromBitmap(photo);
                                    filePath.add(encodedImgStr);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // uploadImages receives the map of all decoded images but posts only
                            // encodedImgStr; the map is kept for updateProfile.
                            pictureInfo.putAll(CommonUtility.createMultipartArray("imgdata", filePath));
                            uploadImages(pictureInfo, encodedImgStr);
                        }else{
                            try {
                                imgUri=data.getData();
                                Bitmap photo= MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);

                                imgUserCircle.setImageBitmap(photo);
                                profileImageView.setImageBitmap(photo);

                                encodedImgStr=CommonUtility.getEncoded64ImageStringFromBitmap(photo);
                                filePath.add(encodedImgStr);

                                pictureInfo.putAll(CommonUtility.createMultipartArray("imgdata", filePath));
                                uploadImages(pictureInfo, encodedImgStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_edit_profile);
            setUpNavigation(this);
            profileImageView=(ImageView)findViewById(R.id.imgMyAcc);
            bmPrefs = new BMPrefs(this);
            cmn = new CommonUtility();
            filePath = new ArrayList<>();
            btnChangeImg = findViewById(R.id.btnChangeImg);
            imgUserCircle = findViewById(R.id.imgUserCircle);
            input_username = findViewById(R.id.input_username);
            input_fulladdress = findViewById(R.id.input_fulladdress);
            input_institute = findViewById(R.id.input_institute);
            input_guardian = findViewById(R.id.input_guardian);
            input_guardian_contact = findViewById(R.id.input_guardian_contact);
            txtEnterBdate = findViewById(R.id.txtEnterBdate);
            rd_mbbs = findViewById(R.id.rd_mbbs);
            rd_bds = findViewById(R.id.rd_bds);
            rd_other_course = findViewById(R.id.rd_other_course);
            et_other_course=findViewById(R.id.et_other_course);
            radioSchool = findViewById(R.id.radioSchool);
            radioCollege = findViewById(R.id.radioCollege);
            radioRepeater = findViewById(R.id.radioRepeater);
            radioOthers = findViewById(R.id.radioOthers);
            btn_submit = (TextView) findViewById(R.id.btn_submit);
            yearSpinner=findViewById(R.id.sp_year);

            yearOptions.add("All year");
            yearOptions.add("1st year");
            yearOptions.add("2nd year");
            yearOptions.add("3rd year");
            yearOptions.add("4th year");

            ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, yearOptions);
            yearSpinner.setAdapter(yearAdapter);

            if (bmPrefs.getCurrentUserData() != null) {
                currentUserJson = new JSONObject(bmPrefs.getCurrentUserData());
            }

            btnChangeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickImage();
                }
            });

            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (validation()) {
                            updateProfile();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            txtEnterBdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectDate();
                }
            });

            // Everything below, including the course radio listeners at the end, runs only when a
            // cached user was loaded; otherwise this activity sets no click listener on those
            // radios.
            if (currentUserJson != null) {
                if (!currentUserJson.isNull("profile_picture")) {
                    String profile_picture = currentUserJson.getString("profile_picture");
                    imgUserCircle = findViewById(R.id.imgUserCircle);
                    if (!TextUtils.isEmpty(profile_picture))
                        Picasso.with(EditProfileActivity.this).load(profile_picture).fit().into(imgUserCircle);
                }

                if (!currentUserJson.isNull("username")) {
                    String username = currentUserJson.getString("username");
                    input_username = findViewById(R.id.input_username);
                    input_username.setText("" + username);
                }

                if (!currentUserJson.isNull("address")) {
                    String address = currentUserJson.getString("address");
                    input_fulladdress = findViewById(R.id.input_fulladdress);
                    input_fulladdress.setText("" + address);
                }

                if (!currentUserJson.isNull("year")) {
                    String year = currentUserJson.getString("year");
                    // Matching ignores case and maps each label to its index in yearOptions; an
                    // unrecognised year leaves the spinner at position 0.
                    if(year.equalsIgnoreCase("All year")){
                        yearSpinner.setSelection(0);
                    }
                    else if(year.equalsIgnoreCase("1st year")){
                        yearSpinner.setSelection(1);
                    }
                    else if(year.equalsIgnoreCase("2nd year")){
                        yearSpinner.setSelection(2);
                    }
                    else if(year.equalsIgnoreCase("3rd year")){
                        yearSpinner.setSelection(3);
                    }
                    else if(year.equalsIgnoreCase("4th year")){
                        yearSpinner.setSelection(4);
                    }
                }

                if (!currentUserJson.isNull("course")) {
                    selectedCourse=currentUserJson.getString("course");

                    // MBBS and BDS are normalised to upper case and hide the text field. Any other
                    // value, including an empty string, checks Other and shows the value for
                    // editing.
                    if(selectedCourse !=null && selectedCourse.equalsIgnoreCase("MBBS")){
                        selectedCourse="MBBS";
                        rd_mbbs.setChecked(true);
                        rd_bds.setChecked(false);
                        rd_other_course.setChecked(false);
                        et_other_course.setText(selectedCourse);
                        et_other_course.setVisibility(View.GONE);
                    }else if (selectedCourse !=null&&selectedCourse.equalsIgnoreCase("BDS")){
                        selectedCourse="BDS";
                        rd_mbbs.setChecked(false);
                        rd_bds.setChecked(true);
                        rd_other_course.setChecked(false);
                        et_other_course.setText(selectedCourse);
                        et_other_course.setVisibility(View.GONE);
                    }else{
                        rd_other_course.setChecked(true);
                        rd_mbbs.setChecked(false);
                        rd_bds.setChecked(false);
                        et_other_course.setText(selectedCourse);
                        et_other_course.setVisibility(View.VISIBLE);
                    }
                }

                if (!currentUserJson.isNull("institution")) {
                    String institution = currentUserJson.getString("institution");
                    input_institute = findViewById(R.id.input_institute);
                    input_institute.setText(institution);
                }

                if (!currentUserJson.isNull("guardian_name")) {
                    String guardian_name = currentUserJson.getString("guardian_name");
                    input_guardian = findViewById(R.id.input_guardian);
                    input_guardian.setText(guardian_name);
                }

                if (!currentUserJson.isNull("guardian_contact")) {
                    String guardian_contact = currentUserJson.getString("guardian_contact");
                    input_guardian_contact = findViewById(R.id.input_guardian_contact);
                    input_guardian_contact.setText(guardian_contact);
                }

                if (!currentUserJson.isNull("date_of_birth")) {
                    String date_of_birth = currentUserJson.getString("date_of_birth");
                    try {
                        // expected format: "Month day, year"
                        String[] outputArray = date_of_birth.split("\\s+");
                        // For example "March 5, 1999" splits into March, "5," and 1999 and becomes
                        // 05/03/1999. A string with fewer parts throws here, and the field is left
                        // as it was.
                        int date = Integer.parseInt(outputArray[1].replace(",", ""));

                        txtEnterBdate.setText((date < 10 ? ("0" + date) : date) + "/" + getMonth(outputArray[0]) + "/" + outputArray[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Each course listener unchecks the other two radios itself and stores the choice
                // in BMPrefs at once, before any submit.
                rd_mbbs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            rd_mbbs.setChecked(true);
                            rd_bds.setChecked(false);
                            rd_other_course.setChecked(false);
                            selectedCourse="MBBS";

                            bmPrefs.setCourse("MBBS");
                            et_other_course.setVisibility(View.GONE);
                            et_other_course.setText("MBBS");
                            cmn.hideKeyboard(EditProfileActivity.this, rd_mbbs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                rd_bds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            rd_mbbs.setChecked(false);
                            rd_bds.setChecked(true);
                            rd_other_course.setChecked(false);
                            selectedCourse="BDS";

                            bmPrefs.setCourse("BDS");
                            et_other_course.setVisibility(View.GONE);
                            et_other_course.setText("BDS");
                            cmn.hideKeyboard(EditProfileActivity.this, rd_bds);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                rd_other_course.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            rd_mbbs.setChecked(false);
                            rd_bds.setChecked(false);
                            rd_other_course.setChecked(true);

                            selectedCourse="Other";
                            bmPrefs.setCourse("Other");
                            et_other_course.setVisibility(View.VISIBLE);
                            // Clearing the text means validation will demand a typed course name
                            // before the form can be sent.
                            et_other_course.setText("");
                            cmn.hideKeyboard(EditProfileActivity.this, rd_other_course);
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

    @Override
    protected Dialog onCreateDialog(int id) {
        try {
            switch (id) {
                case 999:
                    // month is stored 1-based, the picker expects 0-based
                    return new DatePickerDialog(this, myDateListener, year, month - 1, day);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens a content chooser for JPEG images that may return several. setAction replaces
     * ACTION_PICK with ACTION_GET_CONTENT while the data URI and type stay set. The result arrives
     * in onActivityResult under SELECT_PICTURE.
     */
    public void pickImage() {
        try {
            filePath.clear();
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
            pickIntent.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(pickIntent, SELECT_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the managed dialog with id 999, which onCreateDialog builds from the year, month and
     * day fields.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    /**
     * Posts only the single base64 string, as profile_picture, to account/updateprofilepicture.
     * The whole multipart map is stored in imageArr before the request, so a later submit includes
     * the image even if this upload fails.
     */
    public void uploadImages(final HashMap<String, String> userInfo, final String encodedImageStr) {
        try {
            final ProgressDialog progressDialog=new ProgressDialog(this);
            progressDialog.setMessage("Uploading Image...");
            progressDialog.show();

            imageArr = new HashMap<>();
            imageArr = userInfo;

            HashMap<String, String> uploadInfo = new HashMap<>();
            uploadInfo.put("profile_picture", encodedImageStr);

            NetworkClientVolley.post(EditProfileActivity.this, "account/updateprofilepicture", uploadInfo, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                    if (error || response == null) return;

                    try {
                        JSONObject jObj = new JSONObject(response.toString());
                        // A successful reply must hold data.profile_picture. Its value replaces
                        // the picture in BMPrefs and in the cached user JSON, which is written
                        // back through setCurrentUserData for onCreate to read. If the field is
                        // missing or no cached user exists, the code throws here and the catch
                        // skips the toast.
                        JSONObject dataObj = jObj.getJSONObject("data");

                        String profile_pic = dataObj.getString("profile_picture");
                        bmPrefs.setProfilePicture(profile_pic);

                        currentUserJson.put("profile_picture", profile_pic);
                        bmPrefs.setCurrentUserData(currentUserJson.toString());

                        // The returned picture goes into profileImageView with a placeholder and
                        // an error drawable, while imgUserCircle keeps the local bitmap set in
                        // onActivityResult.
                        Picasso.with(EditProfileActivity.this).load(profile_pic).fit().placeholder(R.drawable.ic_user_circle_solid).error(R.drawable.ic_user_circle_solid).into(profileImageView);
                        Toast.makeText(EditProfileActivity.this,jObj.optString("message"),Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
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
}
