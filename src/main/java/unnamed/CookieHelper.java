package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.cookie.CTCookieManager;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

/**
 * Cookie handling shared by the HTTP and TCP senders: saving the cookies a response sets,
 * formatting them for a request, and tracing them by name (never by value).
 */
public class CookieHelper {

    /** Traces the request's cookies at a step of sending (see CookieReporter). */
    public static void trace(String url, String step, String info) {
        CookieReporter.report(url, step, info);
    }

    /**
     * Entries of extra are added last, so an extra key named action or tag replaces those values.
     */
    public static void traceAction(String action, String tag, Map<String, String> extra) {
        Map<String, Object> info = new HashMap<>();
        info.put("action", action);
        info.put("tag", tag);
        if (extra != null) {
            info.putAll(extra);
        }
        UBTLogUtil.logDevTrace("o_http_cookie_action", info);
    }

    public static void logEvent(String source, String traceId, Map<String, String> extra) {
        Map<String, Object> info = new HashMap<>();
        info.put("source", source);
        info.put("traceId", traceId);
        if (extra != null) {
            info.putAll(extra);
        }
        UBTLogUtil.logDevTrace("o_http_cookie_event", info);
    }

    /** The default timeout of a request, in milliseconds. */
    public static long adjustTimeout(long timeoutMillis) {
        // Returns the timeout unchanged.
        return timeoutMillis;
    }

    /**
     * Splits on both ';' and ',' to cover request headers and comma-joined Set-Cookie lists;
     * values are dropped. Example: "a=1; b=2" gives [a, b].
     */
    private static List<String> names(String cookies) {
        List<String> names = new ArrayList<>();
        if (TextUtils.isEmpty(cookies)) {
            return names;
        }
        for (String pair : cookies.split("[;,]")) {
            int eq = pair.indexOf('=');
            String name = (eq >= 0 ? pair.substring(0, eq) : pair).trim();
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    /** The names of the cookies, for a log; "" when there are none. */
    public static String extractLoggableCookies(String cookies) {
        List<String> names = names(cookies);
        return names.isEmpty() ? "" : TextUtils.join(",", names);
    }

    /** Cookies as one "name=value; name2=value2" text, empty pairs dropped. */
    public static String formatCookies(String cookies) {
        if (TextUtils.isEmpty(cookies)) {
            return "";
        }
        List<String> pairs = new ArrayList<>();
        // Example: " a=1;;b " gives "a=1", because empty parts and parts without '=' are dropped.
        for (String pair : cookies.split(";")) {
            String p = pair.trim();
            if (p.contains("=")) {
                pairs.add(p);
            }
        }
        return TextUtils.join("; ", pairs);
    }

    /** Saves cookies a response set (comma-joined Set-Cookie values) for the url. */
    public static void saveCookies(String url, String cookies, String source) {
        // Nothing is saved or traced unless there is both a url and cookies.
        if (StringUtil.emptyOrNull(url) || StringUtil.emptyOrNull(cookies)) {
            return;
        }
        for (String cookie : cookies.split(",")) {
            // Only the name=value before the first ';' is stored; attributes such as Path are
            // dropped. Example: "a=1; Path=/,b=2" stores a=1 and b=2.
            String first = cookie.split(";")[0].trim();
            if (first.contains("=")) {
                CTCookieManager.setCookie(url, first);
            }
        }
        Map<String, String> extra = new HashMap<>();
        // Only cookie names reach the trace, never values.
        extra.put("cookieNames", extractLoggableCookies(cookies));
        traceAction("saveCookies", source, extra);
    }

    /** Records that a response changed the user's udl cookie. */
    public static void processUdlCookie(String url, String cookies, String source) {
        Map<String, String> extra = new HashMap<>();
        extra.put("url", StringUtil.formatUrlStr(url));
        traceAction("udlCookie", source, extra);
    }
}
