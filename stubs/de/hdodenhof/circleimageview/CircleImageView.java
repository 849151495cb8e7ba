// Stand-in for de.hdodenhof.circleimageview.CircleImageView: an ImageView clipped to a circle, with the
// civ_* border and fill attributes (unnamed.CircleImageStyleable).
package de.hdodenhof.circleimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.CircleImageStyleable;

/**
 * Accepts any scale type, unlike the library, which throws unless it is CENTER_CROP.
 */
public class CircleImageView extends ImageView {

    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG), fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, CircleImageStyleable.CircleImageView);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(a.getDimensionPixelSize(CircleImageStyleable.CircleImageView_civ_border_width, 0));
        border.setColor(a.getColor(CircleImageStyleable.CircleImageView_civ_border_color, 0xFF000000));
        fill.setColor(a.getColor(CircleImageStyleable.CircleImageView_civ_fill_color, 0));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawCircle(cx, cy, r, fill);
        super.onDraw(canvas);
        canvas.restore();
        if (border.getStrokeWidth() > 0) {
            // Draws over the image's edge, while the library by default shrinks the image inside
            // the border.
            canvas.drawCircle(cx, cy, r - border.getStrokeWidth() / 2, border);
        }
    }
}
