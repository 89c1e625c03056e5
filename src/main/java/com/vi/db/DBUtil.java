package com.vi.db;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the debug panel; remembers for the life of the process that its password was entered.
 */
public class DBUtil {

    public static boolean isInputPass = false;

    public static void openDB(Context context) {
        Intent intent = new Intent(context, DBDebugActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
