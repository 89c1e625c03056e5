package app.ads.manager;

import android.content.Context;

import com.reyun.tracking.utils.AppInfo;

import adsdk.facade.core.AdSdkFacade;
import app.assets.loader.EncryptedAssetLoader;
import app.config.XmlValueMap;

/**
 * The app's settings: the values of its config file, the asset {@value #FILE} (the direct children of its root
 * element). The app's config lookups read here.
 */
public class ConfigStore {

    public static final String FILE = "config.xml";

    public static ConfigStore instance;

    public final XmlValueMap values;

    public ConfigStore(Context context) {
        XmlValueMap map = XmlValueMap.fromXml(EncryptedAssetLoader.readContent(context, FILE));
        values = map != null ? map : new XmlValueMap();
    }

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore(AdSdkFacade.getInstance().getContext());
        }
        return instance;
    }

    /** The value of the setting, or "" when the config file has none. */
    public String getValue(String key) {
        return getValueOrDefault(key, "");
    }

    public String getValueOrDefault(String key, String defValue) {
        return values.getValue(key, defValue);
    }

    /** The app's channel, which the ad SDK starts with. */
    public String getChannel() {
        return AppInfo.getChannel();
    }

    public static String fetchConfig(String key) {
        return getInstance().getValue(key);
    }

    public static String getRemoteValue(String key) {
        return getInstance().getValue(key);
    }

    /** The value of the setting as the debug panel shows it. */
    public static String formatValue(String key) {
        return getInstance().getValue(key);
    }
}
