/*
 * Converts between Locale objects and locale strings such as "en_US" or "en-US", and answers
 * locale questions for the Shark resources. Most string helpers parse through
 * getLanCodeAndCountry, so they share its splitting rule and the exceptions it throws. The
 * installed-locale check reads a marker string from the resources chosen for a locale. The system
 * locale is read from the configuration once and then served from SystemLocaleCache.
 */
package com.ctrip.ibu.localization.shark.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.resource.SharkResource;

import java.util.Locale;

import unnamed.SystemLocaleCache;

public class LocaleUtil {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Locale correctExtensionLocale(Locale locale) {
        if (locale == null) {
            return null;
        }

        String language = locale.getLanguage();
        String country = locale.getCountry();

        if (country.contains("_")) {
            country = country.substring(0, country.indexOf("_"));
        }

        return TextUtils.isEmpty(language) || TextUtils.isEmpty(country)
                ? locale
                : new Locale(language.toLowerCase(), country.toUpperCase());
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static String correctIllegalLocale(Locale locale) {
        if (locale == null) {
            return null;
        }

        String language = locale.getLanguage();
        String country = locale.getCountry();

        // Java may report Indonesian under the legacy language code "in", so in/ID is mapped to
        // "id_ID".
        if ("in".equalsIgnoreCase(language) && "id".equalsIgnoreCase(country)) {
            return "id_ID";
        }

        // For example, zh/cn gives "zh_CN", while a locale lacking either a language or a country
        // gives null.
        return TextUtils.isEmpty(language) || TextUtils.isEmpty(country)
                ? null
                : String.format("%s_%s", language.toLowerCase(), country.toUpperCase());
    }

    @Nullable
    public static String currentLocaleOfInstalledResource(String locale) {
        String cc_ll = null;

        try {
            // Looks up a marker string in the resources for this locale and returns its value with
            // "-" turned into "_". An id of 0 means the marker is absent, so null is returned. An
            // invalid locale string or a failed lookup also yields null, after the stack trace is
            // printed.
            int resId = SharkResource.getResourceByLocale(getLocaleByLocaleStr(locale))
                    .getIdentifier("key.ibu.shark.is.locale.installed.37__", "string", Shark.getContext().getPackageName());

            if (0 != resId) {
                cc_ll = SharkResource.getResourceByLocale(getLocaleByLocaleStr(locale)).getString(resId).replace("-", "_");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cc_ll;
    }

    public static String getCountryCodeByLocale(String locale) {
        if (locale == null) {
            return null;
        }

        String[] languageCodeAndCountry = getLanCodeAndCountry(locale);

        // getLanCodeAndCountry always returns two entries, so this is the text after the first
        // separator: "en-US" gives "US" and "zh_Hant_TW" gives "Hant_TW".
        return languageCodeAndCountry.length > 1 ? languageCodeAndCountry[1] : null;
    }

    public static String getISOLocale(String locale) {
        String[] languageCodeAndCountry = getLanCodeAndCountry(locale);
        // Turns "en-US" into "en_US". Empty input throws from getLanCodeAndCountry before this
        // check is reached.
        return (languageCodeAndCountry != null && languageCodeAndCountry.length == 2)
                ? languageCodeAndCountry[0].concat("_").concat(languageCodeAndCountry[1])
                : "";
    }

    public static String[] getLanCodeAndCountry(String locale) {
        if (TextUtils.isEmpty(locale)) {
            throw new NullPointerException("locale can not be null or empty");
        }
        String[] languageCodeAndCountry = new String[2];

        // A "-" anywhere takes priority over "_", so "zh-Hant_TW" gives ["zh", "Hant_TW"]. Text
        // with neither separator makes indexOf return -1, and substring then throws.
        if (locale.contains("-")) {
            int symbolIndex = locale.indexOf("-");
            languageCodeAndCountry[0] = locale.substring(0, symbolIndex);
            languageCodeAndCountry[1] = locale.substring(symbolIndex + 1);
        } else {
            int symbolIndex = locale.indexOf("_");
            languageCodeAndCountry[0] = locale.substring(0, symbolIndex);
            languageCodeAndCountry[1] = locale.substring(symbolIndex + 1);
        }

        return languageCodeAndCountry;
    }

    @Nullable
    public static String getLanguageCodeByLocale(String localeStr) {
        if (localeStr == null) {
            return null;
        }

        // Splits on "_" only, so "en_US" gives "en", while "en-US" (a single piece) gives null.
        String[] languageCodeAndCountry = localeStr.split("_");

        return languageCodeAndCountry.length > 1 ? languageCodeAndCountry[0] : null;
    }

    public static Locale getLocaleByLocaleStr(String localeStr) {
        try {
            String[] lanAndCountry = getLanCodeAndCountry(localeStr);
            return new Locale(lanAndCountry[0], lanAndCountry[1]);
        } catch (Exception e) {
            // Every parse failure, including empty text or text with no separator, surfaces as
            // IllegalArgumentException.
            throw new IllegalArgumentException("Locale str is not valid!");
        }
    }

    public static Locale getSystemLocale() {
        return getSystemLocale(Shark.getContext());
    }

    public static boolean isLanguagePreInstalled(String localeStr) {
        if (TextUtils.isEmpty(localeStr)) {
            return false;
        }
        String installedLocaleStr = currentLocaleOfInstalledResource(localeStr);
        if (TextUtils.isEmpty(installedLocaleStr)) {
            return false;
        }
        // Only the language parts are compared, so a request for "en_GB" counts as pre-installed
        // when the marker holds "en_US".
        return getLanCodeAndCountry(installedLocaleStr)[0].equals(getLanCodeAndCountry(localeStr)[0]);
    }

    public static String wrapLocaleToSharkLang(String locale) {
        String[] languageCodeAndCountry = getLanCodeAndCountry(locale);
        // Rewrites to the dash form, for example "en_US" becomes "en-US".
        return languageCodeAndCountry[0].concat("-").concat(languageCodeAndCountry[1]);
    }

    public static Locale getSystemLocale(@NonNull Context context) {
        Locale ret;
        SystemLocaleCache localeCache = SystemLocaleCache.INSTANCE;
        // The first call reads the first configured locale and stores it in the cache. Later calls
        // return whatever the cache holds without rereading the configuration.
        if (localeCache.getLocale() == null) {
            ret = context.getResources().getConfiguration().getLocales().get(0);
            localeCache.setLocale(ret);
        } else {
            ret = localeCache.getLocale();
        }
        return ret;
    }
}
