/*
 * Keeps one shared instance with the application context and a read-through cache of settings
 * backed by the database config table. getConfigString checks the in-memory cache first, then asks
 * DBManager once a context is set, and caches misses with a sentinel so a missing key is not
 * looked up again. The typed getters, JSON-backed limits and on/off switches all read through it.
 * updateConfig writes the cache first, clears the cached priorities, and saves to the database
 * only if a context exists. Until initUBTContext has run, any key not already cached returns its
 * default.
 */
package com.ctrip.ubt.mobile.common;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.store.DBManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The UBT context: the application context and the UBT settings (server configuration kept in the
 * UBT database's config table), with the switches and limits read from them. A switch is on when
 * its setting is "1" or "true".
 */
public class DispatcherContext {
    private static final String TAG = "DispatcherContext";
    private static final DispatcherContext INSTANCE = new DispatcherContext();

    private volatile Context context;
    private volatile boolean initComplete = false;
    private volatile long bootCount = 0;
    /** Marks a setting known to be absent, so it is not looked up again. */
    private static final String MISSING = new String("");
    /**
     * Maps each key to its value or to MISSING. ConcurrentHashMap rejects null values, so an
     * absent setting needs the sentinel.
     */
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    /**
     * Caches getPriorByType results per type, including defaults. It is emptied on every
     * updateConfig, whatever key changed.
     */
    private final Map<String, Short> priorityCache = new ConcurrentHashMap<>();

    public static DispatcherContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /** Takes the application context and counts this launch. */
    public synchronized void initUBTContext(Context ctx) {
        if (ctx == null) return;
        // Keeps the application context when there is one, else ctx itself. Each later call
        // replaces the context.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // The boot count goes up only on the first call in a process. Later calls change only the
        // context.
        if (!initComplete) {
            initComplete = true;
            try {
                // The context is already set, so this reads the database. With no stored count the
                // default 0 gives 1; a stored 4 gives 5, which is written back as "5".
                bootCount = getConfigLong(Constant.UBT_BOOTCOUNT, 0L) + 1;
                updateConfig(Constant.UBT_BOOTCOUNT, String.valueOf(bootCount));
            } catch (Throwable e) {
                LogCatUtil.e(TAG, e.getMessage(), e);
            }
        }
    }

    public boolean contextInitHasComplete() {
        return initComplete && context != null;
    }

    public long getCurrentBootCount() {
        return bootCount;
    }

    // ---- settings ----

    public String getConfigString(String key, String defaultValue) {
        if (key == null) return defaultValue;
        String cached = cache.get(key);
        // Uses == rather than equals, so a real empty setting is returned as "" and only the
        // sentinel maps to the default.
        if (cached != null) return cached == MISSING ? defaultValue : cached;
        // Without a context the miss is not cached, so the database is still asked once
        // initUBTContext has run.
        if (context == null) return defaultValue;
        String value = DBManager.getConfigString(key, null);
        cache.put(key, value == null ? MISSING : value);
        return value == null ? defaultValue : value;
    }

    public int getConfigInt(String key, int defaultValue) {
        try {
            // Trims spaces first. A non-numeric or empty stored value, such as "", falls back to
            // defaultValue.
            return Integer.parseInt(getConfigString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getConfigLong(String key, long defaultValue) {
        try {
            return Long.parseLong(getConfigString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void updateConfig(String key, String value) {
        if (key == null) return;
        // Wraps the single pair so both overloads share one path of caching, cache clearing and
        // saving.
        Map<String, String> map = new HashMap<>(2);
        map.put(key, value);
        updateConfig(map);
    }

    public void updateConfig(Map<String, String> config) {
        if (config == null || config.isEmpty()) return;
        for (Map.Entry<String, String> entry : config.entrySet()) {
            if (entry.getKey() == null) continue;
            // A null value is cached as MISSING, so later reads return the caller's default.
            // Entries with a null key skip the cache but stay in the map passed to saveConfig.
            cache.put(entry.getKey(), entry.getValue() == null ? MISSING : entry.getValue());
        }
        // MESSAGE_PRIOR may just have changed, so every cached priority is dropped.
        priorityCache.clear();
        // Before a context exists, updates live only in the cache and are lost with the process.
        if (context != null) {
            DBManager.saveConfig(config);
        }
    }

    private boolean isOn(String key, boolean defaultValue) {
        // The default is turned into "1" or "0", so an absent setting yields defaultValue. Any
        // value other than "1" or a case-insensitive "true", such as "2" or "yes", counts as off.
        String value = getConfigString(key, defaultValue ? "1" : "0");
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    // ---- priorities, lifetimes, sampling ----

    /** The configured priority of a message type (MESSAGE_PRIORITY, a JSON object), or defaultValue. */
    public short getPriorByType(String type, short defaultValue) {
        if (type == null) return defaultValue;
        Short cached = priorityCache.get(type);
        // The cache key is the type alone, so the first defaultValue used for a type sticks until
        // the next updateConfig.
        if (cached != null) return cached;
        short result = defaultValue;
        try {
            String json = getConfigString(Constant.MESSAGE_PRIOR, "");
            if (json.length() > 0) {
                JSONObject object = JSON.parseObject(json);
                // With MESSAGE_PRIOR {"m_pv":8}, getPriorByType("m_pv", 10) gives 8, while
                // "m_action" is not listed and gets its default.
                if (object != null && object.containsKey(type)) {
                    result = object.getShortValue(type);
                }
            }
        } catch (Throwable e) {
            LogCatUtil.e(TAG, e.getMessage(), e);
        }
        priorityCache.put(type, result);
        return result;
    }

    /** The configured priority of a type, falling back to the usual default of each type. */
    public short getPriorByType(String type) {
        // Runs defaultPriority on every call, but the result is ignored once the type is in
        // priorityCache.
        return getPriorByType(type, defaultPriority(type));
    }

    private static short defaultPriority(String type) {
        // Types not listed here, including m_metric and m_hybrid, get 3.
        if ("m_pv".equals(type)) return 10;
        if ("m_trace".equals(type)) return 6;
        if ("m_action".equals(type) || "m_malfunction".equals(type)) return 4;
        if ("m_monitor".equals(type)) return 99;
        return 3;
    }

    /** How long (ms) a message of type may wait to be sent (MESSAGE_TTL, a JSON object); 7 days by default. */
    public long getTTLByType(String type) {
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. Unlike priorities, the TTL is not cached, so
        // the JSON is parsed on every call.
        long ttl = 7L * 24 * 60 * 60 * 1000;
        try {
            String json = getConfigString(Constant.MESSAGE_TTL, "");
            if (json.length() > 0 && type != null) {
                JSONObject object = JSON.parseObject(json);
                if (object != null && object.containsKey(type)) {
                    ttl = object.getLongValue(type);
                }
            }
        } catch (Throwable e) {
            LogCatUtil.e(TAG, e.getMessage(), e);
        }
        return ttl;
    }

    /** The default sampling rate in percent (DEFAULT_SAMPLING_RATE); 100 by default. */
    public int getDefaultSamplingRate() {
        int rate = getConfigInt(Constant.DEFAULT_SAMPLING_RATE, 100);
        // Values outside 0-100 are replaced, not clamped: 150 or -5 both give 100, while 0 is
        // kept.
        return rate < 0 || rate > 100 ? 100 : rate;
    }

    /** Per-key sampling rates in percent (CUSTOM_SAMPLING_RATE, a JSON object of key to rate). */
    public Map<String, Integer> getGlobalCustomSamplingRate() {
        // Builds a new map on each call. A parse error is logged and returns whatever was
        // collected so far, which may be empty or partly filled.
        Map<String, Integer> result = new HashMap<>();
        try {
            String json = getConfigString(Constant.CUSTOM_SAMPLING_RATE, "");
            if (json.length() > 0) {
                JSONObject object = JSON.parseObject(json);
                if (object != null) {
                    for (String key : object.keySet()) {
                        result.put(key, object.getInteger(key));
                    }
                }
            }
        } catch (Throwable e) {
            LogCatUtil.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    /** Makes this install's random number (0-99) once, for sampling; kept in UBT_RANDOM. */
    public void genUBTRandom() {
        // A missing, negative or non-numeric value counts as absent. Once a number in 0-99 is
        // stored, it is never regenerated.
        if (getConfigInt(Constant.UBT_RANDOM, -1) < 0) {
            updateConfig(Constant.UBT_RANDOM, String.valueOf(new Random().nextInt(100)));
        }
    }

    /** Seconds between sensor checks (Constant.SENSOR_CHECK_TIME); 10 by default. */
    public int getSensorCheckTime() {
        return getConfigInt(Constant.SENSOR_CHECK_TIME, 10);
    }

    /** Minutes between bill uploads (Constant.BILL_INTERVAL); 5 by default. */
    public long billIntervalMin() {
        return getConfigLong(Constant.BILL_INTERVAL, 5L);
    }

    // ---- switches ----

    /** Whether the server has disabled event collection (setting DISABLED). */
    public boolean addEventDisabled() {
        // The switches below go through isOn, so each reads "1" or "true" as on and otherwise uses
        // the default shown in its call.
        return isOn(Constant.DISABLED, false);
    }

    public boolean getUserDataLengthIsOpen() {
        return isOn("USER_DATA_LENGTH_OPEN", false);
    }

    public boolean hybridPreciseRelateIsOpen() {
        return isOn("HYBRID_PRECISE_RELATE", false);
    }

    public boolean openAllCarriers() {
        return isOn("OPEN_ALL_CARRIERS", false);
    }

    public boolean openBill() {
        return isOn(Constant.BILL_ENABLE, false);
    }

    public boolean openDBOptimize() {
        return isOn("OPEN_DB_OPTIMIZE", true);
    }

    public boolean openDiscardKeys() {
        return isOn(Constant.OPEN_DISCARD_KEYS, false);
    }

    public boolean openResponseParse() {
        return isOn("OPEN_RESPONSE_PARSE", true);
    }

    public boolean openRetryIntervalResize() {
        return isOn("OPEN_RETRY_INTERVAL_RESIZE", false);
    }

    public boolean openHybridV2() {
        return isOn(Constant.HYBRID_V2, true);
    }

    public boolean openReactExceptionV2() {
        return isOn("REACT_EXCEPTION_V2", true);
    }

    public boolean switchANRTrack() {
        return isOn(Constant.ANR_TRACK, false);
    }

    public boolean switchActionTrack() {
        return isOn(Constant.T_ACT_TRACK, true);
    }

    public boolean switchTcpToHttp() {
        return isOn("SWITCH_TCP_TO_HTTP", true);
    }

    public boolean useDirectSendData() {
        return isOn(Constant.USE_DIRECT_SENDDATA, false);
    }

    public boolean useHttpPost() {
        return isOn(Constant.USE_HTTP_POST, true);
    }

    public boolean useTCPRefactoring() {
        return isOn("USE_TCP_REFACTORING", true);
    }

    public boolean useUbtEmbeddedSource() {
        return isOn("USE_UBT_EMBEDDED_SOURCE", false);
    }

    public boolean ipManagerV2() {
        return isOn("IP_MANAGER_V2", true);
    }

    public boolean serverIPV6Enable() {
        return isOn(Constant.SERVERIP_IPV6_ENABLE, false);
    }
}
