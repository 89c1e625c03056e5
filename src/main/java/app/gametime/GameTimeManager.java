package app.gametime;

import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Helpers of the game-centre build's login tracking (com.jalrelin.logintrack.GameLoginPlugin).
 */
public final class GameTimeManager {

    private GameTimeManager() {
    }

    /** Android 9 warns with a dialog when an app reaches hidden APIs; this marks that dialog as already shown. */
    public static void closeAndroidPDialog() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Object thread = cls.getDeclaredMethod("currentActivityThread").invoke(null);
            Field shown = cls.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(thread, true);
        } catch (Throwable e) {
            // a system without that dialog
        }
    }

    /**
     * The game-centre screen that the SDK's plugin activity shows. The SDK names it in the activity's intent under
     * a key of its own, which is not known here, so no name is found.
     */
    public static String getOppoPluginActivityName(Bundle savedState, Intent intent) {
        return null;
    }
}
