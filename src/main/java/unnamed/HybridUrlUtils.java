/*
 * Helpers for hybrid page URLs. They rewrite test hosts to a configured or default host, delegate
 * module and path lookups to PackageUtil, parse query strings into a map, and derive landscape and
 * sandbox information from a URL. getQueryParamIgnoreCase is built on parseQueryMap; the other
 * methods stand alone.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.pkg.PackageFilePath;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridUrlUtils {
    /**
     * 替换测试环境host
     */
    public static String replaceTestHost(final String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // This switch is checked first, so while it is on no URL is rewritten.
        if (H5ConfigSwitch.isDisableDevHostReplace()) {
            return url;
        }

        //release包且xlg关闭的时候才启用替换功能
        if (ctrip.android.basebusiness.env.Package.isMCDReleasePackage() && !LogUtil.xlgEnabled()) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                JSONObject configMap = H5ConfigSwitch.getDevHostReplaceConfig();
                String newHost = "";
                //获取配置的新的host
                if (configMap != null && configMap.has(host)) {
                    try {
                        newHost = configMap.getString(host);
                    } catch (JSONException e) {
                    }
                }

                //如果host配置为空，并且他是在测试环境，则替换为默认host
                if (StringUtil.isEmpty(newHost) && (host.endsWith(".travelcorp.example") || host.endsWith(".travelqa.example"))
                        && (host.contains("fat") || host.contains("uat") || host.contains("fws"))) {
                    newHost = "m.travel.example";
                }

                if (StringUtil.isNotEmpty(newHost)) {
                    // authority() replaces the host together with any port or user info, so a port
                    // on the original URL is not kept; the path, query and fragment are kept.
                    String newUrl = uri.buildUpon().authority(newHost).toString();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("originHost", host);
                    map.put("replacedHost", newHost);
                    map.put("replacedUrl", newUrl);
                    PackageLogUtil.logH5MetricsForURL(url, "o_hy_fix_test_url", 1, map);
                    return newUrl;
                }
            }

        }

        return url;
    }

    /**
     * get hybrid module folder path
     */
    public static String getModuleFolderPath(String url) {
        return PackageUtil.getHybridModleFolderPath(url);
    }

    /**
     * get hybrid module url.
     */
    public static String getModuleUrl(String url) {
        return PackageUtil.getHybridModuleURL(url);
    }

    /**
     * get hybrid local absolute path
     */
    public static String getWebappAbsolutePath(String url) {
        return PackageUtil.getHybridWebappAbsolutePathByUrl(url);
    }
    
    /**
     * get query param ignore case
     */
    public static String getQueryParamIgnoreCase(String key, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        Map<String, String> params = parseQueryMap(uri);
        Set<String> keys = params.keySet();
        // Returns the value of the first key, in HashMap iteration order, that equals key ignoring
        // case; a key present without a value yields null rather than "".
        for (String pKey : keys) {
            if (StringUtil.equalsIgnoreCase(pKey, key)) {
                return params.get(pKey);
            }
        }
        return "";
    }
    
    /**
     * Parses the query part of a url into a map of decoded values.
     */
    public static Map<String, String> parseQueryMap(String uri) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            if (uri != null && uri.contains("?") && uri.length() > 1) {
                // Everything after the first "?" is parsed, including any "#" fragment, which ends
                // up in the last value.
                String queryStr = uri.substring(uri.indexOf("?") + 1, uri.length());
                String paramPairs[] = queryStr.split("&");
                for (String pair : paramPairs) {
                    if (TextUtils.isEmpty(pair)) {
                        continue;
                    }
                    int indexOfDelim = pair.indexOf("=");
                    String key = null;
                    String value = null;
                    String[] arr = new String[2];
                    // Traces: "a=1" gives ("a", "1"), "a=" gives ("a", null), "=b" gives (null,
                    // "b"), and "a" without "=" gives (null, null). A later pair with the same key
                    // replaces an earlier one.
                    if (indexOfDelim > 0 && indexOfDelim < pair.length()) {
                        key = pair.substring(0, indexOfDelim);
                        arr[0] = key;
                    }

                    if (indexOfDelim + 1 > 0 && indexOfDelim + 1 < pair.length()) {
                        value = pair.substring(indexOfDelim + 1, pair.length());
                        arr[1] = value;
                    }
                    key = arr[0];
                    value = arr[1];
                    // The one-argument URLDecoder.decode turns "+" into a space. A malformed "%"
                    // escape throws, and the catch below turns that into a log entry and a map
                    // holding only the pairs parsed before it.
                    params.put(key, value != null ? URLDecoder.decode(value) : null);
                }
            }
        } catch (Exception e) {
            LogUtil.e("error when parse querymap", e);
        }
        return params;
    }

    public static boolean isLandscapeUrl(String localUrl) {
        boolean isOK = false;
        // Matches "orientation=right" or "orientation=left" anywhere in the lowercased URL, not
        // only in the query.
        if (!StringUtil.isEmpty(localUrl) && (localUrl.toLowerCase().contains("orientation=right") || localUrl.toLowerCase().contains("orientation=left"))) {
            isOK = true;
        }
        return isOK;
    }

    /**
     * 获取沙盒地址
     */
    public static String getSandboxName(String url){
        if (!StringUtil.emptyOrNull(url)) {
            String sandboxName = "";
            if (url.toLowerCase().startsWith("file://")) {
                sandboxName = PackageFilePath.getSandboxNameByPageURL(url);
            } else {
                Uri uri = Uri.parse(url);
                // For URLs that are not file URLs, the name is the scheme, "://", the host and the
                // path, so the query, fragment and port are dropped.
                sandboxName = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            }
            return sandboxName == null ? "" : sandboxName;
        }
        // Returns null for empty input, but "" when a file URL yields no sandbox name.
        return null;
    }
}
