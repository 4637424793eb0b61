/*
 * Loads the testimonials list once, when the screen is created, and shows it in a vertical
 * RecyclerView or shows a "No Testimonials Yet" message in its place. onCreate binds the views and
 * sets up the list, then calls getData. getData posts an empty form to the server, dismisses its
 * loading dialog when the reply arrives, and chooses between list and message by the size of the
 * reply's data array. Back closes an open side drawer before leaving the screen.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.TestimonialsAdapter;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

/**
 * Lists the students' testimonials. The "pageURL" extra the drawer passes is not used: the list
 * comes from statics/gettestimonials.
 */
public class TestimonialsActivity extends BaseActivity {

    private DrawerLayout drawer;
    private RecyclerView rv_testimonials;
    TextView noDataText;

    /**
     * Each call shows a new loading dialog and installs a fresh adapter built from the reply.
     * onCreate is the only caller here.
     */
    private void getData() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            NetworkClientVolley.post(this, "statics/gettestimonials", new HashMap<String, String>(), new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        // The dialog is dismissed before anything else, so it goes away on every
                        // outcome, including a reply that fails to parse below.
                        progressDialog.dismiss();
                        if (error) {
                            Toast.makeText(TestimonialsActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel resp = new Gson().fromJson(response.toString(), BaseModel.class);
                            // This throws if data is not a JSON array or is null. The catch below
                            // then shows the retry toast instead of the list.
                            JsonArray data = resp.data.getAsJsonArray();
                            // An empty array hides the list and shows the message in its place,
                            // and the two views are always switched together.
                            if (data.size() > 0) {
                                rv_testimonials.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                rv_testimonials.setAdapter(new TestimonialsAdapter(TestimonialsActivity.this, data));
                            } else {
                                rv_testimonials.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Testimonials Yet");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(TestimonialsActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The start drawer is checked first, so with both drawers open one back press closes
            // only the start drawer.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_testimonials);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);
            rv_testimonials = findViewById(R.id.rv_testimonials);
            noDataText = findViewById(R.id.tv_no_data_found);

            rv_testimonials.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rv_testimonials.setHasFixedSize(false);
            // This is called last, after the RecyclerView has its layout manager, because the
            // reply sets an adapter on it.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
