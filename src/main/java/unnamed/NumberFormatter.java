package unnamed;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * A decimal number format for Shark's number builders, in the pattern and symbols of the locale it
 * is made for (the app's current locale by default).
 */
public class NumberFormatter extends DecimalFormat {

    public NumberFormatter() {
        this(NumberFormats.currentLocale());
    }

    public NumberFormatter(Locale locale) {
        super(patternOf(locale), DecimalFormatSymbols.getInstance(locale));
    }

    private static String patternOf(Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        if (format instanceof DecimalFormat) {
            return ((DecimalFormat) format).toPattern();
        }
        return "#,##0.###";
    }

    /** Sets the rounding mode; a mode this format cannot take leaves the current one. */
    public void setRoundingModeSafely(RoundingMode mode) {
        try {
            setRoundingMode(mode);
        } catch (IllegalArgumentException | NullPointerException ignored) {
            // keeps the current rounding mode
        }
    }
}
