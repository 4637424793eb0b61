/*
 * Fetches the commands list once when the screen opens and shows it in a vertical list, or a
 * message when there are none. onCreate wires the drawer and the list, then getData posts to the
 * server. On a non-empty array it builds a CommandsOftheDayAdapter with this activity as its click
 * listener. A click arrives in onCommandsOftheDayItemClicked, which copies the item's fields into
 * extras for SingleCommandsOftheDayActivity.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.google.gson.JsonObject;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.CommandsOftheDayAdapter;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

/**
 * Lists the "commands of the day" posts, newest first. Tapping one opens it in
 * SingleCommandsOftheDayActivity.
 */
public class CommandsOftheDayActivity extends BaseActivity implements CommandsOftheDayAdapter.CommandsOftheDayListener {

    private DrawerLayout drawer;
    private RecyclerView rv_commands;
    /**
     * Shown in place of the list when the array is empty.
     */
    TextView noDataText;

    private void getData() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            NetworkClientVolley.post(this, "features/getcommandsoftheday", new HashMap<String, String>(), new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object response) {
                    try {
                        progressDialog.dismiss();
                        if (error) {
                            Toast.makeText(CommandsOftheDayActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            BaseModel resp = new Gson().fromJson(response.toString(), BaseModel.class);
                            // The reply's data must be a JSON array. An object or null throws and
                            // ends in the toast.
                            JsonArray data = resp.data.getAsJsonArray();
                            if (data.size() > 0) {
                                rv_commands.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.GONE);
                                // A new adapter is built on each load, with this activity passed
                                // as the item listener.
                                rv_commands.setAdapter(new CommandsOftheDayAdapter(CommandsOftheDayActivity.this, data, CommandsOftheDayActivity.this));
                            } else {
                                rv_commands.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                noDataText.setText("No Commands Have Been Released Yet");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CommandsOftheDayActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommandsOftheDayItemClicked(JsonObject jsonObject) {
        // title, released_on and content must be present and non-null. A missing one throws and is
        // caught, and nothing opens.
        try {
            Intent intent = new Intent(this, SingleCommandsOftheDayActivity.class);
            intent.putExtra("title", jsonObject.get("title").getAsString());
            // The single screen loads "image" as a full URL, as the notification passes it, so the
            // stored path gets the same host the list row uses.
            if (!jsonObject.get("image").isJsonNull()) {
                // A JSON-null image sends no "image" extra at all.
                intent.putExtra("image", "https://media-storage.example/" + jsonObject.get("image").getAsString());
            }
            // The release time travels under the extra key "time".
            intent.putExtra("time", jsonObject.get("released_on").getAsString());
            intent.putExtra("content", jsonObject.get("content").getAsString());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back closes an open drawer first, start side before end side, and leaves only when
            // neither is open.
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
            setContentView(R.layout.activity_commands_of_the_day);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);
            rv_commands = findViewById(R.id.rv_commands_of_the_day);
            noDataText = findViewById(R.id.tv_no_data_found);

            rv_commands.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rv_commands.setHasFixedSize(false);
            // The list stays empty until the reply arrives.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
