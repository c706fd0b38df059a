package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.foundation.util.UBTLogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app console's helpers: time labels for its rows, JSON shown indented, and the dev trace of
 * what is opened in it.
 */
public class DateFormatUtil {
    public static final String CONSOLE_TRACE_KEY = "o_app_console_action";

    /** Date and time with milliseconds; "" for null. */
    public static String formatTimestamp(Long timestamp) {
        if (timestamp == null) {
            return "";
        }
        // A new SimpleDateFormat is created on each call because instances are not safe to share
        // between threads. The device's time zone is used.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(timestamp));
    }

    /** Time of day with milliseconds; "" for null. */
    public static String formatTime(Long timestamp) {
        if (timestamp == null) {
            return "";
        }
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date(timestamp));
    }

    /** The JSON text indented; text that is not JSON comes back unchanged. */
    public static String format(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            // The true argument asks fastjson for indented output. Any exception, not just a
            // syntax error, returns the input unchanged.
            return JSON.toJSONString(JSON.parse(json), true);
        } catch (Exception e) {
            return json;
        }
    }

    /** Dev trace of a console action, with the extra fields if any. */
    public static void logEvent(String action, Map<String, ?> extra) {
        Map<String, Object> info = new HashMap<>();
        if (extra != null) {
            info.putAll(extra);
        }
        // This is put after the extras, so an "action" key in extra is overwritten.
        info.put("action", action);
        UBTLogUtil.logDevTrace(CONSOLE_TRACE_KEY, info);
    }

    /**
     * The same as logEvent.
     */
    public static void record(String action, Map<String, ?> extra) {
        logEvent(action, extra);
    }
}
