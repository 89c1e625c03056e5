/*
 * Derives a device identifier by trying a sequence of device and app properties, hashing the first
 * acceptable one into a name-based UUID, and saving it with a label of where it came from.
 * getDeviceId reads the saved value. Once the ad SDK is initialized and more than 1500 ms have
 * passed since the first empty read, it calls applyId with the OAID. applyId either accepts a
 * usable ad id directly or falls back to resolveDeviceId. All methods share the instance fields
 * uuid, source, retryCount and firstAttemptTime, which persist across calls.
 */
package app.loader.bridge;

import android.os.Build;
import android.text.TextUtils;

import com.reyun.tracking.utils.AppInfo;

import adsdk.facade.core.AdSdkFacade;
import app.assets.loader.HttpResponse;
import app.assets.loader.PreferenceStore;
import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备ID工具类
 * 用于获取设备的唯一标识符，按优先级尝试不同的标识来源
 */
public class DeviceIdProvider {

    /** 对象 */
    public static DeviceIdProvider instance;
    /** 首次值 */
    public long firstAttemptTime;
    /** Uuid */
    public String uuid;
    /** 尝试次数 */
    public int retryCount;
    /** 来源 */
    public String source;

    /**
     * 单例模式获取实例
     * @return 实例对象
     */
    public static DeviceIdProvider getInstance() {
        // Lazily creates the shared instance on first call; later calls return the same object
        // together with its accumulated field state.
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    /** 正则判断 */
    public boolean isValid(String id) {
        // 仅在确实有值时，通过正则判定是否为可用的 ID 格式
        if (TextUtils.isEmpty(id)) return false;
        // The pattern describes rejected ids: the method returns true only when the id is
        // non-empty and does not fully match it, so every "!isValid" check means empty or
        // matching.
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 140));
        Matcher matcher = pattern.matcher(id);
        return !matcher.matches();
    }

    /**
     * 获取记录的渠道
     */
    public String getCachedSource() {
        // The field acts as a cache: the store is read only while source is empty, and an empty
        // stored value falls through to the decoded default.
        if (TextUtils.isEmpty(source)) {
            source = PreferenceStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 255), "");
            if (TextUtils.isEmpty(source)) {
                source = StringDecoder.decode(new byte[]{}, 143);
            }
        }
        // Callers receive the encoded form rather than the raw label; getBytes uses the platform
        // default charset.
        String encoded = HttpResponse.encode(source.getBytes());
        Logger.log(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 104) + encoded);
        return encoded;
    }

    /**
     * 获取设备唯一数字身份
     *
     * @return 设备(本地)id
     */
    public String getDeviceId() {
        // The stored value is re-read on every call, so an id saved by applyId becomes visible on
        // the next call.
        uuid = PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 62), "");
        if (TextUtils.isEmpty(uuid) && AdSdkFacade.getManager().isInitialized()) {
            long now = System.currentTimeMillis();
            // Example: a first empty read at t=10000 only records the time; a read at 10800 does
            // nothing (800 ≤ 1500); a read at 11600 (1600 > 1500) retries. The start time is never
            // reset, so after that every empty read retries.
            if (firstAttemptTime == 0) {
                firstAttemptTime = now;
            } else if (now - firstAttemptTime > 1500) {
                // Incrementing before applyId means its deferral of empty candidates (retryCount ≤
                // 0) no longer applies to this forced call.
                retryCount ++;
                applyId(AppInfo.getOaid(), true);
            }
        }
        return uuid;
    }

    /** 更新设备Id */
    public void updateId(String adId) {applyId(adId, false);}

    /**
     * 按顺序尝试多个标识来源生成设备id，并保存结果
     */
    public final void resolveDeviceId() {
        String result;
        // Each later stage runs only while uuid still fails isValid, so the first stage yielding
        // an acceptable hash wins; this first stage is limited to API levels below O (26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            result = AppInfo.getModel() + AppInfo.getPackageName();
            if (!TextUtils.isEmpty(result)) {
                source = AppInfo.getPackageName() + StringDecoder2.decode(new byte[]{}, 226);
                // nameUUIDFromBytes builds a type 3 UUID from the MD5 of the bytes, so the same
                // input always maps to the same id.
                uuid = UUID.nameUUIDFromBytes(result.getBytes()).toString();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 128) + result);
        }
        if (!isValid(uuid)) {
            result = AppInfo.getDeviceId();
            if (!TextUtils.isEmpty(result)) {
                source = result + StringDecoder.decode(new byte[]{}, 28);
                uuid = UUID.nameUUIDFromBytes(result.getBytes()).toString();
            }
            Logger.log(StringDecoder2.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 29) + result);
        }
        if (!isValid(uuid)) {
            result = AppInfo.getSdkInt();
            if (!TextUtils.isEmpty(result)) {
                source = result + StringDecoder.decode(new byte[]{}, 108);
                uuid = UUID.nameUUIDFromBytes(result.getBytes()).toString();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 52) + result);
        }

        if (!isValid(uuid)) {
            result = AppInfo.getManufacturer();
            // This stage applies only when the lowercased manufacturer equals one of two decoded
            // values; otherwise uuid is left untouched.
            if (!TextUtils.isEmpty(result) && (result.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 221)) || result.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 152)))
            ) {
                result = AppInfo.getOaid("") + AppInfo.getPackageName();
                if (!TextUtils.isEmpty(result)) {
                    source = AppInfo.getPackageName() + StringDecoder.decode(new byte[]{}, 204);
                    uuid = UUID.nameUUIDFromBytes(result.getBytes()).toString();
                }
                Logger.log(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 102) + result);
            }
        }

        // The serial stage needs API O or later and a serial different from a decoded rejected
        // value; the id hashes serial plus hardware.
        if (!isValid(uuid) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = AppInfo.getSerial();
            if (!TextUtils.isEmpty(result) && !result.equals(StringDecoder2.decode(new byte[]{}, 200))) {
                result = AppInfo.getSerial() + AppInfo.getHardware();
                if (!TextUtils.isEmpty(result)) {
                    source = AppInfo.getHardware() + StringDecoder2.decode(new byte[]{}, 69);
                    uuid = UUID.nameUUIDFromBytes(result.getBytes()).toString();
                }
                Logger.log(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 22) + result);
            }
        }

        if (!isValid(uuid)) {
            result = AppInfo.getFingerprint() + AppInfo.getPackageName();
            if (!TextUtils.isEmpty(result)) {
                source = AppInfo.getPackageName() + StringDecoder2.decode(new byte[]{}, 72);
                uuid = UUID.nameUUIDFromBytes(result.getBytes()).toString();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 173) + result);
        }

        // If every stage failed, uuid gets a decoded fixed value, while source keeps its last
        // assigned value.
        if (!isValid(uuid)) {
            Logger.log(StringDecoder.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 147));
            uuid = StringDecoder.decode(new byte[]{}, 176);
        }

        // Results are persisted only when uuid differs from this decoded value, so that one value
        // is never written.
        if (!uuid.equals(StringDecoder.decode(new byte[]{}, 191))) {
            PreferenceStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 219), uuid);
            PreferenceStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 95), source);
        }
    }

    /**
     * 更新设备标识
     * @param adId 候选身份标识
     * @param isForce 是否强制更新(可以重新检索id)
     */
    public void applyId(String adId, boolean isForce) {
        // A valid saved id ends the call early, so neither adId nor the resolution chain can
        // replace it.
        uuid = PreferenceStore.getString(StringDecoder2.decode(new byte[]{}, 119), "");
        if (isValid(uuid)) return;
        // The first call with an empty candidate only bumps retryCount and returns; a later empty
        // call proceeds toward resolution.
        if (retryCount <= 0 && TextUtils.isEmpty(adId)) {
            retryCount += 1;
            return;
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 248) + adId);
        // An acceptable candidate is hashed and saved directly, skipping the property chain.
        if (isValid(adId)) {
            source = StringDecoder.decode(new byte[]{}, 26);
            uuid = UUID.nameUUIDFromBytes(adId.getBytes()).toString();
            PreferenceStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 132), uuid);
            PreferenceStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 156), source);
        } else if (AdSdkFacade.getManager().getTopActivity() != null || isForce) {
            resolveDeviceId();
        }
    }
}
