/*
 * Exercises the account actions reached from the home screens' drawers by driving real activities
 * under Robolectric against a test backend whose store the assertions read directly. Each test
 * starts from the state startBackend leaves: the backend running, onboarding marked as shown, and
 * the app's start screen run once so its stored settings exist and its login intent is already
 * consumed. Tests then sign in, tap views, follow the intents AppDriver reports and poll with
 * runUntil for work the screens finish later, such as server replies. stopBackend also undoes the
 * process-wide night mode, so one test's dark mode cannot reach the next.
 */
package online.lanmevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.ByteArrayInputStream;

import online.lanmevel.AppDriver;
import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.activities.ChangePasswordActivity;
import online.lanmevel.activities.EditProfileActivity;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.LoginActivity;
import online.lanmevel.activities.ProfileActivity;
import online.lanmevel.activities.StudentCompulsoryForm;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.contribution.MyContributedVideosTabActivity;
import online.lanmevel.helper.BMPrefs;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawers' account jobs: log out, switch account type, dark mode, profile and change password. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAccountTest {

    /**
     * Started anew for each test and read by the assertions to see what the app sent to it.
     */
    private BackendStub server;
    /**
     * The same preferences the app uses, read to check the saved token, the night mode flag and
     * the picture path.
     */
    private BMPrefs prefs;

    @Before
    public void startBackend() throws Exception {
        server = AppDriver.startBackend();
        prefs = new BMPrefs(RuntimeEnvironment.getApplication());
        // With the intro marked as shown, a sign-in goes straight to the home screen of the user's
        // type instead of the onboarding pages.
        prefs.setOnBoardingShowed(true);
        // the app's start stores the server's settings, which the drawers read
        AppDriver.launch(MainActivity.class, new Intent());
        // No token is saved yet, so the start opens login; taking that intent here also leaves the
        // queue empty, so each test's first nextStarted sees its own screen.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @After
    public void stopBackend() {
        server.stop();
        // The default night mode is static across the process, so without this reset the dark mode
        // test would leave night mode on for whichever test runs next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** Signs in through the login screen and opens the screen the app opens next. */
    private Activity signedIn(String email, String password) throws Exception {
        // AppDriver.signIn returns the intent the login screen started; follow launches it and
        // returns the new activity.
        return AppDriver.follow(AppDriver.signIn(email, password));
    }

    @Test
    public void logoutDropsTheSessionAndRestartsTheApp() throws Exception {
        Activity home = signedIn("student@lanmevel.test", "student123");
        // Read before logging out, because afterwards the prefs hold an empty string and the token
        // could no longer be looked up on the server.
        String token = prefs.getBmToken();
        home.findViewById(R.id.btnLogout).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The restart must clear the task, so no signed-in screen stays behind the new start
        // screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logging out must also revoke the token on the server, not only forget it locally.
        assertFalse(server.store().tokens().containsKey(token));
        assertEquals("", prefs.getBmToken());

        // With the token gone, the restarted app can only open login.
        AppDriver.follow(next);
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void switchingAccountTypeTellsTheServerAndOpensThatHome() throws Exception {
        Activity home = signedIn("student@lanmevel.test", "student123");
        home.findViewById(R.id.iv_switch_account).performClick();
        // The switch opens the contributor home, matching the account type the server now records
        // for this user.
        Activity contributorHome = AppDriver.follow(AppDriver.nextStarted());
        assertTrue(contributorHome instanceof MyContributedVideosTabActivity);
        // The toast comes after the server's reply, so the test polls for it instead of checking
        // once.
        assertTrue(AppDriver.runUntil(() -> "Account Switched".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.store().userByEmail("student@lanmevel.test").get("contributor_account").getAsBoolean());

        // back to student: this user has filled the form, so Home opens
        contributorHome.findViewById(R.id.iv_switch_account_left).performClick();
        assertEquals(HomeActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // the next start (stored token) opens the type the user last switched to
        AppDriver.launch(MainActivity.class, new Intent());
        // The saved token is still valid, so the start skips login and opens the home of the type
        // last switched to rather than the one the user signed in as.
        assertEquals(HomeActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void contributorSwitchingToStudentWithoutTheFormGetsTheForm() throws Exception {
        Activity contributorHome = signedIn("contributor@lanmevel.test", "contrib123");
        contributorHome.findViewById(R.id.iv_switch_account_left).performClick();
        // This user has not filled the student form, so switching to student opens the form
        // instead of the student home.
        assertEquals(StudentCompulsoryForm.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        JsonObject user = server.store().userByEmail("contributor@lanmevel.test");
        // The flag is written when the server answers, which can be after the form has started,
        // hence the wait.
        assertTrue(AppDriver.runUntil(() -> user.get("student_account").getAsBoolean()));
    }

    @Test
    public void darkModeRowSwitchesNightModeAndItStaysOnTheNextStart() throws Exception {
        Activity home = signedIn("student@lanmevel.test", "student123");
        AppDriver.tapRightDrawerRow(home, "Enable Dark Mode");
        // runUntil polls the saved flag until the tapped row's change has reached the prefs.
        assertTrue(AppDriver.runUntil(prefs::getNightMode));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Reset by hand so the next assertion can only pass if the start reads the saved choice
        // and turns night mode back on.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppDriver.launch(MainActivity.class, new Intent());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void profileShowsTheUserAndEditingIsStoredAndShown() throws Exception {
        Activity home = signedIn("student@lanmevel.test", "student123");
        Activity profile = AppDriver.follow(AppDriver.rightDrawerRow(home, "My Profile"));
        assertTrue(profile instanceof ProfileActivity);
        // The profile fills in after the server replies, so the test waits for the user's name
        // before checking the course.
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(profile).contains("Asha Verma")));
        assertTrue(AppDriver.visibleTexts(profile).contains("MBBS"));

        profile.findViewById(R.id.btnEditProfile).performClick();
        Activity edit = AppDriver.follow(AppDriver.nextStarted());
        assertTrue(edit instanceof EditProfileActivity);
        // The edit screen opens already filled with the stored username.
        assertEquals("asha", ((EditText) edit.findViewById(R.id.input_username)).getText().toString());

        // a picked picture is uploaded at once
        edit.findViewById(R.id.btnChangeImg).performClick();
        // The pending for-result intent is kept so receiveResult can answer that same request; the
        // next line checks the same launch through AppDriver's queue, which also takes it off that
        // queue.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, AppDriver.nextStarted().getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registering a stream for the URI lets the content resolver open the picked picture as if
        // it came from the gallery.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        JsonObject user = server.store().userByEmail("student@lanmevel.test");
        // The upload runs as soon as the picture is picked, without submit; the saved path is
        // polled and then must equal the path the server stored.
        assertTrue(AppDriver.runUntil(() -> prefs.getProfilePicture().contains("/media/uploads/profile/")));
        assertEquals(user.get("profile_picture").getAsString(), prefs.getProfilePicture());

        edit.findViewById(R.id.rd_bds).performClick();
        ((EditText) edit.findViewById(R.id.input_username)).setText("asha.v");
        edit.findViewById(R.id.btn_submit).performClick();
        Activity shown = AppDriver.follow(AppDriver.nextStarted());
        assertTrue(shown instanceof ProfileActivity);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("asha.v", user.get("username").getAsString());
        assertEquals("BDS", user.get("course").getAsString());
        // The birth date is not touched on this screen and must be sent back unchanged with the
        // edited fields.
        assertEquals("2002-04-15", user.get("date_of_birth").getAsString());
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(shown).contains("BDS")));
    }

    @Test
    public void editingOpensMyProfileAndGivesABirthDateToAProfileWithout() throws Exception {
        JsonObject user = server.store().userByEmail("student@lanmevel.test");
        // Blanked before sign-in so the profile and the edit screen load a user with no birth
        // date.
        user.addProperty("date_of_birth", "");
        Activity home = signedIn("student@lanmevel.test", "student123");
        Activity profile = AppDriver.follow(AppDriver.rightDrawerRow(home, "My Profile"));
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(profile).contains("Asha Verma")));
        profile.findViewById(R.id.btnEditProfile).performClick();
        Activity edit = AppDriver.follow(AppDriver.nextStarted());
        // The edit screen's own drawer must lead back to the profile screen.
        assertTrue(AppDriver.rightDrawerRow(edit, "My Profile").getComponent().getClassName().endsWith(".ProfileActivity"));

        edit.findViewById(R.id.txtEnterBdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 is January and the stored string carries
        // month 01.
        picker.updateDate(2001, 0, 9);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the date callback queued by the dialog's button before submitting; otherwise the
        // form would be sent without the picked date.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppDriver.nextStarted().getComponent().getClassName().endsWith(".ProfileActivity"));
        assertEquals("2001-01-09", user.get("date_of_birth").getAsString());
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndOnlyTheNewOneSignsIn() throws Exception {
        Activity home = signedIn("student@lanmevel.test", "student123");
        Activity change = AppDriver.follow(AppDriver.rightDrawerRow(home, "Change Password"));
        assertTrue(change instanceof ChangePasswordActivity);
        EditText current = change.findViewById(R.id.input_current_password);
        EditText next = change.findViewById(R.id.input_new_password);
        EditText confirm = change.findViewById(R.id.input_confirm_password);

        // a field left empty is refused on the screen
        next.setText("fresh-pass1");
        change.findViewById(R.id.btnChangePassword).performClick();
        assertEquals("Please enter current password", current.getError().toString());
        assertEquals("Please confirm new password", confirm.getError().toString());

        current.setText("not-my-password");
        confirm.setText("fresh-pass1");
        change.findViewById(R.id.btnChangePassword).performClick();
        // A wrong current password passes the screen's checks and is refused by the server, which
        // the toast reports while the screen stays open.
        assertTrue(AppDriver.runUntil(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());

        current.setText("student123");
        change.findViewById(R.id.btnChangePassword).performClick();
        // The screen finishing is the sign of success, polled because it happens only after the
        // reply.
        assertTrue(AppDriver.runUntil(change::isFinishing));
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.input_email)).setText("student@lanmevel.test");
        ((EditText) login.findViewById(R.id.input_password)).setText("student123");
        login.findViewById(R.id.btnLogin).performClick();
        // The old password no longer signs in.
        assertTrue(AppDriver.runUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast())));
        // The new password opens the student home.
        assertEquals(HomeActivity.class.getName(),
                AppDriver.signIn("student@lanmevel.test", "fresh-pass1").getComponent().getClassName());
    }
}
