package app.assets.loader;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS#5 padding) of Base64 text with a text key.
 */
public final class AesUtils {

    private AesUtils() {
    }

    /** The text that the Base64 data holds, encrypted with the key's UTF-8 bytes. */
    public static String decryptFromBase64(String data, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(HttpResponse.decode(data)), StandardCharsets.UTF_8);
    }
}
