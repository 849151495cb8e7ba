/*
 * Measures its children normally, then re-measures them with exact specs whose width or height has
 * been changed to match a width/height ratio. The resize mode decides which dimension to keep. A
 * ratio of 0 or below, or mode 3, leaves the normal measurement alone. Both setters only request a
 * new layout when their value actually changes.
 */
package com.ralronia.aegis.player.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.VdoUtils;

/** A {@link FrameLayout} that resizes itself to match a specified aspect ratio. */
public final class AspectFrameLayout extends FrameLayout {

  public float aspectRatio;
  // 0: fit, 1: fixed width, 2: fixed height, 3: fill, 4: zoom
  public int resizeMode = 0;


  public AspectFrameLayout(Context context) {
    this(context, null);
  }

  public AspectFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public int getResizeMode() {
    return resizeMode;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    String specWidth = MeasureSpec.toString(widthMeasureSpec).replace("MeasureSpec: ", "");
    String specHeight = MeasureSpec.toString(heightMeasureSpec).replace("MeasureSpec: ", "");
    VdoUtils.logInfo("ARFL", "provided: " + specWidth + " x " + specHeight);

    // get measurements post inner view inflate/add
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Mode 3 (fill) and a non-positive ratio, such as the -1 set by the fill stretch mode, keep
    // the size measured by the superclass.
    if (resizeMode == 3 || aspectRatio <= 0) {
      return;
    }

    // now adjust to maintain aspect ratio
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();

    float viewRatio = width / (float) height;
    // A positive ratioDiff means the content is wider than the view. A difference within 1% is
    // treated as a match, which avoids a second measure pass for rounding noise.
    float ratioDiff = aspectRatio / viewRatio - 1;

    if (Math.abs(ratioDiff) <= 0.01f) {
      VdoUtils.logInfo("ARFL", "skip measure");
      return;
    }

    // For example, a 1000 x 1000 view with a 16/9 ratio gives ratioDiff ≈ 0.778. Fit mode keeps
    // the width and sets the height to 562, which letterboxes the content. Zoom mode instead keeps
    // the height and sets the width to 1777, which overflows the view.
    if (resizeMode == 1
        || (resizeMode != 2 && (resizeMode == 4 ? !(ratioDiff > 0) : (ratioDiff > 0)))) {
      // fixed width: keep width and resize height
      // fit: keep width when the content is wider than the view
      // zoom: keep width when the content is not wider than the view
      height = (int) (width / aspectRatio);
    } else {
      // vice-versa (retain height and resize width)
      width = (int) (height * aspectRatio);
    }

    VdoUtils.logInfo("ARFL", "final " + width + " x " + height);
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  /**
   * Sets the aspect ratio that this {@link AspectFrameLayout} should attempt to maintain according
   * to (width / height). Use -1 for no specific aspect ratio.
   */
  public void setAspectRatio(float widthHeightRatio) {
    if (this.aspectRatio != widthHeightRatio) {
      this.aspectRatio = widthHeightRatio;
      requestLayout();
    }
  }

  public void setResizeMode(int resizeMode) {
    if (this.resizeMode != resizeMode) {
      this.resizeMode = resizeMode;
      requestLayout();
    }
  }
}
