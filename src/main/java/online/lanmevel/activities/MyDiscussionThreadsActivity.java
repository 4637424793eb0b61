/*
 * Shows the discussion threads fetched from "discussions/mythreads" and opens the tapped one in
 * OpenDiscussionSingleThreadActivity. onCreate binds the drawer, list and empty-state views and
 * sets a vertical LinearLayoutManager. It then calls getData once, whose response either builds a
 * MyDiscussionThreadsAdapter over the returned array or swaps in the empty-state message. The
 * adapter calls back into onMyDiscussionThreadItemClicked, which forwards the thread's title,
 * subject and slug as extras.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.MyDiscussionThreadsAdapter;
import online.lanmevel.models.BaseModel;
import online.lanmevel.network.NetworkClientVolley;

public class MyDiscussionThreadsActivity extends BaseActivity implements MyDiscussionThreadsAdapter.MyDiscussionThreadListener {

    private DrawerLayout drawer;
    private RecyclerView rv_my_discussion;
    TextView noDataTextView;



    /**
     * Sends the request with no parameters and replaces the adapter on each successful load, so
     * the screen shows only the latest server list.
     */
    private void getData() {

        try {
            final ProgressDialog progressDialog = new ProgressDialog(MyDiscussionThreadsActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            NetworkClientVolley.post(this, "discussions/mythreads", params, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean error, Object data) {
                    try {
                        // Closed before anything else so the spinner never outlives the request,
                        // whether the reply is an error or a payload that fails to parse.
                        progressDialog.dismiss();
                        if (error) {
                            Toast.makeText(MyDiscussionThreadsActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
                        } else {
                            com.google.gson.Gson gson = new Gson();
                            BaseModel baseModel = gson.fromJson(data.toString(), BaseModel.class);
                            // The response's data field must be a JSON array; any other shape
                            // throws into the catch below, which shows the retry toast.
                            JsonArray arrayData = baseModel.data.getAsJsonArray();
                            // Exactly one of the list and the empty-state text ends up visible,
                            // depending on whether the array has any entries.
                            if(arrayData.size() >0){
                                rv_my_discussion.setVisibility(View.VISIBLE);
                                noDataTextView.setVisibility(View.GONE);
                                MyDiscussionThreadsAdapter threadsAdapter = new MyDiscussionThreadsAdapter(MyDiscussionThreadsActivity.this, arrayData, MyDiscussionThreadsActivity.this);
                                rv_my_discussion.setAdapter(threadsAdapter);
                            }
                            else {
                                rv_my_discussion.setVisibility(View.GONE);
                                noDataTextView.setVisibility(View.VISIBLE);
                                noDataTextView.setText("You have not created any Discussions yet");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MyDiscussionThreadsActivity.this, "Please try again later!", Toast.LENGTH_SHORT).show();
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
            // An open drawer on either edge is closed first; Back leaves the screen only when both
            // drawers are closed.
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
            setContentView(R.layout.activity_my_discussion_threads);
            setUpNavigation(this);
            drawer = findViewById(R.id.drawer_layout);

            // Both views must be bound before getData, because its callback updates each of them.
            rv_my_discussion = findViewById(R.id.rv_my_discussion);
            noDataTextView = findViewById(R.id.tv_no_data_found);

            DividerItemDecoration itemDecoration1 = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            itemDecoration1.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
            DividerItemDecoration itemDecoration2 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

            // Set before getData can deliver an adapter, so rows lay out as soon as data arrives.
            LinearLayoutManager mLayoutManager= new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rv_my_discussion.setLayoutManager(mLayoutManager);
            rv_my_discussion.setHasFixedSize(false);
            getData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMyDiscussionThreadItemClicked(JsonObject selectedObj) {
        try{
            // The three extras are read from the tapped JSON object. If "title", "subject" or
            // "slug" is missing or null, the lookup throws, the catch swallows it and no screen
            // opens.
            Intent intent = new Intent(MyDiscussionThreadsActivity.this, OpenDiscussionSingleThreadActivity.class);
            intent.putExtra("title", selectedObj.get("title").getAsString());
            intent.putExtra("subject", selectedObj.get("subject").getAsString());
            intent.putExtra("slug", selectedObj.get("slug").getAsString());
            startActivity(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
