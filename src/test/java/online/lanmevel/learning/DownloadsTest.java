/*
 * Drives the Downloads screen through AppDriver against the BackendStub that LearningTestBase
 * starts, checking who may open a file and where the file lands. Each test first edits the
 * student's user row or a downloads row in server.store(), and only then calls home(), so the
 * changes are in place before the app signs in and loads its lists. A download counts as done once
 * AppDriver.runUntil sees the file under external storage; the toast text is checked after that.
 * The first test then opens the same file from the right drawer's list and checks the view intent
 * it starts.
 */
package online.lanmevel.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;

import java.io.File;

import online.lanmevel.AppDriver;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.MyDownload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Courses › Downloads (topics/getdownloads, topics/downloadfile) and the right drawer's "My Downloaded Files". */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends LearningTestBase {

    @Before
    public void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A downloaded file is saved where "My Downloaded Files" looks, is listed there and opens as a PDF. */
    @Test
    public void downloadedFileIsListedInMyDownloadedFiles() throws Exception {
        // The stored user is changed before home() signs in, so the app sees a subscribed student
        // from the first request.
        server.store().userByEmail(STUDENT).addProperty("subscription_status", true);
        HomeActivity home = home();
        Activity downloads = AppDriver.follow(AppDriver.drawerRow(home, "Courses", "Downloads"));
        AppDriver.clickText(downloads, "Brachial Plexus Notes");
        // The expected path is the external storage root plus the app's downloads folder and the
        // file's lower-case, hyphenated name; runUntil polls because the save finishes after the
        // tap returns.
        File saved = new File(Environment.getExternalStorageDirectory(), "AcmeApp/downloads/brachial-plexus-notes.pdf");
        assertTrue(AppDriver.runUntil(saved::exists));
        assertEquals("brachial-plexus-notes.pdf downloaded", ShadowToast.getTextOfLatestToast());

        // rightDrawerRow gives back the intent the drawer row would start, so its target class is
        // checked before follow() launches it.
        Intent myFiles = AppDriver.rightDrawerRow(home, "My Downloaded Files");
        assertEquals(MyDownload.class.getName(), myFiles.getComponent().getClassName());
        Activity list = AppDriver.follow(myFiles);
        AppDriver.clickText(list, "brachial-plexus-notes.pdf");
        // Tapping the listed file starts an outside PDF viewer; its data URI must end in the same
        // relative path the download wrote, which ties the list to the saved file.
        Intent view = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().endsWith("AcmeApp/downloads/brachial-plexus-notes.pdf"));
    }

    /** An unpaid user's tap on any file opens the subscription screen. */
    @Test
    public void unpaidUserIsSentToBuySubscription() throws Exception {
        // No subscription flag is set here, so the student is unpaid and the tap leads to the buy
        // screen instead of a download.
        Activity downloads = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Downloads"));
        AppDriver.clickText(downloads, "Brachial Plexus Notes");
        assertEquals(BuySubscriptionActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** A subscriber's prime-only file stays locked. */
    @Test
    public void subscriberCannotOpenPrimeOnlyFile() throws Exception {
        server.store().userByEmail(STUDENT).addProperty("subscription_status", true);
        // The downloads row with id 3 is switched from subscription-only to prime-only; a
        // subscribed student without prime is refused with a toast, not sent to buy.
        JsonObject table = server.store().byId("downloads", 3);
        table.addProperty("subscription_exclusive", 0);
        table.addProperty("prime_exclusive", 1);
        Activity downloads = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Downloads"));
        AppDriver.clickText(downloads, "Autonomic Drugs Table");
        assertEquals("You must be a Next Medico Prime member to view this Download", ShadowToast.getTextOfLatestToast());
    }

    /** A verified user on a free trial may open every file in the app; the stand-in still keeps prime files to prime members. */
    @Test
    public void freeTrialOpensSubscriptionFilesButNotPrimeOnes() throws Exception {
        // Only free_trial is set, not subscription_status; the trial is enough for the
        // subscription file, which is saved, while the prime-only file still ends in a refusal
        // toast.
        server.store().userByEmail(STUDENT).addProperty("free_trial", true);
        Activity downloads = AppDriver.follow(AppDriver.drawerRow(home(), "Courses", "Downloads"));
        AppDriver.clickText(downloads, "Autonomic Drugs Table");
        File saved = new File(Environment.getExternalStorageDirectory(), "AcmeApp/downloads/autonomic-drugs-table.pdf");
        assertTrue(AppDriver.runUntil(saved::exists));
        AppDriver.tap(AppDriver.find(downloads, "ECG Mnemonics"));
        // Polled rather than read once, because a toast from the first file's download can still
        // be the latest toast right after the tap.
        assertTrue(AppDriver.runUntil(() -> "This content is for Prime members only.".equals(ShadowToast.getTextOfLatestToast())));
    }
}
