/*
 * Bridges calls from an H5 web page to native Android actions: page navigation, toasts, clipboard,
 * phone dialing, app-install and network checks, refresh broadcasts, and a blocking
 * script-evaluation helper. Each @JavascriptInterface method takes a JSON string and wraps it in a
 * BridgeMessage. Most then move to the UI thread through container.runOnUiThread, the Activity or
 * mainHandler, and call a public final worker method. The worker reads fields from getData() and
 * answers the page through dispatchResult with the message's callback id. Several calls write
 * static state held on WingonApplication, ConstantValue and RemoteJumpBridge, which other screens
 * read later.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.norvavio.business.util.TipsUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.ConstantValue;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.Splash;
import com.norvavio.m.WingonApplication;

import ctrip.foundation.util.NetworkStateUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilPlugin extends H5Plugin {
    public UtilPlugin(H5Container container) {
        super(container);
    }
    public UtilPlugin(Activity activity) {
        super(activity);
    }

    /**
     * Stores the WebView's current URL in the static WingonApplication.cachedClientId.
     * WebView.getUrl must run on the UI thread, which is why notifyByMotoPage posts this call to
     * the WebView.
     */
    public final void saveCurrentUrl() {
        WingonApplication.cachedClientId = getContainer().getWebview().getUrl();
    }

    /**
     * A missing advUrl becomes "" and is still passed to PageNavigator.openUrl. The callback is
     * then answered with no data.
     */
    public final void openAdvUrl(BridgeMessage bridgeMessage) {
        JSONObject jsonObject = bridgeMessage.getData();
        String advUrl = jsonObject.optString("advUrl", "");
        PageNavigator.openUrl(container, advUrl);
        dispatchResult(bridgeMessage.getCallbackId(), null);
    }

    public final void handleOpenUrl(BridgeMessage bridgeMessage) {
        // Declared outside the try so the check after the catch still sees the mode when parsing
        // or navigation throws.
        int targetMode = 0;
        JSONObject jsonObject = bridgeMessage.getData();
        try {
            String toOpenUrl = jsonObject.optString("openUrl", "");
            // optInt returns 0 when targetMode is absent or not a number, so such requests load in
            // the current WebView.
            targetMode = jsonObject.optInt("targetMode");
            // Mode 4 sends a relative path: root R plus path p gives R+p with no separator added,
            // so p must fit R's trailing slash.
            if (targetMode == 4) {
                String publicRootDomain = WebappUrlUtils.getWebappRootUrl();
                toOpenUrl = publicRootDomain + toOpenUrl;
            }
            String retTitle = jsonObject.optString("title", "");
            switch (targetMode) {
                // 0：web view内部跳转
                case 0:
                    // The URL loads in place only when DeeplinkUtils.isFileTraversal returns
                    // false; otherwise nothing loads, but the callback is still answered below.
                    if (!DeeplinkUtils.isFileTraversal(toOpenUrl)) {
                        container.getWebview().loadUrl(toOpenUrl);
                    }
                    break;
                // 1：跳转到携程App或系统浏览器
                case 1://openUrlByBrowser
                    // In mode 1, only URLs with this scheme prefix do anything; any other URL is
                    // ignored.
                    if (toOpenUrl.startsWith("ctrip")) {
                        if (toOpenUrl.equalsIgnoreCase("wireless")) {
                            final String HOME_CLICK_EVENT_CODE = "HOME_CTRIP_WIRELESS";
                            AppLogger.log(HOME_CLICK_EVENT_CODE);
                            getContainer().finish();
                        }
                        else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toOpenUrl));
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from the Application context rather than from an Activity.
                            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                            WingonApplication.getInstance().startActivity(intent);
                        }
                    }
                    break;
                // 2：跳转到新页面
                case 2://openUrlWithNewPage
                    PageNavigator.openUrlWithTitle(container, toOpenUrl, retTitle, false);
                    break;
                // 4：使用H5Container打开，url前加上webapp根地址
                case 4://openUrlWithH5Container
                    PageNavigator.openH5Container(container, toOpenUrl, retTitle);
                    break;
                // Unlike mode 4, mode 8 passes the URL unchanged, without the webapp root prefix.
                case 8:
                    PageNavigator.openH5Container2(container, toOpenUrl, retTitle);
                    break;
                // 9：登记当前插件，结果稍后回调
                case 9:
                    // Mode 9 registers this plugin under a fresh key so the opened container can
                    // answer later. The static counter gives "pluginKey_1" on the first call and
                    // "pluginKey_2" on the next. The callback id travels with the key, which is
                    // why dispatchResult is skipped for this mode.
                    String serviceType = jsonObject.optString("fromType", "");
                    String nPluginKey = "pluginKey_" + (pluginKeyCounter++);
                    WingonApplication.h5Plugins.put(nPluginKey, this);
                    // The container is kept in the static RemoteJumpBridge.pendingContainer before
                    // it is handed to the navigator, so it stays reachable after this call
                    // returns.
                    RemoteJumpBridge.pendingContainer = container;
                    PageNavigator.openRemoteInteractionContainer(RemoteJumpBridge.pendingContainer,
                            toOpenUrl, retTitle, bridgeMessage.getCallbackId(), nPluginKey, serviceType);
                    // closeHybrid true finishes the current container after the new one is
                    // launched; false or absent keeps it open.
                    if (jsonObject.optBoolean("closeHybrid")) {
                        getContainer().wingon_finish(false);
                    }
                    break;
                // 14：特殊scheme跳转
                case 14:
                    // Only this scheme is handled in mode 14. When closeCurrentPage is 1, the
                    // WebView steps back in its history rather than finishing the activity.
                    if (toOpenUrl.startsWith("wingonwireless://")) {
                        DeepLinkTracker.openUrlInternal(container, toOpenUrl, true);
                        int closeCurrentPage = jsonObject.optInt("closeCurrentPage");
                        if (closeCurrentPage == 1) {
                            container.mWebView.goBack();
                        }
                    }
                    break;
                // 创建Intent跳转，H5打开外部应用
                default:
                    // 支持http协议并支持下载常见文件格式
                    if (toOpenUrl.startsWith("http")
                            && toOpenUrl.matches("^.+\\.(txt|pdf|docx|doc|xls|xlsx|png|jpg|jpeg|gif)+$")) {
                        PageNavigator.openInExternalBrowser(container, toOpenUrl, Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        // Any other mode sends the URL to whatever app handles ACTION_VIEW. If
                        // none does, startActivity throws ActivityNotFoundException, which the
                        // catch below only logs.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toOpenUrl));
                        container.startActivity(intent);
                    }
                    break;
            }
        } catch (Exception e) {
            AppLogger.logError("Exception", e);
        }

        // Every mode except 9 answers right away, even after an exception.
        if (9 != targetMode) {
            dispatchResult(bridgeMessage.getCallbackId(), null);
        }

    }

    public final void sendRefreshBroadcast(BridgeMessage bridgeMessage) {
        JSONObject jsonObject = bridgeMessage.getData();
        try {
            // Local broadcast for native pages. "info" carries the whole request JSON and
            // "pageName" selects the page. With null data the intent is sent without extras.
            Intent intent = new Intent("TAG_UPDATE_NATIVE_PAGE");
            if (jsonObject != null) {
                String refreshJson = jsonObject.toString();
                intent.putExtra("info", refreshJson);
                intent.putExtra("pageName", jsonObject.optString("pageName", ""));
            }
            LocalBroadcaster.getInstance(getContainer()).sendBroadcast(intent);
        } catch (Exception e) {
            AppLogger.logError("Exception", e);
        }
        dispatchResult(bridgeMessage.getCallbackId(), null);
    }

    public final void showToastMessage(BridgeMessage bridgeMessage) {
        JSONObject jsonObject = bridgeMessage.getData();
        // A missing toast field shows an empty tip. The tip is anchored to ll_main_container, so
        // it needs a container whose layout has that view.
        String toastStr = jsonObject.optString("toast", "");
        TipsUtil.showNewTips(container, container.findViewById(R.id.ll_main_container), toastStr);
        dispatchResult(bridgeMessage.getCallbackId(), null);
    }

    /**
     * Shared by all instances and starts at 1. It is read and incremented only in handleOpenUrl
     * mode 9, which the bridge runs on the UI thread.
     */
    public static int pluginKeyCounter = 1;
    /**
     * evalResult and evalLatch are shared between evaluateJsSync and setValueTest. Each
     * evaluateJsSync call replaces both, so only one evaluation should be in flight at a time.
     */
    public String evalResult = "";
    public CountDownLatch evalLatch = null;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // 在WebView中执行脚本，等待setValueTest回传结果，最多等待1秒
    public String evaluateJsSync(String jsScript) {
        // The result is reset and a one-count latch is created before the script is injected, so
        // the reply to this call releases this latch. The script runs jsScript through eval inside
        // a try and passes the return value, or '' on error, to window.Util_a.setValueTest.
        // jsScript is pasted between single quotes, so it must not contain unescaped single quotes
        // or line breaks.
        evalResult = "";
        evalLatch = new CountDownLatch(1);
        String jsCmd = "javascript:" + "window." + jsInterfaceName + ".setValueTest((function(){try {return eval('" + jsScript + "');}catch(exception) { return  ''}})())";
        // With no WebView, nothing runs and the wait below times out after one second.
        if (container.getWebview() != null) {
            container.getWebview().evaluateJavascript(jsCmd, null);
        }
        try {
            // Three outcomes are possible: the page's value; evalResult as it stands, normally "",
            // after a one-second timeout, which also logs a UBT event; or null if the thread is
            // interrupted.
            boolean success = evalLatch.await(1 * 1000, TimeUnit.MILLISECONDS);
            if (!success) {
                UBTUtil.pushUBTEventDataV2("log_android_call_js_timeout", "util_plugin", null);
            }
            return evalResult;
        } catch (InterruptedException ex) {
            AppLogger.log(ex.getMessage());
            return null;
        }
    }

    /**
     * Must match the name under which this object is exposed to the page. Otherwise setValueTest
     * is never reached and every evaluateJsSync call times out.
     */
    public static String jsInterfaceName = "Util_a";

    @JavascriptInterface
    public void setValueTest(String value){
        // The value is stored before countDown so the waiting thread reads it after await returns.
        // The catch covers a call made before any evaluateJsSync, when evalLatch is still null.
        evalResult = value;
        try {
            evalLatch.countDown();
        }
        catch (Exception e) {
            AppLogger.logError("Exception", e);
        }
    }

    @JavascriptInterface
    public void backToCrmHome(String jsonArgument) {
        // The argument is ignored; the members page URL is built by WebappUrlUtils and loaded on
        // the UI thread.
        container.runOnUiThread(() -> container.getWebview().loadUrl(WebappUrlUtils.getPageUrl("members")));
    }

    @JavascriptInterface
    public void backToHome(final String jsonArgument) {
        // Bridge methods are called off the main thread, so activity finishing and starting is
        // posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goHome();
            }
        });

    }

    /**
     * Finishes the current activity, starts MainActivity from it, and turns off the transition
     * animation with overridePendingTransition(0, 0). No callback is answered.
     */
    public final void goHome(){
        getActivity().finish();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    @JavascriptInterface
    public void readCopiedStringFromClipboard(String jsonArgument) {
        // Runs directly on the bridge thread. The reply is {"copiedString": value}. If the put
        // fails, the object is sent as far as it was filled.
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        JSONObject jsonObject = null;
        try {
            String copiedString = AppPrefixUtils.pasteFromClipboard(getActivity());
            jsonObject = new JSONObject();
            jsonObject.put("copiedString", copiedString);
        } catch (JSONException e) {
            AppLogger.logError("Exception", e);
        }
        dispatchResult(bridgeMessage.getCallbackId(), jsonObject);
    }

    @JavascriptInterface
    public void callPhone(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        JSONObject jsonObject = bridgeMessage.getData();

        // getString throws when phone is missing, so the value stays "", nothing is dialed, and
        // the callback is still answered.
        String phoneValue = "";
        if(jsonObject != null){
            try {
                phoneValue = jsonObject.getString("phone");
            } catch (JSONException e) {
                AppLogger.logError("Exception", e);
            }
        }

        if (!DeeplinkUtils.isEmpty(phoneValue)) {
            AppPrefixUtils.dialPhone(phoneValue, container);
        }


        dispatchResult(bridgeMessage.getCallbackId(), null);
    }

    @JavascriptInterface
    public void getContactsInfo(String jsonArgument) {
    }

    @JavascriptInterface
    public void backToUpdateCheck(String jsonArgument) {
        // Sets initReady before Splash starts, then closes this container without answering the
        // callback.
        WingonApplication.initReady = true;
        Intent intent = new Intent(container, Splash.class);
        container.startActivity(intent);
        AppLogger.log("Back_To_Update_JS_API");
        container.finish();
    }

    @JavascriptInterface
    public void notifyByMotoPage(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        JSONObject jsonObject = bridgeMessage.getData();
        if (jsonObject != null) {
            try {
                // A missing payment key is logged and leaves cachedVersion unchanged.
                WingonApplication.cachedVersion = jsonObject.getString("payment");
            } catch (JSONException e) {
                AppLogger.logError("Exception", e);
            }
        }
        // saveCurrentUrl is posted to the WebView's thread, so the callback below is usually sent
        // before the URL is saved.
        if (getContainer() != null && getContainer().getWebview() != null) {
            getContainer().getWebview().post(new Runnable() {
                @Override
                public void run() {
                    saveCurrentUrl();
                }
            });
        }
        dispatchResult(bridgeMessage.getCallbackId(), null);
    }

    @JavascriptInterface
    public void openAdvPage(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        // Posted through the main-looper handler instead of the container.
        mainHandler.post(() -> openAdvUrl(bridgeMessage));
    }

    @JavascriptInterface
    public void openUrl(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        // As with the other UI handlers, parsing happens on the bridge thread and the work runs on
        // the UI thread.
        container.runOnUiThread(() -> handleOpenUrl(bridgeMessage));
    }

    @JavascriptInterface
    public void showToast(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        container.runOnUiThread(() -> showToastMessage(bridgeMessage));
    }

    @JavascriptInterface
    public void backToLast(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        container.runOnUiThread(() -> backToLastPage(bridgeMessage));

    }

    public final void backToLastPage(BridgeMessage bridgeMessage) {
        JSONObject jsonObject = bridgeMessage.getData();
        try {
            // callbackString is required. When it is missing, the error is logged, shareImagePath
            // keeps its old value, and the container still finishes without a reply.
            String shareImagePath = jsonObject.getString("callbackString");
            ConstantValue.shareImagePath = shareImagePath;
        } catch (JSONException e) {
            AppLogger.logError("Exception", e);
        }
        final String HOME_CLICK_EVENT_CODE = "HOME_BACK_LAST_PAGE";
        AppLogger.log(HOME_CLICK_EVENT_CODE);
        getContainer().finish();
    }

    @JavascriptInterface
    public void checkAppInstallStatus(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        Runnable checkInstalledRunnable = new Runnable() {
            @Override
            public void run() {
                checkAppInstalled(bridgeMessage);
            }
        };
        // With no Activity, the check runs on the calling bridge thread.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(checkInstalledRunnable);
        } else {
            checkInstalledRunnable.run();
        }
    }

    public final void checkAppInstalled(BridgeMessage bridgeMessage) {
        JSONObject jsonObject = bridgeMessage.getData();
        JSONObject retJsonObject = null;
        try {
            // A missing packageName throws JSONException, so the reply carries null data.
            String packageName = jsonObject.getString("packageName");
            boolean isInstalledApp = AppDeviceInfoUtil.isAppInstalled(getActivity(), packageName);
            retJsonObject = new JSONObject();
            retJsonObject.put("isInstalledApp", isInstalledApp);

        } catch (JSONException e) {
            AppLogger.logError("Exception", e);
        }
        dispatchResult(bridgeMessage.getCallbackId(), retJsonObject);
    }

    @JavascriptInterface
    public void checkNetworkStatus(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        Runnable checkNetworkRunnable = new Runnable() {
            @Override
            public void run() {
                checkNetworkState(bridgeMessage);
            }
        };
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(checkNetworkRunnable);
        } else {
            checkNetworkRunnable.run();
        }
    }

    public final void checkNetworkState(BridgeMessage bridgeMessage) {
        // The reply is {"hasNetwork": boolean, "networkType": value from NetworkStateUtil}.
        boolean hasNetwork = NetworkStateUtil.checkNetworkState();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hasNetwork", hasNetwork);
            jsonObject.put("networkType", NetworkStateUtil.getNetworkTypeInfo());
        } catch (JSONException e) {
            AppLogger.logError("Exception", e);
        }
        dispatchResult(bridgeMessage.getCallbackId(), jsonObject);
    }

    @JavascriptInterface
    public void copyToClipboard(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        JSONObject jsonObject = bridgeMessage.getData();
        try {
            // optString gives "" for a missing copyString, so the clipboard is set to an empty
            // string. A failure here, including null data, is logged, and the callback is still
            // answered.
            String copiedString = jsonObject.optString("copyString");
            AppPrefixUtils.copyToClipboard(copiedString, getActivity());
        } catch (Exception e) {
            AppLogger.logError("Exception", e);
        }
        dispatchResult(bridgeMessage.getCallbackId(), null);
    }

    @JavascriptInterface
    public void getRootDomainKey(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        JSONObject jsonObject = new JSONObject();
        try {
            // Always answers with the constant "default".
            jsonObject.put("rootDomainKey", "default");
        } catch (JSONException e) {
            AppLogger.logError("Exception", e);
        }
        dispatchResult(bridgeMessage.getCallbackId(), jsonObject);
    }

    @JavascriptInterface
    public void refreshNativePage(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        container.runOnUiThread(() -> sendRefreshBroadcast(bridgeMessage));
    }

    @JavascriptInterface
    public void h5Log(String jsonArgument) {
    }

    @JavascriptInterface
    public void crossPackageJumpUrl(String jsonArgument) {
        BridgeMessage bridgeMessage = new BridgeMessage(jsonArgument);
        // log original data
        JSONObject originalDataDetail = new JSONObject();
        try {
            JSONObject jsonObject = bridgeMessage.getData();
            String originalPath = jsonObject.optString("path");
            String originalParam = jsonObject.optString("param");
            // Records the raw argument, path and param, with "" for empty values, before any
            // navigation, so each request is logged even if the jump fails.
            originalDataDetail.put("originParam", DeeplinkUtils.isEmpty(jsonArgument) ? "" : jsonArgument);
            originalDataDetail.put("path", DeeplinkUtils.isEmpty(originalPath) ? "" : originalPath);
            originalDataDetail.put("param", DeeplinkUtils.isEmpty(originalParam) ? "" : originalParam);
        } catch (Exception e) {
            AppLogger.logError("Exception", e);
        }
        UBTUtil.pushUBTEventData("log_android_cross_package_href",
                "h5_util_plugin",
                originalDataDetail,
                "app-home");
        // Runs on the UI thread. Because the next runOnUiThread call happens there too, it
        // executes immediately, and the page load is issued before dispatchResult.
        container.runOnUiThread(() -> handleCrossPackageJump(bridgeMessage, jsonArgument));
    }

    public final void handleCrossPackageJump(BridgeMessage bridgeMessage, String jsonArgument) {
        JSONObject jsonObject = bridgeMessage.getData();
        try {
            // optString yields "" for a missing path or param. The rest of the method treats an
            // empty path as the home path.
            String path = jsonObject.optString("path");
            String param = jsonObject.optString("param");

            // param是 index.html# 形式且#后面没有下一层时，直接打开首页
            try {
                // Looks anywhere in param for index.html, optionally followed by slashes, a '#'
                // and more slashes, case-insensitively. Only a match leads to the home-page
                // shortcut.
                Pattern indexPattern = Pattern.compile("index.html[/]*[#]?[/]*(.*)", Pattern.CASE_INSENSITIVE);
                Matcher indexMatcher = indexPattern.matcher(param);

                if (indexMatcher.find()) {
                    int secondFolerIndex = -1;
                    int queryIndex = -1;
                    boolean pureIndex = false;
                    // Both positions are first occurrences. Take "index.html#index?a=1": '#' is at
                    // 10 and '?' at 16, so the second folder is substring(11, 16) = "index" and
                    // pureIndex is true.
                    if (param.contains("#")) {
                        secondFolerIndex = param.indexOf("#");
                    }
                    if (param.contains("?")) {
                        queryIndex = param.indexOf("?");
                    }
                    // A '#' at position 0 counts as absent. With no '#', as in "index.html?x=1",
                    // the page is always treated as the bare index.
                    if (secondFolerIndex > 0) {
                        // When '?' comes before '#', the second folder runs to the end of the
                        // string.
                        String secondFolder = param.substring(secondFolerIndex + 1, queryIndex > secondFolerIndex ? queryIndex : param.length());
                        pureIndex = "index".equals(secondFolder) || "".equals(secondFolder) || "/index".equals(secondFolder);
                    } else {
                        pureIndex = true;
                    }
                    String queryParams = "";
                    // The missing tracking keys are prepended. For "a=1", fsid gives
                    // "fsid=system&a=1", then fcid gives "fcid=H5&fsid=system&a=1". Without a '?',
                    // queryParams stays "" and nothing is added.
                    if (queryIndex > 0) {
                        queryParams = param.substring(queryIndex + 1);
                        if (!queryParams.contains("fsid=")) {
                            queryParams = "fsid=system" + (DeeplinkUtils.isEmpty(queryParams) ? "" : "&") + queryParams;
                        }
                        if (!queryParams.contains("fcid")) {
                            queryParams = "fcid=H5" + (DeeplinkUtils.isEmpty(queryParams) ? "" : "&") + queryParams;
                        }
                    }

                    // A bare index page with path "home" (any case) or an empty path opens
                    // MainActivity with the query as the "params" extra. The return also skips
                    // dispatchResult, so the page gets no callback.
                    if (pureIndex && ("home".equalsIgnoreCase(path) || DeeplinkUtils.isEmpty(path))) {
                        Intent intent = new Intent(getContainer(), MainActivity.class);
                        intent.putExtra("params", queryParams);
                        getContainer().startActivity(intent);
                        return;
                    }
                }
            } catch (Exception exe) {
                // 解析失败时按普通跳转处理
            }

            if (path.startsWith("journey") &&
                param.startsWith("index.html#index")) {
                DeepLinkTracker.traceJourneyFirstScreen();
            }

            StringBuilder urlBuilder = new StringBuilder();
            // The webapp directory for path is joined to param with no separator, and the load
            // runs in loadCrossPackageUrl.
            urlBuilder.append(WebappUrlUtils.getWebappDirUrl(path)).append(param);
            container.runOnUiThread(() -> loadCrossPackageUrl(urlBuilder, bridgeMessage, jsonArgument));
        } catch (Exception e) {
            // A failure while building the URL is logged and reported as an error event with the
            // exception message. The callback is still answered below.
            AppLogger.logError("Exception", e);
            // log exception data
            JSONObject exceptionDataDetail = new JSONObject();
            try {
                JSONObject exceptionJsonObject = bridgeMessage.getData();
                String path = exceptionJsonObject.optString("path");
                String param = exceptionJsonObject.optString("param");
                String exception = e.getLocalizedMessage();
                exceptionDataDetail.put("originParam", DeeplinkUtils.isEmpty(jsonArgument) ? "" : jsonArgument);
                exceptionDataDetail.put("path", DeeplinkUtils.isEmpty(path) ? "" : path);
                exceptionDataDetail.put("param", DeeplinkUtils.isEmpty(param) ? "" : param);
                exceptionDataDetail.put("exception", DeeplinkUtils.isEmpty(exception) ? "" : exception);
            } catch (Exception ex) {
                AppLogger.logError("Exception", ex);
            }
            UBTUtil.pushUBTEventData("log_android_cross_package_href_error",
                    "h5_util_plugin",
                    exceptionDataDetail,
                    "app-home");
        }
        dispatchResult(bridgeMessage.getCallbackId(), null);
    }

    public final void loadCrossPackageUrl(StringBuilder urlBuilder, BridgeMessage bridgeMessage, String jsonArgument) {
        // The URL loads only when DeeplinkUtils.isFileTraversal returns false. Otherwise an ignore
        // event logs the raw builder text.
        if (!DeeplinkUtils.isFileTraversal(urlBuilder.toString())) {
            String finalUrl = urlBuilder.toString();
            // Splits at the first '#' and encodes each half, keeping the listed characters. Only
            // the others, such as spaces and non-ASCII text, are percent-encoded: "a b#c d"
            // becomes "a%20b#c%20d". A later '#' in the fragment becomes %23.
            if(urlBuilder.toString().contains("#")){
                try {
                    String start = urlBuilder.toString().substring(0, urlBuilder.toString().indexOf("#"));
                    String end = urlBuilder.toString().substring(urlBuilder.toString().indexOf("#")+1);
                    finalUrl = Uri.encode(start, "$@!~()?&=-_/,.+*:") + "#" + Uri.encode(end, "$@!~()?&=-_/,.+*:");
                    container.getWebview().loadUrl(finalUrl);
                } catch (Exception ex){
                    ex.printStackTrace();
                    // If splitting or encoding fails, the whole URL is encoded in one piece. '#'
                    // is not in the kept set, so the fragment separator becomes %23.
                    finalUrl = Uri.encode(finalUrl, "$@!~()?&=-_/,.+*:");
                    container.getWebview().loadUrl(finalUrl);
                }
            }else{
                finalUrl = Uri.encode(finalUrl, "$@!~()?&=-_/,.+*:");
                container.getWebview().loadUrl(finalUrl);
            }
            // log success data
           JSONObject successDataDetail = new JSONObject();
           try {
               JSONObject successJsonObject = bridgeMessage.getData();
               String originPath = successJsonObject.optString("path");
               String originParam = successJsonObject.optString("param");
               successDataDetail.put("originParam", DeeplinkUtils.isEmpty(jsonArgument) ? "" : jsonArgument);
               successDataDetail.put("path", DeeplinkUtils.isEmpty(originPath) ? "" : originPath);
               successDataDetail.put("param", DeeplinkUtils.isEmpty(originParam) ? "" : originParam);
               successDataDetail.put("url", DeeplinkUtils.isEmpty(finalUrl) ? "" : finalUrl);
           } catch (Exception e) {
               AppLogger.logError("Exception", e);
           }
           UBTUtil.pushUBTEventData("log_android_cross_package_href_success",
                   "h5_util_plugin",
                   successDataDetail,
                   "app-home");
        } else {
           // log ignore(filter) data
           JSONObject originalDataDetail = new JSONObject();
           try {
               JSONObject jsonObject = bridgeMessage.getData();
               String originPath = jsonObject.optString("path");
               String originParam = jsonObject.optString("param");
               originalDataDetail.put("originParam", DeeplinkUtils.isEmpty(jsonArgument) ? "" : jsonArgument);
               originalDataDetail.put("path", DeeplinkUtils.isEmpty(originPath) ? "" : originPath);
               originalDataDetail.put("param", DeeplinkUtils.isEmpty(originParam) ? "" : originParam);
               originalDataDetail.put("urlBuilder", urlBuilder.toString());
           } catch (Exception e) {
               AppLogger.logError("Exception", e);
           }
           UBTUtil.pushUBTEventData("log_android_cross_package_href_ignore",
                   "h5_util_plugin",
                   originalDataDetail,
                   "app-home");
        }
    }

}
