/*
 * Computes the MD5 digest of a byte array or a string and renders it as 32 lowercase hex
 * characters; any exception is printed and turns the result into null.
 */
package unnamed;

import java.security.MessageDigest;

public final class Md5Hex {

    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5Hex(byte[] data) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte byteData[] = md.digest();
            char[] hexChars = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = byteData[i];
                // High nibble first: byte 0xA3 is -93 and sign-extends to an int, but >>> 4 & 0xf
                // still gives 0xa, and & 0xf gives 3, producing "a3".
                hexChars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                hexChars[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            result = new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String md5HexOfString(String data) {
        String result = null;
        try {
            // Bytes come from the platform default charset; a null string lands in the catch and
            // yields null.
            result = md5Hex(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
