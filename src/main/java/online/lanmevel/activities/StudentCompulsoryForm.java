/*
 * Collects the compulsory profile details a signed-in user must fill in, showing either a student
 * card or a contributor card depending on the stored user type, and posts them to the server. For
 * a student with India selected, the contact number is confirmed by an SMS code typed into four
 * one-digit boxes in a sliding panel. A successful check relabels the verify button, and
 * validation later reads that label. Picked images are encoded into maps that validation copies
 * into the request fields, so validation must run before the request parameters are built. When
 * permitted, location fixes fill latitude and longitude strings sent as one pair. A successful
 * reply stores the user record in BMPrefs and opens the success screen.
 */
package online.lanmevel.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.CommonUtility;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the item-selected listener so the country spinner can show or hide the verify button.
 * Nearly every callback wraps its body in a try/catch that only prints the stack trace, so a
 * failing step leaves the screen as it was instead of crashing.
 */
public class StudentCompulsoryForm extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Shares the value 1 with TAKE_PICTURE. They do not clash, because permission results arrive
     * in onRequestPermissionsResult and picture results arrive in onActivityResult.
     */
    private static final int REQUEST_LOCATION = 1;
    private CommonUtility cmn;

    private CardView cardStudent, cardContributor;
    private Bundle bundle;
    private String email;
    private BMPrefs bmPrefs;
    private EditText input_realname, input_contact, input_fulladdress;
    private EditText input_institute,  input_guardian_contact, input_guardian;
    private AppCompatSpinner spinnerCountries;
    private Button btnSubmit, btnVerify;
    /**
     * The gender and course buttons are kept mutually exclusive by hand in their click listeners,
     * each unchecking its siblings, rather than by a group container.
     */
    private AppCompatRadioButton radioMale, radioFemale, radioOther, radioSchool, radioCollege, radioRepeater, radioOthers, rd_mbbs, rd_bds, rd_other_course;
    EditText etOtherCourse;
    private TextView txtUploadPhoto, txtEnterBdate, txtXMarksheet,txtMobileNo, txtResendOtp;
    private SlidingUpPanelLayout sliding_layout;
    private TextView txtErrorUsername, txtErrorContact, txtErrorFulladdress, txtErrorPhoto, txtErrorBdate;
    private LinearLayout linearContact, linearResendOtp;
    /**
     * Stays null until a gender button is clicked. Validation uses TextUtils.isEmpty, which treats
     * null as empty, so an untouched choice is reported as missing.
     */
    private String selectedGender;
    /**
     * year, month and day are shared by two flows. selectDate sets them to the picker's starting
     * values, with month 0-based, and submitForm overwrites them with the parsed birth date, with
     * month 1-based.
     */
    private int year;
    private int month;
    private int day;
    AppCompatSpinner spinnerYear;
    Button btnChangeAccount;


    private JSONObject jObjSettings;
    /**
     * Holds the number the last code was requested for. sendOTP skips a new request when the
     * entered number still equals this value, unless the call is a resend.
     */
    String lastSentContact="";


    /**
     * Both strings stay empty until validation copies the "imgdata[0]" entry from the matching map
     * into them, which happens just before submitForm reads them.
     */
    String profileImage = "";
    String idProofImage = "";
    /**
     * uploadImages replaces each map whole on every pick. Validation checks only that a map is
     * non-empty and reads the single key "imgdata[0]".
     */
    private HashMap<String, String> profileImageArr, idProofImageArr;
    /**
     * Set together with uploadingProfilePhoto before each picker opens. uploadImages reads only
     * uploadingProfilePhoto, and any result without that flag goes into the ID-proof map.
     */
    private boolean uploadingId;
    /**
     * Collects the encoded strings of one picker result. onActivityResult replaces it with a fresh
     * list before adding anything.
     */
    private ArrayList<String> encodedImages;
    /**
     * Each box holds one digit of the four-digit code. They are joined in order et1 to et4 when
     * the code is sent for checking.
     */
    private EditText et1, et2, et3, et4;
    private static final String TAG = "StudentCompulsoryForm";
    private static final int TAKE_PICTURE = 1;
    private static final int SELECT_PICTURE = 2;
    private boolean uploadingProfilePhoto;
    private static final int DATE_PICKER_ID = 101;
    private String selectedCourse = "";
    private String imgName = "";
    private String institution_type = "";
    NestedScrollView scrollView;

    Button btnSubmitContributor;

    TextView txtXMarksheetContributor;
    EditText inputRealnameContributor;

    TextView txtErrorUsernameContributor, txtErrorXMarksheetContributor, txtErrorInstituteContributor;

    EditText inputInstituteContributor;

    Button btnChangeAccountContributor;
    /**
     * Both stay empty until a fix arrives. submitForm sends them only when neither is empty, "0"
     * or "0.0".
     */
    private String longitude = "", latitude = "";
    /**
     * Set to 1 only after location permission is seen as granted. onResume fetches a location only
     * while it is 1.
     */
    private int permission_for_location = 0;

    /**
     * Starts from the stored user type in onCreate. The contributor error label's click handler
     * can also set it to true, which changes which fields validation and submitForm use.
     */
    private boolean contributor = false;

    /**
     * Index 0 is "All year", so a user who never touches the spinner submits "All year" as the
     * year.
     */
    ArrayList<String> yearOptions = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Everything below runs in one try block. Any exception, for example stored settings
            // that do not parse as JSON at the settings step, skips all the wiring after that
            // point and leaves the remaining listeners unset.
            setContentView(R.layout.activity_compulsory_form_lanmevel);

            bmPrefs = new BMPrefs(getApplicationContext());
            cmn = new CommonUtility();

            cardStudent = findViewById(R.id.cardStudent);
            cardContributor = findViewById(R.id.cardContributor);

            inputRealnameContributor = findViewById(R.id.input_realname_contributor);
            txtXMarksheetContributor = (TextView) findViewById(R.id.txtXMarksheetContributor);
            inputInstituteContributor = (EditText) findViewById(R.id.input_institute_contributor);

            txtErrorUsernameContributor = (TextView) findViewById(R.id.txtErrorUsernameContributor);
            txtErrorXMarksheetContributor = (TextView) findViewById(R.id.txtErrorXMarksheetContributor);
            txtErrorInstituteContributor  = (TextView) findViewById(R.id.txtErrorInstituteContributor);

            btnChangeAccountContributor = (Button) findViewById(R.id.btn_change_account_contributor);
            btnSubmitContributor = (Button) findViewById(R.id.btnSubmitContributor);

            // The comparison ignores case, so a stored type of "contributor" or "CONTRIBUTOR" also
            // selects the contributor card.
            contributor = bmPrefs.getUserType().equalsIgnoreCase("Contributor") ? true : false;

            // Only the card shown here is visible. The hidden card's fields are still bound, but
            // validation and submitForm read them only in the matching mode.
            if(contributor){
                cardContributor.setVisibility(View.VISIBLE);
                cardStudent.setVisibility(View.GONE);
            }else{
                cardContributor.setVisibility(View.GONE);
                cardStudent.setVisibility(View.VISIBLE);
            }

            String settings = bmPrefs.getSettings();
            // The settings JSON must have a "data" object for the country list below to be filled.
            // Without it the country spinner keeps no adapter.
            jObjSettings = new JSONObject(settings);

            input_realname = (EditText) findViewById(R.id.input_realname);
            spinnerCountries = (AppCompatSpinner) findViewById(R.id.spinnerCountry);
            input_contact = (EditText) findViewById(R.id.input_contact);
            input_fulladdress = (EditText) findViewById(R.id.input_fulladdress);
            btnVerify = (Button) findViewById(R.id.btnVerify);
            linearContact = (LinearLayout) findViewById(R.id.linearContact);
            txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);

            txtResendOtp = (TextView) findViewById(R.id.txtResendOtp);
            linearResendOtp = (LinearLayout) findViewById(R.id.linearResendOtp);

            txtUploadPhoto = (TextView) findViewById(R.id.txtUploadPhoto);
            txtEnterBdate = (TextView) findViewById(R.id.txtEnterBdate);
            txtXMarksheet = (TextView) findViewById(R.id.txtXMarksheet);




            input_guardian = (EditText) findViewById(R.id.input_guardian);
            input_institute = (EditText) findViewById(R.id.input_institute);
            input_guardian_contact = (EditText) findViewById(R.id.input_guardian_contact);

            radioMale = (AppCompatRadioButton) findViewById(R.id.radioMale);
            radioFemale = (AppCompatRadioButton) findViewById(R.id.radioFemale);
            radioOther = (AppCompatRadioButton) findViewById(R.id.radioOther);
            radioSchool = (AppCompatRadioButton) findViewById(R.id.radioSchool);
            radioCollege = (AppCompatRadioButton) findViewById(R.id.radioCollege);
            radioRepeater = (AppCompatRadioButton) findViewById(R.id.radioRepeater);
            radioOthers = (AppCompatRadioButton) findViewById(R.id.radioOthers);
            rd_mbbs = (AppCompatRadioButton) findViewById(R.id.rd_mbbs);
            rd_bds = (AppCompatRadioButton) findViewById(R.id.rd_bds);
            rd_other_course = (AppCompatRadioButton) findViewById(R.id.rd_other_course);
            etOtherCourse = (EditText) findViewById(R.id.et_other_course);

            spinnerYear = (AppCompatSpinner) findViewById(R.id.sp_year);
            yearOptions.add("All year");
            yearOptions.add("1st year");
            yearOptions.add("2nd year");
            yearOptions.add("3rd year");
            yearOptions.add("4th year");
            // The adapter is built over the live yearOptions list, so the spinner shows the five
            // entries added above in that order.
            ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(StudentCompulsoryForm.this, android.R.layout.simple_list_item_1, yearOptions );
            spinnerYear.setAdapter(yearAdapter);


            btnSubmit = (Button) findViewById(R.id.btnSubmit);

            btnChangeAccount = findViewById(R.id.btn_change_account);

            // Both change-account buttons run the same logout, which clears stored preferences and
            // returns to MainActivity.
            btnChangeAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        logout(StudentCompulsoryForm.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnChangeAccountContributor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        logout(StudentCompulsoryForm.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });



            et1 = (EditText) findViewById(R.id.et1);
            et2 = (EditText) findViewById(R.id.et2);
            et3 = (EditText) findViewById(R.id.et3);
            et4 = (EditText) findViewById(R.id.et4);

            et1.addTextChangedListener(new GenericTextWatcher(et1));
            et2.addTextChangedListener(new GenericTextWatcher(et2));
            et3.addTextChangedListener(new GenericTextWatcher(et3));
            et4.addTextChangedListener(new GenericTextWatcher(et4));

            sliding_layout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

            sliding_layout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
            // The resend row stays hidden until the countdown started on panel expansion finishes.
            linearResendOtp.setVisibility(View.INVISIBLE);
            // Passing a null listener still marks the panel child clickable. Taps on the panel are
            // therefore consumed and do not fall through to the form beneath it.
            sliding_layout.getChildAt(1).setOnClickListener(null);
            scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
            sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    Log.i(TAG, "onPanelSlide, offset " + slideOffset);
                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    try {
                        Log.i(TAG, "onPanelStateChanged " + newState);

                        // Compares the enum's string form, so only the EXPANDED state starts a
                        // countdown. Collapsing or dragging never starts or stops the timer.
                        if((newState + "").equalsIgnoreCase("EXPANDED")){
                            scrollView.setClickable(false);
                            scrollView.setEnabled(false);

                            // Each expansion cancels the previous countdown before creating a new
                            // one, so only one timer updates the resend label at a time.
                            if(resendTimer != null) {
                                resendTimer.cancel();
                            }
                            // Counts down 30 seconds with one-second ticks. With 15,400 ms left,
                            // the integer division gives "Resend OTP after 15 seconds."
                            resendTimer =  new CountDownTimer(30000, 1000){
                                @Override
                                public void onFinish() {
                                    try{
                                        linearResendOtp.setVisibility(View.VISIBLE);
                                        txtResendOtp.setEnabled(true);
                                        txtResendOtp.setClickable(true);
                                        // This exact text is what the resend click handler checks
                                        // before it acts, so clicks during the countdown do
                                        // nothing.
                                        txtResendOtp.setText("Resend");
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onTick(long msec) {
                                    try{
                                        linearResendOtp.setVisibility(View.INVISIBLE);
                                        txtResendOtp.setEnabled(false);
                                        txtResendOtp.setClickable(false);
                                        txtResendOtp.setText("Resend OTP after " + msec/1000 + " seconds.");
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Tapping the faded area collapses the panel and re-enables the scroll view that
            // expansion disabled. Without this the form would stay locked after the panel closes.
            sliding_layout.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        scrollView.setEnabled(true);
                        scrollView.setClickable(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            txtErrorUsername = (TextView) findViewById(R.id.txtErrorUsername);
            txtErrorContact = (TextView) findViewById(R.id.txtErrorContact);
            txtErrorFulladdress = (TextView) findViewById(R.id.txtErrorFulladdress);
            txtErrorPhoto = (TextView) findViewById(R.id.txtErrorPhoto);
            txtErrorBdate = (TextView) findViewById(R.id.txtErrorBdate);

            // The extras are kept but not read anywhere else in this class.
            if(getIntent().getExtras() != null ){
                bundle = getIntent().getExtras();
            }

            encodedImages = new ArrayList<>();

            // The login details must be valid JSON. If they carry no "email", email stays null and
            // sendOTP opens the panel without requesting a code.
            JSONObject jsonObjectLogin = new JSONObject(bmPrefs.getBmLoginDetails());
            if (!jsonObjectLogin.isNull("email")) {
                email = jsonObjectLogin.getString("email");
            }
            if (!jObjSettings.isNull("data")) {
                JSONObject settingsData = jObjSettings.getJSONObject("data");

                if (!settingsData.isNull("setting.supported_countries_list")) {

                    // Splits on commas with no trimming. "India,Nepal" gives two entries, but
                    // "India, Nepal" gives " Nepal" with a leading space, which still displays but
                    // would not match an exact name.
                    arrContries = (settingsData.getString("setting.supported_countries_list")).split(",");

                    if (arrContries.length > 0) {
                        // The listener is attached before the adapter and selection are set, so
                        // the default selection below reaches onItemSelected and sets the verify
                        // button's visibility.
                        spinnerCountries.setOnItemSelectedListener(this);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arrContries);
                        spinnerCountries.setAdapter(dataAdapter);

                        // Selects the first entry equal to "india" ignoring case. If none matches,
                        // the spinner keeps position 0.
                        for (int i = 0; i < arrContries.length; i++) {
                            if(arrContries[i].equalsIgnoreCase("india")) {
                                spinnerCountries.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }


            // submitForm validates first and posts only when every check passes. The keyboard is
            // hidden after the submit attempt either way.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        submitForm();
                        cmn.hideKeyboard(StudentCompulsoryForm.this, cardStudent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Shares submitForm with the student button. The contributor flag decides which fields
            // are checked and sent.
            btnSubmitContributor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        submitForm();
                        cmn.hideKeyboard(StudentCompulsoryForm.this, cardStudent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The three gender handlers each check their own button, uncheck the other two and
            // record the exact label later sent as "gender".
            radioMale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        radioFemale.setChecked(false);
                        radioOther.setChecked(false);
                        radioMale.setChecked(true);
                        selectedGender = "Male";

                        cmn.hideKeyboard(StudentCompulsoryForm.this, cardStudent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            radioFemale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        radioFemale.setChecked(true);
                        radioOther.setChecked(false);
                        radioMale.setChecked(false);
                        selectedGender = "Female";
                        cmn.hideKeyboard(StudentCompulsoryForm.this, cardStudent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            radioOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        radioFemale.setChecked(false);
                        radioOther.setChecked(true);
                        radioMale.setChecked(false);
                        selectedGender = "Other";
                        cmn.hideKeyboard(StudentCompulsoryForm.this, cardStudent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The course is written to preferences at once, before submission. The name is also
            // put into the hidden etOtherCourse, because submitForm sends that field's text as the
            // course whichever button was chosen.
            rd_mbbs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        rd_mbbs.setChecked(true);
                        rd_bds.setChecked(false);
                        rd_other_course.setChecked(false);
                        selectedCourse = "MBBS";
                        bmPrefs.setCourse("MBBS");

                        etOtherCourse.setVisibility(View.GONE);
                        etOtherCourse.setText("MBBS");

                        cmn.hideKeyboard(StudentCompulsoryForm.this, cardStudent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            rd_bds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        rd_mbbs.setChecked(false);
                        rd_bds.setChecked(true);
                        rd_other_course.setChecked(false);
                        selectedCourse = "BDS";
                        bmPrefs.setCourse("BDS");

                        etOtherCourse.setVisibility(View.GONE);
                        etOtherCourse.setText("BDS");

                        cmn.hideKeyboard(StudentCompulsoryForm.this, cardStudent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Clearing the text forces the user to type a course name, since validation rejects an
            // empty name while "Other" is checked.
            rd_other_course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        rd_mbbs.setChecked(false);
                        rd_bds.setChecked(false);
                        rd_other_course.setChecked(true);
                        selectedCourse = "Other";
                        bmPrefs.setCourse("Other");

                        etOtherCourse.setVisibility(View.VISIBLE);
                        etOtherCourse.setText("");

                        cmn.hideKeyboard(StudentCompulsoryForm.this, cardStudent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The flags route the coming picker result to the profile-photo map and label in
            // uploadImages.
            txtUploadPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        uploadingProfilePhoto = true;
                        uploadingId = false;
                        pickImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            txtEnterBdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDate();
                }
            });

            // Contributor views

            txtErrorXMarksheetContributor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        uploadingId = true;
                        uploadingProfilePhoto = false;
                        // Unlike the other pickers, this one also forces contributor mode.
                        // uploadImages then labels the contributor card, and submitForm uses the
                        // contributor fields.
                        contributor = true;
                        pickImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            txtXMarksheetContributor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Routes the result to the ID-proof map and, in contributor mode, to the
                        // contributor marksheet label.
                        uploadingId = true;
                        uploadingProfilePhoto = false;
                        pickImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Student views

            txtXMarksheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same routing as the contributor picker. uploadImages chooses the student
                        // label because contributor is false here.
                        uploadingId = true;
                        uploadingProfilePhoto = false;
                        pickImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });



            btnVerify.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passing false means no new SMS is sent if the number matches the
                            // last one a code was requested for. The panel still opens.
                            sendOTP(false);
                        }
                    }
            );

            // The resend label starts disabled. It becomes usable only when a countdown's onFinish
            // enables it.
            txtResendOtp.setClickable(false);
            txtResendOtp.setEnabled(false);

            txtResendOtp.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                if(txtResendOtp.getText().toString().equalsIgnoreCase("Resend")){
                                    // Restarts the timer created on expansion, which hides the row
                                    // and counts 30 seconds again before the next resend is
                                    // allowed.
                                    resendTimer.start();
                                    sendOTP(true);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
            );

            // Returning false lets the touch continue to the touched child view, so hiding the
            // keyboard does not block taps on fields.
            cardStudent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        cmn.hideKeyboard(StudentCompulsoryForm.this, cardStudent);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            cardContributor.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        cmn.hideKeyboard(StudentCompulsoryForm.this, cardContributor);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // When both permissions are already granted, the manager is obtained here and onResume
            // fetches the location. Otherwise a permission request is raised and
            // onRequestPermissionsResult handles the answer.
            if (checkPermissions()) {
                permission_for_location = 1;
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on each panel expansion and restarted by the resend click.
     */
    CountDownTimer resendTimer;
    LocationManager locationManager;

    /**
     * Returns true only when no location permission is missing. Otherwise it requests the missing
     * ones and returns false. An exception also falls through to true.
     */
    private boolean checkPermissions(){
        try {

            List<String> permissionsToRequest = new ArrayList<>();

            for(String permission : locationPermissions) {
                if (ContextCompat.checkSelfPermission(StudentCompulsoryForm.this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                }
            }

            if (!permissionsToRequest.isEmpty()) {
                // Only the missing permissions are requested. If fine location is denied but
                // coarse is granted, the array holds just the fine permission.
                ActivityCompat.requestPermissions(StudentCompulsoryForm.this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        REQUEST_LOCATION);
                return false;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Checked in this order by checkPermissions, which requests any that are not yet granted.
     */
    String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Shares no state with getLocation except the two outer fields. The local doubles shadow the
     * fields, hence the qualified assignments.
     */
    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            if(location != null) {
                try {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    StudentCompulsoryForm.this.latitude = String.valueOf(latitude);
                    StudentCompulsoryForm.this.longitude = String.valueOf(longitude);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {}
        public void onProviderEnabled(String provider) {}
        public void onProviderDisabled(String provider) {}
    };

    /**
     * Registers live GPS updates, then seeds the fields from a cached fix so a location may be
     * known before the first update arrives.
     */
    private void getLocation() {
        try {
            // Returns early only when both permissions are missing. Coarse permission alone lets
            // the code go on to the GPS request.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                return;
            }
            // Zero minimum time and distance means every GPS fix reaches the listener and
            // overwrites the stored strings.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            // The cached fixes are preferred in the order network, GPS, passive. The first
            // non-null one sets both fields.
            Location location_network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location location_gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location location_passive = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            if (location_network != null) {
                double longitude = location_network.getLongitude();
                double latitude = location_network.getLatitude();
                this.latitude = String.valueOf(latitude);
                this.longitude = String.valueOf(longitude);
            } else if (location_gps != null) {
                double longitude = location_gps.getLongitude();
                double latitude = location_gps.getLatitude();
                this.latitude = String.valueOf(latitude);
                this.longitude = String.valueOf(longitude);
            } else if (location_passive != null) {
                double longitude = location_passive.getLongitude();
                double latitude = location_passive.getLatitude();
                this.latitude = String.valueOf(latitude);
                this.longitude = String.valueOf(longitude);
            } else {
                // When no cached fix exists, the fields stay as they were until the listener
                // receives a GPS fix.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both conditions must hold. A 9-digit number fails, and so does a 10-digit number while
     * another country is selected, so codes are only ever sent for India.
     */
    private boolean isMobileValid(String contact){
        return contact.length() == 10 && spinnerCountries.getSelectedItem().toString().equalsIgnoreCase("india");
    }

    /**
     * Stores the user record of a reply (the form's or the sign-in's) in BMPrefs.
     */
    static void storeUserDetails(BMPrefs bmPrefs, JSONObject data) throws JSONException {
        // The whole record is saved as one string first, and later fields come from the same
        // object.
        bmPrefs.setBmLoginDetails(data + "");

        // Fields with numeric or flag defaults (id, details flags, points, level, coins,
        // moderator) are reset when absent. Text fields and the subscription fields below keep
        // their earlier stored values when absent.
        if (!data.isNull("id")) {
            bmPrefs.setID(data.getInt("id"));
        } else {
            bmPrefs.setID(0);
        }

        if (!data.isNull("real_name")) {
            bmPrefs.setRealName(data.get("real_name").toString());
        }

        if (!data.isNull("email")) {
            bmPrefs.setEmail(data.get("email").toString());
        }

        if (!data.isNull("username")) {
            bmPrefs.setUsername(data.get("username") + "");
        }

        if (!data.isNull("contact")) {
            bmPrefs.setContact(data.get("contact") + "");
        }

        if (!data.isNull("profile_picture")) {
            bmPrefs.setProfilePicture(data.get("profile_picture") + "");
        }

        if (!data.isNull("course")) {
            bmPrefs.setCourse(data.get("course") + "");
        }

        if (!data.isNull("details_complete")) {
            // getBoolean accepts a JSON boolean or the strings "true" and "false". Any other value
            // throws JSONException, leaving every later field unwritten and passing the exception
            // to the caller.
            bmPrefs.setCompulsoryForm(data.getBoolean("details_complete"));
        } else {
            bmPrefs.setCompulsoryForm(false);
        }

        if (!data.isNull("details_verified")) {
            bmPrefs.setDetailsVerifiedFlag(data.getBoolean("details_verified"));
        } else {
            bmPrefs.setDetailsVerifiedFlag(false);
        }

        if (!data.isNull("points")) {
            bmPrefs.setPoints(data.getInt("points"));
        } else {
            bmPrefs.setPoints(0);
        }

        if (!data.isNull("level")) {
            bmPrefs.setLevel(data.getInt("level"));
        } else {
            bmPrefs.setLevel(0);
        }

        if (!data.isNull("coins")) {
            bmPrefs.setCoins(data.getInt("coins"));
        } else {
            bmPrefs.setCoins(0);
        }

        if(!data.isNull("subscription_status")) {
            // Parsing the string form accepts both a JSON boolean and the text "true" in any case.
            // A value such as 1 yields false.
            bmPrefs.setBmSubscriptionOn(Boolean.parseBoolean(data.get("subscription_status") + ""));
        }

        if(!data.isNull("subscription_type")) {
            bmPrefs.setBmSubscriptionType(data.get("subscription_type")+"");
        }

        if(!data.isNull("free_trial")) {
            bmPrefs.setFreeTrial(Boolean.parseBoolean(data.get("free_trial") + ""));
        }

        if(!data.isNull("subscription_enddate")) {
            bmPrefs.setSubscriptionEndDate(data.get("subscription_enddate")+"");
        }

        if(!data.isNull("is_prime")) {
            bmPrefs.setBmPrimeOn(Boolean.parseBoolean(data.get("is_prime")+""));
        }

        if(!data.isNull("discussion_enabled")) {
            bmPrefs.setDiscussionEnabled(Boolean.parseBoolean(data.get("discussion_enabled")+""));
        }

        if(!data.isNull("is_moderator")){
            bmPrefs.setIsModerator(data.getBoolean("is_moderator"));
        }else{
            bmPrefs.setIsModerator(false);
        }
    }

    /**
     * Posts the collected fields and keeps a blocking progress dialog up until the reply callback
     * dismisses it.
     */
    private void postDetails(final Context context, HashMap<String, String> params) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            String api = "auth/studentdetailform";
            NetworkClientVolley.post(context, api, params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Success needs both no error flag and a non-null reply. The success
                        // screen opens even if the reply cannot be parsed or holds no user record.
                        if (!error && response != null) {
                            Toast.makeText(context, "Your details submitted successfully!", Toast.LENGTH_SHORT).show();
                            try {
                                JSONObject responseJSON = new JSONObject(response.toString());

                                // The user record is stored only when "data" is a JSON object. A
                                // string or array there is skipped without an error message.
                                if (!responseJSON.isNull("data") && responseJSON.get("data") instanceof JSONObject) {
                                    JSONObject data = responseJSON.getJSONObject("data");
                                    storeUserDetails(bmPrefs, data);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Intent i = new Intent(context, StudentCompulsoryFormSuccess.class);
                            // Clearing the task means the back button cannot return to this form
                            // after a successful submission.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);

                        }else{
                            try {
                                // In the error branch the server's "message" is shown when
                                // present. A reply with no message shows nothing.
                                JSONObject responseJSON = new JSONObject(response.toString());

                                if (!responseJSON.isNull("message")) {
                                    Toast.makeText(context, responseJSON.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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

    private String[] arrContries;
    private String[] arrCourses;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        Log.d(TAG, "onItemSelected: " + pos);
        try {
            if (arrContries != null && pos < arrContries.length && arrContries[pos].equalsIgnoreCase("india")) {
                btnVerify.setVisibility(View.VISIBLE);
                // With the verify button visible, the contact field takes weight 2 to leave room
                // for it. Otherwise it takes weight 3.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
                linearContact.setLayoutParams(param);
            } else {
                btnVerify.setVisibility(View.GONE);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
                linearContact.setLayoutParams(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the code panel for a valid Indian number and requests an SMS only when needed. An
     * invalid number just flags the contact field.
     */
    private void sendOTP(boolean resendOtp) {
        try {
            if (isMobileValid(input_contact.getText().toString())) {
                try {
                    // et1 is cleared first, so while the other boxes are cleared the all-filled
                    // check in the watcher already fails and no verification is fired.
                    et1.setText("");
                    et2.setText("");
                    et3.setText("");
                    et4.setText("");
                    txtMobileNo.setText(input_contact.getText().toString());
                    // A new code is requested when resending or when the number changed since the
                    // last request. Entering 9876543210 twice with Verify sends one SMS.
                    if (email != null && (resendOtp || !lastSentContact.equalsIgnoreCase(input_contact.getText().toString()))) {
                        lastSentContact = input_contact.getText().toString();
                        sendOtp(email, input_contact.getText().toString());
                    }

                    // Expands only from the collapsed state. The scroll view is disabled so the
                    // form behind the panel cannot be scrolled or tapped.
                    if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        scrollView.setEnabled(false);
                        scrollView.setClickable(false);
                        et1.requestFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                input_contact.setError("Please enter valid contact no.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a code for the email and contact pair. A network error shows a generic retry toast,
     * and otherwise the server's message is shown when present.
     */
    private void sendOtp(String email, String contact) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("contact", contact);
            String api = "auth/sendotpsms";
            NetworkClientVolley.post(StudentCompulsoryForm.this, api, params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        if (error) {
                            Toast.makeText(StudentCompulsoryForm.this, "Please try again later.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(response == null) {
                            return;
                        }
                        try {
                            JSONObject responseJSON = new JSONObject(response.toString());

                            if (!responseJSON.isNull("message")) {
                                Toast.makeText(StudentCompulsoryForm.this, responseJSON.getString("message"), Toast.LENGTH_LONG).show();
                            }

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

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * One watcher per box. The box it was created for decides the focus moves in afterTextChanged.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Any change that leaves all four boxes non-empty sends the code for checking. Changing a
         * digit in a full set therefore sends a new check each time.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (et1.getText().toString().length() > 0
                        && et2.getText().toString().length() > 0
                        && et3.getText().toString().length() > 0
                        && et4.getText().toString().length() > 0) {
                    verifyContactOtp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Typing a digit moves focus forward and deleting one moves focus back, so the four boxes
         * behave like a single code field.
         */
        public void afterTextChanged(Editable editable) {
            try {
                String text = editable.toString().trim();
                switch (this.view.getId()) {
                    case R.id.et1:
                        if (text.length() == 1) {
                            et2.requestFocus();
                        }
                        return;
                    case R.id.et2:
                        if (text.length() == 1) {
                            et3.requestFocus();
                            return;
                        } else if (text.length() == 0) {
                            et1.requestFocus();
                            return;
                        } else {
                            return;
                        }
                    case R.id.et3:
                        if (text.length() == 1) {
                            et4.requestFocus();
                            return;
                        } else if (text.length() == 0) {
                            et2.requestFocus();
                            return;
                        } else {
                            return;
                        }
                    // et4 only moves focus back when emptied. A digit typed there falls through to
                    // the default return and focus stays.
                    case R.id.et4:
                        if (text.length() == 0) {
                            et3.requestFocus();
                            return;
                        }
                    default:
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets the picker's start to 1 January 2000, month 0 being January. Activity-managed dialogs
     * are created only on the first showDialog for an id, so later openings reuse the first dialog
     * and do not reread these fields.
     */
    private void selectDate() {
        try {
            Calendar.getInstance();
            year = 2000;
            month = 0;
            day = 1;
            setDate(txtEnterBdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker,
                              int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are 0-based, so 1 is added to get the calendar month shown to the
            // user.
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    private void showDate(int year, int month, int day) {

        try {
            // Rejects any year equal to or later than the current one. A date of birth in the
            // current year is therefore refused along with future ones.
            if (year >= Calendar.getInstance().get(Calendar.YEAR)) {
                Toast.makeText(StudentCompulsoryForm.this, "Please select valid date of birth", Toast.LENGTH_SHORT).show();
                return;
            }

            String dayFix = String.valueOf(day);
            String monthFix = String.valueOf(month);

            // Pads to two digits. Day 5 and month 1 of 2000 become "05/01/2000".
            if (day < 10) {
                dayFix = '0' + dayFix;
            }

            if (month < 10) {
                monthFix = '0' + monthFix;
            }

            txtEnterBdate.setText(dayFix + "/" + monthFix + "/" + year);
            txtEnterBdate.setError(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts only after validation passes. Validation also fills profileImage and idProofImage, so
     * this order is required.
     */
    private void submitForm() {
        try {
            if (validation()) {
                HashMap<String, String> params = new HashMap<>();
                // Contributors send only name, ID proof, institution and location. Students send
                // the full set below.
                params.put("real_name",  (contributor? inputRealnameContributor.getText():input_realname.getText()).toString());
                params.put("id_proof", idProofImage);
                params.put("institution",  (contributor? inputInstituteContributor.getText():input_institute.getText()).toString());

                if(!contributor) {
                    String bDay = txtEnterBdate.getText().toString();
                    // Relies on the dd/MM/yyyy text written by showDate. "05/01/2000" parses to
                    // 2000, 1, 5 and is sent as "2000-1-5" without padding.
                    String[] str_bday = bDay.split("/");

                    year = Integer.parseInt(str_bday[2]);
                    month = Integer.parseInt(str_bday[1]);
                    day = Integer.parseInt(str_bday[0]);

                    String dateOfBirth = year + "-" + month + "-" + day;

                    params.put("country", spinnerCountries.getSelectedItem().toString());

                    params.put("student_picture", profileImage);
                    params.put("address", input_fulladdress.getText().toString());
                    params.put("date_of_birth", dateOfBirth + "");
                    params.put("gender", selectedGender + "");
                    // The course comes from etOtherCourse, which the MBBS and BDS handlers fill
                    // with their names, so one field carries every course choice.
                    params.put("course", etOtherCourse.getText().toString());
                    params.put("year", spinnerYear.getSelectedItem().toString());
                    params.put("contact", input_contact.getText().toString());

                    params.put("guardian_name", input_guardian.getText().toString());
                    params.put("guardian_contact", input_guardian_contact.getText().toString());
                }

                String location = "";


                // Drops unset or zero coordinates. Latitude "12.5" with longitude "0.0" sends an
                // empty lat_long, while "12.5" and "77.6" send "12.5,77.6".
                if (!latitude.equalsIgnoreCase("")
                        && !longitude.equalsIgnoreCase("")
                        && !latitude.equalsIgnoreCase("0")
                        && !longitude.equalsIgnoreCase("0")
                        && !latitude.equalsIgnoreCase("0.0")
                        && !longitude.equalsIgnoreCase("0.0")) {
                    location = latitude + "," + longitude;
                }

                params.put("lat_long", location);


                postDetails(StudentCompulsoryForm.this, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so all errors are marked at once.
     * Each failure requests focus, so focus ends on the last failing field in check order.
     */
    private boolean validation() {
        boolean error = false;
        try {

            if(!contributor) {
                if(TextUtils.isEmpty(input_institute.getText())){
                    input_institute.setError("Please enter your institute's name");
                    error = true;
                    input_institute.requestFocus();
                }

                if (TextUtils.isEmpty(input_realname.getText())) {
                    input_realname.setError("Please enter full name");
                    error = true;
                    input_realname.requestFocus();
                }

                // Copies the picked ID image into the field submitForm sends.
                if (idProofImageArr != null && idProofImageArr.size() > 0) {
                    idProofImage = idProofImageArr.get("imgdata[0]");
                } else {
                    Toast.makeText(StudentCompulsoryForm.this, "Please upload your College ID Card / Allotment Latter", Toast.LENGTH_SHORT).show();
                    error = true;
                }

                if(TextUtils.isEmpty(input_guardian_contact.getText())){
                    input_guardian_contact.setError("Please enter your guardian's contact");
                    error = true;
                    input_guardian_contact.requestFocus();
                }

                // The allowed range is 6 to 15 characters. An empty guardian contact fails both
                // this and the emptiness check, and this later message replaces the first.
                if (input_guardian_contact.getText().toString().length() < 6 || input_guardian_contact.getText().toString().length() > 15) {
                    input_guardian_contact.setError("Please enter valid contact no.");
                    error = true;
                    input_guardian_contact.requestFocus();
                }

                // An identical guardian and user number is rejected, including when both are
                // empty.
                if(input_guardian_contact.getText().toString().equalsIgnoreCase(input_contact.getText().toString())){
                    input_guardian_contact.setError("Guardian's contact no. Must be different from the registered contact no.");
                    error = true;
                    input_guardian_contact.requestFocus();
                }

                if(TextUtils.isEmpty(input_guardian.getText())){
                    input_guardian.setError("Please enter your guardian's nme");
                    error = true;
                    input_guardian.requestFocus();
                }

                if (TextUtils.isEmpty(input_fulladdress.getText())) {
                    input_fulladdress.setError("Please enter your address");
                    error = true;
                    input_fulladdress.requestFocus();
                } else if (input_fulladdress.getText().toString().length() < 30) {
                    input_fulladdress.setError("Address length should be at least 30 characters");
                    error = true;
                    input_fulladdress.requestFocus();
                }

                if (TextUtils.isEmpty(input_contact.getText())) {
                    input_contact.setError("Please enter contact no.");
                    error = true;
                    input_contact.requestFocus();
                }

                // India requires exactly 10 characters. Other countries need 6 to 15, checked just
                // below.
                if (spinnerCountries.getSelectedItem().toString().equalsIgnoreCase("india")
                        && input_contact.getText().toString().length() != 10) {
                    input_contact.setError("Please enter valid contact no.");
                    error = true;
                    input_contact.requestFocus();
                }

                if (!spinnerCountries.getSelectedItem().toString().equalsIgnoreCase("india")) {
                    if (input_contact.getText().toString().length() < 6 || input_contact.getText().toString().length() > 15) {
                        input_contact.setError("Please enter valid contact no.");
                        error = true;
                        input_contact.requestFocus();
                    }
                }

                // A number counts as verified only after verifyContactOtp changes the button text
                // from "Verify" to "Verified". Non-India users skip this check.
                if (spinnerCountries.getSelectedItem().toString().equalsIgnoreCase("india") &&
                        btnVerify.getText().toString().equalsIgnoreCase("Verify")) {
                    Toast.makeText(StudentCompulsoryForm.this, "Please verify your contact number", Toast.LENGTH_SHORT).show();
                    error = true;
                }

                // Copies the picked profile image into the field submitForm sends.
                if (profileImageArr != null && profileImageArr.size() > 0) {
                    profileImage = profileImageArr.get("imgdata[0]");
                } else {
                    Toast.makeText(StudentCompulsoryForm.this, "Please upload your profile photo", Toast.LENGTH_SHORT).show();
                    error = true;
                }

                if (TextUtils.isEmpty(txtEnterBdate.getText())) {
                    txtEnterBdate.setError("Please select your birth date");
                    Toast.makeText(StudentCompulsoryForm.this, "Please select your birth date", Toast.LENGTH_SHORT).show();
                    error = true;
                }

                if (TextUtils.isEmpty(selectedGender)) {
                    Toast.makeText(StudentCompulsoryForm.this, "Please select your gender", Toast.LENGTH_SHORT).show();
                    error = true;
                }

                // "Other" needs a typed name, and at least one course button must be checked. Both
                // errors are shown on etOtherCourse.
                if (rd_other_course.isChecked() && etOtherCourse.getText().toString().isEmpty()) {
                    etOtherCourse.setError("Please enter course name");
                    error = true;
                }

                if (!rd_other_course.isChecked() && !rd_bds.isChecked() && !rd_mbbs.isChecked()) {
                    etOtherCourse.setError("Please select course");
                    error = true;
                }

            }else {
                // Contributors are checked only for institution, name and ID proof.
                if(TextUtils.isEmpty(inputInstituteContributor.getText())){
                    inputInstituteContributor.setError("Please enter your institute's name");
                    error = true;
                    inputInstituteContributor.requestFocus();
                }

                if (TextUtils.isEmpty(inputRealnameContributor.getText())) {
                    inputRealnameContributor.setError("Please enter full name");
                    error = true;
                    inputRealnameContributor.requestFocus();
                }

                if (idProofImageArr != null && idProofImageArr.size() > 0) {
                    idProofImage = idProofImageArr.get("imgdata[0]");
                } else {
                    Toast.makeText(StudentCompulsoryForm.this, "Please upload your College ID Card / Allotment Latter", Toast.LENGTH_SHORT).show();
                    error = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception during validation counts as a failure, so a form that could not be
            // fully checked is never posted.
            error = true;
            Toast.makeText(StudentCompulsoryForm.this, "Please check your details and try again", Toast.LENGTH_SHORT).show();
        }
        if (error) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the four typed digits with the email and number. A reply with a message and no error
     * locks the number as verified.
     */
    private void verifyContactOtp() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // Joins the boxes in order. Boxes holding 1, 2, 3 and 4 send "1234".
            params.put("otp", et1.getText() + "" + et2.getText() + "" + et3.getText() + "" + et4.getText());
            params.put("email", email + "");
            params.put("contact", input_contact.getText().toString());

            String api = "auth/verifycontactnumber";
            NetworkClientVolley.post(StudentCompulsoryForm.this, api, params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    // A null reply is ignored, leaving the panel open so the user can edit the
                    // digits.
                    if (response != null) {
                        try {
                            JSONObject responseJSON = new JSONObject(response.toString());

                            if (!responseJSON.isNull("message")) {

                                // On success the panel closes, scrolling is restored, and the
                                // contact, country and verify controls are locked so the verified
                                // number cannot change.
                                if (!error) {
                                    Toast.makeText(StudentCompulsoryForm.this, "Contact Number Successfully Verified", Toast.LENGTH_SHORT).show();
                                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                                    scrollView.setEnabled(true);
                                    scrollView.setClickable(true);
                                    btnVerify.setBackgroundColor(Color.parseColor("#bbbbbb"));
                                    btnVerify.setText("Verified");
                                    spinnerCountries.setEnabled(false);
                                    btnVerify.setClickable(false);
                                    input_contact.setEnabled(false);
                                    input_contact.setFocusable(false);
                                } else {
                                    Toast.makeText(StudentCompulsoryForm.this, responseJSON.getString("message"), Toast.LENGTH_LONG).show();
                                }

                                cmn.hideKeyboard(StudentCompulsoryForm.this, input_contact);

                            } else {
                                // A reply without a message is treated as a failure, whatever the
                                // error flag says.
                                Toast.makeText(StudentCompulsoryForm.this, "Please try again later!.", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            try {
                // Hides the keyboard right away, without waiting for the server's reply.
                cmn.hideKeyboard(StudentCompulsoryForm.this, btnVerify);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs out on the server, then clears local state whatever the reply. The logout callback
     * ignores both the error flag and the body.
     */
    public void logout(final Context con) {
        try {
            ProgressDialog progress_dialog = new ProgressDialog(this);
            progress_dialog.setMessage("Please wait...");
            progress_dialog.show();
            String api = "auth/logout";
            NetworkClientVolley.post(this, api, null, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    progress_dialog.dismiss();

                    // The registration id is read before clearAll and written back afterwards, so
                    // only it survives the wipe.
                    String regId = bmPrefs.getRegId();
                    bmPrefs.clearAll();
                    new BMPrefs(con).storeRegId(regId);

                    // Clearing the task removes this form from the back stack before MainActivity
                    // opens.
                    Intent i = new Intent(con, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pickImage() {
        try {
            // onActivityResult replaces this list anyway, so clearing it has no effect on the
            // result.
            encodedImages.clear();

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
            // This later setAction replaces ACTION_PICK. The chooser runs ACTION_GET_CONTENT for
            // "image/jpeg" with multiple selection allowed.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, SELECT_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDate(View v) {
        // The id 999 must match the one onCreateDialog answers. Any other id gets no dialog.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Reads year, month and day only when the dialog is first built.
            return new DatePickerDialog(this,
                    myDateListener, year, month, day
            );
        }
        return null;
    }

    public void takePhoto() {
        try {
            encodedImages.clear();

            // The camera's result is handled in onActivityResult under TAKE_PICTURE.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, TAKE_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        try {
            // encodedImages is replaced by a new list on every result, so images from an earlier
            // pick never carry over.
            encodedImages = new ArrayList<>();
            // A cancelled picker (resultCode not OK) or a null result leaves the stored maps and
            // labels untouched.
            switch (requestCode) {
                case TAKE_PICTURE:
                    if (resultCode == RESULT_OK && result != null) {
                        if (result.getExtras() != null) {
                            try {
                                // Reads the camera's "data" extra as a bitmap and encodes it like
                                // gallery picks.
                                Bitmap thumbnail = (Bitmap) result.getExtras().get("data");
                                String imageString = CommonUtility.getEncoded64ImageStringFromBitmap(thumbnail);
                                HashMap<String, String> temp_array = new HashMap<>();
                                encodedImages.add(imageString);
                                temp_array.putAll(CommonUtility.createMultipartArray("imgdata", encodedImages));
                                uploadImages(this, temp_array);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case SELECT_PICTURE:
                    if (resultCode == RESULT_OK && result != null) {
                        ClipData clipData = result.getClipData();
                        HashMap<String, String> temp_array = new HashMap<>();
                        // Multi-select results come through clip data. A single pick arrives only
                        // through getData in the else branch.
                        if (clipData != null) {
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                try {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    Uri selectedImageUri = item.getUri();
                                    // imgName is overwritten for each item, so with three picks
                                    // the label shows the third item's last path segment.
                                    imgName = selectedImageUri.getLastPathSegment();
                                    Bitmap thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                                    String imageString = CommonUtility.getEncoded64ImageStringFromBitmap(thumbnail);
                                    encodedImages.add(imageString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Items that fail to load are skipped. Only when none load is the user
                            // told and the stored map kept as it was.
                            if (encodedImages.isEmpty()) {
                                Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            temp_array.putAll(CommonUtility.createMultipartArray("imgdata", encodedImages));
                            uploadImages(this, temp_array);
                        } else {
                            try {
                                Uri selectedImageUri = result.getData();
                                // A null data Uri here throws, which the local catch swallows,
                                // leaving the previous selection in place.
                                imgName = selectedImageUri.getLastPathSegment();
                                Bitmap thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                                String imageString = CommonUtility.getEncoded64ImageStringFromBitmap(thumbnail);
                                encodedImages.add(imageString);
                                temp_array.putAll(CommonUtility.createMultipartArray("imgdata", encodedImages));
                                uploadImages(this, temp_array);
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

    /**
     * Uploads nothing. It only stores the encoded map for validation to read later and shows the
     * picked name on the matching label.
     */
    public void uploadImages(Activity act, HashMap<String, String> images_array) {
        try {
            // uploadingProfilePhoto decides the target map. Every other result goes to the
            // ID-proof map.
            if (uploadingProfilePhoto) {
                profileImageArr = new HashMap<>();
                profileImageArr = images_array;
                txtUploadPhoto.setText(imgName);
            } else {
                idProofImageArr = new HashMap<>();
                idProofImageArr = images_array;
                // In contributor mode the name goes on the contributor marksheet label, otherwise
                // on the student one.
                if(contributor){
                    txtXMarksheetContributor.setText(imgName);
                }else {
                    txtXMarksheet.setText(imgName);
                }
            }
            Toast.makeText(StudentCompulsoryForm.this, "Image selected", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // While the code panel is open, back closes it and restores scrolling instead of
            // leaving the screen.
            if (sliding_layout != null &&
                    (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)) {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                scrollView.setEnabled(true);
                scrollView.setClickable(true);
                cmn.hideKeyboard(this, btnVerify);

            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION: {
                try {
                    // Only the first result is checked. Granting either location permission alone
                    // counts as a grant when it is listed first.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        permission_for_location = 1;
                        // locationManager is assigned here or in onCreate when permission was
                        // already granted. onResume and getLocation fetch a location only after a
                        // grant.
                        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        // With GPS off, the user is asked to enable it, and no location is fetched
                        // until a later onResume finds GPS on.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            showGpsDisabledDialog();
                        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            getLocation();
                        }
                    } else {
                        permission_for_location = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops GPS updates while the screen is not visible.
        super.onPause();
        try {
            // Updates are requested again by getLocation in onResume.
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // permission_for_location is 1 only after a grant, seen in onCreate or in
            // onRequestPermissionsResult.
            if (locationManager != null && permission_for_location == 1) {
                // Location is fetched only while the GPS provider is enabled. Returning from the
                // settings screen after turning GPS on starts updates here.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    getLocation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-cancellable prompt. "Yes" opens the system location settings, and "No" just closes the
     * dialog.
     */
    protected void showGpsDisabledDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please Turn ON your GPS Connection")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
