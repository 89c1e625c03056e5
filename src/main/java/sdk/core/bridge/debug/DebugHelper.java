/*
 * Keeps the activity handed to init and opens the debug panel over it through DBUtil; until init
 * has run, showDebugDialog does nothing.
 */
package sdk.core.bridge.debug;

import android.app.Activity;

import com.vi.db.DBUtil;

/**
 * Opens the debug panel over the game's activity.
 */
public final class DebugHelper {

    private static final DebugHelper INSTANCE = new DebugHelper();

    private Activity activity;

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void showDebugDialog() {
        if (activity != null) {
            DBUtil.openDB(activity);
        }
    }
}
