package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvavio.m.WingonApplication;

import java.io.File;

public class WebappUrlUtils {
    /**
     * 给 url 添加 bid 和 cid
     */
    public static String appendBidCid(String url, int bid, int cid, String ouid) {

        if (DeeplinkUtils.isEmpty(url)) {
            return null;
        }

        String lowerUrl = url.toLowerCase();

        // The check ignores case, so an existing BID= also leaves the url unchanged.
        if (lowerUrl.contains("?bid=") || lowerUrl.contains("&bid=")) {
            return url;
        }

        if (url.contains("?")) {
            // replace changes every "?" in the url. Example: "a?x=1" with bid 5 and cid 6 becomes
            // "a?bid=5&cid=6&x=1", and with ouid u it then becomes "a?ouid=u&bid=5&cid=6&x=1".
            url = url.replace("?", "?bid=" + bid + "&cid=" + cid + "&");
            if (!DeeplinkUtils.isEmpty(ouid)) {
                url = url.replace("?", "?ouid=" + ouid + "&");
            }
        } else {
            // Without a query the parameters are appended in order, e.g. "a?bid=5&cid=6&ouid=u",
            // so ouid comes last here but first in the branch above.
            url += "?bid=" + bid + "&cid=" + cid;
            if (!DeeplinkUtils.isEmpty(ouid)) {
                url += "&ouid=" + ouid;
            }
        }

        return url;
    }

    /**
     * 给 url 添加 allianceId 和 sid
     */
    public static String appendAllianceId(String url, int allianceId, int sid, String ouid) {

        if (DeeplinkUtils.isEmpty(url)) {
            return null;
        }

        String lowerUrl = url.toLowerCase();

        // This follows the same steps as appendBidCid but with allianceid and sid; the lower-cased
        // check also catches AllianceID=.
        if (lowerUrl.contains("?allianceid=") || lowerUrl.contains("&allianceid=")) {
            return url;
        }

        if (url.contains("?")) {
            url = url.replace("?", "?allianceid=" + allianceId + "&sid=" + sid + "&");
            if (!DeeplinkUtils.isEmpty(ouid)) {
                url = url.replace("?", "?ouid=" + ouid + "&");
            }
        } else {
            url += "?allianceid=" + allianceId + "&sid=" + sid;
            if (!DeeplinkUtils.isEmpty(ouid)) {
                url += "&ouid=" + ouid;
            }
        }

        return url;

    }

    /**
     * Splits the part before the first "?" by delimiter, a regular expression as in String.split,
     * drops empty segments, joins the rest with "/" and puts the query back. Example:
     * "/hotel//list/?a=1" with "/" gives "hotel/list?a=1". Null or empty input gives an empty
     * string.
     */
    public static String joinPath(String path, String delimiter) {

        if (!DeeplinkUtils.isEmpty(path)) {
            String contents = "";
            if (path.contains("?")) {
                contents = path.substring(path.indexOf("?"));
                path = path.substring(0, path.indexOf("?"));
            }

            String[] arr = path.split(delimiter);

            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < arr.length; index++) {
                if (!DeeplinkUtils.isEmpty(arr[index])) {
                    if (index != arr.length - 1) {
                        builder.append(arr[index]).append("/");
                    } else {
                        builder.append(arr[index]);
                    }
                }
            }

            path = builder.toString();

            return path + contents;
        }
        return "";
    }

    /**
     * 获取 webapp 根 url
     *
     * @return file:///xxx/
     */
    public static String getWebappRootUrl() {
        // getDir creates the folder when it is missing; its absolute path begins with "/", so the
        // result starts with three slashes.
        return "file://" + WingonApplication.getInstance().getDir("webapp", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
    }

    /**
     * 获取 webapp 子目录 dir 的根 url
     *
     * @param dir
     * @return file:///xxx/dir/
     */
    public static String getWebappDirUrl(String dir) {
        return getWebappRootUrl() + dir + File.separator;
    }

    public static String getPageUrl(String pageName) {
        return getPageUrlWithParams(pageName, "");
    }

    /**
     * 获取路由对应的 pageUrl ，页面相关参数 pageParams 会被拼接在 pageUrl 后面.
     *
     * @param pageName
     * @param pageParams
     * @return url
     */
    public static String getPageUrlWithParams(String pageName, String pageParams) {
        // Example: pageName hotel with params hotel/list?x=1 gives the hotel folder URL plus
        // index.html#/hotel/list?x=1. Params starting with "?" get no leading slash, and empty
        // params leave the URL ending in "#".
        String params = joinPath(pageParams, "/");
        String rootUrl = getWebappDirUrl(pageName);
        String newParams = (DeeplinkUtils.isEmpty(params) || params.startsWith("?")) ? params : "/" + params;
        return rootUrl + "index.html#" + newParams;
    }

    /**
     * 获取跟目录完整路径
     *
     * @return /xxx/
     */
    public static String getWebappRootPath() {
        return WingonApplication.getInstance().getDir("webapp", Context.MODE_PRIVATE).getAbsolutePath() + File.separator;
    }

    public static String resolvePageUrl(String path) {
        String pageUrl = "";

        if (DeeplinkUtils.isEmpty(path)) {
            return path;
        }

        try {
            // The first segment names the folder and the whole path stays as the route, so
            // "hotel/list" opens hotel/index.html#/hotel/list.
            if (path.contains("/")) {
                String sub = path.substring(0, path.indexOf("/"));
                pageUrl = getPageUrlWithParams(sub, path);
            } else if (path.contains("?")) {
                String sub = path.substring(0, path.indexOf("?"));
                pageUrl = getPageUrlWithParams(sub, path.substring(path.indexOf("?")));
            } else {
                pageUrl = getPageUrlWithParams(path, "");
            }

            // The prefix table below is reached only when the lookup above throws or yields an
            // empty result; a path matching none of the prefixes then returns an empty string.
            if (!DeeplinkUtils.isEmpty(pageUrl)) {
                return pageUrl;
            }

        } catch (Exception e) {}

        // Order matters: package-dynamic must be tested before package, whose prefix also matches
        // it. crm maps to members, and destination maps to discovery.
        if (path.startsWith("hotel")) {
            pageUrl = getPageUrlWithParams("hotel", path);
        } else if (path.startsWith("flight")) {
            pageUrl = getPageUrlWithParams("flight", path);
        } else if (path.startsWith("package-dynamic")) {
            pageUrl = getPageUrlWithParams("package-dynamic", path);
        } else if (path.startsWith("package")) {
            pageUrl = getPageUrlWithParams("package", path);
        } else if (path.startsWith("tours")) {
            pageUrl = getPageUrlWithParams("tours", path);
        } else if (path.startsWith("ferry")) {
            pageUrl = getPageUrlWithParams("ferry", path);
        } else if (path.startsWith("short")) {
            pageUrl = getPageUrlWithParams("short", path);
        } else if (path.startsWith("local")) {
            pageUrl = getPageUrlWithParams("local", path);
        } else if (path.startsWith("cruises")) {
            pageUrl = getPageUrlWithParams("cruises", path);
        } else if (path.startsWith("members") || path.startsWith("crm")) {
            pageUrl = getPageUrlWithParams("members", path);
        } else if (path.startsWith("food")) {
            pageUrl = getPageUrlWithParams("food", path);
        } else if (path.startsWith("things-to-do")) {
            pageUrl = getPageUrlWithParams("things-to-do", path);
        } else if (path.startsWith("train")) {
            pageUrl = getPageUrlWithParams("train", path);
        } else if (path.startsWith("discovery") || path.startsWith("destination")) {
            pageUrl = getPageUrlWithParams("discovery", path);
        } else if (path.startsWith("journey")) {
            pageUrl = getPageUrlWithParams("journey", path);
        } else if (path.startsWith("shuttle")) {
            pageUrl = getPageUrlWithParams("shuttle", path);
        }

        return pageUrl;
    }

    /**
     * Web 相关
     *
     * @param context
     * @param url
     */
    public static boolean openWebUrl(Activity context, String url) {
        if (context == null) {
            return false;
        }
        if (!DeeplinkUtils.isEmpty(url)) {
            // 适配h5传的url有空格的
            if (url != null && url.contains(" ")) {
                // Spaces are escaped as %20 before any matching.
                url = url.replace(" ", "%20");
            }
            // Only urls containing both "http" and "norvavio.com/" anywhere in the string are
            // routed locally.
            if ((url.contains("http") && url.contains("norvavio.com/"))) {
                String path = "";
                if (url.contains("/webapp/")) {
                    // 8 and 17 are the lengths of "/webapp/" and "norvavio.com/", so
                    // ".../webapp/hotel/list" gives the path "hotel/list".
                    path = url.substring(url.indexOf("/webapp/") + 8);
                } else {
                    path = url.substring(url.indexOf("norvavio.com/") + 17);
                }
                // The cut path, e.g. hotel/list, is resolved to a local page URL.
                String pageUrl = resolvePageUrl(path);
                if (!DeeplinkUtils.isEmpty(pageUrl)) {
                    PageNavigator.openH5ContainerWithFlags(context, pageUrl, "", Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    return true;
                }
            }
        }
        // False covers a null activity, an empty url, a link that fails the host test, and a path
        // that resolves to nothing.
        return false;
    }
}
