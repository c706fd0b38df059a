/*
 * Drives a hybrid page's load inside a WebView: each navigation callback cancels the view's
 * no-navigation timeout, records trace metrics, sets window.name and injects the bridge and UBT
 * scripts, and adds or removes plugins depending on whether the URL should be intercepted. Each
 * callback then forwards to the config provider's resource manager and to the view's listener.
 * Requests are answered by the first non-null source in this order: the listener, the resource
 * manager, local files (sdcard scheme, resource map, configMap, PDF download), and finally a GET
 * sent through the HTTP proxy client. Shared state lives on the H5WebView (loadURL, locationURL,
 * timestamps, load flags), which these callbacks both read and write. Success and failure metrics
 * are reported once per page through the view's isWebPageLoadFinishLogged flag.
 */
package ctrip.android.view.h5v2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.view.h5.view.H5SourceEnum;
import ctrip.android.view.h5v2.plugin.interfaces.JavaScriptExecuteResultListener;
import ctrip.business.malfunctioncenter.CTMalfunctionCenter;
import ctrip.business.performance.CTAbnormalUtils;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.business.proxy.IBaseServiceProxyPolicy;
import ctrip.business.proxy.IWebViewResourceRequestProxy;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import unnamed.AppConfigManager;
import unnamed.DeprecatedApiReporter;
import unnamed.H5ConfigSwitch;
import unnamed.H5ConsoleUtils;
import unnamed.H5LocalResourceMap;
import unnamed.H5PdfUrlResolver;
import unnamed.H5Util;
import unnamed.H5WebViewClientListener;
import unnamed.H5WhitelistManager;
import unnamed.HybridUrlUtils;
import unnamed.BridgeScripts;
import unnamed.NetworkQualityMonitor;
import unnamed.PageWatchManager;
import unnamed.WatchEntry;
import unnamed.WebViewPerfHelper;

/**
 * Keeps one back-reference to its H5WebView and per-client state: the fragment-to-file map, the
 * server-render flag, a first-page flag, a cached proxy and a lazily built CORS header map.
 */
public class H5WebViewClient extends WebViewClient {
    private static final String TAG = "H5WebView";
    /**
     * The view whose fields every callback reads and mutates; most callbacks dereference it
     * without a null check, so it must be set for the client's whole lifetime.
     */
    protected H5WebView h5WebView;
    // 本地资源映射表：请求路径 -> 本地 hybrid 包内相对路径
    protected ConcurrentHashMap<String, String> configMap = new ConcurrentHashMap();
    /**
     * Set in onPageStarted for http(s) URLs or URLs carrying isServerRender=YES, and consumed in
     * onPageCommitVisible, which hides the loading view once and clears it.
     */
    private boolean isServerRender = false;
    /**
     * True only until the first onPageStarted; every later start ends the previous UBT page view
     * before the new page begins.
     */
    boolean isFirstPage = true;

    /**
     * Fetched from HttpServiceProxyClient on the first proxied request and reused for all later
     * ones.
     */
    private IWebViewResourceRequestProxy mWebResourceRequestProxy;

    /**
     * Built on first use and then shared: the same map instance is handed to every local-file
     * response that wrapResponse returns.
     */
    private Map<String, String> resourceHeaders;

    public H5WebViewClient(H5WebView h5WebView2) {
        this.h5WebView = h5WebView2;
        // Filled in the constructor, so shouldInterceptResourceRequest sees the mappings from the
        // very first request.
        initConfigMap();
    }

    private void initConfigMap() {
        // When the switch closes the local map, configMap stays empty and the size check in
        // shouldInterceptResourceRequest skips the whole fragment loop.
        if (!H5ConfigSwitch.isCloseLocalFileMap()) {
            // Keys are path fragments matched with contains, so a request path such as
            // "/a/code/lizard/libs/bridge.js" also hits its key; web and beta variants share one
            // local file.
            this.configMap.put("/code/lizard/2.2/web/lizard.seed.js", "/lizard/webresource/code/lizard/2.2/web/lizard.seed.js");
            this.configMap.put("/code/lizard/2.2/beta/lizard.seed.js", "/lizard/webresource/code/lizard/2.2/web/lizard.seed.js");
            this.configMap.put("/code/lizard/2.2/web/lizard.common.js", "/lizard/webresource/code/lizard/2.2/web/lizard.common.js");
            this.configMap.put("/code/lizard/2.2/beta/lizard.common.js", "/lizard/webresource/code/lizard/2.2/web/lizard.common.js");
            this.configMap.put("/code/lizard/libs/lizard.libs.js", "/lizard/webresource/code/lizard/libs/lizard.libs.js");
            this.configMap.put("/code/lizard/2.2/web/lite/lizard.lite.js", "/lizard/webresource/code/lizard/2.2/web/lizard.lite.js");
            this.configMap.put("/code/lizard/2.2/web/lizard.lite.js", "/lizard/webresource/code/lizard/2.2/web/lizard.lite.js");
            this.configMap.put("/code/lizard/2.2/web/lizard.lite.min.js", "/lizard/webresource/code/lizard/2.2/web/lizard.lite.js");
            this.configMap.put("/code/lizard/libs/bridge.js", "/bridgejs/bridge.js");
            this.configMap.put("/code/lizard/2.2/web/3rdlibs/bridge.js", "/bridgejs/bridge.js");
            this.configMap.put("/code/ubt/_mubt.min.js", "/ubt/_mubt.min.js");
            LogUtil.d(TAG, "H5Webview CloseLocalFileMap is false");
            // Returning here keeps the "true" log line for the closed case only.
            return;
        }
        LogUtil.d(TAG, "H5Webview CloseLocalFileMap is true");
    }

    private Map<String, String> getResourceHeaders() {
        if (this.resourceHeaders == null) {
            this.resourceHeaders = new HashMap<>();
            this.resourceHeaders.put("Access-Control-Allow-Origin", "*");
            this.resourceHeaders.put("Access-Control-Allow-Headers", "*");
        }
        return this.resourceHeaders;
    }

    /**
     * Replaces the response's headers with the two wildcard Access-Control entries and returns the
     * same object, so local files can be read by page scripts from any origin.
     */
    private WebResourceResponse wrapResponse(WebResourceResponse response) {
        response.setResponseHeaders(getResourceHeaders());
        return response;
    }

    /**
     * Only acts when the view's context is an Activity, because the page watch entry is looked up
     * per Activity; every error callback calls it with "1".
     */
    private void addJsErrorToUIWatch(String hasJsError) {
        Context context = this.h5WebView.getContext();
        if (context instanceof Activity) {
            WatchEntry pageInfo = PageWatchManager.getInstance().getPageInfo((Activity) context);
            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("hasJsError", hasJsError);
            pageInfo.mergeExtParams(extMap);
        }
    }

    /**
     * Runs only when the proxy client reports that this URL's resources need proxying and the hook
     * script could be read; an empty script means nothing is posted.
     */
    private void hookWebRequestWhenDNSHijacked(String url) {
        if (HttpServiceProxyClient.getInstance().needProxyWebViewResourceRequest(url)) {
            final String readCAjaxHookScript = BridgeScripts.readCAjaxHookScript();
            if (!TextUtils.isEmpty(readCAjaxHookScript)) {
                // Posting to the view queues the evaluation on the WebView's UI thread, where
                // evaluateJavascript must be called; the result is only logged.
                this.h5WebView.post(new Runnable() {
                    @Override
                    public void run() {
                        H5WebViewClient.this.h5WebView.evaluateJavascript(readCAjaxHookScript, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                LogUtil.d(H5WebViewClient.TAG, "hookWebRequestWhenDNSHijacked-evaluateJavascript:" + value);
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Sets window.name to JSON carrying the common params plus startLoadTimestamp and
     * containerType, but only when shouldInterceptWithLocation(loadURL, locationURL, source)
     * agrees; an empty loadURL skips that check and always sets it. For params {"a":1} the script
     * is window.name=JSON.stringify({"a":1,"startLoadTimestamp":…,"containerType":…}).
     */
    private synchronized void setWindowNameIfNeed(final WebView webView) {
        boolean needSetWindowM = true;
        if (!StringUtil.emptyOrNull(h5WebView.loadURL)) {
            String loadUrl = h5WebView.loadURL;
            needSetWindowM = H5Util.shouldInterceptWithLocation(loadUrl, h5WebView.locationURL, h5WebView.getH5SourceEnum());
        }
        if (needSetWindowM) {
            JSONObject windowNameJson = null;
            try {
                // The params object is mutated in place; any exception while building or executing
                // is caught below and only printed, so window.name is then left unchanged.
                windowNameJson = AppConfigManager.getConfigProvider().buildCommonParams(FoundationContextHolder.context);
                windowNameJson.put("startLoadTimestamp", h5WebView.startInitTimestamp);
                windowNameJson.put("containerType", h5WebView != null && StringUtil.isNotEmpty(h5WebView.source()) ? h5WebView.source() : "");
                String js = "window.name=JSON.stringify(" + windowNameJson.toString() + ")";
                String logInfo = "设置window.name:" + js;
                H5ConsoleUtils.logToRn(logInfo);
                H5ConsoleUtils.logInfo(logInfo);
                LogUtil.d("windowName-start js execute---:" + js);
                ((H5WebView) webView).getLoadJsHolder().executeJs(js, new JavaScriptExecuteResultListener() {
                    @Override
                    public void onResult(String result) {
                        LogUtil.d(TAG, "setwindowname success:" + result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Resets window.name to JSON.stringify({}), which gives the string "{}", so a page that is not
     * intercepted does not inherit the parameters written by setWindowNameIfNeed.
     */
    public synchronized void clearWindowNameIfNeed(final WebView webView) {
        JSONObject windowNameJson = null;
        try {
            windowNameJson = new JSONObject();
            String js = "window.name=JSON.stringify(" + windowNameJson.toString() + ")";
            String logInfo = "设置window.name:" + js;
            H5ConsoleUtils.logToRn(logInfo);
            H5ConsoleUtils.logInfo(logInfo);
            LogUtil.d("windowName-start js execute---:" + js);
            ((H5WebView) webView).getLoadJsHolder().executeJs(js, new JavaScriptExecuteResultListener() {
                @Override
                public void onResult(String result) {
                    LogUtil.d("H5WebView", "setwindowname success:" + result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Probes for the bridge callback function only while isBridgeSupport is false; once the probe
     * returns "true" it is never repeated. The flag changes later, inside the asynchronous
     * callback, and any other result, including null, leaves it false.
     */
    private void checkBridgeJSIsSupportNew() {
        if (!h5WebView.isBridgeSupport && this.h5WebView != null) {
            h5WebView.getLoadJsHolder().executeJs("typeof __bridge_callback === \"function\"", new JavaScriptExecuteResultListener() {
                @Override
                public void onResult(String result) {
                    if ("true".equalsIgnoreCase(result)) {
                        h5WebView.isBridgeSupport = true;
                    } else {
                        h5WebView.isBridgeSupport = false;
                    }
                }
            });
        }
    }

    // 仅对 Native 来源的页面监听 TTI，触发后停止超时计时
    private void initTTI() {
        Activity currentActivity = h5WebView.currentActivity;
        // Needs an Activity because the watch entry is kept per Activity; for non-Native sources
        // the timeout is not stopped by TTI.
        if (currentActivity != null && h5WebView.getH5SourceEnum().equals(H5SourceEnum.Native)) {
            PageWatchManager.getInstance().getPageInfo(currentActivity).setWatchEntryEvent(new WatchEntry.WatchEntryEvent() {
                @Override
                public void onWatchEntry(double ttiTime, WatchEntry entry) {
                    if (H5WebViewClient.this.h5WebView.h5Timeout != null) {
                        H5WebViewClient.this.h5WebView.h5Timeout.stop();
                    }
                }
            });
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // In fixed-location mode, onPageStarted validates locationURL: if the started URL equals
        // it and interception applies, plugins are added; in every other case locationURL is
        // cleared, so later checks see no location.
        if (h5WebView != null && h5WebView.enableFixedLocation) {
            if (StringUtil.isNotEmpty(h5WebView.locationURL) && h5WebView.locationURL.equals(url)) {
                String loadUrl = h5WebView.loadURL;
                boolean needSetWindowM = H5Util.shouldInterceptWithLocation(loadUrl, h5WebView.locationURL, h5WebView.getH5SourceEnum());
                if (needSetWindowM) {
                    h5WebView.addPlugins(h5WebView.objFragment, h5WebView);
                } else {
                    h5WebView.locationURL = null;
                }
            } else {
                h5WebView.locationURL = null;
            }
        }
        // 初始化tti相关功能
        initTTI();
        LogUtil.d(TAG, "onPageStarted:" + url);
        LogUtil.e("hybrid cqpoint: onPageStarted" + System.currentTimeMillis());
        // Calls logCallback directly instead of receiveCallback, so a page start does not cancel
        // the no-navigation timeout.
        logCallback("onPageStarted", null);
        // Ends the previous page view only on second and later starts, because on the first start
        // no page view is open yet.
        if (this.isFirstPage) {
            this.isFirstPage = false;
        } else {
            UBTLogUtil.endPageView();
        }
        // 设置window name，用来传递开始加载时间等信息
        setWindowNameIfNeed(webView);
        if (AppConfigManager.getConfigProvider().getResourceManager() != null) {
            AppConfigManager.getConfigProvider().getResourceManager().onPageStarted(webView, url, favicon);
        }
        if (this.h5WebView.getH5WebViewClientListener() != null) {
            this.h5WebView.getH5WebViewClientListener().onPageStarted(webView, url, favicon);
        }
        // Either the query marker or an http(s) scheme marks a server-rendered page; otherwise the
        // flag keeps its previous value, since nothing here resets it.
        if (url.contains("isServerRender=YES")) {
            this.isServerRender = true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            this.isServerRender = true;
        }
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtil.d(TAG, "shouldOverrideUrlLoading:" + url);
        if (url != null && !url.equals(h5WebView.loadURL)) {
            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("recordUrl", url);
            receiveCallback("shouldOverrideUrlLoading", extMap, true);
        }
        // In non-fixed mode plugins follow each navigation: an intercepted target gets plugins,
        // any other target loses them and has window.name reset to "{}".
        if (!h5WebView.enableFixedLocation) {
            boolean needSetWindowM = H5Util.shouldInterceptWithLocation(h5WebView.loadURL, url, h5WebView.getH5SourceEnum());
            if (needSetWindowM) {
                h5WebView.addPlugins(h5WebView.objFragment, h5WebView);
            } else {
                h5WebView.removePlugins();
                clearWindowNameIfNeed(webView);
            }
        }

        // Stored before any delegate can return true, so even a claimed navigation updates the
        // location that onPageStarted later compares against.
        h5WebView.locationURL = url;
        String logInfo = "加载URL :" + url;
        H5ConsoleUtils.logToRn(logInfo);
        H5ConsoleUtils.logInfo(logInfo);
        if (AppConfigManager.getConfigProvider().getResourceManager() != null && AppConfigManager.getConfigProvider().getResourceManager().shouldOverrideUrlLoading(webView, url)) {
            return true;
        }
        if (this.h5WebView.getH5WebViewClientListener() != null && this.h5WebView.getH5WebViewClientListener().shouldOverrideUrlLoading(webView, url)) {
            return true;
        }
        // Proxied http URLs are reloaded through the view's own loadUrl so the proxy path can
        // serve them; the original load URL is excluded and continues on the default path.
        if (url != null && url.startsWith("http") && !url.equals(h5WebView.mOriginalLoadUrl) && HttpServiceProxyClient.getInstance().needProxyWebViewResourceRequest(url)) {
            this.h5WebView.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        LogUtil.e("hybrid cqpoint: onPageCommitVisible" + System.currentTimeMillis());
        LogUtil.d(TAG, "onPageCommitVisible---");
        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("recordUrl", url);
        receiveCallback("onPageCommitVisible", extMap, true);
        if (AppConfigManager.getConfigProvider().getResourceManager() != null) {
            AppConfigManager.getConfigProvider().getResourceManager().onPageCommitVisible(webView, url);
        }
        // Clearing the flag after hiding means the loading view is hidden once per qualifying
        // onPageStarted, not on every commit.
        if (this.isServerRender) {
            h5WebView.hideLoadingViewInActivity();
            this.isServerRender = false;
        }
        if (this.h5WebView.getH5WebViewClientListener() != null) {
            this.h5WebView.getH5WebViewClientListener().onPageCommitVisible(webView, url);
        }

        super.onPageCommitVisible(webView, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, final String url, final boolean isReload) {
        LogUtil.d(TAG, "doUpdateVisitedHistory:" + url);
        LogUtil.e("hybrid cqpoint: doUpdateVisitedHistory" + System.currentTimeMillis());
        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("recordUrl", url);
        receiveCallback("doUpdateVisitedHistory", extMap, true);
        if (url != null && (url.startsWith("file://") || StringUtil.isCtripURL(url) || H5WhitelistManager.getInstance().hasPermission(url) || isCRNBlankPageLoaded(url)) || Env.isTestEnv()) {
            final String buildUbtInjectionScript = BridgeScripts.buildUbtInjectionScript();
            // 执行ubt的js代码
            webView.evaluateJavascript(buildUbtInjectionScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    String script = "";
                    if ("true".equalsIgnoreCase(value)) {
                        h5WebView.bridgeInjectSuccess = true;
                    } else {
                        HashMap<String, Object> extMap = new HashMap<>();
                        extMap.put("result", value);
                        extMap.put("url", url);
                        extMap.put("isReload", String.valueOf(isReload));
                        // The sample keeps the script's tail: for a 1000-character script it is
                        // substring(700), the last 300 characters; a script of 300 or fewer is
                        // sent whole.
                        int length = TextUtils.isEmpty(buildUbtInjectionScript) ? 0 : buildUbtInjectionScript.length();
                        extMap.put("code_length", length);
                        script = ";url:" + url + ";code_length:" + length;
                        if (length > 0) {
                            // indexOf yields -1 when the marker is not in the script, which still
                            // tells where the bridge part ends or that it is missing.
                            extMap.put("bridge_end_index", buildUbtInjectionScript.indexOf("window.__isBridgeLoaded=0"));
                            extMap.put("code_sample_last300", length > 300 ? buildUbtInjectionScript.substring(length - 300) : buildUbtInjectionScript);
                        }
                        UBTLogUtil.logMetric("o_hy_bridgejs_execute_error", Integer.valueOf(1), extMap);
                        // Each module directory is deleted before its package is installed again.
                        FileUtil.delDir(PackageUtil.getHybridModuleDirectoryPath("ubt"));
                        FileUtil.delDir(PackageUtil.getHybridModuleDirectoryPath("bridgejs"));
                        PackageInstallManager.installPackageForProduct("ubt");
                        PackageInstallManager.installPackageForProduct("bridgejs");
                    }
                    LogUtil.d(TAG, "doUpdateVisitedHistory-evaluateJavascript:" + value);
                    H5ConsoleUtils.logInfo("执行bridgejs success? " + value + script);
                }
            });
            // Queued after the bridge script, and under the same URL condition, so the hook is
            // only considered for pages that receive the bridge.
            hookWebRequestWhenDNSHijacked(url);
        }
        super.doUpdateVisitedHistory(webView, url, isReload);
        if (h5WebView.getH5WebViewClientListener() != null) {
            h5WebView.getH5WebViewClientListener().doUpdateVisitedHistory(webView, url, isReload);
        }
    }

    /**
     * A CRN container's about:blank page counts as eligible for script injection, even though it
     * matches neither the scheme nor the whitelist checks.
     */
    private boolean isCRNBlankPageLoaded(String url) {
        return "about:blank".equals(url) && h5WebView != null && h5WebView.getH5SourceEnum() == H5SourceEnum.CRN;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        LogUtil.d(TAG, "onLoadResource---" + url);
        // Every subresource load except loadURL itself cancels the no-navigation timeout, but it
        // is not written to the trace log.
        if (url != null && !url.equals(h5WebView.loadURL)) {
            receiveCallback("onLoadResource", null, false);
        }
        if (AppConfigManager.getConfigProvider().getResourceManager() != null) {
            AppConfigManager.getConfigProvider().getResourceManager().onLoadResource(webView, url);
        }
        if (h5WebView.getH5WebViewClientListener() != null) {
            h5WebView.getH5WebViewClientListener().onLoadResource(webView, url);
        }
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        LogUtil.d(TAG, "onPageFinished-url：" + url);
        LogUtil.e("hybrid cqpoint: onPageFinished" + System.currentTimeMillis());
        super.onPageFinished(webView, url);
        receiveCallback("onPageFinished", null, false);
        if (h5WebView.h5Timeout != null) {
            h5WebView.h5Timeout.cancelProxyFallback();
        }
        if (h5WebView.isWebPageLoadTimeout) {
            return;
        }
        checkBridgeJSIsSupportNew();
        WebViewPerfHelper.notifyWebViewFinishedLoad(h5WebView, h5WebView.getContext());
        // When DeviceUtil's device check passes and the URL is intercepted, plugins are added
        // again at page finish.
        if (DeviceUtil.isNubia() && H5Util.shouldInterceptWithLocation(h5WebView.loadURL, h5WebView.locationURL, h5WebView.getH5SourceEnum())) {
            h5WebView.addPlugins(h5WebView.objFragment, h5WebView);
        }
        logPageLoadSuccess(url);
        printWindowNameLogIfNeed(webView);
        if (AppConfigManager.getConfigProvider().getResourceManager() != null) {
            AppConfigManager.getConfigProvider().getResourceManager().onPageFinished(webView, url);
        }
        String logInfo = "页面加载完成: " + url;
        if (this.h5WebView.getH5WebViewClientListener() != null) {
            this.h5WebView.getH5WebViewClientListener().onPageFinished(webView, url);
        }
        H5ConsoleUtils.logToRn(logInfo);
        H5ConsoleUtils.logInfo(logInfo);

        // The load flags are set last, so the listener's onPageFinished still sees their previous
        // values.
        this.h5WebView.isWebPageLoadFinished = true;
        this.h5WebView.isWebPageLoadFailed = false;
    }

    /**
     * Hides the loading view and stops the timeout, except for the PDF viewer page, whose timeout
     * is stopped by the PDF download branch of shouldInterceptResourceRequest.
     */
    private void logPageLoadSuccess(String url) {
        h5WebView.hideLoadingViewInActivity();
        if (h5WebView.h5Timeout != null && StringUtil.isNotEmpty(url) && !url.contains("CtripAppPDFWebApp/web/viewer.html")) {
            this.h5WebView.h5Timeout.stop();
        }
        // Reported once per page: this flag is shared with logPageLoadFailed, so whichever outcome
        // is logged first wins. domReadyTime is in seconds, e.g. 2350 ms elapsed gives 2.35.
        if (!h5WebView.isWebPageLoadFinishLogged) {
            double domReadyTime = ((float) (System.currentTimeMillis() - h5WebView.startLoadTimestamp)) / 1000.0f;
            HashMap<String, String> extMap = new HashMap<>();
            double pkgLoadTime = 0.0;
            if (url.startsWith("file://")) {
                extMap.put("isFileURL", "true");
                // pkgLoadTime is the gap between init and load start, e.g. init 1000 and load 1600
                // give 0.6 s; zeroing startInitTimestamp makes it report only once.
                if (h5WebView.startInitTimestamp != 0) {
                    pkgLoadTime = ((float) (h5WebView.startLoadTimestamp - h5WebView.startInitTimestamp)) / 1000.0f;
                    extMap.put("pkgLoadTime", pkgLoadTime + "");
                    this.h5WebView.startInitTimestamp = 0;
                }
            }
            extMap.put("domReadyTime", domReadyTime + "");
            extMap.put("ua", "" + DeviceUtil.getUserAgent());
            // Marks proxy mode when either the proxy client wants this URL proxied or the view's
            // own proxy strategy is on.
            if (HttpServiceProxyClient.getInstance().needProxyWebViewResourceRequest(url) || h5WebView.enableProxyStrategy()) {
                extMap.put("useProxyMode", "true");
            }
            extMap.put("isStartLoadLogged", h5WebView.isWebPageLoadStartLogged + "");
            PackageLogUtil.logH5MetricsForURL(url, "o_hy_load_success", Double.valueOf(domReadyTime), h5WebView.wrapTraceInfo(extMap));
            LogUtil.e(String.format("H5WebView-loadSuccess:pkgLoadTime=%.2f, page load time==%.2f", new Object[]{Double.valueOf(pkgLoadTime), Double.valueOf(domReadyTime)}));
            h5WebView.isWebPageLoadFinishLogged = true;
        }

    }

    private void printWindowNameLogIfNeed(WebView webView) {
        LogUtil.xlgEnabled();
    }


    @Override
    public void onReceivedError(WebView webView, int err, String description, String failingUrl) {
        super.onReceivedError(webView, err, description, failingUrl);
        receiveCallback("onReceivedError", null, false);
        addJsErrorToUIWatch("1");
        ctrip.android.pkg.Error error = new ctrip.android.pkg.Error(PackageLogUtil.formatNetworkErrorCode(err), description);
        logPageLoadFailed(failingUrl, error);
        if (AppConfigManager.getConfigProvider().getResourceManager() != null) {
            AppConfigManager.getConfigProvider().getResourceManager().onReceivedError(webView, err, description, failingUrl);
        }
        h5WebView.isWebPageLoadFailed = true;
        h5WebView.isWebPageLoadFinished = false;
        if (h5WebView.getH5WebViewClientListener() != null) {
            h5WebView.getH5WebViewClientListener().onReceivedError(webView, err, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, errorResponse);
        receiveCallback("onReceivedHttpError", null, true);
        addJsErrorToUIWatch("1");

        if (AppConfigManager.getConfigProvider().getResourceManager() != null) {
            AppConfigManager.getConfigProvider().getResourceManager().onReceivedHttpError(webView, webResourceRequest, errorResponse);
        }
        if (h5WebView.getH5WebViewClientListener() != null) {
            h5WebView.getH5WebViewClientListener().onReceivedHttpError(webView, webResourceRequest, errorResponse);
        }
        try {
            LogUtil.e(TAG, "onReceivedHttpError: req" + webResourceRequest.toString() + ", errorResponse:" + errorResponse.getReasonPhrase());
            HashMap<String, Object> extMap = new HashMap<>();
            extMap.put("errorDesc", errorResponse.getReasonPhrase());
            extMap.put("requestURL", webResourceRequest.getUrl().toString());
            extMap.put("responseHeader", errorResponse.getResponseHeaders().toString());
            extMap.put("loadURL", h5WebView.loadURL);
            UBTLogUtil.logMetric("o_hy_received_http_error", Integer.valueOf(errorResponse.getStatusCode()), extMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors logPageLoadSuccess: it always hides the loading view and stops the timeout, but the
     * metrics are sent only if no outcome has been logged for this page yet.
     */
    private void logPageLoadFailed(String url, ctrip.android.pkg.Error error) {
        double pkgLoadTime;
        double pageLoadTime;
        LogUtil.d(TAG, "load error：" + url + "," + error.desc);
        h5WebView.hideLoadingViewInActivity();
        if (h5WebView.h5Timeout != null) {
            this.h5WebView.h5Timeout.stop();
        }
        if (!h5WebView.isWebPageLoadFinishLogged) {
            double loadTime = ((float) (System.currentTimeMillis() - h5WebView.startLoadTimestamp)) / 1000.0f;
            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("errorCode", error.code + "");
            extMap.put("errorReason", error.domain);
            if (url.startsWith("file://")) {
                extMap.put("isFileURL", "true");
                if (h5WebView.startInitTimestamp != 0) {
                    pkgLoadTime = ((float) (h5WebView.startLoadTimestamp - h5WebView.startInitTimestamp)) / 1000.0f;
                    extMap.put("pkgLoadTime", pkgLoadTime + "");
                    h5WebView.startInitTimestamp = 0;
                } else {
                    pkgLoadTime = 0.0;
                }
                // For a missing local file, reports the module name and a listing of its
                // directory, then deletes that directory.
                if (error.domain != null && error.domain.contains("ERR_FILE_NOT_FOUND")) {
                    String hybridModuleNameByURL = PackageUtil.getHybridModuleNameByURL(url);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("errorReason", error.domain);
                    map.put("productName", hybridModuleNameByURL);
                    String hybridModuleDirectoryPath;
                    if (!StringUtil.emptyOrNull(hybridModuleNameByURL)) {
                        hybridModuleDirectoryPath = PackageUtil.getHybridModuleDirectoryPath(hybridModuleNameByURL);
                        HashMap<String, Number> hashMap = new HashMap<>();
                        FileUtil.listFiles(new File(hybridModuleDirectoryPath), hashMap);
                        map.put("fileList", hashMap);
                    } else {
                        hybridModuleDirectoryPath = "";
                    }
                    UBTLogUtil.logMetric("o_hy_not_found_error", Double.valueOf(loadTime), map);
                    FileUtil.delDir(hybridModuleDirectoryPath);
                }
            } else {
                pkgLoadTime = 0.0;
            }
            if (HttpServiceProxyClient.getInstance().needProxyWebViewResourceRequest(url) || h5WebView.enableProxyStrategy()) {
                extMap.put("useProxyMode", "true");
            }
            extMap.put("isStartLoadLogged", h5WebView.isWebPageLoadStartLogged + "");
            extMap.put("qualityType", NetworkQualityMonitor.getInstance().getQualityType() + "");
            PackageLogUtil.logH5MetricsForURL(url, "o_hy_load_failed", Double.valueOf(loadTime), this.h5WebView.wrapTraceInfo(extMap));
            // The abnormal collector receives only the code and reason, not the full trace map.
            Map<String, String> abnormalExtMap = new HashMap<>();
            abnormalExtMap.put("errorCode", extMap.get("errorCode"));
            abnormalExtMap.put("errorReason", extMap.get("errorReason"));
            CTAbnormalUtils.collect("PageLoad", loadTime, abnormalExtMap);
            CTMalfunctionCenter instance = CTMalfunctionCenter.INSTANCE;
            // The malfunction center receives the full extMap, and only when it is enabled.
            if (instance.isEnable()) {
                instance.collect("o_hy_load_failed", Double.valueOf(loadTime), "PageLoad", Collections.emptyMap(), extMap);
            }
            // Both times stay 0 in the final log line when the page was already logged.
            pageLoadTime = loadTime;
            h5WebView.isWebPageLoadFinishLogged = true;
        } else {
            pageLoadTime = 0.0;
            pkgLoadTime = 0.0;
        }
        LogUtil.e(String.format("H5WebView-loadFailed:pkgLoadTime=%.2f, page load time==%.2f", new Object[]{Double.valueOf(pkgLoadTime), Double.valueOf(pageLoadTime)}));
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        receiveCallback("onReceivedSslError", null, true);
        addJsErrorToUIWatch("1");
        if (sslError != null && LogUtil.xlgEnabled()) {
            LogUtil.f("SSL_ERROR", sslError.toString());
        }
        AppConfigManager.getConfigProvider().onSslError(sslErrorHandler, false);
        boolean isIgnored = false;
        if (h5WebView.getH5WebViewClientListener() != null) {
            isIgnored = h5WebView.getH5WebViewClientListener().onReceivedSslError(webView, sslErrorHandler, sslError);
        }
        double costTime = ((float) (System.currentTimeMillis() - h5WebView.startLoadTimestamp)) / 1000.0f;
        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("errorReason", sslError.toString());
        extMap.put("errorCode", "-10014");
        //是否被忽略
        extMap.put("isIgnored", String.valueOf(isIgnored));
        PackageLogUtil.logH5MetricsForURL(h5WebView.loadURL, "o_hy_receive_ssl_error", Double.valueOf(costTime), extMap);
        if (!isIgnored) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    /**
     * Adds navAction (and useProxyMode when the view's strategy is on) into the caller's map, or
     * into a new one if none was given, and logs a count of 1 against loadURL rather than the
     * event's URL.
     */
    private void logCallback(String navAction, HashMap<String, String> extMap) {
        LogUtil.d(TAG, "logCallback:" + navAction);
        if (extMap == null) {
            extMap = new HashMap<>();
        }
        extMap.put("navAction", navAction);
        if (h5WebView != null && h5WebView.enableProxyStrategy()) {
            extMap.put("useProxyMode", "true");
        }
        PackageLogUtil.logH5MetricsForURL(h5WebView.loadURL, "o_hy_nav_trace", Integer.valueOf(1), this.h5WebView.wrapTraceInfo(extMap));
    }

    /**
     * Every tracked callback routes through here so that any WebView activity cancels the
     * no-navigation timeout; a trace entry is written only when isSaveLog is set and the action is
     * non-empty.
     */
    private void receiveCallback(String action, HashMap<String, String> data, boolean isSaveLog) {
        LogUtil.d(TAG, "receiveCallback:" + action);
        if (h5WebView.h5Timeout != null) {
            h5WebView.h5Timeout.cancelNoNavActionTimeout();
        }
        if (isSaveLog && !TextUtils.isEmpty(action)) {
            logCallback(action, data);
        }
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView webView, final WebResourceRequest webResourceRequest) {
        if (webResourceRequest == null || webResourceRequest.getUrl() == null) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        // Records each request URL on the timeout holder when the config switch allows it; the
        // switch defaults to true.
        if (h5WebView.h5Timeout != null && H5ConfigSwitch.getWebContainerBoolean("recordRequestUrl", true)) {
            h5WebView.h5Timeout.recordRequestUrl(webResourceRequest.getUrl().toString());
        }
        // Only subresource requests cancel the no-navigation timeout here.
        if (!webResourceRequest.isForMainFrame()) {
            receiveCallback("shouldInterceptRequest", null, false);
        }
        H5WebViewClientListener h5WebViewClientListener = h5WebView.getH5WebViewClientListener();
        if (h5WebViewClientListener != null) {
            WebResourceResponse webResourceResponse = h5WebViewClientListener.shouldInterceptRequest(webView, webResourceRequest);
            if (webResourceResponse != null) {
                return webResourceResponse;
            }
        }
        //加载webResourceManager package
        if (AppConfigManager.getConfigProvider().getResourceManager() != null) {
            WebResourceResponse webResourceResponse = AppConfigManager.getConfigProvider().getResourceManager().shouldInterceptRequest(webView, webResourceRequest);
            if (webResourceResponse != null) {
                return webResourceResponse;
            }
        }
        final String url = webResourceRequest.getUrl().toString();
        WebResourceResponse sdcardResponse = shouldInterceptResourceRequest(webView, url);
        if (sdcardResponse != null) {
            return sdcardResponse;
        }
        if (this.h5WebView.enableProxyStrategy()) {
            // Registers a policy tagged with this URL that matches exactly this URL before the
            // proxy call; a policy with the same tag is passed to removeBaseServiceProxyPolicy
            // after it.
            HttpServiceProxyClient.getInstance().addBaseServiceProxyPolicy(new IBaseServiceProxyPolicy() {
                @Override
                public String getServiceProxyPolicyTag() {
                    return url;
                }

                @Override
                public boolean shouldProxyServiceRequest(String requestUrl) {
                    return StringUtil.isNotEmpty(url)
                            && StringUtil.isNotEmpty(requestUrl)
                            && url.equals(requestUrl);
                }
            });
        }

        //请求拦截
        String method = webResourceRequest.getMethod();
        // The request's header map is modified directly; a new map is created only when it is
        // null. The extra header is "1" or "0" from the personal-recommend config.
        Map<String, String> map = webResourceRequest.getRequestHeaders();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("x-ctx-personal-recommend", FoundationLibConfig.getBaseInfoProvider().getPersonRecommendConfig() ? "1" : "0");

        // Held until the policy is removed, then returned if non-null.
        final WebResourceResponse proxyResponse = shouldProxyResourceRequest(url, map, method);

        if (this.h5WebView.enableProxyStrategy()) {
            HttpServiceProxyClient.getInstance().removeBaseServiceProxyPolicy(new IBaseServiceProxyPolicy() {
                @Override
                public String getServiceProxyPolicyTag() {
                    return url;
                }

                @Override
                public boolean shouldProxyServiceRequest(String requestUrl) {
                    return StringUtil.isNotEmpty(url)
                            && StringUtil.isNotEmpty(requestUrl)
                            && url.equals(requestUrl);
                }
            });
        }
        if (proxyResponse != null) {
            return proxyResponse;
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * Proxies only non-empty http(s) requests with a method other than POST; every accepted method
     * is sent as GET. A non-"OK" reason phrase is rewritten to "OK" with the same status. For the
     * original load URL a redirect makes the view load the target instead, and for any other URL a
     * redirect response is requested from the proxy.
     */
    public WebResourceResponse shouldProxyResourceRequest(String url, Map<String, String> headers, String method) {

        if (TextUtils.isEmpty(url) || !url.startsWith("http") || TextUtils.isEmpty(method) || method.equalsIgnoreCase("post")) {
            return null;
        }
        if (mWebResourceRequestProxy == null) {
            mWebResourceRequestProxy = HttpServiceProxyClient.getInstance()
                    .getWebViewResourceRequestProxy();
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Snapshot taken before the proxy call; it is used only for the redirect request.
        final Map<String, String> finalHeaders = new HashMap<>(headers);
        final WebResourceResponse response = mWebResourceRequestProxy.proxyWebViewResourceRequest(url, headers, "GET");
        if (response == null) {
            return null;
        }

        // e.g. status 302 with phrase "Found" becomes 302 with "OK"; the status code is left
        // unchanged.
        if (!"OK".equals(response.getReasonPhrase())) {
            response.setStatusCodeAndReasonPhrase(response.getStatusCode(), "OK");
            if (url.equals(h5WebView.mOriginalLoadUrl)) {
                // Blocks this intercept thread until the posted runnable has called loadUrl, and
                // only then returns the body as HTML.
                final CountDownLatch latch = new CountDownLatch(1);
                final String redirectUrl = HttpServiceProxyClient.getRedirectLocationUrl(url, response.getResponseHeaders());
                if (!TextUtils.isEmpty(redirectUrl)) {
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            String url = redirectUrl;
                            Uri uri = Uri.parse(redirectUrl);
                            if (!StringUtil.emptyOrNull(redirectUrl) && redirectUrl.toLowerCase()
                                    .startsWith("http")) {
                                if (!StringUtil.emptyOrNull(uri.getPath())
                                        && uri.getPath().endsWith(".pdf")) {
                                    url = H5PdfUrlResolver.resolvePdfUrl(redirectUrl);
                                }
                            }
                            h5WebView.loadUrl(url);
                            latch.countDown();
                        }
                    });
                    try {
                        // An interrupt is swallowed and the body is returned anyway; with no
                        // redirect URL the rewritten response itself is returned.
                        latch.await();
                    } catch (InterruptedException e) {
                    }
                    return new WebResourceResponse("text/html", "UTF-8", response.getData());
                }
            } else {
                final WebResourceResponse redirectResponse = mWebResourceRequestProxy.proxyWebViewRedirectRequest(url, finalHeaders, "GET");
                if (redirectResponse != null) {
                    return redirectResponse;
                }
            }
        }
        return response;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // super runs first; for main-frame requests the framework's default forwards to the
        // int-code variant, so only subresource errors are handled in this method.
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        if (webResourceRequest != null && !webResourceRequest.isForMainFrame()) {
            receiveCallback("onReceivedError", null, false);
            addJsErrorToUIWatch("1");
            String errorDesc = "";
            // Defaults of -1 and "" apply when no error object is given; string concatenation
            // turns a null URL or description into "null".
            int code = -1;
            String uriString = "" + webResourceRequest.getUrl();
            if (webResourceError != null) {
                errorDesc = "" + webResourceError.getDescription();
                code = webResourceError.getErrorCode();
            }
            LogUtil.d(TAG, "receive error: url=" + uriString + ",code=" + code + ",desc=" + errorDesc);
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("errorDesc", errorDesc);
            hashMap.put("requestURL", uriString);
            hashMap.put("errorCode", Integer.valueOf(code));
            UBTLogUtil.logDevTrace("o_h5v2_received_error", hashMap);
        }
    }

    public WebResourceResponse shouldInterceptResourceRequest(WebView webView, final String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uriLoad = Uri.parse(url);
            String path = uriLoad.getPath();
            //判断是否是sdcard访问
            if (url.startsWith("sdcard://")) {
                String startURL = "";
                String locationURL = "";
                H5SourceEnum source = H5SourceEnum.Native;
                if (h5WebView != null) {
                    startURL = h5WebView.getCurrentLoadURL();
                    locationURL = h5WebView.getCurrentLocationURL();
                    source = h5WebView.getH5SourceEnum();
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("currentLoadUrl", startURL);
                params.put("currentLocationUrl", locationURL);
                params.put("path", path);
                params.put("type", "sdcard");
                UBTLogUtil.logDevTrace("o_h5_sdcard_visit", params);
                //业务是否控制能过sdcard加载文件
                boolean isSpecialUrl = H5Util.shouldInterceptUrl(startURL, locationURL, source);
                // Allowed when the intercept check passes, or when either the start or the
                // location URL is in the sdcard whitelist.
                boolean sdcardSwitch = isSpecialUrl;
                if (H5ConfigSwitch.isInSdcardWhiteList(startURL) || H5ConfigSwitch.isInSdcardWhiteList(locationURL)) {
                    sdcardSwitch = true;
                }
                File file = new File(path);
                if (file.exists() && sdcardSwitch) {
                    try {
                        String fileExtensionFromUrl = path;
                        // The MIME type comes from the file extension; an unknown extension yields
                        // null.
                        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileExtensionFromUrl));
                        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeTypeFromExtension, "utf-8", new FileInputStream(file));
                        return wrapResponse(webResourceResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //尝试匹配路由表
            String local = (String) H5LocalResourceMap.getResourceMap().get(path);
            // A map hit with a missing file skips both the configMap and the PDF branches, and the
            // method returns null.
            if (!TextUtils.isEmpty(local)) {
                // Strips one leading slash, e.g. "/ubt/_mubt.min.js" becomes "ubt/_mubt.min.js",
                // before prefixing the webapp directory; a lone "/" is kept as it is.
                if (local.startsWith("/") && local.length() > 1) {
                    local = local.substring(1, local.length());
                }
                String localPath = HybridUrlUtils.getWebappAbsolutePath(local) + local;
                File resouceFile = new File(localPath);
                if (resouceFile.exists()) {
                    try {
                        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(localPath));
                        WebResourceResponse response = new WebResourceResponse(mimeTypeFromExtension, "utf-8", new FileInputStream(resouceFile));
                        return wrapResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //else 配置表匹配lizardJS
            else if (path != null) {
                // Matches by substring against an unordered map; the loop stops at the first
                // matching key even when its file is missing, without trying later keys.
                if (configMap != null && configMap.size() > 0) {
                    Iterator<Map.Entry<String, String>> iterator = configMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        String key = entry.getKey().toString();
                        String hybridfileRelativePath = entry.getValue().toString();
                        if (!StringUtil.emptyOrNull(key) && path.contains(key)) {
                            String filePath = HybridUrlUtils.getWebappAbsolutePath(hybridfileRelativePath) + hybridfileRelativePath;
                            File resouceFile = new File(filePath);
                            if (resouceFile.exists()) {
                                try {
                                    if (h5WebView != null) {
                                        // Each Lizard file served this way is reported together
                                        // with the page's loadURL.
                                        DeprecatedApiReporter.reportLizardJs(hybridfileRelativePath, h5WebView.loadURL);
                                    }
                                    String mimeType = MimeTypeMap.getFileExtensionFromUrl(filePath);
                                    WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "utf-8", new FileInputStream(resouceFile));
                                    return wrapResponse(webResourceResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // 只处理第一个匹配的配置项
                            break;
                        }
                    }
                }
                //当前后缀是pdf
                if (!StringUtil.emptyOrNull(path) && path.endsWith(".pdf") && (Env.isTestEnv() || H5ConfigSwitch.isOpenPdfWrap())) {
                    long startTime = System.currentTimeMillis();
                    String originUrl = h5WebView != null ? h5WebView.mOriginalLoadUrl : "";
                    HashMap<String, String> extMap = new HashMap<>();
                    extMap.put("originUrl", originUrl);
                    extMap.put("url", url);
                    try {
                        // The connection is wrapped by Firebase Performance instrumentation before
                        // use.
                        HttpURLConnection httpUrlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                        httpUrlConnection.setConnectTimeout(15000);
                        httpUrlConnection.setReadTimeout(20000);
                        httpUrlConnection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
                        InputStream downloadStream = httpUrlConnection.getInputStream();
                        String mimeTypeFromExtension = MimeTypeMap.getFileExtensionFromUrl(url);
                        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeTypeFromExtension, "utf-8", downloadStream);
                        double d = (double) (System.currentTimeMillis() - startTime);
                        extMap.put("costTime", String.valueOf(d));
                        // Stops the timeout and logs success only if the page timeout has not
                        // already been logged; costTime is in milliseconds, e.g. "350.0".
                        if (h5WebView != null && !h5WebView.isWebPageTimeoutLogged()) {
                            if (h5WebView.h5Timeout != null) {
                                h5WebView.h5Timeout.stop();
                            }
                            if (h5WebView.getExtMap() != null) {
                                extMap.putAll(h5WebView.getExtMap());
                            }
                            PackageLogUtil.logH5MetricsForURL(url, "o_h5_pdf_success", 0, extMap);
                        }
                        return wrapResponse(webResourceResponse);
                    } catch (Exception e3) {
                        LogUtil.e(TAG, "webview load pdf file error. url:" + url);
                        if (h5WebView != null && !h5WebView.isWebPageTimeoutLogged()) {
                            if (h5WebView.h5Timeout != null) {
                                h5WebView.h5Timeout.stop();
                            }
                            double costTime = System.currentTimeMillis() - startTime;
                            extMap.put("error", e3.toString());
                            if (h5WebView != null && h5WebView.getExtMap() != null) {
                                extMap.putAll(h5WebView.getExtMap());
                            }
                            extMap.put("costTime", String.valueOf(costTime));
                            PackageLogUtil.logH5MetricsForURL(url, "o_h5_pdf_fail", 0, extMap);
                        }
                        e3.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }


}
