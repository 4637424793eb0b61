/*
 * Full-screen maintenance notice whose only control is a button that finishes this activity.
 */
package online.lanmevel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import online.lanmevel.R;

public class MaintenanceActivity extends AppCompatActivity {
    private Button btnCloseTheApp;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_maintenance);
            btnCloseTheApp = findViewById(R.id.btnCloseTheApp);
            btnCloseTheApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Closes only this activity; whatever lies below it on the back stack
                        // becomes visible again.
                        MaintenanceActivity.this.finish();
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
