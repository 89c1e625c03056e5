/*
 * Checks whether a named file is bundled in the app's assets, and reads such a file as text.
 * readText calls exists first, so a missing or empty name yields an empty string without opening a
 * stream. exists lists the parent directory and compares each entry with the last segment of the
 * name.
 */
package app.assets.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.singleton.Singleton;
import app.util.SecondaryStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtils extends Singleton {


    /**
     * Returns false for a null or empty name, when listing throws IOException (after printing the
     * trace), or when no entry in the parent listing equals the name exactly.
     */
    public static boolean exists(String filename, Context appContext) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }

        AssetManager assetManager = appContext.getAssets();
        try {
            String[] names;
            String parentPath = "";

            // A split happens only when the decoded string is found after index 0. When it is
            // absent or leading, parentPath stays empty, so the asset root is listed and the whole
            // name is compared.
            if (filename.lastIndexOf(SecondaryStringDecoder.decode(new byte[]{},9)) > 0) {
                parentPath = filename.substring(0, filename.lastIndexOf(StringDecoder.decode(new byte[]{},249)));
                filename = filename.substring(filename.lastIndexOf(StringDecoder.decode(new byte[]{},52)) + 1, filename.length());
            }

            names = assetManager.list(parentPath);

            if (names != null) {
                for (String name : names) {
                    if (name.equals(filename)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns the file's decoded text, or an empty string when exists reports false or reading
     * throws IOException.
     */
    public static String readText(String filename, Context ctx) {
        if (exists(filename, ctx)) {
            try {
                AssetManager am = ctx.getAssets();
                InputStream inputStream = am.open(filename);
                byte[] data = new byte[inputStream.available()];
                inputStream.read(data);
                inputStream.close();
                // API 19 and later use the StandardCharsets constant; older levels look the
                // charset up by the decoded name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return new String(data, StandardCharsets.UTF_8);
                } else {
                    return new String(data, Charset.forName(SecondaryStringDecoder.decode(new byte[]{},138)));
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

}
