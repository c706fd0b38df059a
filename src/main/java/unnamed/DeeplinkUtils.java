/*
 * Turns an incoming deeplink or web URL into launch parameters for the app and supplies the URL
 * helpers it uses. buildLaunchParams is the entry point: it attaches alliance parameters from the
 * query or the referrer, then splits path from query with splitPathAndParams. For the app's own
 * scheme it normalizes the path and resolves it with WebappUrlUtils; for http or https it rewrites
 * host and path by per-host rules into an app path. The result map holds "params" plus an "action"
 * or a "url". The query parsers and the digest helper are standalone static utilities with no
 * shared state.
 */
package unnamed;

import android.net.Uri;

import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.ConstantValue;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class DeeplinkUtils {
    /**
     * Builds the regex that decides which www paths open in the app: the fixed prefixes plus each
     * non-empty whitelist entry, so entry "visa" adds "|/visa" and "/visa/apply" matches. The
     * trailing /?.* accepts any remainder, so the test is a prefix match on the raw string.
     */
    public static String buildPathRegex() {
        String pathWhite = "/hotel|/things-to-do|/cruises|/local|/package|/ferry|/train|/secure|/moto|/discovery|/destination|/promotion|/marketing|/members|/crm|/tours";

        for (String strWhiteItem : SystemWhitelistManager.getInstance().getWhitelist()) {
            if (!isEmpty(strWhiteItem)) {
                pathWhite = pathWhite + "|/" + strWhiteItem;
            }
        }

        return "^(" + pathWhite + ")/?.*";
    }

    /**
     * Strips every leading slash, then rewrites at most one legacy first segment, and finally maps
     * members/task-list. Example: "//crm/task-list?x=1" becomes "crm/task-list?x=1", then
     * "members/task-list?x=1", then "members/member/sign?x=1". Null or empty input is returned
     * unchanged.
     */
    public static String normalizePath(String path) {
        if (isEmpty(path)) {
            return path;
        } else {
            while (true) {
                if (!path.startsWith("/")) {
                    if (!isEmpty(path)) {
                        // legacy path prefix -> current path prefix
                        HashMap<String, String> map = new HashMap();
                        map.put("crm", "members");
                        map.put("marketing", "promotion");
                        map.put("destination", "discovery");
                        map.put("secure", "moto");
                        Iterator keyIterator = map.keySet().iterator();

                        String strTmp;
                        findMapping:
                        while (true) {
                            String strKey;
                            do {
                                if (!keyIterator.hasNext()) {
                                    break findMapping;
                                }

                                strKey = (String) keyIterator.next();
                            } while (!startsWithPath(path, strKey));

                            strTmp = map.get(strKey);
                            Objects.requireNonNull(strTmp);
                            path = path.replaceFirst(strKey, strTmp);
                            break;
                        }
                    }

                    if (startsWithPath(path, "members/task-list")) {
                        path = path.replaceFirst("members/task-list", "members/member/sign");
                    }

                    return path;
                }

                // Removes one leading slash per pass; the outer loop repeats until none remain, so
                // a path made only of slashes ends up empty and is returned as is.
                path = path.replaceFirst("/", "");
            }
        }
    }

    /**
     * Example: "hotel/list?city=2" gives {"hotel/list", "fsid=system&fcid=H5&city=2"}, and a path
     * with no query gives params "fsid=system&fcid=H5". The defaults are skipped when the query
     * already contains fsid= or fcid.
     */
    public static String[] splitPathAndParams(String pathAndParams) {
        String[] urlArray = splitUrlPath(pathAndParams);
        String params = urlArray[1];
        if (!params.contains("fsid=") && !params.contains("fcid")) {
            params = "fsid=system&fcid=H5" + (isEmpty(params) ? "" : "&") + params;
        }

        urlArray[1] = params;
        return urlArray;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns the MD5 digest of data as 32 uppercase hex characters, or an empty string if no
     * digest could be obtained.
     */
    public static String md5Hex(byte[] data) {
        StringBuilder sbResult = new StringBuilder();
        MessageDigest md = null;

        try {
            // the MD5 digest is obtained through a reflective call to getInstance
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            Method method = sha.getClass().getMethod("getInstance", String.class);
            md = (MessageDigest) method.invoke(sha, "MD5");
            md.update(data);
        } catch (Exception e) {
            AppLogger.error("Exception", e);
        }

        if (md != null) {
            byte[] theDigest = md.digest();
            int length = theDigest.length;

            for (int i = 0; i < length; ++i) {
                byte b = theDigest[i];
                // %02X pads to two digits, and Formatter treats a negative byte as unsigned, so
                // byte 0xAB prints as AB.
                sbResult.append(String.format("%02X", b));
            }
        }

        return sbResult.toString();
    }

    /**
     * A null oUri or an empty pp or scheme goes straight to goToMain. An unrecognised scheme
     * returns only "params". In the http and https branch, the path taken from pp must begin with
     * oUri's host, because oldpath is cut from it by the host's length.
     */
    public static HashMap buildLaunchParams(String scheme, Uri oUri, String pp, Uri rfUri) {
        HashMap<String, String> params = new HashMap();
        if (oUri != null && !isEmpty(pp) && !isEmpty(scheme)) {
            // ubt records the original link and any referrer; it is the payload of every event
            // pushed below.
            JSONObject ubt = new JSONObject();

            try {
                ubt.put("deeplink", oUri.toString());
                if (rfUri != null) {
                    ubt.put("reffer", rfUri.toString());
                }
            } catch (Exception e) {
                AppLogger.error("Exception", e);
            }

            String prs;
            String np;
            Map adMap;
            // Alliance data already in the query wins, and the referrer is consulted only when the
            // query has none. If the referrer yields nothing, an unknown-referrer event is logged.
            // When both are present, the referrer is ignored and that is logged.
            Map<String, String> queryAllianceMap = AllianceTracker.trackAllianceFromQuery(pp);
            if (queryAllianceMap.isEmpty() && rfUri != null) {
                adMap = AllianceTracker.trackReferralSource(rfUri.toString(), pp);
                if (!adMap.isEmpty()) {
                    prs = "allianceid=" + (String) adMap.get("allianceid") + "&sid=" + (String) adMap.get("sid") + "&ouid=" + (String) adMap.get("ouid");
                } else {
                    UBTUtil.pushUBTEventData("log_android_unknow_reffer", "index", ubt, "app-home");
                    prs = "";
                }
            } else {
                if (!queryAllianceMap.isEmpty() && rfUri != null) {
                    UBTUtil.pushUBTEventData("log_android_ingore_reffer", "index", ubt, "app-home");
                }

                prs = "";
            }

            if (!isEmpty(prs)) {
                // Example: pp "hotel?x=1" with allianceid 5, sid 6 and ouid o becomes
                // "hotel?x=1&allianceid=5&sid=6&ouid=o"; without a "?" in pp the join uses "?".
                np = pp + (!pp.contains("?") ? "?" : "&") + prs;
            } else {
                np = pp;
            }

            if (rfUri != null) {
                UBTUtil.pushUBTEventData("log_android_launch_with_reffer", "index", ubt, "app-home");
            }

            UBTUtil.pushUBTEventData("log_android_launch_from_deeplink", "index", ubt, "app-home");
            String[] pathAndParams = splitPathAndParams(np);
            String path = pathAndParams[0];
            params.put("params", pathAndParams[1]);
            String appUrl;
            // App-scheme branch: home, home/, home/index or an empty path open the main screen,
            // and push yields action push. Any other path is normalized and resolved to a page
            // URL, with goToMain as the fallback when resolution returns empty.
            if (ConstantValue.DeeplinkScheme.wingonwireless.toString().equalsIgnoreCase(scheme)) {
                if (!"home".equalsIgnoreCase(path) && !"home/".equalsIgnoreCase(path) && !"home/index".equalsIgnoreCase(path) && !isEmpty(path)) {
                    if ("push".equalsIgnoreCase(path) || "push/".equalsIgnoreCase(path)) {
                        params.put("action", "push");
                        return params;
                    }

                    appUrl = normalizePath(path);
                    appUrl = WebappUrlUtils.resolvePageUrl(appUrl);
                    if (isEmpty(appUrl)) {
                        params.put("action", "goToMain");
                        return params;
                    }

                    params.put("url", appUrl);
                    return params;
                }

                params.put("action", "goToMain");
                return params;
            }

            if (ConstantValue.DeeplinkScheme.http.toString().equalsIgnoreCase(scheme) || ConstantValue.DeeplinkScheme.https.toString().equalsIgnoreCase(scheme)) {
                appUrl = "";
                // action starts as "http" and stays next to "url" on success; the fallback paths
                // overwrite it with goToMain.
                params.put("action", "http");
                String oldhost = oUri.getHost();
                // Example: host "m.example.com" and path "m.example.com/webapp/hotel/list" leave
                // oldpath "/webapp/hotel/list".
                String oldpath = path.substring(oldhost.length());
                if (oldhost.startsWith("m.")) {
                    if ("/".equalsIgnoreCase(oldpath) || oldpath.startsWith("/index")) {
                        params.put("action", "goToMain");
                        return params;
                    }

                    // On mobile hosts /webapp/ and /html5/ are removed wherever they occur and the
                    // rest is normalized, so "/webapp/hotel/list" becomes "hotel/list".
                    appUrl = normalizePath(oldpath.replaceAll("/webapp/", "").replaceAll("/html5/", ""));
                } else {
                    String list;
                    if (oldhost.startsWith("www.")) {
                        // On www hosts, flight paths go through buildFlightPath; any other path
                        // must match buildPathRegex or the link opens the main screen.
                        if (oldpath.startsWith("/flight")) {
                            appUrl = buildFlightPath(oldpath);
                        } else {
                            if (!oldpath.matches(buildPathRegex())) {
                                params.put("action", "goToMain");
                                return params;
                            }

                            appUrl = normalizePath(oldpath);
                        }
                    } else if (oldhost.startsWith("secure.")) {
                        appUrl = normalizePath(oldpath);
                    } else if (oldhost.startsWith("local")) {
                        // Only this branch skips normalization: "/abc" becomes "local/abc" with
                        // its slash kept.
                        appUrl = "local" + oldpath;
                    } else if (oldhost.startsWith("hotels")) {
                        // Each hotel rule rewrites a list or detail URL under the "hotel" prefix,
                        // and [\/]* swallows trailing slashes, so "/list-paris-2/location-5/"
                        // yields "hotel/list-paris-2/location-5". A zone like "zone-z12" fails the
                        // digits-only rule and falls to the later zone rule. A path matching no
                        // rule leaves appUrl empty.
                        if (oldpath.equalsIgnoreCase("/")) {
                            appUrl = "hotel";
                        } else if (oldpath.matches("^\\/list-(\\w+)-(\\d+)\\/(location|zone|facility|landmark)-(\\d+)[\\/]*(\\\\?.*)?$")) {
                            appUrl = "hotel" + oldpath.replaceAll("^\\/list-(\\w+)-(\\d+)\\/(location|zone|facility|landmark)-(\\d+)[\\/]*(\\\\?.*)?$", "/list-$1-$2/$3-$4$5");
                        } else if (oldpath.matches("^\\/list-(\\w+)-(\\d+)\\/star-(\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$")) {
                            appUrl = "hotel" + oldpath.replaceAll("^\\/list-(\\w+)-(\\d+)\\/star-(\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$", "/list-$1-$2/star-$3$4");
                        } else if (oldpath.matches("^\\/list-(\\w+)-(\\d+)\\/zone-(z\\d+)(s\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$")) {
                            appUrl = "hotel" + oldpath.replaceAll("^\\/list-(\\w+)-(\\d+)\\/zone-(z\\d+)(s\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$", "/list-$1-$2/zone-$3$4$5");
                        } else if (oldpath.matches("^\\/list-(\\w+)-(\\d+)\\/location-(l\\d+)(s\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$")) {
                            appUrl = "hotel" + oldpath.replaceAll("^\\/list-(\\w+)-(\\d+)\\/location-(l\\d+)(s\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$", "/list-$1-$2/location-$3$4$5");
                        } else if (oldpath.matches("^\\/list[\\/]*(\\\\?.*)?$")) {
                            appUrl = "hotel" + oldpath.replaceAll("^\\/list[\\/]*(\\\\?.*)?$", "/list$1");
                        } else if (oldpath.matches("^\\/detail[\\/]*(\\\\?.*)?$")) {
                            appUrl = "hotel" + oldpath.replaceAll("^\\/detail[\\/]*(\\\\?.*)?$", "/detail$1");
                        }
                    } else if (oldhost.startsWith("flights")) {
                        appUrl = buildFlightPath(oldpath);
                    } else if (oldhost.startsWith("package")) {
                        // Package rules mirror the hotel ones under a "package" prefix but have no
                        // detail rule.
                        if (oldpath.equalsIgnoreCase("/")) {
                            appUrl = "package";
                        } else if (oldpath.matches("^\\/list-(\\w+)-(\\d+)\\/(location|zone|facility|landmark)-(\\d+)[\\/]*(\\\\?.*)?$")) {
                            appUrl = "package" + oldpath.replaceAll("^\\/list-(\\w+)-(\\d+)\\/(location|zone|facility|landmark)-(\\d+)[\\/]*(\\\\?.*)?$", "/list-$1-$2/$3-$4$5");
                        } else if (oldpath.matches("^\\/list-(\\w+)-(\\d+)\\/star-(\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$")) {
                            appUrl = "package" + oldpath.replaceAll("^\\/list-(\\w+)-(\\d+)\\/star-(\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$", "/list-$1-$2/star-$3$4");
                        } else if (oldpath.matches("^\\/list-(\\w+)-(\\d+)\\/zone-(z\\d+)(s\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$")) {
                            appUrl = "package" + oldpath.replaceAll("^\\/list-(\\w+)-(\\d+)\\/zone-(z\\d+)(s\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$", "/list-$1-$2/zone-$3$4$5");
                        } else if (oldpath.matches("^\\/list-(\\w+)-(\\d+)\\/location-(l\\d+)(s\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$")) {
                            appUrl = "package" + oldpath.replaceAll("^\\/list-(\\w+)-(\\d+)\\/location-(l\\d+)(s\\d{1}[,\\d{1}]*)[\\/]*(\\\\?.*)?$", "/list-$1-$2/location-$3$4$5");
                        } else if (oldpath.matches("^\\/list[\\/]*(\\\\?.*)?$")) {
                            appUrl = "package" + oldpath.replaceAll("^\\/list[\\/]*(\\\\?.*)?$", "/list$1");
                        }
                    } else if (oldhost.startsWith("tours")) {
                        if (oldpath.equalsIgnoreCase("/")) {
                            appUrl = "tours";
                        } else if (oldpath.matches("^\\/group\\/(\\w+)-(\\d+)[\\/]*(\\\\?.*)?$")) {
                            list = oldpath.replaceAll("^\\/group\\/(\\w+)-(\\d+)[\\/]*(\\\\?.*)?$", "/list-categorygroup-6-$2-$1$3");
                            appUrl = "tours" + list;
                        } else if (oldpath.matches("^\\/dest\\/(\\w+)-(\\d+)-(\\d+)[\\/]*(\\\\?.*)?$")) {
                            list = oldpath.replaceAll("^\\/dest\\/(\\w+)-(\\d+)-(\\d+)[\\/]*(\\\\?.*)?$", "/list-category-$2-$3-$1$4");
                            appUrl = "tours" + list;
                        } else if (oldpath.matches("^\\/theme\\/(\\w+)-(\\d+)[\\/]*(\\\\?.*)?$")) {
                            list = oldpath.replaceAll("^\\/theme\\/(\\w+)-(\\d+)[\\/]*(\\\\?.*)?$", "/list-theme-$2$3");
                            appUrl = "tours" + list;
                        } else if (oldpath.matches("^\\/detail\\/(\\w+)-(\\d+)-(\\d+)[\\/]*(\\\\?.*)?$")) {
                            list = oldpath.replaceAll("^\\/detail\\/(\\w+)-(\\d+)-(\\d+)[\\/]*(\\\\?.*)?$", "/detail-$2-$3-$1$4");
                            appUrl = "tours" + list;
                        }
                    }
                }

                // Hosts and paths with no matching rule reach here with appUrl still "".
                if (isEmpty(appUrl)) {
                    params.put("action", "goToMain");
                    return params;
                }

                // Removes a single trailing slash, so "hotel/" becomes "hotel".
                if (appUrl.endsWith("/")) {
                    appUrl = appUrl.substring(0, appUrl.lastIndexOf("/"));
                }

                // This check reads path, which in this branch still begins with the host, rather
                // than appUrl.
                if ("home".equalsIgnoreCase(path) || "home/".equalsIgnoreCase(path) || "home/index".equalsIgnoreCase(path) || isEmpty(path)) {
                    params.put("action", "goToMain");
                    return params;
                }

                params.put("url", appUrl);
            }

            return params;
        } else {
            params.put("action", "goToMain");
            return params;
        }
    }

    /**
     * Segment-aware prefix test: "crm" matches "crm", "crm/x" and "crm?a=1" but not "crmx". A null
     * or empty input or prefix gives false.
     */
    public static boolean startsWithPath(String input, String prefix) {
        if (!isEmpty(input) && !isEmpty(prefix)) {
            if (input.length() < prefix.length()) {
                return false;
            } else {
                return input.equals(prefix) || input.startsWith(prefix + "/") || input.startsWith(prefix + "?");
            }
        } else {
            return false;
        }
    }

    public static boolean isFileTraversal(String url) {
        if (isEmpty(url)) {
            return false;
        } else {
            return url.startsWith("file://") && url.contains("../");
        }
    }

    public static Map<String, String> parseAdjustParams(String pp) {
        Map<String, String> params = new HashMap();
        if (!isEmpty(pp) && pp.contains("?")) {
            try {
                // String.split drops trailing empty strings, so a pp ending in "?" yields one
                // element. The index error is caught below and the empty map is returned.
                String qps = pp.split("\\?")[1];
                String[] ds = qps.split("\\W?" + "adjust_deeplink");
                if (ds.length > 1) {
                    params = parseDecodedQuery(params, ds[0]);
                    params = parseDecodedQuery(params, ds[1]);
                } else {
                    params = parseDecodedQuery(params, ds[0]);
                }
            } catch (Exception e) {
            }
        }

        return params;
    }

    /**
     * Uses the same split-and-merge as parseAdjustParams, but the split key is af_dp when pp
     * contains it anywhere, and af_r otherwise.
     */
    public static Map<String, String> parseAfParams(String pp) {
        String afDp = "af_dp";
        Map<String, String> params = new HashMap();
        if (!isEmpty(pp) && pp.contains("?")) {
            try {
                String qps = pp.split("\\?")[1];
                String[] ds = qps.split("\\W?" + (!pp.contains("af_dp") ? "af_r" : afDp));
                if (ds.length > 1) {
                    params = parseDecodedQuery(params, ds[0]);
                    params = parseDecodedQuery(params, ds[1]);
                } else {
                    params = parseDecodedQuery(params, ds[0]);
                }
            } catch (Exception e) {
            }
        }

        return params;
    }

    /**
     * Strips a leading "/flight" (7 characters) before matching. So "/flight/tickets-bjs-sha"
     * gives "flight/list/tickets-bjs-sha", "/from-bjs/sha" gives "flight/index", "/vari-info-1"
     * gives "flight/vari", and "/" or "" gives "flight". Any exception, such as a null orgPath,
     * returns "".
     */
    public static String buildFlightPath(String orgPath) {
        String appPath = "";

        try {
            String path;
            if (orgPath.startsWith("/flight")) {
                path = orgPath.substring(7);
            } else {
                path = orgPath;
            }

            if (!path.equalsIgnoreCase("/") && !path.equals("")) {
                if (path.startsWith("/tickets-")) {
                    appPath = "flight/list" + path;
                } else if (path.matches("^/(?:from|to|airline|airport)-(?:\\w+)[/](?:\\w+|\\w+(?:-\\w+)+)(?:\\\\?.*)?$")) {
                    appPath = path.replaceAll("^/(?:from|to|airline|airport)-(?:\\w+)[/](?:\\w+|\\w+(?:-\\w+)+)(?:\\\\?.*)?$", "flight/index");
                } else if (path.startsWith("/vari-info-")) {
                    appPath = "flight/vari";
                } else {
                    appPath = "flight" + path;
                }
            } else {
                appPath = "flight";
            }
        } catch (Exception e) {
        }

        return appPath;
    }

    /**
     * URL-decodes the whole string first, then keeps the text after the first "?" and splits it on
     * & and =. Because decoding comes first, an encoded & or = inside a value also splits it. A
     * pair without = maps to "", text after a second = is dropped ("a=b=c" gives a=b), and later
     * keys overwrite earlier ones. A null map is replaced by a new one; otherwise the given map is
     * filled and returned.
     */
    public static Map<String, String> parseDecodedQuery(Map<String, String> params, String pp) {
        String q;
        if (params == null) {
            params = new HashMap();
        }

        if (!isEmpty(pp)) {
            try {
                // A decoding failure is logged and the map is returned with whatever it already
                // held.
                q = URLDecoder.decode(pp, "utf-8");
                String qp;
                if (q.contains("?")) {
                    qp = q.split("\\?")[1];
                } else {
                    qp = q;
                }

                String[] ps = qp.split("&");
                if (ps.length > 0) {
                    for (int i = 0; i < ps.length; ++i) {
                        String[] d = ps[i].split("=");
                        String v = d.length < 2 ? "" : d[1];
                        params.put(d[0], v);
                    }
                }
            } catch (Exception e) {
                AppLogger.error("Exception", e);
            }
        }

        return params;
    }

    /**
     * Parses the same way as parseDecodedQuery but without the decode step, so values stay
     * percent-encoded.
     */
    public static Map<String, String> parseRawQuery(Map<String, String> params, String pp) {
        if (params == null) {
            params = new HashMap();
        }

        if (!isEmpty(pp)) {
            try {
                String qp;
                if (pp.contains("?")) {
                    qp = pp.split("\\?")[1];
                } else {
                    qp = pp;
                }

                String[] ps = qp.split("&");
                if (ps.length > 0) {
                    for (int i = 0; i < ps.length; ++i) {
                        String[] d = ps[i].split("=");
                        String v = d.length < 2 ? "" : d[1];
                        params.put(d[0], v);
                    }
                }
            } catch (Exception e) {
                AppLogger.error("Exception", e);
            }
        }

        return params;
    }

    /**
     * Splits at the first "?" and removes all leading slashes from the path; the result always
     * holds two non-null strings. Example: "//hotel/list?x=1" gives {"hotel/list", "x=1"}, and
     * null or "" gives {"", ""}.
     */
    public static String[] splitUrlPath(String pp) {
        String path = "";
        String params = "";
        if (!isEmpty(pp)) {
            int indexParams = pp.indexOf("?");
            if (indexParams > -1) {
                path = pp.substring(0, indexParams);
                params = pp.substring(indexParams + 1);
            } else {
                path = pp;
            }

            while (true) {
                if (isEmpty(path) || !path.startsWith("/")) {
                    break;
                }

                path = path.substring(1);
            }
        }

        return new String[]{path, params};
    }
}
