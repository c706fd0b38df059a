package ctrip.foundation.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * URL helpers: query parameters, CRN and online URL checks, and shortened forms for logs.
 */
public class CtripURLUtil {

    private static final String FROM_FLAG = "from_native_page=1";

    /** The query parameters of the uri by name (the last value of a repeated name). */
    public static HashMap<String, String> getValueMap(Uri uri) {
        HashMap<String, String> map = new HashMap<>();
        if (uri == null) {
            return map;
        }
        try {
            // getQueryParameterNames throws for opaque URIs such as "mailto:...". Their query is
            // parsed from the string instead.
            if (uri.isOpaque()) {
                return getQueryMap(uri.toString());
            }
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            LogUtil.e("CtripURLUtil", "getValueMap", e);
        }
        return map;
    }

    /** The query parameters of a url string, decoded. */
    public static HashMap<String, String> getQueryMap(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        // Only the first '?' starts the query. A later '?' stays inside a value.
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A name with no '=' maps to "". When a name repeats, the last one wins.
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            // Uri.decode turns %XX into characters but leaves '+' as '+'.
            map.put(Uri.decode(name), Uri.decode(value));
        }
        return map;
    }

    /** A CRN page url names its module and type in its query (CRNModuleName=..., CRNType=...). */
    public static boolean isCRNURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ENGLISH);
        // Case-insensitive, and matched anywhere in the url, including inside a value or the
        // fragment.
        return lower.contains("crnmodulename=") && lower.contains("crntype=");
    }

    public static boolean isOnlineHTTPURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ENGLISH);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** The url without its query and fragment. */
    public static String miniUrl(String url) {
        return StringUtil.formatUrlStr(url);
    }

    /** The url in a form fit for a log line: without query or fragment. */
    public static String wrapLogString(String url) {
        return StringUtil.formatUrlStr(url);
    }

    public static String formatUrl(String url) {
        return StringUtil.formatUrlStr(url);
    }

    /** Marks a url as opened from a native page (from_native_page=1), once. */
    public static String addFromFlagForURL(String url) {
        // Null, empty, or already holding the flag text: returned unchanged, so the flag is never
        // added twice.
        if (TextUtils.isEmpty(url) || url.contains(FROM_FLAG)) {
            return url;
        }
        int hash = url.indexOf('#');
        String main = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        // The flag goes before the fragment so it stays in the query. For example, "a" gives
        // "a?from_native_page=1", "a?x=1#f" gives "a?x=1&from_native_page=1#f", and "a?" gives
        // "a?from_native_page=1".
        String connector = main.contains("?") ? (main.endsWith("?") || main.endsWith("&") ? "" : "&") : "?";
        return main + connector + FROM_FLAG + fragment;
    }
}
