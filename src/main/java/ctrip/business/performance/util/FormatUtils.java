package ctrip.business.performance.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Number formatting for the monitor reports. */
public class FormatUtils {
    /** value rounded half-up to 2 decimals; NaN and infinities become 0. */
    public static double formatDouble(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        // BigDecimal.valueOf uses the double's shortest string, so 1.005 rounds to 1.01, not 1.00.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** A size in bytes as megabytes, rounded to 2 decimals. */
    public static double formatMemorySize(long bytes) {
        // For example, 1572864 bytes gives 1.5.
        return formatDouble(bytes / 1024.0 / 1024.0);
    }
}
