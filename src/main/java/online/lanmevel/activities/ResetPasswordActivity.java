/*
 * Collects an email address, checks its format locally, and posts it to auth/forgotpassword. On
 * success ResetSuccessActivity opens in FROM_PASSWORD mode. On failure the first server message
 * listed for the email field is shown when the response carries one, and a fixed invalid-email
 * toast otherwise. The form runs in order: submitForm, then validateEmail, then resetPassword, and
 * a failed validation stops before any request.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.helper.OpenSansRegularTextView;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {

    private EditText input_email;
    private Button btnReset;
    private OpenSansRegularTextView txtGoBack;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_reset_password);

            btnReset = findViewById(R.id.btnReset);
            input_email = findViewById(R.id.input_email);
            txtGoBack = findViewById(R.id.txtGoBack);

            // Runs after findViewById because it needs btnReset assigned.
            setFonts();

            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitForm();
                }
            });

            txtGoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static boolean isValidEmail(String email) {

        return !TextUtils.isEmpty(email)
                && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void submitForm() {

        try {
            if (!validateEmail()) {
                return;
            }
            resetPassword();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the trimmed text. When it is invalid, the error is shown on the field, focus moves
     * there and false is returned.
     */
    private boolean validateEmail() {

        try {
            String email = input_email.getText().toString().trim();
            if (email.isEmpty() || !isValidEmail(email)) {
                input_email.setError(getString(R.string.err_msg_email));
                requestFocus(input_email);
                return false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;

    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {

        try {
            if (view.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setFonts() {
        try {
            btnReset.setTypeface(MainActivity.tf_openSans_regular);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void resetPassword() {

        try {
            final ProgressDialog pd;
            pd = new ProgressDialog(this);
            pd.setMessage("Please wait...");
            // Outside taps cannot close the dialog; it closes only when a response arrives.
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            HashMap<String, String> params = new HashMap<String, String>();
            // The raw field text is sent, not the trimmed copy that validateEmail checked.
            params.put("email", input_email.getText() + "");

            NetworkClientVolley.post(ResetPasswordActivity.this, "auth/forgotpassword", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        pd.dismiss();
                        if (!isError) {

                            Intent intent = new Intent(ResetPasswordActivity.this, ResetSuccessActivity.class);
                            intent.putExtra("From", ResetSuccessActivity.FROM_PASSWORD);
                            startActivity(intent);

                        } else {
                            if (response != null) {
                                try {
                                    // The expected error shape is {"error":{"email":[message,
                                    // ...]}}, and only the first message is shown. A null or
                                    // non-object error, a missing or non-array email entry, an
                                    // empty array or unparsable text all fall back to the fixed
                                    // toast.
                                    JSONObject responseObject = new JSONObject(response.toString());
                                    if (!responseObject.isNull("error")) {
                                        if (responseObject.get("error") instanceof JSONObject) {
                                            JSONObject errorObject = responseObject.getJSONObject("error");
                                            if (!errorObject.isNull("email")) {
                                                if (responseObject.getJSONObject("error").get("email") instanceof JSONArray) {
                                                    JSONArray jsonArray = responseObject.getJSONObject("error").getJSONArray("email");
                                                    if (jsonArray.length() > 0) {
                                                        Toast.makeText(getApplicationContext(), jsonArray.getString(0), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(ResetPasswordActivity.this, "The selected email-id is invalid", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(ResetPasswordActivity.this, "The selected email-id is invalid", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(ResetPasswordActivity.this, "The selected email-id is invalid", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(ResetPasswordActivity.this, "The selected email-id is invalid", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(ResetPasswordActivity.this, "The selected email-id is invalid", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ResetPasswordActivity.this, "The selected email-id is invalid", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(ResetPasswordActivity.this, "The selected email-id is invalid", Toast.LENGTH_SHORT).show();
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

}
