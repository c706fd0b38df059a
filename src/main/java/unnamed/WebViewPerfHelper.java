/*
 * Pushes page lifecycle, load, unread-message and back-button events from native code into an
 * H5WebView's JavaScript, and injects scripts that read performance data or add a market ad
 * script. Each method is static and stateless apart from UrlResultHolder, whose bridge object and
 * bridge name are read and then cleared by the receive-data and appear notifications. Most methods
 * send through the web view's load-JS holder, either by running a script or by sending a named
 * event with a JSON payload.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import ctrip.android.view.h5v2.plugin.interfaces.JavaScriptExecuteResultListener;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.business.messagecenter.UnreadMsgEvent;
import ctrip.business.messagecenter.UnreadType;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPerfHelper {
    /**
     * Returns window.webxPerfData when the page defines it, else an empty object, with navigation
     * timing added under "timing" and every performance entry under "resource".
     */
    public static String perfScript = "(function(){var result = {}; if(window.webxPerfData){result=window.webxPerfData;};result.timing=window.performance.timing.toJSON();result.resource=[];window.performance.getEntries().forEach(function (entry) {result.resource.push(entry.toJSON());});return result})();";

    public WebViewPerfHelper() {
    }

    public static void notifyWebViewFinishedLoad(final H5WebView webView, Context context) {
        try {
            final JSONObject param = new JSONObject();
            JSONObject event = new JSONObject();
            String appVersion = H5Util.getAppVersion(context);
            param.put("version", appVersion);
            param.put("platform", "2");
            param.put("extSouceID", AppConfigManager.getConfigProvider().getExtSourceId());
            param.put("osVersion", "Android_" + Build.VERSION.SDK_INT);
            event.put("tagname", "web_view_finished_load");
            event.put("param", param);
            // Base64 with NO_WRAP keeps the encoded event free of line breaks and quotes, so it
            // fits inside the double-quoted JS string; an SDK level of 30 gives an osVersion of
            // "Android_30".
            String script = "window.finished_load=\"" + Base64.encodeToString(event.toString().getBytes(), Base64.NO_WRAP) + "\"; window.native_ctrip_inner_version=\"" + AppInfoConfig.getAppInnerVersionCode() + "\"";
            webView.getLoadJsHolder().executeScript(script, new JavaScriptExecuteResultListener() {
                @Override
                public void onResult(String result) {
                    // The event is sent only after the globals script has run, so the page can
                    // read window.finished_load when the event arrives.
                    webView.getLoadJsHolder().sendEventToH5("web_view_finished_load", null, param);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void notifyDidReceiveData(H5WebView webView, String pageName) {
        if (webView != null) {
            JSONObject data = new JSONObject();

            try {
                data.put("pageName", pageName);
                data.put("data", UrlResultHolder.getJsBridgeObject());
                // Clearing the stored bridge object means a later call sends an empty string
                // unless something stores a new value first.
                UrlResultHolder.setJsBridgeObject("");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                webView.getLoadJsHolder().sendEventToH5("web_view_did_onReceiveData", null, data);
            } catch (Exception e) {
                // A failure while sending is logged at debug level and never reaches the caller.
                LogUtil.d(e.getMessage(), e);
            }

        }
    }

    public static void notifyDidAppear(H5WebView webView, String pageName) {
        if (webView != null) {
            JSONObject data = null;

            try {
                data = new JSONObject();
                data.put("pageName", pageName);
                data.put("callbackString", UrlResultHolder.getJsBridgeName());
                // The callback name is consumed once, in the same way as the bridge object in
                // notifyDidReceiveData.
                UrlResultHolder.setJsBridgeName("");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                webView.getLoadJsHolder().sendEventToH5("web_view_did_appear", null, data);
            } catch (Exception e) {
                LogUtil.d(e.getMessage(), e);
            }

        }
    }

    public static void notifyDidDisappear(H5WebView webView, String pageName) {
        if (webView != null) {
            JSONObject data = null;

            try {
                data = new JSONObject();
                data.put("pageName", pageName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                webView.getLoadJsHolder().sendEventToH5("web_view_did_disappear", null, data);
            } catch (Exception e) {
                LogUtil.d(e.getMessage(), e);
            }

        }
    }

    public static void injectPerfScript(H5WebView webView, WeakReference<H5Fragment> reference, int attempt) {
        // The counter is increased before the fragment check, so FirstPaintListener always
        // receives at least one more than the value passed in.
        ++attempt;
        H5Fragment fragment = reference.get();
        // Nothing runs once the fragment has been collected, because only a weak reference to it
        // is held.
        if (fragment != null) {
            if (webView != null) {
                webView.getLoadJsHolder().executeScript(perfScript, new FirstPaintListener(fragment, attempt, webView, reference));
            }

        }
    }

    public static void injectMarketAdScript(WebView webView, final String url, WeakReference<H5Fragment> reference) {
        try {
            if (H5ConfigSwitch.isDisableMarketAdUrl()) {
                return;
            }

            if (webView == null || !reference.get().isCtripPage()) {
                return;
            }

            String lowerUrl = url.toLowerCase();
            // The check is case-insensitive, but getQueryParameter below matches the exact casing,
            // so a URL with an all-lowercase parameter name passes here yet gets a null value and
            // injects nothing.
            if (lowerUrl == null || !lowerUrl.contains("marketrequireinjectmarketadjsurl")) {
                return;
            }

            String pageUrl = url;
            Uri uri = Uri.parse(pageUrl);
            String adJsUrl = uri.getQueryParameter("marketRequireInjectMarketAdJsUrl");
            // The script URL must be non-empty and either pass StringUtil.isCtripURL or be in the
            // H5 whitelist.
            if (!TextUtils.isEmpty(adJsUrl) && (StringUtil.isCtripURL(adJsUrl) || H5WhiteListUtil.isInWhiteList(adJsUrl))) {
                // Escape the URL so it cannot leave the single-quoted JS string
                String escapedAdJsUrl = adJsUrl.replace("\\", "\\\\").replace("'", "\\'");
                // Appends a script element to the head, so the browser fetches and runs the ad
                // script asynchronously; an ad URL of a'b is written as a\'b.
                String script = "javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var injectsCript = document.createElement('script');injectsCript.src = '" + escapedAdJsUrl + "';parent.appendChild(injectsCript);})()";
                LogUtil.d("hybrid injectsCript", "marketRequireInjectMarketAdJsUrl js = " + script);
                ((H5WebView) webView).getLoadJsHolder().executeScript(script, new JavaScriptExecuteResultListener() {
                    @Override
                    public void onResult(String result) {
                        LogUtil.e("hybrid injectsCript:" + result);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception here, including one from the checks above, is printed and stops the
            // injection without being rethrown.
            e.printStackTrace();
        }

    }

    public static void notifyUnreadMessageChanged(H5WebView webView, UnreadMsgEvent event) {
        if (event != null) {
            JSONObject data = new JSONObject();

            try {
                String typeName = UnreadType.NONE.name();
                UnreadType unreadType = event.unreadType;
                // DOT maps to "MESSAGE", NUM to "IM", and any other type to "NONE"; for NUM with a
                // count of 3 the payload is unreadType "IM", unreadTypeV2 "NUM", unreadCount 3.
                if (unreadType == UnreadType.DOT) {
                    typeName = "MESSAGE";
                } else if (unreadType == UnreadType.NUM) {
                    typeName = "IM";
                }

                // unreadTypeV2 carries the raw enum name, so the page can tell apart types that
                // all map to "NONE" above.
                String typeNameV2 = unreadType.name();
                data.put("unreadType", typeName);
                data.put("unreadTypeV2", typeNameV2);
                data.put("unreadCount", event.unreadCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The payload is built even when the web view is null or lacks bridge support, but in
            // those cases it is not sent.
            if (webView != null && webView.isBridgeSupport) {
                webView.getLoadJsHolder().sendEventToH5("c_global_onCtripMessageboxMsgDidChanged", null, data);
            }

        }
    }

    public static void sendBackEvent(final H5WebView webView) {
        try {
            JSONObject event = new JSONObject();
            event.put("tagname", "c_global_back_event");
            String eventName = "event";
            // The back event reaches the page through a bridge callback script rather than
            // sendEventToH5, and its result is ignored.
            String script = BridgeScripts.buildBridgeCallbackScript(event, eventName);
            webView.getLoadJsHolder().executeScript(script, new JavaScriptExecuteResultListener() {
                @Override
                public void onResult(String result) {
                }
            });
            // Records the original load URL and whether bridge injection succeeded, which shows if
            // the page could have handled the callback.
            BridgeScripts.logBridgeCallback(webView.getOriginalLoadUrl(), "sendBackEvent", "event", webView.bridgeInjectSuccess);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("error when send back event:", e.getMessage());
        }

    }
}
