/*
 * Wraps a centred TextView in a FrameLayout whose background is a rounded GradientDrawable. The
 * text colour goes to the inner view and the stroke colour to the drawable's border, so callers
 * style both through this frame.
 */
package com.styled;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text button: its text in a rounded frame whose border takes the stroke colour.
 */
public class StyledTextView extends FrameLayout {

    private final TextView textView;
    private final GradientDrawable frame = new GradientDrawable();

    public StyledTextView(Context context) {
        this(context, null);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The radius is 8dp turned into pixels by the screen density, e.g. 8 × 2.0 = 16 px at
        // density 2.
        frame.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(frame);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setStrokeColor(int color) {
        // The width is 2dp rounded to whole pixels (2 × 1.5 = 3 px); each call replaces the
        // previous stroke.
        frame.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), color);
    }
}
