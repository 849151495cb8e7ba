/*
 * Measures its children normally, then forces the layout's own size toward a width/height ratio. A
 * dimension given as EXACTLY is kept, and only a non-exact dimension is adjusted. The ratio starts
 * at 0, which disables the adjustment until setAspectRatio passes a positive value.
 */
package com.ralronia.aegis.player.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.VdoUtils;

/** A {@link FrameLayout} that resizes itself to match a specified aspect ratio. */
public class AutoSizeFrameLayout extends FrameLayout {

  public float aspectRatio;

  public AutoSizeFrameLayout(Context context) {
    this(context, null);
  }

  public AutoSizeFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    String specWidth = MeasureSpec.toString(widthMeasureSpec).replace("MeasureSpec: ", "");
    String specHeight = MeasureSpec.toString(heightMeasureSpec).replace("MeasureSpec: ", "");
    VdoUtils.logInfo("AutoSFL", "provided: " + specWidth + " x " + specHeight);

    // get measurements post inner view inflate/add
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Zero or negative ratios turn the adjustment off; this also covers the starting value, before
    // any ratio has been set.
    if (aspectRatio <= 0) {
      return;
    }

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int width = getMeasuredWidth();
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int height = getMeasuredHeight();

    VdoUtils.logInfo("AutoSFL", "measured: " + width + " x " + height);

    float viewRatio = width / (float) height;
    float ratioDiff = aspectRatio / viewRatio - 1;

    if (Math.abs(ratioDiff) <= 0.01f) {
      VdoUtils.logInfo("AutoSFL", "skip measure");
      return;
    }

    // When both specs are exact, width and height are unchanged, so the final measure simply
    // repeats the first one as exact specs.
    if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
      // width and height specifications are exact. Keep them (just like super.onMeasure)
    } else if (heightMode == MeasureSpec.EXACTLY) {
      // width wrap_content, height fixed
      // just change width
      width = (int) (height * aspectRatio);
    } else {
      if (widthMode == MeasureSpec.EXACTLY) {
        // height wrap_content, width fixed
        // just change height
        height = (int) (width / aspectRatio);
      } else {
        // width and height are wrap_content
        // shrink one dimension so that the content fits within the measured size
        float width1 = height * aspectRatio;
        if (width > width1) {
          width = (int) width1;
        } else {
          height = (int) (width / aspectRatio);
        }
      }
    }

    VdoUtils.logInfo("AutoSFL", "final " + width + " x " + height);
    // The second measure pass uses exact specs, so the children are laid out against the adjusted
    // size rather than the first one.
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  /**
   * Sets the aspect ratio that this {@link AutoSizeFrameLayout} should attempt to maintain
   * according to (width / height). Use a negative value for no specific aspect ratio.
   */
  public void setAspectRatio(float widthHeightRatio) {
    if (this.aspectRatio != widthHeightRatio) {
      this.aspectRatio = widthHeightRatio;
      requestLayout();
    }
  }
}
