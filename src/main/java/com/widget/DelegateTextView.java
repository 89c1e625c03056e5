/*
 * Keeps a second TextView in step with this one. It copies this view's text, measure specs, bounds
 * and layout params into the delegate, then draws the delegate on the same canvas beneath its own
 * text.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

public class DelegateTextView extends TextView {

    /**
     * This must be set before the view is measured, laid out, drawn or given layout params,
     * because each override uses it directly.
     */
    public TextView delegate;

    protected DelegateTextView(Context context) {
        super(context);
    }

    // The delegate is drawn first, beneath this view's own text.
    @Override
    public void onDraw(Canvas canvas) {
        delegate.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The delegate gets this view's own bounds after the normal layout pass.
        delegate.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence t = delegate.getText();
        // Text is copied only when the delegate's text is null or differs, and a redraw is posted
        // so the new text shows.
        if (t == null || !t.equals(getText())) {
            delegate.setText(getText());
            postInvalidate();
        }
        delegate.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        delegate.setLayoutParams(params);
    }
}
