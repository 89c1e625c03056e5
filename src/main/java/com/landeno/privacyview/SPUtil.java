/*
 * Reads and writes the private "privacy" preferences file, choosing boolean or long by the runtime
 * type of the default or the value.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The privacy dialog's stored values, each kept with the type it was put with (boolean or long).
 */
public class SPUtil {

    private static final String FILE_NAME = "privacy";

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Any default that is not a Boolean must be a Long here; an Integer such as 0 instead of
        // 0L fails the cast.
        return sp.getLong(key, (Long) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putLong(key, (Long) value);
        }
        // apply saves in the background, so the caller is not blocked while the file is written.
        editor.apply();
    }
}
