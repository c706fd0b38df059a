package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.site.model.IBUCurrency;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The currencies the site offers (from the site info), kept as JSON in Shark's main preferences.
 */
public class CurrencyRepository {
    private static final String KEY_CURRENCY_LIST = "shark_currency_list";

    private SharedPreferences prefs() {
        return Shark.getContext().getSharedPreferences(Shark.SP_NAME_MAIN, Context.MODE_PRIVATE);
    }

    /** The stored currencies; empty when none are stored or they cannot be read. */
    public List<IBUCurrency> loadCurrencies() {
        String json = prefs().getString(KEY_CURRENCY_LIST, null);
        if (TextUtils.isEmpty(json)) {
            // A new mutable list is returned on each call, so callers may change it without
            // affecting what is stored.
            return new ArrayList<>();
        }
        try {
            List<IBUCurrency> list = new Gson().fromJson(json, new TypeToken<ArrayList<IBUCurrency>>() {
            }.getType());
            // Gson returns null for the JSON literal null, which saveCurrencies(null) writes. That
            // case is read back as an empty list.
            return list != null ? list : new ArrayList<IBUCurrency>();
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }

    /** The stored currency with that code (ignoring case and surrounding blanks), or null. */
    public IBUCurrency findCurrencyByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        // Every lookup reads and parses the whole stored list again.
        for (IBUCurrency currency : loadCurrencies()) {
            if (currency != null && currency.getName() != null
                    && currency.getName().trim().equalsIgnoreCase(code.trim())) {
                return currency;
            }
        }
        return null;
    }

    /** A list is usable when it is not empty and every currency in it has a code. */
    public boolean validate(List<IBUCurrency> currencies) {
        if (currencies == null || currencies.isEmpty()) {
            return false;
        }
        for (IBUCurrency currency : currencies) {
            if (currency == null || TextUtils.isEmpty(currency.getName())) {
                return false;
            }
        }
        return true;
    }

    /** Replaces the stored list; false when it could not be written. */
    public boolean saveCurrencies(List<IBUCurrency> currencies) {
        // commit writes synchronously, so the returned value says whether the write reached disk.
        // It blocks the calling thread until then.
        return prefs().edit().putString(KEY_CURRENCY_LIST, new Gson().toJson(currencies)).commit();
    }
}
