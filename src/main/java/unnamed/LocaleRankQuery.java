/*
 * Filters the stored locale list from LocaleManager's localeDb by language code, ignoring case.
 * The matches are then sorted by rank, lowest first.
 */
package unnamed;

import android.text.TextUtils;

import com.ctrip.ibu.localization.site.model.IBULocale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stored locales of one language, best rank (lowest number) first.
 */
public final class LocaleRankQuery {
    private LocaleRankQuery() {
    }

    public static List<IBULocale> getLocalesByLanguageCode(String languageCode) {
        List<IBULocale> result = new ArrayList<>();
        List<IBULocale> locales = LocaleManager.getInstance().localeDb.getLocales();
        // A missing list or an empty code gives an empty list, never null.
        if (locales == null || TextUtils.isEmpty(languageCode)) {
            return result;
        }
        for (IBULocale locale : locales) {
            if (locale != null && languageCode.equalsIgnoreCase(locale.getLauangeCode())) {
                result.add(locale);
            }
        }
        // Collections.sort is stable, so locales with equal rank keep their stored order. For
        // example, ranks 3, 1, 2 come out as 1, 2, 3.
        Collections.sort(result, new Comparator<IBULocale>() {
            @Override
            public int compare(IBULocale a, IBULocale b) {
                return Integer.compare(a.getRank(), b.getRank());
            }
        });
        return result;
    }
}
