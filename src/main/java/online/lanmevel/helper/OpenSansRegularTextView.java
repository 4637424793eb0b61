/*
 * A text view that applies MainActivity.tf_openSans_regular as its typeface in every constructor
 * through init, covering both code and layout creation.
 */
package online.lanmevel.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import online.lanmevel.MainActivity;

public class OpenSansRegularTextView extends AppCompatTextView {
    public OpenSansRegularTextView(Context context) {
        super(context);
        init();
    }

    public OpenSansRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenSansRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Skipped in edit mode. A failing setTypeface is printed and ignored, leaving the view with
     * its default font.
     */
    private void init() {
        try{
            if (!isInEditMode()) {
                setTypeface(MainActivity.tf_openSans_regular);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
