/*
 * Wraps a full-size SurfaceView inside a frame so that the video surface takes the container's
 * bounds. The surface is marked secure where the platform supports it, and outside callers receive
 * the surface lifecycle through callbacks registered on the holder.
 */
package com.ralronia.aegis.player.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * A surface container that ensures surface is contained within its bounds.
 */
public final class SurfaceContainer extends FrameLayout {

    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;

    public SurfaceContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (getBackground() == null) {
            this.setBackgroundColor(Color.GREEN);
        }

        // Configure the surface view for secure surface.
        surfaceView = new SurfaceView(context);
        // setSecure exists from API level 17. On older devices the surface is left with its
        // default settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            surfaceView.setSecure(true);
        }
        LayoutParams surfParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        this.addView(surfaceView, surfParams);
        surfaceHolder = surfaceView.getHolder();
    }

    /**
     * Null callbacks are ignored, and each non-null callback is added to the holder alongside any
     * callbacks already registered.
     */
    public void setSurfCallback(SurfaceHolder.Callback callback) {
        if (callback != null) {
            surfaceHolder.addCallback(callback);
        }
    }
}
