/*
 * Maps small integer codes to named entries in a key-value store, saving and loading either ints
 * or byte arrays that are kept as text. Each code picks its entry name through a decode call with
 * a fixed number, and codes with no case are ignored on save and give a neutral value on load.
 * init starts MMKV and belongs at app start, before the other methods run.
 */
package app.prefs;

import android.content.Context;

import com.reyun.tracking.utils.AppInfo;
import com.tencent.mmkv.MMKV;

import app.text.codec.AltStringDecoder;
import app.common.text.codec.strings.StringDecoder;
import app.assets.loader.PreferenceStore;

public final class PrefStore {

    /** Opens the app's store (the app's start calls it). */
    public static void init(Context context) {
        // MMKV requires this initialization before any MMKV instance is opened.
        MMKV.initialize(context);
    }

    /**
     * Only codes 12 and 23 are written; any other code returns without storing, so saveInt(5, 7)
     * does nothing.
     */
    public static void saveInt(int key, int data) {
        switch (key) {
            case 12:
                PreferenceStore.putInt(StringDecoder.decode(new byte[]{}, 143), data);
                return;
            case 23:
                PreferenceStore.putInt(StringDecoder.decode(new byte[]{}, 36), data);
                return;
            default:
                return;
        }
    }

    /**
     * Returns 0 both for unknown codes and when the read throws, so a stored 0 can't be told apart
     * from a failure.
     */
    public static int loadInt(int key) {
        switch (key) {
            case 12:
                try {
                    return PreferenceStore.getInt(StringDecoder.decode(new byte[]{}, 44), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            case 23:
                try {
                    return PreferenceStore.getInt(AltStringDecoder.decode(new byte[]{}, 54), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            default:
                return 0;
        }
    }

    /**
     * Codes 19 to 22, 24 and 25 store the bytes after AppInfo.bytesToText turns them into a
     * string; code 23 is not among them, so saveBytes(23, data) stores nothing.
     */
    public static void saveBytes(int key, byte[] data) {
        switch (key) {
            case 19:
                PreferenceStore.putString(AltStringDecoder.decode(new byte[]{}, 41), AppInfo.bytesToText(data));
                return;
            case 20:
                PreferenceStore.putString(AltStringDecoder.decode(new byte[]{}, 219), AppInfo.bytesToText(data));
                return;
            case 21:
                PreferenceStore.putString(AltStringDecoder.decode(new byte[]{}, 24), AppInfo.bytesToText(data));
                return;
            case 22:
                PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 211), AppInfo.bytesToText(data));
                return;
            case 24:
                PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 146), AppInfo.bytesToText(data));
                return;
            case 25:
                PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 94), AppInfo.bytesToText(data));
                return;
            default:
                return;
        }
    }

    /**
     * Reads the string back with an empty default when the entry is missing and converts it with
     * AppInfo.textToBytes.
     */
    public static byte[] loadBytes(int index) {
        switch (index) {
            case 19:
                return AppInfo.textToBytes(PreferenceStore.getString(AltStringDecoder.decode(new byte[]{}, 191), ""));
            case 20:
                return AppInfo.textToBytes(PreferenceStore.getString(AltStringDecoder.decode(new byte[]{}, 91), ""));
            case 21:
                return AppInfo.textToBytes(PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 57), ""));
            case 22:
                return AppInfo.textToBytes(PreferenceStore.getString(AltStringDecoder.decode(new byte[]{}, 248), ""));
            case 24:
                return AppInfo.textToBytes(PreferenceStore.getString(AltStringDecoder.decode(new byte[]{}, 158), ""));
            case 25:
                return AppInfo.textToBytes(PreferenceStore.getString(AltStringDecoder.decode(new byte[]{}, 153), ""));
            default:
                // Unknown codes get a zero-length array rather than null.
                return "".getBytes();
        }
    }
}
