/*
 * Turns a video-capable WebView into a hybrid page container that loads either online URLs or
 * pages from locally installed offline packages. Requests enter through
 * internalLoadRequestWithURL, or through downloadLizardIfNeed, which first fetches shared modules.
 * That path merges headers and records loadURL. For offline URLs it then installs, downloads or
 * version-checks the package before reaching loadRequestWhenWorkDirExist and finally
 * internalLoadUrl. isPkgInWorkTooLow stores the required package id in minPKGID, which the
 * download path reads back. Loading, failure and timeout states go to the host in objFragment when
 * it implements LoadingViewHost, and every metric carries trace fields built from the current
 * URLs, progress and extMap.
 */
package ctrip.android.view.h5v2.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.accessible.CTAccessibleManger;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.Error;
import ctrip.android.pkg.PackageDownloadListener;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageCacheUtil;
import ctrip.android.pkg.util.PackageLogUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.service.upload.CTUploadFileCaptureHelper;
import ctrip.android.service.upload.CTUploadFileImageCallback;
import ctrip.android.service.upload.CTUploadFileImageModel;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.BitmapUtil;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppConfigManager;
import unnamed.H5ConfigSwitch;
import unnamed.LoadingViewHost;
import unnamed.LoadJsHolder;
import unnamed.NetworkQualityMonitor;
import unnamed.PageWatchManager;
import unnamed.WatchEntry;
import unnamed.WebViewLogUtil;
import unnamed.H5FixConfigUtil;

public class H5BaseWebView extends VideoEnabledWebView {

    /**
     * 用于按需加载js文件
     */
    private LoadJsHolder loadJsHolder;

    /**
     * 原始加载的URL
     */
    String mOriginalLoadUrl = null;

    /**
     * 当前location的URL
     */
    String locationURL = null;

    /**
     * 加载的URL
     */
    String loadURL;

    /**
     * webview 加载的上一个URL
     */
    String lastLoadUrl = "";

    /**
     * H5Fragment对象
     */
    Object objFragment;

    /**
     * formatURLIfNeed finishes it when an offline URL contains ../, and it is the context for
     * timeout snapshot uploads; both steps are skipped while it is null.
     */
    public Activity currentActivity;

    /**
     * 是否加载过URL的标志
     */
    boolean isURLLoaded = false;

    /**
     * 是否调用过destroy方法的标志
     */
    boolean destroyStatus = false;

    /**
     * Reset to false at the start of each loadRequestWhenWorkDirExist.
     */
    public boolean isWebPageLoadFailed = false;

    /**
     * Read by hasReportResult together with isWebPageTimeoutLogged.
     */
    boolean isWebPageLoadFinishLogged = false;

    public boolean isWebPageLoadTimeout = false;

    /**
     * 是否上报o_hy_start_load
     */
    boolean isWebPageLoadStartLogged = false;

    /**
     * 是否上报o_hy_load_timeout
     */
    boolean isWebPageTimeoutLogged = false;

    /**
     * Read from H5FixConfigUtil by getConfig, which only the two-argument constructor calls;
     * otherwise it stays false.
     */
    boolean enableFixedLocation = false;

    /**
     * bridge是否注入成功
     */
    public boolean bridgeInjectSuccess = false;

    /**
     * Created and started lazily by downloadPackageIgnoreError. destroy cancels its proxy
     * fallback, and logTimeout reads its timeout seconds, falling back to 15 while it is null.
     */
    public H5TimeoutController h5Timeout = null;

    private boolean hasProxyStrategy = false;

    /**
     * When true, the start-load metric reports useProxyMode=true even if the proxy client would
     * not proxy the URL.
     */
    private boolean enableProxyStrategy = false;

    /**
     * Merged last into every trace map by wrapTraceInfo, so its entries override built-in keys
     * with the same name; wrapTraceInfo tolerates it being replaced with null.
     */
    private Map<String, String> extMap = new HashMap<>();

    /**
     * Set by each loadRequestWhenWorkDirExist just before the start-load metric is sent.
     */
    long startLoadTimestamp;

    long startInitTimestamp;

    private String source = "";

    /**
     * Latest value pushed through updateProgress, reported as the progress trace field.
     */
    private int progress = 0;

    /**
     * Stays -1 until isPkgInWorkTooLow finds the in-use package below a required id, then holds
     * that id for the download request. It is not reset when a later check passes.
     */
    private int minPKGID = -1;

    /**
     * Created once and passed to h5Timeout on every downloadPackageIgnoreError call while timeout
     * checks are enabled.
     */
    private H5TimeoutController.TimeoutCallback timeoutCallback;

    private static final String TAG = "H5BaseWebView";

    /**
     * Finds the lowest acceptable package id for the page. A forced newest package's id comes
     * first, then the integer minUseablePkgId query parameter of loadURL, else -1. Any exception
     * yields -1, including a missing or non-numeric parameter. Example: a loadURL ending
     * ?minUseablePkgId=1200 with no forced package gives 1200.
     */
    private int minUseablePkgId() {
        try {
            String packageName = PackageFilePath.getSandboxNameByPageURL(loadURL);
            PackageModel packageModel = PackageUtil.getNewestPackageModelForProduct(packageName);
            if (packageModel != null && packageModel.isForce != null && packageModel.isForce) {
                return packageModel.getPkgIdAsInter();
            } else if (!TextUtils.isEmpty(loadURL) && loadURL.contains("minUseablePkgId")) {
                // The contains test is only a substring prefilter; if the text is not a real query
                // key, getQueryParameter gives null, parseInt throws, and the result falls to -1.
                return Integer.parseInt(Uri.parse(loadURL).getQueryParameter("minUseablePkgId"));
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * Decides whether the in-use package for loadURL's product is older than allowed, and stores
     * the required id in minPKGID when it is. The global min-package switch returns false first,
     * and with no package in use the answer is false. Example: in use 100 with forced newest 105
     * gives minPKGID 105 and true. With no forced package, in use 100 and a query value of 120
     * gives minPKGID 120 and true.
     */
    private boolean isPkgInWorkTooLow() {
        if (PackageManager.isMinPkgDisable()) {
            return false;
        }
        String packageName = PackageFilePath.getSandboxNameByPageURL(loadURL);
        PackageModel newestPackageModel = PackageUtil.getNewestPackageModelForProduct(packageName);
        PackageModel useModel = PackageUtil.getInUsePackageIfo(packageName);
        if (newestPackageModel != null && newestPackageModel.isForce != null && newestPackageModel.isForce == true &&
                useModel != null && useModel.getPkgIdAsInter() < newestPackageModel.getPkgIdAsInter()) {
            minPKGID = newestPackageModel.getPkgIdAsInter();
            return true;
        }
        int minUseablePkgId = minUseablePkgId();
        if (useModel != null && useModel.getPkgIdAsInter() < minUseablePkgId) {
            minPKGID = minUseablePkgId;
            return true;
        }
        return false;
    }

    /**
     * Unlike the attribute constructor, this one skips getConfig and initDownload, so
     * enableFixedLocation stays false and no download listener is installed.
     */
    public H5BaseWebView(Context context) {
        super(context);
    }

    /**
     * Reads the location-fix switch, then installs the listener that hands downloads to an
     * external viewer.
     */
    public H5BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getConfig();
        initDownload(context);
    }

    private void getConfig() {
        enableFixedLocation = H5FixConfigUtil.shouldFixLocationInvoke();
    }

    /**
     * True unless the config switch disables load timeout actions; downloadPackageIgnoreError uses
     * it to decide whether to attach the timeout callback.
     */
    public boolean enableTimeoutCheck() {
        return !H5ConfigSwitch.isDisableLoadTimeoutAction();
    }

    public int getMinPKGID() {
        return minPKGID;
    }

    public String source() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void updateProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Names the page host for trace data. An attached Fragment reports its activity's class. Any
     * other host, including a detached Fragment, reports its own class, and "unknown" is used when
     * no host is set.
     */
    private String getHostName() {
        Object object = getObjFragment();
        if (object != null) {
            if (object instanceof Fragment) {
                FragmentActivity fragmentActivity = ((Fragment) object).getActivity();
                if (fragmentActivity != null) {
                    return fragmentActivity.getClass().getName();
                }
            }
            return object.getClass().getName();
        }
        return "unknown";
    }

    public boolean hasProxyStrategy() {
        return hasProxyStrategy;
    }

    public void setHasProxyStrategy(boolean hasProxyStrategy) {
        this.hasProxyStrategy = hasProxyStrategy;
    }

    public boolean enableProxyStrategy() {
        return enableProxyStrategy;
    }

    public void setEnableProxyStrategy(boolean enableProxyStrategy) {
        this.enableProxyStrategy = enableProxyStrategy;
    }

    /**
     * downloadPackageIgnoreError calls this exactly once per call that passes its empty-URL check,
     * whether packages were downloaded, failed or were not needed.
     */
    public interface CompleteCallback {
        void onComplete();
    }

    public String getCurrentLocationURL() {
        return locationURL;
    }

    public void setLocationURL(String locationURL) {
        this.locationURL = locationURL;
    }

    public String getCurrentLoadURL() {
        return loadURL;
    }

    public void setLoadURL(String loadURL) {
        this.loadURL = loadURL;
    }

    public LoadJsHolder getLoadJsHolder() {
        if (loadJsHolder == null) {
            loadJsHolder = new LoadJsHolder(this);
        }
        return loadJsHolder;
    }

    /**
     * Sets zoom to 100 percent on every load unless accessibility font scaling is enabled, in
     * which case the manager picks a zoom for this URL; resetting stops a previous page's zoom
     * from carrying over.
     */
    private void handleTextZoom(String url) {
        CTAccessibleManger ctAccessibleManger = CTAccessibleManger.INSTANCE;
        int textZoom = 100;
        if (ctAccessibleManger.getFontScaleFactor().getEnable()) {
            textZoom = ctAccessibleManger.getTextZoomWithUrl(getContext(), url);
        }
        getSettings().setTextZoom(textZoom);
    }

    /**
     * Returns the same field as getCurrentLoadURL.
     */
    public String getLoadURL() {
        return loadURL;
    }

    public String getLocationURL() {
        return locationURL;
    }

    public String getOriginalLoadUrl() {
        return mOriginalLoadUrl;
    }

    public Object getObjFragment() {
        return objFragment;
    }

    public Map<String, String> getExtMap() {
        return extMap;
    }

    public void setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
    }

    public void loadUrlWithPackageCheck(String url) {
        loadUrlWithPackageCheck(url, null);
    }

    /**
     * Ignores null or empty URLs and otherwise passes the URL and headers straight to loadUrl.
     */
    public void loadUrlWithPackageCheck(String url, HashMap<String, String> extraHeaders) {
        if (StringUtil.emptyOrNull(url)) {
            return;
        }
        loadUrl(url, extraHeaders);
    }

    /**
     * Logs o_hy_start_load with method=post before delegating, so POST loads appear in the same
     * start metric as other loads.
     */
    @Override
    public void postUrl(@NonNull String url, @NonNull byte[] postData) {
        Map<String, String> extra = new HashMap<>();
        extra.put("method", "post");
        logStartLoad(url, extra);
        super.postUrl(url, postData);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // A blank base URL is logged as about:blank so the start metric always has a URL; the
        // value passed to the WebView is unchanged.
        if (!TextUtils.isEmpty(baseUrl)) {
            logStartLoad(baseUrl, null);
        } else {
            logStartLoad("about:blank", null);
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * Sends o_hy_start_load only for non-empty URLs. useProxyMode=true is added when the proxy
     * client claims the URL or proxy strategy is enabled. The caller's extra entries are then
     * merged over it, and wrapTraceInfo adds the view's trace fields.
     */
    private void logStartLoad(String url, Map<String, String> extra) {
        if (!TextUtils.isEmpty(url)) {
            final HashMap<String, String> map = new HashMap<>();
            if (HttpServiceProxyClient.getInstance().needProxyWebViewResourceRequest(url) || enableProxyStrategy()) {
                map.put("useProxyMode", "true");
            }
            if (extra != null) {
                map.putAll(extra);
            }
            PackageLogUtil.logH5MetricsForURL(url,
                    "o_hy_start_load", 1, wrapTraceInfo(map));
        }
    }

    /**
     * Reports o_hy_load_timeout for loadURL with the timeout length and the white-screen result,
     * which may be null, "true", "false" or "unknown". Marking the timeout as logged makes
     * hasReportResult return true.
     */
    private void logTimeout(String imageResult) {
        int timeout = h5Timeout != null ? h5Timeout.getTimeoutSeconds() : 15;
        final HashMap<String, String> map = new HashMap<>();
        map.put("loadTimeoutTime", timeout + "");
        map.put("isWhiteScreen", imageResult);
        PackageLogUtil.logH5MetricsForURL(loadURL,
                "o_hy_load_timeout", 1, wrapTraceInfo(map));
        isWebPageTimeoutLogged = true;
    }

    @Override
    public void destroy() {
        // The proxy fallback is cancelled before the WebView is torn down.
        if (h5Timeout != null) {
            h5Timeout.cancelProxyFallback();
        }
        super.destroy();
    }

    /**
     * 是否为JS调试开关URL
     */
    public boolean isDebugSwitchUrl() {
        // Only in production with the extra log switch off; everywhere else this returns false.
        // The test is a lower-cased substring match on loadURL.
        if (Env.isProductEnv() && !LogUtil.xlgEnabled() && !StringUtil.emptyOrNull(loadURL)) {
            return loadURL.toLowerCase().contains("hapi/qunit");
        }
        return false;
    }

    public String formatURLIfNeed(String url) {
        if (StringUtil.emptyOrNull(url)) {
            return url;
        }

        // 离线URL中含有../时视为被劫持
        if (url.contains("../")) {
            // Online http(s) URLs that contain ../ pass through unchanged.
            if (!CtripURLUtil.isOnlineHTTPURL(url)) {
                Map<String, String> map = new HashMap<>();
                map.put("hijackedURL", url);
                UBTLogUtil.logMetric("o_error_hijacked_url", 1, map);
                // exit as soon as possible
                if (currentActivity != null) {
                    currentActivity.finish();
                }
                return "";
            }
        }
        //file协议加载时记录工作目录之后的URL路径
        if (url.startsWith("file://")) {
            // index marks where the work directory name starts, so the saved suffix is everything
            // after the name. Example: a name found at index 20 with length 6 saves
            // url.substring(26).
            int index = url.indexOf(PackageUtil.getWebappWorkDirNameByPageUrl(url));
            if (index != -1) {
                int subEndIndex = index + PackageUtil.getWebappWorkDirNameByPageUrl(url).length();
                // Keeps the end index within the URL before taking the substring.
                subEndIndex = subEndIndex > url.length() ? url.length() : subEndIndex;
                AppConfigManager.getConfigProvider().saveConfig(getContext(), "URL", url.substring(subEndIndex));
                // lastLoadUrl gets the same suffix, computed without the clamp.
                lastLoadUrl = url.substring(index + PackageUtil.getWebappWorkDirNameByPageUrl(url).length());
            }
        }

        // 对 url 进行替换
        if (!url.contains("disable_redirect_https=1")) {
            try {
                URL parseUrl = new URL(url);
                String protocol = parseUrl.getProtocol();
                String host = parseUrl.getHost();
                if (protocol.toLowerCase().equals("http") && (host.endsWith("hotels.example") || host.endsWith("c-hotels.example") || host.endsWith("journeys.example"))) {
                    url = url.replace("http://", "https://");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    /**
     * Final step before the WebView. It formats the URL and seeds loadURL only while it is still
     * empty. It then either reloads the current page, which ignores the URL and headers, or loads
     * the formatted URL with the headers.
     */
    private void internalLoadUrl(String url, Map<String, String> extraHeaders, boolean reload) {
        if (StringUtil.emptyOrNull(url)) {
            return;
        }

        LogUtil.d("load url " + url);

        String newURL = formatURLIfNeed(url);
        if (StringUtil.emptyOrNull(loadURL)) {
            loadURL = newURL;
        }

        if (reload) {
            super.reload();
        } else {
            if (newURL != null && newURL.startsWith("http")) {
                String authority = Uri.parse(newURL).getAuthority();
                if (authority != null && authority.endsWith(":80")) {
                    newURL = newURL.replaceFirst(":80", "");
                }
                // mOriginalLoadUrl keeps this port-stripped form.
                mOriginalLoadUrl = newURL;
            }
            super.loadUrl(newURL, extraHeaders);
        }
    }

    public boolean isWebPageTimeoutLogged() {
        return isWebPageTimeoutLogged;
    }

    /**
     * 工作目录已存在时直接加载URL
     */
    private void loadRequestWhenWorkDirExist(String url, final Map<String, String> extraHeaders, final boolean needReload) {
        // Records the render start time when the view's context is an activity that
        // PageWatchManager is tracking.
        if (getContext() != null && getContext() instanceof Activity) {
            WatchEntry watchEntry = PageWatchManager.getInstance().getPageInfo((Activity) getContext());
            if (watchEntry != null) {
                watchEntry.setRenderStartTime(System.currentTimeMillis());
            }
        }

        // Package usage is reported by module name for offline URLs only.
        if (!CtripURLUtil.isOnlineHTTPURL(url)) {
            PackageManager.reportPackageUsage(PackageUtil.getHybridModuleNameByURL(url));
        }

        if (!isURLLoaded) {
            PackageCacheUtil.increaseProductUsedCount(loadURL);
            isURLLoaded = true;
        }

        // The failure flag is reset and the timestamp and start metric are recorded before the
        // load is issued, so they come before any page callbacks.
        this.isWebPageLoadFailed = false;
        this.startLoadTimestamp = System.currentTimeMillis();
        logStartLoad(url, null);
        internalLoadUrl(url, extraHeaders, needReload);
    }

    /**
     * 工作目录不存在时先下载离线包再加载
     */
    private void loadRequestWhenWorkDirNotExist(String packageName, final Map<String, String> extraHeaders, final String url) {
        // With no product name there is nothing to download, so the loading view is never shown.
        if (StringUtil.emptyOrNull(packageName)) {
            return;
        }

        showLoadingViewInActivity();

        PackageDownloadListener listener = new PackageDownloadListener() {

            @Override
            public void onPackageDownloadCallback(PackageModel packageModel, Error error) {
                // Returns early once isInvoked() is true, so the body runs only while it is false;
                // clearing downloadCallback detaches this listener from the model.
                if (isInvoked()) {
                    return;
                }
                super.onPackageDownloadCallback(packageModel, error);
                if (packageModel != null) {
                    packageModel.downloadCallback = null;
                }
                H5BaseWebView.this.hideLoadingViewInActivity();
                // Install runs when the work directory is missing or a fresh download succeeded,
                // so a new package replaces an existing directory. If the directory exists and the
                // download failed, nothing is installed and the existing directory is used.
                boolean isExistWorkDir = PackageUtil.isExistWorkDirForProduct(packageName);
                boolean isPackageDownloadSuc = (packageModel != null && packageModel.isDownloadedFromServer && error == null);
                //  如果工作目录不存在或者包下载成功时，需要调用install包
                if (!isExistWorkDir || isPackageDownloadSuc) {
                    PackageInstallManager.installPackagesForURL(H5BaseWebView.this.getContext(), url);
                }

                //包下载成功时上报
                if (isPackageDownloadSuc) {
                    WebViewLogUtil.logPackageDownloaded(packageModel, error);
                }
                //如果工作目录仍不存在或包版本过低，则将错误码显示到界面
                if (!PackageUtil.isExistWorkDirForProduct(packageName) || isPkgInWorkTooLow()) {
                    int errorCode = -1002;
                    if (error != null && error.code != 0) {
                        errorCode = error.code;
                    }

                    showLoadFailViewWithCodeInActivity(errorCode);
                } else {
                    // Loads the url argument and never reloads, whatever the original request
                    // asked for.
                    loadRequestWhenWorkDirExist(url, extraHeaders, false);
                }
            }
        };


        // When the in-use version is too low, the download asks for at least minPKGID. Otherwise a
        // pkgDownloadTimeout query value on loadURL sets the download timeout, which is -1 when
        // absent or unparsable.
        if (isPkgInWorkTooLow()) {
            PackageManager.downloadNewestPackageForProduct(packageName, true, getMinPKGID(), listener);
        } else {
            int timeout = -1;
            if (!TextUtils.isEmpty(loadURL) && loadURL.contains("pkgDownloadTimeout")) {
                try {
                    timeout = Integer.parseInt(Uri.parse(loadURL).getQueryParameter("pkgDownloadTimeout"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PackageManager.downloadNewestPackageWithTimeoutForProduct(packageName, true, timeout, listener);
        }
    }

    /**
     * 加载离线模块
     */
    public void downloadLizardIfNeed(String url, final Map<String, String> extraHeaders, final boolean needReload) {
        //离线包目录下不存在lizard或者广告目录时需要下载最新的包
        if (CtripURLUtil.isOnlineHTTPURL(url) || !url.startsWith(PackageUtil.getHybridModleFolderPath(url))) {
            // Online URLs and URLs outside the hybrid module folder skip the shared-module check
            // and load directly.
            internalLoadRequestWithURL(url, extraHeaders, needReload);
        } else {
            final String lizardFolderPath = PackageUtil.getHybridModuleDirectoryPath("lizard");
            final String advertisementFolderPath = PackageUtil.getHybridModuleDirectoryPath("advertisement");

            List<String> list = new ArrayList<>();
            // For offline URLs each shared module is queued only when its directory path is known
            // and missing on disk.
            if (StringUtil.isNotEmpty(lizardFolderPath) && !FileUtil.isFileExist(lizardFolderPath)) {
                list.add("lizard");
            }
            if (StringUtil.isNotEmpty(advertisementFolderPath) && !FileUtil.isFileExist(advertisementFolderPath)) {
                list.add("advertisement");
            }
            if (list.size() > 0) {
                showLoadingViewInActivity();
                PackageManager.downloadNewestPackageForProducts(list, true, new PackageDownloadListener() {
                    @Override
                    public void onPackagesDownloadCallback(List<PackageModel> packageModels, List<Error> errors) {
                        hideLoadingViewInActivity();
                        // Any error fails the whole load. The last error's code is shown, or -1011
                        // when that error is null or has code 0, and no package from the batch is
                        // installed.
                        if (errors != null && errors.size() >= 1) {
                            Error error = errors.get(errors.size() - 1);
                            int errorCode = (error != null ? error.code : 0);
                            if (errorCode == 0) {
                                errorCode = -1011;
                            }

                            showLoadFailViewWithCodeInActivity(errorCode);
                        } else {
                            // On success every downloaded product is installed before the original
                            // URL is loaded.
                            if (packageModels != null && packageModels.size() > 0) {
                                for (PackageModel model : packageModels) {
                                    PackageInstallManager.installPackageForProduct(model.productName);
                                }
                            }
                            internalLoadRequestWithURL(url, extraHeaders, needReload);
                        }
                    }
                });
            } else {
                internalLoadRequestWithURL(url, extraHeaders, needReload);
            }
        }
    }

    /**
     * Ensures a timeout controller is running for the page. It then downloads listed products
     * whose work directory is missing or which have a cached response model, and installs them on
     * success. callback.onComplete runs afterwards in every branch, and download errors are only
     * logged, never shown.
     */
    public void downloadPackageIgnoreError(final String url, @NonNull List<String> productNames, final CompleteCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The controller is created once per view and keeps the first URL it was given.
        if (h5Timeout == null) {
            h5Timeout = new H5TimeoutController(url, new WeakReference<>(this));
            h5Timeout.start();
        }
        // The same callback instance is passed on every call.
        if (enableTimeoutCheck()) {
            if (timeoutCallback == null) {
                timeoutCallback = new LoadTimeoutHandler();
            }
            h5Timeout.addCallback(timeoutCallback);
        }
        // Packages are checked when the UBT inject switch is on, even for online URLs, or when the
        // URL is inside the hybrid module folder.
        if (H5ConfigSwitch.isEnableHttpSchemeInjectUBT()
                || url.startsWith(PackageUtil.getHybridModleFolderPath(url))) {
            List<String> requirePackages = new ArrayList<>();
            for (String productName : productNames) {
                final String workDirPath = PackageUtil.getHybridModuleDirectoryPath(productName);
                // A product is queued when its directory path is known but absent on disk, or when
                // a cached response package model exists for it.
                if ((StringUtil.isNotEmpty(workDirPath) && !FileUtil.isFileExist(workDirPath))
                        || PackageManager.hasCachedResponsePackageModelFroProductName(productName)) {
                    requirePackages.add(productName);
                }
            }
            if (!requirePackages.isEmpty()) {
                showLoadingViewInActivity();
                PackageManager.downloadNewestPackageForProducts(requirePackages, true, new PackageDownloadListener() {
                    @Override
                    public void onPackagesDownloadCallback(List<PackageModel> packageModels, List<Error> errors) {
                        hideLoadingViewInActivity();
                        // Only the last error is reported, and no product from a failed batch is
                        // installed.
                        if (errors != null && !errors.isEmpty()) {
                            Error error = errors.get(errors.size() - 1);
                            Map<String, String> extras = new HashMap<>();
                            extras.put("errorInfo", error.toString());
                            extras.put("result", "failed");
                            extras.put("hybridVersion", "v2");
                            UBTLogUtil.logDevTrace("o_h5_package_download_result", extras);
                        } else {
                            if (packageModels != null && !packageModels.isEmpty()) {
                                for (PackageModel model : packageModels) {
                                    PackageInstallManager.installPackageForProduct(model.productName);
                                    Map<String, String> extras = new HashMap<>();
                                    extras.put("packageName", model.productName);
                                    extras.put("result", "success");
                                    extras.put("hybridVersion", "v2");
                                    UBTLogUtil.logDevTrace("o_h5_package_download_result", extras);
                                }
                            }
                        }
                        // Runs after either outcome, so callers continue even when the download
                        // failed.
                        callback.onComplete();
                    }
                });
            } else {
                callback.onComplete();
            }
        } else {
            callback.onComplete();
        }
    }

    /**
     * 加载离线模块
     */
    public void internalLoadRequestWithURL(String url, Map<String, String> extraHeaders, final boolean needReload) {
        // Main load path. It ignores empty URLs, applies text zoom and shows a loading view on
        // poor networks. It then merges headers, runs javascript: URLs directly, and sends every
        // other URL through the package checks before loading.
        if (StringUtil.emptyOrNull(url)) {
            return;
        }


        handleTextZoom(url);

        boolean isJavascript = url.toLowerCase().startsWith("javascript:");
        // 判断网络状态
        if (NetworkQualityMonitor.getInstance().getQualityType() < 3 && !isJavascript) {
            LogUtil.d(TAG, "network=" + NetworkQualityMonitor.getInstance().getQualityType());
            showLoadingViewInActivity();
        }

        //合并配置的请求头和传入的请求头
        Map<String, String> hybridHeaders = new HashMap<>();
        // Config headers go in first and caller headers after, so on a duplicate key the caller
        // wins. Example: config X-A=1 with extra X-A=2 sends 2.
        Map<String, String> configHeaders = AppConfigManager.getConfigProvider().getHeaders(url);
        if (configHeaders != null) {
            hybridHeaders.putAll(configHeaders);
        }
        if (extraHeaders != null) {
            hybridHeaders.putAll(extraHeaders);
        }

        if (isJavascript) {
            // javascript: URLs do not update loadURL.
            executeJavascriptByURL(url);
        } else {
            //记录加载的URL方便信息查询
            loadURL = url;

            WebViewLogUtil.logLoadUrl(url, currentActivity);
            final String thisURL = url;
            // Same online or outside-folder test as downloadLizardIfNeed; these URLs skip all
            // package work.
            if (CtripURLUtil.isOnlineHTTPURL(url) || !url.startsWith(PackageUtil.getHybridModleFolderPath(url))) {
                loadRequestWhenWorkDirExist(url, hybridHeaders, needReload);
            } else {
                final String packageName = PackageUtil.getHybridModuleNameByURL(url);
                // This module is loaded directly, bypassing the usage count, timestamp and start
                // metric of loadRequestWhenWorkDirExist.
                if (StringUtil.equalsIgnoreCase(packageName, "flt_script_cache")) {
                    internalLoadUrl(url, hybridHeaders, needReload);
                    return;
                }
                // These three checks are taken once, before any install, and the runnable reads
                // the snapshots. When a cached response or a too-low version exists, the in-use
                // snapshot decides. Otherwise the work directory is checked again when the
                // runnable runs, after the install.
                final boolean isExistWorkDirForProduct = PackageCacheUtil.isProductInUse(url);
                final boolean hasCachedResponse = PackageManager.hasCachedResponsePackageModelFroProductName(packageName);
                final boolean isWorkTooLow = isPkgInWorkTooLow();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (hasCachedResponse || isWorkTooLow) {
                            if (isExistWorkDirForProduct) {
                                loadRequestWhenWorkDirExist(thisURL, hybridHeaders, needReload);
                            } else {
                                // loadURL is read when the runnable runs, not when it is created.
                                loadRequestWhenWorkDirNotExist(packageName, hybridHeaders, loadURL);
                            }
                        } else {
                            if (PackageUtil.isExistWorkDirForProduct(packageName)) {
                                loadRequestWhenWorkDirExist(thisURL, hybridHeaders, needReload);
                            } else {
                                loadRequestWhenWorkDirNotExist(packageName, hybridHeaders, loadURL);
                            }
                        }
                    }
                };
                // A product already in use continues synchronously. Otherwise loading waits for
                // the install callback, and is dropped if the view has been marked destroyed by
                // then.
                if (isExistWorkDirForProduct) {
                    runnable.run();
                } else {
                    PackageInstallManager.installPackagesForURLV2(FoundationContextHolder.context, url, new PackageInstallManager.InstallPackageCallback() {
                        @Override
                        public void onInstallDone(boolean isSuccess, String message) {
                            if (destroyStatus) {
                                return;
                            }
                            runnable.run();
                        }
                    });
                }
            }
        }
    }

    /**
     * True once either a finish result or a timeout result has been logged for this view.
     */
    public boolean hasReportResult() {
        return isWebPageLoadFinishLogged || isWebPageTimeoutLogged;
    }

    public void executeJavascriptByURL(String javascriptURL) {
        if (StringUtil.emptyOrNull(javascriptURL)) {
            return;
        }

        // Only javascript: URLs go through the base loadUrl; other strings are ignored, and
        // exceptions are printed rather than thrown.
        if (javascriptURL.startsWith("javascript:")) {
            try {
                super.loadUrl(javascriptURL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initDownload(final Context context) {
        // Hands each download the page starts to an ACTION_VIEW intent for its URL, so another app
        // handles it. The context is the one given to the constructor, and any exception, such as
        // no matching activity, is logged.
        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (context != null) {
                    try {
                        UBTLogUtil.logDevTrace("o_h5v2_download_start", null);
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "H5Webview onDownloadStart exception. url:" + url);
                    }
                }
            }
        });
    }

    private void showLoadingViewInActivity() {
        // Each of the three view helpers acts only when objFragment implements LoadingViewHost and
        // swallows exceptions from it, so any other host gets no loading or error UI.
        if (objFragment != null && objFragment instanceof LoadingViewHost) {
            try {
                ((LoadingViewHost) objFragment).showLoadingView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoadFailViewWithCodeInActivity(int errorCode) {
        if (objFragment != null && objFragment instanceof LoadingViewHost) {
            try {
                ((LoadingViewHost) objFragment).showLoadFailViewWithCode(errorCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideLoadingViewInActivity() {
        if (objFragment != null && objFragment instanceof LoadingViewHost) {
            try {
                ((LoadingViewHost) objFragment).hideLoadingView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public HashMap<String, String> wrapTraceInfo(HashMap<String, String> map) {
        // Adds container, view class, host, hash code, current and original URL and progress to
        // the given map, creating one for null, and returns that same map. extMap entries go in
        // last and override these keys, and null URL fields are stored as null values.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("h5_container", "v2");
        map.put("webViewName", this.getClass().getName());
        map.put("currentHost", getHostName());
        map.put("webViewHashCode", this.hashCode() + "");
        map.put("currentLoadUrl", loadURL);
        map.put("originUrl", mOriginalLoadUrl);
        map.put("progress", progress + "");
        if (getExtMap() != null) {
            map.putAll(getExtMap());
        }
        return map;
    }

    public void uploadWebViewContent() {
        // Checks for a white screen on timeout. The view is drawn into a bitmap, a single-color
        // image is treated as white and confirmed against the drawing cache, and the timeout
        // result is logged. The snapshot may be uploaded, and a check metric records the time
        // taken.
        boolean disableCheckWhiteScreen = H5ConfigSwitch.isDisableTimeoutSnapshotWhiteScreenCheck();
        // With the check disabled, the timeout is logged without a result and the failure view is
        // shown with code 0; no snapshot metric is sent.
        if (disableCheckWhiteScreen) {
            logTimeout(null);
            showLoadFailViewWithCodeInActivity(0);
            return;
        }

        int width = this.getWidth();
        int height = this.getHeight();
        // A view with no size cannot be drawn, so the result is logged as unknown and no failure
        // view is shown.
        if (width <= 0 || height <= 0) {
            logTimeout("unknown");
            return;
        }
        long startCaptureTime = System.currentTimeMillis();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        boolean isWhiteScreen = BitmapUtil.isBitmapPureColor(bitmap);
        LogUtil.d(TAG, "webview is white screen = " + isWhiteScreen + ", bitmap size=" + bitmap.getByteCount());
        // A pure-color draw is confirmed against the drawing cache, and the cache copy replaces
        // the snapshot so the uploaded image matches the second check. Only a second pure-color
        // result shows the failure view.
        if (isWhiteScreen) {
            this.setDrawingCacheEnabled(true);
            Bitmap cacheImage = this.getDrawingCache();
            isWhiteScreen = BitmapUtil.isBitmapPureColor(cacheImage);
            bitmap = Bitmap.createBitmap(cacheImage);
            this.setDrawingCacheEnabled(false);
            this.destroyDrawingCache();
            if (isWhiteScreen) {
                showLoadFailViewWithCodeInActivity(0);
            }
        }
        // Logged after both checks, so the value reflects the cache result when that check ran.
        logTimeout("" + isWhiteScreen);

        String imageUrl = null;
        // Uploads only when upload is allowed and an activity is known. imageUrl is built locally
        // from channel and filename for the metric, while the upload callback only logs the url it
        // returns.
        if (!H5ConfigSwitch.isDisableTimeoutSnapshotUpload()) {
            if (currentActivity != null) {
                String bizName = "hybridTimeoutCheck";
                String channel = "bbz_baseframework";
                CTUploadFileImageModel model = new CTUploadFileImageModel();
                model.bitmap = bitmap;
                model.channel = channel;
                model.filename = CTUploadFileCaptureHelper.randomFileName(bizName);
                imageUrl = "https://files.internal.example/files/7/" + channel + "/" + model.filename;
                CTUploadFileCaptureHelper.captureAndUpload(currentActivity, model, new CTUploadFileImageCallback() {
                    @Override
                    public void onResult(ResultStatus resultStatus, JSONObject jsonObject) {
                        if (jsonObject != null) {
                            LogUtil.d(TAG, "upload url=" + jsonObject.optString("url"));
                        }
                    }
                });
            }
        }
        // Elapsed time covers drawing, both checks and the upload call.
        long endCaptureTime = System.currentTimeMillis() - startCaptureTime;
        HashMap<String, String> logTag = new HashMap<>();
        logTag.put("isPureColor", "" + isWhiteScreen);
        logTag.put("checkTimeCost", "" + endCaptureTime);
        if (imageUrl != null) {
            logTag.put("imageUrl", imageUrl);
        }
        PackageLogUtil.logH5MetricsForURL(loadURL,
                "o_hy_load_timeout_snapshot_check",
                1,
                wrapTraceInfo(logTag));
    }

}
