/*
 * Offers one button that opens the coin transactions web page through an ACTION_VIEW intent,
 * putting the stored auth token in the URL's token query parameter.
 */
package online.lanmevel.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import online.lanmevel.R;
import online.lanmevel.helper.BMPrefs;

public class BuyBMCoinsOnWebsite extends AppCompatActivity {

    private Button btn_two;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_bm_coins_website);
            btn_two = findViewById(R.id.btn_two);
            btn_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Preferences are read on each click, so a token saved after the screen
                        // opened is still used.
                        BMPrefs bmPrefs = new BMPrefs(BuyBMCoinsOnWebsite.this);

                        // A null stored token is replaced by the empty default, so the URL never
                        // holds the text null.
                        String auth_token = "";
                        if (bmPrefs.getBmToken() != null && !bmPrefs.getBmToken().isEmpty()) {
                            auth_token = bmPrefs.getBmToken();
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.studyportal.example/bmcoin-transactions?token="+auth_token));
                        startActivity(i);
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
