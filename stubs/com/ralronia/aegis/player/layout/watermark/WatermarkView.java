// Stand-in for the VdoCipher player SDK's watermark layer: draws each text cue in its colour, alpha and size,
// moving it to a new spot every cue interval.
package com.ralronia.aegis.player.layout.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

import unnamed.Cue;

public class WatermarkView extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Random random = new Random();
    Cue[] cues = new Cue[0];
    final Runnable move = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (cues.length > 0) postDelayed(this, Math.max(1000, cues[0].interval));
        }
    };

    public WatermarkView(Context context) {
        super(context);
    }

    public void setWms(Cue[] cues) {
        this.cues = cues == null ? new Cue[0] : cues;
        removeCallbacks(move);
        post(move);
    }

    public void release() {
        removeCallbacks(move);
        cues = new Cue[0];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Cue c : cues) {
            paint.setColor(c.color);
            paint.setAlpha((int) (255 * c.alpha));
            paint.setTextSize(c.size > 0 ? c.size * getResources().getDisplayMetrics().scaledDensity : 36);
            float w = paint.measureText(c.text);
            canvas.drawText(c.text, random.nextFloat() * Math.max(1, getWidth() - w),
                    paint.getTextSize() + random.nextFloat() * Math.max(1, getHeight() - paint.getTextSize()), paint);
        }
    }
}
