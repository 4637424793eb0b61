/*
 * Shows a help screen whose content depends on the stored user type. For a "student" it posts to
 * "statics/gethelp" with an empty category and fills a two-column grid with the returned
 * "faq_categories", or shows a no-data message when that array is empty. Any other user type gets
 * a tutorial panel with an image instead, and tapping its link opens the stored tutorial link in a
 * viewer app. Back presses close an open drawer before falling through to the default back
 * behaviour.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.HelpAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;

/**
 * The grid and the tutorial panel are alternatives: onCreate makes exactly one of them visible,
 * and only the grid path makes a network request.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
    private DrawerLayout drawer;
    private RecyclerView rv_help;
    LinearLayout tutorialLayout;
    ImageView helpImage;
    TextView tutorialLinkView,noDataText;
    private JSONArray jsonArrayMedals;
    private String test_id = "";

    private BMPrefs bmPrefs;

    /**
     * Checks the start drawer first, then the end drawer, so one press closes one drawer; only
     * with both closed does the press reach the default handling. If onCreate failed before the
     * drawer was looked up, the resulting exception is printed and the press does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawer.isDrawerOpen(Gravity.START))
                drawer.closeDrawer(Gravity.START);
            else if (drawer.isDrawerOpen(Gravity.END))
                drawer.closeDrawer(Gravity.END);
            else
                super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every lookup below depends on setContentView having run first; any exception aborts the rest
     * of setup and is only printed, leaving later views unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {


            setContentView(R.layout.activity_help);
            setUpNavigation(HelpActivity.this);

            bmPrefs = new BMPrefs(this);

            //initialize drawer layout
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            tutorialLayout = (LinearLayout) findViewById(R.id.ll_tutorial);
            tutorialLinkView = (TextView) findViewById(R.id.tv_link);
            // The activity itself is the listener, and onClick tells clicks apart by comparing the
            // view reference with this field.
            tutorialLinkView.setOnClickListener(this);


            TextView appVersion = (TextView) findViewById(R.id.tv_version);
            appVersion.setText("App version: 8.4.1");

            helpImage = (ImageView) findViewById(R.id.img);

            rv_help = (RecyclerView) findViewById(R.id.rv_help);
            noDataText = (TextView) findViewById(R.id.tv_no_data_found);

            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
            itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

            // Two columns, so categories are laid out in pairs: seven categories fill three full
            // rows and one half row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            rv_help.setLayoutManager(gridLayoutManager);
            rv_help.setHasFixedSize(false);

//for Help
            if (bmPrefs.getUserType().equalsIgnoreCase("student")) {
                rv_help.setVisibility(View.VISIBLE);

                tutorialLayout.setVisibility(View.GONE);
                getData();
            } else {
                rv_help.setVisibility(View.GONE);
                tutorialLayout.setVisibility(View.VISIBLE);
                helpImage.setImageResource(R.drawable.teaching);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a blocking progress dialog, posts the request, and handles the reply asynchronously;
     * the dialog is dismissed first in the callback so it closes whether the request succeeded or
     * not.
     */
    private void getData() {
        try {
            final ProgressDialog progDialog = new ProgressDialog(HelpActivity.this);
            progDialog.setMessage("Loading...");
            progDialog.show();

            HashMap<String, String> params = new HashMap<>();
            // An empty category is what this screen sends; the reply handled below is read as an
            // object that holds a "faq_categories" array.
            params.put("category", "");
            NetworkClientVolley.post(HelpActivity.this, "statics/gethelp", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object responseObject) {
                    try {
                        progDialog.dismiss();
                        if (!isError) {
                            Gson gson = new Gson();
                            BaseModel baseModel = gson.fromJson(responseObject.toString(), BaseModel.class);
                            // getAsJsonObject throws if "data" is not a JSON object, and
                            // getAsJsonArray yields null when the key is absent, which makes the
                            // size check throw; both land in the catch and show the retry toast.
                            JsonObject jsonObject = baseModel.data.getAsJsonObject();
                            JsonArray jsonArray = jsonObject.getAsJsonArray("faq_categories");
                            // An empty array swaps the grid for the no-data text rather than
                            // showing an empty grid.
                            if (jsonArray.size() > 0) {
                                rv_help.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                final HelpAdapter helpAdapter = new HelpAdapter(HelpActivity.this, jsonArray);
                                rv_help.setAdapter(helpAdapter);
                            } else {
                                rv_help.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed request only shows a toast; the grid keeps whatever
                            // visibility onCreate gave it.
                            Toast.makeText(HelpActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(HelpActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the tutorial link is handled; clicks from any other view are ignored. If no installed
     * app can open the parsed link, startActivity throws and the exception is printed.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v == tutorialLinkView) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bmPrefs.getTutorialLink()));
                startActivity(browserIntent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
