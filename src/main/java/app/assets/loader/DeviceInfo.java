/*
 * Reads the screen's pixel sizes from a context's display metrics; getInstance builds a new
 * wrapper on every call instead of keeping one.
 */
package app.assets.loader;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public final class DeviceInfo {

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Width and height of the screen. */
    public static IntPair getScreenSize(Application application) {
        // One metrics object serves both values, so the width and height in the pair come from the
        // same read.
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
