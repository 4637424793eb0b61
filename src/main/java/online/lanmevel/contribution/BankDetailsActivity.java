/*
 * Loads the user's saved bank account from the server when the screen opens, fills the form with
 * it, and lets the user validate and post edits back. onCreate binds the views, fills the
 * account-type spinner with a placeholder at position 0 followed by four types, attaches listeners
 * that hide each field's error while the user edits, and only then calls callGetBankDetails.
 * bank_id is the state shared between the fetch and the submit: it is set from the fetched record
 * and sent back as "id" when non-empty. Spinner positions 1 to 4 map to "saving", "current",
 * "cash_credit" and "loan" in both directions, so the list order in onCreate and the two if-chains
 * must stay in step. A submit happens only through onClick after validation() passes, and a
 * successful save ends in a dialog whose button closes the screen.
 */
package online.lanmevel.contribution;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.activities.BaseActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

public class BankDetailsActivity extends BaseActivity implements View.OnClickListener {

    // Account type selection
    AppCompatSpinner accountTypeSpinner;
    /**
     * Adapter over accountTypes that is attached to the spinner in onCreate; its index 0 is the
     * "Select Account Type" placeholder, which validation() treats as no choice.
     */
    ArrayAdapter<String> accountTypeAdapter;

    // Error Text Views
    TextView errorAccountHolderName, errorBankName, errorAccountNo, errorAccountType, errorBranchName, errorIfscCode;

    // Input Fields
    EditText accountHolderNameInput, bankNameInput, accountNoInput, branchNameInput, ifscCodeInput;

    // Buttons
    Button submitButton;

    // Data
    private BMPrefs bmPrefs;
    /**
     * Stays empty until a fetched record supplies an id. optString gives "" for a missing key, so
     * a record without "id" also leaves it empty, and callSubmitDetails then sends no "id"
     * parameter.
     */
    private String bank_id = "";
    /**
     * List order sets the spinner positions: placeholder 0, saving 1, current 2, cash credit 3,
     * loan 4. Both mapping chains depend on this order.
     */
    ArrayList<String> accountTypes = new ArrayList<>();

    // API calls ============================================================

    private void callGetBankDetails() {
        // Fetches the stored bank record and copies each field into the form. The progress dialog
        // is shown before the request and closed at the start of the callback, on failure and on
        // success alike.
        try {
            // No parameters are added, so the request carries no field from this screen.
            HashMap<String, String> params = new HashMap<>();
            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("Loading...");
            loading.show();
            NetworkClientVolley.post(BankDetailsActivity.this, "studentcontro/getbankdetails", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        // Dismissed before the error check, so the spinner closes whether the
                        // request failed or succeeded.
                        loading.dismiss();
                        if (error) {
                            Toast.makeText(BankDetailsActivity.this, "Unable to load bank details. Please try again.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        JSONObject responseObject = new JSONObject(response.toString());
                        // A missing or JSON-null "data" means there is no saved record: the form
                        // stays empty and bank_id stays "", so the next submit goes out without an
                        // id.
                        if (!responseObject.isNull("data")) {
                            JSONObject data = responseObject.getJSONObject("data");
                            // optString returns "" for absent keys, so a partial record fills only
                            // the fields it has and leaves the others blank instead of throwing.
                            bank_id = data.optString("id");
                            accountHolderNameInput.setText(data.optString("account_holder_name"));
                            bankNameInput.setText(data.optString("bank_name"));
                            branchNameInput.setText(data.optString("branch_name"));
                            accountNoInput.setText(data.optString("account_no"));
                            ifscCodeInput.setText(data.optString("ifsc_code"));
                            // The comparison ignores case, so "Current" selects position 2. An
                            // unknown or empty value leaves the spinner on the placeholder, and
                            // validation() will flag the account type until the user picks one.
                            String account_type = data.optString("account_type");
                            if (account_type.equalsIgnoreCase("saving")) {
                                accountTypeSpinner.setSelection(1);
                            }else if (account_type.equalsIgnoreCase("current")) {
                                accountTypeSpinner.setSelection(2);
                            }else if (account_type.equalsIgnoreCase("cash_credit")) {
                                accountTypeSpinner.setSelection(3);
                            }else if (account_type.equalsIgnoreCase("loan")) {
                                accountTypeSpinner.setSelection(4);
                            }
                        }

                    } catch (Exception e) {
                        // A body that is not a JSON object, or a "data" value that is not an
                        // object, ends up here and shows the same message as a network error.
                        e.printStackTrace();
                        Toast.makeText(BankDetailsActivity.this, "Unable to load bank details. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callSubmitDetails() {
        // Maps the spinner to the server's type string, gathers every field as typed, and posts
        // them. On success it shows the server's message in a dialog. It is reached only from
        // onClick after validation() passes, so the fields are non-empty and the type is not the
        // placeholder.
        try {
            final ProgressDialog loading = new ProgressDialog(this);
            loading.setMessage("Loading...");
            loading.show();

            // Remains "" only at position 0, which validation() blocks before this method runs.
            String account_type = "";

            if (accountTypeSpinner.getSelectedItemPosition() == 1) {
                account_type = "saving";
            } else if (accountTypeSpinner.getSelectedItemPosition() == 2) {
                account_type = "current";
            } else if (accountTypeSpinner.getSelectedItemPosition() == 3) {
                account_type = "cash_credit";
            } else if (accountTypeSpinner.getSelectedItemPosition() == 4) {
                account_type = "loan";
            }

            HashMap<String, String> params = new HashMap<>();
            // The student id comes from the stored preferences and is converted to a string,
            // because every parameter value in the map is a String.
            params.put("student_id", String.valueOf(bmPrefs.getID()));
            // The id is included only when callGetBankDetails found a record. A form that started
            // empty posts without it.
            if (!bank_id.isEmpty())
                params.put("id", bank_id);
            params.put("account_holder_name", accountHolderNameInput.getText().toString());
            params.put("bank_name", bankNameInput.getText().toString());
            params.put("account_no", accountNoInput.getText().toString());
            params.put("account_type", account_type);
            params.put("branch_name", branchNameInput.getText().toString());
            params.put("ifsc_code", ifscCodeInput.getText().toString());
            NetworkClientVolley.post(BankDetailsActivity.this, "studentcontro/addandupdatebankdetails", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        loading.dismiss();
                        // On failure the screen stays open with the user's input still in place,
                        // so they can tap submit again.
                        if (error) {
                            Toast.makeText(BankDetailsActivity.this, "Unable to save bank details. Please try again.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        JSONObject responseObject = new JSONObject(response.toString());
                        // optString gives "" when there is no "message", and the dialog then
                        // starts with a newline before the fixed validation notice.
                        String message = responseObject.optString("message");
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(BankDetailsActivity.this);
                        builder.setTitle("Bank Details");
                        builder.setMessage(message + "\nWe are validating your bank details. Kindly wait upto 48 hours to make your first transaction.");
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    // The activity closes only after the user acknowledges the
                                    // dialog, so the message cannot be missed by the screen
                                    // closing first.
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Methods ============================================================

    private boolean validation() {
        // Every field is checked without stopping at the first failure, so all errors appear at
        // once. Each error view is only made visible here; the text watchers and the spinner
        // listener are what hide them again.
        boolean isError = false;
        if (accountHolderNameInput.getText().toString().isEmpty()) {
            errorAccountHolderName.setVisibility(View.VISIBLE);
            errorAccountHolderName.setText("Please enter account holder name.");
            isError = true;
        }
        if (bankNameInput.getText().toString().isEmpty()) {
            errorBankName.setVisibility(View.VISIBLE);
            errorBankName.setText("Please enter bank name.");
            isError = true;
        }
        if (accountNoInput.getText().toString().isEmpty()) {
            errorAccountNo.setVisibility(View.VISIBLE);
            errorAccountNo.setText("Please enter account number.");
            isError = true;
        } else {
            // Only the length is checked, and the range 9 to 18 is inclusive: 8 characters fails,
            // 9 and 18 pass, 19 fails. This check runs only when the field is non-empty, so an
            // empty field shows a single error.
            if ((accountNoInput.getText().toString().length() < 9) || (accountNoInput.getText().toString().length() > 18)) {
                errorAccountNo.setVisibility(View.VISIBLE);
                errorAccountNo.setText("Please enter valid account number.");
                isError = true;
            }
        }
        if (branchNameInput.getText().toString().isEmpty()) {
            errorBranchName.setVisibility(View.VISIBLE);
            errorBranchName.setText("Please enter branch name.");
            isError = true;
        }
        if (ifscCodeInput.getText().toString().isEmpty()) {
            errorIfscCode.setVisibility(View.VISIBLE);
            errorIfscCode.setText("Please enter ifsc code.");
            isError = true;
        } else {
            // String.matches requires the whole input to match Global_Variables.ifscPattern, not
            // just a part of it.
            if (!ifscCodeInput.getText().toString().matches(Global_Variables.ifscPattern)) {
                errorIfscCode.setVisibility(View.VISIBLE);
                errorIfscCode.setText("Please enter valid ifsc code.");
                isError = true;
            }
        }
        // No text is set on this error view here, so it shows whatever text its layout defines.
        if (accountTypeSpinner.getSelectedItemPosition() == 0) {
            errorAccountType.setVisibility(View.VISIBLE);
            isError = true;
        }
        // isError records any failure, so the result is true only when every check passed.
        return !isError;
    }

    // Click Listeners ============================================================
    @Override
    public void onClick(View v) {
        try {
            // Only the submit button is registered with this listener, and the request is sent
            // only when validation() returns true.
            if (v == submitButton) {
                if (validation()) callSubmitDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs outside the try so that base activity setup is not skipped by an
        // error in the view binding below.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_bank_details);
            setUpNavigation(this);

            bmPrefs = new BMPrefs(BankDetailsActivity.this);

            accountHolderNameInput = findViewById(R.id.et_account_holder_name);
            bankNameInput = findViewById(R.id.et_bank_name);
            accountNoInput = findViewById(R.id.et_account_no);
            accountTypeSpinner = findViewById(R.id.spinnerAccountType);
            branchNameInput = findViewById(R.id.et_branch_name);
            ifscCodeInput = findViewById(R.id.et_ifsc_code);

            errorAccountHolderName = findViewById(R.id.txtErrorAccountHolderName);
            errorBankName = findViewById(R.id.txtErrorBankName);
            errorAccountNo = findViewById(R.id.txtErrorAccountNo);
            errorAccountType = findViewById(R.id.txtErrorAccountType);
            errorBranchName = findViewById(R.id.txtErrorBranchName);
            errorIfscCode = findViewById(R.id.txtErrorIFSCCode);

            submitButton = findViewById(R.id.btnSubmit);
            // Clicks are routed to this activity's onClick, which checks for this button.
            submitButton.setOnClickListener(this);

            // These five entries must be added before the adapter is built so that the spinner
            // opens with its positions already fixed.
            accountTypes.add("Select Account Type");
            accountTypes.add("Saving Account");
            accountTypes.add("Current Account");
            accountTypes.add("Cash Credit");
            accountTypes.add("Loan Account");

            accountTypeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, accountTypes);
            accountTypeSpinner.setAdapter(accountTypeAdapter);

            // Picking a real type hides the account-type error, while returning to position 0
            // leaves it as it is. The listener also fires after the programmatic setSelection in
            // callGetBankDetails.
            accountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position != 0) {
                        errorAccountType.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Any edit hides that field's error right away. The error shows again only on the next
            // submit attempt.
            accountHolderNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This also fires for the setText calls in callGetBankDetails, which hides any
                    // error already shown when the fetched data arrives.
                    errorAccountHolderName.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            bankNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    errorBankName.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            accountNoInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    errorAccountNo.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            branchNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    errorBranchName.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            ifscCodeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    errorIfscCode.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The fetch runs last, once the views, adapter and listeners exist, because its
            // callback writes into all of them.
            callGetBankDetails();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
