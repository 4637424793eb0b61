/*
 * Static values shared across screens, namely a preference file name, the server base and endpoint
 * paths, and regex patterns, plus a helper that checks connectivity.
 */
package online.lanmevel.contribution;

import androidx.appcompat.app.AppCompatActivity;

import online.lanmevel.contribution.httpconnection.InternetConnectionCheck;

public class Global_Variables {

    public static String shared_preference="LanmeVel_Preference";
    public static String BASE_URL="https://platform.contrib.example/api/";
    /**
     * The domain part allows lowercase letters only, with no digits; emailPattern1 requires one
     * more dot-separated label.
     */
    public static String emailPattern = "[a-zA-Z0-9.&_-]+@[a-z]+\\.+[a-z]+";
    public static String emailPattern1 = "[a-zA-Z0-9.&_-]+@[a-z]+\\.+[a-z]+\\.+[a-z]+";
    /**
     * Four letters, then a literal zero, then six letters or digits.
     */
    public static String ifscPattern = "^[A-Za-z]{4}0[A-Z0-9a-z]{6}$";
    public static String help_video_url = "https://youtu.be/GiBE7foGB3g";

    /**
     * Builds a new checker from the given activity on each call.
     */
    public static boolean checkinternet(AppCompatActivity activity)
    {
        InternetConnectionCheck cd;
        cd=new InternetConnectionCheck(activity);
        return (cd.isConnectingToInternet());
    }

    public static String add_user="web/statics/addmcmedico";
    public static String get_settings="app/features/getmcsettings";
}
