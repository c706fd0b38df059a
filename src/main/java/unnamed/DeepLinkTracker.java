/*
 * Routes a deep link string either to the main screen or to an H5 web container, and keeps the
 * query of home links in preferences for later pickup. openUrl feeds openUrlInternal, which cuts
 * app-scheme, matching web-host and scheme-less links down to a path, cleans it with normalizeUrl,
 * and takes its first segment as the module name. Home modules start MainActivity and store their
 * query through saveDeferredDeeplinkParams. Other modules are resolved to a page URL.
 * getDeferredDeeplinkParams reads the stored query back only while its 24-hour expiry holds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.MainActivity;
import com.norvavio.m.WingonApplication;

import java.net.URL;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

/**
 * deeplink URL 解析工具
 */
public class DeepLinkTracker {

    /**
     * url 标准化处理
     *
     * @param url url
     * @return 标准化以后的url
     */
    public static String normalizeUrl(String url) {
        if (DeeplinkUtils.isEmpty(url)) {
            return "";
        }
        try {
            String resultUrl;
            String paramStr = "";
            String path = url;

            // The query is split off first so slash cleanup never touches it, and it is appended
            // unchanged at the end. For example, "//journey//index/?a=1" gives "journey//index"
            // cleanup on "//journey//index/" and returns "journey/index?a=1".
            if (url.contains("?")) {
                paramStr = url.substring(url.indexOf("?"));
                path = url.substring(0, url.length() - paramStr.length());
            }

            //处理多余的“/”，不处理“://”。
            resultUrl = path.replaceAll("/+", "/").replaceAll(":/", "://");

            //去掉开头的“/”。
            if (resultUrl.startsWith("/")) {
                resultUrl = resultUrl.substring(1);
            }

            //去掉尾部多余的“/”。
            if (resultUrl.endsWith("/")) {
                resultUrl = resultUrl.substring(0, resultUrl.length() - 1);
            }

            return (resultUrl + paramStr);
        } catch (Exception ignore) {
        }
        // Reached only when cleanup throws, and then the input is returned unchanged.
        return url;
    }

    public static void openUrl(Context context, String url) {
        // Public entry always passes TRUE, so H5 pages opened from here get the -2 flags value
        // rather than FLAG_ACTIVITY_CLEAR_TOP.
        openUrlInternal(context, url, Boolean.TRUE);
    }

    public static void openUrlInternal(Context context, String url, Boolean trackPrevPage) {
        if (DeeplinkUtils.isEmpty(url)) {
            return;
        }

        // A string without "://" is treated as a bare app path and routed as-is.
        boolean banErrorForDebugalbe = url.contains("://");
        boolean isOurshcemType = url.startsWith("wingonwireless://");
        boolean isWyHttp = url.matches("^http[s]?://(www|m)(\\.test|\\.uat)?\\.travelapp\\.example.*$");

        try {
            if (url.startsWith("journey/index/") || url.startsWith("journey/index?") || url.equals("journey/index")) {
                traceJourneyFirstScreen();
            }
            if (isOurshcemType || isWyHttp || !banErrorForDebugalbe) {
                // For an app-scheme link the scheme prefix is dropped. For a web link, the text is
                // cut from where the URL path starts after the host, so a path /journey/index with
                // query x=1 yields "/journey/index?x=1". A malformed URL throws here and falls
                // into the catch below.
                String normalizedUrl = !banErrorForDebugalbe ? url :
                        (isOurshcemType ? url.replace("wingonwireless://", "") : url.substring(url.indexOf(new URL(url).getPath(),
                                url.indexOf(new URL(url).getHost()) + new URL(url).getHost().length())));
                normalizedUrl = DeeplinkUtils.normalizePath(normalizeUrl(normalizedUrl));

                // 取第一段路径为模块名
                String[] urlSplit;
                if (normalizedUrl.contains("?")) {
                    urlSplit = normalizedUrl.split("\\?")[0].split("/");
                } else {
                    urlSplit = normalizedUrl.split("/");
                }
                // "".split("/") yields one empty element, so an empty path gives module "" and
                // goes to the main screen. A path like "journey/index?x=1" gives "journey".
                String moduleName = urlSplit.length > 0 ? urlSplit[0].toLowerCase() : "";

                if (Arrays.asList("home", "index", "").contains(moduleName)) {
                    Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // The calling activity is closed so the back stack does not return to it,
                    // unless it is MainActivity itself.
                    if (context instanceof Activity && !(context instanceof MainActivity)) {
                        ((Activity) context).finish();
                    }

                    //保存 deeplink参数
                    if (normalizedUrl.contains("?")) {
                        // The min() caps the start at the last character. "home?a=1" saves "a=1".
                        // "home?" saves "?", which saveDeferredDeeplinkParams strips to empty and
                        // so clears stored params.
                        String paramStr = normalizedUrl.substring(Math.min(normalizedUrl.indexOf("?") + 1, normalizedUrl.length() - 1));
                        saveDeferredDeeplinkParams(paramStr);
                    }

                    return;
                }

                //处理 H5
                String pageUrl = WebappUrlUtils.resolvePageUrl(normalizedUrl);
                if (!DeeplinkUtils.isEmpty(pageUrl)) {
                    int flags = trackPrevPage ? -2 : Intent.FLAG_ACTIVITY_CLEAR_TOP;
                    PageNavigator.openH5ContainerWithFlags(context, pageUrl, "", flags);
                }
            } else if (url.contains("://imagery.") || url.contains("://pic.")
                    || url.contains(".jpg?") || url.contains(".jpeg?") || url.contains(".png?")) {
                JSONObject unknownURLParams = new JSONObject();
                try {
                    unknownURLParams.put("url", url);
                } catch (Exception ignored) {
                }
                UBTUtil.pushUBTEventDataV2("log_android_amazing_logic", "handle_url", unknownURLParams);
            } else if (url.matches("^http[s]?://.*$")) {
                PageNavigator.startH5Container2(context, url, "", Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } catch (Exception e) {
            // Any failure in routing falls back to resolving the raw URL as a page in a new task.
            String pageUrl = WebappUrlUtils.resolvePageUrl(url);
            PageNavigator.openH5ContainerWithFlags(context, pageUrl, "", Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static String getDeferredDeeplinkParams() {
        String paramStr = ConfigPreferences.getString("CTWingOnDeferDeelinkParamsForHybridKey");
        long expireTime = ConfigPreferences.getLong("CTWingOnDeferDeelinkParamsExpireKey");
        long currentTime = new Date().getTime();
        // A stored expiry equal to the default means nothing was saved. Stored values past their
        // expiry are ignored here but not removed.
        if (expireTime == ConfigPreferences.defaultLong.longValue() || currentTime > expireTime) {
            paramStr = "";
        }

        if (DeeplinkUtils.isEmpty(paramStr)) {
            return "";
        }

        return paramStr;
    }

    public static void traceJourneyFirstScreen() {
        // The journey page's first-screen timing starts here, before navigation, and lastSpanTime
        // marks the same start point.
        TraceUtil.startTrace("hybrid_journey_first_screen_tti", 6);
        TraceUtil.startTraceWithoutTimeout("hybrid_journey_fcp");
        WingonApplication.lastSpanTime = System.currentTimeMillis();
    }

    public static void saveDeferredDeeplinkParams(String paramStr) {
        // 参数去掉开头的"?"
        if (!DeeplinkUtils.isEmpty(paramStr) && paramStr.startsWith("?")) {
            paramStr = paramStr.substring(1);
        }

        // 参数有效期为24小时
        if (DeeplinkUtils.isEmpty(paramStr)) {
            ConfigPreferences.remove("CTWingOnDeferDeelinkParamsForHybridKey");
            ConfigPreferences.remove("CTWingOnDeferDeelinkParamsExpireKey");
        } else {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms past now. The long literal keeps the product in
            // long arithmetic.
            long expireTime = new Date().getTime() + 24 * 60 * 60 * 1000L;
            ConfigPreferences.putValue("CTWingOnDeferDeelinkParamsForHybridKey", paramStr);
            ConfigPreferences.putValue("CTWingOnDeferDeelinkParamsExpireKey", expireTime);
        }
    }
}
