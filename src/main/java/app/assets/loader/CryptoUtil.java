package app.assets.loader;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes for request signatures and cache file names, and the host of a URL.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    /** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
    public static String digest(String text) {
        return digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The MD5 of the bytes, in lower-case hex. */
    public static String digest(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signature of a request's parameter text. */
    public static String encrypt(String text) {
        return digest(text);
    }

    /** A file name for a cached URL. */
    public static String toFileName(String url) {
        return digest(url);
    }

    /** The host of a URL, or "" when it has none. */
    public static String getDomain(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
