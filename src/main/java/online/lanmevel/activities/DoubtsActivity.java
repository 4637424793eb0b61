/*
 * Lists the user's doubts from the server and lets the user re-ask one after a coin check.
 * onCreate sets up the list, calls getDoubts, and reads from BMPrefs whether asking is enabled,
 * what a doubt costs for the user's tier and how many coins the user holds. onResume calls
 * getDoubts again, so the list refreshes each time the screen returns. The adapter reports a
 * re-ask tap through onReAskDoubtClicked, which opens a bottom-sheet confirmation comparing cost
 * with balance. From there the user either opens a coin purchase page or posts the re-ask request.
 */
package online.lanmevel.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

import online.lanmevel.R;
import online.lanmevel.adapters.DoubtsAdapter;
import online.lanmevel.helper.BMPrefs;
import online.lanmevel.models.DoubtsModel;
import online.lanmevel.network.NetworkClientVolley;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoubtsActivity extends BaseActivity implements DoubtsAdapter.DoubtListener {

    private RecyclerView recycleDoubts;
    private Button btnAskADoubt;
    private DoubtsAdapter adapter;
    private BMPrefs bmPrefs;
    /**
     * Set only when the setting exists. If the setting is absent, the ask button keeps the
     * visibility it has in the layout.
     */
    private boolean doubts_platform_on;
    /**
     * doubt_coins is the cost for this user's tier and available_coins is the balance read in
     * onCreate. Both stay 0 if the settings are missing, and neither is re-read in onResume.
     */
    private int doubt_coins, available_coins;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_doubts);
            setUpNavigation(DoubtsActivity.this);
            recycleDoubts = findViewById(R.id.recycleDoubts);
            btnAskADoubt = findViewById(R.id.btnAskADoubt);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycleDoubts.setLayoutManager(linearLayoutManager);
            recycleDoubts.setHasFixedSize(false);
            recycleDoubts.setNestedScrollingEnabled(false);

            //get doubts list from server API
            getDoubts();

            // checks for feature availability
            bmPrefs = new BMPrefs(DoubtsActivity.this);
            // Later assignments override earlier ones: the free cost is set first, then the
            // subscriber cost, then the prime cost. For example, a user with both subscription and
            // prime on is charged the prime cost.
            try{
                if(bmPrefs.getSettings()!=null){
                    JSONObject jsonObject = new JSONObject(bmPrefs.getSettings());
                    if(!jsonObject.isNull("data")){
                        JSONObject object = jsonObject.getJSONObject("data");
                        if(!object.isNull("setting.doubts_platform_on")){
                            // Only the exact string "1" turns the feature on. Any other value
                            // hides the button.
                            doubts_platform_on = object.getString("setting.doubts_platform_on").equals("1");
                            if(doubts_platform_on){
                                btnAskADoubt.setVisibility(View.VISIBLE);
                            } else {
                                btnAskADoubt.setVisibility(View.GONE);
                            }
                        }

                        // checks how much coins it takes to ask a doubt.
                        if(!object.isNull("setting.freeuser_doubt_cost")){
                            // parseInt throws on a non-numeric value. That exits this whole block,
                            // so the tier costs below are not applied either.
                            doubt_coins = Integer.parseInt(object.getString("setting.freeuser_doubt_cost"));
                        }
                        // Unlike the free cost, these keys are read without a null check. If one
                        // is missing, getString throws and doubt_coins keeps the value set so far.
                        if(bmPrefs.getBmSubscriptionOn()){
                            doubt_coins = Integer.parseInt(object.getString("setting.subscriber_doubt_cost"));
                        }
                        if(bmPrefs.getBmPrimeOn()){
                            doubt_coins = Integer.parseInt(object.getString("setting.prime_doubt_cost"));
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // getting the coins user has.
            available_coins = bmPrefs.getCoins();

            btnAskADoubt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens AskADoubt directly. No coin comparison is made on this path,
                        // unlike the re-ask path.
                        Intent intent = new Intent(getApplicationContext(), AskADoubt.class);
                        startActivity(intent);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called by DoubtsAdapter with the id of the tapped doubt. It only opens the confirmation
     * sheet; the actual request is sent from there.
     */
    @Override
    public void onReAskDoubtClicked(int doubtId) {
        try {
            showConfirmationDialog(doubtId);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // function to populate doubts in recyler view
    private void getDoubts(){
        try {
            // Each call creates its own dialog, which is dismissed only in the response handler.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            final HashMap<String, String> map = new HashMap<>();
            // Posts an empty parameter map to doubts/mydoubts. The response is expected to carry
            // the list as a JSON array under "data".
            NetworkClientVolley.post(getApplicationContext(), "doubts/mydoubts", map, new NetworkClientVolley.ClientResponseHandler() {
                @Override
                public void onResponse(boolean isError, Object response) {
                    try {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        if(!isError){
                            if(response != null){
                                try{
                                    JSONObject jsonObject = new JSONObject(response.toString());
                                    // A null or missing "data" leaves the current adapter, and so
                                    // the list on screen, unchanged.
                                    if(!jsonObject.isNull("data")){
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        ArrayList<DoubtsModel> doubtsModels = new ArrayList<>();
                                        for(int i=0; i<jsonArray.length(); i++){
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            // Each entry has its own try. An entry that lacks a
                                            // field or has a non-boolean doubt_image is skipped,
                                            // and the rest are still shown.
                                            try{
                                                doubtsModels.add(new DoubtsModel(jsonObject1.getInt("id"),
                                                        jsonObject1.getString("subject"),
                                                        jsonObject1.getString("doubt"),
                                                        jsonObject1.getString("status"),
                                                        jsonObject1.getString("date_to_display"),
                                                        jsonObject1.getBoolean("doubt_image")));
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                        // A new adapter replaces the old one on every fetch, with
                                        // this activity as the listener so re-ask taps come back
                                        // to onReAskDoubtClicked.
                                        adapter = new DoubtsAdapter(DoubtsActivity.this, doubtsModels, DoubtsActivity.this);
                                        recycleDoubts.setAdapter(adapter);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // On first start onCreate and onResume both run, so the list is requested twice. Later
        // resumes, such as returning from AskADoubt or the success screen, refresh it.
        super.onResume();
        getDoubts();
    }
    //show confirmation dialog to decide for user to spend coins or not...
    private void showConfirmationDialog(int id){
        // The sheet and its button label are chosen from the doubt_coins and available_coins
        // values held at the moment it opens.
        try {
            BottomSheetDialog dialog = new BottomSheetDialog(DoubtsActivity.this);
            dialog.setContentView(R.layout.dialog_ask_doubt_confirmation);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            Button btn_cancel, btn_ask_doubt;
            TextView tv_coins_count;
            ImageView iv_coins;

            btn_cancel = dialog.findViewById(R.id.btn_cancel);
            btn_ask_doubt = dialog.findViewById(R.id.btn_ask_doubt);
            iv_coins = dialog.findViewById(R.id.iv_coins);
            tv_coins_count = dialog.findViewById(R.id.tv_coins_count);

            // checking condition for available coins...
            if(doubt_coins> available_coins){
                iv_coins.setImageResource(R.drawable.ic_coins_solid_big);
                tv_coins_count.setText("You have "+available_coins+"BM coins available. This doubt will cost you "+doubt_coins+"BM Coins. Do you want to buy BM Coins?");
                btn_ask_doubt.setText("Buy BM Coins");
                btn_ask_doubt.setBackground(getResources().getDrawable(R.drawable.button_gradient_gold));
            } else {
                iv_coins.setImageResource(R.drawable.ic_coins_solid_big);
                tv_coins_count.setText("You have "+available_coins+"BM coins available. This doubt will cost you "+doubt_coins+"BM Coins. Do you want to proceed?");
                btn_ask_doubt.setText("Ask Doubt");
                btn_ask_doubt.setBackground(getResources().getDrawable(R.drawable.button_gradient));
            }

            // on cancel button click listener
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            //on ask doubt button click listener.
            btn_ask_doubt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        // Repeats the same comparison used to label the button, with the same
                        // field values, so the action taken matches the label shown.
                        if(doubt_coins > available_coins){
                            // Hands off to an external page for buying coins, passing the stored
                            // token as a query parameter.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.coins-portal.example/bmcoin-transactions?token="+bmPrefs.getBmToken()));
                            startActivity(intent);
                        } else {
                            final HashMap<String, String> map = new HashMap<>();
                            // The adapter's doubt id is sent as unasked_doubt_id. The success
                            // screen opens whenever the response is non-error and non-null,
                            // without parsing its body.
                            map.put("unasked_doubt_id", ""+id);
                            NetworkClientVolley.post(DoubtsActivity.this, "doubts/reaskdoubt", map, new NetworkClientVolley.ClientResponseHandler() {
                                @Override
                                public void onResponse(boolean isError, Object response) {
                                    // An error response is ignored silently: no toast appears and
                                    // the user stays on the list.
                                    if(!isError){
                                        if(response != null){
                                            try {
                                                Intent intent = new Intent(DoubtsActivity.this, AskADoubtSuccess.class);
                                                startActivity(intent);
                                            } catch (Exception e){
                                                try {
                                                    e.printStackTrace();
                                                }catch (Exception e1){
                                                    e1.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
