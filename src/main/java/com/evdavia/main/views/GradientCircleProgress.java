package com.evdavia.main.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/*
 * Profile progress ring: a CircleProgress whose finished arc may be painted with a gradient
 * shader; the ring divider sets the ring width as a share of the radius (radius / divider).
 */
public class GradientCircleProgress extends CircleProgress {
    public Shader shader;

    public GradientCircleProgress(Context context) {
        super(context);
    }

    public GradientCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShader(Shader shader) {
        this.shader = shader;
        invalidate();
    }

    public void setRingDivider(float divider) {
        post(new Runnable() {
            @Override
            public void run() {
                setFinishedStrokeWidth(Math.min(getWidth(), getHeight()) / 2f / divider);
            }
        });
    }

    @Override
    public void prepareFinishedPaint(Paint paint) {
        super.prepareFinishedPaint(paint);
        paint.setShader(shader);
    }
}
