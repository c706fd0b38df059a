package unnamed;

import java.math.BigDecimal;
import java.text.FieldPosition;

/**
 * Formats numbers through the formatters NumberFormatterFactory makes.
 */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    public static CharSequence format(double number, NumberFormatter formatter) {
        // through format(double, StringBuffer, FieldPosition), which each formatter overrides
        return formatter.format(number, new StringBuffer(), new FieldPosition(0)).toString();
    }

    /**
     * The number rounded to the formatter's maximum fraction digits in its rounding mode, with
     * at least its minimum fraction digits: 1.005 for a currency of two minor units gives 1.00
     * (HALF_EVEN).
     */
    public static BigDecimal toBigDecimal(double number, NumberFormatter formatter) {
        // Going through Double.toString keeps 1.005 as 1.005 instead of its binary expansion
        // 1.00499…. A NaN or infinite number throws NumberFormatException here. Rounding mode
        // UNNECESSARY throws ArithmeticException when digits would be dropped.
        BigDecimal value = new BigDecimal(Double.toString(number))
                .setScale(formatter.getMaximumFractionDigits(), formatter.getRoundingMode());
        BigDecimal stripped = value.stripTrailingZeros();
        // Adds zeros back up to the minimum: 2.5 with a minimum and maximum of 2 gives 2.50.
        if (stripped.scale() < formatter.getMinimumFractionDigits()) {
            // The format keeps its minimum at or below its maximum, so the digits dropped here are
            // zeros and nothing is rounded.
            return value.setScale(Math.max(formatter.getMinimumFractionDigits(), 0), formatter.getRoundingMode());
        }
        // Stripping 1200.00 gives 1.2E+3 with scale -2. Rescaling to 0 returns 1200.
        return stripped.scale() < 0 ? stripped.setScale(0) : stripped;
    }
}
