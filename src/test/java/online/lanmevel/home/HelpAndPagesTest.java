/*
 * Drives the help, contact and legal screens end to end under Robolectric. A backend stub starts
 * before each test and stops after it, and each test begins from a home activity signed in as the
 * seeded student. Each step taps a row or button and takes the Intent that the tap started. It
 * asserts that Intent's target class and extras, then follows it into the next activity and waits
 * for known text there. The legal pages are dialog fragments, not activities. They are found by
 * tag on the home activity's fragment manager, so assertLegalPage needs home to stay their host
 * throughout the test.
 */
package online.lanmevel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import online.lanmevel.AppDriver;
import online.lanmevel.R;
import online.lanmevel.activities.ContactActivity;
import online.lanmevel.activities.HelpActivity;
import online.lanmevel.activities.HelpQuestionsActivity;
import online.lanmevel.activities.HelpSingleQuestionsActivity;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.fragments.WebViewDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Help (categories, questions, one answer), the contact page and the legal pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndPagesTest {

    /**
     * A fresh stub for every test; tearDown stops it even when an assertion has failed, so one
     * test's data cannot leak into the next.
     */
    private BackendStub server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
        home = AppDriver.startSignedIn("student@lanmevel.test", "student123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void helpLeadsFromCategoryToAnswer() throws Exception {
        // A null second label means the "Help?" row is tapped directly, with no sub-row beneath
        // it; the Intent is checked before it is followed.
        Intent next = AppDriver.drawerRow(home, "Help?", null);
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        final Activity help = AppDriver.follow(next);
        // The category list loads asynchronously, so a known category must be on screen before a
        // row can be tapped.
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(help).contains("Testing Platform")));

        AppDriver.clickText(help, "My Account");
        next = AppDriver.nextStarted();
        assertEquals(HelpQuestionsActivity.class.getName(), next.getComponent().getClassName());
        // The category travels as its slug in the "category" extra, not as the title that was
        // tapped.
        assertEquals("my-account", next.getStringExtra("category"));
        final Activity questions = AppDriver.follow(next);
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(questions).contains("I forgot my password")));

        AppDriver.clickText(questions, "How do I verify my account?");
        next = AppDriver.nextStarted();
        assertEquals(HelpSingleQuestionsActivity.class.getName(), next.getComponent().getClassName());
        Activity answer = AppDriver.follow(next);
        // The toast marks the answer screen as loaded; its text is asserted further down, after
        // the answer text and the video area.
        AppDriver.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(AppDriver.visibleTexts(answer).contains("Open Fill Verification Form in the menu"));
        // The answer has a tutorial video: its area is shown; the player stand-in reports no service.
        assertEquals(View.VISIBLE, answer.findViewById(R.id.rl_video).getVisibility());
        assertEquals("SERVICE_MISSING", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactAndLegalPagesLoadTheirAddresses() throws Exception {
        home.findViewById(R.id.btnContact).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
        Activity contact = AppDriver.follow(next);
        WebView page = contact.findViewById(R.id.webView);
        // The contact address is fixed, unlike the legal pages below, whose addresses are built
        // from the stub's base URL.
        assertEquals("https://studyportal.example/contact-us", shadowOf(page).getLastLoadedUrl());
        // A link on the same site stays in the page; a link to another site opens in the browser.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://studyportal.example/faq"));
        // Returning true means the client handled the link by starting an activity, which is why
        // the next started Intent is the browser view.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.example/story"));
        Intent browse = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://news.example/story", browse.getDataString());

        assertLegalPage("Privacy Policy", "Privacy Policy", server.baseUrl() + "pages/privacy.html");
        // The heading can differ from the drawer label, as in "&" against "and", so both are
        // passed separately.
        assertLegalPage("Terms and Conditions", "Terms & Conditions", server.baseUrl() + "pages/terms.html");
    }

    /**
     * Opens one legal page from the "Extras" drawer group, checks its heading and loaded address,
     * then closes it. Because it waits until the tagged fragment is gone, it can be called again
     * at once for the next page.
     */
    private void assertLegalPage(String row, String head, String url) {
        AppDriver.tapDrawerRow(home, "Extras", row);
        // Fragment transactions commit asynchronously, so both the fragment and its view must
        // exist before the view is searched.
        assertTrue(AppDriver.runUntil(() -> legalPage() != null && legalPage().getView() != null));
        WebViewDialogFragment page = legalPage();
        assertEquals(head, ((TextView) page.getView().findViewById(R.id.txtHead)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        page.getView().findViewById(R.id.btnClose).performClick();
        // Without this wait, the next call could find the closing dialog still registered under
        // the same tag.
        assertTrue(AppDriver.runUntil(() -> legalPage() == null));
    }

    private WebViewDialogFragment legalPage() {
        // Returns null while no legal page is attached; the cast assumes the home screen is a
        // FragmentActivity.
        return (WebViewDialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment");
    }
}
