/*
 * Text view whose three constructors each call init, which applies the shared regular typeface
 * held statically by MainActivity.
 */
package online.lanmevel.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import online.lanmevel.MainActivity;

public class CustomTextView extends AppCompatTextView {

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomTextView(Context context) {
		super(context);
		init();
	}

	private void init() {
		try {
            // Skipped in the layout editor. Any exception is caught and printed, so the view still
            // inflates with its default font.
            if (!isInEditMode()) {
                setTypeface(MainActivity.tf_regular);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
