/*
 * Holds static state shared by callers: a width in dp taken from a laid-out view, and two host
 * strings that URLs are checked against. measureWidth waits for the next layout pass, converts the
 * view's width, stores it and reports it. isAllowedUrl compares the domain of a URL with the two
 * hosts.
 */
package ad.slot.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import app.toast.DensityUtil;
import app.assets.loader.CryptoUtil;
import app.assets.loader.EventReporter;
import app.ads.manager.AdManager2;

public class LayoutMeasurer {

    /**
     * Keeps 320 until a measureWidth listener runs; each measurement then overwrites it with the
     * converted width, with no bound applied.
     */
    public static int maxWidth = 320;


    // 布局完成后记录视图宽度并上报
    public static void measureWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it fire once per measureWidth call; otherwise
                // every later layout pass would measure and report again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = view.getWidth();
                maxWidth = DensityUtil.px2dp(AdManager2.getInstance().getContext(), width);
                EventReporter.report(
                        app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 216),
                        app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 155),
                        maxWidth);
            }
        });
    }

    public static String allowedHostA = "";
    public static String allowedHostB = "";

    /**
     * Returns false for null or empty input; otherwise it returns true only when the extracted
     * domain equals one of the two hosts exactly, with case-sensitive matching and no subdomain
     * matching.
     */
    public static boolean isAllowedUrl(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }

        String targetDomain = CryptoUtil.getDomain(target);
        return allowedHostB.equals(targetDomain) || allowedHostA.equals(targetDomain);
    }
}
