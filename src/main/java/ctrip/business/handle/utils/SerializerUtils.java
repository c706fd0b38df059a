package ctrip.business.handle.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import ctrip.business.handle.SerializeException;

/**
 * Text helpers of the SOTP serializer. Price fields travel as decimal text with two places
 * ("12.34") and are held as whole cents (1234).
 */
public class SerializerUtils {

    /**
     * A null text gives an empty array and a null charset means UTF-8. An unknown charset is
     * rethrown as SerializeException.
     */
    public static byte[] getByteArrByStr(String text, String charsetName) {
        try {
            return (text == null ? "" : text).getBytes(charsetName == null ? "UTF-8" : charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new SerializeException("Unsupported charset " + charsetName, e);
        }
    }

    /** Cents as decimal text: 1234 gives "12.34". */
    public static String toDecimalString(long cents) {
        // valueOf(long) has scale 0 and movePointLeft(2) makes it scale 2, so UNNECESSARY never
        // has to round. For example, -5 gives "-0.05".
        return BigDecimal.valueOf(cents).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }

    /** Decimal text as cents: "12.34" gives 1234; blank gives 0. */
    public static long toDecimalLong(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            // Extra places round half up, so "12.345" gives 1235. Bad text, or a value beyond
            // long, becomes SerializeException.
            return new BigDecimal(text.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            throw new SerializeException("Not a price: " + text, e);
        }
    }
}
