package com.ratiolayout;

import android.content.Context;
import android.util.AttributeSet;

import com.widget.ratio.AspectRatioFrameLayout;

/**
 * AspectRatioFrameLayout under the name the splash ad's layouts use.
 */
public class RatioFrameLayout extends AspectRatioFrameLayout {

  public RatioFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
