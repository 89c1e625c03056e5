package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here): an empty view where the game would
 * draw, and UnitySendMessage writing each message for the game to the log.
 */
public class UnityPlayer extends FrameLayout {

    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
