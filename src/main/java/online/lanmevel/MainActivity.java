/*
 * Shows the splash screen: it applies the stored night mode, starts two slide animations, loads
 * shared typefaces and the device id into static fields, then requests the app settings from the
 * server if a network is available. getSettings stores the reply in BMPrefs and, after a
 * one-second delay, opens the maintenance screen, re-logs in with a stored token through
 * loginWithToken, or opens the login screen, forwarding any extras this activity was started with.
 * With no network, or when the request fails, a retry panel fades in, and its button repeats the
 * same check and request. The static helpers and typefaces are public so other screens can reuse
 * them once this activity has filled them.
 */
package online.lanmevel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.HashMap;

import online.lanmevel.activities.LoginActivity;
import online.lanmevel.activities.MaintenanceActivity;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.OpenSansSemiBoldTextView;
import online.lanmevel.network.NetworkClientVolley;
import online.lanmevel.network.NetworkHelper;
import online.lanmevel.nightmode.BaseDayNightModeActivity;

import org.json.JSONObject;

public class MainActivity extends BaseDayNightModeActivity {

    private ImageView imgAppLogo, imgAppText;
    private Animation animation, animation1;
    private MediaPlayer mediaPlayer;

    private Animation animFadeIn, animFadeOut;
    private RelativeLayout no_connection_retry, btnRetry;
    private TextView txtNoConnection, txtRetry;
    private BMPrefs bmPrefs;
    /**
     * Extras from the launching intent, kept so that retries and the later routing can forward
     * them; null when the activity was started without extras.
     */
    private Bundle bundle;

    /**
     * Shared typefaces, set in onCreate and null until this activity has run.
     */
    public static Typeface tf_regular, tf_light, tf_ultra_light, tf_semibold;
    public static Typeface tf_openSans_regular, tf_openSans_light, tf_openSans_semi_bold, tf_openSans_bold;

    private OpenSansSemiBoldTextView txtVersion;
    /**
     * Filled in onCreate from the system's per-device identifier so it can be read statically
     * without a Context; null before that.
     */
    public static String device_id;

    /**
     * Builds one key=value& fragment for a form body; for example, key "id" and value "7" give
     * "id=7&". A null value returns the empty string, so the pair is left out rather than sent as
     * "null". A null key throws on concat, and neither part is encoded.
     */
    public static String addToPostParams(String key, String value) {
        return (value != null) ? key.concat("=").concat(value).concat("&") : "";
    }

    /**
     * Replaces null with an empty string so the result can be printed or concatenated; any
     * non-null object comes back unchanged and keeps its type.
     */
    public static Object chkNull(Object obj){
        return obj==null ? "" : obj;
    }

    /**
     * Sets a one-second fade as the window's enter transition; the version check keeps the
     * transition API from being called below Lollipop, so older devices open the screen without
     * it.
     */
    public static void setupWindowAnimations(Activity activity) {
        // Fade in when the activity enters
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade fadeTransition = new Fade();
            fadeTransition.setDuration(1000);
            activity.getWindow().setEnterTransition(fadeTransition);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //Fade transition
        setupWindowAnimations(MainActivity.this);

        // The stored preference picks forced night or forced day before any view is looked up;
        // there is no follow-system choice here.
        bmPrefs = new BMPrefs(this);
        if (bmPrefs.getNightMode()) {
            setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        imgAppLogo = findViewById(R.id.imgAppLogo);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imgAppLogo.startAnimation(animation);

        imgAppText = findViewById(R.id.imgAppText);
        animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);

        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        imgAppText.startAnimation(animation1);

        txtVersion = findViewById(R.id.txtVersion);

        tf_regular = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf");
        tf_light = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.ttf");
        tf_ultra_light = Typeface.createFromAsset(getAssets(), "fonts/Poppins-ExtraLight.ttf");
        tf_semibold = Typeface.createFromAsset(getAssets(), "fonts/Poppins-SemiBold.ttf");

        // The openSans-named fields are loaded from the same Poppins asset files as the fields
        // above, so text styled with either set looks the same.
        tf_openSans_regular = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf");
        tf_openSans_light = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.ttf");
        tf_openSans_semi_bold = Typeface.createFromAsset(getAssets(), "fonts/Poppins-SemiBold.ttf");
        tf_openSans_bold = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Bold.ttf");

        device_id = Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("device_id", "" + MainActivity.device_id);

        bmPrefs = new BMPrefs(this);
        // Extras are read before any network call because nextScreen and the retry button hand
        // them on; a launch without extras leaves bundle null.
        try {
            bundle = getIntent().getExtras();
            Log.d("aaaaa main", "" + bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The retry panel starts hidden and is shown only when there is no connection or the
        // settings request fails.
        try {
            no_connection_retry = (RelativeLayout) this.findViewById(R.id.noConnectionRetryLayout);
            no_connection_retry.setVisibility(View.GONE);

            txtNoConnection = (TextView) this.findViewById(R.id.txtNoConnection);
            btnRetry = (RelativeLayout) this.findViewById(R.id.rel_retry);
            txtRetry = (TextView) this.findViewById(R.id.txtRetry);
            txtNoConnection.setTypeface(tf_light);
            txtRetry.setTypeface(tf_light);

            animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            animFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            // Retry hides the panel first, then either sends the settings request again or, if the
            // device is still offline, fades the panel back in.
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    no_connection_retry.startAnimation(animFadeOut);
                    no_connection_retry.setVisibility(View.GONE);
                    if (NetworkHelper.isNetworkAvailable(MainActivity.this)) {
                        nextScreen(bundle);
                    } else {
                        no_connection_retry.setVisibility(View.VISIBLE);
                        no_connection_retry.startAnimation(animFadeIn);
                    }
                }
            });

            // The label shows the installed versionName; for example, versionName 2.3 gives
            // "Version 2.3". If the lookup fails, the exception is printed and the label is left
            // unset.
            try {
                PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
                String version = pInfo.versionName;
                txtVersion.setText("Version " + version);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initial routing: with a network the settings request starts at once; otherwise nothing
        // more happens until the user presses retry.
        if (NetworkHelper.isNetworkAvailable(MainActivity.this)) {
            nextScreen(bundle);
        } else {
            no_connection_retry.setVisibility(View.VISIBLE);
            no_connection_retry.startAnimation(animFadeIn);
        }
    }

    private void nextScreen(Bundle bundle) {
        getSettings(bundle);
    }

    private void getSettings(final Bundle bundle) {
        // The dialog covers the request and is dismissed at the start of the callback, before
        // success or failure is checked.
        ProgressDialog dialog = new ProgressDialog(MainActivity.this);
        dialog.setMessage("Please wait...");
        dialog.show();
        NetworkClientVolley.post(getApplicationContext(), "features/getsettings", null, new NetworkClientVolley.ClientResponseHandler() {
            @Override
            public void onResponse(boolean error, final Object response) {
                if (dialog.isShowing())
                    dialog.dismiss();
                // A reported error and a null body both count as failure.
                if (!error && response != null) {

                    // The raw settings reply is saved as text through a new BMPrefs instance bound
                    // to the application context.
                    if (bmPrefs != null) {
                        bmPrefs = new BMPrefs(getApplicationContext());
                        bmPrefs.setSettings(response.toString());
                    }

                    // Routing runs one second after the reply and checks the network again first.
                    // Any exception inside, such as a JSON parse failure, is printed, and no
                    // screen is opened.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (NetworkHelper.isNetworkAvailable(getApplicationContext())) {
                                    // status defaults to "1", so a reply without data, or without
                                    // the maintenance key, opens the maintenance screen; only an
                                    // explicit value other than "1", such as "0", lets the app
                                    // continue.
                                    String status = "1";
                                    JSONObject jObjResponse = new JSONObject(response.toString());
                                    if (!jObjResponse.isNull("data")) {
                                        JSONObject jObjData = jObjResponse.getJSONObject("data");
                                        if (!jObjData.isNull("setting.app_maintenance_mode")) {
                                            status = jObjData.getString("setting.app_maintenance_mode");
                                        }
                                        if (!jObjData.isNull("setting.tutorial_link")) {
                                            // The server sends only the video id; it is stored as
                                            // a full link by prefixing the short-link base.
                                            bmPrefs.setTutorialLink("https://youtu.be/" + jObjData.getString("setting.tutorial_link"));
                                        }
                                        if (!jObjData.isNull("setting.video_player")) {
                                            bmPrefs.setVideoPlayer(jObjData.getString("setting.video_player"));
                                        }
                                        if (!jObjData.isNull("setting.vimeo_token")) {
                                            bmPrefs.setVimeoToken(jObjData.getString("setting.vimeo_token"));
                                        }
                                    }

                                    // The three flags start the target as a fresh task and clear
                                    // the current one, and finish() ends this activity too, so
                                    // Back does not return to the splash screen.
                                    if (status.equals("1")) {
                                        Intent intent = new Intent(getApplicationContext(), MaintenanceActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // A stored non-empty token skips the login screen and is
                                        // sent to the refresh endpoint through loginWithToken.
                                        if (bmPrefs.getBmToken() != null && !bmPrefs.getBmToken().isEmpty()) {
                                            //Log in again with the stored token
                                            loginWithToken(bmPrefs.getBmToken(), bundle);
                                        } else {
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Launch extras are forwarded so the login screen
                                            // receives what this activity was opened with.
                                            if (bundle != null)
                                                intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                } else {
                                    no_connection_retry.setVisibility(View.VISIBLE);
                                    no_connection_retry.startAnimation(animFadeIn);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                } else {
                    // On a failed or empty response, a toast is shown and the retry panel appears,
                    // so the request can be sent again from this screen.
                    Toast.makeText(getApplicationContext(), "Please try again later", Toast.LENGTH_SHORT).show();
                    no_connection_retry.setVisibility(View.VISIBLE);
                    no_connection_retry.startAnimation(animFadeIn);
                }
                // Once a reply arrives, on success or failure, a media player that is still
                // playing is stopped and released.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        });
    }

    /**
     * Sends the stored token to the refresh endpoint and passes the error flag, the raw response
     * and the launch extras to LoginActivity.handleLoginResponse, with this activity as the
     * context and empty strings for the last two arguments.
     */
    private void loginWithToken(String token, final Bundle bundle) {
        HashMap<String, String> postParam = new HashMap<>();
        postParam.put("token", token);
        NetworkClientVolley.post(this, "features/refreshtoken", postParam, new NetworkClientVolley.ClientResponseHandler() {
            @Override
            public void onResponse(boolean error, final Object response) {
                LoginActivity.handleLoginResponse(MainActivity.this, error, response,bundle, "", "");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The logo is hidden each time the activity stops.
        imgAppLogo.setVisibility(View.GONE);
    }
}
