package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.site.model.IBUCurrency;
import com.google.gson.Gson;

/**
 * Keeps the code of the currency the user chose (in Shark's main preferences), and reads the
 * currency an older version stored whole, as JSON, under the legacy key.
 */
public final class CurrencyPreferences {
    /**
     * Only the code is written under this key. The legacy key is read but never written here.
     */
    private static final String KEY_CURRENCY_NAME = "shark_current_currency_name";
    private static final String KEY_LEGACY_CURRENCY = "shark_current_currency";

    private CurrencyPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Shark.SP_NAME_MAIN, Context.MODE_PRIVATE);
    }

    /** The saved currency code, or "" when none is saved. */
    public static String getSavedCurrencyName(Context context) {
        return prefs(context).getString(KEY_CURRENCY_NAME, "");
    }

    public static void saveCurrencyName(Context context, String name) {
        // apply writes in the background. A read right after returns the new value, but a crash
        // before the write can lose it.
        prefs(context).edit().putString(KEY_CURRENCY_NAME, name).apply();
    }

    /** The currency stored whole by an older version, or null; malformed JSON throws. */
    public static IBUCurrency getSavedCurrency(Context context) {
        String json = prefs(context).getString(KEY_LEGACY_CURRENCY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // A JsonSyntaxException from text that is not an IBUCurrency reaches the caller uncaught.
        return new Gson().fromJson(json, IBUCurrency.class);
    }
}
