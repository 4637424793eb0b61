package online.lanmevel.activities;

/**
 * The contact-us page. Callers pass its address in the "pageURL" extra, which WebViewActivity
 * loads.
 */
public class ContactActivity extends WebViewActivity {
}
