/*
 * Shows a web page or, with no "pageURL" extra, the embedded privacy markup, in a WebView that
 * runs JavaScript, keeps DOM storage and exposes a WebViewAppInterface bridge to page script under
 * the name "android". onCreate reads the extra, sets up the view, the progress bar and both
 * clients, and only then calls loadWebView, so the first page already has the bridge and the
 * navigation filter. The progress bar is shown as each page starts and hidden when it finishes. A
 * failed main-frame load closes the activity. Back presses step through the WebView's history
 * before leaving the screen.
 */
package online.lanmevel.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import online.lanmevel.R;
import online.lanmevel.contribution.WebViewAppInterface;

/**
 * Shows the page named by the "pageURL" extra inside a WebView, which follows links on that page's
 * host and opens links to other hosts in the browser. Without that extra it shows the privacy
 * policy markup embedded below, and any navigation the page attempts brings it back.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Assigned only in onCreate. loadWebView, onBackPressed and the navigation filter all read it,
     * so if setup throws before the lookup, their calls fail on null and the error goes to their
     * catch blocks.
     */
    private WebView webView;
    private ProgressBar loading_progress;
    /**
     * Stays null when there are no extras or no "pageURL" key. Both loadWebView and
     * shouldOverrideUrlLoading branch on null to pick the privacy-markup mode.
     */
    private String pageURL;
    private static final String TAG = "WebViewActivitys";

    /**
     * Loaded with loadData, so it has no base URL. The page's links, such as the plain-text
     * address in it, cannot resolve relative paths against a server.
     */
    String privacyPolicyHtml="<h3 align =\"center\">PRIVACY POLICY</h3>\n" +
            "<p>This document is a disclosure from Example Learning Services (\"we\", \"our\", or \"us\") to help you understand what information we collect and how we use it. Your privacy is very important to us and we treat your privacy very seriously. By accessing or using our application, you agree to the terms of this privacy policy. Over, we are pleased to offer you access to this mobile application ExampleApp. Your use of the Application is subject to the terms set forth in this Privacy Policy and any other terms we may provide you.\n" +
            "</p>\n" +
            "\n" +
            "<p><b><strong>Collecting Information</strong></b>\n" +
            "<br>\n" +
            "We might collect information includes the type of mobile device you use, your mobile operating system, your network service provider. For example, the recording durations, how do you stop recording... We do not collect, send or share any of the images, videos, screen or content created by you unless you explicitly want to share or broadcast your images, videos, screen or content.\n" +
            "<br></p>\n" +
            "\n" +
            "<p>\n" +
            "<b><strong>Third-party components</strong></b>\n" +
            "<br>\n" +
            "We use Google services such as Google Analytics, Firebase, Crashlytics... for analytics, bug tracking purposes. You can find more information about Google's privacy policies at https://policies.google.com/privacy\n" +
            "<br>\n" +
            "</p>\n" +
            "<p>\n" +
            "<b><strong>Sharing of User Information</strong></b>\n" +
            "<br>\n" +
            "Except the information that is collected by third-party components is subject to their privacy policies. We does not sell, rent, share, or disclose user information to other third parties, except in some limited cases : we are required to do so by law, or that doing so is reasonably necessary to comply with legal process, respond to any claims, or to protect the rights, property, or personal safety of Sample Studio, our customers, or the public. Information about our customers may be disclosed as part of, or during negotiations of, any merger, sale of company assets or acquisition.\n" +
            "</p>\n" +
            "<p>\n" +
            "<b><strong>Use of Collected User Information</strong></b>\n" +
            "<br>\n" +
            "Except the information that is collected by third-party components is subject to their privacy policies. We only use the collected information solely for the purpose of tracking bugs, improving the Application functionality and enhancing user experience.\n" +
            "</p>\n" +
            "<p>\n" +
            "<b><strong>Opt-out Option</strong></b>\n" +
            "<br>\n" +
            "You can stop all collection of information by the Application easily by uninstalling the Application. You may use the standard uninstall processes as may be available as part of your mobile device or via the mobile application marketplace or network.\n" +
            "</p>\n" +
            "<p>\n" +
            "<b><strong>Children</strong></b>\n" +
            "<br>\n" +
            "While the Application may be used by children, it is not intended to be used by children, without involvement, supervision, and approval of a parent or legal guardian. Sample Studio does not knowingly collect information from children under the age of 13 without parental approval. In the event you become aware that an individual under the age of 13 has used the Application without parental permission, please advise us immediately.\n" +
            "</p>\n" +
            "<p>\n" +
            "<b><strong>Security</strong></b>\n" +
            "<br>\n" +
            "Except the information that is collected by third-party components is subject to their privacy policies. All information we collect is stored on our own restricted database servers. We limit access to this information to authorized employees who need to know that information in order to operate, develop or improve our Application. Please be aware that, although we endeavor provide reasonable security for information we process and maintain, no security system can prevent all potential security breaches.\n" +
            "</p>\n" +
            "<p>\n" +
            "<b><strong>Privacy Policy Changes</strong></b>\n" +
            "<br>\n" +
            "This Privacy Policy may be updated from time to time. We will notify you of any changes to our Privacy Policy by posting the new Privacy Policy on this page. You are advised to consult this Privacy Policy regularly for any changes.\n" +
            "</p>\n" +
            "<p>\n" +
            "<b><strong>Contact Us</strong></b>\n" +
            "<br>\n" +
            "If you have any questions regarding privacy while using the Application, or have questions about our practices, please contact us via email at contact@app.example\n" +
            "</p>";

    /**
     * Builds a name of the form "JPEG_<yyyyMMdd>_<HHmmss>_" and creates an empty file for it in
     * the shared Pictures directory. Any failure, such as missing storage or permission, is logged
     * and gives null, so callers must check for null.
     */
    private File createImageFile() {
        // Create an image file name
        try {
            // With no Locale argument the pattern uses the device's default locale and time zone.
            // The annotation only silences the lint warning about that.
            @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // createTempFile puts a generated number between prefix and suffix, so two calls
            // within the same second still get distinct names. It also creates the file on disk.
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Loads url when one is given, otherwise privacyPolicyHtml. The charset is declared in the
     * MIME type because the encoding argument is null.
     */
    private void loadWebView(String url) {
        try {
            // A non-null url goes through loadUrl, so it gets a real origin and history entry. A
            // null url falls back to the inline markup.
            if (url != null) webView.loadUrl(url);
            else webView.loadData(privacyPolicyHtml, "text/html; charset=UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // canGoBack is true only when the WebView history holds an earlier entry. Otherwise
            // the default back handling finishes the activity.
            if (webView.canGoBack()) {
                webView.goBack();
            } else super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must provide both R.id.webView and R.id.loading_progress. A missing view
            // makes later calls throw into the outer catch.
            setContentView(R.layout.activity_webview);

            Bundle extras = getIntent().getExtras();
            // getString returns null when the key is absent, which puts the screen into
            // privacy-markup mode.
            if (extras != null) pageURL = extras.getString("pageURL");

            webView = findViewById(R.id.webView);
            final WebSettings webSettings = webView.getSettings();
            // JavaScript must be on for page script to call the "android" bridge at all.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            loading_progress = findViewById(R.id.loading_progress);
            // Injected objects appear only on the next page load. Adding it here, before
            // loadWebView at the end of onCreate, makes it visible to the first page.
            webView.addJavascriptInterface(new WebViewAppInterface(this), "android");

            webView.setWebChromeClient(new WebChromeClient());
            // Shown at once so the spinner is visible before the first onPageStarted callback
            // arrives.
            loading_progress.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        // Runs for every finished navigation, including in-host link follows,
                        // pairing with the show in onPageStarted.
                        loading_progress.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    try {
                        // Shown again for each new page, so in-host navigations also display the
                        // spinner.
                        loading_progress.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // This overload fires for failed subresources as well as the main page. Only a
                // main page failure hides the spinner and closes the screen.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    try {
                        if (!request.isForMainFrame()) return;
                        loading_progress.setVisibility(View.GONE);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load the URL itself, and returning true
                    // cancels it. The WebResourceRequest overload's default implementation
                    // forwards to this String overload.
                    Log.d(TAG, "shouldOverrideUrlLoading: "+url);
                    if (pageURL != null) {
                        // Only pages on the given page's host stay here, where page script reaches
                        // the "android" bridge. A link to any other host opens in the browser.
                        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageURL).getHost())) return false;
                        try {
                            // When no app handles the URL's scheme, startActivity throws. The
                            // exception is caught and logged, and true is still returned, so the
                            // WebView stays on the current page.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    try {
                        // In privacy mode any attempted navigation is cancelled by returning true,
                        // and the same markup is reloaded in its place.
                        webView.loadData(privacyPolicyHtml, "text/html; charset=UTF-8", null);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // If reloading the markup throws, false lets the WebView carry on with the
                        // original navigation.
                        return false;
                    }
                    return true;
                }
            });
            // Replaces the plain WebChromeClient set earlier. A WebView keeps only the last client
            // set.
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {}


                @Override
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        FileChooserParams fileChooserParams) {

                    return true;

                }

                // These openFileChooser overloads are not part of WebChromeClient's public API,
                // which is why they carry no @Override.
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                }

                public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                }

            });
            // Runs last, after the settings, bridge and both clients are attached, so the first
            // load goes through all of them.
            loadWebView(pageURL);
        } catch (Exception e) {
            // A failure anywhere in setup is only logged, and the activity stays open with
            // whatever part was configured.
            e.printStackTrace();
        }
    }
}
