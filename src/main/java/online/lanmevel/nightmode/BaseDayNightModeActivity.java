package online.lanmevel.nightmode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Base of the app's activities that switches between the day and night themes.
 */
public class BaseDayNightModeActivity extends AppCompatActivity {

    /**
     * Applies AppCompatDelegate.MODE_NIGHT_YES or MODE_NIGHT_NO to the whole app. Open activities
     * whose configuration no longer matches are recreated by AppCompat; setting the mode already in
     * force changes nothing.
     */
    public void setNightMode(@AppCompatDelegate.NightMode int nightMode) {
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }
}
