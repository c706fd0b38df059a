package ctrip.foundation.util;

/**
 * The simple XOR obfuscation of SOTP payloads (data handle types 3 and 5). XOR with the same key
 * both encodes and decodes. The key is shared with the server and is not part of this source;
 * the app installs it with {@link #setXorKey(byte[])}. Without one, encodeByXor refuses with an
 * IllegalStateException rather than send data unencoded.
 */
public class SOTPEncodeUtil {

    private static volatile byte[] xorKey;

    public static void setXorKey(byte[] key) {
        // The key is copied, so later changes to the caller's array have no effect. An empty key
        // counts as unset, which also keeps i % key.length from dividing by zero.
        xorKey = key == null || key.length == 0 ? null : key.clone();
    }

    public static byte[] encodeByXor(byte[] data) {
        byte[] key = xorKey;
        // The key is checked before data, so null data still throws when no key is set.
        if (key == null) {
            throw new IllegalStateException("SOTP XOR key not set");
        }
        if (data == null) {
            return null;
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The key repeats over the data; with a 4-byte key, byte 5 uses key[1].
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
