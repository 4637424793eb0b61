/*
 * A text view that applies MainActivity.tf_light as its typeface in every constructor. Because all
 * three constructors call init, the font is set whether the view comes from code or from a layout.
 */
package online.lanmevel.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import online.lanmevel.MainActivity;

public class LightTextView extends AppCompatTextView {
    public LightTextView(Context context) {
        super(context);
        init();
    }

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Skips the call in the layout editor's edit mode. Any exception from setTypeface is printed
     * rather than allowed to fail view creation.
     */
    private void init() {
        try{
            if (!isInEditMode()) {
                setTypeface(MainActivity.tf_light);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
