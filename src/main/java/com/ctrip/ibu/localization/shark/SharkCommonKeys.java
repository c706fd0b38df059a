/*
 * Keeps a process-wide cache of translated strings for a fixed set of common localization keys,
 * covering date, duration, number, unit, name and currency formats, fetched from Shark for the
 * current locale. getCommonKeys is the entry point. It returns the cached map while the last fetch
 * has completed and the cached locale still matches LocaleManager's current locale; otherwise it
 * rebuilds the cache. A rebuild expands the base keys with plural-suffix variants chosen by
 * language, fetches them all in one Shark.getStrings call, adds a locale entry and records that
 * locale. resetState makes the next getCommonKeys call fetch again.
 */
package com.ctrip.ibu.localization.shark;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.util.LocaleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LocaleManager;

public class SharkCommonKeys {

    // value true marks keys that also need their plural-form variants
    private static HashMap<String, Boolean> baseCommonKeysMap = new HashMap<>();

    static {
        // Every key put here is requested on each rebuild, so adding a key is all it takes to
        // include it. Putting an existing key again only replaces its flag, and because this is a
        // HashMap the request order is not fixed.
        baseCommonKeysMap.put("key.l10n.datetime.month.names.abbreviations", false);
        baseCommonKeysMap.put("key.l10n.datetime.month.names", false);
        baseCommonKeysMap.put("key.l10n.datetime.weekday.names.abbreviations", false);
        baseCommonKeysMap.put("key.l10n.datetime.weekday.names", false);
        baseCommonKeysMap.put("key.l10n.datetime.month.calendar.names.abbreviations", false);
        baseCommonKeysMap.put("key.datetime.md.short", false);
        baseCommonKeysMap.put("key.datetime.md.full", false);
        baseCommonKeysMap.put("key.datetime.mde.full.m.full.e", false);
        baseCommonKeysMap.put("key.datetime.mde.short.m.short.e", false);
        baseCommonKeysMap.put("key.datetime.mdhm.full", false);
        baseCommonKeysMap.put("key.datetime.mdhm.short", false);
        baseCommonKeysMap.put("key.datetime.mdhms.full", false);
        baseCommonKeysMap.put("key.datetime.mdhms.short", false);
        baseCommonKeysMap.put("key.datetime.ym.full", false);
        baseCommonKeysMap.put("key.datetime.ym.short", false);
        baseCommonKeysMap.put("key.datetime.ymd.full", false);
        baseCommonKeysMap.put("key.datetime.ymd.short", false);
        baseCommonKeysMap.put("key.datetime.ymdhm.full", false);
        baseCommonKeysMap.put("key.datetime.ymdhm.short", false);
        baseCommonKeysMap.put("key.datetime.ymdhms.full", false);
        baseCommonKeysMap.put("key.datetime.ymdhms.short", false);
        baseCommonKeysMap.put("key.datetime.ymde.full.m.full.e", false);
        baseCommonKeysMap.put("key.datetime.ymde.short.m.short.e", false);
        baseCommonKeysMap.put("key.datetime.ymdhme.full.m.full.e", false);
        baseCommonKeysMap.put("key.datetime.ymdhme.short.m.short.e", false);
        baseCommonKeysMap.put("key.datetime.ymdhmse.full.m.full.e", false);
        baseCommonKeysMap.put("key.datetime.ymdhmse.short.m.short.e", false);
        baseCommonKeysMap.put("key.datetime.ehm.short", false);
        baseCommonKeysMap.put("key.datetime.ehm.full", false);
        baseCommonKeysMap.put("key.datetime.ehms.short", false);
        baseCommonKeysMap.put("key.datetime.ehms.full", false);
        baseCommonKeysMap.put("key.datetime.e.full", false);
        baseCommonKeysMap.put("key.datetime.e.short", false);
        baseCommonKeysMap.put("key.datetime.m.full", false);
        baseCommonKeysMap.put("key.datetime.m.short", false);
        baseCommonKeysMap.put("key.datetime.hm", false);
        baseCommonKeysMap.put("key.datetime.hms", false);
        baseCommonKeysMap.put("key.datetime.y", false);
        baseCommonKeysMap.put("key.datetime.mdhme.short.m.short.e", false);
        baseCommonKeysMap.put("key.datetime.mdhme.full.m.full.e", false);
        baseCommonKeysMap.put("key.datetime.de.short", false);
        baseCommonKeysMap.put("key.datetime.de.full", false);
        baseCommonKeysMap.put("key.datetime.d.short", false);
        baseCommonKeysMap.put("key.datetime.d.full", false);
        // Only the four full-name duration units, second, minute, hour and day, are marked true,
        // so they alone get plural variants.
        baseCommonKeysMap.put("key.duration.second", true);
        baseCommonKeysMap.put("key.duration.s", false);
        baseCommonKeysMap.put("key.duration.minute", true);
        baseCommonKeysMap.put("key.duration.m", false);
        baseCommonKeysMap.put("key.duration.h", false);
        baseCommonKeysMap.put("key.duration.hour", true);
        baseCommonKeysMap.put("key.duration.d", false);
        baseCommonKeysMap.put("key.duration.day", true);
        baseCommonKeysMap.put("key.duration.fullname.space", false);
        baseCommonKeysMap.put("key.duration.hm", false);
        baseCommonKeysMap.put("key.duration.ms", false);
        baseCommonKeysMap.put("key.duration.dh", false);
        baseCommonKeysMap.put("key.duration.dhm", false);
        baseCommonKeysMap.put("key.duration.hms", false);
        baseCommonKeysMap.put("key.duration.dhms", false);
        baseCommonKeysMap.put("key.l10n.number.format", false);
        baseCommonKeysMap.put("key.l10n.number.separator.decimal", false);
        baseCommonKeysMap.put("key.l10n.number.separator.grouping", false);
        baseCommonKeysMap.put("key.calendar.week_start", false);
        baseCommonKeysMap.put("key.units.imperial.distance", false);
        baseCommonKeysMap.put("key.units.imperial.distance.template", false);
        baseCommonKeysMap.put("key.units.metric.distance", false);
        baseCommonKeysMap.put("key.units.metric.distance.template", false);
        baseCommonKeysMap.put("key.units.imperial.area", false);
        baseCommonKeysMap.put("key.units.imperial.area.template", false);
        baseCommonKeysMap.put("key.units.metric.area", false);
        baseCommonKeysMap.put("key.units.metric.area.template", false);
        baseCommonKeysMap.put("key.temperature.celsius.symbol", false);
        baseCommonKeysMap.put("key.temperature.celsius.symbol.template", false);
        baseCommonKeysMap.put("key.temperature.fahrenheit.symbol", false);
        baseCommonKeysMap.put("key.temperature.fahrenheit.symbol.template", false);
        baseCommonKeysMap.put("key.units.metric.distance.meter", false);
        baseCommonKeysMap.put("key.units.metric.distance.meter.template", false);
        baseCommonKeysMap.put("key.units.imperial.distance.feet", false);
        baseCommonKeysMap.put("key.units.imperial.distance.feet.template", false);
        baseCommonKeysMap.put("key.units.metric.weight.kilogram", false);
        baseCommonKeysMap.put("key.units.metric.weight.kilogram.template", false);
        baseCommonKeysMap.put("key.units.imperial.weight.pound", false);
        baseCommonKeysMap.put("key.units.imperial.weight.pound.template", false);
        baseCommonKeysMap.put("key.units.metric.distance.centimeter", false);
        baseCommonKeysMap.put("key.units.metric.distance.centimeter.template", false);
        baseCommonKeysMap.put("key.units.imperial.distance.inch", false);
        baseCommonKeysMap.put("key.units.imperial.distance.inch.template", false);
        baseCommonKeysMap.put("key.units.percent", false);
        baseCommonKeysMap.put("key.units.percent.template", false);
        baseCommonKeysMap.put("key.l10n.idcard.first.name.title", false);
        baseCommonKeysMap.put("key.l10n.idcard.last.name.title", false);
        baseCommonKeysMap.put("key.l10n.passport.first.name.title", false);
        baseCommonKeysMap.put("key.l10n.passport.last.name.title", false);
        baseCommonKeysMap.put("key.l10n.drivingcard.first.name.title", false);
        baseCommonKeysMap.put("key.l10n.drivingcard.last.name.title", false);
        baseCommonKeysMap.put("key.l10n.hrp.first.name.title", false);
        baseCommonKeysMap.put("key.l10n.hrp.last.name.title", false);
        baseCommonKeysMap.put("key.l10n.mtp.first.name.title", false);
        baseCommonKeysMap.put("key.l10n.mtp.last.name.title", false);
        baseCommonKeysMap.put("key.l10n.usual.first.name.title", false);
        baseCommonKeysMap.put("key.l10n.usual.last.name.title", false);
        baseCommonKeysMap.put("key.l10n.usualnomidname.first.name.title", false);
        baseCommonKeysMap.put("key.l10n.usualnomidname.last.name.title", false);
        baseCommonKeysMap.put("key.l10n.name.order.idcard", false);
        baseCommonKeysMap.put("key.l10n.name.order.passport", false);
        baseCommonKeysMap.put("key.l10n.name.order.drivingcard", false);
        baseCommonKeysMap.put("key.l10n.name.order.hrp", false);
        baseCommonKeysMap.put("key.l10n.name.order.mtp", false);
        baseCommonKeysMap.put("key.l10n.name.order.usual", false);
        baseCommonKeysMap.put("key.l10n.name.order.usualnomidname", false);
        baseCommonKeysMap.put("key.l10n.first.name.sample", false);
        baseCommonKeysMap.put("key.l10n.first.no.middle.name.sample", false);
        baseCommonKeysMap.put("key.l10n.last.name.sample", false);
        baseCommonKeysMap.put("key.l10n.first.name.english.sample", false);
        baseCommonKeysMap.put("key.l10n.last.name.english.sample", false);
        baseCommonKeysMap.put("key.l10n.first.no.middle.name.english.sample", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.1", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.2", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.3", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.4", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.5", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.6", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.7", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.8", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.9", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.10", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.11", false);
        baseCommonKeysMap.put("key.l10n.short.number.factor.12", false);
        baseCommonKeysMap.put("key.l10n.short.number.format", false);
        baseCommonKeysMap.put("key.l10n.app.currency.format", false);
        baseCommonKeysMap.put("key.l10n.app.currency.symbol.usd", false);
        baseCommonKeysMap.put("key.l10n.currency.minor.usd", false);
        baseCommonKeysMap.put("key.l10n.currency.minor.jpy", false);
        baseCommonKeysMap.put("key.l10n.app.currency.symbol.jpy", false);
        baseCommonKeysMap.put("key.common.calendar.week.color", false);
        baseCommonKeysMap.put("key.common.calendar.week.holiday.color", false);
        baseCommonKeysMap.put("key.datetime.hm.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhmse.full.m.short.e.meridiem", false);
        baseCommonKeysMap.put("key.datetime.mdhme.full.m.full.e.meridiem", false);
        baseCommonKeysMap.put("key.datetime.mdhme.short.m.short.e.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhme.full.m.short.e.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhme.short.m.short.e.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhmse.short.m.short.e.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhmse.full.m.full.e.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhme.full.m.full.e.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhme.short.m.full.e.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ehms.full.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ehm.full.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ehms.short.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ehm.short.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhm.short.meridiem", false);
        baseCommonKeysMap.put("key.datetime.mdhm.full.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhm.full.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhms.full.meridiem", false);
        baseCommonKeysMap.put("key.datetime.mdhms.short.meridiem", false);
        baseCommonKeysMap.put("key.datetime.mdhm.short.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhms.short.meridiem", false);
        baseCommonKeysMap.put("key.datetime.hms.meridiem", false);
        baseCommonKeysMap.put("key.datetime.mdhms.full.meridiem", false);
        baseCommonKeysMap.put("key.datetime.ymdhmse.short.m.full.e.meridiem", false);
    }
    /**
     * Cache handed out on hits. Each rebuild clears it and preloadKeys refills it, and it also
     * carries the locale entry. Callers receive this same instance, so a caller holding it sees
     * later clears and refills.
     */
    private static ConcurrentHashMap<String, String> commonKeysResult = new ConcurrentHashMap<>();
    /**
     * False while a rebuild is under way or after resetState, and set true only after preloadKeys
     * returns. A fetch that throws leaves it false, so the next getCommonKeys call tries again.
     */
    private static AtomicBoolean hasFetchComplete = new AtomicBoolean(false);
    /**
     * Suffixes appended to plural-capable keys; which ones are used depends on the language code,
     * as chosen in formatPluralKeys.
     */
    private final static String IBUPLURALSUFFIXZERO = ".pluralsuffix.zero";
    private final static String IBUPLURALSUFFIXMANY = ".pluralsuffix.many";
    private final static String IBUPLURALSUFFIXTWO = ".pluralsuffix.two";
    private final static String IBUPLURALSUFFIXFEW = ".pluralsuffix.few";
    private final static String IBUPLURALSUFFIXOTHER = ".pluralsuffix.other";
    /**
     * Locale string recorded by the last preloadKeys call; getCommonKeys rebuilds whenever it
     * differs from the current locale.
     */
    private static String cacheLocale = "";

    /**
     * Builds the request list: every base key once, plus the suffixed variants for each key marked
     * true. For example, under ru the key key.duration.day yields itself plus .pluralsuffix.few,
     * .pluralsuffix.many and .pluralsuffix.other, four keys in all. The four true keys therefore
     * add 12 keys for ru or pl, 20 for ar (zero, two, few, many, other) and 4 for any other
     * language.
     */
    private static ArrayList<String> formatPluralKeys() {

        ArrayList<String> generateKeys = new ArrayList<>();
        Iterator commKeys = baseCommonKeysMap.entrySet().iterator();
        while (commKeys.hasNext()) {
            Map.Entry kv = (Map.Entry) commKeys.next();
            String currentKey = (String) kv.getKey();
            generateKeys.add(currentKey);
            boolean isJustSupportPluralKey = (Boolean) kv.getValue();
            if (isJustSupportPluralKey) {
                // The language code is derived inside the loop, once per true key, from
                // LocaleManager's current locale through LocaleUtil.
                String languageCode = LocaleUtil.getLanguageCodeByLocale(LocaleManager.getInstance().getCurrentLocale().getLocale());
                // A switch on a String throws NullPointerException when the value is null, so this
                // step needs a non-null language code.
                switch (languageCode) {
                    case "ru":
                    case "pl":
                        generateKeys.add(currentKey + IBUPLURALSUFFIXFEW);
                        generateKeys.add(currentKey + IBUPLURALSUFFIXMANY);
                        generateKeys.add(currentKey + IBUPLURALSUFFIXOTHER);
                        break;
                    case "ar":
                        generateKeys.add(currentKey + IBUPLURALSUFFIXZERO);
                        generateKeys.add(currentKey + IBUPLURALSUFFIXTWO);
                        generateKeys.add(currentKey + IBUPLURALSUFFIXFEW);
                        generateKeys.add(currentKey + IBUPLURALSUFFIXMANY);
                        generateKeys.add(currentKey + IBUPLURALSUFFIXOTHER);
                        break;
                    // Any language other than ru, pl and ar gets only the other form.
                    default:
                        generateKeys.add(currentKey + IBUPLURALSUFFIXOTHER);
                        break;
                }
            }
        }
        return generateKeys;
    }

    /**
     * The order matters. The flag is lowered and the cache cleared before fetching, so anyone
     * holding the cache reference sees it empty or partly filled until putAll runs. The flag is
     * raised only after the fetch returns.
     */
    private static Map<String, String> generateCommonKeys() {

        hasFetchComplete.set(false);
        commonKeysResult.clear();
        ArrayList<String> requestKeys = formatPluralKeys();
        // Besides returning the fetched strings, preloadKeys fills commonKeysResult and sets
        // cacheLocale.
        Map<String, String> commonString = preloadKeys(requestKeys);
        hasFetchComplete.set(true);
        // A caller that triggered a rebuild gets this fetched map, while later cache hits get
        // commonKeysResult; after a rebuild both hold the same entries, because the cache was
        // cleared before putAll.
        return commonString;
    }

    public static String getCacheLocale() {
        return SharkCommonKeys.cacheLocale;
    }

    /**
     * Synchronized on the class, so only one caller at a time checks and rebuilds; resetState and
     * getCacheLocale are not synchronized. The cache is reused only when a fetch has completed and
     * cacheLocale equals the current locale string. For example, after the current locale changes
     * from one value to another, the next call fetches every key again for the new locale.
     */
    public static synchronized Map<String, String> getCommonKeys() {

        if (hasFetchComplete.get() && SharkCommonKeys.cacheLocale.equals(LocaleManager.getInstance().getCurrentLocale().getLocale())) {
            return commonKeysResult;
        }
        return generateCommonKeys();
    }

    /**
     * Fetches every requested key in one Shark.getStrings call, with attributes for the app id and
     * the current locale. Adding the locale entry writes into the returned map, so that map must
     * be mutable. A fetched string stored under the key locale would be overwritten.
     */
    private static Map<String, String> preloadKeys(ArrayList<String> requestKeys) {

        Map<SharkAttributesKey, Object> localProperties = new HashMap<>();
        localProperties.put(SharkAttributesKey.AppID, "YOUR_APP_ID");
        // The current locale is read separately for the request, for the locale entry and for
        // cacheLocale, and each read reflects LocaleManager at that moment.
        localProperties.put(SharkAttributesKey.Locale, LocaleManager.getInstance().getCurrentLocale().getLocale());
        Map<String, String> commonString = Shark.getStrings(requestKeys, localProperties);
        commonString.put("locale", LocaleManager.getInstance().getCurrentLocale().getLocale());
        // commonKeysResult is a ConcurrentHashMap, so putAll throws NullPointerException if the
        // fetched map holds any null value.
        SharkCommonKeys.commonKeysResult.putAll(commonString);
        // Recording the locale here lets getCommonKeys notice a later locale change and refetch.
        SharkCommonKeys.cacheLocale = LocaleManager.getInstance().getCurrentLocale().getLocale();
        return commonString;
    }

    /**
     * Only lowers the flag; the cached map and cacheLocale stay as they are until the next
     * getCommonKeys call rebuilds them, clearing the map first.
     */
    public static void resetState() {
        hasFetchComplete.set(false);
    }
}
