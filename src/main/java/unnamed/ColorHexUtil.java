/*
 * Formats an ARGB int as a lowercase hex string with alpha moved last, padding each channel to two
 * digits.
 */
package unnamed;

import android.graphics.Color;

public class ColorHexUtil {
    public static String colorToHex(int color) {

        try {
            String StringBufferA = Integer.toHexString(Color.alpha(color));
            String StringBufferR = Integer.toHexString(Color.red(color));
            String StringBufferG = Integer.toHexString(Color.green(color));
            String StringBufferB = Integer.toHexString(Color.blue(color));

            if (StringBufferA.length() == 1) StringBufferA = "0" + StringBufferA;
            if (StringBufferR.length() == 1) StringBufferR = "0" + StringBufferR;
            if (StringBufferG.length() == 1) StringBufferG = "0" + StringBufferG;
            if (StringBufferB.length() == 1) StringBufferB = "0" + StringBufferB;

            // Order is RRGGBBAA: opaque red 0xFFFF0000 gives "#ff0000ff", and a channel of 0x05
            // pads to "05".
            return "#" + StringBufferR + StringBufferG + StringBufferB + StringBufferA;
        } catch (Exception ignored) {

        }
        return null;
    }
}
