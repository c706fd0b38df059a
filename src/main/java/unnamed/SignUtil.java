package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the values of a signed request (the OCR token request's "sign" and "rand"): Base64 of the
 * UTF-8 text, without line breaks, so the server can read the random value back and check the sign.
 */
public final class SignUtil {
    private SignUtil() {
    }

    public static String encode(String text) {
        // null gives "" instead of an exception.
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the value on one line. "ab" encodes to "YWI=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
