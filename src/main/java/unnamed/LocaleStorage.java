package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.google.gson.Gson;

/**
 * Keeps the code of the locale the user chose (in Shark's main preferences), and reads the locale
 * an older version stored whole, as JSON, under the legacy key.
 */
public final class LocaleStorage {
    private static final String KEY_LOCALE_CODE = "shark_current_locale_code";
    private static final String KEY_LEGACY_LOCALE = "shark_current_locale";

    private LocaleStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Shark.SP_NAME_MAIN, Context.MODE_PRIVATE);
    }

    public static void saveLocaleCode(Context context, String localeCode) {
        // apply writes to disk in the background, but the new code is readable at once.
        prefs(context).edit().putString(KEY_LOCALE_CODE, localeCode).apply();
    }

    /** The saved code, or "" when none is saved. */
    public static String getLocaleCode(Context context) {
        // Returns "" rather than null when unset, so callers should test for empty.
        return prefs(context).getString(KEY_LOCALE_CODE, "");
    }

    /**
     * The locale stored whole by an older version, or null. Malformed JSON throws
     * JsonSyntaxException.
     */
    public static IBULocale getLegacyLocale(Context context) {
        // A missing value and an empty one both give null. This class never writes the legacy key.
        String json = prefs(context).getString(KEY_LEGACY_LOCALE, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, IBULocale.class);
    }
}
