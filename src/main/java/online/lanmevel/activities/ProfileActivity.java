/*
 * Loads the signed-in user's profile from the server when the screen is created and shows it.
 * getProfile posts with no parameters and converts the birth date to the display form. It saves
 * the whole record through BMPrefs before touching any view, then fills the text fields and the
 * avatar. The static profileActivity reference lets another screen close this one, and onDestroy
 * clears it only while it still points here.
 */
package online.lanmevel.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Locale;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;

/**
 * The signed-in user's profile, fetched from account/getprofile. The record is kept in
 * BMPrefs.currentUserData, from which EditProfileActivity fills its form.
 */
public class ProfileActivity extends BaseActivity {

    /**
     * The live instance; EditProfileActivity finishes it after a profile update.
     */
    public static Activity profileActivity;

    private BMPrefs bmPrefs;
    private ImageView imgProfile;
    private TextView txtProfileName, txtProfileEmail, txtProfileContact, txtProfileCourse;
    private TextView txtProfileCoins, txtProfilePoints, txtProfileLevel;
    private Button btnEditProfile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_profile);
            setUpNavigation(this);
            profileActivity = this;
            bmPrefs = new BMPrefs(this);

            imgProfile = findViewById(R.id.imgProfile);
            txtProfileName = findViewById(R.id.txtProfileName);
            txtProfileEmail = findViewById(R.id.txtProfileEmail);
            txtProfileContact = findViewById(R.id.txtProfileContact);
            txtProfileCourse = findViewById(R.id.txtProfileCourse);
            txtProfileCoins = findViewById(R.id.txtProfileCoins);
            txtProfilePoints = findViewById(R.id.txtProfilePoints);
            txtProfileLevel = findViewById(R.id.txtProfileLevel);
            btnEditProfile = findViewById(R.id.btnEditProfile);

            btnEditProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(ProfileActivity.this, EditProfileActivity.class));
                }
            });

            getProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getProfile() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            NetworkClientVolley.post(ProfileActivity.this, "account/getprofile", null, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        // Dismissed only while still showing, and before any parsing, so a parse
                        // failure below cannot leave the dialog up.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Parsed before the error check so an error body's message can be shown; a
                        // body that is not JSON throws and is only logged.
                        JSONObject responseJSON = new JSONObject(response.toString());
                        if (error) {
                            if (!responseJSON.isNull("message")) {
                                Toast.makeText(ProfileActivity.this, responseJSON.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                            // On error nothing is stored and the fields keep their layout
                            // defaults.
                            return;
                        }

                        JSONObject data = responseJSON.getJSONObject("data");

                        // The server sends "yyyy-MM-dd"; EditProfileActivity reads "Month day, year"
                        // (e.g. "March 5, 2001"), so the stored copy carries that form.
                        if (!data.isNull("date_of_birth")) {
                            // A date not in yyyy-MM-dd form is left as the server sent it, and the
                            // rest of the profile still loads.
                            try {
                                data.put("date_of_birth", new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
                                        .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(data.getString("date_of_birth"))));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Stored before the views are filled, so the copy the edit screen reads
                        // matches this one even if a view update fails.
                        bmPrefs.setCurrentUserData(data.toString());

                        // optString and optInt return "" and 0 for missing keys, so a sparse
                        // record shows for example "Coins: 0" instead of failing.
                        txtProfileName.setText(data.optString("real_name"));
                        txtProfileEmail.setText(data.optString("email"));
                        txtProfileContact.setText(data.optString("contact"));
                        txtProfileCourse.setText(data.optString("course"));
                        txtProfileCoins.setText("Coins: " + data.optInt("coins"));
                        txtProfilePoints.setText("Points: " + data.optInt("points"));
                        txtProfileLevel.setText("Level: " + data.optInt("level"));

                        String picture = data.optString("profile_picture");
                        // The server's default avatar is an SVG, which Picasso cannot draw.
                        if (picture.isEmpty() || picture.contains("user.svg")) {
                            imgProfile.setImageResource(R.drawable.user_circle_solid);
                        } else {
                            // The placeholder shows while loading and the error image shows if the
                            // URL fails, so the avatar slot never stays empty.
                            Picasso.with(ProfileActivity.this).load(picture)
                                    .placeholder(R.drawable.user_circle_solid)
                                    .error(R.drawable.user_circle_solid)
                                    .into(imgProfile);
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
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the reference, so only this instance's own
        // reference is cleared, which keeps the newer one reachable.
        if (profileActivity == this) {
            profileActivity = null;
        }
    }
}
