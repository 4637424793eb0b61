/*
 * A text view that sets MainActivity.tf_openSans_semi_bold as its typeface from each of its three
 * constructors through init. This is the only styling it applies. Unlike the sibling text views,
 * it has no try/catch around the call.
 */
package online.lanmevel.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import online.lanmevel.MainActivity;

public class GradientTextView extends AppCompatTextView {

    public GradientTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Skipped in edit mode, so the layout editor preview draws with the default font.
     */
    private void init() {
        if (!isInEditMode()) {
            setTypeface(MainActivity.tf_openSans_semi_bold);
        }
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
