/*
 * Covers how a user gets into the app: signing in through the login screen, resuming at start with
 * a saved token, the first-run intro and the forgot-password screens. Each test starts a fresh
 * test backend and reads its store to check tokens and reset records, while AppDriver launches
 * activities, reports each started intent and polls for work finished after server replies. Unlike
 * the drawer tests, the onboarding flag is not preset here, so a first sign-in lands on the intro.
 */
package online.lanmevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import online.lanmevel.AppDriver;
import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.LoginActivity;
import online.lanmevel.activities.OnBoardingActivity;
import online.lanmevel.activities.ResetPasswordActivity;
import online.lanmevel.activities.ResetSuccessActivity;
import online.lanmevel.activities.StudentCompulsoryForm;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.contribution.MyContributedVideosTabActivity;
import online.lanmevel.helper.BMPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, resuming with a stored token, first-run onboarding and forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private BackendStub server;

    @Before
    public void startBackend() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void firstSignInShowsOnboardingThenHomeAndNextStartResumesWithToken() throws Exception {
        // Onboarding has not been marked as shown, so the first sign-in opens the intro instead of
        // the home screen.
        Intent next = AppDriver.signIn("student@lanmevel.test", "student123");
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        String token = new BMPrefs(RuntimeEnvironment.getApplication()).getBmToken();
        // The token the app saved must be the one the server issued, bound there to 101.
        assertEquals(Integer.valueOf(101), server.store().tokens().get(token));

        // the intro's own button pages through and then opens Home
        Activity intro = AppDriver.follow(next);
        Button btnNext = intro.findViewById(R.id.btnNext);
        // Two taps page forward through the intro.
        btnNext.performClick();
        btnNext.performClick();
        // The last page's label uses the right single quotation mark, so the comparison must use
        // the same character; it is polled because the page change may settle later.
        AppDriver.runUntil(() -> btnNext.getText().toString().equals("Let\u2019s Begin"));
        // This third tap, on the last page, starts Home instead of paging.
        btnNext.performClick();
        assertEquals(HomeActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // the next start (here from a notification tap) signs in with the stored token, skips the
        // intro and passes the launch extras on
        AppDriver.launch(MainActivity.class, new Intent().putExtra("type", "points"));
        Intent resumed = AppDriver.nextStarted();
        assertEquals(HomeActivity.class.getName(), resumed.getComponent().getClassName());
        // Extras given to the start must reach the screen it opens, so a notification's type
        // survives the token sign-in.
        assertEquals("points", resumed.getStringExtra("type"));
    }

    @Test
    public void signInOpensTheScreenOfTheUsersTypeAndState() {
        // A new student who has not filled the form is sent to it.
        assertEquals(StudentCompulsoryForm.class.getName(),
                AppDriver.signIn("newstudent@lanmevel.test", "newstudent123").getComponent().getClassName());
        // Set here so the contributor's sign-in is not caught by the intro and opens the
        // contributor home.
        new BMPrefs(RuntimeEnvironment.getApplication()).setOnBoardingShowed(true);
        assertEquals(MyContributedVideosTabActivity.class.getName(),
                AppDriver.signIn("contributor@lanmevel.test", "contrib123").getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStaysOnLogin() {
        LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.input_email)).setText("student@lanmevel.test");
        ((EditText) login.findViewById(R.id.input_password)).setText("wrong-password");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(AppDriver.runUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        // Nothing was started, so the refused sign-in leaves the user on login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedTokenIsForgottenAndOpensLogin() {
        // A token the server does not accept, saved as if from an earlier session.
        new BMPrefs(RuntimeEnvironment.getApplication()).setBmToken("expired-token");
        AppDriver.launch(MainActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
        // The refused token is cleared from the prefs, so later starts do not send it again.
        assertEquals("", new BMPrefs(RuntimeEnvironment.getApplication()).getBmToken());
    }

    @Test
    public void forgotPasswordSendsTheResetAndReturnsToLogin() throws Exception {
        LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.txtForgotPassword).performClick();
        Activity reset = AppDriver.follow(AppDriver.nextStarted());
        assertTrue(reset instanceof ResetPasswordActivity);

        ((EditText) reset.findViewById(R.id.input_email)).setText("nobody@lanmevel.test");
        reset.findViewById(R.id.btnReset).performClick();
        // An unknown address is refused with the server's message and the screen stays open for
        // another try.
        assertTrue(AppDriver.runUntil(() -> "We can't find a user with that e-mail address.".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) reset.findViewById(R.id.input_email)).setText("student@lanmevel.test");
        reset.findViewById(R.id.btnReset).performClick();
        Activity success = AppDriver.follow(AppDriver.nextStarted());
        assertTrue(success instanceof ResetSuccessActivity);
        assertTrue(AppDriver.visibleTexts(success).contains("A password reset link has been sent to your e-mail address."));
        // Exactly one reset record is stored for the address.
        assertEquals(1, server.store().where("password_resets", r -> r.get("email").getAsString().equals("student@lanmevel.test")).size());

        // The success screen's second button leads back to login.
        success.findViewById(R.id.btn_two).performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
