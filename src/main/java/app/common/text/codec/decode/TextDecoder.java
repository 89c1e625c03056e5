package app.common.text.codec.decode;

import java.nio.charset.StandardCharsets;

/**
 * The code's hidden strings. This returns the text of the given bytes as it is and decodes nothing.
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String decode(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
