/*
 * Runs on each broadcast it receives to keep a running test's answers submitted. It reads the
 * stored test state from BMPrefs and compares the current time with the test's end time. It then
 * either calls QuestionListV2.submitTest or calls TestActivityV2.closeService.
 */
package online.lanmevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import online.lanmevel.activities.QuestionListV2;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.helper.BMPrefs;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            BMPrefs prefs = new BMPrefs(context);
            if (!TextUtils.isEmpty(prefs.getPrefsTestOn())) {
                JsonObject testData = prefs.getPrefsTestData();
                // test_length is read as minutes; a missing key or a non-numeric value throws, and
                // the catch below swallows it.
                String testLength = testData.get("test").getAsJsonObject().get("test_length").getAsString();

                // The test is still running while login time plus test_length is in the future.
                // For example, a 60-minute test logged in at 10:00 stays in this branch until
                // 11:00, submitting only when the last submit is at least 9 minutes old.
                if ((prefs.getPrefsTestLogin()
                        + TimeUnit.MINUTES.toMillis(Long.parseLong(testLength))) - new Date().getTime() > 0) {

                    long diff = new Date().getTime() - prefs.getPrefsTestSubmit();
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

                    if (minutes >= 9) {
                        QuestionListV2.submitTest(context, false, false);
                    }

                } else if (((prefs.getPrefsTestLogin()
                        + TimeUnit.MINUTES.toMillis(Long.parseLong(testLength))) + TimeUnit.MINUTES.toMillis(20)) - new Date().getTime() > 0) {

                    long diff = new Date().getTime() - prefs.getPrefsTestSubmit();
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

                    // In the 20 minutes after the end, submission runs with its last flag true, at
                    // most once a minute.
                    if (minutes >= 1) {
                        QuestionListV2.submitTest(context, false, true);
                    }

                } else {
                    TestActivityV2.closeService(context);
                }
            } else {
                // With no test marked on, the service is closed straight away.
                TestActivityV2.closeService(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
