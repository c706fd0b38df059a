/*
 * Computes MD5 digests and renders them as 32 lower-case hex characters, encoding a String as
 * UTF-8 first. Null input, or a runtime without the MD5 algorithm, gives "" instead of an
 * exception.
 */
package ctrip.foundation.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5 {

    public static String hex(String text) {
        if (text == null) {
            return "";
        }
        return hex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first; masking with 0xf drops the
                // sign bits, so byte 0xAB gives "ab".
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
