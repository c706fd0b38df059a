package unnamed;

import com.ctrip.ibu.localization.site.model.IBUCurrency;

/**
 * Set when CurrencyManager had to replace a currency the site no longer offers: the currency it
 * replaced.
 */
public final class CurrencyState {
    /**
     * volatile makes each field visible across threads, but the two fields are not updated
     * together atomically.
     */
    public static volatile boolean initialized;
    public static volatile IBUCurrency currency;

    private CurrencyState() {
    }
}
