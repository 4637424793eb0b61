/*
 * A custom view where a finger draws strokes onto an offscreen bitmap that onDraw paints every
 * frame. While the finger is down the stroke grows in a Path drawn live over the bitmap, and on
 * lift it is written into the bitmap and the path is reset. The bitmap and its canvas exist only
 * after onSizeChanged has run. Two flags choose between line drawing and stamping circles during
 * moves, and both can be on at once.
 */
package online.lanmevel.contribution;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {

    //drawing path
    private Path drawPath;
    //drawing and canvas paint
    private Paint drawPaint, canvasPaint;
    //initial color
    private int paintColor = 0xffffc107;
    //canvas
    private Canvas drawCanvas;
    //canvas bitmap
    private Bitmap canvasBitmap;

    // when set, moving the finger stamps circles onto the canvas
    boolean dotMode = false;

    // when set, touch events build up the drawing path
    boolean drawingEnabled = true;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDrawing();
    }

    public DrawingView(Context context) {
        super(context);
        setupDrawing();
    }

    /**
     * Sets up a 10-pixel round-capped stroke paint and a dither-only paint that is used only for
     * copying bitmaps.
     */
    private void setupDrawing() {
        //get drawing area setup for interaction
        getResources();

        drawPath = new Path();
        drawPaint = new Paint();

        drawPaint.setColor(paintColor);

        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(10);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint(Paint.DITHER_FLAG);
    }

    public void clearDrawing(){
        if (drawCanvas != null) {
            // CLEAR mode wipes pixels to transparent instead of painting over them, so committed
            // strokes and any background bitmap both go.
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        drawPath.reset();
        invalidate();
    }


    public int getColor(){
        return drawPaint.getColor();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        //draw view
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        canvas.drawPath(drawPath, drawPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //view given size
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size replaces the old bitmap without copying it, so committed strokes are lost on
        // resize.
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        //respond to down, move and up events
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (drawingEnabled){

                    drawPath.moveTo(touchX, touchY);
                }
                break;
            // The two flags are checked separately: with both on, a move extends the path and also
            // stamps a radius-20 circle. The circles go straight into the bitmap, while the path
            // waits for ACTION_UP.
            case MotionEvent.ACTION_MOVE:

                if (drawingEnabled){
                    drawPath.lineTo(touchX, touchY);
                }
                if (dotMode){
                    drawCanvas.drawCircle(touchX,touchY,20,drawPaint);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawingEnabled){
                    drawPath.lineTo(touchX, touchY);
                    // The path is written into the bitmap before the reset, so the stroke stays
                    // visible after the live path is cleared.
                    drawCanvas.drawPath(drawPath, drawPaint);
                    drawPath.reset();
                }
                break;
            default:
                // Other actions, such as cancel, are reported as unhandled and skip the redraw.
                return false;

        }
        //redraw
        invalidate();

        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;

    }

    /**
     * Draws the bitmap unscaled at the top-left into the committed layer, over earlier strokes and
     * under later ones.
     */
    public void setBackgroundBitmap (Bitmap bitmap){
        drawCanvas.drawBitmap(bitmap, 0, 0, canvasPaint);
    }

    public void setColor(String newColor){
        //set color
        invalidate();
        // parseColor accepts forms like "#RRGGBB" and throws on an unknown string, in which case
        // the old color is kept.
        paintColor = Color.parseColor(newColor);
        drawPaint.setColor(paintColor);

    }

    public void setColor(int newColor){
        invalidate();
        paintColor = newColor;
        drawPaint.setColor(paintColor);
    }


}
