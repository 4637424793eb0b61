/*
 * Robolectric tests against a local backend stub that run the start screen. Each test gets a fresh
 * stub, sets its app_maintenance_mode setting, launches MainActivity and checks which activity is
 * started next. The last test also covers retrying after a failed request.
 */
package online.lanmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import online.lanmevel.activities.LoginActivity;
import online.lanmevel.activities.MaintenanceActivity;
import online.lanmevel.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start job: MainActivity reads the server's settings, then opens maintenance or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendStub server;

    @Before
    public void startBackend() throws Exception {
        // This also points the app's base URL at the stub, so every request goes to it.
        server = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        // In the retry test the field is replaced by the restarted stub, so this stops that one.
        server.stop();
    }

    @Test
    public void maintenanceOnOpensMaintenanceScreen() {
        // A value of "1" means maintenance is on.
        server.store().settings().addProperty("setting.app_maintenance_mode", "1");
        AppDriver.launch(MainActivity.class, new Intent());
        assertEquals(MaintenanceActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void maintenanceOffWithoutTokenOpensLogin() {
        server.store().settings().addProperty("setting.app_maintenance_mode", "0");
        AppDriver.launch(MainActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedSettingsRequestOffersARetry() throws Exception {
        // With the stub down, the settings request fails and the splash should show its retry
        // layout.
        server.stop();
        MainActivity splash = AppDriver.launch(MainActivity.class, new Intent());
        View retry = splash.findViewById(R.id.noConnectionRetryLayout);
        assertTrue(AppDriver.runUntil(() -> retry.getVisibility() == View.VISIBLE));

        // The base URL is read on every post, so the retry request reaches the new stub on its new
        // port.
        server = AppDriver.startBackend();
        server.store().settings().addProperty("setting.app_maintenance_mode", "0");
        splash.findViewById(R.id.rel_retry).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
