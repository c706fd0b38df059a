/*
 * Hosts one hybrid web page in a fragment, around a WebView taken from a preload pool. onCreate
 * reads defaults, onCreateView inflates the layout and attaches the WebView, and onActivityCreated
 * reads the launch URL and flags from the arguments, strips marker parameters and styles the title
 * bar. The first onResume initialises the WebView and loads a URL or inline text or HTML, while a
 * low-memory broadcast can destroy the WebView of a paused page so that a later onResume rebuilds
 * it. Back presses go first to the chrome client, then to a "back" event sent into the page, and
 * only navigate back or close the activity when the page does not take the event. Many features
 * are switched by query markers in the URL, mostly found with lowercase substring tests.
 */
package ctrip.android.view.h5v2.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.OnFullScreenSetListener;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.bus.Bus;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5v2.PreloadWebView;
import ctrip.android.view.h5v2.performance.H5MemMonitorState;
import ctrip.android.view.h5v2.plugin.H5PageManager;
import ctrip.android.view.h5v2.plugin.interfaces.JavaScriptExecuteResultListener;
import ctrip.android.view.loading.CtripLoadingLayout;
import ctrip.business.messagecenter.UnreadMsgEvent;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.business.systemshare.CTSystemShare;
import ctrip.business.systemshare.CTSystemShareParams;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WatchEntry;
import unnamed.UrlLauncher;
import unnamed.HybridUrlUtils;
import unnamed.H5ConfigSwitch;
import unnamed.FastClickChecker;
import unnamed.H5ConsoleUtils;
import unnamed.LoadingViewHost;
import unnamed.H5PdfUrlResolver;
import unnamed.H5WebViewClientListener;
import unnamed.AppConfigManager;
import unnamed.H5PerformanceTracker;
import unnamed.ColorResources4;
import unnamed.H5Util;
import unnamed.PageWatchManager;
import unnamed.LayoutRes;
import unnamed.ViewIds9;
import unnamed.H5ChromeClient;
import unnamed.H5JsHandler;
import unnamed.H5FixConfigUtil;
import unnamed.H5PermissionListener;
import unnamed.SessionInfo;
import unnamed.ActivityFullScreenHelper;
import unnamed.UrlResultHolder;
import unnamed.WebViewPerfHelper;
import unnamed.BridgeScripts;
import unnamed.ImageSaver;
import unnamed.WatchReporter;
import unnamed.H5FragmentBase;
import unnamed.DrawableIds;
import unnamed.UIWatchManager;
import unnamed.KeepAnnotation;
import unnamed.MemoryMonitor;

public class H5Fragment extends H5FragmentBase implements LoadingViewHost {

    public static final String TAG = "ctrip.android.view.h5v2.view.H5Fragment";
    public View contentView;
    public LinearLayout webViewContainer;
    public RelativeLayout rootView;
    public CtripLoadingLayout loadingLayout;
    /**
     * When true, onActivityCreated shows the loading view at once. The value comes from the
     * "show_loading" argument, a "showloading=1" URL marker, the show-loading white and black
     * lists, or the third-party countdown, which forces it true.
     */
    public boolean showLoading = false;
    /**
     * Set only by destroyWebView. onResume reads it to decide whether a new WebView must be
     * acquired and the content loaded again.
     */
    public boolean webViewDestroyed = false;
    /**
     * loadContent loads this as plain text when it is non-empty, and otherwise falls back to
     * htmlDataToLoad and then to pageUrl.
     */
    public String stringDataToLoad = "";
    public String htmlDataToLoad = "";

    public ViewGroup videoLayout;

    // main content div
    public ViewGroup mainContent;

    public H5ChromeClient chromeClient;

    /**
     * The launch URL as it was before processArgumentUrl added the source flag and before
     * onActivityCreated stripped the proxy and UA markers. initWebView checks this field for
     * "enableproxystrategy=1" because by then the marker is gone from pageUrl.
     */
    public String originalUrl = "";
    /**
     * The full URL of a PDF page, set by handleUrlLoad before pageUrl is replaced by the resolved
     * viewer URL. applyAutoScale reads its "autoScale=1" marker here for that reason.
     */
    public String pdfUrl;
    public String urlTitle = "";
    public String pageName = "";
    public CTSystemShare shareHelper;
    /**
     * Passed as needInherit to setTitleBarStyle, so it decides whether the status bar is restyled
     * to match the white, gray or blue title bar.
     */
    public boolean changeNavbarContent = true;
    /**
     * hideNavBar makes the title bar GONE and may show the floating back arrow. hideNavBarAlways
     * goes further and shrinks both views to zero size in hideTitleBarLayout.
     */
    public boolean hideNavBar;
    public boolean hideNavBarAlways;

    /**
     * When false, applyNavBarStyle skips setTitleBarStyle entirely but still marks the style as
     * applied, so the layout keeps its inflated look.
     */
    public boolean navbarStyle = true;

    /**
     * onActivityCreated replaces this with the "ext_params_bundle" argument, which can be null, so
     * every reader checks for null first.
     */
    public Bundle extParams = new Bundle();
    public Map<String, String> extMap = new HashMap<>();

    /**
     * Starts true so that the first onResume runs loadContent. onPause sets it false, and after
     * that onResume only simulates a touch and resumes the WebView. While it is false, a
     * low-memory broadcast may destroy the WebView.
     */
    public boolean pageResumed = true;

    public boolean scanQrPending = false; //扫描二维码的handler等待解析状态的。

    /**
     * One-shot description for the loading view: showLoadingView shows it once and then clears it,
     * and otherwise shows the URL when verbose logging is on.
     */
    public String loadingTips = "";
    /**
     * Persistent tip line for the loading view. The third-party countdown fills it, and
     * showLoadingView shows it every time it is non-empty.
     */
    public String loadingTipsText = "";
    /**
     * Inverted flag that starts true. When false, the next hideLoadingView call is swallowed and
     * the flag goes back to true. startLoadingCountdown uses this to keep the loading view up
     * until its timer runs.
     */
    public boolean skipLoadingHide = true;

    public Fragment currentFragment;

    public View paddingView;
    public View transparentRoundel;
    public IconFontView backArrow;
    public IconFontView leftIconBtn;
    public IconFontView transparentLeftIcon;
    public IconFontView rightIconFont2;
    public ImageView backButton;
    public ImageView transparentBackButton;
    public TextView titleText;
    public TextView rightText1;
    public TextView rightText2;
    public ViewGroup titleBar;
    public H5TitleBarEnum titleBarType;
    public ViewGroup shadowBg;
    public ViewGroup transparentTitleBar;
    public IconFontView backArrow2;
    public IconFontView closeButton;
    public View bottomLine;
    public View bottomShadow;

    /**
     * Created once in acquireWebView and registered with the status-bar utility. onDestroy removes
     * it so the utility does not keep calling into a dead fragment.
     */
    public OnFullScreenSetListener fullScreenListener;

    /**
     * Always returns null in this class.
     */
    public SessionInfo getPageHolder() {
        return null;
    }

    /**
     * Lazily defaults to the blue style, so callers such as the share button get icon colours even
     * when the transparent-status-bar style never set a type.
     */
    public H5TitleBarEnum getTitleBarType() {
        if (titleBarType == null) {
            titleBarType = H5TitleBarEnum.BLUE_TITLE_BAR;
        }
        return titleBarType;
    }

    public String getUrl() {
        return pageUrl;
    }

    /**
     * Returns "" rather than null once destroyWebView has released the WebView.
     */
    public String getLocationUrl() {
        if (webView == null) {
            return "";
        }
        return webView.locationURL;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    /**
     * Forwards results, such as those of file choosers the chrome client started, to the chrome
     * client. Before initWebView has created the client, this does nothing.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null) {
            chromeClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set by applyNavBarStyle when the URL asks for a roundel on the transparent title bar.
     * setTitleBarStyle reads it when it shows that bar.
     */
    public boolean showRoundel = false;

    /**
     * Chooses where updateJsBridge runs: in onResume when true, and in onStart when false. Only
     * the Bundle constructor sets it, from the lifecycle switch, so the no-argument constructor
     * always leaves the call in onStart.
     */
    public boolean shouldUpdateBridge = false;

    public H5Fragment() {
    }

    @SuppressLint("ValidFragment")
    public H5Fragment(Bundle arguments) {
        shouldUpdateBridge = H5ConfigSwitch.isUserNewLifecycle();
        if (arguments != null) {
            setArguments(arguments);
        }
    }

    /**
     * Reads the "bakurl" query parameter, matched ignoring case, and Base64-decodes it with
     * NO_WRAP into a String using the platform charset. It returns "" when the parameter is absent
     * or empty. Malformed Base64 throws an IllegalArgumentException, which reload catches.
     */
    public String getBakUrl() {
        String paramValue = HybridUrlUtils.getQueryParamIgnoreCase("bakurl", pageUrl);
        if (TextUtils.isEmpty(paramValue)) {
            return "";
        }

        return new String(Base64.decode(paramValue, Base64.NO_WRAP));
    }

    /**
     * Binds the WebView to this fragment using a prebuilt client handler when one was supplied, or
     * else a new H5JsHandler that is kept in jsHandler for error codes. It then sets up the chrome
     * client with the video layout and full-screen helper, zoom, and the user agent. The
     * proxy-strategy UA step runs after the null-UA step, so it wins: an app UA of
     * "abc_safeAreaTop_44" becomes "abc", and a UA without the marker is kept whole.
     */
    public void initWebView() {
        if (prebuiltHandler != null)
            webView.init(this, pageUrl, prebuiltHandler);
        else {
            jsHandler = new H5JsHandler(getActivity(), this, webView);
            webView.init(this, pageUrl, jsHandler);
        }
        webView.setSource("hybrid");
        if (extMap != null && extMap.size() > 0) {
            webView.setExtMap(extMap);
        }
        if (originalUrl.toLowerCase().contains("enableproxystrategy=1")) {
            webView.setHasProxyStrategy(true);
        }
        WatchReporter.getInstance().registerWebView(getActivity(), webView);
        chromeClient = new H5ChromeClient(mainContent, videoLayout, null, webView, getActivity(), this);
        chromeClient.setFullScreenHelper(new ActivityFullScreenHelper(getActivity()));
        webView.setWebChromeClient(chromeClient);
        webView.requestFocusFromTouch();

        if (isZoomEnabled(pageUrl)) {
            WebSettings setting = webView.getSettings();
            setting.setBuiltInZoomControls(true);
            setting.setDisplayZoomControls(false);
        }
        if (!shouldSetUserAgent(pageUrl)) {
            // Setting a null user agent string makes WebSettings use the WebView's default agent
            // instead of the app's.
            webView.getSettings().setUserAgentString(null);
        }
        if (webView.hasProxyStrategy()) {
            String userAgent = AppInfoConfig.getAppUserAgent();
            String[] ua = userAgent.split("_safeAreaTop");
            webView.getSettings().setUserAgentString(ua[0]);
        }
        dialogListener = webView.getDialogFragmentEventHandler();
        permissionListener = new H5PermissionListener(this, this.webView);
    }

    /**
     * Runs the performance script until the page reports an onload timing. onloadFired is set only
     * when the returned value contains "onload", so the calls from onPause, onResume and back
     * presses keep retrying until then, and the timing is reported only once.
     */
    public void evaluateOnloadScript() {
        if (onloadFired) {
            return;
        }
        if (webView != null) {
            webView.evaluateJavascript(WebViewPerfHelper.perfScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value) && value.contains("onload")) {
                        LogUtil.e("hybrid cqpoint:" + value);
                        onloadFired = true;
                        H5PerformanceTracker.getInstance().reportTiming(value);
                    }
                }
            });
        }
    }

    /**
     * 判断本页是否禁用重置backpos
     */
    public final boolean isDisableResetBackPos() {
        // Read only by the transparent-status-bar style, which otherwise pushes the floating back
        // arrow below the status bar.
        return pageUrl.toLowerCase().contains("disableresetbackpos=true");
    }

    /**
     * Returns false if either the "disableCtripUA" ext parameter is "1" or onActivityCreated
     * stripped a disableCtripUA=1 marker from the URL. Otherwise H5Util decides from the URL.
     */
    public final boolean shouldSetUserAgent(String url) {
        if (extParams != null && "1".equals(extParams.getString("disableCtripUA", ""))) {
            return false;
        }
        if (disableCtripUA) {
            return false;
        }
        return H5Util.shouldInjectUserAgent(url);
    }

    /**
     * Lowercase substring test, so "EnableZoom=1" anywhere in the URL turns on pinch zoom, with
     * the on-screen zoom buttons hidden.
     */
    public final boolean isZoomEnabled(String url) {
        boolean enableZoom = false;
        if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("enablezoom=1")) {
            enableZoom = true;
        }
        return enableZoom;
    }

    /**
     * Same lowercase substring test for "ishideback=yes". It decides whether the floating back
     * arrow stays hidden when the navigation bar is hidden.
     */
    public final boolean isHideBack(String url) {
        boolean hideBack = false;
        if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("ishideback=yes")) {
            hideBack = true;
        }
        return hideBack;
    }

    /**
     * Set in onActivityCreated from the raw launch URL. When true, the page skips the third-party
     * loading countdown.
     */
    public boolean isCtripUrl = false;


    public boolean isCtripPage() {
        return isCtripUrl;
    }


    /**
     * Called from onResume on a first resume and after a rebuild. It registers the broadcast
     * receiver and the event bus, and then loads inline plain text with a 32px default font,
     * inline HTML, or the page URL, in that order of preference.
     */
    public void loadContent() {
        if (!webViewInitialized) {
            initWebView();
        }
        registerNetworkReceiver();
        registerEventBus();
        UrlLauncher.markThirdH5SkipDialog(pageUrl, webView);
        if (webView != null) {
            if (!StringUtil.emptyOrNull(stringDataToLoad)) {
                webView.getSettings().setDefaultFontSize(32);
                webView.loadData(stringDataToLoad, "text/plain; charset=UTF-8", null);
            } else if (!StringUtil.emptyOrNull(htmlDataToLoad)) {
                webView.loadData(htmlDataToLoad, "text/html; charset=UTF-8", null);
            } else {
                webView.loadUrlWithPackageCheck(pageUrl, null);
            }
        }
    }

    /**
     * Tells the page script that it disappeared. onPause calls it so pages can pause their own
     * work.
     */
    public void notifyPageHidden() {
        WebViewPerfHelper.notifyDidDisappear(webView, pageName);
    }

    /**
     * Logs a dev trace, clears any error view and shows the spinner. A pending loadingTips is
     * shown and then cleared, so it appears once. With no tips and verbose logging on, the
     * description shows the page URL instead.
     */
    @Override
    public void showLoadingView() {
        LogUtil.e("show loading view invoked........");
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("pageCode", "");
        UBTLogUtil.logDevTrace("dev_loadingview_show", extraInfo);
        if (loadingLayout != null) {
            loadingLayout.hideError();
            loadingLayout.showLoading();
            if (StringUtil.emptyOrNull(loadingTips)) {
                if (LogUtil.xlgEnabled()) {
                    loadingLayout.setTipsDescript("测试【不是Bug】,URL:" + pageUrl);
                }
            } else {
                loadingLayout.setTipsDescript(loadingTips);
                loadingTips = "";
            }
            if (StringUtil.isNotEmpty(loadingTipsText)) {
                loadingLayout.setTips(loadingTipsText);
            }
        }
    }

    /**
     * Ignores rapid repeated taps. The share helper is created on first use and released in
     * onDestroy.
     */
    public final void shareWithParams(CTSystemShareParams params) {
        if (!FastClickChecker.isFastClick()) {
            if (shareHelper == null) {
                shareHelper = new CTSystemShare(getActivity());
            }
            shareHelper.doShare(params, null);
        }
    }

    /**
     * The first part consumes a pending skip: while the third-party countdown is running, the
     * page's own finish only re-arms the flag, and the timer's later call does the real hide. Once
     * the page is shown, a URL containing "orientation=" fixes the orientation, to the sensor for
     * landscape URLs and to portrait otherwise.
     */
    @Override
    public void hideLoadingView() {
        if (!skipLoadingHide) {
            skipLoadingHide = true;
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing() && pageUrl != null
                && pageUrl.contains("orientation=")) {
            if (HybridUrlUtils.isLandscapeUrl(pageUrl)) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        LogUtil.e("hide loading view invoked........");
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
        backArrow2.setVisibility(View.GONE);
    }

    private void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void removeFullScreenListener() {
        CtripStatusBarUtil.removeOnFullScreenSetListener(fullScreenListener);
    }

    // 判断是否需要展示分享
    private boolean isShareLink() {
        if (pageUrl.toLowerCase().contains("sharelink=1")) {
            return true;
        }
        return false;
    }

    /**
     * True when the flag from the arguments or config is already set, or when the URL carries
     * "ishidenavbar=yes" in any letter case.
     */
    private boolean isHideNavBarUrl(String url) {
        return hideNavBar || (!TextUtils.isEmpty(url) && url.toLowerCase().contains("ishidenavbar=yes"));
    }

    private void handleUrlLoad(String url) {
        if (!StringUtil.emptyOrNull(url) && url.toLowerCase().startsWith("http")) {
            Uri uri = Uri.parse(url);
            if (!StringUtil.emptyOrNull(uri.getPath()) && uri.getPath().endsWith(".pdf")) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("url", url);
                UBTLogUtil.logMetric("hybrid_load_pdf", 1, extraInfo);
                pdfUrl = url;
                String title = urlTitle;
                // From here on, a local variable shadows the pdfUrl field. The field was already
                // set to the full URL above.
                String pdfUrl = uri.getPath();
                int index = pdfUrl.lastIndexOf("/");
                if (StringUtil.emptyOrNull(urlTitle)) {
                    if (index >= 0) {
                        pdfUrl = pdfUrl.substring(index + 1);
                    }
                    if (!StringUtil.emptyOrNull(pdfUrl)) {
                        title = pdfUrl;
                    }
                }
                titleText.setText(title);
                if (isDefaultBrowserOpen(url)) {
                    showOpenInBrowserButton(url);
                }
                this.pageUrl = H5PdfUrlResolver.resolvePdfUrl(url);
            } else if (isDefaultBrowserOpen(url)) {
                showOpenInBrowserButton(url);
            }
        }
    }

    /**
     * Prefers the fragment held by an H5Container. Otherwise it returns the first H5Fragment in
     * the activity's support fragment list, or null when there is none or the context is neither
     * kind.
     */
    public static H5Fragment find(Context context) {
        H5Fragment h5Fragment = null;
        if (context instanceof H5Container) {
            h5Fragment = ((H5Container) context).h5Fragment;
        } else if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (fragmentManager != null) {
                List<Fragment> fragmentList = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
                if (fragmentList != null && !fragmentList.isEmpty()) {
                    for (Fragment f : fragmentList) {
                        if (f instanceof H5Fragment) {
                            h5Fragment = (H5Fragment) f;
                            break;
                        }
                    }
                }
            }
        }
        return h5Fragment;
    }


    /**
     * The URL test here is case-sensitive, unlike most other markers in this class. The
     * "isDefaultBrowserOpen" ext parameter set to "1" also enables the button.
     */
    private boolean isDefaultBrowserOpen(String url) {
        boolean isDefaultBrowserOpen = extParams != null && "1".equals(extParams.getString("isDefaultBrowserOpen", ""));

        return (!TextUtils.isEmpty(url) && url.contains("isDefaultBrowserOpen=1")) || isDefaultBrowserOpen;
    }

    /**
     * Shows the right-hand text button, which opens the page in an external browser through
     * ACTION_VIEW. NEW_TASK is added to the intent's flags. pageUrl is switched to the URL without
     * the browser marker so the marker does not reach the loaded page.
     */
    private void showOpenInBrowserButton(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String browserUrl = removeDefaultBrowserParam(url);

        rightText2.setVisibility(View.VISIBLE);
        rightText2.setText("浏览器打开");
        rightText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (FastClickChecker.isFastClick()) {
                        return;
                    }

                    Uri uri = Uri.parse(browserUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(TAG, "openUrlWithDefaultBrowser exception", e);
                }
            }
        });
        pageUrl = browserUrl;
    }

    private String removeDefaultBrowserParam(String url) {
        if (!isDefaultBrowserOpen(url)) {
            return url;
        }

        try {
            String param = "isDefaultBrowserOpen=1";
            if (!url.endsWith(param)) {
                param += "&";
            }

            url = url.replace(param, "");
            if (url.endsWith("&") || url.endsWith("?")) {
                url = url.substring(0, url.length() - 1);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "deleteDefaultBrowserOpenInLoadUrl exception", e);
        }

        return url;
    }

    /**
     * Unregisters first, ignoring the error when nothing is registered, so repeated loadContent
     * calls leave a single registration. On API 33 and above a registration must state whether it
     * is exported, and RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("update web view");
        filter.addAction("TAG_UPDATE_NATIVE_PAGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("APP_LOW_MEMORY_WARNING");
        try {
            getActivity().unregisterReceiver(networkReceiver);
            LogUtil.d("ZZ", "unregisterReceiver broadcastReceiver ");
        } catch (Exception e) {
        }
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(networkReceiver, filter);
            }
            LogUtil.d("ZZ", "registerReceiver broadcastReceiver ");
        } catch (Exception ex) {
        }
    }


    /**
     * Handles four actions. It reloads when a native-page update names this page, and on "update
     * web view" it stores the new bridge object or, without user info, reloads. It passes
     * connectivity changes to bridge-enabled pages as a network event. On a low-memory warning it
     * destroys the WebView, but only while the page is paused and hosted by the H5 container
     * activity, and onResume later rebuilds it.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("TAG_UPDATE_NATIVE_PAGE".equalsIgnoreCase(action)) {
                String pageNameReceived = intent.getStringExtra("pageName");
                if (!StringUtil.emptyOrNull(pageName)
                        && pageName.equalsIgnoreCase(pageNameReceived)) {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            } else if ("update web view".equalsIgnoreCase(action)) {
                String jsBridgeObjectNew = intent.getStringExtra("userInfo");
                if (!StringUtil.emptyOrNull(jsBridgeObjectNew)) {
                    UrlResultHolder.jsBridgeObject = jsBridgeObjectNew;
                } else {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                if (webView != null && webView.isBridgeSupport) {
                    webView.getLoadJsHolder().dispatchEvent("network_did_changed", null, H5Util.getNetworkInfo());
                }
            } else if (action.equals("APP_LOW_MEMORY_WARNING")) {
                if (!pageResumed) {
                    if (H5Util.isH5ContainerActivity(hostActivity)) {
                        destroyWebView();
                    }
                    LogUtil.d("ZZ", "Fragment onReceived to process !");
                }
            }
        }
    };

    /**
     * Unregisters through hostActivity, captured in onCreate, because the fragment may be detached
     * by the time this runs. It clears the WebView, empties the container and drops the reference,
     * so later getters and callbacks see null. Both onDestroy and the low-memory broadcast call
     * it.
     */
    private void destroyWebView() {
        try {
            hostActivity.unregisterReceiver(networkReceiver);
            unregisterEventBus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (webView != null) {
            webView.clear();
            webViewContainer.removeAllViews();
            webView = null;
        }
        webViewDestroyed = true;
        LogUtil.d("ZZ", "Fragment destroyWebView ");
    }

    /**
     * 开始进行TTI检测
     */
    public void checkTti(String url) {
        if (!PageWatchManager.getInstance().isEnabled()) {
            return;
        }
        if (isAutoCheckRenderDisabled() || isRenderCheckDisabled()) {
            return;
        }
        H5ConsoleUtils.log(Log.INFO, "开始TTI检测" + url);
        startTtiCheck(url, true);
    }

    /**
     * 重新对当前页进行TTI检测
     */
    public void retryTti(String url) {
        if (isAutoCheckRenderDisabled() || isRenderCheckDisabled()) {
            return;
        }
        H5ConsoleUtils.log(Log.INFO, "单页面重新触发TTI检测:" + url);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            UIWatchManager manager = UIWatchManager.getInstance();
            WatchEntry watchEntry = manager.getEntry(fragmentActivity.hashCode());
            HashMap<String, String> concatParam = new HashMap<>();
            concatParam.put("leavePassive", "true");
            watchEntry.mergeExtParams(concatParam);
        }
        // 结束上一页的WatchEntry
        UIWatchManager.getInstance().finishWatchEntry(getActivity());
        //结束上一页的loadEntry
        PageWatchManager.getInstance().startCustomWatch(hostActivity, false, 0L, 0F, 0F, null, null);
        startTtiCheck(url, false);
    }

    /**
     * 开始进行TTI检测
     */
    public final void startTtiCheck(final String url, boolean isFirstAutoCheck) {
        JSONObject pageJson = PageWatchManager.getInstance().getWatchInfo(getActivity());
        if (pageJson == null) {
            pageJson = new JSONObject();
        }
        try {
            JSONArray textBlacklistJSONArray = new JSONArray(PageWatchManager.getInstance().getTextWordBlackList().toArray());
            pageJson.put("textBlackList", textBlacklistJSONArray);
            float refreshRate = hostActivity.getWindowManager().getDefaultDisplay().getRefreshRate();
            pageJson.put("refreshRate", refreshRate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webView.evaluateJavascript(
                "javascript:(function() {console.log(\"start\");" + WatchReporter.getInstance().buildCheckScript(pageJson.toString()) + "console.log(\"end\");" +
                        "})()",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtil.e("hybrid cqpoint 223:" + value);
                    }
                });
        // 埋点:hybrid js 检测hybrid 页面性能指标开始
        HashMap<String, String> extraStartInfo = new HashMap<>();
        extraStartInfo.put("requestUrl", url);
        HashMap<String, String> startTraceInfo = webView.wrapTraceInfo(extraStartInfo);
        PackageLogUtil.logH5MetricsForURL(url, "o_hy_start_H5_tti_check", 1, startTraceInfo);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            UIWatchManager manager = UIWatchManager.getInstance();
            WatchEntry watchEntry = manager.getEntry(fragmentActivity.hashCode());
            HashMap<String, String> concatParam = new HashMap<>();
            concatParam.put("isWebCore", "" + WatchReporter.getInstance().isWebCore);
            concatParam.put("isFirstCheck", "" + isFirstAutoCheck);
            concatParam.put("checkUrl", url);
            watchEntry.mergeExtParams(concatParam);
        }

    }


    /**
     * 检测是否关闭自动检测
     */
    public boolean isAutoCheckRenderDisabled() {
        boolean stageHasKeepAnnotation = getActivity() != null && getActivity().getClass().isAnnotationPresent(KeepAnnotation.class);
        if (stageHasKeepAnnotation) {
            return true;
        }
        String originUrl = "";
        if (pageUrl != null) {
            originUrl = pageUrl;
        }
        return originUrl.contains("disableAutoCheckRender=1");
    }


    /**
     * 检测是否关闭渲染检测
     */
    public boolean isRenderCheckDisabled() {
        boolean stageHasKeepAnnotation = getActivity() != null && getActivity().getClass().isAnnotationPresent(KeepAnnotation.class);
        if (stageHasKeepAnnotation) {
            return true;
        }
        String url = "";
        if (pageUrl != null) {
            url = pageUrl;
        }
        return url.contains("disableRenderCheck=1");
    }

    /**
     * 对当前页面进行TTI检测
     */
    public void checkTtiForCurrentUrl() {
        checkTti(this.pageUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusEvent(FocusEvent event) {
    }

    /**
     * Passes unread-message changes from the event bus on to the page script.
     */
    @Subscribe
    public void onEvent(UnreadMsgEvent event) {
        LogUtil.d(TAG, "UnreadMsgEvent");
        WebViewPerfHelper.notifyUnreadMessageChanged(webView, event);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);
        return contentView;
    }

    /**
     * Inflates without a parent, so onCreateView returns a free view. acquireWebView runs after
     * webViewContainer is found because it only attaches the WebView to a non-null container. The
     * WebView background is made fully transparent, and a long press on an http or data:image
     * picture offers a save dialog, behind a privacy prompt in restricted mode. Returning false
     * lets the WebView's default long-press handling go on.
     */
    private void initViews(LayoutInflater inflater) {
        contentView = inflater.inflate(LayoutRes.common_acitvity_h5container_layout_v2, null);
        rootView2 = contentView;
        webViewContainer = (LinearLayout) contentView.findViewById(ViewIds9.h5_webview_container);
        rootView = (RelativeLayout) contentView.findViewById(ViewIds9.common_activity_h5container_root_view);
        videoLayout = (ViewGroup) contentView.findViewById(ViewIds9.h5_video_layout);
        mainContent = (ViewGroup) contentView.findViewById(ViewIds9.h5_main_content);
        initTitleBarViews(inflater);
        acquireWebView();
        View rightButton1 = contentView.findViewById(ViewIds9.common_titleview_btn_right1);
        if (rightButton1 != null) {
            rightButton1.setVisibility(View.INVISIBLE);
        }

        View rightButton2 = contentView.findViewById(ViewIds9.common_titleview_btn_right2);
        if (rightButton2 != null) {
            rightButton2.setVisibility(View.INVISIBLE);
        }

        loadingLayout = (CtripLoadingLayout) contentView.findViewById(ViewIds9.promotion_loading_content);
        loadingLayout.setRefreashClickListener(refreshListener);
        loadingLayout.setShowEmptyStateView(true);

        titleBar = (ViewGroup) contentView.findViewById(ViewIds9.h5container_titleview);
        enableDebugConsole();

        webView.setBackgroundColor(0);
        webView.setBackground(ContextCompat.getDrawable(getContext(), ColorResources4.transparent));
        webView.getBackground().setAlpha(0);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    WebView webView = (WebView) v;
                    final WebView.HitTestResult result = webView.getHitTestResult();
                    if (result == null) {
                        return false;
                    }
                    if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                        final String extra = result.getExtra();
                        LogUtil.d("devuser-h5-click", "====" + extra);
                        if (!TextUtils.isEmpty(extra) && (extra.startsWith("http") || extra.startsWith("data:image"))) {
                            if (FoundationLibConfig.getBaseInfoProvider() != null && FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                                FoundationLibConfig.getBaseInfoProvider().showPrivacyDialog(new FoundationLibConfig.PrivacyDialogCallback() {
                                    @Override
                                    public void onNegativeClick() {

                                    }

                                    @Override
                                    public void onPositiveClick() {
                                        ImageSaver.showSaveImageDialog(extra, getChildFragmentManager(), getActivity());
                                    }
                                });
                            } else {
                                ImageSaver.showSaveImageDialog(extra, getChildFragmentManager(), getActivity());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * The transparent title bar reuses the normal bar's view ids, so its buttons are looked up
     * inside transparentTitleBar to reach its own copies. Every back-like view shares
     * backClickListener, which decides by view identity.
     */
    private void initTitleBarViews(LayoutInflater inflater) {
        backButton = (ImageView) contentView.findViewById(ViewIds9.common_titleview_btn_left);
        backButton.setOnClickListener(backClickListener);

        closeButton = (IconFontView) contentView.findViewById(ViewIds9.common_titleview_btn_close_iconfont);
        closeButton.setOnClickListener(backClickListener);
        leftIconBtn = (IconFontView) contentView.findViewById(ViewIds9.common_titleview_btn_left_iconfont);
        leftIconBtn.setOnClickListener(backClickListener);

        rightIconFont2 = (IconFontView) contentView.findViewById(ViewIds9.common_titleview_btn_right2_iconfont);

        backArrow = (IconFontView) contentView.findViewById(ViewIds9.left_btn_back_arrow);

        titleText = (TextView) contentView.findViewById(ViewIds9.common_titleview_text);

        bottomLine = contentView.findViewById(ViewIds9.view_comm_h5_title_bottom_line);
        bottomShadow = contentView.findViewById(ViewIds9.view_comm_h5_title_bottom_shadow);

        rightText2 = (TextView) contentView.findViewById(ViewIds9.common_right_navbar_textview2);
        if (rightText2 != null) {
            rightText2.setVisibility(View.INVISIBLE);
        }

        rightText1 = (TextView) contentView.findViewById(ViewIds9.common_right_navbar_textview1);
        if (rightText1 != null) {
            rightText1.setVisibility(View.INVISIBLE);
        }

        paddingView = contentView.findViewById(ViewIds9.h5container_transparent_titleview_paddingview);
        paddingView.setVisibility(View.GONE);
        transparentTitleBar = (ViewGroup) contentView.findViewById(ViewIds9.h5container_transparent_titleview);

        transparentBackButton = (ImageView) transparentTitleBar.findViewById(ViewIds9.common_titleview_btn_left);
        transparentBackButton.setOnClickListener(backClickListener);

        transparentLeftIcon = (IconFontView) transparentTitleBar.findViewById(ViewIds9.common_titleview_btn_left_iconfont);
        transparentLeftIcon.setOnClickListener(backClickListener);
        transparentRoundel = transparentTitleBar.findViewById(ViewIds9.left_roundel_for_transparent);

        shadowBg = (ViewGroup) contentView.findViewById(ViewIds9.layout_shadow_bg);

        backArrow2 = (IconFontView) contentView.findViewById(ViewIds9.left_btn_back_arrow_2);
        backArrow2.setOnClickListener(backClickListener);

    }

    /**
     * Ignores rapid taps, clears the error and the title, and shows loading again, keeping the
     * floating back arrow consistent with the hidden navigation bar. After a load timeout the
     * timeout state is cleared and pageUrl is loaded fresh; otherwise the current page is
     * reloaded.
     */
    public View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FastClickChecker.isFastClick()) {
                return;
            }
            if (loadingLayout != null) {
                loadingLayout.hideError();
            }
            webView.isWebPageLoadFinished = false;
            titleText.setText("");
            showLoadingView();
            if (webView != null) {
                if (isHideNavBarFlag(H5Fragment.this)) {
                    titleBar.setVisibility(View.GONE);
                    if (H5Fragment.isHideBackUrl(H5Fragment.this, pageUrl)) {
                        backArrow2.setVisibility(View.GONE);
                    } else {
                        backArrow2.setVisibility(View.VISIBLE);
                    }
                }
                if (webView.isWebPageLoadTimeout) {
                    webView.h5Timeout = null;
                    webView.isWebPageLoadTimeout = false;
                    webView.loadUrl(pageUrl);
                } else {
                    webView.reload();
                }
            }
            LogUtil.e("PKG", "Refresh");
        }
    };

    /**
     * Back-style views send a simulated KEYCODE_BACK key-down to a CtripBaseActivity host, so they
     * go through the same path as the hardware key. The close button finishes the activity
     * directly.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == backButton || v == backArrow2 || v == leftIconBtn || v == transparentBackButton || v == transparentLeftIcon) {
                UBTLogUtil.logAction("c_back", null);
                if (getActivity() instanceof CtripBaseActivity) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
                    ((CtripBaseActivity) getActivity()).onKeyDown(KeyEvent.KEYCODE_BACK, event);
                }
            } else if (v == closeButton) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };


    /**
     * back button is pressed.
     *
     * @return true 如果事件被处理，否则返回false。
     */
    public boolean onBackPressedHandled() {
        evaluateOnloadScript();
        WebViewPerfHelper.sendBackEvent(webView);
        if (chromeClient.handleBackPressed()) {
            return true;
        }
        if (scanQrPending) {
            Bus.callData(getActivity(), "qrcode/scanQRCode");
            scanQrPending = false;
        }

        if (getActivity() instanceof CtripBaseActivity
                && (((CtripBaseActivity) getActivity()).getDialogFragmentTags()
                .size() > 0
                || getFragmentManager().getBackStackEntryCount() != 0)) {
            H5Util.wakeupHomeIfNeeded(getContext());
            return false;
        }

        JSONObject callJson = new JSONObject();
        try {
            callJson.put("tagname", "back");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String js = BridgeScripts.buildBridgeCallbackScript(callJson, "event");
        if (webView != null) {
            webView.getLoadJsHolder().evaluateScript(js, new JavaScriptExecuteResultListener() {
                @Override
                public void onResult(String value) {
                    if (!Boolean.parseBoolean(value)) {
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            try {
                                H5Util.wakeupHomeIfNeeded(getContext());
                                closeActivity();
                            } catch (Exception e) {
                                LogUtil.d("H5 nullpoint");
                            }
                        }
                    }
                }
            });
            BridgeScripts.logBridgeCallback(originalUrl, "onKeyBack", "event",
                    webView.bridgeInjectSuccess);
        }
        if (loadingLayout.getErrorViewVisible()) {
            H5Util.wakeupHomeIfNeeded(getContext());
            closeActivity();
        }

        return true;
    }

    public static boolean isHideNavBarFlag(H5Fragment fragment) {
        return fragment.hideNavBar;
    }

    /**
     * These static helpers pass calls through to private instance methods for callers that hold
     * only a fragment reference.
     */
    public static void destroyWebViewStatic(H5Fragment h5Fragment) {
        h5Fragment.destroyWebView();
    }

    public static void closeActivityStatic(H5Fragment h5Fragment) {
        h5Fragment.closeActivity();
    }

    public static boolean isHideBackUrl(H5Fragment h5Fragment, String pageUrl) {
        return h5Fragment.isHideBack(pageUrl);
    }

    public static boolean isShareLinkStatic(H5Fragment h5Fragment) {
        return h5Fragment.isShareLink();
    }

    public static void shareStatic(H5Fragment h5Fragment, CTSystemShareParams params) {
        h5Fragment.shareWithParams(params);
    }

    /**
     * webview page finished loading.
     */
    public void onPageLoadFinished(WebView view, String url) {
        if (webView.isWebPageLoadFailed) {
            int errorCode = (jsHandler != null) ? jsHandler.getErrorCode() : 0;
            showLoadFailViewWithCode(errorCode);
            view.setVisibility(View.GONE);
            webViewContainer.setVisibility(View.GONE);
            titleText.setText("加载失败");
            titleBar.setVisibility(View.VISIBLE);

        } else {
            view.setVisibility(View.VISIBLE);
            webViewContainer.setVisibility(View.VISIBLE);
            applyAutoScale();

        }
    }

    public boolean autoScaleApplied = false;

    /**
     * Scales the PDF viewer to fit at most once per fragment, and only when the original PDF URL
     * asked for it.
     */
    public final void applyAutoScale() {
        if (!TextUtils.isEmpty(pdfUrl) && pdfUrl.contains("autoScale=1") && !autoScaleApplied) {
            autoScaleApplied = true;
            H5PdfUrlResolver.scaleToFit(webView);
        }
    }


    /**
     * 保存原始URL，并为当前URL加上来源标记。
     */
    public void processArgumentUrl() {
        // This must run before onActivityCreated strips the proxy and UA markers, so that
        // originalUrl keeps them for initWebView.
        originalUrl = pageUrl;
        pageUrl = CtripURLUtil.addFromFlagForURL(pageUrl);
    }


    public void setScanQrPending(boolean scanQrPending) {
        this.scanQrPending = scanQrPending;
    }


    /**
     * Only the white and gray styles react to this. The gray style also shows or hides its shadow
     * and paints the shadow background with connectLine as a colour int. The other styles are left
     * unchanged.
     */
    public void updateTitleBarColors(boolean showTitleBarLine, boolean showTitleBarShadowLayout,
                                     int connectLine) {
        if (this.titleBarType == H5TitleBarEnum.WHITE_TITLE_BAR) {
            bottomLine.setVisibility(showTitleBarLine ? View.VISIBLE : View.GONE);
        }
        if (this.titleBarType == H5TitleBarEnum.GRAY_TITLE_BAR) {
            bottomLine.setVisibility(showTitleBarLine ? View.VISIBLE : View.GONE);
            bottomShadow.setVisibility(showTitleBarShadowLayout ? View.VISIBLE : View.GONE);
            shadowBg.setBackgroundColor(connectLine);
        }
    }

    /**
     * The style name is compared with the enum names ignoring case, and anything unrecognised
     * falls through to blue. The transparent title bar pads for the status bar and always makes
     * the window transparent. The transparent-status-bar style leaves titleBarType unchanged and
     * moves the floating back arrow below the status bar unless disabled. Finally, the share icon
     * appears when the URL asks for link sharing or the system share supports the page's MIME
     * type.
     */
    public void setTitleBarStyle(String style, boolean child, boolean needInherit) {
        if (StringUtil.equalsIgnoreCase(H5TitleBarEnum.WHITE_TITLE_BAR.getName(), style)) {
            titleBarType = H5TitleBarEnum.WHITE_TITLE_BAR;
            titleBar.setBackgroundColor(titleBarType.getBackgroundColor());
            backArrow.setTextColor(titleBarType.getIconColor());
            leftIconBtn.setTextColor(titleBarType.getIconColor());
            closeButton.setTextColor(titleBarType.getIconColor());
            backButton.setImageResource(DrawableIds.common_btn_black_back);
            titleText.setTextColor(titleBarType.getTitleColor());
            bottomLine.setBackgroundColor(titleBarType.getLineColor());
            bottomLine.setVisibility(View.VISIBLE);
            bottomShadow.setVisibility(View.GONE);

            if (needInherit) {
                CtripStatusBarUtil.setStatusBarForWhiteTitleBar(getActivity());
            }
        } else if (StringUtil.equalsIgnoreCase(H5TitleBarEnum.GRAY_TITLE_BAR.getName(), style)) {
            titleBarType = H5TitleBarEnum.GRAY_TITLE_BAR;
            titleBar.setBackgroundColor(titleBarType.getBackgroundColor());
            backArrow.setTextColor(titleBarType.getIconColor());
            leftIconBtn.setTextColor(titleBarType.getIconColor());
            closeButton.setTextColor(titleBarType.getIconColor());
            backButton.setImageResource(DrawableIds.common_btn_black_back);
            titleText.setTextColor(titleBarType.getTitleColor());
            bottomLine.setVisibility(View.VISIBLE);
            bottomLine.setBackgroundColor(titleBarType.getLineColor());
            bottomShadow.setVisibility(View.VISIBLE);

            if (needInherit) {
                CtripStatusBarUtil.setStatusBarForH5GrayThemeTitleBar(getActivity());
            }
        } else if (StringUtil.equalsIgnoreCase(H5TitleBarEnum.TRANSPARENT_TITLE_BAR.getName(), style)) {
            titleBar.setVisibility(View.GONE);
            transparentTitleBar.setVisibility(View.VISIBLE);
            titleBarType = H5TitleBarEnum.TRANSPARENT_TITLE_BAR;
            transparentTitleBar.setBackgroundColor(titleBarType.getBackgroundColor());
            transparentLeftIcon.setTextColor(titleBarType.getIconColor());
            if (showRoundel && transparentRoundel != null) {
                transparentRoundel.setVisibility(View.VISIBLE);
            }
            if (this.paddingView != null) {
                ViewGroup.LayoutParams params = paddingView.getLayoutParams();
                params.height = CtripStatusBarUtil.getStatusBarHeight(getActivity());
                paddingView.setLayoutParams(params);
                paddingView.setVisibility(View.VISIBLE);
            }

            CtripStatusBarUtil.setTransparentForWindow(getActivity());
        } else if (StringUtil.equalsIgnoreCase(H5TitleBarEnum.TRANSPARENT_STATUS_BAR.getName(), style)) {
            titleBar.setVisibility(View.GONE);
            if (!isDisableResetBackPos()) {
                int statusBarHeight = CtripStatusBarUtil.getStatusBarHeight(getActivity());
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backArrow2.getLayoutParams();
                params.topMargin = statusBarHeight;
                backArrow2.setLayoutParams(params);
            }

            CtripStatusBarUtil.setTransparentForWindow(getActivity());
        } else {//BLUE_TITLE_BAR
            titleBarType = H5TitleBarEnum.BLUE_TITLE_BAR;
            titleBar.setBackgroundColor(titleBarType.getBackgroundColor());
            backArrow.setTextColor(titleBarType.getIconColor());
            leftIconBtn.setTextColor(titleBarType.getIconColor());
            closeButton.setTextColor(titleBarType.getIconColor());
            backButton.setImageResource(DrawableIds.common_btn_white_back);
            titleText.setTextColor(titleBarType.getTitleColor());
            bottomLine.setVisibility(View.GONE);
            bottomShadow.setVisibility(View.GONE);

            if (needInherit) {
                CtripStatusBarUtil.setStatusBarForBlueTitleBar(getActivity());
            }
        }

        CTSystemShareParams params = new CTSystemShareParams(pageUrl, null);
        boolean supportsMime = CTSystemShare.isSupportMimeType(params);
        if (isShareLink() || supportsMime) {
            rightIconFont2.setCode("\ue020");
            rightIconFont2.setTextColor(getTitleBarType().getIconColor());
            rightIconFont2.setVisibility(View.VISIBLE);
            rightIconFont2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Link sharing takes precedence and uses the title text current at tap time.
                    // MIME sharing reuses the params built when the style was applied.
                    if (isShareLinkStatic(H5Fragment.this)) {
                        AppConfigManager.getConfigProvider().shareLink(
                                getActivity(),
                                titleText.getText().toString(), "", getUrl(), "");
                    } else if (supportsMime) {
                        shareStatic(H5Fragment.this, params);
                    }
                }
            });
        }

    }

    /**
     * Registers the page with H5PageManager. onDestroy removes it and stops the memory monitor
     * once the list is empty.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
        H5PageManager.pushH5PageToList(pageName, this);
    }

    /**
     * Both this and applyNavBarStyle are synchronized on the fragment and share
     * titleBarStyleApplied, so the URL-derived style is applied at most once.
     */
    public synchronized void applyTitleBarStyle(boolean needInherit) {
        applyNavBarStyle();
        titleBarStyleApplied = true;
    }

    private void unregisterEventBus() {
        CtripEventBus.unregister(this);
    }

    private void registerEventBus() {
        CtripEventBus.register(this);
    }

    public boolean titleBarStyleApplied = false;
    public H5JsHandler jsHandler = null;
    public boolean onloadFired = false;

    public H5WebViewClientListener prebuiltHandler = null;
    public boolean webViewInitialized = false;

    public PermissionListener permissionListener = null;


    /**
     * Defaults to "white". Markers are tested in a fixed order: blue, gray, transparent, then
     * transparent status bar. For example, "navbarstyle=gray&statusbarstyle=transparent" yields
     * gray. The roundel flag is read only when the transparent style is chosen.
     */
    public synchronized void applyNavBarStyle() {
        if (titleBarStyleApplied) {
            return;
        }
        String style = "white";
        if (pageUrl.toLowerCase().contains("navbarstyle=blue")) {
            style = "blue";
        } else if (pageUrl.toLowerCase().contains("navbarstyle=gray")) {
            style = "gray";
        } else if (pageUrl.toLowerCase().contains("navbarstyle=transparent")) {
            style = "transparent";
            if (pageUrl.toLowerCase().contains("showroundelfortransparent=true")) {
                showRoundel = true;
            }
        } else if (pageUrl.toLowerCase().contains("statusbarstyle=transparent")) {
            style = "transparent_status_bar";
        }
        if (navbarStyle) {
            setTitleBarStyle(style, false, changeNavbarContent);
        }
        titleBarStyleApplied = true;
    }

    /**
     * With empty tips it takes the normal showLoadingView path, which also shows a pending
     * loadingTips. Otherwise it shows the given description without touching loadingTips or
     * loadingTipsText.
     */
    public void showLoadingWithTips(String tips) {
        if (TextUtils.isEmpty(tips)) {
            showLoadingView();
        } else {
            if (loadingLayout != null) {
                loadingLayout.hideError();
                loadingLayout.setTipsDescript(tips);
                loadingLayout.showLoading();
            }
        }
    }

    // 恢复页面时，对配置中的URL向WebView派发一次按下事件
    public final void dispatchTouchOnResume() {
        // The synthetic ACTION_DOWN lands at (0,0) with the current time as both down and event
        // time, and it is recycled right after being dispatched.
        if (H5ConfigSwitch.isInSimulateTouchWhiteList(webView.loadURL)) {
            long now = System.currentTimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0F, 0F, 0);
            webView.onTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Automation packages turn on whole-document drawing, which Android requires before any
     * WebView is created, so it comes before the pool hands one out. The full-screen listener is
     * built once per fragment and, 200 ms after entering or leaving full screen, invalidates and
     * relayouts the content view on the UI thread.
     */
    public void acquireWebView() {
        if (ctrip.android.basebusiness.env.Package.isAutomationPackage()) {
            CTLogUtil.logInfo("autotest", "webview设置enableSlowWholeDocumentDraw");
            WebView.enableSlowWholeDocumentDraw();
        }
        webView = PreloadWebView.getInstance().acquireWebViewInternal(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (webViewContainer != null) {
            webViewContainer.addView(webView, params);
        }
        if (fullScreenListener == null) {
            fullScreenListener = new OnFullScreenSetListener() {
                @Override
                public void onFullScreenExit() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (contentView != null) {
                                contentView.postInvalidate();
                                contentView.requestLayout();
                            }
                        }
                    }, 200L);
                }

                @Override
                public void onFullScreenSet() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (contentView != null) {
                                contentView.postInvalidate();
                                contentView.requestLayout();
                            }
                        }
                    }, 200L);
                }
            };
        }
        CtripStatusBarUtil.addOnFullScreenSetListener(fullScreenListener);
    }

    /**
     * Does anything only when the URL carries a bakurl: it opens the decoded fallback URL through
     * the app's URL handler and finishes the host activity. Decoding or opening errors are printed
     * and the current page stays.
     */
    public void reload() {
        try {
            String bakUrl = getBakUrl();
            if (!TextUtils.isEmpty(bakUrl)) {
                AppConfigManager.getUrlHandler().openUrl(getContext(), bakUrl, "");
                ((Activity) getContext()).finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the error metric, tells the config provider, and builds the message from the configured
     * failure text, or the built-in default, followed by the formatted network code in
     * parentheses. The title bar is forced visible so the failure title shows.
     */
    @Override
    public void showLoadFailViewWithCode(int errorCode) {
        PackageLogUtil.logH5MetricsForURL(pageUrl, "o_h5_show_error_view", errorCode, null);
        AppConfigManager.getConfigProvider().onPageLoadFailed();
        ResponseModel errorModel = new ResponseModel();

        String useError = "加载失败，请稍后再试";

        if (AppConfigManager.getLoadingHandler() != null && !TextUtils.isEmpty(AppConfigManager.getLoadingHandler().getLoadingFailedText())) {
            useError = AppConfigManager.getLoadingHandler().getLoadingFailedText();
        }
        useError += "(" + PackageLogUtil.formatNetworkErrorCode(errorCode) + ")";

        errorModel.setErrorInfo(useError);
        titleText.setText("加载失败");
        errorModel.setErrorCode(90002);
        if (loadingLayout != null) {
            titleBar.setVisibility(View.VISIBLE);
            loadingLayout.showErrorInfo(errorModel, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, pageUrl stays unset and the method only applies the navigation-bar
        // visibility and may show loading before returning at the empty-URL check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageUrl = bundle.getString("load url");
            isCtripUrl = StringUtil.isCtripURL(pageUrl);
            UrlResultHolder.setJsBridgeSource(pageUrl);
            // A javascript: launch URL is logged as a metric and the activity is finished before
            // anything loads.
            if (pageUrl != null && pageUrl.toLowerCase().startsWith("javascript")) {
                HashMap<String, Object> concatParam = new HashMap<>();
                concatParam.put("loadURL", pageUrl);
                UBTLogUtil.logMetric("o_h5_xss_hack", 1, concatParam);
                getActivity().finish();
                return;
            }
            stringDataToLoad = bundle.getString("STRING_DATA_TO_LOAD");
            htmlDataToLoad = bundle.getString("HTML_DATA_TO_LOAD");
            showLoading = bundle.getBoolean("show_loading", showLoading);
            if (null != pageUrl) {
                // The URL marker and the whitelist turn loading on and win over the blacklist. The
                // blacklist only turns it off when neither applies.
                if (pageUrl.toLowerCase().contains("showloading=1") || H5ConfigSwitch.isInShowLoadingWhiteList(pageUrl)) {
                    showLoading = true;
                } else if (H5ConfigSwitch.isInShowLoadingBlackList(pageUrl)) {
                    showLoading = false;
                }

                boolean isCleanCallback = H5FixConfigUtil.shouldFixCleanCallback(pageUrl);
                if (isCleanCallback) {
                    UrlResultHolder.setJsBridgeName("");
                }
            }
            // This runs after showLoading is resolved because it can force showLoading true. It
            // sees the launch URL before the source flag is added.
            startLoadingCountdown();
            loadingTips = bundle.getString("LOADING_TIPS");
            LogUtil.d("load url =" + pageUrl);
            processArgumentUrl();

            if (pageUrl.contains("&enableProxyStrategy=1")) {
                pageUrl = pageUrl.replace("&enableProxyStrategy=1", "");
            } else if (pageUrl.contains("enableProxyStrategy=1&")) {
                pageUrl = pageUrl.replace("enableProxyStrategy=1&", "");
            } else if (pageUrl.contains("?enableProxyStrategy=1")) {
                pageUrl = pageUrl.replace("?enableProxyStrategy=1", "");
            }

            // Stripping the UA marker is switched on remotely. When a form is found it is removed
            // the same way as the proxy marker, and disableCtripUA is set for shouldSetUserAgent.
            if (isReplaceUaEnabled()) {
                if (pageUrl.contains("&disableCtripUA=1")) {
                    pageUrl = pageUrl.replace("&disableCtripUA=1", "");
                    disableCtripUA = true;
                } else if (pageUrl.contains("disableCtripUA=1&")) {
                    pageUrl = pageUrl.replace("disableCtripUA=1&", "");
                    disableCtripUA = true;
                } else if (pageUrl.contains("?disableCtripUA=1")) {
                    pageUrl = pageUrl.replace("?disableCtripUA=1", "");
                    disableCtripUA = true;
                }
            }

            String pageName = bundle.getString("page name");
            setPageName(!TextUtils.isEmpty(pageName) ? pageName : "");
            urlTitle = bundle.getString("url title");
            // The argument defaults to the value onCreate took from the config provider, and a URL
            // marker can only turn hiding on, never off.
            hideNavBar = bundle.getBoolean("hide nav bar flag", hideNavBar) || isHideNavBarUrl(pageUrl);
            hideNavBarAlways = bundle.getBoolean("hide_navbar_and_back_always", false);
            navbarStyle = bundle.getBoolean("navbar_style", true);
            extParams = bundle.getBundle("ext_params_bundle");
            // extUserInfo is a JSON string flattened into extMap, which initWebView hands to the
            // WebView. Parse failures are ignored and leave the map empty.
            if (extParams != null && extParams.containsKey("extUserInfo")) {
                try {
                    String extUserInfo = extParams.getString("extUserInfo");
                    if (StringUtil.isNotEmpty(extUserInfo)) {
                        extMap = JsonUtils.toSimpleMap(extUserInfo);
                    }
                } catch (Exception e) {
                }
            }
            changeNavbarContent = bundle.getBoolean("change_navbar_content", true);

            HashMap<String, String> concatParam = new HashMap<>();
            concatParam.put("loadURL", pageUrl);
            if (HttpServiceProxyClient.getInstance().needProxyWebViewResourceRequest(pageUrl)) {
                concatParam.put("useProxyMode", "true");
            }
            PackageLogUtil.logH5MetricsForURL(pageUrl, "o_hy_create_view", 1, concatParam);
        }
        // Turns off page watching for this activity when render checks are disabled, so no TTI
        // data is collected for it.
        if (isAutoCheckRenderDisabled() || isRenderCheckDisabled()) {
            PageWatchManager.getInstance().setWatching(getActivity(), false);
        }
        if (hideNavBar) {
            titleBar.setVisibility(View.GONE);
            if (isHideBack(pageUrl)) {
                backArrow2.setVisibility(View.GONE);
            } else {
                backArrow2.setVisibility(View.VISIBLE);
            }
        } else {
            titleBar.setVisibility(View.VISIBLE);
            backArrow2.setVisibility(View.GONE);
        }

        if (!StringUtil.emptyOrNull(urlTitle)) {
            titleText.setText(urlTitle);
        }
        if (showLoading) {
            showLoadingView();
        }
        // Without a URL, styling and URL handling are skipped, but the navigation-bar visibility
        // and loading view above are still applied.
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        // External http pages get a close button so the user can leave without stepping back
        // through their history.
        if (pageUrl.startsWith("http") && !StringUtil.isCtripURL(pageUrl)) {
            closeButton.setVisibility(View.VISIBLE);
        }
        // Order matters: the style comes first, then handleUrlLoad may overwrite the title for
        // PDFs and rewrite pageUrl, then the always-hidden layout and aging mode are applied on
        // top.
        applyTitleBarStyle(true);
        handleUrlLoad(pageUrl);
        hideTitleBarLayout();
        applyAgingMode();
    }

    /**
     * Reads "enableReplaceDisableCtripUA" from the "H5Config" mobile config. A missing category or
     * JSON counts as false.
     */
    public final boolean isReplaceUaEnabled() {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("H5Config");
        if (configModel == null) {
            return false;
        }
        JSONObject jsonObject = configModel.configJSON();
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.optBoolean("enableReplaceDisableCtripUA");
    }

    public boolean disableCtripUA = false;

    /**
     * In the accessible aging mode the title is limited to one line, a 600-pixel width and 30dip
     * text.
     */
    private void applyAgingMode() {
        if (!FoundationLibConfig.getBaseInfoProvider().getAgingAccessibleMode()) {
            return;
        }
        titleText.setMaxWidth(600);
        titleText.setMaxLines(1);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
    }

    /**
     * Zero width and height are used instead of GONE, so later calls that set the title bar
     * VISIBLE, such as the load-failure path, still leave it taking no space.
     */
    private void hideTitleBarLayout() {
        if (hideNavBarAlways) {
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            params.height = 0;
            params.width = 0;
            titleBar.setLayoutParams(params);

            ViewGroup.LayoutParams paramsBackBtn = backArrow2.getLayoutParams();
            paramsBackBtn.height = 0;
            paramsBackBtn.width = 0;
            backArrow2.setLayoutParams(paramsBackBtn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code sends its result to a different listener on the WebView. A cancelled
        // or empty result is passed as null, so the page callback always fires.
        if (requestCode == 65281) {
            if (webView != null && webView.getBusinessEventListener() != null) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    webView.getBusinessEventListener().callbackAddressToHybrid(data.getData());
                } else {
                    webView.getBusinessEventListener().callbackAddressToHybrid(null);
                }
            }
        } else if (requestCode == 65282 && webView != null && webView.getHyToolEventListener() != null) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                webView.getHyToolEventListener().callbackAddressToHybrid(data.getData());
            } else {
                webView.getHyToolEventListener().callbackAddressToHybrid(null);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // Both orientations cap the title at half of the screen width read after the change.
        int orientation = newConfiguration.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleText.setMaxWidth(DeviceUtil.getScreenWidth() / 2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleText.setMaxWidth(DeviceUtil.getScreenWidth() / 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This default is read before onActivityCreated, which ORs it with the argument flag and
        // the URL marker.
        hideNavBar = AppConfigManager.getConfigProvider().isHideNavBarByDefault();
        // Captured here for the broadcast receiver and destroyWebView, which may run after the
        // fragment has left its activity.
        hostActivity = getActivity();
        currentFragment = this;
        // Starts the memory monitor when its state is NEED or STOPED, so a monitor that is already
        // running is not started twice.
        if (H5MemMonitorState.getState() == H5MemMonitorState.NEED
                || H5MemMonitorState.getState() == H5MemMonitorState.STOPED) {
            LogUtil.d("ZZ", " startMemoryProcess ");
            MemoryMonitor.start();
        }
        AppConfigManager.getConfigProvider().checkToSetCookie();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The calendar listener is told before destroyWebView runs, because it is reached through
        // the WebView, which destroyWebView nulls out.
        if (webView != null && webView.getCalendarEventListener() != null) {
            webView.getCalendarEventListener().onActivityDestroyed();
        }
        if (fullScreenListener != null) {
            CtripStatusBarUtil.removeOnFullScreenSetListener(fullScreenListener);
        }
        H5PageManager.popH5PageFromList(this);
        if (H5PageManager.getPageListSize() == 0) {
            MemoryMonitor.stop();
        }
        if (shareHelper != null) {
            shareHelper.onDestroy();
        }
        destroyWebView();
    }

    @Override
    public void onPause() {
        // Gives the onload timing one more chance before the page is paused, then marks the
        // fragment as not resumed. That enables the low-memory destroy and makes the next onResume
        // take its resume-only branch.
        evaluateOnloadScript();
        if (webView != null) {
            webView.onPause();
        }
        pageResumed = false;
        notifyPageHidden();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to the H5 permission listener built in initWebView.
        PermissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }

    @Override
    public void onResume() {
        // The bridge appear notification runs here only for fragments built with the new-lifecycle
        // switch; otherwise onStart sends it.
        if (shouldUpdateBridge) {
            updateJsBridge();
        }
        if (webView != null) {
            evaluateOnloadScript();
            if (pageResumed) {
                loadContent();
            } else {
                dispatchTouchOnResume();
            }
            webView.onResume();
        } else if (webViewDestroyed) {
            acquireWebView();
            showLoadingView();
            loadContent();
            webViewDestroyed = false;
        }
        pageResumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!shouldUpdateBridge) {
            updateJsBridge();
        }
        CtripEventBus.register(this);
        LogUtil.e("-------fragment onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (chromeClient != null) {
            chromeClient.onHostStop();
        }
        CtripEventBus.unregister(this);
    }


    public void startLoadingCountdown() {
        // The countdown runs only for non-Ctrip http pages outside the third-party whitelist, when
        // the config provider enables it, and with a positive configured delay in seconds.
        if (!AppConfigManager.getConfigProvider().isThirdPartyLoadingTipEnabled() || isCtripUrl || pageUrl == null || !pageUrl.startsWith("http") || !H5ConfigSwitch.isNotInThirdPartyWhiteList(pageUrl)) {
            return;
        }
        double delay = H5ConfigSwitch.getThirdPartyDelayTime();
        if (delay <= 0) {
            return;
        }

        showLoading = true;
        skipLoadingHide = false;

        // Whole delays print without decimals: 2.0 gives "2s", while 2.5 rounds to 3, does not
        // match, and prints as "2.5s". Delays under one second show a wait message without a
        // number.
        if (delay >= 1) {
            int delayInt = (int) Math.round(delay);
            loadingTipsText = "即将跳转至第三方链接, " + (delayInt == delay ? String.valueOf(delayInt) : String.valueOf(delay)) + "s后自动跳转";
        } else {
            loadingTipsText = "即将跳转至第三方链接,请耐心等待";
        }

        long delayMillis;
        try {
            // The delay is given in seconds, so 2.5 becomes 2500 ms. A conversion error falls back
            // to 3000 ms.
            delayMillis = new Double(delay * 1000).longValue();
        } catch (Exception e) {
            delayMillis = 3000;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the page has not finished yet, the flag is still false: the tip changes and
                // the flag is re-armed, so the page's own hideLoadingView hides the loading view
                // later. If the page already finished, it consumed the skip, and this call does
                // the hiding.
                if (!skipLoadingHide) {
                    loadingTipsText = "精彩即将呈现";
                    loadingLayout.setTips(loadingTipsText);
                    skipLoadingHide = true;
                } else {
                    hideLoadingView();
                }
            }
        }, delayMillis);
    }

    /**
     * Sends appear and data-received notifications to bridge-enabled pages. onStart or onResume
     * calls it, as chosen by shouldUpdateBridge.
     */
    public void updateJsBridge() {
        if (webView != null && webView.isBridgeSupport) {
            WebViewPerfHelper.notifyDidAppear(webView, pageName);
            WebViewPerfHelper.notifyDidReceiveData(webView, pageName);
        }
    }

    /**
     * Event type with no fields, received on the main thread by onFocusEvent.
     */
    public static class FocusEvent {
    }
}
