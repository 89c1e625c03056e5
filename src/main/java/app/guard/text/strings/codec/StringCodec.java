package app.guard.text.strings.codec;

import java.nio.charset.StandardCharsets;

/**
 * The code's hidden strings. This returns the text of the given bytes as it is and decodes nothing.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
