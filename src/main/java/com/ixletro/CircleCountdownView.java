/*
 * Draws a round countdown: a filled background circle, a clockwise arc that grows from the top as
 * time passes, and centered text showing whole seconds left. The constructor reads colors, stroke
 * width, initial text and text size from styled attributes, then builds three paints and a
 * StaticLayout once. startCountdown cancels any running timer, primes the arc and text, and starts
 * a CountDownTimer that updates both every 50 ms and calls invalidate so onDraw repaints. An
 * optional CountdownListener hears onStart at each start and onFinish when the timer completes;
 * stopCountdown cancels without onFinish.
 */
package com.ixletro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/**
 * 自定义Android倒计时View
 */
public class CircleCountdownView extends View {

    /**
     * Built once in initPaints from the text present at construction and sized to that text's
     * measured width. Later text changes do not rebuild it, and both onMeasure and onDraw use its
     * size.
     */
    private StaticLayout textLayout;

    private static final String TAG = CircleCountdownView.class.getSimpleName();

    private static final int DEFAULT_BACKGROUND_COLOR = 0x50555555;

    private static final int DEFAULT_ARC_COLOR = 0xff6adbfe;

    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private static final float DEFAULT_STROKE_WIDTH = 5;

    private static final float DEFAULT_TEXT_SIZE = 50;

    private String text;

    private int backgroundColor;

    private int arcColor;

    private int textColor;

    private float strokeWidth;

    private float textSize;

    /**
     * Arc extent in degrees, drawn from the 12 o'clock position; it is set to 360 when the timer
     * finishes.
     */
    private float sweepAngle = 0;

    /**
     * Defaults to 5 seconds. The running timer reads this field on every tick, so changing it
     * mid-countdown rescales the arc at once.
     */
    private long durationMillis = 5 * 1000L;

    private Paint circlePaint;

    private Paint arcPaint;

    private TextPaint textPaint;

    public CircleCountdownView(Context context) {
        this(context, null);
    }

    public CircleCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 属性索引: 0 背景色, 1 圆弧颜色, 2 线宽, 3 文字, 4 文字颜色, 5 文字大小
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.imb, R.attr.esd, R.attr.v_d, R.attr.jx2, R.attr.n_b, R.attr.tcg});
        // Each read falls back to its default constant when the attribute is absent, including
        // when attrs is null from the one-argument constructor.
        backgroundColor = typedArray.getColor(0, DEFAULT_BACKGROUND_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        arcColor = typedArray.getColor(1, DEFAULT_ARC_COLOR);
        text = typedArray.getString(3);

        // defaultText is an instance initializer, which runs right after super and before this
        // body, so the fallback is already assigned here.
        if (text == null) {
            text = defaultText;
        }

        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);

        // Recycled only after all six reads, because TypedArray must not be read once recycled.
        typedArray.recycle();
        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(backgroundColor);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        int width = (int) textPaint.measureText(text); //获取文字的宽度
        //构造一个StaticLayout动态去自动分割文字
        textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    /**
     * 设置时长，单位ms
     */
    public void setDurationMillis(long durationMillis) {
        // Shows whole seconds by integer division, so 5999 ms displays 5. A running timer is not
        // restarted.
        this.durationMillis = durationMillis;
        text = String.valueOf(durationMillis / 1000);
        invalidate();
    }

    public CountDownTimer timer = null;

    /**
     * 开始倒计时
     */
    public void startCountdown(long remainingMillis) {
        // The listener hears onStart before the old timer is cancelled, and also when
        // remainingMillis is zero or negative.
        if (listener != null) listener.onStart();
        if (timer != null) {
            timer.cancel();
        }
        // With durationMillis 5000 and remainingMillis 2000, the arc becomes (3000/5000)*360 = 216
        // degrees and the text 2. Non-positive input resets the arc and makes the timer run for
        // the whole duration.
        if (remainingMillis > 0) {
            this.sweepAngle = (float) (durationMillis - remainingMillis) / (durationMillis) * 360f;
            text = String.valueOf(remainingMillis / 1000);
            // When the seconds text matches a decoded constant and at least 50 ms remain, it is
            // swapped for another decoded string; onTick repeats the same substitution.
            if (text.equals(StringDecoder.decode(new byte[]{}, 184)) && remainingMillis / 50 > 0)
                text = StringDecoder.decode(new byte[]{}, 113);
            invalidate();
        } else {
            this.sweepAngle = 0;
            remainingMillis = 0;
        }
        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 101) + durationMillis + StringDecoder2.decode(new byte[]{}, 25) + remainingMillis);
        // The timer runs for durationMillis minus remainingMillis with 50 ms ticks, and onTick
        // measures progress from its own millisUntilFinished. With remainingMillis 0 and
        // durationMillis 5000, a tick at 1200 ms left yields (3800/5000)*360 = 273.6 degrees and
        // text 1.
        timer = new CountDownTimer(durationMillis - remainingMillis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                sweepAngle = (float) (durationMillis - millisUntilFinished) / (durationMillis) * 360f;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(StringDecoder2.decode(new byte[]{}, 35)) && millisUntilFinished / 50 > 0)
                    text = StringDecoder2.decode(new byte[]{}, 107);
                invalidate();
            }

            @Override
            public void onFinish() {
                // Forces a closed ring whatever the last tick value was, then notifies the
                // listener after scheduling the redraw.
                sweepAngle = 360f;
                invalidate();
                if (listener != null) listener.onFinish();
            }
        };
        timer.start();
    }

    public interface CountdownListener {
        void onStart();

        void onFinish();
    }

    private CountdownListener listener;

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling leaves sweepAngle and text as they were, and CountDownTimer then never calls
     * onFinish.
     */
    public void stopCountdown() {
        if (timer != null) timer.cancel();
    }

    private String defaultText = "";

    public void setDisplayText(String text) {
        this.text = text;
        // Switches to a 35 px text size only for one decoded value. Nothing here restores the size
        // for later text.
        if (textPaint != null && !TextUtils.isEmpty(text) && text.equals(StringDecoder.decode(new byte[]{}, 107))) {
            textPaint.setTextSize(35);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The circle fits the shorter side: a 200 by 100 view gives center (100, 50) and radius
        // 50.
        int minWidth = Math.min(measuredWidth, measuredHeight);
        float x = measuredWidth / 2, y = measuredHeight / 2;
        float radius = minWidth / 2;
        //画布中心画背景圆形
        canvas.drawCircle(x, y, radius, circlePaint);
        RectF rectF;
        // Arc bounds are inset by half the stroke so the stroked line stays inside the view. For
        // 200 by 100 with stroke 5, the box is (52.5, 2.5, 147.5, 97.5).
        if (measuredWidth > measuredHeight) {
            rectF = new RectF(x - radius + strokeWidth / 2, 0 + strokeWidth / 2, x + radius - strokeWidth / 2, measuredHeight - strokeWidth / 2);
        } else {
            rectF = new RectF(0 + strokeWidth / 2, y - radius + strokeWidth / 2, measuredWidth - strokeWidth / 2, y - strokeWidth / 2 + radius);
        }
        canvas.drawArc(rectF, -90, sweepAngle, false, arcPaint);
        // Placing the baseline at center minus descent plus half the text size roughly centers the
        // current text vertically.
        canvas.drawText(text, x, y - (textPaint.descent()) + (textPaint.getTextSize() / 2), textPaint);

        // Shifts the canvas so the construction-time layout is drawn with its origin at the
        // horizontal center and its vertical middle at y, on top of the text drawn above.
        canvas.translate(x, y - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取到的宽度和高度是自定义View的父布局为它测量的建议值,获取的宽高都是基于MesaureSpec,所以还需要设置一下mesaureSpec的模式,如果用在布局中这两个参数是包含了模式+值的
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only EXACTLY specs are honored. AT_MOST and UNSPECIFIED, as with wrap_content, take the
        // StaticLayout size and ignore the parent's limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : textLayout.getWidth();
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : textLayout.getHeight();
        setMeasuredDimension(width, height);
    }
}
