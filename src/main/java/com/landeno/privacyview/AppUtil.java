/*
 * Reads the app's own version code from the package manager.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own package facts.
 */
public class AppUtil {

    public static long getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the app's own package is not found.
            return 0;
        }
    }
}
