/*
 * Looks up resource ids by name in the app's own package, for id, string and color types, through
 * one shared helper.
 */
package com.landeno.privacyview;

import android.content.Context;

/**
 * Finds the app's resources by name.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so 0 means not
        // found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
