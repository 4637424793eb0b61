/*
 * Item decoration that draws the line_divider drawable under every visible RecyclerView row,
 * across the parent's width minus its left and right padding. The drawable is loaded once in the
 * constructor, then given new bounds and drawn for each child on every draw pass.
 */
package online.lanmevel.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import online.lanmevel.R;

public class SimpleDividerItem extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public SimpleDividerItem(Context context){
        try{
            mDivider = context.getResources().getDrawable(R.drawable.line_divider);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * onDrawOver runs after the children are drawn, so each divider paints on top of the row
     * content.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        try{
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. No room is reserved for it, because item offsets
                // are not overridden.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
