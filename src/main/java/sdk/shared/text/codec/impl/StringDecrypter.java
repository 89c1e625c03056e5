package sdk.shared.text.codec.impl;

import java.nio.charset.StandardCharsets;

/**
 * The code's hidden strings. This returns the text of the given bytes as it is and decodes nothing.
 */
public final class StringDecrypter {

    private StringDecrypter() {
    }

    public static String decrypt(byte[] bytes, int key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
