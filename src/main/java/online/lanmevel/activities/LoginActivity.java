package online.lanmevel.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.contribution.MyContributedVideosTabActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.network.NetworkClientVolley;
import online.lanmevel.service.BMFirebaseMessagingService;

import org.json.JSONObject;

/**
 * E-mail and password sign-in. The reply of auth/login (and of features/refreshtoken, which
 * MainActivity hands to handleLoginResponse) is stored in BMPrefs and decides the next screen.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText input_email, input_password;
    private Button btnLogin;
    private TextView txtForgotPassword;
    private Bundle bundle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_login);

            // Launch extras (e.g. a notification tap) that MainActivity passed on; they go on to
            // the screen opened after sign-in.
            bundle = getIntent().getExtras();

            input_email = findViewById(R.id.input_email);
            input_password = findViewById(R.id.input_password);
            btnLogin = findViewById(R.id.btnLogin);
            txtForgotPassword = findViewById(R.id.txtForgotPassword);

            btnLogin.setTypeface(MainActivity.tf_openSans_regular);

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitForm();
                }
            });

            txtForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitForm() {
        try {
            String email = input_email.getText().toString().trim();
            String password = input_password.getText().toString();

            if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                input_email.setError("Enter a valid email address");
                input_email.requestFocus();
                return;
            }
            if (password.isEmpty()) {
                input_password.setError("Enter your password");
                input_password.requestFocus();
                return;
            }
            login(email, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void login(final String email, final String password) {
        try {
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Please wait...");
            pd.setCanceledOnTouchOutside(false);
            pd.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("password", password);

            NetworkClientVolley.post(LoginActivity.this, "auth/login", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        if (pd.isShowing())
                            pd.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handleLoginResponse(LoginActivity.this, error, response, bundle, email, password);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply of auth/login or features/refreshtoken.
     * email and password are the ones typed on this screen; MainActivity passes "" and ""
     * because it signs in with the stored token instead. So an empty email means "token refresh":
     * a refused token is then cleared and the login form opened. The password itself is not kept.
     * On success the user record is stored the way StudentCompulsoryForm.postDetails stores it,
     * plus the token, the user type (on sign-in only) and the contributor flags; then the next
     * screen opens with launchExtras and a cleared task, and activity finishes.
     */
    public static void handleLoginResponse(Activity activity, boolean error, Object response, Bundle launchExtras, String email, String password) {
        try {
            if (!error && response != null) {
                BMPrefs bmPrefs = new BMPrefs(activity);
                JSONObject responseJSON = new JSONObject(response.toString());
                JSONObject data = responseJSON.getJSONObject("data");

                bmPrefs.setBmToken(data.getString("token"));
                StudentCompulsoryForm.storeUserDetails(bmPrefs, data);

                // A token refresh (empty email) keeps the account type the user last switched to.
                if (!email.isEmpty() && !data.isNull("user_type")) {
                    bmPrefs.setUserType(data.getString("user_type"));
                }

                // The account types this user already holds; BaseActivity's switch icons tell the
                // server only about a type the user does not hold yet.
                if (!data.isNull("student_account")) {
                    bmPrefs.setStudentAccount(data.getBoolean("student_account") ? 1 : 0);
                }

                if (!data.isNull("contributor_account")) {
                    bmPrefs.setContributorAccount(data.getBoolean("contributor_account") ? 1 : 0);
                }

                if (!data.isNull("contributor_details_complete")) {
                    bmPrefs.setContributorDetailsComplete(data.getBoolean("contributor_details_complete"));
                } else {
                    bmPrefs.setContributorDetailsComplete(false);
                }

                if (!data.isNull("contributor_details_verified")) {
                    bmPrefs.setContributorDetailsVerified(data.getBoolean("contributor_details_verified"));
                } else {
                    bmPrefs.setContributorDetailsVerified(false);
                }

                // The FCM token may have arrived before anyone was signed in, when it could not be
                // tied to an e-mail; now it can.
                if (!bmPrefs.getRegId().isEmpty()) {
                    BMFirebaseMessagingService.sendRegistrationToServer(activity.getApplicationContext(), bmPrefs.getRegId());
                }

                Intent intent;
                if (bmPrefs.getUserType().equalsIgnoreCase("student") && !bmPrefs.getCompulsoryForm()) {
                    intent = new Intent(activity, StudentCompulsoryForm.class);
                } else if (!bmPrefs.getOnBoardingShowed()) {
                    // The intro is shown once; it then opens Home or the contributor screen itself.
                    bmPrefs.setOnBoardingShowed(true);
                    intent = new Intent(activity, OnBoardingActivity.class);
                } else if (bmPrefs.getUserType().equalsIgnoreCase("Contributor")) {
                    intent = new Intent(activity, MyContributedVideosTabActivity.class);
                } else {
                    intent = new Intent(activity, HomeActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (launchExtras != null)
                    intent.putExtras(launchExtras);
                activity.startActivity(intent);
                activity.finish();
            } else {
                String message = "Please try again later!";
                try {
                    JSONObject responseJSON = new JSONObject(response.toString());
                    if (!responseJSON.isNull("message")) {
                        message = responseJSON.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                if (email.isEmpty()) {
                    // The stored token was refused: forget it and ask for the e-mail and password.
                    new BMPrefs(activity).setBmToken("");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (launchExtras != null)
                        intent.putExtras(launchExtras);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Please try again later!", Toast.LENGTH_SHORT).show();
        }
    }
}
