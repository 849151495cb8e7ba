// Stand-in for com.github.lzyzsd.circleprogress.DonutProgress: a donut ring filled to progress (0..100) with the
// percentage in its middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG), done = new Paint(Paint.ANTI_ALIAS_FLAG),
            text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        // Colours, stroke widths and text size are fixed here and the AttributeSet is passed on
        // unread, while the library reads them from its XML attributes.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{ring, done}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(10 * density);
        }
        ring.setColor(0xFFCCCCCC);
        done.setColor(0xFF42A5F5);
        text.setColor(0xFF42A5F5);
        text.setTextSize(18 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = done.getStrokeWidth() / 2, size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(bounds, ring);
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, done);
        canvas.drawText(progress + "%", size / 2, size / 2 - (text.descent() + text.ascent()) / 2, text);
    }
}
