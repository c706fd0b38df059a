/*
 * Routes URLs to registered handlers through one static handler center that init builds from a
 * config. The convenience openUri overloads either hand the call to an installed switch handler or
 * pack their arguments into a request and funnel it into openUri(CTUriRequest). That method blocks
 * register-config URLs in privacy-restricted mode. It then calls the global listener's onStart
 * and, depending on the outcome, onSuccess or onError. Until init has run, the center is null and
 * every request fails.
 */
package ctrip.foundation.crouter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.crouter.core.CTRouterHandlerCenter;
import ctrip.foundation.crouter.core.CTUriRequest;
import ctrip.foundation.crouter.core.CTUriRequestParams;
import ctrip.foundation.crouter.core.CTUrlHandlerConfig;
import ctrip.foundation.crouter.core.CtripUriHandler;
import ctrip.foundation.crouter.core.ICTRouterCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class CTRouter {

    private static CTRouterHandlerCenter handlerCenter;
    private static ICTRouterCompleteListener mGlobalCompleteListener;
    private static ISwitchHandler switchHandler;

    public interface ISwitchHandler {
        boolean switchToOpenUrl();

        boolean switchToGoToH5Container();

        boolean switchOpenUrl(final Context context, String url, String title);

        boolean switchGoToH5Container(final Context context, String url, String title, String pageName, boolean hideNav, boolean showLoading, String loadingTips);
    }

    public static void init(@NonNull CTUrlHandlerConfig config) {
        // Only the first call with a non-null config takes effect; later calls keep the existing
        // handlers, listener and interceptor.
        if (handlerCenter == null && config != null) {
            mGlobalCompleteListener = config.getGlobalCompleteListener();
            handlerCenter = new CTRouterHandlerCenter();
            for (Map.Entry<CtripUriHandler, Integer> entry : config.getHandlers().entrySet()) {
                // Null entries and null handlers are skipped; each handler's map value becomes its
                // priority.
                if (null != entry && null != entry.getKey()) {
                    handlerCenter.addChildHandler(entry.getKey(), entry.getValue());
                }
            }
            handlerCenter.setInterceptor(config.getPreHandleInterceptor());
        }
    }
    
    private static boolean needInterRnReg(CTUriRequest ctUriRequest) {
        // In privacy-restricted mode, a URL containing the register-config path is not routed; the
        // privacy dialog is shown instead, and the caller gets false with no listener callbacks.
        if (FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode() && ctUriRequest != null && !TextUtils.isEmpty(ctUriRequest.getUrl()) && ctUriRequest.getUrl().contains("/rn_register/_crn_config")) {
            FoundationLibConfig.getBaseInfoProvider().showPrivacyDialog(null);
            return true;
        }
        return false;
    }
    
    private static void onError(CTUriRequest ctUriRequest, int resultCode) {
        if (mGlobalCompleteListener != null) {
            mGlobalCompleteListener.onError(ctUriRequest, resultCode);
        }
    }

    private static void onStart(CTUriRequest ctUriRequest) {
        if (mGlobalCompleteListener != null) {
            mGlobalCompleteListener.onStart(ctUriRequest);
        }
    }

    private static void onSuccess(CTUriRequest ctUriRequest) {
        if (mGlobalCompleteListener != null) {
            mGlobalCompleteListener.onSuccess(ctUriRequest);
        }
    }

    public static boolean openUri(final Context context, String url) {
        // An empty title, not null, reaches the request params.
        return openUri(context, url, "");
    }

    /**
     * Static and global: once set, it can divert every later overload that consults it; passing
     * null restores normal routing.
     */
    public static void setSwitchHandler(ISwitchHandler switchHandler) {
        CTRouter.switchHandler = switchHandler;
    }

    /**
     *
     * @param context        Context
     * @param url            string
     * @param title          string，web容器title
     * @param pageName       string，H5页面名称
     * @param hideNav        boolean，是否隐藏web容器导航
     * @param showLoading    boolean，web容器是否显示loading
     * @param loadingTips    String  web容器loading的文案
     * @param needPermission boolean，为true时检查http链接的H5权限，无权限则确认后用外部浏览器打开
     * @return boolean
     */
    public static boolean openUri(final Context context, final String url, String title, String pageName, boolean hideNav, boolean showLoading, String loadingTips, boolean needPermission) {
        // The prefix test also matches https. Without H5 permission, the URL goes to an external
        // browser after the user confirms, and the method returns true at once, whatever the user
        // chooses.
        if (needPermission && url.startsWith("http") && FoundationLibConfig.getBaseInfoProvider() != null && !FoundationLibConfig.getBaseInfoProvider().hasH5Permission(url)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            Map<String, String> params = new HashMap<>();
            params.put("ijaakey", "");
            params.put("appName", "浏览器");
            FoundationLibConfig.getBaseInfoProvider().openThirdApp(context, intent, params, new FoundationLibConfig.DialogCallback() {
                
                @Override
                public void onPositiveClick() {
                    // A null context skips the launch, so confirming then does nothing.
                    if (context != null) {
                        context.startActivity(intent);
                    }
                    
                }
    
                @Override
                public void onNegativeClick() {
    
                }
            });
        
            return true;
        }
        // Routing continues through the seven-argument overload when needPermission is false, the
        // URL is not http, no base info provider exists, or permission is granted.
        return openUri(context, url, title, pageName, hideNav, showLoading, loadingTips);
    }

    public static boolean openUri(final Context context, final String url, String title) {
        // The switch handler decides per call whether to take over; when it does, its result is
        // returned and no request is built.
        if (null != switchHandler && switchHandler.switchToOpenUrl()) {
            return switchHandler.switchOpenUrl(context, url, title);
        }
        CTUriRequestParams params = new CTUriRequestParams();
        params.setTitle(title);

        return openUri(new CTUriRequest.Builder()
                .context(context)
                .url(url)
                .params(params)
                .build());
    }

    /**
     *
     * @param context     Context
     * @param url         string
     * @param title       string，web容器title
     * @param pageName    string，H5页面名称
     * @param hideNav     boolean，是否隐藏web容器导航
     * @param showLoading boolean，web容器是否显示loading
     * @param loadingTips String  web容器loading的文案
     * @return boolean
     */
    public static boolean openUri(final Context context, final String url, String title, String pageName, boolean hideNav, boolean showLoading, String loadingTips) {
        // This checks the H5-container switch, not the plain open-url switch that the
        // three-argument overload checks.
        if (null != switchHandler && switchHandler.switchToGoToH5Container()) {
            return switchHandler.switchGoToH5Container(context, url, title, pageName, hideNav, showLoading, loadingTips);
        }

        CTUriRequestParams params = new CTUriRequestParams();
        params.setTitle(title);
        params.setPageName(pageName);
        params.setHideNav(hideNav);
        params.setShowLoading(showLoading);
        params.setLoadingTips(loadingTips);
        return openUri(new CTUriRequest.Builder()
                .context(context)
                .url(url)
                .params(params)
                .build());
    }

    public static boolean openUri(CTUriRequest ctUriRequest) {
        if (needInterRnReg(ctUriRequest)) {
            return false;
        }
        // onStart fires before validation, so it also fires for null or empty requests.
        onStart(ctUriRequest);
        
        boolean result = false;
        if (null != ctUriRequest && null != handlerCenter && !ctUriRequest.isUriEmpty()) {
            result = handlerCenter.handleUri(ctUriRequest);
        } else {
            // A missing request, an uninitialized router or an empty URI reports 400. Because
            // result stays false, the 404 below is reported as well, so listeners see two errors.
            onError(ctUriRequest, 400);
        }
        
        if (result) {
            onSuccess(ctUriRequest);
        } else {
            // 404 means neither a handler nor the interceptor accepted the request.
            onError(ctUriRequest, 404);
        }
        
        return result;
    }
}
