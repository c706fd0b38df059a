/*
 * Opens web pages and external URLs through Intents. The open* methods all lead into
 * startH5Activity, startH5Container2, openRemoteInteractionContainer or openInExternalBrowser.
 * Those four launch through startActivitySafely, which falls back to the application or the
 * current activity when a start fails. startH5Activity also attaches any pending deferred deeplink
 * parameters, then clears them, so only the next H5 launch receives them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.activity.H5Container2;
import com.norvavio.h5.activity.H5Container3;
import com.norvavio.h5.activity.H5RemoteInteractionContainer;
import com.norvavio.m.WingonApplication;

import java.util.HashMap;
import java.util.List;

public class PageNavigator {

    public static void openUrl(Activity context, String urlString) {
        openUrlWithTitle(context, urlString, "", true);
    }

    public static void openUrlWithTitle(Context context, String urlString, String title, boolean shouldShowToolBar) {
        // Returns early on a null context, but startH5Activity itself accepts null and hands it on
        // to startActivitySafely.
        if (context == null || DeeplinkUtils.isEmpty(urlString)) {
            return;
        }
        Uri uri = Uri.parse(urlString);
        HashMap<String, String> paramMap = UriParamParser.parseQuery(uri);
        if (DeeplinkUtils.isEmpty(title)) {
            // An empty title is taken from the URL's "title" query parameter, which may be null.
            title = paramMap.get("title");
        }
        startH5Activity(context, urlString, title, true, -1, shouldShowToolBar);
    }

    public static void openH5Container(Context context, String urlString, String title) {
        startH5Activity(context, urlString, title, true, -1, false);
    }

    public static void openH5ContainerWithFlags(Context context, String urlString, String title, int intentFlags) {
        startH5Activity(context, urlString, title, true, intentFlags, false);
    }

    /**
     * 这个方法是打开H5的最终方法
     */
    public static void startH5Activity(Context context, String urlString, String title, boolean animation, int intentFlags, boolean shouldShowToolBar) {

        if (DeeplinkUtils.isEmpty(urlString)) {
            return;
        }

        String params = DeepLinkTracker.getDeferredDeeplinkParams();
        if (!DeeplinkUtils.isEmpty(params)) {
            if (!urlString.contains(params)) {
                String connectString = "?";
                if (urlString.contains("?")) {
                    connectString = "&";
                }
                urlString = urlString + connectString + params;
            }
        }

        // An intentFlags value of -2 picks H5Container3 instead of H5Container. The Intent is
        // built on the application context, but it is started through the caller's context.
        Intent intent = new Intent(WingonApplication.getInstance(), (intentFlags == -2) ? H5Container3.class : H5Container.class);
        intent.putExtra("load url", urlString);
        intent.putExtra("url title", title);
        intent.putExtra("show tool bar", shouldShowToolBar);

        // -1 and -2 are selector values and are never applied as real flags.
        if (intentFlags != -1 && intentFlags != -2) {
            intent.setFlags(intentFlags);
        }
        startActivitySafely(context, intent);

        if (!animation) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // A zero/zero transition takes effect only when the caller passed an Activity.
                activity.overridePendingTransition(0, 0);
            }
        }

        // 清除已使用的 deeplink 参数
        DeepLinkTracker.saveDeferredDeeplinkParams(null);
    }

    public static void openH5NoAnimation(Context context, String urlString, String title) {
        startH5Activity(context, urlString, title, false, -1, false);
    }

    public static void openH5Container2(Context context, String urlString,
                                         String title) {
        startH5Container2(context, urlString, title, -1);
    }

    public static void startH5Container2(Context activity, String urlString, String title, int intentFlags) {
        // Unlike startH5Activity, this path adds no deferred parameters and does not check for an
        // empty URL.
        Intent intent = new Intent(activity, H5Container2.class);
        intent.putExtra("load url", urlString);
        intent.putExtra("url title", title);
        if (intentFlags != -1) {
            intent.setFlags(intentFlags);
        }
        startActivitySafely(activity, intent);
    }

    public static void openRemoteInteractionContainer(Context context, String urlString,
                                                      String title, String tagName, String pluginKey, String fromType) {
        Intent intent = new Intent(context, H5RemoteInteractionContainer.class);
        intent.putExtra("load url", urlString);
        intent.putExtra("url title", title);
        intent.putExtra("tagName", tagName);
        intent.putExtra("pluginKey", pluginKey);
        intent.putExtra("fromType", fromType);
        startActivitySafely(context, intent);
    }

    public static void openInExternalBrowser(Context context, String url, int
            flags) {
        String browserPackageName = "";
        try {
            List<ResolveInfo> resolveInfos = AppDeviceInfoUtil.queryBrowserActivities();
            if (resolveInfos != null && resolveInfos.size() > 0) {
                // The first resolved browser is fixed as the target package. If the lookup fails
                // or finds nothing, no package is set and the system chooses the handler.
                browserPackageName = resolveInfos.get(0).activityInfo
                        .packageName;
            }
        } catch (Exception e) {
            // fall back to the default handler
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!DeeplinkUtils.isEmpty(browserPackageName))
            intent.setPackage(browserPackageName);
        if (flags != -1) {
            // addFlags keeps any flags already on the Intent, while the H5 paths use setFlags.
            intent.addFlags(flags);
        }
        try {
            startActivitySafely(context, intent);
        } catch (Exception exception) {
            AppLogger.logException("Exception", exception);
        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            // A start from a non-activity context needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context application = WingonApplication.getInstance();
            application.startActivity(intent);
        } else {
            try {
                context.startActivity(intent);
            } catch (Exception exception) {
                // After a failed start, the current activity is tried. If there is none, the
                // original context is retried with NEW_TASK, and an exception there reaches the
                // caller.
                Activity activity =
                        WingonApplication.getInstance().getCurrentActivity();
                if (activity == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    activity.startActivity(intent);
                }
            }
        }
    }

}
