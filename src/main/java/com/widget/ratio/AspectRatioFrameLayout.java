/*
 * Sizes a FrameLayout so that one dimension is forced from the other by a stored aspect ratio,
 * which can come from XML attributes or the setters; the derived side is measured EXACTLY before
 * FrameLayout's own measuring runs.
 */
package com.widget.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yh.jjsdzz.nearme.gamecenter.R;

public class AspectRatioFrameLayout extends FrameLayout {

  private float aspectRatio = 0;
  /**
   * Default -1 matches neither mode, so a layout built in code skips resizing until setMeasureMode
   * is called.
   */
  private int measureMode = -1;

  public AspectRatioFrameLayout(Context context) {
    super(context);
  }

  public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    TypedArray a =
        context.obtainStyledAttributes(attrs, new int[] {R.attr.y72,
          R.attr.b13});
    aspectRatio = a.getFloat(0, 0);
    // From XML the defaults are ratio 0 and mode 0, so with no ratio attribute nothing is resized.
    measureMode = a.getInt(1, 0);
    a.recycle();
  }

  public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

  public void setMeasureMode(int mode) {
    this.measureMode = mode;
  }

  public float getAspectRatio() {
    return aspectRatio;
  }

  // Mode 0: width = height * ratio; mode 1: height = width / ratio.
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (measureMode == 0) {
      int hSize = MeasureSpec.getSize(heightMeasureSpec);
      if (aspectRatio != 0) {
        widthMeasureSpec =
            MeasureSpec.makeMeasureSpec(
                (int) (hSize * aspectRatio), MeasureSpec.EXACTLY);
      }
    } else if (measureMode == 1) {
      int wSize = MeasureSpec.getSize(widthMeasureSpec);
      if (aspectRatio != 0) {
        heightMeasureSpec =
            MeasureSpec.makeMeasureSpec(
                (int) (wSize / aspectRatio), MeasureSpec.EXACTLY);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

}
