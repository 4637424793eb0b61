/*
 * Shows a fixed confirmation after a doubt is submitted; its single button just finishes the
 * activity and returns to whatever is below it in the back stack.
 */
package online.lanmevel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import online.lanmevel.R;

/**
 * The type Ask a doubt success.
 */
public class AskADoubtSuccess extends AppCompatActivity {

    /**
     * The Btn two.
     */
    private Button btn_two;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_ask_a_doubt_success);
            btn_two=findViewById(R.id.btn_two);
            btn_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AskADoubt finishes itself before starting this screen, so closing here does
                    // not return to the filled form.
                    finish();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
