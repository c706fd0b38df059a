package unnamed;

/**
 * Makes the number formatters of the localization module: price (plain number), short number,
 * measurement (number with unit), currency and short currency.
 */
public final class NumberFormatterFactory {

    private NumberFormatterFactory() {
    }

    /**
     * A plain number, never shortened.
     */
    public static PriceFormatter price() {
        return new PriceFormatter();
    }

    /** A price in the locale's short form, e.g. 1234567 as "1.2M". */
    public static PriceFormatter shortNumber() {
        PriceFormatter formatter = new PriceFormatter();
        // The compact flag is the only difference from price(): the same formatter, set to shorten
        // the number.
        formatter.compact = true;
        return formatter;
    }

    public static MeasurementFormatter measurement() {
        return new MeasurementFormatter();
    }

    public static CurrencyFormatter currency() {
        return new CurrencyFormatter();
    }

    /** A currency amount whose number is in the locale's short form. */
    public static CurrencyFormatter shortCurrency() {
        return new CurrencyFormatter().shortForm();
    }
}
