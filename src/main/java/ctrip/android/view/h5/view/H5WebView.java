/*
 * Hosts hybrid H5 pages in a WebView: it sets up text zoom, web settings and the user agent, and
 * gates JavaScript plugin setup and several bridge steps on isLegalURL, which reads loadURL and
 * locationUrl. Every loadUrl and reload first makes sure the "ubt" package is on disk through
 * downloadPackageIgnoreError, downloading it if needed, and only then loads the page from the
 * completion callback. The client from getWebClient injects the bridge script when history
 * changes, reports one success or failure metric per view through isLoadReported, and either polls
 * for bridge support every 500 ms through handler and checkBridgeRunnable or uses a config-driven
 * path. Native results reach the page through callBackToH5, which builds a callback script and
 * runs it on the UI thread. Callers are expected to call an init overload before loading and clear
 * or destroyWebViewPlugin when done, which drop references and cancel pending bridge checks.
 */
package ctrip.android.view.h5.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.accessible.CTAccessibleManger;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.bus.Bus;
import ctrip.android.pkg.PackageDownloadListener;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageCacheUtil;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5.interfaces.H5BusinessEventListener;
import ctrip.android.view.h5.interfaces.H5CalendarEventListener;
import ctrip.android.view.h5.interfaces.H5HyAppEventListener;
import ctrip.android.view.h5.interfaces.H5HyBusinessEventListener;
import ctrip.android.view.h5.interfaces.H5HyGeoLocationEventListener;
import ctrip.android.view.h5.interfaces.H5HyToolEventListener;
import ctrip.android.view.h5.interfaces.H5LocateEventListener;
import ctrip.android.view.h5.interfaces.H5NavEventListener;
import ctrip.android.view.h5.interfaces.H5UtilEventListener;
import ctrip.android.view.h5.plugin.H5Plugin;
import ctrip.android.view.h5v2.view.VideoEnabledWebView;
import ctrip.business.OverSeaSupportManager;
import ctrip.business.malfunctioncenter.CTMalfunctionCenter;
import ctrip.business.performance.CTAbnormalUtils;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.business.proxy.IWebViewResourceRequestProxy;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppVersionUtil;
import unnamed.BridgeScriptLoader;
import unnamed.DeprecatedApiReporter;
import unnamed.DialogCallback;
import unnamed.ExceptionHelper;
import unnamed.H5ConfigSwitch;
import unnamed.ListUtils;
import unnamed.ListUtils2;
import unnamed.LoadingView;
import unnamed.UrlResultHolder;

@Deprecated
public class H5WebView extends VideoEnabledWebView {
    /**
     * Page URL passed to init; applyTextZoom, addPlugins, isLegalURL, isQunitPage, reload and the
     * package use count in clear all read it. loadUrl does not assign it, so it keeps the init
     * value while the page navigates.
     */
    protected String loadURL;

    /**
     * Tag the blank-page check script puts in callback_tagname when it asks the page bridge to
     * reload itself.
     */
    public static final String kAutoReloadWebviewCallbackTagName = "auto_x_reloadCurrentPage";

    //Bridge.js检查字符串
    //这一段js的意思是，首先判断是否为Hybrid包，并在控制台中输出true或false，
    //然后判断如果当前页面是白屏，自动调用Bridge.js的reloadCurrentPage方法
    public static final String hybridCheckScript = "function checkIsHybrid() {" +
            "isHybrid=(window.app!=undefined)&&(window.app.callback!=undefined);" +
            (Env.isTestEnv() ? "console.log(\"Check isHybrid:\"+isHybrid);" : "") +
            "pxjson={callback_tagname:\"" + kAutoReloadWebviewCallbackTagName + "\"};" +
            "var href=location.href;" +
            "if(href == \"about:blank\" || href == undefined ){" +
            (Env.isTestEnv() ? "console.log(\"Found about:blank page, force reload it\");" : "") +
            "if (window.autoReloadCount == 1) { console.log(\"Already auto reload, exit!\")} else {window.autoReloadCount = 1;window.Page_a.reloadCurrentPage(JSON.stringify(pxjson));}" +
            "}return isHybrid;};" +
            "checkIsHybrid();";

    /**
     * Set from the fragment in the fragment init overloads or by setCurrentActivity.
     * init(Activity, ...) passes the activity only as host and leaves this field unchanged. Used
     * to finish the screen on a rejected URL and as the parent of the overseas-URL dialog; clear
     * and destroy null it.
     */
    public Activity activity; //WebView所属Activity
    /**
     * Object handed to addPlugins. reload tests it for H5Fragment, and the loading-view helpers
     * act only when it implements LoadingView.
     */
    public Object host;  //WebView所属的宿主
    /**
     * clearPlugin empties this list and then sets it to null, so plugins cannot be added again on
     * the same instance after teardown.
     */
    protected List<H5Plugin> pluginList = new ArrayList<>(); //插件列表
    /**
     * Both destroyWebViewPlugin and destroy set this flag.
     */
    public boolean isDestroyed = false;
    /**
     * Set only after addPlugins reaches initPluginsIfLegal. The early return for a rejected URL
     * leaves it false, so a later call from shouldOverrideUrlLoading or onPageFinished can still
     * register plugins once the URL passes.
     */
    public boolean isPluginsAdded;
    /**
     * View the plugins are bound to. The four-argument init lets this be a different H5WebView
     * from the one running init.
     */
    public H5WebView attachedWebView;

    //用来存储URIScheme的数组
    public final static HashMap<String, String> supportedSchemes = new HashMap<>();

    /**
     * Merges under the map's own lock. A null argument is ignored, and keys that already exist
     * take the new value.
     */
    public static void addSupportedSchemes(HashMap<String, String> schemes) {
        if (schemes != null) {
            synchronized (supportedSchemes) {
                supportedSchemes.putAll(schemes);
            }
        }
    }

    /**
     * A null argument clears every registered scheme rather than doing nothing. A non-null map
     * removes only its keys; its values are ignored.
     */
    public static void removeSupportedSchemes(HashMap<String, String> schemes) {
        synchronized (supportedSchemes) {
            if (schemes != null) {
                Iterator it = schemes.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    supportedSchemes.remove(key);
                }
            } else {
                supportedSchemes.clear();
            }
        }
    }

    public H5WebView(Context context) {
        this(context, null);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF5F5F5);
        setHardwareLayerForDevice();
        registerLocalFileMap();
        pkgStartTime = System.currentTimeMillis();
        setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Uses the context passed to the constructor, which the anonymous listener
                // captures.
                if (context != null) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e("H5WebView", "H5Webview onDownloadStart exception. url:" + url);
                    }
                }
            }
        });
    }

    /**
     * Called from page script when the bridge reports ready. Setting isBridgeSupport stops further
     * checkBridgeIsSupport polling and makes checkBridgeCallbackExists return at once.
     */
    public void bridgeJSReadyNotifyFromJS() {
        isBridgeSupport = true;
        UBTLogUtil.logDevTrace("o_app_ready", null);
    }

    /**
     * The activity becomes the plugin host only. loadURL is not touched here, so the value set by
     * an earlier overload or a previous call is used.
     */
    public void init(Activity activity, WebViewEventListener webViewEventListener) {
        initWebView(activity, this, webViewEventListener);
    }

    /**
     * loadURL must be set before initWebView, because applyTextZoom and the isLegalURL gate in
     * addPlugins both read it.
     */
    public void init(H5Fragment fragment, String loadURL, WebViewEventListener webViewEventListener) {
        if (fragment != null) {
            activity = fragment.getActivity();
        }
        this.loadURL = loadURL;
        initWebView(fragment, this, webViewEventListener);
    }

    /**
     * Same as the H5Fragment overload, but plugins are bound to the given webView, which may not
     * be this instance.
     */
    public void init(Fragment fragment, H5WebView webView, String loadURL, WebViewEventListener webViewEventListener) {
        if (fragment != null) {
            activity = fragment.getActivity();
        }
        this.loadURL = loadURL;
        initWebView(fragment, webView, webViewEventListener);
    }


    /**
     * Stores the URL, then reaches initWebView with the activity as host.
     */
    public void init(Activity activity, String loadURL, WebViewEventListener webViewEventListener) {
        this.loadURL = loadURL;
        init(activity, webViewEventListener);
    }

    /**
     * Passes a null host, so reload's backup-URL branch and the loading-view helpers do nothing
     * for this view.
     */
    public void init(WebViewEventListener webViewEventListener) {
        init(null, webViewEventListener);
    }

    /**
     * Order matters: zoom depends on loadURL, plugins are registered before the event listener is
     * stored, and web settings are applied last.
     */
    public void initWebView(Object host, H5WebView webView, WebViewEventListener webViewEventListener) {
        applyTextZoom(loadURL);
        addPlugins(host, webView);
        mwebViewEventListener = webViewEventListener;
        configureWebSettings();
    }

    /**
     * 适配无障碍
     *
     * @param loadURL
     */
    public final void applyTextZoom(String loadURL) {
        // 100 means no scaling. The accessibility manager supplies a per-URL value only while its
        // font scale feature is enabled.
        int zoom = 100;
        CTAccessibleManger manger = CTAccessibleManger.INSTANCE;
        if (manger.getFontScaleFactor().getEnable()) {
            zoom = manger.getTextZoomWithUrl(getContext(), loadURL);
        }
        WebSettings webSettings = getSettings();
        webSettings.setTextZoom(zoom);
    }

    //设置当前Activity
    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * Runs its setup at most once per view. When a non-empty loadURL fails isLegalURL and is not a
     * QUnit page, it returns before setting isPluginsAdded, so a later navigation can retry. The
     * host and attached view are stored even on that early return.
     */
    @SuppressLint("JavascriptInterface")
    public void addPlugins(final Object host, H5WebView view) {
        // 避免addPlugins方法被重复调用导致重复注册插件
        if (this.isPluginsAdded) {
            return;
        }
        this.host = host;
        this.attachedWebView = view;
        // 非法URL且不是qunit页面时不添加插件
        if (!StringUtil.emptyOrNull(loadURL) && !isLegalURL() && !isQunitPage()) {
            return;
        }
        initPluginsIfLegal(host, view);
        this.isPluginsAdded = true;
    }

    /**
     * File URLs may not read other file URLs or other origins, mixed HTTP content uses
     * compatibility mode, and media may autoplay without a user gesture. Remote debugging is
     * enabled only in the test environment or when either logging switch is on.
     */
    public final void configureWebSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        if (Env.isTestEnv() || LogUtil.xlgEnabled() || LogUtil.toastLgEnable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webSettings.setMediaPlaybackRequiresUserGesture(false);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The result of isTablet is discarded; the call is kept only for whatever it does
        // internally.
        DeviceUtil.isTablet();
        DeviceUtil.setUserAgentWebview(webSettings.getUserAgentString());
        // When the app-wide user agent already carries the app marker it is reused as is.
        // Otherwise the system UA is wrapped and stored app-wide, so later WebViews take the first
        // branch and do not wrap again.
        if (!StringUtil.emptyOrNull(AppInfoConfig.getAppUserAgent()) && AppInfoConfig.getAppUserAgent().contains("CtripWireless_")) {
            webSettings.setUserAgentString(AppInfoConfig.getAppUserAgent());
        } else {
            String userAgent = DeviceUtil.wrapSystemUA(webSettings.getUserAgentString());
            AppInfoConfig.setAppUserAgent(userAgent);
            webSettings.setUserAgentString(userAgent);
        }

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (getContext() != null) {
            // Points WebView database storage at the app-private "database" directory of the
            // application context.
            webSettings.setDatabasePath(getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        ExceptionHelper.getInstance();
        throw null;
    }

    /**
     * addPlugins already checked URL legality, but this method checks isLegalURL again on its own.
     */
    public final void initPluginsIfLegal(Object host, H5WebView view) {
        if (isLegalURL()) {
            ExceptionHelper.getInstance();
            throw null;
        }
    }

    /**
     * Rebinds every non-null plugin to a new host and view without registering anything again.
     */
    public void addPluginAttachedView(Object host, H5WebView view) {
        for (H5Plugin plugin : pluginList) {
            if (plugin != null) {
                plugin.setAttachedView(host, view);
            }
        }
    }

    public void loadUrlWithPackageCheck(String url) {
        loadUrlWithPackageCheck(url, null);
    }

    /**
     * An empty or null URL is dropped here. Otherwise the package check itself happens inside
     * loadUrl, which this calls.
     */
    public void loadUrlWithPackageCheck(String url, HashMap<String, String> headers) {
        if (StringUtil.emptyOrNull(url)) {
            return;
        }
        loadUrl(url, headers);
    }

    @Override
    public void loadUrl(String url) {
        this.loadUrl(url, null);
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> headers) {
        String productName = "ubt";

        downloadPackageIgnoreError(url, ListUtils2.asList(productName), new CompleteCallback() {
            @Override
            public void onComplete() {
                loadUrlInternal(url, headers, false);
            }
        });
    }

    /**
     * Does nothing for an empty URL. reload passes true for the flag and loadUrl passes false.
     */
    public final void loadUrlInternal(final String url, final Map<String, String> headers, boolean reload) {
        if (!StringUtil.emptyOrNull(url)) {
            Map<String, String> requestHeaders = new HashMap<>();
            ExceptionHelper.getInstance();
            throw null;
        }
    }

    @Override
    public void reload() {
        if (reloadState == 1) {
            try {
                Object currentHost = host;
                if (!TextUtils.isEmpty(currentHost instanceof H5Fragment ? ((H5Fragment) currentHost).getBakUrl() : null)) {
                    ExceptionHelper.getBackupInstance();
                    getContext();
                    throw null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String productName = "ubt";
        // Like loadUrl, it reloads the stored loadURL only after the "ubt" package check
        // completes, then counts the reload. An empty loadURL means no callback, so reloadState
        // does not advance.
        downloadPackageIgnoreError(this.loadURL, ListUtils.asList(productName), new CompleteCallback() {
            @Override
            public void onComplete() {
                loadUrlInternal(loadURL, null, true);
                reloadState = reloadState + 1;
            }
        });

    }

    /**
     * Runs three stages in order: reject relative-path tricks, rewrite local file URLs, then
     * upgrade some http URLs to https. Empty input comes back unchanged. A rejected URL logs a
     * metric, finishes the activity and returns an empty string, which callers must expect.
     */
    public String formatURLIfNeed(String _url) {
        if (StringUtil.emptyOrNull(_url)) {
            return _url;
        }
        // URL中包含../且不是线上HTTP地址时视为被劫持，上报并关闭当前页面
        if (_url.contains("../") && !CtripURLUtil.isOnlineHTTPURL(_url)) {
            HashMap params = new HashMap();
            params.put("hijackedURL", _url);
            UBTLogUtil.logMetric("o_error_hijacked_url", 1, params);
            if (activity != null) {
                activity.finish();
            }
            return "";
        }
        //以上为防止URL指向非法页面的逻辑
        if (_url.startsWith("file://")) {
            int workDirIndex = _url.indexOf(PackageUtil.getWebappWorkDirNameByPageUrl(_url));
            if (workDirIndex != -1) {
                int workDirEndIndex = workDirIndex + PackageUtil.getWebappWorkDirNameByPageUrl(_url).length();
                // Clamps the start index to the string length so the substring after the work
                // directory name cannot go past the end.
                int encodeBegin = workDirEndIndex > _url.length() ? _url.length() : workDirEndIndex;
                ExceptionHelper.getInstance();
                getContext();
                _url.substring(encodeBegin);
                throw null;
            }
        }

        //如果不想使用https，在链接上增加“disable_redirect_https=1”参数
        if (!_url.contains("disable_redirect_https=1")) {
            try {
                URL _urlObject = new URL(_url);
                String _protocol = _urlObject.getProtocol();
                String _host = _urlObject.getHost();
                if (_protocol.toLowerCase().equals("http") && (_host.endsWith("bookingsite.example") || _host.endsWith("cdn-bookingsite.example") || _host.endsWith("bookingsite-intl.example"))) {
                    _url = _url.replace("http://", "https://");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }
        return _url;
    }

    /**
     * Order: bridge state is reset, plugins are cleared (pluginList becomes null), the listener is
     * dropped, child views are removed, then destroy runs and clears the remaining references.
     */
    public void destroyWebViewPlugin() {
        resetBridgeState();
        clearPlugin();
        isDestroyed = true;
        mwebViewEventListener = null;
        removeAllViews();
        destroy();
        LogUtil.d("ZZ", "destroyWebViewPlugin ");
    }

    /**
     * Lowers the package use count for loadURL before teardown. It then removes any queued bridge
     * check, because the main-looper handler would otherwise call checkBridgeIsSupport on the
     * destroyed view.
     */
    public void clear(){
        PackageCacheUtil.decreaseProductUsedCount(this.loadURL);

        destroyWebViewPlugin();
        if(localFileMap != null){
            localFileMap.clear();
        }
        activity = null;
        handler.removeCallbacks(checkBridgeRunnable);
    }

    /**
     * Each non-null plugin is cleared before the list is emptied and nulled. A second call is a
     * no-op because of the null check.
     */
    public void clearPlugin() {
        if (pluginList != null) {
            for (int i = 0; i < pluginList.size(); i++) {
                H5Plugin plugin = pluginList.get(i);
                if (plugin != null) {
                    plugin.clear();
                }
            }
            pluginList.clear();
            pluginList = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        mOriginalLoadUrl = null;
        activity = null;
        host = null;
        attachedWebView = null;
        isDestroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("ZZ", "H5WebView onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("ZZ", "H5WebView onPause");
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * onVisitedHistoryUpdated is called from the client's doUpdateVisitedHistory, and onLogWritten
     * from writeLog.
     */
    public static interface WebViewEventListener {
        public void onVisitedHistoryUpdated(WebView view, String url, boolean isReload);

        public void onLogWritten(String log);
    }

    /**
     * Receives the string that evaluateJavascript returns, which is the JSON encoding of the
     * script's result, such as "true" or "null".
     */
    public static interface JsResultCallback {
        public void onResult(String result);
    }


    public static interface WebViewScrollListener {
    }

    /**
     * Set by initWebView or the setter and nulled by destroyWebViewPlugin, so every use checks it
     * for null.
     */
    public WebViewEventListener mwebViewEventListener;

    public WebViewScrollListener webViewScrollListener;

    /**
     * Each call builds a new client with its own first-page flag. Many of its callbacks depend on
     * locationUrl, isLoadReported and the bridge fields shared with this view.
     */
    public WebViewClient getWebClient() {
        return new WebViewClient() {
            // The first onPageStarted has no earlier page view to close. Every later start ends
            // the previous page view first.
            private boolean isFirstPageStart = true;

            @Override
            public void doUpdateVisitedHistory(final WebView view, final String url, boolean isReload) {
                LogUtil.d("H5WebView", "doUpdateVisitedHistory:" + url);

                if (url != null && (url.startsWith("file://") || StringUtil.isCtripURL(url)) || Env.isTestEnv()) {
                    final String code = BridgeScriptLoader.buildInjectedScript();
                    view.evaluateJavascript(code, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // bridge.js执行结果不是true时上报并重新安装ubt和bridgejs包
                            if(!("true".equalsIgnoreCase(value))){
                                HashMap<String,Object> map =new HashMap<String,Object>();
                                map.put("result",value);
                                map.put("url",url);
                                map.put("isReload",""+isReload);
                                // Length 0 when the script is empty. For a 1000-character script
                                // the sample is substring(700), its last 300 characters; a script
                                // of 300 characters or fewer is sent whole.
                                int size = TextUtils.isEmpty(code) ? 0 : code.length();
                                map.put("code_length",size);
                                if(size > 0){
                                    // indexOf returns -1 when the marker is missing from the built
                                    // script.
                                    map.put("bridge_end_index",code.indexOf("window.__isBridgeLoaded=0"));
                                    map.put("code_sample_last300",  size > 300 ? code.substring(size - 300) : code);
                                }
                                UBTLogUtil.logMetric("o_hy_bridgejs_execute_error", 1, map);
                                // The directories are deleted before the reinstall calls, so the
                                // packages are installed into empty folders.
                                FileUtil.delDir(PackageUtil.getHybridModuleDirectoryPath("ubt"));
                                FileUtil.delDir(PackageUtil.getHybridModuleDirectoryPath("bridgejs"));
                                PackageInstallManager.installPackageForProduct("ubt");
                                PackageInstallManager.installPackageForProduct("bridgejs");
                            }
                            LogUtil.d("H5WebView", "doUpdateVisitedHistory-evaluateJavascript:" + value);
                        }
                    });
                    // The ajax hook runs only for URLs that get the bridge injection.
                    hookWebRequestWhenDNSHijacked(url);
                }

                super.doUpdateVisitedHistory(view, url, isReload);
                if (mwebViewEventListener != null)
                    mwebViewEventListener.onVisitedHistoryUpdated(view, url, isReload);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtil.d("H5WebView", "onLoadResource---");
                ExceptionHelper.getInstance();
                throw null;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d("H5WebView", "onPageStarted:" + url);
                if (isFirstPageStart) {
                    isFirstPageStart = false;
                } else {
                    UBTLogUtil.endPageView();
                }
                setWindowNameIfNeed(view);
                resetBridgeState();
                ExceptionHelper.getInstance();
                throw null;
            }


            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
                // SSL errors are logged only when extended logging is on and the error object is
                // present.
                if (error != null && LogUtil.xlgEnabled()) {
                    LogUtil.f("SSL_ERROR", error.toString());
                }
                ExceptionHelper.getInstance();
                throw null;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                ExceptionHelper.getInstance();
                throw null;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ctrip.android.pkg.Error errorInfo = new ctrip.android.pkg.Error(PackageLogUtil.formatNetworkErrorCode(errorCode), description);
                reportLoadFailed(failingUrl, errorInfo);
                ExceptionHelper.getInstance();
                throw null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("H5WebView", "onPageFinished-url：" + url);

                super.onPageFinished(view, url);

                // On this device family plugins are retried here. The isPluginsAdded guard makes
                // the call do nothing if they were already registered.
                if (DeviceUtil.isNubia()) {
                    addPlugins(host, attachedWebView);
                }
                reportLoadSuccess(url);
                // The Hybrid_Load_Opt config's AndroidEnable flag chooses between a one-time
                // bridge probe plus client info and the 500 ms polling loop.
                if(isAndroidOptEnabled()) {
                    initIfLegal();
                } else {
                    checkBridgeIsSupport();
                }
                onPageCommitted(view);
                ExceptionHelper.getInstance();
                throw null;
            }

            @Override
            public void onPageCommitVisible(WebView webView, String url) {
                LogUtil.d("H5WebView", "onPageCommitVisible---");
                ExceptionHelper.getInstance();
                throw null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("H5WebView", "shouldOverrideUrlLoading:" + url);


                locationUrl = url;

                if (isLegalURL()) {
                    addPlugins(host, attachedWebView);
                } else {
                    injectWindowName(attachedWebView);
                }

                String message = "加载URL :" + url;
                printLogMessage(message);
                ExceptionHelper.getInstance();
                throw null;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request != null && request.getUrl() != null) {
                    String url = request.getUrl().toString();
                    WebResourceResponse webResourceResponse = shouldInterceptResourceRequest(view, url);
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                    String method = request.getMethod();
                    Map<String, String> headers = request.getRequestHeaders();
                    // A fresh map is used when the request has no headers, so the two
                    // personalisation headers can always be added.
                    if (headers == null) {
                        headers = new HashMap<>();
                    }

                    // Each header is "1" or "0" depending on the user's personalised
                    // recommendation and ad settings at request time.
                    headers.put("x-ctx-personal-recommend",
                            FoundationLibConfig.getBaseInfoProvider().getPersonRecommendConfig() ? "1" : "0");
                    headers.put("x-ctx-personal-ads-recommend",
                            FoundationLibConfig.getBaseInfoProvider().getPersonADSRecommendConfig() ? "1" : "0");
                    WebResourceResponse proxyWebResourceHttpResponse = shouldProxyResourceRequest(url, headers, method);
                    if (null != proxyWebResourceHttpResponse) {
                        return proxyWebResourceHttpResponse;
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        };
    }

    /**
     * Set through the setters below and read by plugins through the getters. All may be null;
     * customAsyncExcuteJS and checkBridgeCallbackExists check utilEventListener before using it.
     */
    public H5LocateEventListener locateEventListener;
    public H5UtilEventListener utilEventListener;
    public H5NavEventListener navEventListener;
    public H5BusinessEventListener businessEventListener;
    public H5CalendarEventListener calendarEventListener;
    public H5HyGeoLocationEventListener hyGeoLocationEventListener;
    public H5HyAppEventListener hyAppEventListener;
    public H5HyBusinessEventListener hyBusinessEventListener;
    public DialogCallback dialogFragmentEventHandler;
    public H5HyToolEventListener hyToolEventListener;

    public void setUtilEventListener(H5UtilEventListener utilEventListener) {
        this.utilEventListener = utilEventListener;
    }

    public void setNavEventListener(H5NavEventListener navEventListener) {
        this.navEventListener = navEventListener;
    }

    public void setBusinessEventListener(H5BusinessEventListener businessEventListener) {
        this.businessEventListener = businessEventListener;
    }

    public void setLocateEventListener(H5LocateEventListener locateEventListener) {
        this.locateEventListener = locateEventListener;
    }

    public void setCalendarEventListener(H5CalendarEventListener calendarEventListener) {
        this.calendarEventListener = calendarEventListener;
    }

    public void setHyGeoLocationEventListener(H5HyGeoLocationEventListener hyGeoLocationEventListener) {
        this.hyGeoLocationEventListener = hyGeoLocationEventListener;
    }

    public void setHyAppEventListener(H5HyAppEventListener hyAppEventListener) {
        this.hyAppEventListener = hyAppEventListener;
    }

    public void setHyBusinessEventListener(H5HyBusinessEventListener hyBusinessEventListener) {
        this.hyBusinessEventListener = hyBusinessEventListener;
    }

    public void setHyToolEventListener(H5HyToolEventListener hyToolEventListener) {
        this.hyToolEventListener = hyToolEventListener;
    }

    public void setDialogFragmentEventHandler(DialogCallback dialogFragmentEventHandler) {
        this.dialogFragmentEventHandler = dialogFragmentEventHandler;
    }

    public DialogCallback getDialogFragmentEventHandler() {
        return this.dialogFragmentEventHandler;
    }

    //-----------------对于Plugin中创建的EventListener-----------------------
    public H5UtilEventListener getUtilEventListener() {
        return utilEventListener;
    }

    public H5NavEventListener getNavEventListener() {
        return navEventListener;
    }

    public H5BusinessEventListener getBusinessEventListener() {
        return businessEventListener;
    }

    public H5LocateEventListener getLocateEventListener() {
        return locateEventListener;
    }

    public H5CalendarEventListener getCalendarEventListener() {
        return calendarEventListener;
    }

    public H5HyGeoLocationEventListener getHyGeoLocationEventListener() {
        return hyGeoLocationEventListener;
    }

    public H5HyAppEventListener getHyAppEventListener() {
        return hyAppEventListener;
    }

    public H5HyBusinessEventListener getHyBusinessEventListener() {
        return hyBusinessEventListener;
    }

    public H5HyToolEventListener getHyToolEventListener() {
        return hyToolEventListener;
    }

    /**
     * True only in the production environment with extended logging off and a loadURL containing
     * "hapi/qunit" in any letter case. When extended logging is on, isLegalURL already returns
     * true, so this exception is not needed there.
     */
    public final boolean isQunitPage() {
        if (Env.isProductEnv() && !LogUtil.xlgEnabled() && !StringUtil.emptyOrNull(loadURL)) {
            String urlStr = loadURL.toLowerCase();
            return urlStr.contains("hapi/qunit");
        }
        return false;
    }

    //设置WebView的事件监听类
    public void setWebViewEventListener(WebViewEventListener mWebViewEventListener) {
        this.mwebViewEventListener = mWebViewEventListener;
    }

    public WebViewEventListener getMwebViewEventListener() {
        return mwebViewEventListener;
    }

    /**
     * Log text is dropped when no event listener is set.
     */
    public void writeLog(String log) {
        if (mwebViewEventListener != null) {
            mwebViewEventListener.onLogWritten(log);
        }
    }

    /**
     * Acts only when the host implements LoadingView; exceptions from the host are printed and
     * ignored.
     */
    public final void hideLoadingView() {
        if (host == null) {
            return;
        }
        if (host instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) host;
            try {
                loadingView.hideLoadingView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only on online HTTP URLs while overseas mode is on and the host ends with the listed
     * suffix. In that case a trace is always logged, and in the test environment a dialog with a
     * copy button is also shown on the UI thread. Parse or dialog failures are caught and printed.
     */
    public void alertUsingOverSeaURLForTrip(final String url) {
        if (CtripURLUtil.isOnlineHTTPURL(url) && OverSeaSupportManager.getInstance().isUsingOverSeaUrl()) {
            try {
                String urlHost = new URI(url.trim()).getHost();
                if (!StringUtil.emptyOrNull(urlHost) && urlHost.endsWith(".bookingsite.example")) {
                    // 测试环境弹窗提示，并可复制当前URL
                    if (Env.isTestEnv()) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setMessage("\u5f53\u524durl\u662f\u56fd\u5185\u5730\u5740\uff0c\u4e3a\u4e86\u5408\u89c4\uff0c\u8bf7\u4f7f\u7528\u6d77\u5916\u5730\u5740 \r\n"
                                            + url);
                                    builder.setPositiveButton("CopyURL", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The clipboard comes from the global application
                                            // context, not the activity that shows the dialog.
                                            ClipboardManager clipboardManager = (ClipboardManager) FoundationContextHolder.getContext()
                                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                                            if (clipboardManager != null) {
                                                clipboardManager.setText(url);
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    HashMap params = new HashMap();
                    params.put("url", url);
                    UBTLogUtil.logDevTrace("o_domestic_url_trip", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * evaluateJavascript must run on the UI thread, so the call is posted there. The result
     * reaches the callback later; a null callback discards it.
     */
    public void asyncExcuteJS(final String script, final JsResultCallback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void run() {
                evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (callback != null)
                            callback.onResult(value);
                    }
                });
            }
        });
    }

    /**
     * Sends the script through utilEventListener instead of this view. An empty script, a null
     * callback or a missing listener makes the call do nothing.
     */
    public void customAsyncExcuteJS(final String script, final JsResultCallback callback) {
        if (StringUtil.emptyOrNull(script) || callback == null) {
            return;
        }
        if (utilEventListener != null) {
            utilEventListener.asyncExecuteJS(script, callback);
        }
    }

    /**
     * Fire-and-forget: the script runs as a javascript: URL, so no result comes back, unlike
     * asyncExcuteJS.
     */
    public void executeJS(final String script) {
        if (script == null || script.length() == 0) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadJavaScriptUrl("javascript:" + script);
            }
        });

    }

    /**
     * Only javascript: URLs are accepted. super.loadUrl is called to bypass this class's override,
     * which would send the script through the package download and loadUrlInternal.
     */
    public final void loadJavaScriptUrl(String url) {
        if (StringUtil.emptyOrNull(url)) {
            return;
        }
        if (url.startsWith("javascript:")) {
            try {
                super.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //callbackjson
    public void callBackToH5(String tagname, JSONObject param) {
        callBackToH5(tagname, null, param);
    }

    //callbackjson
    public void callBackToH5(String tagname, Object param) {
        callBackToH5(tagname, null, param);
    }


    //callbackjson
    public void callBackToH5(String tagname, String error_code, Object param) {
        if (isLegalURL() || !isBridgeSupport) {
            if (tagname == null || tagname.length() == 0) {
                return;
            }


            // Payload example: tag "t", no error code and param {"a":1} give
            // {"tagname":"t","param":{"a":1}}; a null param is left out.
            HashMap dic = new HashMap();
            dic.put("tagname", tagname);
            if (param != null) {
                dic.put("param", param);
            }

            // "from_sotp_send_http_requst" is a marker, not an error: it is never put in the
            // payload, and it only sends the script through evaluateJavascript instead of a
            // javascript: URL.
            if (!(StringUtil.emptyOrNull(error_code) || "from_sotp_send_http_requst".equals(error_code))) {
                dic.put("error_code", error_code);
            }
            LogUtil.d("ZZ", "js = " + dic.toString());
            JSONObject jsonObject = new JSONObject(dic);
            String script = UrlResultHolder.buildBridgeCallbackScript(jsonObject);
            String sc = jsonObject.toString();
            LogUtil.d("ZZ", "js = " + sc);
            writeLog("执行js try{ __bridge_callback(\"" + sc + "\");} catch(e){;}");
            printLogMessage("执行js try{ __bridge_callback(\"" + sc + "\");} catch(e){;}");

            if ("from_sotp_send_http_requst".equals(error_code)) {
                asyncExcuteJS(script, null);
            } else {
                executeJS(script);
            }
        }
    }

    /**
     * Returns minPKGID, which starts at -1.
     */
    public int getMinPKGID(){
        return minPKGID;
    }

    /**
     * Trace: a failed check raises bridgeCheckCount to 1 and reschedules; after the check that
     * raises it to 31 polling stops. That is one first check plus 30 retries, about 15 seconds of
     * delays.
     */
    public final int maxBridgeCheckCount = 30; // 每500ms检查一次，最多检查30次
    public int bridgeCheckCount = 0;
    public boolean isWebPageLoadFinished = false;
    public boolean isWebPageLoadFailed = false;
    public boolean isBridgeSupport = false;
    public boolean isLoadStarted = false;
    public boolean isReloading = false;
    /**
     * Once true, both report methods skip their metrics, so a page reports success or failure, not
     * both.
     */
    public boolean isLoadReported = false;
    public boolean isPageCommitted = false;
    /**
     * Last URL seen by shouldOverrideUrlLoading; isLegalURL reads it with loadURL.
     */
    public String locationUrl = null;
    public String pageTitle = "";
    /**
     * Incremented after each completed reload; reload reads it to decide the backup-URL branch.
     */
    public int reloadState = 0;
    public String lastLoadUrl = "";
    /**
     * Main document URL that shouldProxyResourceRequest compares against to tell a top-level
     * redirect from a subresource one; destroy clears it.
     */
    public String mOriginalLoadUrl = null;
    public int minPKGID = -1;

    /**
     * Does nothing once the bridge is confirmed. Otherwise it runs the check script, which returns
     * whether window.app and its callback exist. On an about:blank page the script also asks the
     * bridge to reload once, using window.autoReloadCount to avoid looping.
     */
    public final void checkBridgeIsSupport() {

        if (isBridgeSupport ) {
            return;
        }
        String jsCode = hybridCheckScript;
        LogUtil.d("js check", "Start checkBridgeIsSupport: " + loadURL);
        asyncExcuteJS(jsCode, bridgeCheckCallback);
    }

    public void setOnJSLoadFinishCallback(JsLoadFinishCallback callback) {
    }

    /**
     * Boolean.parseBoolean accepts only "true" in any case, so "null" or an error result counts as
     * no bridge. Success cancels pending retries and sends client info; failure schedules another
     * check in 500 ms until the limit is passed.
     */
    public JsResultCallback bridgeCheckCallback = new JsResultCallback() {

        @Override
        public void onResult(String result) {
            LogUtil.d("js check", "End checkBridgeIsSupport: " + result);

            isBridgeSupport = Boolean.parseBoolean(result);
            if (isBridgeSupport) {
                handler.removeCallbacks(checkBridgeRunnable);
                sendClientInfo();
            } else {
                bridgeCheckCount++;
                if (bridgeCheckCount <= maxBridgeCheckCount) {
                    handler.postDelayed(checkBridgeRunnable, 500);
                } else {
                    // 超过检测次数则停止检测
                    handler.removeCallbacks(checkBridgeRunnable);
                }
            }

        }
    };
    /**
     * Leaves any queued checkBridgeRunnable in place; only clear removes it from the handler.
     */
    public final void resetBridgeState() {
        isBridgeSupport = false;
        bridgeCheckCount = 0;
    }

    public final void onPageCommitted(WebView webview) {
        LogUtil.xlgEnabled();
    }

    /**
     * Bound to the main looper, so the delayed bridge checks run on the UI thread whatever thread
     * scheduled them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable checkBridgeRunnable = new Runnable() {
        @Override
        public void run() {
            checkBridgeIsSupport();
        }
    };

    public long pageStartTime;
    public long pkgStartTime;

    public boolean isLegalURL() {
        if (!LogUtil.xlgEnabled() && !Env.isTestEnv()) {
            if(TextUtils.isEmpty(loadURL)){
                if(h5Source != null && (h5Source == H5SourceEnum.CRN || h5Source == H5SourceEnum.Business)){
                    return true;
                }
            }
            if (StringUtil.emptyOrNull(loadURL)) {
                return false;
            }
            boolean isLocalFileURL = loadURL.startsWith("file://");
            boolean isCtripURL = StringUtil.isCtripURL(loadURL);

            if (isLocalFileURL || isCtripURL) {
                if (TextUtils.isEmpty(locationUrl)) {
                    return true;
                }
            }


            if (!StringUtil.emptyOrNull(locationUrl) && StringUtil.isCtripURL(locationUrl)) {
                return true;
            }
            if ((isLocalFileURL || isCtripURL) && (!StringUtil.emptyOrNull(locationUrl) && !locationUrl.startsWith("http"))) {
                return true;
            }
            // The non-empty isCtripURL location case has already returned, so needInject starts
            // false here.
            boolean needInject = StringUtil.isCtripURL(locationUrl);
            if (needInject) {
                return true;
            }

            // When the switch is off, an isCtripURL loadURL can still allow a foreign location if
            // loadURL or locationUrl contains the marketing marker in any case. Example: an
            // isCtripURL loadURL that navigated to a third-party https page returns false unless
            // the marker is present.
            if (H5ConfigSwitch.isDisableMarketAdUrl()) {
                LogUtil.d("load url", "marketrequireinjectmarketadjsurl disable");
            } else {
                if (!needInject && isCtripURL && !StringUtil.emptyOrNull(loadURL) && loadURL.toLowerCase() != null) {
                    needInject = loadURL.toLowerCase().contains("marketrequireinjectmarketadjsurl");
                }
                if (!needInject && isCtripURL && !StringUtil.emptyOrNull(locationUrl) && locationUrl.toLowerCase() != null) {
                    needInject = locationUrl.toLowerCase().contains("marketrequireinjectmarketadjsurl");
                }
            }
            LogUtil.d("load url", "isLocalFileURL=====" + String.valueOf(isLocalFileURL) + " isCtripURL=" + isCtripURL + " locationURL=" + locationUrl);
            return needInject;
        } else {
            return true;
        }
    }

    /**
     * Mirror of hideLoadingView: it acts only when the host implements LoadingView and ignores the
     * host's exceptions.
     */
    public final void showLoadingView() {
        if (host == null) {
            return;
        }
        if (host instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) host;
            try {
                loadingView.showLoadingView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Map<String, String> resourceHeaders;
    /**
     * Built on first use and then cached: cross-origin headers that allow any origin and any
     * request header.
     */
    private Map<String, String> getResourceHeaders() {
        if(resourceHeaders == null) {
            resourceHeaders = new HashMap<>();
            resourceHeaders.put("Access-Control-Allow-Origin",

                    "*");
            resourceHeaders.put("Access-Control-Allow-Headers",
                    "*");
        }

        return resourceHeaders;
    }

    public WebResourceResponse shouldInterceptResourceRequest(WebView view,
                                                               String url){
        if(!TextUtils.isEmpty(url) && view != null){
            // For a non-empty URL on a present view, the resource is reported for
            // deprecated-script use together with the page's loadURL.
            DeprecatedApiReporter.reportDeprecatedJs(url, H5WebView.this.loadURL);
        }
        ExceptionHelper.getInstance();
        throw null;
    }
    /**
     * Fetched lazily from HttpServiceProxyClient on the first request that needs proxying and kept
     * for later ones.
     */
    public IWebViewResourceRequestProxy resourceRequestProxy;
    /**
     * Only non-POST http(s) requests with a method are proxied, and the proxy is always called
     * with GET; anything else returns null so WebView loads it. A result whose reason phrase is
     * not "OK" is treated as a redirect and given "OK" while keeping its status code, e.g. 302
     * "Found" becomes 302 "OK".
     */
    public WebResourceResponse shouldProxyResourceRequest(String url, Map<String,String> headers,String method) {
        //暂时忽略post请求直接请求数据
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && !TextUtils.isEmpty(method) && !method.equalsIgnoreCase("post")) {
            if (null == resourceRequestProxy) {
                resourceRequestProxy = HttpServiceProxyClient.getInstance().getWebViewResourceRequestProxy();
            }
            if (headers == null) {
                headers = new HashMap<>();
            }
            WebResourceResponse result;
            // Copied before the first proxy call, so the redirect request gets the headers as they
            // were on entry, even if the proxy changes the map.
            Map<String, String> originalHeaders = new HashMap<>(headers);
            result = resourceRequestProxy.proxyWebViewResourceRequest(url, headers, "GET");
            if (result != null && !"OK".equals(result.getReasonPhrase())) {
                //这里就是说需要重定向的
                result.setStatusCodeAndReasonPhrase(result.getStatusCode(), "OK");

                //loadData 需要早于 LoadUrl方法 否则会 ERR_INVALID_RESPONSE
                if (url.equals(mOriginalLoadUrl)) {
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    String redirectUrl = HttpServiceProxyClient.getRedirectLocationUrl(url, result.getResponseHeaders());
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                loadUrl(redirectUrl);
                                countDownLatch.countDown();
                            }
                        });
                        // An interrupt only ends the wait early; the HTML response is returned
                        // anyway.
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {

                        }
                        return new WebResourceResponse("text/html", "UTF-8", result.getData());
                    }
                } else {//非当前加载的url 这里肯定是重定向，这时使用重定向地址去获取
                    // For subresources the redirect is fetched through the proxy; if that yields
                    // null the first result is kept.
                    WebResourceResponse secondResult = resourceRequestProxy.proxyWebViewRedirectRequest(url, originalHeaders, "GET");
                    if (secondResult != null) {
                        result = secondResult;
                    }
                }
            }
            return result;
        }
        return null;
    }

    public interface CompleteCallback {
        public void onComplete();
    }

    /**
     * Defaults to Native. Only CRN and Business let an empty loadURL pass isLegalURL.
     */
    public H5SourceEnum h5Source = H5SourceEnum.Native;

    public void setH5SourceEnum(H5SourceEnum source) {
        this.h5Source = source;
    }

    /**
     * Sends the text over the bus to the React Native log printer, prefixed with this class name.
     */
    public final void printLogMessage(String text) {
        Bus.callData(this.getContext(), "reactnative/print_log_message", "H5WebView , " + text);
    }

    /**
     * An empty URL returns without calling back. When the inject switch is off and the URL is
     * outside the hybrid module folder, the callback runs at once. Otherwise each product whose
     * directory is missing, or which has a cached package response, is downloaded. The callback
     * runs after the download whether it failed or not.
     */
    public void downloadPackageIgnoreError(final String url, @NonNull List<String> productNames, final CompleteCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!H5ConfigSwitch.isEnableHttpSchemeInjectUBT() && !(url.startsWith(PackageUtil.getHybridModleFolderPath(url)))) {
            callback.onComplete();
            return;
        }
        List<String> downloadProduct = new ArrayList<>();
        for (String productName : productNames) {
            // 目录不存在或有之前请求所附带的包信息时，添加到下载列表
            String dirPath = PackageUtil.getHybridModuleDirectoryPath(productName);
            // Example: when the ubt directory is missing, downloadProduct becomes ["ubt"] and a
            // download starts; when it exists with no cached response, the list stays empty and
            // the callback runs synchronously.
            if ((StringUtil.isNotEmpty(dirPath) && !FileUtil.isFileExist(dirPath))
                    || PackageManager.hasCachedResponsePackageModelFroProductName(productName)) {
                downloadProduct.add(productName);
            }
        }

        if (!downloadProduct.isEmpty()) {
            showLoadingView();
            PackageManager.downloadNewestPackageForProducts(downloadProduct, true, new PackageDownloadListener() {
                @Override
                public void onPackagesDownloadCallback(List<PackageModel> downloaded, List<ctrip.android.pkg.Error> errorList) {
                    hideLoadingView();
                    // When there are errors only the last one is logged, and nothing from the
                    // successful list is installed in that case.
                    if (errorList != null && !errorList.isEmpty()) {
                        ctrip.android.pkg.Error error = errorList.get(errorList.size() - 1);
                        HashMap hashMap = new HashMap();
                        hashMap.put("errorInfo", error.toString());
                        hashMap.put("result", "failed");
                        hashMap.put("hybridVersion", "v1");
                        UBTLogUtil.logDevTrace("o_h5_package_download_result", hashMap);
                    } else if (downloaded != null && !downloaded.isEmpty()) {
                        for (PackageModel model : downloaded) {
                            PackageInstallManager.installPackageForProduct(model.productName);
                            HashMap hashMap = new HashMap();
                            hashMap.put("packageName", model.productName);
                            hashMap.put("result", "success");
                            hashMap.put("hybridVersion", "v1");
                            UBTLogUtil.logDevTrace("o_h5_package_download_result", hashMap);
                        }
                    }
                    callback.onComplete();
                }
            });
        } else {
            callback.onComplete();
        }
    }

    /**
     * The config-driven path: it probes the bridge once and sends client info right away instead
     * of polling, but only for pages that pass isLegalURL.
     */
    public final void initIfLegal() {
        if (isLegalURL()) {
            checkBridgeCallbackExists();
            sendClientInfo();
        }
    }

    /**
     * Returns at once if the bridge is already confirmed, and does nothing without
     * utilEventListener. The result arrives later, so isBridgeSupport is not updated when this
     * method returns.
     */
    public final void checkBridgeCallbackExists() {
        if(isBridgeSupport) return;
        if(utilEventListener != null) {
            utilEventListener.asyncExecuteJS("typeof __bridge_callback === \"function\"", new H5WebView.JsResultCallback() {
                @Override
                public void onResult(String callback) {

                    if(!StringUtil.emptyOrNull(callback)) {
                        isBridgeSupport = true;
                    } else {
                        isBridgeSupport = false;
                    }
                }
            });
        }
    }

    public final void sendClientInfo() {
        try {
            // Client info carries the app version and platform "2". A JSONException prints and
            // returns early.
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("version", AppVersionUtil.getVersion(getContext()));
            clientInfo.put("platform", "2");
            ExceptionHelper.getInstance();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        throw null;
    }

    /**
     * Reports once per view through isLoadReported; failUrl must not be null. Example:
     * pageStartTime 1000 ms and now 3500 ms give a pageLoadTime of 2.5 s. Both times are logged as
     * 0 when a report was already made.
     */
    public final void reportLoadFailed(String failUrl ,@NonNull ctrip.android.pkg.Error error) {
        double pkgLoadTime;
        double pageLoadTime;
        if (!isLoadReported) {
            pageLoadTime = (System.currentTimeMillis() - pageStartTime) / 1000.0f;
            String productPath = "";
            HashMap map = new HashMap();
            map.put("errorCode", error.code + "");
            map.put("errorReason", error.domain);

            // For file URLs the package time runs from pkgStartTime to pageStartTime and is
            // reported only once, because pkgStartTime is then zeroed.
            if (failUrl.startsWith("file://")) {
                map.put("isFileURL", "true");
                if (pkgStartTime != 0) {
                    pkgLoadTime = (pageStartTime - pkgStartTime) / 1000.0f;
                    map.put("pkgLoadTime", pkgLoadTime + "");
                    pkgStartTime = 0;
                } else {
                    pkgLoadTime = 0.0;
                }
                //针对Hybrid包找不到错误
                String message = error.domain;
                // When a package file is missing, the module's file sizes are logged and its
                // directory is deleted. The next downloadPackageIgnoreError sees the directory as
                // missing and downloads that product again.
                if (message != null && message.contains("ERR_FILE_NOT_FOUND")) {
                    String productName = PackageUtil.getHybridModuleNameByURL(failUrl);
                    HashMap localErrorMap = new HashMap();
                    localErrorMap.put("errorReason", error.domain);
                    localErrorMap.put("productName", productName);
                    if (!StringUtil.emptyOrNull(productName)) {
                        productPath = PackageUtil.getHybridModuleDirectoryPath(productName);
                        HashMap<String, Number> mapModel = new HashMap<>();
                        collectFileSizes(new File(productPath), mapModel);
                        localErrorMap.put("fileList", mapModel);
                    }
                    UBTLogUtil.logMetric("o_hy_not_found_error", pageLoadTime, localErrorMap);
                    FileUtil.delDir(productPath);
                }
            } else {
                pkgLoadTime = 0.0;
            }
            //通过HTTP代理去请求、记录日志
            if (HttpServiceProxyClient.getInstance().needProxyWebViewResourceRequest(failUrl)) {
                map.put("useProxyMode", "true");
            }
            map.put("h5_container", "v1");
            PackageLogUtil.logH5MetricsForURL(failUrl, "o_hy_load_failed",
                    pageLoadTime, map);

            // The abnormal-collection metric gets only the error code and reason, not the full
            // map.
            Map dic2 = new HashMap();
            dic2.put("errorCode", map.get("errorCode"));
            dic2.put("errorReason", map.get("errorReason"));
            CTAbnormalUtils.collect("PageLoad", pageLoadTime, dic2);

            CTMalfunctionCenter instance = CTMalfunctionCenter.INSTANCE;
            if (instance.isEnable()) {
                instance.collect("o_hy_load_failed", Double.valueOf(pageLoadTime), "PageLoad", Collections.emptyMap(), map);
            }
            isLoadReported = true;
        } else {
            pkgLoadTime = 0.0;
            pageLoadTime = 0.0;
        }
        LogUtil.e(String.format("H5WebView-loadFailed:pkgLoadTime=%.2f, page load time==%.2f", pkgLoadTime, pageLoadTime));
    }

    /**
     * Builds the same timing fields as the failure path, plus DOM-ready time and user agent.
     * isLoadReported is set even when nothing was reported, so a later failure callback stays
     * silent.
     */
    public final void reportLoadSuccess(final String url) {
        if (!isLoadReported) {
            double pkgLoadTime = 0.0f;
            double pageLoadTime = (System.currentTimeMillis() - pageStartTime) / 1000.0f;
            HashMap map = new HashMap();
            if (url.startsWith("file://")) {
                map.put("isFileURL", "true");
                if (pkgStartTime != 0) {
                    pkgLoadTime = (pageStartTime - pkgStartTime) / 1000.0f;
                    map.put("pkgLoadTime", pkgLoadTime + "");
                    pkgStartTime = 0;
                }
            }
            map.put("domReadyTime", pageLoadTime + "");
            map.put("ua", ""+DeviceUtil.getUserAgent());
            map.put("h5_container", "v1");
            //通过HTTP代理去请求、记录日志
            if (HttpServiceProxyClient.getInstance().needProxyWebViewResourceRequest(url)) {
                map.put("useProxyMode", "true");
            }
            PackageLogUtil.logH5MetricsForURL(url, "o_hy_load_success", pageLoadTime, map);

            LogUtil.e(String.format("H5WebView-loadSuccess:pkgLoadTime=%.2f, page load time==%.2f", pkgLoadTime, pageLoadTime));
        }
        isLoadReported = true;
    }

    /**
     * Reads the AndroidEnable flag from the Hybrid_Load_Opt config; a missing config or JSON
     * counts as false.
     */
    public final boolean isAndroidOptEnabled() {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("Hybrid_Load_Opt");
        if (configModel != null) {
            JSONObject configJSON = configModel.configJSON();
            if (configJSON != null) {
                return configJSON.optBoolean("AndroidEnable");
            }
        }
        return false;
    }

    /**
     * Maps remote script paths to paths inside installed packages; several variants, such as beta
     * and minified ones, point to the same local file. clear empties it.
     */
    public ConcurrentHashMap<String, String> localFileMap = new ConcurrentHashMap<>();
    /**
     * Same Hybrid_Load_Opt config as isAndroidOptEnabled; a missing config leaves the map enabled.
     */
    public final boolean isLocalFileMapClosed(){
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("Hybrid_Load_Opt");
        if (configModel != null) {
            JSONObject configJSON = configModel.configJSON();
            if (configJSON != null) {
                return configJSON.optBoolean("CloseLocalFileMap", false);
            }
        }
        return false;
    }
    /**
     * Runs from the constructor, so the config is read once when the view is built, and a later
     * config change has no effect on existing views.
     */
    public final void registerLocalFileMap(){
        if (!isLocalFileMapClosed()){
            localFileMap.put("/code/lizard/2.2/web/lizard.seed.js", "/lizard/webresource/code/lizard/2.2/web/lizard.seed.js");
            localFileMap.put("/code/lizard/2.2/beta/lizard.seed.js", "/lizard/webresource/code/lizard/2.2/web/lizard.seed.js");
            localFileMap.put("/code/lizard/2.2/web/lizard.common.js", "/lizard/webresource/code/lizard/2.2/web/lizard.common.js");
            localFileMap.put("/code/lizard/2.2/beta/lizard.common.js", "/lizard/webresource/code/lizard/2.2/web/lizard.common.js");
            localFileMap.put("/code/lizard/libs/lizard.libs.js", "/lizard/webresource/code/lizard/libs/lizard.libs.js");
            localFileMap.put("/code/lizard/2.2/web/lite/lizard.lite.js", "/lizard/webresource/code/lizard/2.2/web/lizard.lite.js");
            localFileMap.put("/code/lizard/2.2/web/lizard.lite.js", "/lizard/webresource/code/lizard/2.2/web/lizard.lite.js");
            localFileMap.put("/code/lizard/2.2/web/lizard.lite.min.js", "/lizard/webresource/code/lizard/2.2/web/lizard.lite.js");
            localFileMap.put("/code/lizard/libs/bridge.js", "/bridgejs/bridge.js");
            localFileMap.put("/code/lizard/2.2/web/3rdlibs/bridge.js", "/bridgejs/bridge.js");
            localFileMap.put("/code/ubt/_mubt.min.js", "/ubt/_mubt.min.js");
            LogUtil.d("H5WebView", "H5Webview CloseLocalFileMap is false");
        }else {
            LogUtil.d("H5WebView", "H5Webview CloseLocalFileMap is true");
        }
    }



    /**
     * Walks the tree depth-first and records each file's canonical path and byte length. A
     * directory whose listing returns null is skipped. An exception stops the current branch and
     * keeps whatever was collected.
     */
    public final void collectFileSizes(File node, HashMap<String, Number> sizeMap) {
        if (node == null || sizeMap == null) return;
        try {
            if (node.isDirectory()) {
                File[] childs = node.listFiles();
                if (childs != null) {
                    for (int i = 0; i < childs.length; ++i)
                        collectFileSizes(childs[i], sizeMap);
                }
            } else {
                sizeMap.put(node.getCanonicalPath(), node.length());
            }
        } catch (Exception e) {
        }
    }


    /**
     * 针对dns被劫持的情况下，替换api接口和request
     *
     * @param url
     */
    public final void hookWebRequestWhenDNSHijacked(final String url) {
        if (HttpServiceProxyClient.getInstance().needProxyWebViewResourceRequest(url)) {
            String scriptCode = BridgeScriptLoader.loadCAjaxHookScript();
            if (!TextUtils.isEmpty(scriptCode)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(scriptCode, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                LogUtil.d("H5WebView", "hookWebRequestWhenDNSHijacked-evaluateJavascript:" + value);
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Reads a hidden system property through reflection on Build. Software rendering is chosen for
     * one ROM version, or for three listed models on Android 8.1.0; the && binds tighter than ||.
     * If reflection fails, the layer type is left unchanged.
     */
    public final void setHardwareLayerForDevice() {
        try {
            Method getString = Build.class.getDeclaredMethod("getString", new Class[]{String.class});
            getString.setAccessible(true);
            String systemName = (String) getString.invoke(null, new Object[]{"ro.miui.ui.version.name"});
            List<String> mM = new ArrayList<String>();
            mM.add("MI 8 UD");
            mM.add("MI 8");
            mM.add("MI 8 SE");

            // MIUI V6 或 Android 8.1.0 的部分小米机型使用软件绘制
            if ("V6".equals(systemName) || mM.contains(Build.MODEL) && "8.1.0".equals(Build.VERSION.RELEASE)) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 注入window.name
    public final synchronized void injectWindowName(WebView webView){
        try {
            JSONObject windowNameInfo = new JSONObject();
            String arg = windowNameInfo != null ? windowNameInfo.toString() : "";
            String js = "window.name=JSON.stringify(" + arg + ")";
            String log = "设置window.name:" + js;
            writeLog(log);
            printLogMessage(log);
            LogUtil.d("windowName-start js execute---:" + js);
            ((H5WebView) webView).asyncExcuteJS(js,  new JsResultCallback() {
                @Override
                public void onResult(String value) {
                    LogUtil.d("H5WebView", "setwindowname success:" + value);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same gate as addPlugins without the QUnit exception: a non-empty loadURL that fails
     * isLegalURL skips the window name step.
     */
    private synchronized void setWindowNameIfNeed(WebView view) {
        if (!StringUtil.emptyOrNull(loadURL) && !isLegalURL()) {
            return;
        }
        try {
            ExceptionHelper.getInstance();
            Context context = FoundationContextHolder.context;
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Marker type with no methods; setOnJSLoadFinishCallback takes it as its parameter.
     */
    public static interface JsLoadFinishCallback {
    }

}
