/*
 * Image view whose measured height follows the drawable's aspect ratio at whatever width the
 * parent offers; without a drawable it measures like a normal image view.
 */
package online.lanmevel.contribution;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            final Drawable drawable = getDrawable();
            if (drawable != null) {
                // Keep the drawable's aspect ratio at the measured width
                final int width = View.MeasureSpec.getSize(widthMeasureSpec);
                // The height spec is ignored. For example, width 300 with a 400×200 drawable gives
                // ceil(300 × 200 / 400) = 150.
                final int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ResizableImageView(final Context context) {
        super(context);
    }

}
