/*
 * Collects the current and new password, checks all three fields locally, then posts the change
 * and closes on success. The button runs validation first and calls changePassword only when every
 * check passes. The server's reply decides whether the screen finishes.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

/**
 * Changes the signed-in user's password. The fields are checked here; the server checks the
 * current password.
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText input_current_password, input_new_password, input_confirm_password;
    private Button btnChangePassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_change_password);
            setUpNavigation(this);

            input_current_password = findViewById(R.id.input_current_password);
            input_new_password = findViewById(R.id.input_new_password);
            input_confirm_password = findViewById(R.id.input_confirm_password);
            btnChangePassword = findViewById(R.id.btnChangePassword);

            btnChangePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (validation()) {
                        changePassword();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if any field is empty or the confirmation differs from the new password. The
     * errors are shown on the fields themselves.
     */
    private boolean validation() {
        // Every check runs, so all invalid fields show their errors at once.
        boolean valid = true;
        if (input_current_password.getText().toString().isEmpty()) {
            input_current_password.setError("Please enter current password");
            valid = false;
        }
        if (input_new_password.getText().toString().isEmpty()) {
            input_new_password.setError("Please enter new password");
            valid = false;
        }
        if (input_confirm_password.getText().toString().isEmpty()) {
            input_confirm_password.setError("Please confirm new password");
            valid = false;
        } else if (!input_confirm_password.getText().toString().equals(input_new_password.getText().toString())) {
            input_confirm_password.setError("Passwords do not match");
            valid = false;
        }
        return valid;
    }

    private void changePassword() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            // Only the current and new passwords are sent. The confirmation exists just for the
            // local match check.
            HashMap<String, String> params = new HashMap<>();
            params.put("current_password", input_current_password.getText().toString());
            params.put("new_password", input_new_password.getText().toString());

            NetworkClientVolley.post(ChangePasswordActivity.this, "auth/changepassword", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        JSONObject responseJSON = new JSONObject(response.toString());
                        // The server's message is shown for success and failure alike, whenever it
                        // sends one.
                        if (!responseJSON.isNull("message")) {
                            Toast.makeText(ChangePasswordActivity.this, responseJSON.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // On error the screen stays open with the typed values, so the user can
                        // correct them and retry.
                        if (!error) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that is not JSON ends up here.
                        Toast.makeText(ChangePasswordActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
