/*
 * Builds a set of string constants once, when the class initializes. Most are produced by the
 * private decrypt routine, each with its own integer key. The last two come from
 * SecondaryStringDecoder instead. HeartbeatTask reads the preference keys defined here.
 */
package app.gametime;

import app.util.SecondaryStringDecoder;

public class AppConstants {
    /**
     * Each field runs decrypt during class initialization. A_CB_V and A_PR_V get identical input
     * and the same key 192, so they hold equal strings.
     */
    public static final String A_LIM_V = new String(decrypt(new byte[]{}, Integer.valueOf(207)));
    public static final String A_CB_V = new String(decrypt(new byte[]{}, Integer.valueOf(192)));
    public static final String A_RNAME_V = new String(decrypt(new byte[]{}, Integer.valueOf(235)));
    public static final String A_VER_V = new String(decrypt(new byte[]{}, Integer.valueOf(81)));
    public static final String A_NOTIY_V = new String(decrypt(new byte[]{}, Integer.valueOf(116)));
    public static final String A_LN_V = new String(decrypt(new byte[]{}, Integer.valueOf(148)));
    public static final String K_LN_H_S = new String(decrypt(new byte[]{}, Integer.valueOf(62)));
    public static final String K_MM_T_O = new String(decrypt(new byte[]{}, Integer.valueOf(82)));
    public static final String K_CB_H_S = new String(decrypt(new byte[]{}, Integer.valueOf(64)));
    public static final String K_GO_H_S = new String(decrypt(new byte[]{}, Integer.valueOf(29)));
    public static final String K_RN_H_S = new String(decrypt(new byte[]{}, Integer.valueOf(50)));
    public static final String K_AI_H_S = new String(decrypt(new byte[]{}, Integer.valueOf(203)));
    public static final String K_VER_H_S = new String(decrypt(new byte[]{}, Integer.valueOf(53)));
    public static final String A_PR_V = new String(decrypt(new byte[]{}, Integer.valueOf(192)));
    /**
     * These two use the shared decoder with a plain int key rather than the local decrypt and its
     * boxed Integer.
     */
    public static final String KEY_FIRST_LAUNCH_APP = SecondaryStringDecoder.decode(new byte[]{}, 127);
    public static final String KEY_FIRST_LAUNCH_FLAG = SecondaryStringDecoder.decode(new byte[]{}, 144);

    // Undoes the chained XOR in place, then XORs the first byte with the key; an empty array (the hidden strings
    // here) gives "", as the string decoders do.
    private static byte[] decrypt(byte[] data, Integer key) {
        if (data.length == 0) {
            return data;
        }
        // Walks from the last index down to 1, so each byte is XORed with its predecessor before
        // that predecessor changes. For {5,3,6}, i=2 gives 6^3=5 and i=1 gives 3^5=6.
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        // byteValue keeps only the low 8 bits, so 207 becomes byte -49, which has the same bits as
        // 0xCF for the XOR.
        data[0] = (byte) (data[0] ^ key.byteValue());
        return data;
    }
}
