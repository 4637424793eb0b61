/*
 * Walks a new student's verification form from sign-in to the status screen, using a fresh test
 * backend whose store holds the user record, the sent OTP and the submitted details. openTheForm
 * grants the location permissions and plants a location fix before signing in, so the form reads a
 * position without asking. verifyContact, pickImage and fillTheRest then fill the form the way a
 * user would, each through the form's own views, and tests submit and check either the stored
 * record and status screen or the form's own refusal.
 */
package online.lanmevel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import java.io.ByteArrayInputStream;

import online.lanmevel.AppDriver;
import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.activities.LoginActivity;
import online.lanmevel.activities.StudentCompulsoryForm;
import online.lanmevel.activities.StudentCompulsoryFormSuccess;
import online.lanmevel.backend.BackendStub;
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

/** The verification form a new student gets after signing in: OTP, details, images, then the status screen. */
@RunWith(RobolectricTestRunner.class)
public class VerificationFormTest {

    /**
     * The number typed into the contact field; the server's store keys the sent OTP by it.
     */
    private static final String CONTACT = "9123456780";

    private BackendStub server;
    /**
     * The backend's record for this student, read after a submit to see what was stored.
     */
    private JsonObject user;
    /**
     * The form opened by the sign-in in setup, used by every helper.
     */
    private Activity form;

    @Before
    public void openTheForm() throws Exception {
        server = AppDriver.startBackend();
        user = server.store().userByEmail("newstudent@lanmevel.test");
        AppDriver.launch(MainActivity.class, new Intent());
        // The start screen stores the server's settings and opens login, since no token is saved.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // location was allowed on this device, so the form asks no permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS is enabled while the position comes from the network provider's last known fix; both
        // are set before the sign-in opens the form.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        form = AppDriver.follow(AppDriver.signIn("newstudent@lanmevel.test", "newstudent123"));
        assertTrue(form instanceof StudentCompulsoryForm);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private void type(int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Taps Verify, then types the code into the four OTP boxes. */
    private void verifyContact(boolean rightCode) {
        type(R.id.input_contact, CONTACT);
        form.findViewById(R.id.btnVerify).performClick();
        // The toast confirms the server took the number and made a code, which only then can be
        // read from the store.
        assertTrue(AppDriver.runUntil(() -> ("OTP sent to " + CONTACT).equals(ShadowToast.getTextOfLatestToast())));
        String otp = server.store().otp(CONTACT);
        // A wrong code is one more than the real one, with a wrap at the top: 4821 gives 4822, and
        // 9999 gives 1000 rather than the five-digit 10000.
        String code = rightCode ? otp : String.valueOf(Integer.parseInt(otp) == 9999 ? 1000 : Integer.parseInt(otp) + 1);
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        // Each box takes one digit in order; nothing is tapped afterwards, so filling the last box
        // is what sends the code for checking.
        for (int i = 0; i < 4; i++) {
            type(boxes[i], code.substring(i, i + 1));
        }
    }

    /** Taps the upload label and answers the image picker with a JPEG. */
    private void pickImage(int label, String uri) {
        form.findViewById(label).performClick();
        // The for-result intent is kept to answer that same request, while the next line checks
        // the launch and takes it off AppDriver's queue.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, AppDriver.nextStarted().getAction());
        Uri picture = Uri.parse(uri);
        // The registered stream is what the content resolver hands back when the form opens the
        // picked URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
                new ByteArrayInputStream(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /**
     * Fills every required field except the contact, with the address passed in so a test can
     * leave it empty.
     */
    private void fillTheRest(String address) {
        type(R.id.input_realname, "Rohan Mehta");
        type(R.id.input_fulladdress, address);
        type(R.id.input_institute, "Grant Medical College, Mumbai");
        type(R.id.input_guardian, "Suresh Mehta");
        type(R.id.input_guardian_contact, "9820098200");
        form.findViewById(R.id.radioMale).performClick();
        form.findViewById(R.id.rd_mbbs).performClick();
        form.findViewById(R.id.txtEnterBdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March in DatePicker's zero-based months, so the stored date carries month 03.
        picker.updateDate(2001, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickImage(R.id.txtUploadPhoto, "content://media/external/images/media/11");
        pickImage(R.id.txtXMarksheet, "content://media/external/images/media/12");
    }

    @Test
    public void filledFormIsStoredAndTheStatusScreenShowsPending() throws Exception {
        verifyContact(true);
        Button verify = form.findViewById(R.id.btnVerify);
        // The label changes only after the server confirms the code, so it is polled before the
        // rest of the form is filled.
        assertTrue(AppDriver.runUntil(() -> verify.getText().toString().equals("Verified")));
        fillTheRest("House 4, Lane 7, Shivaji Nagar, Pune, Maharashtra 411005");
        form.findViewById(R.id.btnSubmit).performClick();

        Activity status = AppDriver.follow(AppDriver.nextStarted());
        assertTrue(status instanceof StudentCompulsoryFormSuccess);
        String shown = AppDriver.visibleTexts(status);
        // The visible text is passed as the failure message, so a mismatch shows what the screen
        // held.
        assertTrue(shown, shown.contains("Verification status: Pending"));
        assertTrue(user.get("details_complete").getAsBoolean());
        assertEquals(CONTACT, user.get("contact").getAsString());
        assertEquals("2001-03-05", user.get("date_of_birth").getAsString());
        assertEquals("Male", user.get("gender").getAsString());
        // Built from the fix planted in setup, latitude then longitude joined by a comma.
        assertEquals("18.52,73.85", user.get("lat_long").getAsString());
        assertTrue(user.get("profile_picture").getAsString().contains("/media/uploads/profile/"));
        // The local flag that the form is done is saved as well as the server's record.
        assertTrue(new BMPrefs(status).getCompulsoryForm());

        // a screen that needs verified details opens the status screen with its own message
        Activity gate = AppDriver.follow(AppDriver.rightDrawerRow(status, "My Downloaded Videos"));
        assertTrue(gate instanceof StudentCompulsoryFormSuccess);
        assertTrue(AppDriver.visibleTexts(gate).contains("You can access the My Downloaded Videos once you're prime."));
    }

    @Test
    public void wrongOtpShowsTheMessageAndLeavesTheContactUnverified() {
        verifyContact(false);
        assertTrue(AppDriver.runUntil(() -> "Invalid OTP, please try again".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code leaves the button label as it was, so the user can try again.
        assertEquals("Verify", ((Button) form.findViewById(R.id.btnVerify)).getText().toString());
        assertFalse(user.get("contact_verified").getAsBoolean());
    }

    @Test
    public void emptyAddressIsRefusedOnTheForm() {
        verifyContact(true);
        Button verify = form.findViewById(R.id.btnVerify);
        assertTrue(AppDriver.runUntil(() -> verify.getText().toString().equals("Verified")));
        fillTheRest("");
        form.findViewById(R.id.btnSubmit).performClick();
        // The empty address is caught by the form before anything is sent: no screen opens and the
        // server record stays incomplete.
        assertEquals("Please enter your address", ((EditText) form.findViewById(R.id.input_fulladdress)).getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(user.get("details_complete").getAsBoolean());
    }
}
