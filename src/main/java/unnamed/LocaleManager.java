/*
 * Decides which site locale the app uses and keeps it in a static field shared by all callers.
 * getCurrentLocale fills that field once, under a lock. It first tries the stored locale code,
 * looked up in the locale database, with a migration from an older stored form when no code
 * exists. Failing that, it matches the device locale through a chain of fallbacks that always ends
 * in some locale. The saved path and refreshLocale then swap in the database locale matching the
 * current country code, and choices go out through Shark's log proxy.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.util.LocaleUtil;
import com.ctrip.ibu.localization.site.exception.LocaleLoadException;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocaleManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile keeps other threads from
     * seeing a half-built instance.
     */
    public static volatile LocaleManager instance = null;
    /**
     * Once non-null it is returned without locking; after that only refreshLocale replaces it.
     */
    public static volatile IBULocale currentLocale = null;
    public final List<Object> localeCache = new ArrayList<>();
    public LocaleDao localeDb;
    public String lastLocaleCode = "";
    public static final Object lock = new Object();

    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }

    public LocaleManager() {
        localeDb = new LocaleDao();
    }

    public IBULocale getCurrentLocale() {
        if (currentLocale == null) {
            synchronized (lock) {
                // Checked again because another thread may have set it while this one waited for
                // the lock.
                if (currentLocale == null) {
                    currentLocale = loadSavedLocale();
                }
                // No usable saved locale: resolve from the device and write the code to
                // LocaleStorage, so loadSavedLocale has a code to read next time.
                if (currentLocale == null) {
                    currentLocale = resolveSystemLocale();
                    LocaleStorage.saveLocaleCode(Shark.getContext(), currentLocale.getLocale());
                }
            }
        }
        return currentLocale;
    }

    public IBULocale resolveSystemLocale() {
        SharkLogger.log("shark_log_locale", "Set app locale by system locale");
        return resolveLocale(getNormalizedLocale(Shark.getContext()));
    }

    public final IBULocale loadSavedLocale() {
        IBULocale savedLocale;
        // A null or empty code means none stored; the older stored form is then tried and, if
        // present, its code is copied to the new store.
        String localeCode = LocaleStorage.getLocaleCode(Shark.getContext());
        if (TextUtils.isEmpty(localeCode)) {
            try {
                savedLocale = LocaleStorage.getLegacyLocale(Shark.getContext());
                if (savedLocale != null) {
                    LocaleStorage.saveLocaleCode(Shark.getContext(), savedLocale.getLocale());
                }
                SharkLogger.log("shark_log_locale", "get current locale from old sp and refresh new sp");
            } catch (JsonSyntaxException e) {
                // an unreadable old entry counts as none: the system locale is used
                Map<String, Object> error = new HashMap<>();
                error.put("error", e.getMessage());
                traceLocale(error);
                savedLocale = null;
            }
        } else {
            IBULocale dbLocale = localeDb.getLocale(localeCode);
            if (dbLocale == null) {
                // The stored code names no locale in the database, so it is blanked and null is
                // returned, sending getCurrentLocale to the device locale.
                LocaleStorage.saveLocaleCode(Shark.getContext(), "");
                savedLocale = dbLocale;
            } else {
                SharkLogger.log("shark_log_locale", "get current locale from new sp");
                savedLocale = dbLocale;
            }
        }
        // Only a found locale is matched to the country; null passes through unchanged.
        return savedLocale != null ? matchCountryLocale(savedLocale, CountryManager.getInstance().getCountryCode(Shark.getContext())) : savedLocale;
    }

    public Locale getNormalizedLocale(Context context) {
        return LocaleUtil.correctExtensionLocale(LocaleUtil.getSystemLocale(context));
    }

    /**
     * Re-reads the current locale's entry, e.g. after updateLocaleList, and reapplies the country
     * match; a null current locale or one no longer in the database is left as is.
     */
    public void refreshLocale() {
        IBULocale locale = currentLocale;
        if (locale != null) {
            IBULocale dbLocale = localeDb.getLocale(locale.getLocale());
            if (dbLocale != null) {
                currentLocale = matchCountryLocale(dbLocale, CountryManager.getInstance().getCountryCode(Shark.getContext()));
            }
        }
    }

    /**
     * Tries in order: an exact database match for the corrected code, the first locale listed for
     * its language, the configured default from the database, and finally a new IBULocale carrying
     * only the default code, so the result is never null. The first two steps and the miss trace
     * are skipped when the corrected code is empty.
     */
    public IBULocale resolveLocale(Locale locale) {
        IBULocale matched;
        if (locale != null) {
            SharkLogger.log("shark_log_locale", "System locale is: " + locale.toString());
        }
        Locale correctExtensionLocale = LocaleUtil.correctExtensionLocale(locale);
        String correctIllegalLocale = LocaleUtil.correctIllegalLocale(correctExtensionLocale);
        if (!TextUtils.isEmpty(correctIllegalLocale)) {
            SharkLogger.log("shark_log_locale", "全匹配Locale");
            matched = localeDb.getLocale(correctIllegalLocale);
        } else {
            matched = null;
        }
        if (matched == null && !TextUtils.isEmpty(correctIllegalLocale)) {
            SharkLogger.log("shark_log_locale", "Locale 全匹配失败！使用DB对应语言rank第一的locale");
            List<IBULocale> rankedLocales = LocaleRankQuery.getLocalesByLanguageCode(LocaleUtil.getLanguageCodeByLocale(correctIllegalLocale));
            if (rankedLocales != null && !rankedLocales.isEmpty()) {
                matched = rankedLocales.get(0);
            }
        }
        // Reached only with a non-empty code that matched nothing; the miss is traced before the
        // default is tried.
        if (matched == null && !TextUtils.isEmpty(correctIllegalLocale)) {
            Map<String, Object> missed = new HashMap<>();
            missed.put("systemLocale", correctIllegalLocale);
            traceLocale(missed);
        }
        if (matched == null) {
            SharkLogger.log("shark_log_locale", "使用默认locale");
            matched = localeDb.getLocale(Shark.getConfiguration().defaultLocale());
        }
        if (matched == null) {
            SharkLogger.log("shark_log_locale", "使用保底locale");
            matched = new IBULocale();
            matched.setLocale(Shark.getConfiguration().defaultLocale());
        }
        Map<String, Object> traceData = new HashMap<>();
        traceData.put("appLocale", matched);
        traceData.put("systemLocale", correctExtensionLocale);
        traceLocale(traceData);
        return matched;
    }

    /** Reports a locale decision through Shark's log proxy (none set: nothing is sent). */
    private static void traceLocale(Map<String, Object> data) {
        SharkConfig.SharkLogProxy logProxy = Shark.getConfiguration().sharkLogProxy;
        if (logProxy != null) {
            logProxy.mtrace("shark_log_locale", data);
        }
    }

    /**
     * Builds the key "<language>_<country>" and returns the first database locale whose code
     * equals it exactly; e.g. language en with country HK looks for "en_HK". A candidate differing
     * from the input, ignoring case, is traced; with no match, or no list, the input is returned.
     */
    public IBULocale matchCountryLocale(IBULocale locale, String countryCode) {
        try {
            String localeKey = String.format("%s_%s", locale.getLauangeCode(), countryCode);
            Iterator<IBULocale> it = loadLocaleList().iterator();
            while (it.hasNext()) {
                IBULocale candidate = it.next();
                if (localeKey.equals(candidate.getLocale())) {
                    if (candidate.getLocale().equalsIgnoreCase(locale.getLocale())) {
                        return candidate;
                    }
                    Map<String, Object> traceData = new HashMap<>();
                    traceData.put("newLocale", candidate.getLocale());
                    traceData.put("countryCode", countryCode);
                    traceData.put("oldLocale", locale.getLocale());
                    traceLocale(traceData);
                    return candidate;
                }
            }
        } catch (LocaleLoadException e) {
            // A null list from the database ends up here, and the input locale is kept.
            e.printStackTrace();
        }
        return locale;
    }

    /**
     * Turns a null database list into LocaleLoadException for matchCountryLocale to catch;
     * getAllLocale maps null to an empty list instead.
     */
    public List<IBULocale> loadLocaleList() throws LocaleLoadException {
        List<IBULocale> locales = localeDb.getLocales();
        if (locales != null) {
            return locales;
        }
        throw new LocaleLoadException();
    }

    /**
     * Every locale the site offers, as stored; empty before any site info was stored.
     */
    public List<IBULocale> getAllLocale() {
        List<IBULocale> locales = localeDb.getLocales();
        return locales != null ? locales : new ArrayList<IBULocale>();
    }

    /**
     * Returns what saveLocales reports; currentLocale is not touched here, refreshLocale does
     * that.
     */
    public boolean updateLocaleList(List<IBULocale> list) {
        return localeDb.saveLocales(list);
    }
}
