package com.ctrip.ubt.mobile.util;

import android.util.Log;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * UBT's logcat output. Debug and info lines are written only in UBT debug mode; warnings and errors
 * always. Also checks event keys and warns about keys that are dropped or sent too often.
 */
public class LogCatUtil {
    /**
     * Every tag gets this prefix, e.g. tag Debug logs as UBT-Debug.
     */
    private static final String TAG_PREFIX = "UBT-";
    private static final Pattern WHITESPACE = Pattern.compile("\\s");
    private static final long WARNING_INTERVAL_MS = 60 * 1000L;
    private static final Map<String, Long> lastWarningTime = new ConcurrentHashMap<>();

    private static boolean debugOn() {
        return DebugUtil.isDebugMode();
    }

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as "null" instead of passing null to Log.
        if (debugOn()) Log.d(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debugOn()) Log.i(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG_PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(TAG_PREFIX + tag, String.valueOf(msg), e);
    }

    /**
     * Whether key may be used as an event key. Only checked when the server turns validation on
     * (setting Constant.VALIDATIONKEY): then a key holds no whitespace and is at most
     * Constant.UBT_KEY_MAX_LENGTH (Constant.KEY_MAX_LENGTH by default) characters long.
     */
    public static boolean validateKey(String key) {
        if (key == null) return false;
        DispatcherContext context = DispatcherContext.getInstance();
        // Until the context has finished initializing, every non-null key passes.
        if (!context.contextInitHasComplete()) return true;
        String validation = context.getConfigString(Constant.VALIDATIONKEY, "0");
        // Validation is on only for "1" or for "true" in any case. With the default "0", every
        // non-null key passes.
        if (!"1".equals(validation) && !"true".equalsIgnoreCase(validation)) return true;
        int maxLength = context.getConfigInt(Constant.UBT_KEY_MAX_LENGTH, Constant.KEY_MAX_LENGTH);
        // Example with max length 10: "page_view" passes, "page view" fails on the space, and any
        // 11-character key fails on length.
        return key.length() <= maxLength && !WHITESPACE.matcher(key).find();
    }

    /** In debug-warning mode, tells the developer that an event of type with this key was sent. */
    public static void logWarningForKey(String key, String type) {
        // Both the initiator's warning flag and debug mode must be on.
        if (UBTInitiator.getInstance().isNeedDebugLogWarning() && debugOn()) {
            Log.w(TAG_PREFIX + "KeyWarning", type + " key:" + key);
        }
    }

    /** Warns that events with this key are sent too often, at most once a minute per key and type. */
    public static void logWarningForLimitedFrequency(String key, String type, String overloadMsg) {
        // Example id: "action:click". The same key under another type is limited separately.
        String id = type + ":" + key;
        long now = System.currentTimeMillis();
        Long last = lastWarningTime.get(id);
        // Example: a warning at 0 s is logged, one at 30 s is skipped, and one at 61 s is logged.
        if (last != null && now - last < WARNING_INTERVAL_MS) {
            return;
        }
        lastWarningTime.put(id, now);
        Log.w(TAG_PREFIX + "FrequencyWarning", type + " key:" + key + " " + overloadMsg);
    }
}
