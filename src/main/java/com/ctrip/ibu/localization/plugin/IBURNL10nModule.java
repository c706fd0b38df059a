/*
 * Serves as a React Native native module for localization. It looks up translated strings through
 * Shark, formats numbers, currencies, prices, measurements, dates and durations, lists holidays,
 * reports or changes the current locale and currency, and forwards trace events. Asynchronous
 * methods answer through the callback with a ResponseBuilder status first and the payload second,
 * while the sync variants return the value directly. Many formatting methods share small helpers
 * that read fraction digits, rounding mode, grouping and currency code from params or
 * params.options and apply them to a NumberFormatter chain, which NumberFormatUtils then formats.
 * Batch string lookups run through batchLocalizationStringWithKeys, either inline or fanned out on
 * the TaskExecutors executor behind a latch.
 */
package com.ctrip.ibu.localization.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.l10n.entity.DateParseType;
import com.ctrip.ibu.localization.l10n.festival.bean.FestivalInfo;
import com.ctrip.ibu.localization.l10n.number.CurrencySymbolOrder;
import com.ctrip.ibu.localization.shark.SharkAttributesKey;
import com.ctrip.ibu.localization.shark.SharkCommonKeys;
import com.ctrip.ibu.localization.shark.util.LocaleUtil;
import com.ctrip.ibu.localization.site.model.IBUCurrency;
import com.ctrip.ibu.localization.site.model.IBULocale;
import com.ctrip.ubt.mobile.util.StringUtil;
import com.facebook.fbreact.specs.NativeIBURNL10nSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTime;

import unnamed.DurationText;
import unnamed.NumberFormatterFactory;
import unnamed.NumberFormatter;
import unnamed.NumberFormatUtils;
import unnamed.PriceFormatter;
import unnamed.CurrencyFormatter;
import unnamed.CurrencyUtils;
import unnamed.DateFormatSpec;
import unnamed.DateParseUtils;
import unnamed.CurrencyFormatUtils;
import unnamed.FlagManager;
import unnamed.DateParsePart;
import unnamed.LocaleCodeFormatter;
import unnamed.FestivalRepository;
import unnamed.CurrencyManager;
import unnamed.LocaleManager;
import unnamed.TaskExecutors;
import unnamed.ResponseBuilder;
import unnamed.SharkConfig;

/**
 * Exposed to JavaScript under the name returned by getName. Locale and currency come from the
 * LocaleManager and CurrencyManager singletons on each call, so the module keeps no lookup state
 * of its own.
 */
public class IBURNL10nModule extends NativeIBURNL10nSpec {
    private ReactContext mReactContext;

    public IBURNL10nModule(ReactApplicationContext context) {
        super(context);
        mReactContext = context;
    }

    /**
     * Builds the key-to-string map for one batch request. With useCommonKeys set, the keys param
     * is ignored and the common keys are returned with emptyCount 0. Otherwise it returns null
     * when keys is absent or empty, and callers report that as "keys is empty". The timingNeeded
     * path adds emptyCount, the other native_begin and native_end.
     */
    private WritableNativeMap batchLocalizationStringWithKeys(ReadableMap params, Boolean timingNeeded) {
        // When useCommonKeys is true, this branch returns before keys, appId or locale are read.
        // The result carries no native_begin or native_end, whatever timingNeeded is.
        if (params != null && params.hasKey("useCommonKeys") && params.getBoolean("useCommonKeys")) {
            WritableNativeMap writableMap = new WritableNativeMap();
            Map<String, String> commonKeys = SharkCommonKeys.getCommonKeys();
            for (String key : commonKeys.keySet()) {
                String value = commonKeys.get(key);
                writableMap.putString(key, value);
            }
            writableMap.putInt("emptyCount", 0);
            return writableMap;
        } else {
            // Taken before the Shark lookup, so native_begin to native_end spans the lookup and
            // the building of the map.
            long localBegin = System.currentTimeMillis();
            ReadableArray keys = null;
            if (params.hasKey("keys")) {
                keys = params.getArray("keys");
            }
            // A missing keys entry and an empty array both lead to null.
            if (keys != null && keys.size() != 0) {

                Map<SharkAttributesKey, Object> attributes = new HashMap<>();
                if (params.hasKey("appId")) {
                    final ReadableType appidType = params.getType("appId");
                    // appId may arrive as a JS number or a string. A number is read as an int and
                    // turned into text, so Shark receives AppID as a String either way; for
                    // example, 6002 becomes "6002".
                    attributes.put(SharkAttributesKey.AppID, ReadableType.Number == appidType ? String.valueOf(params.getInt("appId")) : params.getString("appId"));
                }
                if (params.hasKey("locale")) {
                    String targetLocale = params.getString("locale");
                    try {

                        // A non-empty locale is split into language and country by LocaleUtil and
                        // rebuilt by LocaleCodeFormatter. An empty string skips normalisation and
                        // is stored as it is.
                        if (!TextUtils.isEmpty(targetLocale)) {
                            String[] localeArray = LocaleUtil.getLanCodeAndCountry(targetLocale);
                            targetLocale = LocaleCodeFormatter.combineLocale(localeArray[0], localeArray[1]);
                        }
                    } catch (Exception e) {
                        Map<String, String> tagInfo = new HashMap<String, String>(1);
                        tagInfo.put("error", e.toString());
                        // An unreadable locale is traced and passed on as given.
                        SharkConfig.SharkLogProxy logProxy = Shark.getConfiguration().sharkLogProxy;
                        if (logProxy != null) {
                            logProxy.mtrace("shark_log_locale", tagInfo);
                        }
                    }
                    // Stored even when normalisation failed or the locale is empty, so the Locale
                    // attribute is present whenever the locale key was sent.
                    attributes.put(SharkAttributesKey.Locale, targetLocale);
                } else {
                    // Without a locale key, the app's current locale is used.
                    LocaleManager manager = LocaleManager.getInstance();
                    IBULocale currentLocale = manager.getCurrentLocale();// 当前语言码，如：zh_cn
                    attributes.put(SharkAttributesKey.Locale, currentLocale.getLocale());
                }
                // Tags these lookups with the CRN trace source, as getString does.
                attributes.put(SharkAttributesKey.TraceSource, "CRN");
                Map<String, String> localizedStrings = Shark.getStrings(keys.toArrayList(), attributes);

                WritableNativeMap map = new WritableNativeMap();
                int isRNCallBack = -1;
                if (params.hasKey("isRNCallBack")) {
                    isRNCallBack = params.getInt("isRNCallBack");
                }

                int emptyCount = 0;
                // emptyCount counts keys whose value is null or "". For example, {a:"Hi", b:""}
                // gives emptyCount 1, and both keys still appear in the map.
                for (String s : localizedStrings.keySet()) {
                    String value = localizedStrings.get(s);
                    map.putString(s, value);
                    if (TextUtils.isEmpty(value)) {
                        emptyCount++;
                    }
                }

                // With timingNeeded false, the map gets timing fields and no emptyCount. With
                // true, it gets emptyCount and no timing, and getStringsWithAppidsReal reads that
                // emptyCount.
                if (!timingNeeded) {
                    map.putDouble("native_begin", localBegin);
                    map.putDouble("native_end", System.currentTimeMillis());
                    Shark.getConfiguration();
                    return map;
                } else {
                    map.putInt("emptyCount", emptyCount);
                    return map;
                }

            } else {
                return null;
            }
        }
    }

    /**
     * Builds the {code, symbol, localizedKey} map from the current currency. Both
     * getCurrentCurrency and syncGetCurrentCurrency use it.
     */
    private WritableNativeMap getCurrenctCurrency() {
        CurrencyManager manager = CurrencyManager.getInstance();
        IBUCurrency currentCurrency = manager.getCurrentCurrency();
        WritableNativeMap map = new WritableNativeMap();
        map.putString("code", currentCurrency.getName());
        map.putString("symbol", currentCurrency.getSymbol());
        map.putString("localizedKey", currentCurrency.getSharkKey());
        return map;
    }

    /**
     * Starts from the current currency's name and replaces it with the code from params when one
     * is found there. The result is non-null as long as the current currency has a name.
     */
    private String getCurrencyCodeIfCurrencyCodeParamNull(ReadableMap params) {
        String targetIBUCurrency = CurrencyManager.getInstance().getCurrentCurrency().getName();
        String currencyFromParam = getCurrencyCodeWithParam(params);
        if (currencyFromParam != null) {
            targetIBUCurrency = currencyFromParam;
        }

        return targetIBUCurrency;
    }

    /**
     * A top-level currencyCode wins. Only when it is null is options.currencyCode consulted. The
     * method returns null when neither is set, and getNumberContractWithParam and the formatters
     * use that null to tell currency requests apart.
     */
    private String getCurrencyCodeWithParam(ReadableMap params) {
        String targetIBUCurrency = params.getString("currencyCode");
        if (targetIBUCurrency != null) {
            return targetIBUCurrency;
        }
        if (params.hasKey("options")) {
            ReadableMap options = params.getMap("options");
            if (options != null) {
                if (options.hasKey("currencyCode")) {
                    targetIBUCurrency = options.getString("currencyCode");
                }
            }
        }
        return targetIBUCurrency;
    }

    /**
     * Reads options.isShortNumber and defaults to false. Unlike getIsShortNumberParam, it expects
     * params to be non-null.
     */
    private boolean getIsShortNumber(ReadableMap params) {
        if (params.hasKey("options")) {
            ReadableMap options = params.getMap("options");
            if (options != null) {
                if (options.hasKey("isShortNumber")) {
                    return options.getBoolean("isShortNumber");
                }
            }
        }

        return false;
    }

    /**
     * Same as getIsShortNumber, but it also returns false for null params.
     */
    private boolean getIsShortNumberParam(ReadableMap params) {
        if (params != null && params.hasKey("options")) {
            ReadableMap options = params.getMap("options");
            if (options != null) {
                if (options.hasKey("isShortNumber")) {
                    return options.getBoolean("isShortNumber");
                }
            }
        }

        return false;
    }

    /**
     * Defaults to 2 digits. With forcingDefaultCurrency, the value is clamped to the currency's
     * minor units: a missing, negative or larger value becomes the minor units. With 2 minor
     * units, 4 becomes 2, 1 stays 1, and an absent value becomes 2.
     */
    private int getMaximumFractionDigitsWithParam(ReadableMap params, boolean forcingDefaultCurrency) {
        int digits = 2;
        boolean find = false;
        if (params.hasKey("options")) {
            ReadableMap options = params.getMap("options");
            if (options != null) {
                if (options.hasKey("maximumFractionDigits")) {
                    digits = options.getInt("maximumFractionDigits");
                    find = true;
                }
            }
        }

        if (forcingDefaultCurrency) {
            String currency = getCurrencyCodeIfCurrencyCodeParamNull(params);
            int minorUnits = CurrencyUtils.getMinorUnits(currency);
            if (!find || digits > minorUnits || digits < 0) {
                digits = minorUnits;
            }
        }

        return digits;
    }

    private String getMeasurementTypeString(ReadableMap params) {
        String measurementTypeString = null;
        if (params != null && params.hasKey("options")) {
            ReadableMap options = params.getMap("options");
            if (options != null) {
                if (options.hasKey("measurementType")) {
                    // Upper-cased with Locale.US so that the case mapping does not change with the
                    // device language.
                    measurementTypeString = options.getString("measurementType").toUpperCase(Locale.US);
                }
            }
        }
        return measurementTypeString;
    }

    /**
     * Defaults to 0 digits. With forcingDefaultCurrency, only a missing or negative value is
     * replaced by the currency's minor units, and a larger value is kept. With 2 minor units,
     * absent becomes 2, -1 becomes 2, and 3 stays 3.
     */
    private int getMinimumFractionDigitsWithParam(ReadableMap params, boolean forcingDefaultCurrency) {
        int digits = 0;
        boolean find = false;
        if (params.hasKey("options")) {
            ReadableMap options = params.getMap("options");
            if (options != null) {
                if (options.hasKey("minimumFractionDigits")) {
                    digits = options.getInt("minimumFractionDigits");
                    find = true;
                }
            }
        }

        if (forcingDefaultCurrency) {
            String currency = getCurrencyCodeIfCurrencyCodeParamNull(params);
            int minorUnits = CurrencyUtils.getMinorUnits(currency);
            if (!find || digits < 0) {
                digits = minorUnits;
            }
        }

        return digits;
    }

    /**
     * Picks the formatter type by precedence, and the later checks override the earlier ones:
     * price, then shortNumber if options.isShortNumber, then measurement if
     * options.measurementType, then currency if a currency code is present. For example,
     * isShortNumber true together with currencyCode "USD" yields a plain currency formatter.
     */
    private NumberFormatter getNumberContractWithParam(ReadableMap params) {
        NumberFormatter contract = NumberFormatterFactory.price();
        if (getIsShortNumberParam(params)) {
            contract = NumberFormatterFactory.shortNumber();
        }

        String measurementTypeString = getMeasurementTypeString(params);
        if (measurementTypeString != null) {
            contract = NumberFormatterFactory.measurement().measurementType(measurementTypeString.toUpperCase(Locale.US));
        }
        String currencyCode = getCurrencyCodeWithParam(params);
        if (currencyCode != null) {
            contract = NumberFormatterFactory.currency().currencyCode(currencyCode);
        }
        return contract;
    }

    // Runs each batch lookup on the executor and waits for all of them
    private WritableMap getStringsWithAppidsReal(ReadableArray params) {

        // Marks the start for timeCost, so that figure includes the time spent waiting on the
        // worker tasks.
        long begin = System.currentTimeMillis();
        final WritableArray array = new WritableNativeArray();
        final WritableMap result = new WritableNativeMap();
        final AtomicInteger totalCount = new AtomicInteger();
        // The latch is sized to the number of requests. Each task counts down once, whether it
        // gets a null map, succeeds or throws an Exception, so await returns once every task has
        // finished.
        final CountDownLatch countDownLatch = new CountDownLatch(params.size());
        // Worker threads add results concurrently, so the queue and the atomic counters must be
        // thread-safe. The data array follows completion order, not request order.
        final ConcurrentLinkedQueue<ReadableMap> resultList = new ConcurrentLinkedQueue<ReadableMap>();
        final AtomicInteger totalEmptyCount = new AtomicInteger(0);
        for (int i = 0; i < params.size(); i++) {
            final ReadableMap param = params.getMap(i);
            TaskExecutors.getExecutor().execute(new Runnable() {
                public void run() {
                    try {
                    // timingNeeded true makes the map carry emptyCount, which the next lines read
                    // and add to the total.
                    ReadableNativeMap map = batchLocalizationStringWithKeys(param, true);
                    if (map == null) {
                        countDownLatch.countDown();
                        return;
                    }
                    int emptyCount = map.getInt("emptyCount");
                    totalEmptyCount.addAndGet(emptyCount);
                    // count totals the key entries of each request, excluding emptyCount. The map
                    // stored under keys still holds its emptyCount entry, because only the copy
                    // loses it.
                    HashMap<String, Object> hashMap = map.toHashMap();
                    hashMap.remove("emptyCount");
                    totalCount.addAndGet(hashMap.size());
                    WritableNativeMap threadMap = new WritableNativeMap();
                    threadMap.putMap("keys", map);
                    // Falls back to 6002 when appId is absent or its string is null.
                    int appId = 6002;
                    if (param.hasKey("appId")) {
                        ReadableType type = param.getType("appId");

                        if (ReadableType.Number == type) {
                            appId = param.getInt("appId");
                        } else {
                            if (param.getString("appId") != null) {
                                // A non-numeric string throws NumberFormatException, which lands
                                // in the catch below. That request is then left out of data, but
                                // its empty count has already been added.
                                appId = Integer.parseInt(param.getString("appId"));
                            }
                        }
                    }

                    threadMap.putInt("appId", appId);

                    threadMap.putString("locale", param.getString("locale"));

                    resultList.add(threadMap);

                    countDownLatch.countDown();
                    } catch (Exception e) {
                        Log.e("IBURNL10nModule", "getStringsWithAppidsReal task error", e);
                        countDownLatch.countDown();
                    }
                }
            });
        }

        try {
            // Blocks the calling thread with no timeout. If interrupted, it goes on with whatever
            // results have been queued.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Returns null when no request produced a map, for example when every request had empty
        // keys. Callers report this as "keys is empty".
        if (resultList.size() == 0) {
            return null;
        } else {
            for (ReadableMap map : resultList) {
                array.pushMap(map);
            }
        }
        result.putInt("count", totalCount.intValue());
        result.putInt("emptyCount", totalEmptyCount.intValue());
        result.putArray("data", array);
        result.putDouble("timeCost", System.currentTimeMillis() - begin);
        Shark.getConfiguration();
        return result;
    }

    private String getTimeString(ReadableMap params) {
        // format is lower-cased with an en-US locale before it becomes the pattern. useShort sets
        // compact, and timestamp is truncated to a long, dropping any fraction. useShort is read
        // without a hasKey check.
        DateFormatSpec spec = new DateFormatSpec();
        String format = params.getString("format");
        spec.pattern = format.toLowerCase(new Locale("en", "US"));
        spec.compact = params.getBoolean("useShort");
        spec.timeMillis = (long) params.getDouble("timestamp");
        if (params.hasKey("timeZoneForSecondsFromUTC")) {
            spec.utcOffsetSeconds = params.getInt("timeZoneForSecondsFromUTC");
        } else {
            // UTC+8 by default
            spec.utcOffsetSeconds = 28800;
        }

        return spec.format();
    }

    /**
     * Grouping separators are on unless options.usesGroupingSeparator says otherwise.
     */
    private boolean getUsesGroupingSeparator(ReadableMap params) {
        if (params.hasKey("options")) {
            ReadableMap options = params.getMap("options");
            if (options != null) {
                if (options.hasKey("usesGroupingSeparator")) {
                    return options.getBoolean("usesGroupingSeparator");
                }
            }
        }

        return true;
    }


    /**
     * Returns an empty list for null params, for a missing or empty types array, or when anything
     * throws, and the exception is logged. It reads timeStamp with a capital S, unlike timestamp
     * in getTimeString, and passes -1 as the time zone when timeZoneForSecondsFromUTC is absent.
     */
    private static List<DateParsePart> handleDateTimeStringArray(ReadableMap params) {
        List<DateParsePart> dateParseParts = new ArrayList<>();
        if (params == null) {
            return dateParseParts;
        }
        try {
            String template = params.getString("functionName");
            long timeStamp = (long) params.getDouble("timeStamp");
            int timeZone = -1;
            if (params.hasKey("timeZoneForSecondsFromUTC")) {
                timeZone = params.getInt("timeZoneForSecondsFromUTC");
            }
            if (params.getArray("types") == null) {
                return dateParseParts;
            }
            if (params.getArray("types").size() == 0) {
                return dateParseParts;
            }
            ArrayList<Object> dataTypes = params.getArray("types").toArrayList();
            List<DateParseType> types = new ArrayList<>();
            // Only "meridiem" is recognised; other type names are dropped. If none match,
            // parseParts still runs with an empty type list.
            for (int i = 0; i < dataTypes.size(); i++) {
                // A non-string element throws ClassCastException, which the catch turns into an
                // empty result.
                String type = (String) dataTypes.get(i);
                if ("meridiem".equals(type)) {
                    types.add(DateParseType.MERIDIEM);
                }
            }
            dateParseParts = DateParseUtils.parseParts(template, timeStamp, timeZone, types);
        } catch (Exception e) {
            Log.e("IBURNL10nModule", "handleDateTimeStringArray error", e);
        }
        return dateParseParts;
    }

    /**
     * Returns the rounded numeric value rather than text. It configures a currency formatter from
     * the currency key, with no fallback to the current currency, and from the options' rounding
     * and fraction digits, then converts through NumberFormatUtils.toBigDecimal. Null params yield
     * 0.
     */
    private BigDecimal handleFormattedCurrencyNumber(ReadableMap params) {
        if (params == null) {
            return new BigDecimal(0);
        }
        double number = params.getDouble("number");
        String currencyCode = params.getString("currency");
        CurrencyFormatter contract = NumberFormatterFactory.currency().usesGroupingSeparator(false).roundingMode(getRoundingMode(params)).currencyCode(currencyCode);
        if (params.hasKey("options")) {
            ReadableMap options = params.getMap("options");
            if (options != null) {

                if (options.hasKey("minimumFractionDigits")) {
                    int integerValue = options.getInt("minimumFractionDigits");

                    contract.minimumFractionDigits(integerValue);
                }

                if (options.hasKey("maximumFractionDigits")) {
                    int integerValue = options.getInt("maximumFractionDigits");
                    contract.maximumFractionDigits(integerValue);
                }
            }
        }

        BigDecimal value = NumberFormatUtils.toBigDecimal(number, contract);

        return value;
    }

    /**
     * Applies only the fraction-digit options that are present and leaves the formatter's own
     * defaults otherwise, unlike the min/max helpers that supply 0 and 2. The setters' return
     * values are not used, so the settings must land on contract itself.
     */
    private void handleFractionDigitsWithParam(ReadableMap params, NumberFormatter contract) {
        if (params.hasKey("options")) {
            ReadableMap options = params.getMap("options");
            if (options != null) {

                if (options.hasKey("minimumFractionDigits")) {
                    int minimumFractionDigits = options.getInt("minimumFractionDigits");

                    contract.minimumFractionDigits(minimumFractionDigits);
                }

                if (options.hasKey("maximumFractionDigits")) {
                    int maximumFractionDigits = options.getInt("maximumFractionDigits");

                    contract.maximumFractionDigits(maximumFractionDigits);
                }
            }
        }
    }

    /**
     * Copies seconds, format, useShort and ignoreZero into DurationText and formats the result.
     * All four keys are read without hasKey checks, so a missing key fails in the ReadableMap
     * getter.
     */
    private String timeDurationStringFromMap(ReadableMap params) {
        double value = params.getDouble("seconds");
        String text = params.getString("format");
        boolean localized = params.getBoolean("useShort");
        boolean trimZeros = params.getBoolean("ignoreZero");

        DurationText durationText = new DurationText();
        durationText.text = text;
        durationText.value = value;
        durationText.localized = localized;
        durationText.trimZeros = trimZeros;

        return durationText.formatDuration();
    }

    @Override
    public void devTrace(ReadableMap params) {
        String traceKey = null;
        if (params.hasKey("key")) {
            traceKey = params.getString("key");
        }
        ReadableMap info = null;
        if (params.hasKey("info")) {
            info = params.getMap("info");
        }
        if (traceKey != null && info != null) {
            // A developer trace: through Shark's log proxy (the host's dev trace).
            SharkConfig.SharkLogProxy logProxy = Shark.getConfiguration().sharkLogProxy;
            if (logProxy != null) {
                logProxy.mtrace(traceKey, info.toHashMap());
            }
        }
    }

    @Override
    public void getCurrencyFormat(ReadableMap params, Callback callback) {
        String currency = params.getString("currency");
        boolean symbolAhead = CurrencyFormatUtils.getSymbolOrder(currency) == CurrencySymbolOrder.START;
        String finalResult = CurrencyFormatUtils.formatWithSymbol(currency);
        WritableNativeMap map = new WritableNativeMap();
        map.putBoolean("isAhead", symbolAhead);
        map.putString("formattedCurrency", finalResult);
        callback.invoke(ResponseBuilder.success("getCurrencyFormat"), map);
    }

    @Override
    public void getCurrentCurrency(ReadableMap params, Callback callback) {
        try {

            WritableNativeMap map = getCurrenctCurrency();
            callback.invoke(ResponseBuilder.success("getCurrentCurrency"), map);
        } catch (Exception e) {
            callback.invoke(ResponseBuilder.error("getCurrentCurrency", "error when get currency"));
        }
    }

    @Override
    public void getCurrentLocale(ReadableMap params, Callback callback) {
        try {
            LocaleManager manager = LocaleManager.getInstance();
            IBULocale currentLocale = manager.getCurrentLocale();// 当前语言码，如：zh_cn
            WritableNativeMap map = new WritableNativeMap();
            map.putString("locale", currentLocale.getLocale());

            callback.invoke(ResponseBuilder.success("getCurrentLocale"), map);
        } catch (Exception e) {
            callback.invoke(ResponseBuilder.error("getCurrentLocale", "error when get locale"));
        }
    }

    @Override
    public void getFormattedCurrencyString(ReadableMap params, Callback callback) {
        try {
            double number = params.getDouble("number");
            String currencyCode = getCurrencyCodeIfCurrencyCodeParamNull(params);
            CurrencyFormatter contract = NumberFormatterFactory.currency().currencyCode(currencyCode).usesGroupingSeparator(getUsesGroupingSeparator(params)).roundingMode(getRoundingMode(params));
            handleFractionDigitsWithParam(params, contract);
            CharSequence result = NumberFormatUtils.format(number, contract);
            callback.invoke(ResponseBuilder.success("getFormattedCurrencyString"), result.toString());
        } catch (Exception e) {
            callback.invoke(ResponseBuilder.error("getFormattedCurrencyString", "error :" + e.getMessage()));
        }
    }

    @Override
    public void getFormattedCurrencyStrings(ReadableMap params, Callback callback) {
        try {
            String currencyCode = getCurrencyCodeIfCurrencyCodeParamNull(params);
            CurrencyFormatter contract = NumberFormatterFactory.currency().currencyCode(currencyCode).usesGroupingSeparator(getUsesGroupingSeparator(params)).roundingMode(getRoundingMode(params));
            handleFractionDigitsWithParam(params, contract);

            WritableNativeMap map = new WritableNativeMap();

            ReadableMapKeySetIterator iterator = params.getMap("data").keySetIterator();

            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                double value = params.getMap("data").getDouble(key);

                CharSequence result = NumberFormatUtils.format(value, contract);

                map.putString(key, result.toString());
            }
            callback.invoke(ResponseBuilder.success("getFormattedCurrencyStrings"), map);
        } catch (Exception e) {
            callback.invoke(ResponseBuilder.error("getFormattedCurrencyStrings", "error :" + e.getMessage()));
        }
    }

    @Override
    public void getFormattedNumberString(ReadableMap params, Callback callback) {
        try {
            double number = params.getDouble("number");

            NumberFormatter contract = getNumberContractWithParam(params);
            if (getCurrencyCodeWithParam(params) != null) {
                contract.usesGroupingSeparator(getUsesGroupingSeparator(params)).roundingMode(getRoundingMode(params));
                handleFractionDigitsWithParam(params, contract);
            } else {
                contract.usesGroupingSeparator(getUsesGroupingSeparator(params))
                        .roundingMode(getRoundingMode(params))
                        .minimumFractionDigits(getMinimumFractionDigitsWithParam(params, false))
                        .maximumFractionDigits(getMaximumFractionDigitsWithParam(params, false));
            }

            CharSequence result = NumberFormatUtils.format(number, contract);

            callback.invoke(ResponseBuilder.success("getFormattedNumberString"), result.toString());
        } catch (Exception e) {
            callback.invoke(ResponseBuilder.error("getFormattedNumberString", "error :" + e.getMessage()));
        }
    }

    @Override
    public void getFormattedNumberStrings(ReadableMap params, Callback callback) {
        try {

            NumberFormatter contract = getNumberContractWithParam(params);
            if (getCurrencyCodeWithParam(params) != null) {
                contract.usesGroupingSeparator(getUsesGroupingSeparator(params)).roundingMode(getRoundingMode(params));
                handleFractionDigitsWithParam(params, contract);
            } else {
                contract.usesGroupingSeparator(getUsesGroupingSeparator(params))
                        .roundingMode(getRoundingMode(params))
                        .minimumFractionDigits(getMinimumFractionDigitsWithParam(params, false))
                        .maximumFractionDigits(getMaximumFractionDigitsWithParam(params, false));
            }

            WritableNativeMap map = new WritableNativeMap();

            ReadableMapKeySetIterator iterator = params.getMap("data").keySetIterator();

            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                double value = params.getMap("data").getDouble(key);

                CharSequence result = NumberFormatUtils.format(value, contract);

                map.putString(key, result.toString());
            }

            callback.invoke(ResponseBuilder.success("getFormattedNumberStrings"), map);
        } catch (Exception e) {
            callback.invoke(ResponseBuilder.error("getFormattedNumberStrings", "error :" + e.getMessage()));
        }
    }

    @Override
    public void getHolidayList(ReadableMap params, Callback callback) {
        Number fromTimestamp = params.getDouble("fromTimestamp");
        Number toTimestamp = params.getDouble("toTimestamp");
        FestivalRepository.getInstance().getFestivals(new DateTime(fromTimestamp.longValue() * 1000L), new DateTime(toTimestamp.longValue() * 1000L), new FestivalRepository.FestivalCallback() {
            @Override
            public void onSuccess(List<FestivalInfo> festivalInfos) {
                WritableArray array = new WritableNativeArray();
                for (FestivalInfo festivalInfo : festivalInfos) {
                    WritableNativeMap bean = new WritableNativeMap();
                    bean.putString("holidayDesc", TextUtils.isEmpty(festivalInfo.desc) ? "" : festivalInfo.desc);
                    bean.putString("date", TextUtils.isEmpty(festivalInfo.dateString) ? "" : festivalInfo.dateString);
                    array.pushMap(bean);
                }
                callback.invoke(ResponseBuilder.success("getHolidayList"), array);
            }

            @Override
            public void onFailure() {
                callback.invoke(ResponseBuilder.error("getHolidayList", "get holiday fail"));
            }
        });
    }

    @Override
    public void getLocalDateTimeString(ReadableMap params, Callback callback) {
        String result = getTimeString(params);
        callback.invoke(ResponseBuilder.success("getLocalDateTimeString"), result);
    }

    @Override
    public void getLocalDateTimeStrings(ReadableMap params, Callback callback) {

        try {
            WritableNativeMap map = new WritableNativeMap();

            if (params.hasKey("data")) {
                ReadableMap result = params.getMap("data");

                ReadableMapKeySetIterator iterator = result.keySetIterator();
                while (iterator.hasNextKey()) {
                    String key = iterator.nextKey();
                    String value = getTimeString(result.getMap(key));
                    map.putString(key, value);
                }


                callback.invoke(ResponseBuilder.success("getLocalDateTimeStrings"), map);
            }
        } catch (Exception e) {
            callback.invoke(ResponseBuilder.error("getLocalDateTimeStrings", "error when getLocalDateTimeStrings"));
        }
    }

    @Override
    public void getLocalTimeDurationString(ReadableMap params, Callback callback) {
        try {
            String result = timeDurationStringFromMap(params);
            callback.invoke(ResponseBuilder.success("getLocalTimeDurationString"), result);
        } catch (Exception e) {
            callback.invoke(ResponseBuilder.error("getLocalTimeDurationString", "error :" + e.getMessage()));
        }
    }

    @Override
    public String getName() {
        return "IBURNL10n";
    }

    @Override
    public void getPriceFormat(ReadableMap params, Callback callback) {
        WritableNativeMap finalResult = new WritableNativeMap();
        if (params.hasKey("price")) {
            double price = params.getDouble("price");
            CharSequence result = NumberFormatUtils.format(price, NumberFormatterFactory.price().usesGroupingSeparator(true));
            finalResult.putString("formattedPrice", result.toString());
        }
        callback.invoke(ResponseBuilder.success("getPriceFormat"), finalResult);
    }

    @Override
    public void getPriceFormatWithOptions(ReadableMap params, Callback callback) {
        double price = params.getDouble("price");
        String currencyCode = params.getString("currencyCode");
        if (TextUtils.isEmpty(currencyCode)) {
            CurrencyManager manager = CurrencyManager.getInstance();
            currencyCode = manager.getCurrentCurrency().getName();
        }
        // With 2 minor units and options {maximumFractionDigits: 3, minimumFractionDigits: 1}, max
        // becomes 2 and min stays 1. With no options, both become 2.
        PriceFormatter contract = NumberFormatterFactory.price().maximumFractionDigits(getMaximumFractionDigitsWithParam(params, true)).minimumFractionDigits(getMinimumFractionDigitsWithParam(params, true));

        CharSequence result = NumberFormatUtils.format(price, contract.usesGroupingSeparator(true).roundingMode(getRoundingMode(params)));

        WritableNativeMap finalResult = new WritableNativeMap();
        finalResult.putString("formattedPrice", result.toString());

        callback.invoke(ResponseBuilder.success("getPriceFormatWithOptions"), finalResult);
    }

    /**
     * Maps the NumberFormatterRound* names, compared case-insensitively, to
     * java.math.RoundingMode. A missing option, NumberFormatterRoundHalfEven and any unknown name
     * all give HALF_EVEN.
     */
    public RoundingMode getRoundingMode(ReadableMap params) {
        RoundingMode roundingMode = RoundingMode.HALF_EVEN;
        if (params.hasKey("options")) {
            ReadableMap options = params.getMap("options");
            if (options != null) {
                if (options.hasKey("roundingMode")) {
                    String roundModeString = options.getString("roundingMode");

                    if (!roundModeString.equalsIgnoreCase("NumberFormatterRoundHalfEven")) {
                        if (roundModeString.equalsIgnoreCase("NumberFormatterRoundFloor")) {
                            roundingMode = RoundingMode.FLOOR;
                        } else if (roundModeString.equalsIgnoreCase("NumberFormatterRoundCeiling")) {
                            roundingMode = RoundingMode.CEILING;
                        } else if (roundModeString.equalsIgnoreCase("NumberFormatterRoundDown")) {
                            roundingMode = RoundingMode.DOWN;
                        } else if (roundModeString.equalsIgnoreCase("NumberFormatterRoundUp")) {
                            roundingMode = RoundingMode.UP;
                        } else if (roundModeString.equalsIgnoreCase("NumberFormatterRoundHalfDown")) {
                            roundingMode = RoundingMode.HALF_DOWN;
                        } else if (roundModeString.equalsIgnoreCase("NumberFormatterRoundHalfUp")) {
                            roundingMode = RoundingMode.HALF_UP;
                        }
                    }
                }
            }
        }

        return roundingMode;
    }

    @Override
    public void getSpecialCurrencyString(ReadableMap params, Callback callback) {
        try {
            double number = params.getDouble("number");
            CurrencyFormatter contract;
            if (getIsShortNumber(params)) {
                contract = NumberFormatterFactory.shortCurrency();
            } else {
                contract = NumberFormatterFactory.currency();
            }

            contract.currencyCode(getCurrencyCodeIfCurrencyCodeParamNull(params)).specialFormat(true).usesGroupingSeparator(getUsesGroupingSeparator(params)).roundingMode(getRoundingMode(params));
            handleFractionDigitsWithParam(params, contract);
            CharSequence result = NumberFormatUtils.format(number, contract);
            callback.invoke(ResponseBuilder.success("getFormattedCurrencyString"), result.toString());
        } catch (Exception e) {
            callback.invoke(ResponseBuilder.error("getFormattedCurrencyString", "error :" + e.getMessage()));
        }
    }

    @Override
    public void getString(ReadableMap params, Callback callback) {
        String key = params.getString("key");

        if (!StringUtil.emptyOrNull(key)) {
            Map<SharkAttributesKey, Object> attributes = new HashMap<>();

            if (params.hasKey("appId")) {
                final ReadableType appidType = params.getType("appId");
                attributes.put(SharkAttributesKey.AppID, ReadableType.Number == appidType ? String.valueOf(params.getInt("appId")) : params.getString("appId"));
            }
            if (params.hasKey("locale")) {
                String targetLocale = params.getString("locale");
                try {
                    if (!TextUtils.isEmpty(targetLocale)) {
                        String[] localeArray = LocaleUtil.getLanCodeAndCountry(targetLocale);
                        targetLocale = LocaleCodeFormatter.combineLocale(localeArray[0], localeArray[1]);
                    }
                } catch (Exception e) {
                    Map<String, String> tagInfo = new HashMap<String, String>(1);
                    tagInfo.put("error", e.toString());
                    // An unreadable locale is traced and passed on as given.
                    SharkConfig.SharkLogProxy logProxy = Shark.getConfiguration().sharkLogProxy;
                    if (logProxy != null) {
                        logProxy.mtrace("shark_log_locale", tagInfo);
                    }
                }
                attributes.put(SharkAttributesKey.Locale, targetLocale);
            } else {
                LocaleManager manager = LocaleManager.getInstance();
                IBULocale currentLocale = manager.getCurrentLocale();// 当前语言码，如：zh_cn
                attributes.put(SharkAttributesKey.Locale, currentLocale.getLocale());
            }
            ReadableArray paramsArray = params.getArray("holderValues");
            // An empty holderValues array adds no Arguments attribute, so Shark receives none.
            if (paramsArray != null && !paramsArray.toArrayList().isEmpty()) {
                attributes.put(SharkAttributesKey.Arguments, paramsArray.toArrayList());
            }
            attributes.put(SharkAttributesKey.TraceSource, "CRN");
            String text = Shark.getString(key, attributes);
            callback.invoke(ResponseBuilder.success("getString"), text);
        } else {
            callback.invoke(ResponseBuilder.success("getString"), ResponseBuilder.error("getString", "key is empty"));
        }
    }

    @Override
    public void getStrings(ReadableMap params, Callback callback) {
        // Passes timingNeeded false: the map carries native_begin and native_end.
        WritableNativeMap map = batchLocalizationStringWithKeys(params, false);
        // null here means no keys were given, since useCommonKeys always yields a map.
        if (map == null) {
            callback.invoke(ResponseBuilder.error("getStrings", "keys is empty"));
        } else {
            callback.invoke(ResponseBuilder.success("getStrings"), map);
        }
    }

    @Override
    public void getStringsWithAppids(ReadableArray params, Callback callback) {
        WritableMap map = getStringsWithAppidsReal(params);
        if (map == null) {
            callback.invoke(ResponseBuilder.error("getStringsWithAppids", "keys is empty"));
        } else {
            callback.invoke(ResponseBuilder.success("getStringsWithAppids"), map);
        }
    }

    @Override
    public void getTimeZoneOffset(ReadableMap params, Callback callback) {
        try {
            WritableNativeMap map = new WritableNativeMap();
            map.putInt("timeZoneOffset", TimeZone.getDefault().getRawOffset() / 1000);
            callback.invoke(ResponseBuilder.success("getTimeZoneOffset"), map);
        } catch (Exception e) {
            callback.invoke(ResponseBuilder.error("getTimeZoneOffset", "error when get timezone"));
        }
    }

    @Override
    public String syncGetCountryFlag(ReadableMap params) {
        String countryCode = params.getString("countryCode");

        if (StringUtil.emptyOrNull(countryCode)) {
            countryCode = FlagManager.getInstance().resolveCountryCode(Shark.getContext());
        }
        return FlagManager.getInstance().getFlag(countryCode);
    }

    @Override
    public WritableMap syncGetCurrentCurrency() {
        return getCurrenctCurrency();
    }

    @Override
    public String syncGetCurrentLocale() {
        LocaleManager manager = LocaleManager.getInstance();
        IBULocale currentLocale = manager.getCurrentLocale();// 当前语言码，如：zh_cn
        return currentLocale.getLocale();
    }

    @Override
    public WritableArray syncGetHolidayList(ReadableMap params) {
        Number fromTimestamp = params.getDouble("fromTimestamp");
        Number toTimestamp = params.getDouble("toTimestamp");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final WritableArray array = new WritableNativeArray();
        FestivalRepository.getInstance().getFestivals(new DateTime(fromTimestamp.longValue() * 1000L), new DateTime(toTimestamp.longValue() * 1000L), new FestivalRepository.FestivalCallback() {
            @Override
            public void onSuccess(List<FestivalInfo> festivalInfos) {
                for (FestivalInfo festivalInfo : festivalInfos) {
                    WritableNativeMap bean = new WritableNativeMap();
                    bean.putString("holidayDesc", TextUtils.isEmpty(festivalInfo.desc) ? "" : festivalInfo.desc);
                    bean.putString("date", TextUtils.isEmpty(festivalInfo.dateString) ? "" : festivalInfo.dateString);
                    array.pushMap(bean);
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFailure() {
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return array;
    }

    @Override
    public String syncGetL10nCurrencyString(ReadableMap params) {
        double number = params.getDouble("number");
        String currencyCode = params.getString("currencyCode");
        if (TextUtils.isEmpty(currencyCode)) {
            CurrencyManager manager = CurrencyManager.getInstance();
            currencyCode = manager.getCurrentCurrency().getName();
        }
        NumberFormatter contract = NumberFormatterFactory.currency().currencyCode(currencyCode);
        contract.usesGroupingSeparator(getUsesGroupingSeparator(params)).roundingMode(getRoundingMode(params));
        handleFractionDigitsWithParam(params, contract);

        CharSequence result = NumberFormatUtils.format(number, contract);
        return result.toString();
    }

    @Override
    public WritableMap syncGetL10nInfos(ReadableMap params) {
        final WritableMap map = new WritableNativeMap();
        String functionName = params.getString("functionName");
        ReadableMap functionParams = params.getMap("functionParams");
        switch (functionName) {
            case "getFormattedCurrencyNumber":
                BigDecimal value = handleFormattedCurrencyNumber(functionParams);
                // The BigDecimal is converted to a double, since the bridge map carries numbers as
                // doubles.
                map.putDouble("data", value.doubleValue());
                break;
            case "l10nDateTimeStringArray":
                List<DateParsePart> dateParseParts = handleDateTimeStringArray(functionParams);
                WritableArray resultArray = new WritableNativeArray();
                for (int i = 0; i < dateParseParts.size(); i++) {
                    DateParsePart part = dateParseParts.get(i);
                    WritableNativeMap resultMap = new WritableNativeMap();
                    // Each parsed part becomes {type, text}, in the order parseParts returned
                    // them.
                    resultMap.putString("type", part.getParseType().getType());
                    resultMap.putString("text", part.getText());
                    resultArray.pushMap(resultMap);
                }
                map.putArray("data", resultArray);
                break;
        }
        return map;
    }

    @Override
    public String syncGetL10nMeasurementString(ReadableMap params) {
        double number = params.getDouble("number");
        String measurementType = params.getString("measurementType");
        NumberFormatter contract = NumberFormatterFactory.measurement().measurementType(measurementType);
        contract.usesGroupingSeparator(getUsesGroupingSeparator(params))
                .roundingMode(getRoundingMode(params))
                .minimumFractionDigits(getMinimumFractionDigitsWithParam(params, false))
                .maximumFractionDigits(getMaximumFractionDigitsWithParam(params, false));
        CharSequence result = NumberFormatUtils.format(number, contract);
        return result.toString();
    }

    @Override
    public String syncGetL10nNumberString(ReadableMap params) {
        double number = params.getDouble("number");
        boolean shortNumberParam = params.getBoolean("isShortNumber");
        NumberFormatter contract = NumberFormatterFactory.price();
        if (shortNumberParam) {
            contract = NumberFormatterFactory.shortNumber();
        }
        contract.usesGroupingSeparator(getUsesGroupingSeparator(params))
                .roundingMode(getRoundingMode(params))
                .minimumFractionDigits(getMinimumFractionDigitsWithParam(params, false))
                .maximumFractionDigits(getMaximumFractionDigitsWithParam(params, false));
        CharSequence result = NumberFormatUtils.format(number, contract);
        return result.toString();
    }

    @Override
    public WritableMap syncGetStrings(ReadableMap params) {
        WritableNativeMap map = batchLocalizationStringWithKeys(params, false);
        if (map == null) {
            return ResponseBuilder.error("syncGetStrings", "keys is empty");
        } else {
            return map;
        }
    }

    @Override
    public WritableMap syncGetStringsWithAppids(ReadableArray params) {
        return getStringsWithAppidsReal(params);
    }

    @Override
    public double syncGetTimeZoneOffset() {
        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    @Override
    public boolean syncIsStrictTaiwan() {
        return FlagManager.isStrictTaiwan();
    }

    @Override
    public void syncUpdateCurrency(ReadableMap params) {
        String currencyCode = params.getString("currencyCode");
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        IBUCurrency currentCurrency = currencyManager.getCurrentCurrency();
        IBUCurrency targetCurrency = currencyManager.findCurrencyByName(
                currencyManager.getCurrencies(), currencyCode);
        currencyManager.setCurrency(targetCurrency, currentCurrency);
    }

    @Override
    public void trace(ReadableMap params) {
        String traceKey = null;
        if (params.hasKey("key")) {
            traceKey = params.getString("key");
        }
        ReadableMap info = null;
        if (params.hasKey("info")) {
            info = params.getMap("info");
        }
        if (traceKey != null && info != null) {
            // A UBT trace: the values go as text.
            Map<String, String> data = new HashMap<>();
            for (Map.Entry<String, Object> entry : info.toHashMap().entrySet()) {
                data.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            Shark.getConfiguration().execUbtTrace(traceKey, data, null);
        }
    }
}
