/*
 * A text view that sets MainActivity.tf_openSans_light as its typeface from all three
 * constructors. Code-built and layout-inflated instances therefore get the same font.
 */
package online.lanmevel.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import online.lanmevel.MainActivity;

public class OpenSansLightTextView extends AppCompatTextView {

    public OpenSansLightTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Used when inflated from layout.
     */
    public OpenSansLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenSansLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Does nothing in the layout editor's edit mode. Exceptions from setTypeface are printed, not
     * rethrown, so view construction always completes.
     */
    private void init() {
        try{
            if (!isInEditMode()) {
                setTypeface(MainActivity.tf_openSans_light);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
