/*
 * Draws an ad's action button as a centred white label filling the frame, on a left-to-right
 * gradient background. Each colour setter writes one slot of a shared two-entry array and then
 * hands the array back to the drawable.
 */
package com.actionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An ad's action button: its label on a background that runs from the primary to the secondary colour.
 */
public class ActionButtonView extends FrameLayout {

    private final TextView labelView;
    /**
     * Slot 0 is the left (primary) end and slot 1 the right (secondary) end; both start equal, so
     * the button looks flat until a setter changes one of them.
     */
    private final int[] colors = {0xFF1E88E5, 0xFF1E88E5};
    private final GradientDrawable background =
            new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);

    public ActionButtonView(Context context) {
        this(context, null);
    }

    public ActionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(Color.WHITE);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackground(background);
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setPrimaryColor(int color) {
        colors[0] = color;
        background.setColors(colors);
    }

    public void setSecondaryColor(int color) {
        colors[1] = color;
        background.setColors(colors);
    }
}
