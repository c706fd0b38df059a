/*
 * Turns an Android WebView into a hybrid page container. The constructor applies the web settings
 * and picks the user agent. init then binds the view to a Fragment or Activity, asks the config
 * provider for plugins, and exposes each plugin to JavaScript under the name held in that plugin's
 * public TAG field. Finally it installs an H5WebViewClient. Page loads first fetch the offline
 * package, and downloadLizardIfNeed does the rest. The expected order is construct, init, loadUrl,
 * then clear, which releases the plugins and destroys the view.
 */
package ctrip.android.view.h5v2.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.util.PackageCacheUtil;
import ctrip.android.view.h5.view.H5SourceEnum;
import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5BusinessEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5CalendarEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5LocateEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5NavEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5UtilEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyAppEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyBusinessEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyGeoLocationEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyToolEventListener;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppConfigManager;
import unnamed.DialogCallback;
import unnamed.H5ConsoleUtils;
import unnamed.H5Util;
import unnamed.H5WebViewClientListener;
import unnamed.ListUtil2;
import unnamed.MapLifecycle;
import unnamed.ObjectLists;

/**
 * Holds the page's plugin set and the event listener slots that other components read back through
 * the getters.
 */
public class H5WebView extends H5BaseWebView implements MapLifecycle {

    private static final String TAG = "H5WebView";
    public static final String kAutoReloadWebviewCallbackTagName = "auto_x_reloadCurrentPage";     // H5自动刷新页面回调标示名称
    /**
     * Replaced wholesale by the provider's list in addPlugins, and set to null by
     * destroyWebViewPlugin, so code running after clear must allow for null.
     */
    protected List<H5Plugin> pluginList = new ArrayList<>();
    public boolean isWebPageLoadFinished = false;
    private H5WebViewClientListener h5WebViewClientListener;
    /**
     * Self-reference that addPlugins sets and destroy clears. loadUrl checks it for null, so a
     * load after destroy skips the plugin-removal check.
     */
    private H5WebView h5WebView;
    /**
     * Guard for addPlugins. It stays true until removePlugins resets it, so repeated init calls do
     * not register plugins twice.
     */
    private boolean h5PluginsAdded = false;
    public String ttiCheckedInfo = "";
    public boolean isBridgeSupport = false;
    public boolean isCached = false;
    private boolean isThirdH5PageSkipDialogFlag = false;

    private H5HyBusinessEventListener mHyBusinessEventListener;
    private H5HyGeoLocationEventListener mHyGeoLocationEventListener;
    private H5HyToolEventListener mHyToolEventListener;
    private H5HyAppEventListener mHyAppEventListener;
    private DialogCallback mDialogFragmentEventHandler; // 接管对话框的显示和关闭事件
    private H5BusinessEventListener mBusinessEventListener; // h5处理业务事件的接槽
    private H5UtilEventListener mUtilEventListener;
    private H5NavEventListener mNavEventListener; // h5处理navbar相关的接槽
    private H5CalendarEventListener mCalendarEventListener; // h5处理日历相关的接槽
    private H5LocateEventListener mLocateEventListener; // h5处理定位相关的接槽
    private H5SourceEnum h5SourceEnum = H5SourceEnum.Native;

    public H5WebView(Context context) {
        this(context, (AttributeSet) null);
    }

    public H5WebView(Context context, boolean isCached) {
        this(context, (AttributeSet) null);
        // Set only after the delegated constructor has run, so it is still false while
        // initWebViewSetting executes.
        this.isCached = isCached;
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSetting();
        setBackgroundColor(0xfff5f5f5);
        H5Util.applySoftwareLayer(this);
        // Taken after the settings and layer are applied, so it marks the point construction
        // finished.
        this.startInitTimestamp = System.currentTimeMillis();
    }

    /**
     * 使用Fragment初始化H5容器
     */
    public void init(Fragment fragment, String originalLoadURL, H5WebViewClientListener h5WebViewClientListener) {
        // With a null fragment, currentActivity keeps its previous value, but plugins are still
        // added with a null host.
        if (fragment != null) {
            this.currentActivity = fragment.getActivity();
        }
        this.loadURL = originalLoadURL;
        // addPlugins must run before the client is created, because it sets this.h5WebView, which
        // the client receives. On a second init, addPlugins returns early and the client gets the
        // reference stored by the first call.
        addPlugins(fragment, this);
        this.h5WebViewClientListener = h5WebViewClientListener;
        this.setWebViewClient(new H5WebViewClient(this.h5WebView));
    }

    /**
     * 使用Activity初始化H5容器
     */
    public void init(Activity currentActivity, String originalLoadURL, H5WebViewClientListener h5WebViewClientListener) {
        // A null activity leaves currentActivity unchanged; the rest of the setup proceeds as in
        // the Fragment variant.
        if (currentActivity != null) {
            this.currentActivity = currentActivity;
        }
        this.loadURL = originalLoadURL;
        addPlugins(currentActivity, this);
        this.h5WebViewClientListener = h5WebViewClientListener;
        this.setWebViewClient(new H5WebViewClient(this.h5WebView));
    }

    /**
     * 初始化配置和设置WebView
     */
    private void initWebViewSetting() {
        WebSettings webSettings = this.getSettings();
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Remote debugging of web contents is switched on only in the test environment or when
        // either log flag is enabled.
        if (Env.isTestEnv() || LogUtil.xlgEnabled() || LogUtil.toastLgEnable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        String oldUserAgent = webSettings.getUserAgentString();
        // Records the WebView's default agent before any override replaces it.
        DeviceUtil.setUserAgentWebview(oldUserAgent);
        // Precedence is: a non-empty provider agent first, then a stored app agent containing
        // "CtripWireless_", and otherwise the current agent wrapped by DeviceUtil. The wrapped
        // value is stored back into AppInfoConfig, so later views take the second branch only if
        // that wrapped string contains the marker; otherwise they wrap again.
        if (AppConfigManager.getConfigProvider() != null && StringUtil.isNotEmpty(AppConfigManager.getConfigProvider().getUserAgent())) {
            webSettings.setUserAgentString(AppConfigManager.getConfigProvider().getUserAgent());
        } else if (!StringUtil.emptyOrNull(AppInfoConfig.getAppUserAgent()) &&
                AppInfoConfig.getAppUserAgent().contains("CtripWireless_")) {
            webSettings.setUserAgentString(AppInfoConfig.getAppUserAgent());
        } else {
            String newUserAgent = DeviceUtil.wrapSystemUA(webSettings.getUserAgentString());
            AppInfoConfig.setAppUserAgent(newUserAgent);
            webSettings.setUserAgentString(newUserAgent);
        }
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (getContext() != null) {
            // The database directory lives under app-private storage and is skipped when there is
            // no context.
            webSettings.setDatabasePath(getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                    .getPath());
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (AppConfigManager.getConfigProvider().isZoomEnabled()) {
            // Pinch zoom is enabled, while the on-screen zoom buttons stay hidden.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @SuppressLint("JavascriptInterface")
    public void addPlugins(Object objFragment, H5WebView h5WebView) {
        // A second call is a no-op, so objFragment and h5WebView keep the values from the first
        // call.
        if (h5PluginsAdded) {
            return;
        }
        this.objFragment = objFragment;
        this.h5WebView = h5WebView;
        //拷贝插件
        pluginList.clear();
        pluginList = AppConfigManager.getConfigProvider().getPlugins(objFragment,h5WebView);
        // Registration completes before the flag is set.
        this.addPluginAttachedViewAndInit(objFragment, h5WebView);
        h5PluginsAdded = true;
    }

    @SuppressLint("JavascriptInterface")
    public void addPluginAttachedViewAndInit(Object objFragment, H5WebView h5WebView) {
        for (H5Plugin plugin : pluginList) {
            if (plugin != null) {
                // The attached view is set before registration, so a plugin whose TAG lookup fails
                // is still bound to the host.
                plugin.setAttachedView(objFragment, h5WebView);
                try {
                    // The JavaScript name comes from a public field called TAG, read by
                    // reflection. If the field is missing or inaccessible, the exception is caught
                    // and that plugin is not exposed to scripts.
                    h5WebView.addJavascriptInterface(plugin, plugin.getClass()
                            .getField("TAG").get(plugin).toString());
                } catch (Exception e) {
                    System.out.println("e");
                }
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    public void removePlugins() {
        // Only the JavaScript names are removed. The list and plugin objects remain, and resetting
        // the flag lets a later addPlugins reload the list from the provider.
        if (null != pluginList && pluginList.size() > 0) {
            for (H5Plugin plugin : pluginList) {
                if (plugin != null) {
                    try {
                        this.removeJavascriptInterface(plugin.getClass()
                                .getField("TAG").get(plugin).toString());
                    } catch (Exception e) {
                        System.out.println("e");
                    }
                }
            }
        }
        this.h5PluginsAdded = false;
    }

    public void clear() {
        // The use count is keyed by loadURL as set in init, not by any later page the view
        // navigated to.
        PackageCacheUtil.decreaseProductUsedCount(loadURL);
        destroyWebViewPlugin();
        this.currentActivity = null;
    }

    /**
     * 插件清理
     */
    private void destroyWebViewPlugin() {
        // Each plugin releases its own state before the list is emptied and dropped.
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
        this.destroyStatus = true;
        // Only the client listener is released here. The other listener slots keep their handlers
        // until they are replaced through their setters.
        h5WebViewClientListener = null;
        removeAllViews();
        // Ends in destroy(), which also stops the timeout and drops the host references.
        this.destroy();
        LogUtil.d("ZZ", "destroyWebViewPlugin ");
    }

    @Override
    public void destroy() {
        super.destroy();
        // The timeout is stopped after the WebView is destroyed, so a pending timeout does not
        // outlive the page.
        if (h5Timeout != null) {
            h5Timeout.stop();
        }
        mOriginalLoadUrl = null;
        objFragment = null;
        h5WebView = null;
        this.destroyStatus = true;
        this.currentActivity = null;
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {

        if (this.h5WebView != null) {
            // When fixed location is enabled and H5Util reports no interception for this loadURL,
            // locationURL and source, the JavaScript interfaces are removed before loading. This
            // also resets the added flag.
            if(this.h5WebView.enableFixedLocation && !H5Util.shouldInterceptWithLocation(this.h5WebView.loadURL,this.h5WebView.locationURL,this.h5WebView.getH5SourceEnum())){
                this.h5WebView.removePlugins();
            }
        }
        H5ConsoleUtils.log(Log.DEBUG, "进入页面");

        //先下载好离线包，再加载页面
        downloadPackageIgnoreError(url, ListUtil2.wrapAsList("ubt"), new CompleteCallback() {
            @Override
            public void onComplete() {
                downloadLizardIfNeed(url, headers, false);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Uses the same package-first path with no extra headers.
        loadUrl(url, null);
    }

    @Override
    public void reload() {
        try {
            // An H5Fragment host is notified first. Any exception is only printed, so the package
            // refresh below still runs.
            if (this.objFragment instanceof H5Fragment) {
                ((H5Fragment) this.objFragment).reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reloads the loadURL stored at init rather than the currently displayed page, passing
        // true and no headers.
        downloadPackageIgnoreError(loadURL, ObjectLists.wrapAsList("ubt"), ()-> {
            //设置当前页面loadUrl
            downloadLizardIfNeed(loadURL, null, true);
        });
    }

    @Override
    public String getCustomerScanInfo() {
        // Returns ttiCheckedInfo, which is empty until something assigns it.
        return this.ttiCheckedInfo;
    }

    /**
     * These listener slots only store and return handlers; nothing in this class invokes them.
     */
    public H5HyBusinessEventListener getHyBusinessEventListener() {
        return mHyBusinessEventListener;
    }

    public void setHyBusinessEventListener(H5HyBusinessEventListener mHyBusinessEventListener) {
        this.mHyBusinessEventListener = mHyBusinessEventListener;
    }

    public H5HyGeoLocationEventListener getHyGeoLocationEventListener() {
        return mHyGeoLocationEventListener;
    }

    public void setHyGeoLocationEventListener(H5HyGeoLocationEventListener mHyGeoLocationEventListener) {
        this.mHyGeoLocationEventListener = mHyGeoLocationEventListener;
    }

    public H5HyToolEventListener getHyToolEventListener() {
        return mHyToolEventListener;
    }

    public void setHyToolEventListener(H5HyToolEventListener mHyToolEventListener) {
        this.mHyToolEventListener = mHyToolEventListener;
    }

    public H5HyAppEventListener getHyAppEventListener() {
        return mHyAppEventListener;
    }

    public void setHyAppEventListener(H5HyAppEventListener mHyAppEventListener) {
        this.mHyAppEventListener = mHyAppEventListener;
    }


    public DialogCallback getDialogFragmentEventHandler() {
        return mDialogFragmentEventHandler;
    }

    public void setDialogFragmentEventHandler(DialogCallback listener) {
        mDialogFragmentEventHandler = listener;
    }

    public H5WebViewClientListener getH5WebViewClientListener() {
        return h5WebViewClientListener;
    }

    public void setH5WebViewClientListener(H5WebViewClientListener h5WebViewClientListener) {
        // Can reinstall a listener after clear has released the previous one.
        this.h5WebViewClientListener = h5WebViewClientListener;
    }

    public H5BusinessEventListener getBusinessEventListener() {
        return mBusinessEventListener;
    }

    public void setBusinessEventListener(H5BusinessEventListener businessEventListener) {
        mBusinessEventListener = businessEventListener;
    }

    public H5UtilEventListener getUtilEventListener() {
        return mUtilEventListener;
    }

    public void setUtilEventListener(H5UtilEventListener utilEventListener) {
        mUtilEventListener = utilEventListener;
    }

    public H5NavEventListener getNavEventListener() {
        return mNavEventListener;
    }

    public void setNavEventListener(H5NavEventListener navEventListener) {
        mNavEventListener = navEventListener;
    }

    public H5CalendarEventListener getCalendarEventListener() {
        return mCalendarEventListener;
    }

    public void setCalendarEventListener(H5CalendarEventListener calendarEventListener) {
        mCalendarEventListener = calendarEventListener;
    }

    public H5LocateEventListener getLocateEventListener() {
        return mLocateEventListener;
    }

    public void setLocateEventListener(H5LocateEventListener locateEventListener) {
        mLocateEventListener = locateEventListener;
    }


    /**
     * Read by loadUrl when deciding whether plugins are removed; the default is Native.
     */
    public void setH5SourceEnum(H5SourceEnum h5SourceEnum) {
        this.h5SourceEnum = h5SourceEnum;
    }

    public H5SourceEnum getH5SourceEnum() {
        return h5SourceEnum;
    }

    public boolean isThirdH5PageSkipDialogFlag() {
        return isThirdH5PageSkipDialogFlag;
    }

    /**
     * Only stored and returned here; callers decide what the flag controls.
     */
    public void setThirdH5PageSkipDialogFlag(boolean thirdH5PageSkipDialogFlag) {
        isThirdH5PageSkipDialogFlag = thirdH5PageSkipDialogFlag;
    }
}
