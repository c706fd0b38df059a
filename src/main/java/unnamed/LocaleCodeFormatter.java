package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Puts a language code and a country part together into a Shark locale code: "EN" and "us" give
 * "en_US", "zh" and "Hant-TW" give "zh_Hant_TW" (script kept as given, region upper-cased).
 */
public final class LocaleCodeFormatter {

    private LocaleCodeFormatter() {
    }

    public static String combineLocale(String languageCode, String country) {
        // A null language becomes "", so a country alone gives a code like "_US".
        String language = languageCode == null ? "" : languageCode.trim().toLowerCase(Locale.US);
        if (TextUtils.isEmpty(country)) {
            // With no country the result is the lower-cased language alone: "EN" gives "en".
            return language;
        }
        // Both '-' and '_' split the string. Empty pieces, such as those from "Hant--TW" or a
        // trailing dash, are skipped below.
        String[] subtags = country.trim().split("[-_]");
        StringBuilder code = new StringBuilder(language);
        for (String subtag : subtags) {
            if (subtag.isEmpty()) {
                continue;
            }
            code.append('_');
            // a region (two letters or three digits) is upper case; a script such as Hant stays
            code.append(subtag.length() == 4 ? subtag : subtag.toUpperCase(Locale.US));
        }
        return code.toString();
    }
}
