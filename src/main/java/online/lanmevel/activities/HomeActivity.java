/*
 * Main home screen: it builds the layout and drawer, makes sure the notification table exists, and
 * loads HomeFragment on a fresh start. It copies routing values from the launching intent's extras
 * and saves the extras as a notification when a "type" key is present. It shows the stored
 * username and reads the subscription flag from the stored login JSON. It then asks the server
 * whether a newer app version exists, shows a bottom sheet offering to update, and records a skip
 * date for minor and patch updates. Tapping update opens the store listing and sets a flag so
 * onResume checks again once the user returns.
 */
package online.lanmevel.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.MenuExpandableListAdapter;
import online.lanmevel.adapters.MyAccountAdapter;
import online.lanmevel.fragments.HomeFragment;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.helper.Database;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONObject;


/**
 * Back with both drawers closed sends the user to the device home screen instead of leaving this
 * activity.
 */
public class HomeActivity extends BaseActivity {
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private NavigationView navigationViewRight;
    private BMPrefs bmPrefs;
    private RecyclerView recycleRightMenu;
    private TextView txt_name;
    private TextView txt_username;
    private MenuExpandableListAdapter expandableListAdapter;
    private ArrayList<String> listMenu;
    private ArrayList<Integer> listIcons;
    private ExpandableListView expandableListView;
    private MyAccountAdapter myAccountAdapter;


    private boolean subscription_status;
    private Menu mMenuItem;
    JSONObject loginDetails;
    private Bundle bundle;
    private String page_url, page_title;
    private String type, open_in;
    private Button btnLogout,btnContact;
    /**
     * Static, so there is one array per process, shared by every instance and by any class that
     * reads it; nothing in this class writes to it.
     */
    public static JsonArray subjectList = new JsonArray();

    /**
     * Set when the update button is tapped; onResume clears it and checks for updates again, so
     * the check is repeated exactly once after returning from the store.
     */
    private boolean isUpdateClicked = false;


    /**
     * Closes the start drawer, then the end drawer, one per press. With both closed it launches
     * the home screen, so this activity is never popped by back.
     */
    @Override
    public void onBackPressed() {
        try {
                if (drawer.isDrawerOpen(Gravity.START))
                    drawer.closeDrawer(Gravity.START);
                else if (drawer.isDrawerOpen(Gravity.END))
                    drawer.closeDrawer(Gravity.END);
                else {


                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_main);
            setUpNavigation(HomeActivity.this);
            //initialize drawer layout
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            bmPrefs = new BMPrefs(this);

            txt_name = ((TextView) findViewById(R.id.txt_name));

            txt_username = (TextView) findViewById(R.id.txtUsername);
            // Cleared first so the layout's placeholder text never shows if reading the stored
            // name fails below.
            txt_username.setText("");
            Database bmDatabase = new Database(this);
            // The table must exist before insertNotificationData below writes the intent's extras
            // into it.
            bmDatabase.createNotificationTable();


            // On recreation the fragment manager restores the existing fragment, so replacing it
            // again would reset it; only a fresh start loads it.
            if (savedInstanceState == null) {
                loadHomeFragment();
            }
            bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("open_in")) {
                    // getString with a default returns "" when the key maps to null, so these
                    // fields are never null once their key is present.
                    open_in = bundle.getString("open_in", "");
                }
                if (bundle.containsKey("type")) {
                    type = bundle.getString("type", "");
                    // The whole extras bundle is stored, but only when it carries a "type" key.
                    new Database(getApplicationContext()).insertNotificationData(bundle);
                }

                if (bundle.containsKey("page_url")) {
                    page_url = bundle.getString("page_url", "");
                }

                if (bundle.containsKey("page_title")) {
                    page_title = bundle.getString("page_title", "");
                }

            }

            // A separate try, so unreadable login JSON still lets the update check below run.
            try {
                loginDetails = new JSONObject(bmPrefs.getBmLoginDetails());
                String name = bmPrefs.getUsername();
                txt_username.setText(name);


                // A missing or null key leaves subscription_status at its default, false.
                if (!loginDetails.isNull("subscription_status")) {
                    subscription_status = loginDetails.getBoolean("subscription_status");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            checkNewVersionAvailable();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends the installed version name to "features/checkforupdate" and decides from the reply
     * whether to show the update sheet.
     */
    private void checkNewVersionAvailable() {
        try {
            String appVersion = null;
            try {
                // If the version name can't be read, appVersion stays null and is sent as the text
                // "null" ("" + null).
                appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("version", "" + appVersion);

            NetworkClientVolley.post(this, "features/checkforupdate", params, new NetworkClientVolley.ClientResponseHandler() {

                @Override
                public void onResponse(boolean isError, Object responseObject) {
                    try {
                        Log.d("HomeAct", "" + responseObject);
                        // A failed or empty reply is ignored silently; no dialog and no message.
                        if (isError || responseObject == null) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(responseObject.toString());
                        // Both "data" and "data.update_available" must be present, otherwise
                        // nothing is shown.
                        if (!jsonObject.isNull("data")) {
                            if (!jsonObject.getJSONObject("data").isNull("update_available")) {
                                boolean update_available = jsonObject.getJSONObject("data").getBoolean("update_available");

                                String message = "";
                                if (!jsonObject.getJSONObject("data").isNull("update_status")) {
                                    message = jsonObject.getJSONObject("data").getString("update_status");

                                }

                                // Defaults to "minor" when the server omits the type, so an
                                // untyped update is skippable and respects the skip date.
                                String update_type = "minor";
                                if (!jsonObject.getJSONObject("data").isNull("update_type")) {
                                    update_type = jsonObject.getJSONObject("data").getString("update_type");

                                }

                                // minor and patch updates are shown again only after the skip date has passed
                                if (update_type.equalsIgnoreCase("minor") || update_type.equalsIgnoreCase("patch")) {
                                    // For minor and patch, the dialog appears only when
                                    // update_available is true and the stored skip date has passed.
                                    if (update_available && Calendar.getInstance().getTimeInMillis() > bmPrefs.getShowUpdateDialogDate()) {
                                        showVersionUpdateDialog(update_type, message);
                                    }
                                } else {
                                    if (update_available) {
                                        showVersionUpdateDialog(update_type, message);
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a bottom sheet that cannot be cancelled by back or an outside touch, so only its
     * buttons close it.
     */
    private void showVersionUpdateDialog(final String updateType, String message) {
        try {
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.dialog_version_update);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
            Button btn_skip = (Button) dialog.findViewById(R.id.btn_skip);
            Button btn_update = (Button) dialog.findViewById(R.id.btn_update);

            tv_message.setText(message);
            // The skip button appears only for the same two types that honour a skip date; for any
            // other type the update button is the only way out.
            if (updateType.equalsIgnoreCase("minor") || updateType.equalsIgnoreCase("patch"))
                btn_skip.setVisibility(View.VISIBLE);
            else
                btn_skip.setVisibility(View.GONE);

            btn_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        Calendar calendar = Calendar.getInstance();
                        // Example: skipping a "patch" now stores now plus seven days, so
                        // checkNewVersionAvailable stays quiet until that moment passes; "minor"
                        // waits three days. Other types never reach here because their skip button
                        // is hidden.
                        if (updateType.equalsIgnoreCase("minor"))
                            calendar.add(Calendar.DAY_OF_MONTH, 3);
                        else if (updateType.equalsIgnoreCase("patch"))
                            calendar.add(Calendar.DAY_OF_MONTH, 7);
                        bmPrefs.setShowUpdateDialogDate(calendar.getTimeInMillis());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        // Set before leaving so that the next onResume repeats the check.
                        isUpdateClicked = true;
                        // Opens the app's store listing; if no app handles the market scheme,
                        // startActivity throws, and since the sheet is already dismissed nothing
                        // is shown.
                        Uri uri = Uri.parse("market://details?id=online.lanmevel");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces whatever occupies fragment_frame with a new HomeFragment.
     */
    private void loadHomeFragment() {
        try {
            HomeFragment fragment = HomeFragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_frame, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reloads the username on every resume, so a name changed while this screen was in the
     * background shows up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            String name = bmPrefs.getUsername();
            txt_username.setText(name);
            if (isUpdateClicked) {
                isUpdateClicked = false;
                checkNewVersionAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
