/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole pixel;
 * dp, dp2px and dipToPx all delegate to dpToPx.
 */
package app.toast;

import android.content.Context;

/**
 * Converts between dp and pixels.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
