/*
 * Confirmation screen shown after a test; its button opens MyTestV2, and a back press goes to
 * HomeActivity instead of the previous screen.
 */
package online.lanmevel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import online.lanmevel.R;

public class TestSuccessActivity extends AppCompatActivity {

    /**
     * finish() removes this screen, so going back from MyTestV2 does not return here.
     */
    private void openMyTests() {

        try {
            startActivity(new Intent(TestSuccessActivity.this, MyTestV2.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press never just pops this screen. CLEAR_TOP removes the
        // activities above an existing HomeActivity in the task, this one included.
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_test_success);

            findViewById(R.id.btn_my_test).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMyTests();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
