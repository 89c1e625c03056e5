package app.common.text.codec.strings;

import java.nio.charset.StandardCharsets;

/**
 * The code's hidden strings. This returns the text of the given bytes as it is and decodes nothing.
 */
public final class StringDecoder2 {

    private StringDecoder2() {
    }

    public static String decode(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
