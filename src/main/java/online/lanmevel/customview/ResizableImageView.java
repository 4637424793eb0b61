/*
 * Image view that, when it has a drawable, takes the full width offered by its parent and derives
 * its height from the drawable's intrinsic aspect ratio. Without a drawable it measures like a
 * normal image view.
 */
package online.lanmevel.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            Drawable d = getDrawable();

            if(d!=null){
                // keep the drawable's aspect ratio at the full measured width
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // For a 1080-pixel width and a 400 by 300 drawable, the height is 1080 × 300 / 400
                // = 810. Math.ceil rounds a fractional result up, so 810.4 becomes 811.
                int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
                setMeasuredDimension(width, height);
            }
            else{
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
