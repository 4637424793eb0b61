// Stand-in for moos' HorizontalProgressView (com.moos.library, not served by any registry). Only
// the setters the app calls, and a plain View that draws them.
package com.moos.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar (0-100): a grey track (when enabled) and, over it, the bar from the
 * left edge to the current progress in a gradient from the start colour to the end colour, with
 * the percentage written above the end of the bar. startProgressAnimation() moves the progress
 * from the start value to the end value over the set duration.
 */
public class HorizontalProgressView extends View {

    private float startProgress = 0;
    private float endProgress = 60;
    private float progress = 0;
    private int startColor = Color.parseColor("#ff6f00");
    private int endColor = Color.parseColor("#ffc400");
    private int trackColor = Color.parseColor("#e0e0e0");
    private int trackWidth = 20;
    private int progressDuration = 1200;
    private boolean trackEnabled = false;
    private int progressCornerRadius = 0;
    private int progressTextPaddingBottom = 0;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs set is only handed on to View, so start and end progress, colours, track width and
     * the other values set in the layout XML are not read here, unlike the library's view, which
     * takes them from its styled attributes; in this stub only the setters change them from the
     * defaults above.
     */
    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setStartProgress(int startProgress) {
        this.startProgress = clamp(startProgress);
        this.progress = this.startProgress;
        invalidate();
    }

    public void setEndProgress(int endProgress) {
        this.endProgress = clamp(endProgress);
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setTrackWidth(int trackWidth) {
        this.trackWidth = trackWidth;
        requestLayout();
        invalidate();
    }

    public void setProgressDuration(int progressDuration) {
        this.progressDuration = progressDuration;
    }

    public void setTrackEnabled(boolean trackEnabled) {
        this.trackEnabled = trackEnabled;
        invalidate();
    }

    public void setProgressCornerRadius(int progressCornerRadius) {
        this.progressCornerRadius = progressCornerRadius;
        invalidate();
    }

    public void setProgressTextPaddingBottom(int progressTextPaddingBottom) {
        this.progressTextPaddingBottom = progressTextPaddingBottom;
        requestLayout();
        invalidate();
    }

    public void startProgressAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(startProgress, endProgress);
        animator.setDuration(progressDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int wanted = getPaddingTop() + (int) Math.ceil(fm.descent - fm.ascent)
                + progressTextPaddingBottom + trackWidth + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float top = bottom - trackWidth;

        if (trackEnabled) {
            trackPaint.setColor(trackColor);
            rect.set(left, top, right, bottom);
            canvas.drawRoundRect(rect, progressCornerRadius, progressCornerRadius, trackPaint);
        }

        float end = left + (right - left) * progress / 100f;
        if (end > left) {
            progressPaint.setShader(new LinearGradient(left, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP));
            rect.set(left, top, end, bottom);
            canvas.drawRoundRect(rect, progressCornerRadius, progressCornerRadius, progressPaint);
        }

        String text = Math.round(progress) + "%";
        float half = textPaint.measureText(text) / 2f;
        float x = Math.max(left + half, Math.min(end, right - half));
        canvas.drawText(text, x, top - progressTextPaddingBottom - textPaint.descent(), textPaint);
    }

    private static float clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
