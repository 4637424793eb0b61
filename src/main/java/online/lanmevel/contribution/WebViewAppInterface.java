/*
 * Exposed to page script as a JavaScript bridge. redirectToApp turns the strings "home" and
 * "login" into a restart of the app at CreateVideoSubjectActivity, and ignores any other value.
 */
package online.lanmevel.contribution;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class WebViewAppInterface {

    Activity activity;

    public WebViewAppInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called from page script on a WebView background thread, not the main thread. Null and any
     * other value are ignored.
     */
    @JavascriptInterface
    public void redirectToApp(String value) {

        try {
            if (value != null) {
                if (value.equals("home")) {

                    Intent i = new Intent(activity, CreateVideoSubjectActivity.class);
                    // CLEAR_TASK with NEW_TASK empties the current task, so the web screen is not
                    // left behind for back to return to.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);

                }else if (value.equals("login")) {

                    Intent i = new Intent(activity, CreateVideoSubjectActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(i);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
