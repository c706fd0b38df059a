package unnamed;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.FieldPosition;

/**
 * An amount of a currency: the number in the app's current locale, put with the currency's symbol
 * into the currency's Shark template (CurrencyUtils.getCurrencyFormat, CURRENCY then NUMBER).
 * Setting the currency code sets the fraction digits to the currency's minimum and minor units;
 * fraction digits set afterwards override them. specialFormat uses the currency's special symbol.
 */
public class CurrencyFormatter extends NumberFormatter {

    /**
     * This stays null until currencyCode is called. Until then, format looks up the current
     * currency on every call, so a later currency change shows up.
     */
    private String currencyCode;
    private boolean special;

    public CurrencyFormatter() {
        super();
        // Grouping is on by default. usesGroupingSeparator(false) turns it off.
        setGroupingUsed(true);
    }

    /** An empty code stands for the app's current currency. */
    public CurrencyFormatter currencyCode(String code) {
        // An empty code is resolved here, once, so that the fraction digits below match the
        // currency actually stored.
        this.currencyCode = TextUtils.isEmpty(code)
                ? CurrencyManager.getInstance().getCurrentCurrency().getName() : code;
        LabelIconPair<Integer, Integer> units = CurrencyUtils.getMinimumAndMinor(this.currencyCode);
        // the maximum goes first, so a minimum above the old maximum is not cut back
        setMaximumFractionDigits(units.second);
        setMinimumFractionDigits(units.first);
        return this;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public CurrencyFormatter specialFormat(boolean special) {
        this.special = special;
        return this;
    }

    /** Makes the amount's number short (1.2K); used by the factory's shortCurrency. */
    CurrencyFormatter shortForm() {
        // compact is inherited from NumberFormatter. This method only switches the number part to
        // its short form.
        compact = true;
        return this;
    }

    @Override
    public CurrencyFormatter usesGroupingSeparator(boolean used) {
        super.usesGroupingSeparator(used);
        return this;
    }

    @Override
    public CurrencyFormatter roundingMode(RoundingMode mode) {
        super.roundingMode(mode);
        return this;
    }

    @Override
    public CurrencyFormatter minimumFractionDigits(int digits) {
        super.minimumFractionDigits(digits);
        return this;
    }

    @Override
    public CurrencyFormatter maximumFractionDigits(int digits) {
        super.maximumFractionDigits(digits);
        return this;
    }

    @Override
    public StringBuffer format(double number, StringBuffer result, FieldPosition fieldPosition) {
        // The number is formatted into its own buffer so the template can place it. fieldPosition
        // offsets therefore refer to the amount alone, not to its position in result.
        String amount = super.format(number, new StringBuffer(), fieldPosition).toString();
        String currencyCode = TextUtils.isEmpty(this.currencyCode)
                ? CurrencyManager.getInstance().getCurrentCurrency().getName() : this.currencyCode;
        String symbol = special ? CurrencyUtils.getSpecialCurrencySymbol(currencyCode)
                : CurrencyUtils.getCurrencySymbol(currencyCode);
        // The arguments go symbol first and amount second, matching the template's CURRENCY then
        // NUMBER order.
        return result.append(String.format(CurrencyUtils.getCurrencyFormat(currencyCode), symbol, amount));
    }
}
