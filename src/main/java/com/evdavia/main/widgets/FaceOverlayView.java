/*
 * Holds the latest face array and two angles, and each setter triggers a redraw. onDraw builds one
 * matrix that maps the camera's face coordinates to view pixels and draws every face rectangle
 * through it. It does so inside a canvas rotated by orientation around the view centre, and it
 * restores the canvas afterwards. The fields are read only in onDraw.
 */
package com.evdavia.main.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

/*
 * Draws a box around each face the (front) camera detects, over the camera preview. Face
 * rectangles come in the camera's -1000..1000 space and are mirrored, turned by the display
 * orientation and scaled to the view.
 */
public class FaceOverlayView extends View {
    public Camera.Face[] faces;
    public int displayOrientation;
    public int orientation;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();
    public final RectF rect = new RectF();

    public FaceOverlayView(Context context) {
        this(context, null);
    }

    public FaceOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        // Box outline 4 dp wide, converted with this context's density.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setFaces(Camera.Face[] faces) {
        this.faces = faces;
        invalidate();
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (faces == null || faces.length == 0) {
            // Passing null or an empty array clears any boxes drawn earlier.
            return;
        }
        matrix.reset();
        // Order matters: mirror x, rotate, scale the 2000-unit span to the view, then move the
        // origin from the centre to the top-left, e.g. in a 1000x2000 view at rotation 0, the
        // point (1000,0) maps to (-500,0) and then to (0,1000).
        matrix.setScale(-1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.save();
        // Applied to the canvas rather than the matrix, so canvas.restore removes it before any
        // later drawing.
        canvas.rotate(-orientation, getWidth() / 2f, getHeight() / 2f);
        for (Camera.Face face : faces) {
            rect.set(face.rect);
            matrix.mapRect(rect);
            canvas.drawRect(rect, paint);
        }
        canvas.restore();
    }
}
