package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of locales the site offers (from the site info), kept as JSON in Shark's main
 * preferences.
 */
public class LocaleDao {
    private static final String KEY_LOCALE_LIST = "shark_locale_list";

    private SharedPreferences prefs() {
        return Shark.getContext().getSharedPreferences(Shark.SP_NAME_MAIN, Context.MODE_PRIVATE);
    }

    /** The stored locales, or null when none were stored or they cannot be read. */
    public List<IBULocale> getLocales() {
        String json = prefs().getString(KEY_LOCALE_LIST, null);
        // A missing value and an empty one both mean nothing is stored.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<IBULocale>>() {
            }.getType());
        } catch (JsonParseException e) {
            // Unreadable JSON counts as nothing stored, so the caller does not fail.
            return null;
        }
    }

    /** The stored locale whose code equals localeCode (ignoring case), or null. */
    public IBULocale getLocale(String localeCode) {
        if (TextUtils.isEmpty(localeCode)) {
            return null;
        }
        // The whole list is read and parsed again on every call.
        List<IBULocale> locales = getLocales();
        if (locales == null) {
            return null;
        }
        for (IBULocale locale : locales) {
            // Null entries in the stored list are skipped.
            if (locale != null && localeCode.equalsIgnoreCase(locale.getLocale())) {
                return locale;
            }
        }
        return null;
    }

    /** Replaces the stored list; false when the list is empty or could not be written. */
    public boolean saveLocales(List<IBULocale> locales) {
        // An empty list is refused, so saving can never clear what is stored.
        if (locales == null || locales.isEmpty()) {
            return false;
        }
        // commit writes at once and reports success, unlike apply. It blocks the calling thread
        // while it writes.
        return prefs().edit().putString(KEY_LOCALE_LIST, new Gson().toJson(locales)).commit();
    }
}
