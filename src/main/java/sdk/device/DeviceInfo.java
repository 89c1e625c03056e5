/*
 * Collects the device id, model, OS version and app version into a map and passes it to the remote
 * config manager. The single instance is created by the first getInstance call.
 */
package sdk.device;

import com.reyun.tracking.utils.AppInfo;

import java.util.HashMap;

import app.config3.ConfigManager;

/**
 * The device's values that every analytics event carries.
 */
public class DeviceInfo {

    public static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void refresh() {
        // Each refresh builds a new map, so every call sends all four values, read again from
        // AppInfo.
        HashMap<String, Object> values = new HashMap<>();
        values.put("device_id", AppInfo.getAndroidId());
        values.put("model", AppInfo.getModel());
        values.put("os_version", AppInfo.getOsVersion());
        values.put("app_version", AppInfo.getAppVersion());
        ConfigManager.getInstance().updateRemoteConfig(values);
    }
}
