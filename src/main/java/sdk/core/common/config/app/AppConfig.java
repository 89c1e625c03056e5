package sdk.core.common.config.app;

import app.ads.manager.ConfigStore;
import app.config.SplashConfig;

/**
 * The game activity's settings: its orientation (the splash config's display mode) and the update window's
 * settings of the app's config file.
 */
public class AppConfig {

    public static AppConfig instance;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public int getScreenOrientation() {
        return SplashConfig.getInstance().getDisplayMode();
    }

    public boolean isHideUpdateWin() {
        return Boolean.parseBoolean(ConfigStore.getInstance().getValue("hideUpdateWin"));
    }

    public boolean isForceUpdate() {
        return Boolean.parseBoolean(ConfigStore.getInstance().getValue("forceUpdate"));
    }
}
