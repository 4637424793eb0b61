package online.lanmevel.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.TestActivityV2;
import online.lanmevel.receiver.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The alarm TestActivityV2 arms while a test runs: partial saves, the final submit in the grace period, and cancelling itself. */
@RunWith(RobolectricTestRunner.class)
public class AutoSaveAlarmTest extends OnlineTestsBase {

    private TestActivityV2 test;

    @Before
    public void startTest() throws Exception {
        user(STUDENT).addProperty("subscription_status", true);
        signIn(STUDENT, "student123");
        test = startLiveTest();
        page(test, 1).findViewById(R.id.lnl_optiond).performClick();
        test.findViewById(R.id.btn_next).performClick();
    }

    /** Sets the stored test start and last save as if they were that many minutes ago. */
    private void startedAndSavedMinutesAgo(long started, long saved) {
        long now = System.currentTimeMillis();
        prefs().setPrefsTestLogin(now - TimeUnit.MINUTES.toMillis(started));
        prefs().setPrefsTestSubmit(now - TimeUnit.MINUTES.toMillis(saved));
    }

    @Test
    public void savesEveryNineMinutesThenSubmitsInTheGracePeriod() {
        ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(TimeUnit.MINUTES.toMillis(2), alarm.interval);

        // within the test time, 9 minutes after the last save: a partial save
        startedAndSavedMinutesAgo(20, 9);
        shadowOf(alarms()).fireAlarm(alarm);
        assertTrue(AppDriver.runUntil(() -> attempt(STUDENT_ID, LIVE_TEST).has("saved_at")));
        // the app records the time of the save it got an answer for
        assertTrue(AppDriver.runUntil(() -> prefs().getPrefsTestSubmit() > System.currentTimeMillis() - 60000));
        JsonObject attempt = attempt(STUDENT_ID, LIVE_TEST);
        assertFalse(attempt.get("final").getAsBoolean());
        assertEquals(JsonParser.parseString("{\"19\":\"d\"}"), attempt.get("answers"));
        assertEquals(String.valueOf(attempt.get("id").getAsInt()), prefs().getPrefsTestOn());

        // after the 60 minutes, within the 20-minute grace period: the final submit, which ends the test and the alarm
        startedAndSavedMinutesAgo(61, 2);
        app().sendBroadcast(new Intent(app(), AlarmReceiver.class));
        assertTrue(AppDriver.runUntil(() -> attempt(STUDENT_ID, LIVE_TEST).get("final").getAsBoolean()));
        assertTrue(AppDriver.runUntil(() -> prefs().getPrefsTestOn().isEmpty()));
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }

    @Test
    public void afterTheGracePeriodTheAlarmCancelsItselfWithoutSaving() {
        startedAndSavedMinutesAgo(81, 30);
        shadowOf(alarms()).fireAlarm(shadowOf(alarms()).peekNextScheduledAlarm());
        assertTrue(AppDriver.runUntil(() -> shadowOf(alarms()).getScheduledAlarms().isEmpty()));
        assertNotNull(attempt(STUDENT_ID, LIVE_TEST));
        assertNull(attempt(STUDENT_ID, LIVE_TEST).get("saved_at"));
    }
}
