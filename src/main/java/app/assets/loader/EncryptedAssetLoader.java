package app.assets.loader;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's assets as they are.
 */
public final class EncryptedAssetLoader {

    private EncryptedAssetLoader() {
    }

    /** The text of an asset file, or "" when there is none. */
    public static String readContent(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** The texts of the files in an asset folder, or of the one asset file of that name. */
    public static List<String> listAssetEntries(Context context, String name) throws IOException {
        AssetManager assets = context.getAssets();
        List<String> entries = new ArrayList<>();
        String[] files = assets.list(name);
        if (files != null && files.length > 0) {
            for (String file : files) {
                entries.add(readContent(context, name + "/" + file));
            }
        } else {
            String content = readContent(context, name);
            if (!content.isEmpty()) {
                entries.add(content);
            }
        }
        return entries;
    }
}
