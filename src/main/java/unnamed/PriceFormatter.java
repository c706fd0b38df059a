package unnamed;

import java.math.RoundingMode;

/**
 * A price: a plain decimal number in the app's current locale, grouped, with up to two fraction
 * digits unless set otherwise. The setters return the formatter itself.
 */
public class PriceFormatter extends NumberFormatter {

    public PriceFormatter() {
        super();
        // With these defaults, 1234567.5 prints as 1,234,567.5 in an English locale, and 3 prints
        // with no fraction digits.
        setGroupingUsed(true);
        setMinimumFractionDigits(0);
        setMaximumFractionDigits(2);
    }

    @Override
    public PriceFormatter usesGroupingSeparator(boolean used) {
        super.usesGroupingSeparator(used);
        return this;
    }

    @Override
    public PriceFormatter roundingMode(RoundingMode mode) {
        super.roundingMode(mode);
        return this;
    }

    @Override
    public PriceFormatter minimumFractionDigits(int digits) {
        super.minimumFractionDigits(digits);
        return this;
    }

    @Override
    public PriceFormatter maximumFractionDigits(int digits) {
        super.maximumFractionDigits(digits);
        return this;
    }
}
