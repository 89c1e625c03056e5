package app.assets.loader;

import android.content.Context;

import com.reyun.tracking.utils.AppInfo;

/**
 * The address of the game's server for a path and a query, from the app's server setting.
 */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    /** The server's address for the path and query; the context and flag of the callers change nothing. */
    public static String init(Context context, boolean reload, String path, String query) {
        return AppInfo.serverUrl(path, query);
    }
}
