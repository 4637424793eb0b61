/*
 * Checks the contributor side of the app under Robolectric: the home list of contributed videos,
 * the wallet and its encash flow, and the bank details form. Each test starts a fresh backend and
 * signs in the contributor. The first screen is kept in home and used to open the right-hand
 * drawer rows. Screen texts are compared with seeded data, and after an action the backend store
 * is read to confirm what the server recorded, such as points, payout rows and the saved IFSC
 * code.
 */
package online.lanmevel.contribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import java.util.List;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.ContributionVideoDetailActivity;
import online.lanmevel.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contributor's videos, wallet and bank details. */
@RunWith(RobolectricTestRunner.class)
public class ContributorTest {

    /**
     * The contributor account used for sign-in and for store lookups of points.
     */
    private static final String CONTRIBUTOR = "contributor@lanmevel.test";

    private BackendStub server;
    /**
     * First screen after sign-in; the wallet and bank tests open their screens from its right
     * drawer.
     */
    private Activity home;

    @Before
    public void signInContributor() throws Exception {
        server = AppDriver.startBackend();
        home = AppDriver.startSignedIn(CONTRIBUTOR, "contrib123");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void contributorHomeShowsApprovedAndPendingVideos() throws Exception {
        // The contributor lands on the contributed-videos tabs rather than a student home.
        assertEquals(MyContributedVideosTabActivity.class, home.getClass());
        // Waits until the approved list has loaded before reading the texts.
        AppDriver.waitFor(home, "Brachial Plexus in 10 Minutes");
        String texts = AppDriver.visibleTexts(home);
        assertTrue(texts, texts.contains("Approved"));
        assertTrue(texts, texts.contains("Pending Videos"));
        assertTrue(texts, texts.contains("Starling's Law Explained"));
        assertTrue(texts, texts.contains("Atropine Uses - Quick Revision"));

        // A pending video opens its detail screen, which shows that video's description.
        AppDriver.clickText(home, "Starling's Law Explained");
        Intent detail = AppDriver.nextStarted();
        assertEquals(ContributionVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(AppDriver.visibleTexts(AppDriver.follow(detail)).contains("Length-tension relation of cardiac muscle."));
    }

    @Test
    public void walletEncashesWhenAllowedAndThenWaitsForThePayout() throws Exception {
        Activity wallet = AppDriver.follow(AppDriver.rightDrawerRow(home, "My Wallet"));
        assertEquals(ContributorWalletActivity.class, wallet.getClass());
        TextView encash = wallet.findViewById(R.id.tv_encash);
        // The text implies 2000 - 750 = 1250 points; encashing 500 leaves 750, which is 250 short
        // of the 1000 level awaited below.
        AppDriver.runUntil(() -> AppDriver.visibleTexts(wallet).contains("750 more points to reach 2000 points."));
        assertTrue(encash.isEnabled());

        encash.performClick();
        // Encash opens a chooser dialog; its own tv_encash confirms the request.
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_encash).performClick();
        AppDriver.runUntil(() -> AppDriver.visibleTexts(wallet).contains("250 more points to reach 1000 points."));
        assertEquals(750, server.store().userByEmail(CONTRIBUTOR).get("points").getAsInt());
        // The request is stored as one wallet transaction, read under the capitalised key Status.
        List<JsonObject> payouts = server.store().where("wallet_transactions", t -> t.get("Status").getAsString().equals("Pending"));
        assertEquals(1, payouts.size());
        assertEquals(500, payouts.get(0).get("points").getAsInt());
        // A payout in progress: the next encash is not offered.
        assertFalse(encash.isEnabled());

        ((View) wallet.findViewById(R.id.tv_total_earned_statement)).performClick();
        Activity list = AppDriver.follow(AppDriver.nextStarted());
        assertEquals(WalletTransactionListActivity.class, list.getClass());
        // The statement lists the new pending payout alongside an earlier paid one.
        AppDriver.runUntil(() -> AppDriver.visibleTexts(list).contains("Pending"));
        String texts = AppDriver.visibleTexts(list);
        assertTrue(texts, texts.contains("Paid"));
        // One point is worth one rupee, as the wallet's own text says.
        assertTrue(texts, texts.contains("\u20B9 500\n"));
    }

    @Test
    public void walletWithoutBankDetailsOffersNoEncash() throws Exception {
        // Removes the seeded bank record; the points text below is unchanged, so the disabled
        // button comes from the missing details alone.
        server.store().list("bank_details").remove(0);
        Activity wallet = AppDriver.follow(AppDriver.rightDrawerRow(home, "My Wallet"));
        AppDriver.runUntil(() -> AppDriver.visibleTexts(wallet).contains("750 more points to reach 2000 points."));
        assertFalse(wallet.findViewById(R.id.tv_encash).isEnabled());
    }

    @Test
    public void bankDetailsRefuseABadIfscAndSaveAGoodOne() throws Exception {
        Activity bank = AppDriver.follow(AppDriver.rightDrawerRow(home, "Bank Details"));
        assertEquals(BankDetailsActivity.class, bank.getClass());
        EditText ifsc = bank.findViewById(R.id.et_ifsc_code);
        // The form is filled from the server asynchronously, so the test waits for the saved code.
        AppDriver.runUntil(() -> "SBIN0001234".equals(ifsc.getText().toString()));
        assertEquals("Kavita Rao", ((EditText) bank.findViewById(R.id.et_account_holder_name)).getText().toString());

        // Differs from the saved code only in its fifth character, which the IFSC format fixes at
        // zero; the app refuses it locally.
        ifsc.setText("SBIN1001234");
        Dialog before = ShadowDialog.getLatestDialog();
        bank.findViewById(R.id.btnSubmit).performClick();
        TextView error = bank.findViewById(R.id.txtErrorIFSCCode);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please enter valid ifsc code.", error.getText().toString());
        // The same latest dialog means the refused code opened no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());

        // The server refuses an account number with a letter: the screen says so and nothing is saved.
        ifsc.setText("HDFC0004321");
        EditText account = bank.findViewById(R.id.et_account_no);
        // Kept to restore the valid account number for the final save.
        String number = account.getText().toString();
        account.setText("12345678A");
        bank.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppDriver.runUntil(() -> "Unable to save bank details. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        // A server refusal shows only a toast; no success AlertDialog appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("SBIN0001234", server.store().list("bank_details").get(0).getAsJsonObject().get("ifsc_code").getAsString());

        // Only the account number is restored; the new IFSC stays in its field, so this save sends
        // it.
        account.setText(number);
        bank.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Bank details saved successfully.\nWe are validating your bank details. Kindly wait upto 48 hours to make your first transaction.") != null));
        assertEquals("HDFC0004321", server.store().list("bank_details").get(0).getAsJsonObject().get("ifsc_code").getAsString());
    }
}
