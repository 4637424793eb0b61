/*
 * Works out the user's verification state from stored BMPrefs flags and shows it with a matching
 * message and up to two actions. A contributor counts as having filled or passed verification when
 * either the general flags or the contributor-specific flags say so. The status wording prefers
 * verified over pending over not submitted, and an intent message replaces only the body text. The
 * fill-form action replaces this screen with the form, and the home action restarts the task at
 * the screen suited to the user type.
 */
package online.lanmevel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import online.lanmevel.R;
import online.lanmevel.contribution.MyContributedVideosTabActivity;
import online.lanmevel.helper.BMPrefs;

/**
 * The verification status screen: opened after the verification form is posted and by every
 * feature that needs verified details. It shows the stored status, or the caller's "message"
 * extra when one is given. "validation_hide"="y" (the drawer's "Fill Verification Form" entry)
 * hides the status line and offers the form. The task may have been cleared before it opens, so
 * it keeps the drawer and has a button home.
 */
public class StudentCompulsoryFormSuccess extends BaseActivity {

    private TextView txtVerificationStatus, txtVerificationMessage;
    private Button btnFillForm, btnGoHome;
    private BMPrefs bmPrefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_student_compulsory_form_success);
            setUpNavigation(this);
            bmPrefs = new BMPrefs(this);

            txtVerificationStatus = findViewById(R.id.txtVerificationStatus);
            txtVerificationMessage = findViewById(R.id.txtVerificationMessage);
            btnFillForm = findViewById(R.id.btnFillForm);
            btnGoHome = findViewById(R.id.btnGoHome);

            // Computed once and captured by the home button's listener below, which is why it is
            // final.
            final boolean contributor = bmPrefs.getUserType().equalsIgnoreCase("Contributor");
            // The form's reply sets the general flags; a contributor's sign-in also brings its own.
            boolean formFilled = bmPrefs.getCompulsoryForm() || (contributor && bmPrefs.getContributorDetailsComplete());
            boolean verified = bmPrefs.getDetailsVerifiedFlag() || (contributor && bmPrefs.getContributorDetailsVerified());
            boolean validationHide = "y".equalsIgnoreCase(getIntent().getStringExtra("validation_hide"));

            String message;
            // Verified wins over pending, so a user whose form is both filled and verified sees
            // "Verified".
            if (verified) {
                txtVerificationStatus.setText("Verification status: Verified");
                message = "Your details are verified.";
            } else if (formFilled) {
                txtVerificationStatus.setText("Verification status: Pending");
                message = "Your details have been submitted successfully. Your verification is pending, kindly wait upto 48 hours.";
            } else {
                txtVerificationStatus.setText("Verification status: Not submitted");
                message = "Kindly fill the verification form to get your account verified.";
            }
            // A caller's message replaces only the body; the status line still reflects the stored
            // flags.
            if (getIntent().getStringExtra("message") != null) {
                message = getIntent().getStringExtra("message");
            }
            txtVerificationMessage.setText(message);

            if (validationHide) {
                txtVerificationStatus.setVisibility(View.GONE);
            }
            // The form is offered when the drawer asked for it or when nothing has been submitted;
            // otherwise a pending or verified user gets only the home button.
            if (validationHide || !formFilled) {
                btnFillForm.setVisibility(View.VISIBLE);
            } else {
                btnFillForm.setVisibility(View.GONE);
            }

            btnFillForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(StudentCompulsoryFormSuccess.this, StudentCompulsoryForm.class));
                    // Finished so that going back from the form does not return to a status that
                    // may be stale after submitting.
                    finish();
                }
            });

            btnGoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent homeIntent;
                    if (contributor) {
                        homeIntent = new Intent(StudentCompulsoryFormSuccess.this, MyContributedVideosTabActivity.class);
                    } else {
                        homeIntent = new Intent(StudentCompulsoryFormSuccess.this, HomeActivity.class);
                    }
                    // CLEAR_TASK together with NEW_TASK empties the task, so the chosen home
                    // screen becomes its only activity and back leaves the app.
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
