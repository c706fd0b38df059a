package unnamed;

import android.icu.text.CompactDecimalFormat;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * A decimal number format for Shark's number builders, in the pattern and symbols of the locale it
 * is made for (the app's current locale by default).
 */
public class NumberFormatter extends DecimalFormat {

    /** The locale the format was made for; the short (compact) form is spelled in it. */
    protected final Locale locale;

    /** Set by the factory's short formats: 1234567 reads as "1.2M" in the locale's short form. */
    protected boolean compact;

    public NumberFormatter() {
        // The current locale is read once, when the formatter is made.
        this(NumberFormats.currentLocale());
    }

    public NumberFormatter(Locale locale) {
        super(patternOf(locale), DecimalFormatSymbols.getInstance(locale));
        this.locale = locale;
    }

    public NumberFormatter usesGroupingSeparator(boolean used) {
        setGroupingUsed(used);
        return this;
    }

    public NumberFormatter roundingMode(RoundingMode mode) {
        setRoundingModeSafely(mode);
        return this;
    }

    public NumberFormatter minimumFractionDigits(int digits) {
        setMinimumFractionDigits(digits);
        return this;
    }

    public NumberFormatter maximumFractionDigits(int digits) {
        setMaximumFractionDigits(digits);
        return this;
    }

    /** Formats in the short form when compact is set, else as the decimal format does. */
    @Override
    public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
        if (!compact) {
            return super.format(number, result, fieldPosition);
        }
        // A new short format on each call, copying this format's grouping, fraction digits and
        // rounding mode.
        CompactDecimalFormat shortFormat = CompactDecimalFormat.getInstance(locale, CompactDecimalFormat.CompactStyle.SHORT);
        shortFormat.setGroupingUsed(isGroupingUsed());
        shortFormat.setMinimumFractionDigits(getMinimumFractionDigits());
        shortFormat.setMaximumFractionDigits(getMaximumFractionDigits());
        // android.icu takes the BigDecimal.ROUND_* numbers, which follow RoundingMode's order
        shortFormat.setRoundingMode(getRoundingMode().ordinal());
        return result.append(shortFormat.format(number));
    }

    private static String patternOf(Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        if (format instanceof DecimalFormat) {
            return ((DecimalFormat) format).toPattern();
        }
        // Used when the locale's number format is not a DecimalFormat, so there is no pattern to
        // copy.
        return "#,##0.###";
    }

    /** Sets the rounding mode; a mode this format cannot take leaves the current one. */
    public void setRoundingModeSafely(RoundingMode mode) {
        try {
            // DecimalFormat rejects a null mode with NullPointerException.
            setRoundingMode(mode);
        } catch (IllegalArgumentException | NullPointerException ignored) {
            // keeps the current rounding mode
        }
    }
}
