package online.lanmevel;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import online.lanmevel.activities.LoginActivity;
import online.lanmevel.activities.OnBoardingActivity;
import online.lanmevel.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the backend stand-in, launches MainActivity in Robolectric and
 * prints each screen it reaches with its visible texts. Given -Dlanmevel.email and -Dlanmevel.password it
 * signs in through the login screen's own fields and button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub server = AppDriver.startBackend();
        try {
            Activity screen = AppDriver.launch(MainActivity.class, new Intent());
            Intent next;
            while ((next = AppDriver.nextStarted()) != null) {
                if (next.getComponent() == null) {
                    // another app (settings, camera, browser) is not part of this host
                    System.out.println("== Asks another app for: " + next.getAction());
                    continue;
                }
                screen = AppDriver.follow(next);
                if (screen instanceof LoginActivity && System.getProperty("lanmevel.email") != null) {
                    show(screen);
                    ((EditText) screen.findViewById(R.id.input_email)).setText(System.getProperty("lanmevel.email"));
                    ((EditText) screen.findViewById(R.id.input_password)).setText(System.getProperty("lanmevel.password", ""));
                    ((Button) screen.findViewById(R.id.btnLogin)).performClick();
                } else if (screen instanceof OnBoardingActivity) {
                    show(screen);
                    // a first-time user pages through the introduction with its own button
                    Button nextButton = screen.findViewById(R.id.btnNext);
                    for (int i = 0; i < 5 && !screen.isFinishing(); i++) {
                        nextButton.performClick();
                        AppDriver.runUntil(() -> true);
                    }
                }
            }
            show(screen);
        } finally {
            server.stop();
        }
    }

    private static void show(Activity screen) {
        System.out.println("== Screen reached: " + screen.getClass().getSimpleName());
        System.out.print(AppDriver.visibleTexts(screen));
        System.out.println("==");
    }
}
