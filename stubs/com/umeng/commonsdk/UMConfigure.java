package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for UMeng's configuration (not served): records the settings it is given to the log under the tag "UMeng".
 */
public class UMConfigure {

    private static final String TAG = "UMeng";

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init key " + appKey + " channel " + channel + " device type " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "log " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i(TAG, "process event " + enabled);
    }
}
