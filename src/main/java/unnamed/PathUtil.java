/*
 * Resolves hybrid module paths and URLs through PackageUtil and reads query parameters from URLs.
 * parseQueryMap splits everything after the first "?" on "&" into a name-to-decoded-value HashMap.
 * getQueryParam searches that map's keys without regard to case. isLandscapeUrl is a plain
 * lowercase substring test for a left or right orientation.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PathUtil {
    public static String getModuleFolderPath(String module) {
        return PackageUtil.getHybridModleFolderPath(module);
    }

    public static String getModuleUrl(String module) {
        return PackageUtil.getHybridModuleURL(module);
    }

    public static String getWebappAbsolutePath(String url) {
        return PackageUtil.getHybridWebappAbsolutePathByUrl(url);
    }

    /**
     * Returns "" for an empty URL or no match, but null when the matching key had no value, as in
     * "k=". When two keys differ only in case, HashMap order decides which one is returned.
     */
    public static String getQueryParam(String param, String queryUrl) {

        if (TextUtils.isEmpty(queryUrl)) {
            return "";
        }

        Map<String, String> queryMap = parseQueryMap(queryUrl);
        Iterator<String> iterator = queryMap.keySet().iterator();

        String key;
        do {
            if (!iterator.hasNext()) {
                return "";
            }

            key = iterator.next();
        } while (!StringUtil.equalsIgnoreCase(key, param));

        return queryMap.get(key);
    }

    public static Map<String, String> parseQueryMap(String queryUrl) {
        Map<String, String> parameters = new HashMap<>();

        try {
            // Everything after the first "?" is parsed, so a "#fragment" stays attached to the
            // last value.
            if (queryUrl != null && queryUrl.contains("?") && queryUrl.length() > 1) {
                String[] parts = queryUrl.substring(queryUrl.indexOf("?") + 1, queryUrl.length()).split("&");
                int partCount = parts.length;

                for (int i = 0; i < partCount; ++i) {
                    String part = parts[i];
                    if (!TextUtils.isEmpty(part)) {
                        String name = null;
                        String value = null;
                        int delimiterIndex = part.indexOf("=");
                        // For "=x" the index is 0, so name stays null; for "b" it is -1, giving a
                        // null name as well.
                        if (delimiterIndex > 0 && delimiterIndex < part.length()) {
                            name = part.substring(0, delimiterIndex);
                        }

                        // The value starts one past "=". For "k=" the index becomes 2, which is
                        // not below the length 2, so the value stays null. For "b" it becomes 0,
                        // so the value is null too.
                        ++delimiterIndex;
                        if (delimiterIndex > 0 && delimiterIndex < part.length()) {
                            value = part.substring(delimiterIndex, part.length());
                        }

                        // HashMap allows a null key, so nameless parts land under null. A repeated
                        // name keeps its last value. A bad % escape makes URLDecoder throw, and
                        // the catch ends parsing, keeping only the parts before it.
                        parameters.put(name, value != null ? URLDecoder.decode(value) : null);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("error when parse querymap", e);
        }

        return parameters;
    }

    public static boolean isLandscapeUrl(String url) {
        // It matches anywhere in the lowercased URL, including inside a longer word or another
        // parameter's value.
        return !StringUtil.isEmpty(url) && (url.toLowerCase().contains("orientation=right") || url.toLowerCase().contains("orientation=left"));
    }
}
