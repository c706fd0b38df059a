package unnamed;

/**
 * Hex text of digests.
 */
public final class MD5Utils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private MD5Utils() {
    }

    /**
     * Two lower-case hex digits per byte, high nibble first.
     */
    public static String toHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops sign extension: byte 0xF0 is -16, >> 4 gives -1, & 0xF gives 15, so
            // "f0".
            out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
