package unnamed;

import com.ctrip.ibu.localization.site.model.IBUCurrency;

/**
 * Told when the app's currency changes (CurrencyManager.setCurrency).
 */
public interface CurrencyListener {
    /**
     * Called with the new currency first and the replaced one second.
     */
    void onCurrencyChanged(IBUCurrency currency, IBUCurrency oldCurrency);
}
