/*
 * Keeps one process-wide current currency and resolves it lazily. It tries the cached value, then
 * the currency saved in preferences, then a default: the current locale's first top currency, the
 * repository's USD entry, or a built-in USD object. Any default chosen is saved back by name, so
 * the next load takes the name lookup. refreshCurrencies switches to the default through
 * setCurrency when the current currency is absent from a fresh list; setCurrency persists the
 * choice and notifies listeners. Display lists come from the repository, reordered so the locale's
 * top currencies lead.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.util.SharkTrace;
import com.ctrip.ibu.localization.site.model.IBUCurrency;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CurrencyManager {
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so another thread
     * never sees a partly built manager.
     */
    public static volatile CurrencyManager instance;
    public static final Object lock = new Object();
    public CopyOnWriteArrayList<CurrencyListener> listeners = new CopyOnWriteArrayList<>();
    public CurrencyRepository repository = new CurrencyRepository();
    /**
     * Static and shared by all instances; null means not yet resolved, and getCurrentCurrency
     * fills it on first use.
     */
    public static volatile IBUCurrency currentCurrency;

    public static CurrencyManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CurrencyManager();
                }

            }
        }
        return instance;
    }

    /**
     * Returns false as soon as any entry's name matches the current name ignoring case; otherwise
     * the result is just whether a current currency exists. With current "usd" and list [EUR, USD]
     * it is false. With a null or empty list and a current currency it is true. With no current
     * currency it is false, so refreshCurrencies does nothing.
     */
    public final boolean isCurrentCurrencyMissing(@Nullable List<IBUCurrency> currencies) {
        if (currencies != null && !currencies.isEmpty()) {
            for (IBUCurrency currency : currencies) {
                if (currentCurrency != null && currency != null && currency.getName().equalsIgnoreCase(currentCurrency.getName())) {
                    return false;
                }
            }
        }
        return currentCurrency != null;
    }

    public List<IBUCurrency> getCurrencies() {
        return getCurrenciesForLocale(LocaleManager.getInstance().getCurrentLocale());
    }

    public List<IBUCurrency> getCurrenciesForLocale(IBULocale locale) {
        return sortByTopCurrencies(getAllCurrencies(), locale.getTopCurrency());
    }

    public List<IBUCurrency> getAllCurrencies() {
        return repository.loadCurrencies();
    }

    /**
     * A stored name wins and is looked up in the repository, which may yield null for an unknown
     * name. Without a name, the saved currency object is read and its name stored, so later calls
     * take the name path.
     */
    public final IBUCurrency loadCurrency() {
        String name = CurrencyPreferences.getSavedCurrencyName(Shark.getContext());
        if (TextUtils.isEmpty(name)) {
            try {
                IBUCurrency currency = CurrencyPreferences.getSavedCurrency(Shark.getContext());
                if (currency != null) {
                    CurrencyPreferences.saveCurrencyName(Shark.getContext(), currency.getName());
                }
                return currency;
            } catch (JsonParseException e) {
                // An unreadable saved currency counts as none: getCurrentCurrency takes the default.
                SharkConfig.SharkLogProxy logProxy = Shark.getConfiguration().sharkLogProxy;
                if (logProxy != null) {
                    Map<String, Object> error = new HashMap<>();
                    error.put("error", e.getMessage());
                    logProxy.mtrace("shark_log_currency", error);
                }
                return null;
            }
        } else {
            return repository.findCurrencyByCode(name);
        }
    }

    /**
     * A null load falls through to the default; the result stays cached until setCurrency replaces
     * it.
     */
    public IBUCurrency getCurrentCurrency() {
        if (currentCurrency == null) {
            currentCurrency = loadCurrency();
        }

        if (currentCurrency == null) {
            currentCurrency = getDefaultCurrency();
        }
        return currentCurrency;
    }

    /**
     * Each call also saves the chosen name to preferences, even when the caller only inspects the
     * default.
     */
    public final IBUCurrency getDefaultCurrency() {
        IBUCurrency currency = getLocaleDefaultCurrency();
        String code = "USD";
        if (currency == null) {
            currency = repository.findCurrencyByCode(code);
        }

        // Fall back to a hard-coded USD currency
        if (currency == null) {
            currency = new IBUCurrency();
            currency.setName(code);
            currency.setSharkKey("key.currency.usd");
            currency.setSymbol("＄");
        }

        CurrencyPreferences.saveCurrencyName(Shark.getContext(), currency.getName());
        return currency;
    }

    /**
     * Entry names are trimmed before an exact, case-sensitive comparison, while the searched name
     * is used as given; the first match wins.
     */
    public IBUCurrency findCurrencyByName(List<IBUCurrency> currencies, String name) {
        for (IBUCurrency currency : currencies) {
            if (currency != null && currency.getName().trim().equals(name)) {
                return currency;
            }
        }
        return null;
    }

    /**
     * Only the first top currency counts; with no locale or an empty list the code "USD" is used,
     * and the repository may still return null.
     */
    public final IBUCurrency getLocaleDefaultCurrency() {
        String defaultCurrency = null;
        IBULocale currentLocale = LocaleManager.getInstance().getCurrentLocale();
        if (currentLocale != null) {
            List<String> currencies = currentLocale.getTopCurrency();
            if (currencies != null && currencies.size() > 0) {
                defaultCurrency = currencies.get(0);
            }
        }

        if (defaultCurrency == null) {
            defaultCurrency = "USD";
        }
        return repository.findCurrencyByCode(defaultCurrency);
    }

    public final void notifyCurrencyChanged(IBUCurrency currency, IBUCurrency oldCurrency) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
        // a callback don't change this pass.
        Iterator<CurrencyListener> iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            CurrencyListener listener = iterator.next();
            if (listener != null) {
                listener.onCurrencyChanged(currency, oldCurrency);
            }
        }
    }

    public void refreshCurrencies(@Nullable List<IBUCurrency> currencies) {
        //判断当前货币是否包含在货币列表内，如果不存在的话，则需要重置检查，更新货币
        if (isCurrentCurrencyMissing(currencies)) {
            // Captured before setCurrency overwrites the static field, so CurrencyState and the
            // listeners get the previous currency.
            IBUCurrency oldCurrency = currentCurrency;
            CurrencyState.initialized = true;
            CurrencyState.currency = oldCurrency;
            setCurrency(getDefaultCurrency(), oldCurrency);
        }
    }

    public boolean checkCurrencies(List<IBUCurrency> currencies) {
        return repository.validate(currencies);
    }

    public void setCurrency(IBUCurrency currency, IBUCurrency oldCurrency) {
        synchronized (this) {
            if (currency != null) {
                CurrencyPreferences.saveCurrencyName(Shark.getContext(), currency.getName());
                this.currentCurrency = currency;
                this.notifyCurrencyChanged(this.currentCurrency, oldCurrency);
                Map<String, Object> debugMap = new HashMap<>();
                debugMap.put("newCurrency", currency);
                debugMap.put("oldCurrency", oldCurrency);
                SharkTrace.INSTANCE.debugTrace("ibu.l10.update.shark.currency", debugMap);
            } else {
                Map<String, Object> debugMap = new HashMap<>();
                debugMap.put("newCurrency", "null");
                debugMap.put("oldCurrency", oldCurrency);
                SharkTrace.INSTANCE.debugTrace("ibu.l10.update.shark.currency.error", debugMap);
            }
        }
    }

    /**
     * Top currencies come first in the given order, then the rest in original order; codes without
     * a match are skipped, and allCurrencies itself loses the matched entries. Example: all [EUR,
     * USD, CNY], top [CNY, USD, JPY] gives [CNY, USD, EUR]. A code listed twice adds that currency
     * twice. A null or empty full list gives an empty result.
     */
    public final List<IBUCurrency> sortByTopCurrencies(List<IBUCurrency> allCurrencies, List<String> topCurrencies) {
        List<IBUCurrency> sortedCurrenciesList = new ArrayList<>();
        if (allCurrencies != null && !allCurrencies.isEmpty()) {
            List<IBUCurrency> topCurrencyList = new ArrayList<>();
            if (topCurrencies != null && !topCurrencies.isEmpty()) {
                Iterator<String> iterator = topCurrencies.iterator();
                while (iterator.hasNext()) {
                    String topCurrency = iterator.next();
                    IBUCurrency currency = findCurrencyByName(allCurrencies, topCurrency);
                    if (currency != null) {
                        topCurrencyList.add(currency);
                    }
                }

                allCurrencies.removeAll(topCurrencyList);
                sortedCurrenciesList.addAll(topCurrencyList);
            }

            sortedCurrenciesList.addAll(allCurrencies);
        }

        return sortedCurrenciesList;
    }
}
