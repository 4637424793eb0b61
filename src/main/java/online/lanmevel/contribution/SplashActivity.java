/*
 * Splash screen that shows the app version, asks the server for settings, and saves the returned
 * app version and tutorial link into the shared preferences file named by
 * Global_Variables.shared_preference. It registers itself as the OnDataSendToActivity receiver of
 * GetResponseFromAPI. Whether the request answers, fails, finds no connection or throws, the
 * screen ends by starting CreateVideoSubjectActivity and finishing itself. It therefore never
 * stays on the back stack.
 */
package online.lanmevel.contribution;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.balsikandar.crashreporter.CrashReporter;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.contribution.httpconnection.GetResponseFromAPI;
import online.lanmevel.contribution.httpconnection.OnDataSendToActivity;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements OnDataSendToActivity {

    TextView versionText;
    /**
     * Opened in onCreate before the request is sent, so it is set by the time sendData writes to
     * it.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_splash);

            preferences = getSharedPreferences(Global_Variables.shared_preference, Context.MODE_PRIVATE);
            versionText = findViewById(R.id.tv_version);
            versionText.setText("App version: 8.4.1");

            callSettingsMethod();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup skips the settings fetch and moves straight on to the next
            // screen.
            startActivity(new Intent(this, CreateVideoSubjectActivity.class));
            finish();
        }


    }

    /**
     * The next screen is started from sendData once the request answers. This method starts it
     * itself only when there is no connection or an exception is caught.
     */
    private void callSettingsMethod() {
        try {
            if (Global_Variables.checkinternet(SplashActivity.this)) {
                HashMap<String, String> map = new HashMap<>();
                if (Global_Variables.checkinternet(SplashActivity.this)) {
                    // Passes "settings" as the type tag and this activity as the callback target
                    // for the answer.
                    new GetResponseFromAPI(SplashActivity.this, Global_Variables.get_settings, map, "settings", false).execute();
                } else {
                    Toast.makeText(this, "Please check internet connection...", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please check internet connection...", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, CreateVideoSubjectActivity.class));
                finish();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
            e.printStackTrace();
            startActivity(new Intent(this, CreateVideoSubjectActivity.class));
            finish();
        }
    }

    @Override
    public void sendData(String response, String type) {
        try {
            // An empty response skips saving and moves on, so values saved earlier stay untouched.
            if (!response.isEmpty()) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObjectResponse = jsonObject.getJSONObject("data");
                // Both keys are read from the "data" object with the dot as part of the key name.
                // A missing key or non-JSON text throws JSONException, which the catch logs to
                // CrashReporter before navigating anyway.
                String app_version = jsonObjectResponse.getString("setting.app_version");
                String tutorial_link = jsonObjectResponse.getString("setting.tutorial_link");

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("app_version", app_version);
                editor.putString("tutorial_link", tutorial_link);
                // apply writes asynchronously, so the next screen may start before the values
                // reach disk, though in-memory reads already see them.
                editor.apply();

                startActivity(new Intent(this, CreateVideoSubjectActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, CreateVideoSubjectActivity.class));
                finish();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
            e.printStackTrace();
            startActivity(new Intent(this, CreateVideoSubjectActivity.class));
            finish();
        }
    }
}
