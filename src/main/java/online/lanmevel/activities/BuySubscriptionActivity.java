/*
 * Shows why a subscription is needed and, on the button press, either opens the subscription web
 * page with the stored auth token in its URL or, while the user's details are not verified, opens
 * the student form screen instead. The status text is chosen once in onCreate from BMPrefs, while
 * the verified flag and token are read on each click.
 */
package online.lanmevel.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;

public class BuySubscriptionActivity extends AppCompatActivity {

    private Button btn_two;
    BMPrefs prefs;
    TextView statusText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_buy_subs);
            prefs = new BMPrefs(this);
            btn_two = findViewById(R.id.btn_two);
            statusText=findViewById(R.id.txtSucess);

            // The first matching case wins: type "trial" (any case) with the free trial off reads
            // Trial Expired, type "subscriber" with the subscription off reads Subscription
            // Expired, and everything else, an active trial or subscription included, reads Buy
            // Subscription.
            if(prefs.getBmSubscriptionType().equalsIgnoreCase("trial") && !prefs.getFreeTrial()){
                statusText.setText("Trial Expired");
            }else if(prefs.getBmSubscriptionType().equalsIgnoreCase("subscriber") && !prefs.getBmSubscriptionOn()){
                statusText.setText("Subscription Expired");
            }else{
                statusText.setText("Buy Subscription");
            }
            btn_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Unverified users never reach the web page; the form screen is opened
                        // from the application context instead.
                        if(prefs.getDetailsVerifiedFlag()) {
                            String auth_token = "";
                            // A null stored token leaves the parameter empty instead of appending
                            // the text null.
                            if (prefs.getBmToken() != null && !prefs.getBmToken().isEmpty()) {
                                auth_token = prefs.getBmToken();
                            }
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.studyportal.example/subscription?token=" + auth_token));
                            startActivity(i);
                        }else{
                            Intent i=new Intent(getApplicationContext(), StudentCompulsoryFormSuccess.class);
                            startActivity(i);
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
}
