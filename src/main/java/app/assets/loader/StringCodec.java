package app.assets.loader;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a text for a request URL (URL-safe Base64 of its UTF-8 bytes) and decodes such a text.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.URL_SAFE), StandardCharsets.UTF_8);
    }
}
