/*
 * Keeps only the low four bits of an int, so 0x2B becomes 0xB.
 */
package unnamed;

import android.annotation.SuppressLint;

/**
 * FlagUtils 取低4位
 */
public class FlagUtils {
    @SuppressLint("WrongConstant")
    public static int applyMask(int value) {
        return value & 0xF;
    }
}
