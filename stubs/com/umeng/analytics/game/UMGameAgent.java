package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for UMeng game analytics (not served): records each payment it is given to the log under the tag "UMeng".
 */
public class UMGameAgent {

    private static final String TAG = "UMeng";

    public static void init(Context context) {
        Log.i(TAG, "game init");
    }

    public static void pay(double money, double coin, int source) {
        Log.i(TAG, "pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i(TAG, "pay " + money + " " + item + " " + number + " " + price + " " + source);
    }
}
