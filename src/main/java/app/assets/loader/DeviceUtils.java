package app.assets.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's manifest meta-data and small numeric helpers.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The value of the application's manifest meta-data of that name, or "" when it has none. */
    public static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** a / b rounded half up to the given number of decimals. */
    public static double divide2(int a, int b, int scale) {
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
