/*
 * Shows one result screen whose icon, title, message and two buttons are chosen by an int "From"
 * code passed in the launching intent. onCreate binds the views, stores that code in type, routes
 * both button clicks through handlers keyed on type, and then lets setUi adjust the layout. For a
 * failed test, button one opens a ResetConfirmation dialog, and a "yes" posts the student test id
 * to the reset endpoint. A successful reset reopens this same activity with FROM_RESET. Button two
 * and the back key navigate to login, home, the tests list, the support page, or simply close,
 * again chosen by type.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.dialogs.ResetConfirmation;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

public class ResetSuccessActivity extends AppCompatActivity {

    private Button btn_one, btn_two;

    /**
     * The five codes are the values expected in the "From" extra. A value outside them matches no
     * case in setUi, the button handlers or onBackPressed, so the layout keeps its defaults.
     */
    public static final int FROM_PASSWORD = 1;
    public static final int FROM_TEST = 2;
    public static final int FROM_RESET = 3;
    public static final int FROM_FAIL_TEST = 4;
    public static final int FROM_BLOCK_TEST = 5;

    private int type;
    private TextView message, txtSucess;
    private ImageView imgSuccess;
    /**
     * Kept as a field so the listener callbacks can dismiss the dialog. It is assigned before
     * show(), and the callbacks fire only after a user tap, so it is set by then.
     */
    ResetConfirmation confirmationDialog = null;

    /**
     * Shows a loading dialog and posts testId as "student_test_id". The result is handled
     * asynchronously in the handler below.
     */
    private void getData(String testId ){
        try{
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            HashMap<String, String> params = new HashMap<>();
            params.put("student_test_id", testId);
            NetworkClientVolley.post(ResetSuccessActivity.this, "tests/resettestrequest", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean hasError, Object response) {
                    // Dismissed first so the loading dialog closes on the error path, the success
                    // path and the exception path alike.
                    progressDialog.dismiss();
                    try{
                        if(hasError){
                            Toast.makeText(ResetSuccessActivity.this, response.toString(), Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // A body that Gson cannot parse throws here and reaches the catch
                            // below, which shows a generic retry toast instead of navigating.
                            BaseModel model = new Gson().fromJson(response.toString(), BaseModel.class);
                            // Starts a new copy of this activity in FROM_RESET mode and finishes
                            // the current one, so the failed-test screen is not left on the back
                            // stack.
                            Intent intent = new Intent(ResetSuccessActivity.this, ResetSuccessActivity.class);
                            intent.putExtra("From", FROM_RESET);
                            startActivity(intent);
                            finish();
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                        Toast.makeText(ResetSuccessActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Any view a case does not touch keeps its look from activity_reset_success. FROM_PASSWORD
     * only hides button one, so its message and button text come from the layout.
     */
    private void setUi(){
        try{
            switch (type){
                case FROM_PASSWORD:
                    btn_one.setVisibility(View.GONE);
                    break;

                case FROM_TEST:
                    btn_one.setVisibility(View.GONE);
                    btn_two.setVisibility(View.VISIBLE);
                    btn_two.setText("My Tests");
                    // If "MSG" is absent, getStringExtra returns null and TextView shows empty
                    // text.
                    message.setText(getIntent().getStringExtra("MSG"));
                    break;

                case FROM_RESET:
                    btn_one.setVisibility(View.GONE);
                    btn_two.setVisibility(View.VISIBLE);
                    btn_two.setText("Home");
                    message.setText("Your request for Test Reset has been generated.Kindly wait upto 30 minutes, our Support Team isworking on your issue. Kindly close the app now andwait for an email or SMS from Exam PortalSupport Team.");
                    break;

                case FROM_FAIL_TEST:
                    // FROM_FAIL_TEST is the only case that shows both buttons. It matches
                    // handleButtonOne, which acts on this type alone.
                    imgSuccess.setImageDrawable(getResources().getDrawable(R.drawable.ic_times_circle_regular));
                    txtSucess.setText("Failed");
                    btn_one.setVisibility(View.VISIBLE);
                    btn_two.setVisibility(View.VISIBLE);
                    btn_one.setText("Request Test Reset");
                    btn_two.setText("Contact Support");
                    message.setText("Your test was not submitted successfully. Kindly contact the Support Team immediately or request for a test reset here.");
                    break;

                case FROM_BLOCK_TEST:
                    txtSucess.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the image's space in the layout while
                    // hiding it.
                    imgSuccess.setVisibility(View.INVISIBLE);
                    btn_one.setVisibility(View.GONE);
                    btn_two.setVisibility(View.VISIBLE);
                    btn_two.setText("Close");
                    message.setText("To give test kindly go to our website - www.exam-portal.example");
                    // Must run after setText because Linkify scans the text already in the view
                    // and turns the web address into a tappable link.
                    Linkify.addLinks(message, Linkify.WEB_URLS);
                    break;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Only FROM_FAIL_TEST does anything. The "student_test_id" extra is handed to the dialog,
     * which returns it through yes().
     */
    public void handleButtonOne(int type){
        switch (type){
            case FROM_FAIL_TEST:
                try{
                    confirmationDialog = ResetConfirmation.newInstance(new ResetConfirmation.ResetConfirmationListener() {
                        @Override
                        public void no() {
                            confirmationDialog.dismiss();
                        }

                        @Override
                        public void yes(String studentTestId) {
                            // The dialog is closed before the request starts, so only the loading
                            // dialog is visible during the call.
                            confirmationDialog.dismiss();
                            getData(studentTestId);
                        }
                    }, getIntent().getStringExtra("student_test_id"));
                    confirmationDialog.show(getSupportFragmentManager(), "resetConfirmation");
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
        }
    }

    public void handleButtonTwo(int type){
        try{
            switch (type){
                case FROM_PASSWORD:
                    Intent intent = new Intent(ResetSuccessActivity.this, LoginActivity.class);
                    // These three flags together replace the whole task with the login screen, so
                    // back cannot return here. The FROM_RESET branch below does the same for home.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    break;

                case FROM_TEST:
                    // Unlike the login and home paths, the tests list is opened without clearing
                    // the task.
                    startActivity(new Intent(ResetSuccessActivity.this, MyTestV2.class));
                    finish();
                    break;

                case FROM_RESET:
                    Intent intent1 = new Intent(ResetSuccessActivity.this, HomeActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    finish();
                    break;

                case FROM_FAIL_TEST:
                    // Opens the support contact page
                    Intent intent2 = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent2.putExtra("pageURL", "https://www.exam-portal.example/contact-us");
                    // No finish() here, so leaving the support page returns to this failed-test
                    // screen and its reset button.
                    startActivity(intent2);
                    break;

                case FROM_BLOCK_TEST:
                    finish();
                    break;

                default:
                    break;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try{
            switch (type){
                case FROM_PASSWORD:
                    Intent intent = new Intent(ResetSuccessActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    break;

                case FROM_TEST:
                case FROM_RESET:
                case FROM_FAIL_TEST:
                    // FROM_TEST, FROM_RESET and FROM_FAIL_TEST all fall through to a home screen
                    // that replaces the task.
                    Intent intent1 = new Intent(ResetSuccessActivity.this, HomeActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    finish();
                    break;

                default:
                    break;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_reset_success);
            btn_two = findViewById(R.id.btn_two);
            btn_one = findViewById(R.id.btn_one);
            message = findViewById(R.id.message);
            txtSucess = findViewById(R.id.txtSucess);
            imgSuccess = findViewById(R.id.imgSuccess);
            // getInt yields 0 when "From" is absent, and 0 matches no case. If the intent has no
            // extras at all, getExtras() is null; the exception lands in the catch below before
            // the click listeners are set.
            type  = getIntent().getExtras().getInt("From");

            btn_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonTwo(type);
                }
            });

            btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonOne(type);
                }
            });
            // Runs last because it needs both the bound views and type to be set.
            setUi();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
