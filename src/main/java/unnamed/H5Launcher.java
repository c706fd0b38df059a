/*
 * Opens web pages, raw text and routed URLs in Android activities. routeUrl is the main
 * dispatcher. It first maps the URL, then by its form hands it to a per-container activity from
 * containerClassMap, the React Native container over the Bus, the scheme intent handler, or the H5
 * activities started through startH5Activity and openMappedContainer. The launchers build intents
 * with the new-task flag and shared extras such as load URL, title, loading and nav-bar flags.
 * Animation and closing of the caller are then decided from flags in the URL's own text.
 * containerClassMap is shared static state, and container-specific routing happens only once it is
 * set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.view.h5.util.URLMappingUtil;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.android.view.h5v2.view.H5PreRender;
import ctrip.business.CTBaseConfig;
import ctrip.business.schema.IntentHandlerUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;

public class H5Launcher {

    // Maps a URL's "container" parameter to the class name of the activity that hosts it
    public static HashMap<String, String> containerClassMap;

    /**
     * Finishes the calling activity when the URL contains closecurrentpage=yes in any letter case.
     * Non-activity contexts, empty URLs and activities that are already finishing are left alone.
     */
    public static void finishIfCloseRequested(String url, Context context) {
        try {
            if (context != null && (context instanceof Activity) && !StringUtil.emptyOrNull(url) && url.toLowerCase().contains("closecurrentpage=yes") && !((Activity) context).isFinishing()) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed finish does not abort the launch
            // that called it.
            e.printStackTrace();
        }
    }

    /**
     * The test lowercases the URL and matches the flag anywhere in it, so disableAnimation=YES
     * also counts.
     */
    public static boolean isAnimationDisabled(String url) {
        return !StringUtil.isEmpty(url) && url.toLowerCase().contains("disableanimation=yes");
    }

    public static void openH5Page(Context context, String url) {
        // Shows the loading view with an empty title and page name, so startH5Activity falls back
        // to the URL's title parameter.
        openH5PageWithTitle(context, url, "", "", false);
    }

    public static void openH5Container(Context context, String url, String title, String pageName, boolean hideNavBar, boolean showLoading, String loadingTips) {
        openMappedContainer(context, url, title, pageName, hideNavBar, showLoading, false, loadingTips);
    }

    public static void openH5Path(Context context, String path, String title, boolean hideNavBar, boolean showLoading, boolean noAnimation) {
        if (context == null || StringUtil.emptyOrNull(path)) {
            return;
        }
        // The path is appended to the module base URL as is, with no separator added; routeUrl
        // only sends paths that begin with a slash.
        openMappedContainer(context, PathUtil.getModuleUrl(null) + path, title, "", hideNavBar, showLoading, noAnimation, "");
    }

    public static void openStringData(Context context, String title, String data) {
        if (context == null || StringUtil.emptyOrNull(data)) {
            return;
        }
        Intent intent = new Intent(FoundationContextHolder.getApplication(), H5Container.class);
        // The new-task flag lets the intent be started from a non-activity context such as the
        // application.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("load url", "http://text-preview.example");
        // The text to show travels in this extra next to the fixed load URL above, with the
        // loading view turned off.
        intent.putExtra("STRING_DATA_TO_LOAD", data);
        intent.putExtra("show_loading", false);
        if (!StringUtil.emptyOrNull(title)) {
            intent.putExtra("url title", title);
        }
        context.startActivity(intent);
    }

    public static boolean openUrl(Context context, String url, String title) {
        // Defaults: loading view shown, nav bar kept and no tag.
        return openUrlAnimated(context, url, title, true, false);
    }

    public static boolean openUrlAnimated(Context context, String url, String title, boolean showLoading, boolean hideNavBar) {
        return openUrlWithTag(context, url, title, showLoading, hideNavBar, null);
    }

    public static boolean openUrlWithTag(Context context, String url, String title, boolean showLoading, boolean hideNavBar, String tag) {
        return routeUrl(context, url, title, showLoading, hideNavBar, false, tag);
    }

    // Picks the handler for the URL by its form and reports the outcome as a dev trace
    public static boolean routeUrl(Context context, String url, String title, boolean showLoading, boolean hideNavBar, boolean noAnimation, String tag) {
        boolean routed = false;
        // An empty URL returns false before any trace is logged.
        if (StringUtil.emptyOrNull(url)) {
            return false;
        }
        // A mapped URL, when there is one, replaces the input after trimming, and the nav-bar
        // style is appended to whichever URL is used.
        String mappingUrl = URLMappingUtil.getMappingUrl(url);
        url = appendNavBarStyle(!StringUtil.isEmpty(mappingUrl) ? StringUtil.trim(mappingUrl) : url);
        // A blocked URL counts as handled and returns true without being opened or traced.
        if (isUrlBlocked(url)) {
            return true;
        }

        Uri uri = Uri.parse(url);
        String lowerUrl = url.toLowerCase();
        // A fade jump or the noAnimation argument selects the no-animation path, but
        // disableanimation=yes cancels it. For example, ...jumpanimation=fade&disableanimation=yes
        // yields false.
        boolean shouldAnimate = (uri != null && lowerUrl.contains("jumpanimation=fade")) || noAnimation;
        if (shouldAnimate) {
            shouldAnimate = !lowerUrl.contains("disableanimation=yes");
        }
        // This tests for the substring anywhere in the URL. Only a URL with a container parameter
        // while a class map is set takes this branch; any other URL goes on to the later branches.
        if (uri != null && url.contains("container") && containerClassMap != null && !StringUtil.isEmpty(CtripURLUtil.getValueMap(uri).get("container"))) {
            HashMap<String, String> valueMap = CtripURLUtil.getValueMap(uri);
            String containerName = valueMap.get("container");
            if (!StringUtil.isEmpty(containerName)) {
                if (containerClassMap != null) {
                    // Returns true whatever startBuContainer does, and this branch skips the trace
                    // log below.
                    startBuContainer(context, containerClassMap.get(containerName), url, title, showLoading, hideNavBar, "");
                    return true;
                }
            }
        } else if (CtripURLUtil.isCRNURL(url)) {
            // The React Native container is reached through the Bus, and only a Boolean result
            // becomes the outcome; any other result leaves routed false.
            Object jumpCRN = Bus.callData(context, "reactnative/START_CRN_CONTAINER", url, tag);
            if ((context instanceof Activity) && shouldAnimate) {
                applyNoAnimation((Activity) context);
            }
            if (jumpCRN != null && (jumpCRN instanceof Boolean)) {
                routed = ((Boolean) jumpCRN).booleanValue();
            }
        } else if (lowerUrl.startsWith("ctrip://")) {
            // Scheme URLs go to the intent handler, whose return value becomes the outcome.
            routed = IntentHandlerUtil.isJumpByUrl(url);
        } else if (uri != null && lowerUrl.startsWith("http") && !StringUtil.emptyOrNull(uri.getPath()) && uri.getPath().endsWith(".pdf")) {
            if (context != null) {
                openH5PageWithTitle(context, url, "", "", false);
                routed = true;
            }
        } else if (lowerUrl.startsWith("http")) {
            if (context != null) {
                startH5Activity(context, url, title, "", hideNavBar, showLoading, shouldAnimate);
                routed = true;
            }
        } else if (lowerUrl.startsWith("/")) {
            if (context != null) {
                openH5Path(context, url, title, hideNavBar, showLoading, shouldAnimate);
                routed = true;
            }
        } else if (url.startsWith("weixin")) {
            CTBaseConfig.getmLoginBusinessConfig().openCtripWeixinPage();
            routed = true;
        }
        // Every path that reaches this point, including unmatched URLs, logs the url and a success
        // flag of 1 or 0.
        HashMap<String, Object> routeInfo = new HashMap<>();
        routeInfo.put("url", url);
        routeInfo.put("success", routed ? 1 : 0);
        UBTLogUtil.logDevTrace("o_open_url", routeInfo);
        return routed;
    }

    public static void openH5PageWithTitle(Context context, String url, String title, String pageName, boolean hideNavBar) {
        startH5Activity(context, url, title, pageName, hideNavBar, true, false);
    }

    /**
     * Starts the pre-render H5 activity. It applies the nav-bar style but, unlike routeUrl, no URL
     * mapping.
     */
    public static void startH5Activity(Context context, String url, String title, String pageName, boolean hideNavBar, boolean showLoading, boolean noAnimation) {
        if (context == null || StringUtil.emptyOrNull(url)) {
            return;
        }
        String loadUrl = appendNavBarStyle(url);
        if (isUrlBlocked(loadUrl)) {
            return;
        }
        Intent intent = new Intent(FoundationContextHolder.getApplication(), H5PreRender.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("load url", loadUrl);
        intent.putExtra("page name", pageName);
        intent.putExtra("show_loading", showLoading);
        intent.putExtra("hide nav bar flag", hideNavBar);
        // Query values are read from the styled URL; an empty title argument falls back to the
        // URL's title parameter.
        HashMap<String, String> valueMap = CtripURLUtil.getValueMap(Uri.parse(loadUrl));
        if (StringUtil.emptyOrNull(title)) {
            title = valueMap.get("title");
        }
        if (!StringUtil.emptyOrNull(title)) {
            intent.putExtra("url title", title);
        }
        // This value is only logged and is not put on the intent.
        String disableSotpOverHttp = valueMap.get("disable_sotp_over_http");
        if (!StringUtil.emptyOrNull(disableSotpOverHttp)) {
            LogUtil.d("disable_sotp_over_http", "disable_sotp_over_http=" + disableSotpOverHttp);
        }
        // noAnimation takes priority over disableanimation=yes. In the second case a
        // CtripBaseActivity first drops its default animation, then the zero transition replaces
        // the system one.
        if (noAnimation && (context instanceof Activity)) {
            context.startActivity(intent);
            applyNoAnimation((Activity) context);
        } else if (isAnimationDisabled(loadUrl) && (context instanceof Activity)) {
            if (context instanceof CtripBaseActivity) {
                ((CtripBaseActivity) context).ignoreDefaultAnim(true);
            }
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            context.startActivity(intent);
        }
        // Runs last, so the caller finishes only after the new page has been started.
        finishIfCloseRequested(loadUrl, context);
    }

    /**
     * Opens the H5 container after URL mapping. A mapped React Native URL goes to the Bus and
     * returns at once, which skips the nav-bar style, the block check and close handling.
     */
    public static void openMappedContainer(Context context, String url, String title, String pageName, boolean hideNavBar, boolean showLoading, boolean noAnimation, String loadingTips) {
        if (context == null || StringUtil.emptyOrNull(url)) {
            return;
        }
        String mappingUrl = URLMappingUtil.getMappingUrl(url);
        if (!StringUtil.isEmpty(mappingUrl)) {
            if (CtripURLUtil.isCRNURL(mappingUrl)) {
                Bus.callData(context, "reactnative/START_CRN_CONTAINER", mappingUrl);
                return;
            }
            url = mappingUrl;
        }
        String loadUrl = appendNavBarStyle(url);
        if (isUrlBlocked(loadUrl)) {
            return;
        }
        Intent intent = new Intent(FoundationContextHolder.getApplication(), H5Container.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("load url", loadUrl);
        intent.putExtra("show_loading", showLoading);
        intent.putExtra("page name", pageName);
        intent.putExtra("hide nav bar flag", hideNavBar);
        intent.putExtra("LOADING_TIPS", loadingTips);
        HashMap<String, String> valueMap = CtripURLUtil.getValueMap(Uri.parse(loadUrl));
        // The title argument takes priority; the URL's title parameter is used only when the
        // argument is empty.
        String urlTitle = StringUtil.emptyOrNull(title) ? valueMap.get("title") : title;
        String containerName = valueMap.get("container");
        // A container parameter diverts to startBuContainer when a class map is set, and the
        // intent built above is dropped.
        if (!StringUtil.isEmpty(containerName) && containerClassMap != null) {
            startBuContainer(context, containerClassMap.get(containerName), loadUrl, urlTitle, showLoading, hideNavBar, loadingTips);
            return;
        }
        if (!StringUtil.emptyOrNull(urlTitle)) {
            intent.putExtra("url title", urlTitle);
        }
        context.startActivity(intent);
        // disableanimation=yes is checked before noAnimation here, the reverse of
        // startH5Activity's order.
        if (isAnimationDisabled(loadUrl) && (context instanceof Activity)) {
            ((Activity) context).overridePendingTransition(0, 0);
        } else if (noAnimation && (context instanceof Activity)) {
            applyNoAnimation((Activity) context);
        }
        finishIfCloseRequested(loadUrl, context);
    }

    /**
     * Starts the activity named by className with the shared extras; an empty class name or a null
     * context does nothing.
     */
    public static void startBuContainer(Context context, String className, String url, String title, boolean showLoading, boolean hideNavBar, String loadingTips) {
        if (StringUtil.isEmpty(className) || context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("load url", url);
        intent.putExtra("url title", title);
        intent.putExtra("show_loading", showLoading);
        intent.putExtra("hide nav bar flag", hideNavBar);
        intent.putExtra("LOADING_TIPS", loadingTips);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setClassName resolves the class within the context's own package.
        intent.setClassName(context, className);
        // If no activity matches the class, startActivity throws. The error is logged and
        // swallowed, and the animation and close steps are skipped.
        try {
            context.startActivity(intent);
            if (isAnimationDisabled(url) && (context instanceof Activity)) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
            finishIfCloseRequested(url, context);
        } catch (Exception e) {
            LogUtil.d("CtripH5Manager", "goToBuNewContainer error:" + e.getMessage());
        }
    }

    public static boolean isUrlBlocked(String url) {
        return false;
    }

    public static void applyNoAnimation(Activity activity) {
    }

    /**
     * Adds navBarStyle=white to chat location pages, choosing & or ? by whether a query exists.
     * For example, .../webapp/cchat/location?id=1 becomes ...?id=1&navBarStyle=white. The URL must
     * be non-null.
     */
    public static String appendNavBarStyle(String url) {
        if (url.trim().contains("webapp/cchat/location")) {
            if (url.contains("?")) {
                return url + "&navBarStyle=white";
            }
            return url + "?navBarStyle=white";
        }
        return url;
    }
}
