/*
 * Builds the shared screen frame for activities that extend this class: a toolbar with search,
 * notification and profile icons, a left drawer with an expandable navigation menu, and a right
 * drawer with an account list. A subclass calls setUpNavigation once the drawer layout from
 * onCreate is in place. That call creates bmPrefs, reads feature flags and legal-page URLs from
 * the cached settings JSON, builds the right menu and then the student or contributor left menu,
 * and wires all click routing. onResume and the broadcast receiver later refresh the header,
 * avatar and unread badge from the same preferences.
 */
package online.lanmevel.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.adapters.MenuExpandableListAdapter;
import online.lanmevel.adapters.MyAccountAdapter;
import online.lanmevel.contribution.BankDetailsActivity;
import online.lanmevel.contribution.ContributorWalletActivity;
import online.lanmevel.contribution.CreateVideoSubjectActivity;
import online.lanmevel.contribution.MyContributedVideosTabActivity;
import online.lanmevel.contribution.RecordedVideosHistory;
import online.lanmevel.fragments.WebViewDialogFragment;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.MenuModel;
import online.lanmevel.network.NetworkClientVolley;
import online.lanmevel.nightmode.BaseDayNightModeActivity;

import org.json.JSONObject;

/**
 * Implements MyAccountAdapter.MyAccountClickListener so the right-drawer adapter can call back
 * into onDarkModeClicked. prepareRightSideMenuData hands this activity to the adapter both as its
 * context and as that listener.
 */
public class BaseActivity extends BaseDayNightModeActivity implements MyAccountAdapter.MyAccountClickListener
{
    private ExpandableListView expandableListView;
    private MenuExpandableListAdapter expandableListAdapter;
    /**
     * These two fields model the left menu. headerList sets the order in which headers are shown,
     * and childList maps each header to its child rows, or to null for a header with none. Each
     * prepare method rebuilds both from scratch, and both click listeners read them by position
     * when a row is tapped.
     */
    private List<MenuModel> headerList;
    private HashMap<MenuModel, List<MenuModel>> childList;
    /**
     * Preference store read by nearly every method here. It stays null until setUpNavigation
     * creates it, so onResume and the broadcast receiver only work after that call; before it,
     * their exceptions are printed and swallowed.
     */
    private BMPrefs bmPrefs;
    private RecyclerView recycleRightMenu;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    /**
     * Parallel lists for the right drawer: label i in listMenu is drawn with icon i in listIcons.
     * Every label added therefore needs exactly one icon added alongside it.
     */
    private ArrayList<String> listMenu;
    private ArrayList<Integer> listIcons;
    private MyAccountAdapter myAccountAdapter;
    private NavigationView navigationView;
    private NavigationView navigationViewRight;
    private Button btnLogout;
    private Button btnContact;
    /**
     * Feature switches filled from the settings JSON in setUpNavigation. Their default of false
     * keeps the Doubts and Discussions Forum headers out of the student menu.
     */
    private boolean doubts_platform_on = false;
    private boolean discussion_forum_on = false;
    private boolean help_platform_on = false;
    /**
     * Drawer header and toolbar views resolved in setUpNavigation. The account-switch handlers and
     * onResume rewrite their text and visibility.
     */
    TextView nameText;
    TextView rightMenuHeaderText;
    ImageView switchAccountIcon;
    ImageView switchAccountLeftIcon;
    /**
     * Unread badge. It is shown only to a student, and only while the stored notification count
     * ends with y. The receiver stores y, and a tap on the notification icon stores n.
     */
    ImageView notificationCountIcon;

    /**
     * Tells the server which account type the user now holds by posting a single account_type
     * field to auth/sendaccounttype. The switch handlers pass either student_account or
     * contributor_account. They call this only while the per-type counter in bmPrefs is still 0,
     * so the server hears about each type at most once per stored session.
     */
    private void callUpdateAccountTypeMethod(String account_type)
    {
        try
        {
            // The request body has exactly one entry. The call returns before the response
            // arrives, and the switch handler carries on without waiting for it.
            HashMap<String, String> params = new HashMap<>();
            params.put("account_type", account_type);

            NetworkClientVolley.post(BaseActivity.this, "auth/sendaccounttype", params, new NetworkClientVolley.ClientResponseHandler()
            {
                // The toast is shown for every response, whatever the error flag reports. The local
                // account type has already changed before this request is sent.
                @Override
                public void onResponse(boolean error, Object object)
                {
                    Toast.makeText(BaseActivity.this, "Account Switched", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Binds headerList and childList to the left ExpandableListView and installs the group and
     * child click routers. It must run after a prepare method has filled both collections, because
     * the adapter and both listeners read those fields directly. The activity argument is the
     * screen being shown; it is used to skip a navigation that would reopen that same screen.
     */
    private void populateExpandableList(final Activity activity)
    {
        try
        {
            // Student URLs start as null and contributor URLs as empty strings. Any setting that
            // is absent, null or fails to parse keeps its starting value, and the Privacy Policy
            // or Terms dialog receives that value.
            String studentTermsUrl = null;
            String contributorTermsUrl = "";
            String studentPrivacyUrl = null;
            String contributorPrivacyUrl = "";

            expandableListAdapter = new MenuExpandableListAdapter(this, headerList, childList);
            expandableListView.setAdapter(expandableListAdapter);

            try
            {
                // The cached settings hold a data object whose keys contain dots, such as
                // setting.privacy_policy_content. Each key is looked up as one flat name, not as a
                // nested path.
                String jsonString = bmPrefs.getSettings();
                if(jsonString != null)
                {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    if(!jsonObj.isNull("data"))
                    {
                        // When data is present but is not an object, for example an array, this
                        // check fails and all four URLs keep their starting values.
                        if(jsonObj.get("data") instanceof JSONObject)
                        {
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            if(!dataObj.isNull("setting.terms_and_conditions_content"))
                                studentTermsUrl = dataObj.getString("setting.terms_and_conditions_content");

                            if(!dataObj.isNull("setting.privacy_policy_content"))
                                studentPrivacyUrl = dataObj.getString("setting.privacy_policy_content");

                            if(!dataObj.isNull("setting.contributor_privacy_policy"))
                                contributorPrivacyUrl = dataObj.getString("setting.contributor_privacy_policy");

                            if(!dataObj.isNull("setting.contributor_terms_and_conditions"))
                                contributorTermsUrl = dataObj.getString("setting.contributor_terms_and_conditions");
                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
            {

                // Only a header that is a group and has no children navigates. A header that owns
                // a child list falls through, so the list can expand or collapse it. Returning
                // false at the end always leaves that default expand handling to the
                // ExpandableListView, including after a route has been scheduled.
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                    try
                    {
                        if(headerList.get(groupPosition).isGroup)
                        {
                            if(!headerList.get(groupPosition).hasChildren)
                            {
                                // Closes the left drawer if it is open, otherwise the right one.
                                // Only one drawer is closed per click, and the route is scheduled
                                // either way.
                                if (drawer.isDrawerOpen(GravityCompat.START))
                                    drawer.closeDrawer(GravityCompat.START);
                                else if (drawer.isDrawerOpen(GravityCompat.END))
                                    drawer.closeDrawer(GravityCompat.END);

                                try
                                {
                                    // The route runs 250 ms later on the looper of the main
                                    // thread, where the click arrives, after the drawer has begun
                                    // closing. headerList is read again inside the Runnable, so a
                                    // menu rebuilt during the delay would change which entry
                                    // groupPosition points to.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                // Headers are told apart by icon resource id, not by
                                                // label. An icon shared by both menus is routed by
                                                // this one switch. For example, contributor_gray
                                                // opens StudentContributionActivity for a student
                                                // and MyContributedVideosTabActivity for a
                                                // contributor. Changing a header's icon in a prepare
                                                // method therefore changes where that header leads.
                                                switch (headerList.get(groupPosition).drawable)
                                                {
                                                    case R.drawable.ic_home_solid:
                                                    {
                                                        // Each same-screen check searches the current
                                                        // activity's intent string, which includes the
                                                        // target component's class name, for the
                                                        // destination's simple name. On a match nothing is
                                                        // started, so tapping Home while on Home does
                                                        // nothing.
                                                        if(!activity.getIntent().toString().contains("HomeActivity"))
                                                        {
                                                            // NEW_TASK together with CLEAR_TASK clears the
                                                            // existing task before HomeActivity starts, so Back
                                                            // from Home does not return to earlier screens.
                                                            Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                                                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            startActivity(homeIntent);
                                                        }
                                                    }
                                                    break;
                                                    case R.drawable.ic_check:
                                                    {
                                                        // A user whose details are verified is sent to
                                                        // StudentCompulsoryForm. An unverified user goes to
                                                        // StudentCompulsoryFormSuccess with validation_hide
                                                        // set to y.
                                                        if(!activity.getIntent().toString().contains("StudentCompulsoryForm"))
                                                        {
                                                            Intent verificationIntent;
                                                            if(bmPrefs.getDetailsVerifiedFlag())
                                                                verificationIntent = new Intent(getApplicationContext(), StudentCompulsoryForm.class);
                                                            else
                                                            {
                                                                verificationIntent = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                                                                verificationIntent.putExtra("validation_hide","y");
                                                            }
                                                            startActivity(verificationIntent);
                                                        }
                                                    }
                                                    break;

                                                    case R.drawable.ic_calendar_alt_solid:
                                                    {
                                                        if(!activity.getIntent().toString().contains("CalendarActivity"))
                                                        {
                                                            Intent calendarIntent = new Intent(getApplicationContext(), CalendarActivity.class);
                                                            startActivity(calendarIntent);
                                                        }
                                                    }
                                                    break;

                                                    // This case and Practice Papers compare the
                                                    // activity's class directly, instead of searching
                                                    // the intent string like the others.
                                                    case R.drawable.ic_community:
                                                    {
                                                        if(activity.getClass() != CommandsOftheDayActivity.class)
                                                        {
                                                            Intent communityIntent = new Intent(getApplicationContext(), CommandsOftheDayActivity.class);
                                                            startActivity(communityIntent);
                                                        }
                                                    }
                                                    break;

                                                    // Reached from the contributor menu's Recorded Video
                                                    // History header. The student Tests header uses the
                                                    // same icon but has children, so onGroupClick never
                                                    // sends it here.
                                                    case R.drawable.ic_clipboard_list_solid:
                                                    {
                                                        if(!activity.getIntent().toString().contains("RecordedVideosHistory"))
                                                        {
                                                            Intent recordedVideosIntent = new Intent(getApplicationContext(), RecordedVideosHistory.class);
                                                            startActivity(recordedVideosIntent);
                                                        }
                                                    }
                                                    break;

                                                    case R.drawable.ic_rupee_sign_solid:
                                                    {
                                                        // Leads to Subscription for a student and to the
                                                        // wallet for any other type. In both branches an
                                                        // unverified user is first sent to
                                                        // StudentCompulsoryFormSuccess. For a student, the
                                                        // same-screen check tests
                                                        // StudentCompulsoryFormSuccess rather than
                                                        // BuySubscriptionActivity.
                                                        if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                                                        {
                                                            if(!activity.getIntent().toString().contains("StudentCompulsoryFormSuccess"))
                                                            {
                                                                if(!bmPrefs.getDetailsVerifiedFlag())
                                                                {
                                                                    Intent verificationIntent = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                                                                    startActivity(verificationIntent);
                                                                }
                                                                else
                                                                {
                                                                    Intent buySubscriptionIntent1 = new Intent(getApplicationContext(), BuySubscriptionActivity.class);
                                                                    startActivity(buySubscriptionIntent1);
                                                                }
                                                            }
                                                        }
                                                        else
                                                        {
                                                            if(!activity.getIntent().toString().contains("ContributorWalletActivity"))
                                                            {
                                                                if (!bmPrefs.getDetailsVerifiedFlag())
                                                                {
                                                                    Intent verificationIntent = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                                                                    startActivity(verificationIntent);
                                                                }
                                                                else
                                                                {
                                                                    Intent contributorWalletIntent = new Intent(getApplicationContext(), ContributorWalletActivity.class);
                                                                    startActivity(contributorWalletIntent);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break;

                                                    case R.drawable.ic_university_solid_grey:
                                                    {
                                                        if(!activity.getIntent().toString().contains("BankDetailsActivity"))
                                                        {
                                                            Intent bankDetailsIntent = new Intent(getApplicationContext(), BankDetailsActivity.class);
                                                            startActivity(bankDetailsIntent);
                                                        }
                                                    }
                                                    break;

                                                    case R.drawable.contributor_gray:
                                                    {
                                                        if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                                                        {
                                                            if(!activity.getIntent().toString().contains("StudentContributionActivity"))
                                                            {
                                                                Intent contributionIntent = new Intent(getApplicationContext(), StudentContributionActivity.class);
                                                                startActivity(contributionIntent);
                                                            }
                                                        }
                                                        else
                                                        {
                                                            if(!activity.getIntent().toString().contains("MyContributedVideosTabActivity"))
                                                            {
                                                                Intent contributedVideos = new Intent(getApplicationContext(), MyContributedVideosTabActivity.class);
                                                                // Like Home, this start clears the task, so the
                                                                // contributed-videos tabs become the only screen in
                                                                // it.
                                                                contributedVideos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                contributedVideos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                contributedVideos.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                startActivity(contributedVideos);
                                                            }
                                                        }
                                                    }
                                                    break;

                                                    case R.drawable.ic_coins_solid:
                                                    {
                                                        if(!activity.getIntent().toString().contains("BMCoinsTransactionListActivity"))
                                                        {
                                                            Intent bmCoinsIntent = new Intent(getApplicationContext(), BMCoinsTransactionListActivity.class);
                                                            startActivity(bmCoinsIntent);
                                                        }
                                                    }
                                                    break;

                                                    case R.drawable.ic_question_circle_solid:
                                                    {
                                                        if(!activity.getIntent().toString().contains("DoubtsActivity"))
                                                        {
                                                            // Access needs either an active subscription, or
                                                            // verified details together with a free trial.
                                                            // Worked case: subscription off, verified true,
                                                            // trial false gives !false && (false || true), which
                                                            // is true; because the user is verified, they go to
                                                            // BuySubscriptionActivity. With trial true the
                                                            // condition becomes false, and DoubtsActivity opens.
                                                            if(!bmPrefs.getBmSubscriptionOn() && (!bmPrefs.getDetailsVerifiedFlag() || !bmPrefs.getFreeTrial()))
                                                            {
                                                                if (!bmPrefs.getDetailsVerifiedFlag())
                                                                {
                                                                    Intent verificationIntent = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                                                                    startActivity(verificationIntent);
                                                                }
                                                                else
                                                                {
                                                                    Intent buySubscriptionIntent = new Intent(getApplicationContext(), BuySubscriptionActivity.class);
                                                                    startActivity(buySubscriptionIntent);
                                                                }
                                                            }
                                                            else
                                                            {
                                                                Intent doubtsIntent = new Intent(getApplicationContext(), DoubtsActivity.class);
                                                                startActivity(doubtsIntent);
                                                            }
                                                        }
                                                    }
                                                    break;

                                                    case R.drawable.ic_info_circle_solid:
                                                    {
                                                        if(!activity.getIntent().toString().contains("HelpActivity"))
                                                        {
                                                            Intent helpIntent = new Intent(getApplicationContext(), HelpActivity.class);
                                                            startActivity(helpIntent);
                                                        }
                                                    }
                                                    break;

                                                    case R.drawable.ic_play:
                                                    {
                                                        // Creating a video depends on the
                                                        // contributor-details flag, not on the verification
                                                        // flag used elsewhere. When details are incomplete,
                                                        // the user goes to StudentCompulsoryFormSuccess.
                                                        if(!activity.getIntent().toString().contains("CreateVideoSubjectActivity"))
                                                        {
                                                            if(bmPrefs.getContributorDetailsComplete())
                                                            {
                                                                Intent createVideoIntent = new Intent(getApplicationContext(), CreateVideoSubjectActivity.class);
                                                                startActivity(createVideoIntent);
                                                            }
                                                            else
                                                            {
                                                                Intent intent2 = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                                                                startActivity(intent2);
                                                            }
                                                        }
                                                    }
                                                    break;

                                                    // Both web headers share one case. Each passes the
                                                    // header's own url to WebViewActivity as pageURL,
                                                    // and no same-screen check is made.
                                                    case R.drawable.ic_chart_line_solid:
                                                    case R.drawable.ic_map_marked_alt_solid:
                                                    {
                                                        Intent browseIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                                                        browseIntent.putExtra("pageURL", headerList.get(groupPosition).url);
                                                        startActivity(browseIntent);
                                                    }
                                                    break;
                                                }
                                            }
                                            catch(Exception e)
                                            {
                                                // An exception inside a deferred route is printed
                                                // and swallowed. Because the drawer has already
                                                // closed, the tap then has no visible result.
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 250);

                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // Copies the URLs into new locals because the anonymous listener below can only
            // capture effectively final variables, and the URL locals above are reassigned after
            // they are declared. The copies keep whatever the settings parse produced when the
            // listener was set up.
            String finalStudentTermsUrl1 = studentTermsUrl, finalStudentPrivacyUrl1 = studentPrivacyUrl, finalContributorTermsUrl1 = contributorTermsUrl, finalContributorPrivacyUrl1 = contributorPrivacyUrl;
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
            {

                // Routes a tapped child row: it finds the header at groupPosition, that header's
                // list in childList, and the entry at childPosition. The null check skips headers
                // stored without children. Like the group router, it closes one drawer, delays the
                // route by 250 ms and returns false.
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id)
                {
                    try
                    {
                        if (childList.get(headerList.get(groupPosition)) != null)
                        {
                            try
                            {
                                if (drawer.isDrawerOpen(GravityCompat.START))
                                    drawer.closeDrawer(GravityCompat.START);
                                else if (drawer.isDrawerOpen(GravityCompat.END))
                                    drawer.closeDrawer(GravityCompat.END);

                                // The model is taken before the delay, so the Runnable acts on the
                                // row that was tapped even if the lists are rebuilt in the
                                // meantime.
                                MenuModel model = childList.get(headerList.get(groupPosition)).get(childPosition);

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            // Children are matched by their exact display label,
                                            // case included. Renaming a label in a prepare method
                                            // without changing the matching case here leaves that
                                            // row closing the drawer and doing nothing else.
                                            switch (model.menuName)
                                            {
                                                case "Topics (Playlist)":
                                                {
                                                    if(!activity.getIntent().toString().contains("TopicActivityV2"))
                                                    {
                                                        Intent topicsIntent = new Intent(getApplicationContext(), TopicActivityV2.class);
                                                        startActivity(topicsIntent);
                                                    }
                                                }
                                                break;

                                                case "Success Stories":
                                                {
                                                    if(!activity.getIntent().toString().contains("SuccessStoriesActivity"))
                                                    {
                                                        Intent successIntent = new Intent(getApplicationContext(), SuccessStoriesActivity.class);
                                                        startActivity(successIntent);
                                                    }
                                                }
                                                break;

                                                case "Recent Videos":
                                                {
                                                    if(!activity.getIntent().toString().contains("RecentVideosActivity"))
                                                    {
                                                        Intent recentIntent = new Intent(getApplicationContext(), RecentVideosActivity.class);
                                                        // Several child screens receive the row's url as
                                                        // pageURL. The rows built in prepareMenuData for
                                                        // Recent Videos, Practice Papers, Downloads, My
                                                        // Tests and the discussions all carry an empty
                                                        // string there.
                                                        recentIntent.putExtra("pageURL", model.url);
                                                        startActivity(recentIntent);
                                                    }
                                                }
                                                break;

                                                case "Practice Papers":
                                                {
                                                    if(activity.getClass() != DPS.class)
                                                    {
                                                        Intent practiceIntent = new Intent(getApplicationContext(), DPS.class);
                                                        practiceIntent.putExtra("pageURL", model.url);
                                                        startActivity(practiceIntent);
                                                    }
                                                }
                                                break;

                                                case "Downloads":
                                                {
                                                    if(!activity.getIntent().toString().contains("DownloadActivityV2"))
                                                    {
                                                        Intent downloads = new Intent(getApplicationContext(), DownloadActivityV2.class);
                                                        downloads.putExtra("pageURL", model.url);
                                                        startActivity(downloads);
                                                    }
                                                }
                                                break;

                                                case "My Tests":
                                                {
                                                    if(!activity.getIntent().toString().contains("MyTestV2"))
                                                    {
                                                        // My Tests is gated only on verification. An
                                                        // unverified user is sent to
                                                        // StudentCompulsoryFormSuccess whatever their
                                                        // subscription state.
                                                        if(bmPrefs.getDetailsVerifiedFlag())
                                                        {
                                                            Intent myTestsIntent = new Intent(getApplicationContext(), MyTestV2.class);
                                                            myTestsIntent.putExtra("pageURL", model.url);
                                                            startActivity(myTestsIntent);
                                                        }
                                                        else
                                                        {
                                                            Intent buySubscriptionIntent1 = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                                                            startActivity(buySubscriptionIntent1);
                                                        }
                                                    }
                                                }
                                                break;

                                                case "Test Papers":
                                                {
                                                    if(!activity.getIntent().toString().contains("TestPapersActivity"))
                                                    {
                                                        // Opens when a subscription is on, prime is on, or
                                                        // the user is both verified and on a free trial.
                                                        // Otherwise an unverified user goes to verification
                                                        // and a verified one to BuySubscriptionActivity.
                                                        // Example: prime on and everything else off opens
                                                        // TestPapersActivity.
                                                        if (bmPrefs.getBmSubscriptionOn() || bmPrefs.getBmPrimeOn() || (bmPrefs.getDetailsVerifiedFlag() && bmPrefs.getFreeTrial()))
                                                        {
                                                            Intent testPapersIntent = new Intent(getApplicationContext(), TestPapersActivity.class);
                                                            startActivity(testPapersIntent);
                                                        }
                                                        else
                                                        {
                                                            if (!bmPrefs.getDetailsVerifiedFlag())
                                                            {
                                                                Intent verificationIntent = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                                                                startActivity(verificationIntent);
                                                            }
                                                            else
                                                            {
                                                                Intent buySubscriptionIntent1 = new Intent(getApplicationContext(), BuySubscriptionActivity.class);
                                                                startActivity(buySubscriptionIntent1);
                                                            }
                                                        }
                                                    }
                                                }
                                                break;

                                                case "Privacy Policy":
                                                {
                                                    // The URL comes from the settings captured at setup
                                                    // and is chosen by user type: a student gets the
                                                    // student policy, and any other type gets the
                                                    // contributor policy. The row's own url is not used.
                                                    Bundle bundle = new Bundle();
                                                    if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                                                        bundle.putString("urlData", finalStudentPrivacyUrl1);
                                                    else
                                                        bundle.putString("urlData", finalContributorPrivacyUrl1);

                                                    bundle.putString("head", "Privacy Policy");
                                                    // The arguments are set before show, so urlData and
                                                    // head are in place when the dialog is created. It
                                                    // is added under the WebViewDialogFragment tag.
                                                    WebViewDialogFragment webViewDialogFragment = WebViewDialogFragment.newInstamce();
                                                    webViewDialogFragment.setArguments(bundle);
                                                    webViewDialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
                                                }
                                                break;

                                                case "Terms and Conditions":
                                                {
                                                    Bundle bundle = new Bundle();
                                                    if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                                                        bundle.putString("urlData", finalStudentTermsUrl1);
                                                    else
                                                        bundle.putString("urlData", finalContributorTermsUrl1);

                                                    bundle.putString("head", "Terms & Conditions");
                                                    WebViewDialogFragment webViewDialogFragment = WebViewDialogFragment.newInstamce();
                                                    webViewDialogFragment.setArguments(bundle);
                                                    webViewDialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
                                                }
                                                break;

                                                case "Disclaimers":
                                                {
                                                    Bundle bundle = new Bundle();
                                                    // Always shows the contributor terms URL, whatever
                                                    // the user type.
                                                    bundle.putString("urlData", finalContributorTermsUrl1);

                                                    bundle.putString("head", "Disclaimers");
                                                    WebViewDialogFragment webViewDialogFragment = WebViewDialogFragment.newInstamce();
                                                    webViewDialogFragment.setArguments(bundle);
                                                    webViewDialogFragment.show(getSupportFragmentManager(), "WebViewDialogFragment");
                                                }
                                                break;

                                                case "Testimonials":
                                                {
                                                    if(!activity.getIntent().toString().contains("TestimonialsActivity"))
                                                    {
                                                        Intent testimonialIntent = new Intent(getApplicationContext(), TestimonialsActivity.class);
                                                        testimonialIntent.putExtra("pageURL", model.url);
                                                        startActivity(testimonialIntent);
                                                    }
                                                }
                                                break;

                                                case "Top Unanswered Discussions":
                                                {
                                                    if(!activity.getIntent().toString().contains("TopUnansweredDiscussionActivity"))
                                                    {
                                                        // Uses the same three-way gate as Test Papers:
                                                        // subscription, prime, or verified together with a
                                                        // free trial. Open Discussions and Marked
                                                        // Discussions repeat it below.
                                                        if (bmPrefs.getBmSubscriptionOn() || bmPrefs.getBmPrimeOn() || (bmPrefs.getDetailsVerifiedFlag() && bmPrefs.getFreeTrial()))
                                                        {
                                                            Intent topUnanswerdIntent = new Intent(getApplicationContext(), TopUnansweredDiscussionActivity.class);
                                                            topUnanswerdIntent.putExtra("pageURL", model.url);
                                                            startActivity(topUnanswerdIntent);
                                                        }
                                                        else
                                                        {
                                                            if (!bmPrefs.getDetailsVerifiedFlag())
                                                            {
                                                                Intent verificationIntent = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                                                                startActivity(verificationIntent);
                                                            }
                                                            else
                                                            {
                                                                Intent buySubscriptionIntent1 = new Intent(getApplicationContext(), BuySubscriptionActivity.class);
                                                                startActivity(buySubscriptionIntent1);
                                                            }
                                                        }
                                                    }
                                                }
                                                break;

                                                case "Open Discussions":
                                                {
                                                    if(!activity.getIntent().toString().contains("OpenDiscussionActivity"))
                                                    {
                                                        if (bmPrefs.getBmSubscriptionOn() || bmPrefs.getBmPrimeOn() || (bmPrefs.getDetailsVerifiedFlag() && bmPrefs.getFreeTrial()))
                                                        {
                                                            Intent openDiscussionIntent = new Intent(getApplicationContext(), OpenDiscussionActivity.class);
                                                            openDiscussionIntent.putExtra("pageURL", model.url);
                                                            startActivity(openDiscussionIntent);
                                                        }
                                                        else
                                                        {
                                                            if (!bmPrefs.getDetailsVerifiedFlag())
                                                            {
                                                                Intent verificationIntent = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                                                                startActivity(verificationIntent);
                                                            }
                                                            else
                                                            {
                                                                Intent buySubscriptionIntent1 = new Intent(getApplicationContext(), BuySubscriptionActivity.class);
                                                                startActivity(buySubscriptionIntent1);
                                                            }
                                                        }
                                                    }
                                                }
                                                break;

                                                case "Marked Discussions":
                                                {
                                                    if(!activity.getIntent().toString().contains("MarkedDiscussionActivity"))
                                                    {
                                                        if (bmPrefs.getBmSubscriptionOn() || bmPrefs.getBmPrimeOn() || (bmPrefs.getDetailsVerifiedFlag() && bmPrefs.getFreeTrial()))
                                                        {
                                                            Intent markedDiscussionIntent = new Intent(getApplicationContext(), MarkedDiscussionActivity.class);
                                                            markedDiscussionIntent.putExtra("pageURL", model.url);
                                                            startActivity(markedDiscussionIntent);
                                                        }
                                                        else
                                                        {
                                                            if (!bmPrefs.getDetailsVerifiedFlag())
                                                            {
                                                                Intent verificationIntent = new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                                                                startActivity(verificationIntent);
                                                            }
                                                            else
                                                            {
                                                                Intent buySubscriptionIntent1 = new Intent(getApplicationContext(), BuySubscriptionActivity.class);
                                                                startActivity(buySubscriptionIntent1);
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 250);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the student left menu from scratch in this order: Home, an optional verification
     * header, Calendar, Daily Commands, Courses and Tests with children, the optional Doubts and
     * Discussions Forum, then Student's Contribution, Subscription, Help? and Extras. It reads
     * doubts_platform_on and discussion_forum_on, so it must run after the settings parse in
     * setUpNavigation.
     */
    private void prepareMenuData()
    {
        try
        {
            headerList = new ArrayList<>();
            childList = new HashMap<>();

            MenuModel menuModel = new MenuModel("Home", true, false, false, R.drawable.ic_home_solid, "https://www.studyportal.example/home");
            headerList.add(menuModel);
            childList.put(menuModel, null);

            // Fill Verification Form appears only while both the compulsory-form flag and the
            // verified flag are false.
            if(!bmPrefs.getCompulsoryForm() && !bmPrefs.getDetailsVerifiedFlag())
            {
                MenuModel menuModel_item_verification = new MenuModel("Fill Verification Form", true, false, false, R.drawable.ic_check, "https://www.coursehub.example/home");
                headerList.add(menuModel_item_verification);
                childList.put(menuModel_item_verification, null);
            }

            MenuModel menuModel_calendar = new MenuModel("Calendar", true, false, false, R.drawable.ic_calendar_alt_solid, "https://www.studyportal.example/calendar");
            headerList.add(menuModel_calendar);
            childList.put(menuModel_calendar, null);

            MenuModel menuModel_command = new MenuModel("Daily Commands", true, false, false, R.drawable.ic_community, "");
            headerList.add(menuModel_command);
            childList.put(menuModel_command, null);

            // Courses owns a child list, so tapping it expands the list rather than navigating.
            // Its four children are routed by label in onChildClick.
            MenuModel menuModel_Courses = new MenuModel("Courses", true, true, false, R.drawable.ic_book_open_solid, "");
            headerList.add(menuModel_Courses);

            List<MenuModel> childModelsCourses = new ArrayList<>();
            MenuModel childModel = new MenuModel("Topics (Playlist)", false, false, false, 0, "https://www.studyportal.example/topics");
            childModelsCourses.add(childModel);

            childModel = new MenuModel("Recent Videos", false, false, false, 0, "");
            childModelsCourses.add(childModel);

            childModel = new MenuModel("Practice Papers", false, false, false, 0, "");
            childModelsCourses.add(childModel);

            childModel = new MenuModel("Downloads", false, false, false, 0, "");
            childModelsCourses.add(childModel);

            // The list is stored under the header instance just created. onChildClick finds it by
            // looking up headerList's entry in childList.
            childList.put(menuModel_Courses, childModelsCourses);

            MenuModel menuModelTests = new MenuModel("Tests", true, true, false, R.drawable.ic_clipboard_list_solid, "");
            headerList.add(menuModelTests);

            List<MenuModel> childModelsTests = new ArrayList<>();
            childModel = new MenuModel("My Tests", false, false, false, 0, "");
            childModelsTests.add(childModel);

            childModel = new MenuModel("Test Papers", false, false, false, 0, "");
            childModelsTests.add(childModel);

            childModel = new MenuModel("Give On Demand Tests", false, false, false, 0, "");
            childModel = new MenuModel("My On Demand Tests", false, false, false, 0, "");

            // Only rows added to childModelsTests are shown, so Tests ends up with two children:
            // My Tests and Test Papers.
            childList.put(menuModelTests, childModelsTests);

            // The Doubts header opens DoubtsActivity through the icon switch in
            // populateExpandableList; it exists only when the settings enabled the doubts platform.
            if (doubts_platform_on)
            {
                MenuModel menuModelDoubts = new MenuModel("Doubts", true, false, false, R.drawable.ic_question_circle_solid, "");
                headerList.add(menuModelDoubts);
                childList.put(menuModelDoubts, null);
            }

            // Three discussion rows. onChildClick gates each one with the same subscription, prime
            // or verified-plus-trial check.
            if (discussion_forum_on)
            {
                List<MenuModel> childModelsDiscussions = new ArrayList<>();
                MenuModel menuModelDiscussionForum = new MenuModel("Discussions Forum", true, true, false, R.drawable.ic_users_solid, "");
                headerList.add(menuModelDiscussionForum);

                childModel = new MenuModel("Top Unanswered Discussions", false, false, false, 0, "");
                childModelsDiscussions.add(childModel);

                childModel = new MenuModel("Open Discussions", false, false, false, 0, "");
                childModelsDiscussions.add(childModel);

                childModel = new MenuModel("Marked Discussions", false, false, false, 0, "");
                childModelsDiscussions.add(childModel);

                childList.put(menuModelDiscussionForum, childModelsDiscussions);
            }

            MenuModel menuModel_contribution = new MenuModel("Student's Contribution", true, false, false, R.drawable.contributor_gray, "");
            headerList.add(menuModel_contribution);
            childList.put(menuModel_contribution, null);

            MenuModel menuModel_Subscription = new MenuModel("Subscription", true, false, false, R.drawable.ic_rupee_sign_solid, "");
            headerList.add(menuModel_Subscription);
            childList.put(menuModel_Subscription, null);

            MenuModel menuModel_help = new MenuModel("Help?", true, false, false, R.drawable.ic_info_circle_solid, "");
            headerList.add(menuModel_help);
            childList.put(menuModel_help, null);

            List<MenuModel> childModelsMore = new ArrayList<>();
            MenuModel menuModelMore = new MenuModel("Extras", true, true, false, R.drawable.ic_plus_circle_solid, "");
            headerList.add(menuModelMore);
            childList.put(menuModelMore, null);

            childModel = new MenuModel("Privacy Policy", false, false, false, 0, "https://www.studyportal.example/privacy-policy");
            childModelsMore.add(childModel);

            childModel = new MenuModel("Terms and Conditions", false, false, false, 0, "https://www.studyportal.example/terms-and-conditions");
            childModelsMore.add(childModel);

            // Extras was first mapped to null. This second put replaces that entry, so the final
            // map gives Extras its two-row list of Privacy Policy and Terms and Conditions.
            childList.put(menuModelMore, childModelsMore);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the left menu for any type that is not student: Create New Video, My Contributed
     * Videos, Recorded Video History, Help? and Extras. Only Extras has children. Its Privacy
     * Policy and Terms rows open the contributor URLs, because onChildClick sees a non-student
     * type.
     */
    private void prepareMenuDataForContirbutor()
    {
        try
        {
            headerList = new ArrayList<>();
            childList = new HashMap<>();

            MenuModel menuModel = new MenuModel("Create New Video", true, false, false, R.drawable.ic_play, "");
            headerList.add(menuModel);
            childList.put(menuModel, null);

            MenuModel menuModelMyContributedVideos = new MenuModel("My Contributed Videos", true, false, false, R.drawable.contributor_gray, "");
            headerList.add(menuModelMyContributedVideos);
            childList.put(menuModelMyContributedVideos, null);

            MenuModel menuModelRecordedVideosHistory = new MenuModel("Recorded Video History", true, false, false, R.drawable.ic_clipboard_list_solid, "");
            headerList.add(menuModelRecordedVideosHistory);
            childList.put(menuModelRecordedVideosHistory, null);

            List<MenuModel> childModelsMyTests = new ArrayList<>();

            MenuModel menuModel_help = new MenuModel("Help?", true, false, false, R.drawable.ic_info_circle_solid, "");
            headerList.add(menuModel_help);
            childList.put(menuModel_help, null);

            List<MenuModel> childModelsMore = new ArrayList<>();
            MenuModel menuModelMore = new MenuModel("Extras", true, true, false, R.drawable.ic_plus_circle_solid, "");
            headerList.add(menuModelMore);
            childList.put(menuModelMore, null);

            MenuModel childModelMore = new MenuModel("Privacy Policy", false, false, false, 0, "https://www.studyportal.example/privacy-policy");
            childModelsMore.add(childModelMore);

            childModelMore = new MenuModel("Terms and Conditions", false, false, false, 0, "https://www.studyportal.example/terms-and-conditions");
            childModelsMore.add(childModelMore);

            childList.put(menuModelMore, childModelsMore);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills the right drawer's account list and binds it to recycleRightMenu. Every type gets the
     * first three rows and a final dark-mode row; a student gets five more and a contributor two
     * more, so a student sees 9 rows and a contributor 6. Types are compared ignoring case. drawer
     * is passed to the adapter, so it must already be found.
     */
    private void prepareRightSideMenuData()
    {
        try
        {
            listMenu = new ArrayList<>();
            listIcons = new ArrayList<>();

            listMenu.add("My Profile");
            listIcons.add(R.drawable.ic_user_circle_solid);

            listMenu.add("Change Password");
            listIcons.add(R.drawable.ic_unlocked);

            listMenu.add("My Transactions");
            listIcons.add(R.drawable.ic_rupee_sign_solid);

            if(bmPrefs.getUserType().equalsIgnoreCase("Student"))
            {
                listMenu.add("My Bookmarked Videos");
                listIcons.add(R.drawable.ic_star_solid);

                listMenu.add("My Bookmarked Questions");
                listIcons.add(R.drawable.ic_bookmark_solid);

                listMenu.add("My Downloaded Files");
                listIcons.add(R.drawable.ic_file_download_solid);

                listMenu.add("My Downloaded Videos");
                listIcons.add(R.drawable.ic_video_download_solid);

                listMenu.add("My Discussion Threads");
                listIcons.add(R.drawable.ic_users_solid);
            }
            else if(bmPrefs.getUserType().equalsIgnoreCase("Contributor"))
            {
                listMenu.add("My Wallet");
                listIcons.add(R.drawable.ic_rupee_sign_solid);

                listMenu.add("Bank Details");
                listIcons.add(R.drawable.ic_university_solid_grey);
            }

            // The dark-mode label follows the stored mode. Its single icon is added after the if,
            // which keeps both lists the same length.
            if(bmPrefs.getNightMode())
                listMenu.add("Disable Dark Mode");
            else
                listMenu.add("Enable Dark Mode");

            listIcons.add(R.drawable.ic_dark_mode);

            // The adapter receives this activity twice: once as context and once as the listener
            // whose onDarkModeClicked it can call.
            myAccountAdapter = new MyAccountAdapter(BaseActivity.this, listIcons, listMenu, drawer, BaseActivity.this);
            recycleRightMenu.setLayoutManager(new LinearLayoutManager(BaseActivity.this, LinearLayoutManager.VERTICAL, false));
            recycleRightMenu.setHasFixedSize(true);
            recycleRightMenu.setAdapter(myAccountAdapter);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Setup entry for subclasses, called after the drawer layout is inflated. It resolves views,
     * creates bmPrefs, and wires the toolbar, both drawers, account switching, search,
     * notifications, the profile icon, logout and contact. It then reads feature flags and builds
     * both menus. The activity passed in is forwarded to populateExpandableList for its
     * same-screen checks.
     */
    public void setUpNavigation(final Activity activity)
    {
        try
        {
            toolbar = findViewById(R.id.toolbar);
            btnContact = findViewById(R.id.btnContact);
            btnContact.setTypeface(MainActivity.tf_openSans_regular);
            expandableListView = findViewById(R.id.expandableListView);
            btnLogout = findViewById(R.id.btnLogout);
            navigationView = findViewById(R.id.nav_view);
            navigationViewRight = findViewById(R.id.nav_view_right);
            recycleRightMenu = findViewById(R.id.recycleRightMenu);

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // Must come before any bmPrefs read. Everything below, and onResume later, depends on
            // it.
            bmPrefs = new BMPrefs(BaseActivity.this);

            drawer = findViewById(R.id.drawer_layout);
            // The toggle's own indicator is turned off and replaced by a custom bars icon. With
            // the indicator off, a tap on the navigation icon goes to the toolbar navigation click
            // listener instead, so that listener opens the left drawer explicitly.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.setDrawerIndicatorEnabled(false);
            toggle.setHomeAsUpIndicator(R.drawable.ic_bars_solid);
            toggle.syncState();
            toggle.setToolbarNavigationClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        drawer.openDrawer(GravityCompat.START);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            nameText = findViewById(R.id.txt_name);
            rightMenuHeaderText = findViewById(R.id.txtRightMenuHeader);
            // The header shows My Account, with the user type in parentheses on a second line, for
            // example ( Student ).
            rightMenuHeaderText.setText("My Account\n( "+bmPrefs.getUserType()+" )");

            // Flips between Student and Contributor. Any stored type other than student, ignoring
            // case, counts as contributor and switches to Student. The server is told only while
            // the target type's counter is still 0; the counter is then set to 1, so later
            // switches to that type stay local.
            switchAccountIcon = findViewById(R.id.iv_switch_account);
            switchAccountIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                        {
                            bmPrefs.setUserType("Contributor");

                            if(bmPrefs.getContributorAccount() == 0)
                                callUpdateAccountTypeMethod("contributor_account");

                            bmPrefs.setContributorAccount(1);
                        }
                        else
                        {
                            bmPrefs.setUserType("Student");

                            if(bmPrefs.getStudentAccount() == 0)
                                callUpdateAccountTypeMethod("student_account");

                            bmPrefs.setStudentAccount(1);
                        }

                        // Only the two header texts are refreshed here. The left menu is not
                        // rebuilt, so this screen keeps its old menu and the new screen started
                        // below builds its own.
                        rightMenuHeaderText.setText("My Account\n( "+bmPrefs.getUserType()+" )");
                        nameText.setText(bmPrefs.getUsername().toUpperCase()+"\n( "+bmPrefs.getUserType()+" )");

                        Intent intent;
                        // After switching, a student who has not filled the compulsory form goes
                        // to StudentCompulsoryForm and otherwise to HomeActivity. A contributor
                        // goes to the contributed-videos tabs. No flags are set and this screen is
                        // not finished, so it stays on the back stack.
                        if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                        {
                            if(!bmPrefs.getCompulsoryForm())
                                intent = new Intent(getApplicationContext(), StudentCompulsoryForm.class);
                            else
                                intent = new Intent(getApplicationContext(), HomeActivity.class);
                        }
                        else
                        {
                            intent = new Intent(getApplicationContext(), MyContributedVideosTabActivity.class);
                        }
                        startActivity(intent);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            switchAccountLeftIcon = findViewById(R.id.iv_switch_account_left);
            // The left drawer's switch icon repeats the right icon's handler exactly. A change to
            // one handler must be mirrored in the other, or the two icons will behave differently.
            switchAccountLeftIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                        {
                            bmPrefs.setUserType("Contributor");

                            if(bmPrefs.getContributorAccount() == 0)
                                callUpdateAccountTypeMethod("contributor_account");

                            bmPrefs.setContributorAccount(1);
                        }
                        else
                        {
                            bmPrefs.setUserType("Student");

                            if(bmPrefs.getStudentAccount() == 0)
                                callUpdateAccountTypeMethod("student_account");

                            bmPrefs.setStudentAccount(1);
                        }

                        rightMenuHeaderText.setText("My Account\n( "+bmPrefs.getUserType()+" )");
                        nameText.setText(bmPrefs.getUsername().toUpperCase()+"\n( "+bmPrefs.getUserType()+" )");

                        Intent intent;
                        if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                        {
                            if(!bmPrefs.getCompulsoryForm())
                                intent = new Intent(getApplicationContext(), StudentCompulsoryForm.class);
                            else
                                intent = new Intent(getApplicationContext(), HomeActivity.class);
                        }
                        else
                        {
                            intent = new Intent(getApplicationContext(), MyContributedVideosTabActivity.class);
                        }
                        startActivity(intent);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            final ImageView notificationIcon = findViewById(R.id.iv_notification);

            notificationCountIcon = findViewById(R.id.iv_notification_count);
            // For a student, a stored count ending in y shows the badge. For any other type this
            // branch leaves the badge alone, and the non-student branch below hides it.
            if(bmPrefs.getNotificationCount().endsWith("y"))
            {
                if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                    notificationCountIcon.setVisibility(View.VISIBLE);
            }
            else
                notificationCountIcon.setVisibility(View.GONE);

            final ImageView profileIcon = findViewById(R.id.imgMyAcc);
            // A layout may lack the search view, so every use of it below is null-checked.
            final SearchView searchView = findViewById(R.id.iv_search);

            if(searchView!= null)
            {
                // Opening search hides the notification and profile icons; closing or submitting
                // the search shows them again.
                searchView.setOnCloseListener(new SearchView.OnCloseListener()
                {
                    @Override
                    public boolean onClose()
                    {
                        try
                        {
                            notificationIcon.setVisibility(View.VISIBLE);
                            profileIcon.setVisibility(View.VISIBLE);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

                searchView.setOnSearchClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            notificationIcon.setVisibility(View.GONE);
                            profileIcon.setVisibility(View.GONE);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
                {
                    @Override
                    public boolean onQueryTextSubmit(String query)
                    {
                        try
                        {
                            notificationIcon.setVisibility(View.VISIBLE);
                            profileIcon.setVisibility(View.VISIBLE);

                            // The query is cleared and the view collapsed before SearchActivity
                            // starts, so this screen shows the collapsed icon when the user comes
                            // back. The submitted text travels as search_key. Returning false lets
                            // the SearchView also run its default submit handling.
                            searchView.clearFocus();
                            searchView.setQuery("",false);
                            searchView.setIconified(true);

                            Intent searchIntent = new Intent(BaseActivity.this, SearchActivity.class);
                            searchIntent.putExtra("search_key", query);
                            startActivity(searchIntent);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText)
                    {
                        try
                        {
                            searchView.getQuery();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            }

            if(notificationIcon!= null)
            {
                notificationIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // Opening the notification center stores n, so the badge stays hidden
                            // on later resumes until the receiver stores y again.
                            bmPrefs.setNotificationCount("n");
                            Intent notiIntent = new Intent(BaseActivity.this, NotificationCenter.class);
                            startActivity(notiIntent);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }

            try
            {
                // Only students get the notification and search controls. For any other type both
                // are hidden, and the badge is hidden with them.
                if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                {
                    if(notificationIcon != null)
                        notificationIcon.setVisibility(View.VISIBLE);

                    if(searchView != null)
                        searchView.setVisibility(View.VISIBLE);
                }
                else
                {
                    if(notificationIcon != null)
                    {
                        notificationIcon.setVisibility(View.GONE);

                        if(notificationCountIcon != null)
                            notificationCountIcon.setVisibility(View.GONE);
                    }

                    if(searchView != null)
                        searchView.setVisibility(View.GONE);
                }
                // The name is shown uppercased, with the type on a second line. A null username
                // throws here, and the catch below then returns early, so neither menu gets built.
                String name = bmPrefs.getUsername();
                nameText.setText(name.toUpperCase()+"\n( "+bmPrefs.getUserType()+" )");

                String picUrl = bmPrefs.getProfilePicture();
                // A picture URL containing user.svg is replaced by the bundled avatar drawable.
                // Any other URL is loaded by Picasso, fitted to the view, and that same drawable
                // is shown while it loads and if it fails.
                if(picUrl.contains("user.svg"))
                    profileIcon.setImageResource(R.drawable.user_circle_solid);
                else
                {
                    Picasso.with(BaseActivity.this).load(picUrl).
                            fit().
                            placeholder(R.drawable.user_circle_solid).
                            error(R.drawable.user_circle_solid)
                            .into(profileIcon);
                }

                // The avatar opens the right drawer, which holds the account list.
                profileIcon.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            drawer.openDrawer(GravityCompat.END);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

                btnLogout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // The soft keyboard is hidden first. logout then sends the request,
                            // and its response handler clears the session.
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(btnLogout.getWindowToken(), 0);
                            logout(getApplicationContext());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

                // Starts ContactActivity after a 250 ms delay, passing the contact page as
                // pageURL. Unlike menu routes, no drawer is closed first.
                btnContact.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        Intent helpIntent = new Intent(getApplicationContext(), ContactActivity.class);
                                        helpIntent.putExtra("pageURL", "https://studyportal.example/contact-us");
                                        startActivity(helpIntent);
                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }, 250);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Any failure in this block ends setup here. The feature flags are then not read,
                // and neither menu is built or bound.
                return;
            }

            // This parse must happen before prepareMenuData, because doubts_platform_on and
            // discussion_forum_on decide whether the "Doubts" and "Discussions Forum" headers are
            // added. Each flag is true only when its value is exactly the string "1". A missing or
            // null key leaves the flag at its field default of false.
            try
            {
                if(bmPrefs.getSettings() != null)
                {
                    JSONObject jsonObj = new JSONObject(bmPrefs.getSettings());
                    if(!jsonObj.isNull("data"))
                    {
                        JSONObject jsonObject = jsonObj.getJSONObject("data");
                        if (!jsonObject.isNull("setting.doubts_platform_on"))
                            doubts_platform_on = jsonObject.getString("setting.doubts_platform_on").equals("1");

                        if (!jsonObject.isNull("setting.discussion_forum_on"))
                            discussion_forum_on = jsonObject.getString("setting.discussion_forum_on").equals("1");
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }


            // Order matters: the right menu needs drawer, the chosen left-menu builder fills
            // headerList and childList, and populateExpandableList then binds those two
            // collections.
            prepareRightSideMenuData();

            // The left menu is chosen by type, ignoring case. Any type other than student gets the
            // contributor menu.
            if(bmPrefs.getUserType().equalsIgnoreCase("Student"))
                prepareMenuData();
            else
                prepareMenuDataForContirbutor();

            populateExpandableList(activity);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the frame each time the screen comes back, since another screen may have switched
     * the account type, cleared notifications or changed the profile. It reads bmPrefs,
     * navigationView and notificationCountIcon, so setUpNavigation must already have run;
     * otherwise the exception is printed and the refresh skipped.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        try
        {
            // Registered once: a registration left from an earlier resume is removed first, and
            // the receiver stays registered while paused until onDestroy.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("NotificationBroadcast"));

            // The header is recomputed because the type may have changed while another screen was
            // in front.
            TextView profileText = findViewById(R.id.txtRightMenuHeader);
            profileText.setText("My Account\n( "+bmPrefs.getUserType()+" )");

            // Same badge rule as in setUpNavigation: visible for a student while the stored count
            // ends with y, hidden otherwise, and left untouched for a non-student holding y.
            if(bmPrefs.getNotificationCount().endsWith("y"))
            {
                if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                    notificationCountIcon.setVisibility(View.VISIBLE);
            }
            else
                notificationCountIcon.setVisibility(View.GONE);

            String name = bmPrefs.getUsername();
            // Looked up in the left drawer only: list rows on the screen (the toppers) use the same id.
            TextView nameView = navigationView.findViewById(R.id.txt_name);
            nameView.setText(name.toUpperCase()+"\n( "+bmPrefs.getUserType()+" )");

            String picUrl = bmPrefs.getProfilePicture();
            ImageView profileIcon = findViewById(R.id.imgMyAcc);
            if(picUrl.contains("user.svg"))
                profileIcon.setImageResource(R.drawable.user_circle_solid);
            else
            {
                Picasso.with(BaseActivity.this).load(picUrl).
                        fit().
                        placeholder(R.drawable.user_circle_solid).
                        error(R.drawable.user_circle_solid)
                        .into(profileIcon);
            }

            // The listener is set again on every resume, with the same effect as in
            // setUpNavigation: the avatar opens the right drawer.
            profileIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        drawer.openDrawer(GravityCompat.END);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts auth/logout with no parameters. On any response, whether or not error is set, it wipes
     * local preferences but keeps the registration id and resets the type to Student. It then
     * starts MainActivity in a cleared task and finishes this screen. The given context builds the
     * new preferences instance and the intent.
     */
    public void logout(Context context)
    {
            try
            {
                NetworkClientVolley.post(BaseActivity.this, "auth/logout", null, new NetworkClientVolley.ClientResponseHandler()
                {
                    @Override
                    public void onResponse(boolean error, Object object)
                    {
                        try
                        {
                            // The registration id is read before clearAll and written back
                            // afterwards, so it is the only stored value that survives logout.
                            String regId = bmPrefs.getRegId();
                            bmPrefs.clearAll();
                            BMPrefs bmPrefs1 = new BMPrefs(context);
                            bmPrefs1.storeRegId(regId);
                            bmPrefs1.setUserType("Student");
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
    }

    /**
     * Callback from the right-menu adapter. Checked maps to MODE_NIGHT_YES and unchecked to
     * MODE_NIGHT_NO; the result goes to setNightMode in the day-night base class.
     */
    @Override
    public void onDarkModeClicked(boolean isChecked)
    {
        int modeType = AppCompatDelegate.MODE_NIGHT_YES;
        if (isChecked)
            modeType = AppCompatDelegate.MODE_NIGHT_YES;
        else
            modeType = AppCompatDelegate.MODE_NIGHT_NO;

        try
        {
            setNightMode(modeType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Inflates layout_drawer, the shared layout holding the toolbar and both navigation views.
     * Subclasses then call setUpNavigation, which looks those views up by id.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            setContentView(R.layout.layout_drawer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Removes the notification receiver that onResume registered. A failure to unregister is
     * printed and ignored, since the activity is already being destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Receives the local NotificationBroadcast action registered in onResume. An intent without
     * extras is ignored. With extras, it shows the badge for a student and stores y, so screens
     * resumed later show it too. Each activity instance creates its own receiver through this
     * field.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if(intent.getExtras() != null)
                {
                    if(bmPrefs.getUserType().equalsIgnoreCase("student"))
                        notificationCountIcon.setVisibility(View.VISIBLE);

                    // Stored for every user type, so a contributor who later switches to student
                    // sees the badge on the next resume.
                    bmPrefs.setNotificationCount("y");
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };
}
