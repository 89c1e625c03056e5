/*
 * Shrinks a TextView's font at draw time so its text fits the measured width minus a horizontal
 * padding, keeping the size between a minimum and a maximum. onMeasure records the width
 * available. onDraw measures the text at baseTextSize, scales the size down in proportion if the
 * text is too wide, clamps it, and applies it in pixels before drawing. baseTextSize follows the
 * size set through setTextSize, so each draw starts from it and not from the last scaled size.
 */
package app.widget.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.net.log.Logger;
import app.toast.DensityUtil;
import app.common.text.codec.strings.StringDecoder2;

// 根据可用宽度自动调整字号的 TextView
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    public int maxTextWidth;
    /**
     * Each constructor runs init, which replaces these defaults.
     */
    public float minTextSize = 4;
    public float maxTextSize = 10;
    public float horizontalPadding = 6;
    // 设置的字号, 每次从它开始缩放
    public float baseTextSize;

    public AutoSizeTextView(Context context) {
        this(context, null);
        init(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // This takes the size already applied from the layout or theme as the starting point for
        // scaling.
        baseTextSize = getTextSize();
        minTextSize = DensityUtil.dp(context, 8);
        maxTextSize = DensityUtil.dp(context, 14);
        horizontalPadding = DensityUtil.dp(context, 6);
        if (null != attrs) {
            // styleable
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.zfj,
                    R.attr.cb0,
                    R.attr.v3s,
            });
            // Each index is a position in the array above: 2 is the minimum, 1 the maximum and 0
            // the padding. getDimension returns pixels, and it returns the current value when the
            // attribute is not set.
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            horizontalPadding = typedArray.getDimension(0, horizontalPadding);
            // recycle hands the TypedArray back, so it must not be read after this line.
            typedArray.recycle();
        }
    }

    /**
     * These setters only store the value, which takes effect at the next onDraw.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setHorizontalPadding(float padding) {
        horizontalPadding = padding;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels after the unit is converted, so baseTextSize is always in
        // pixels, matching the pixel unit used in onDraw.
        baseTextSize = getTextSize();
    }

    /**
     * The result adds each character's width rounded up, so it can exceed the true width. For
     * example, widths 3.2 and 4.1 give 4 + 5 = 9. Null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && 0 < str.length()) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int i = 0; i < len; i++) {
                iRet += (int) Math.ceil(widths[i]);
            }
        }
        return iRet;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float realTextSize = baseTextSize;
        // Measuring with a copy leaves the view's own paint unchanged.
        Paint paint = new Paint(getPaint());
        paint.setTextSize(realTextSize);
        float textWidth = measureTextWidth(paint, getText().toString());
        if (textWidth > maxTextWidth) {
            // Width scales linearly with size. For example, a base of 40px with text 400px wide
            // gives 10px of width per pixel of size; with maxTextWidth 300 the size becomes 300 /
            // 10 = 30px.
            float scale = (textWidth / realTextSize);
            realTextSize = maxTextWidth / scale;
        }
        // The minimum is applied before the maximum, so if the minimum exceeds the maximum, the
        // maximum wins.
        if (realTextSize < minTextSize) {
            realTextSize = minTextSize;
        }
        if (realTextSize > maxTextSize) {
            realTextSize = maxTextSize;
        }
        String textScaleDebug = StringDecoder2.decode(new byte[]{}, 15) + realTextSize;
        Logger.log(StringDecoder2.decode(new byte[]{}, 144), textScaleDebug);
        String textMaxDebug = StringDecoder2.decode(new byte[]{}, 244) + maxTextSize;
        Logger.log(StringDecoder2.decode(new byte[]{}, 16), textMaxDebug);
        // Calling super skips the override above, which would otherwise set baseTextSize to the
        // shrunk size and make each draw start smaller.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, realTextSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This uses the size in the width spec, not the measured width, and the cast truncates.
        // For example, 320 - 6.5 = 313.5 becomes 313.
        this.maxTextWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding);
    }
}
