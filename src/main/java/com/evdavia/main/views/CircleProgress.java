/*
 * A custom view that draws a circular progress indicator. Public fields hold max, progress, colors
 * and stroke width, and each setter stores its value and calls invalidate so the view repaints.
 * onDraw reuses one Paint and one RectF for three passes (filled interior, unfinished ring,
 * finished arc). Before the arc it calls prepareFinishedPaint, so a subclass can change the paint
 * of the arc alone.
 */
package com.evdavia.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/*
 * Progress ring: an unfinished ring with the finished arc (progress of max) drawn over it from
 * the top, clockwise, around a filled inner circle.
 */
public class CircleProgress extends View {
    public int max = 100;
    public float progress;
    public int finishedStrokeColor = Color.GREEN;
    public int unfinishedStrokeColor = Color.LTGRAY;
    public int innerBackgroundColor = Color.TRANSPARENT;
    public float finishedStrokeWidth;
    /**
     * Shared by all three drawing passes, so onDraw resets every property it relies on before each
     * pass.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default stroke of 4 dp, converted with this context's density.
        finishedStrokeWidth = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    public void setInnerBackgroundColor(int color) {
        innerBackgroundColor = color;
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedStrokeWidth = width;
        invalidate();
    }

    // paint set up for the finished arc; subclasses may add a shader
    public void prepareFinishedPaint(Paint paint) {
        paint.setColor(finishedStrokeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = finishedStrokeWidth / 2;
        // Insets the oval by half the stroke, because a stroke is centred on its path and would
        // otherwise be clipped at the view edges.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        // Clears any shader that a subclass's prepareFinishedPaint set on the previous draw, which
        // would otherwise tint the fill and the unfinished ring.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerBackgroundColor);
        canvas.drawOval(bounds, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(finishedStrokeWidth);
        paint.setColor(unfinishedStrokeColor);
        canvas.drawOval(bounds, paint);
        prepareFinishedPaint(paint);
        // Starts at -90 (12 o'clock), caps progress at max, and floors the divisor at 1 so max 0
        // cannot divide by zero, e.g. progress 30 of max 120 sweeps 90 degrees.
        canvas.drawArc(bounds, -90, 360f * Math.min(progress, max) / Math.max(max, 1), false, paint);
    }
}
