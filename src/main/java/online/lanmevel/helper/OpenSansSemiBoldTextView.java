/*
 * A text view that applies MainActivity.tf_openSans_semi_bold in each constructor. This is the
 * same typeface GradientTextView sets, but here the call is guarded by a try/catch.
 */
package online.lanmevel.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import online.lanmevel.MainActivity;

public class OpenSansSemiBoldTextView extends AppCompatTextView {

    public OpenSansSemiBoldTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Used when inflated from layout.
     */
    public OpenSansSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenSansSemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * In edit mode no typeface is set. Any exception from setTypeface is printed so that creating
     * the view does not fail.
     */
    private void init() {
        try{
            if (!isInEditMode()) {

                setTypeface(MainActivity.tf_openSans_semi_bold);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
