package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.android.view.h5v2.view.H5PreRender;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.pageflow.CTUserPageFlow;
import ctrip.foundation.util.CtripURLUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide handlers kept in static fields. Each starts as null, so the getters return null
 * until init has run.
 */
public class AppConfigManager {
    public static boolean initialized = false;

    /**
     * app config interface
     */
    public static H5SslErrorDispatcher configProvider = null;

    /**
     * special url handler
     */
    public static UrlHandler urlHandler;

    public interface H5SslErrorDispatcher {

        boolean isReleaseBuild();

        Map<String, String> getHeaders(String url);

        boolean blockUBTLogByProductName(Map<String, ?> params);

        boolean isHybridEnabled();

        void checkToSetCookie();

        Class getWebViewActivityClass();

        boolean onShowFileChooser(Activity activity, WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        String getChannelId();

        void bindActivity(CtripBaseActivity activity);

        Activity getCurrentActivity();

        /**
         * get user agent
         */
        String getUserAgent();

        boolean isOfflineMode();

        boolean isLogEnabled();

        void openNativePage(Activity activity, String serviceCode, String version, String type, String params);

        /**
         * get HybridPlugin list
         */
        List<H5Plugin> getPlugins(Object fragment, H5WebView h5WebView);

        void recordPage(Context context, String title, String url);

        boolean onOpenFileChooser(Activity activity, WebChromeClient.FileChooserParams params, ValueCallback<Uri[]> mFilePathCallback);

        JSONObject buildCommonParams(Context context);

        boolean isDevMode();

        boolean onActivityResult(int requestCode, int resultCode, Intent data);

        boolean onSslError(SslErrorHandler handler, boolean isCert);

        H5WebViewClientListener getResourceManager();

        SessionInfo getSessionInfo();

        void openFileChooser(Activity activity, ValueCallback<Uri[]> filePathCallback);

        /** Whether pages may be zoomed (built-in zoom controls). */
        boolean isZoomEnabled();

        /** Shares a page link (title, description, url, image url). */
        void shareLink(Activity activity, String title, String description, String url, String imageUrl);

        void onPageLoadFailed();

        boolean isHideNavBarByDefault();

        /** Whether third-party (non-app) pages show the loading tip while they load. */
        boolean isThirdPartyLoadingTipEnabled();

        /** Stores a value of the H5 container's config (e.g. the last local page "URL"). */
        void saveConfig(Context context, String key, String value);

        /** Called on each console message and JS alert / confirm of a page. */
        void checkLostFocus();

        boolean isOversea();

        /** Headers added to the requests the resource cache makes for url. */
        Map<String, String> getExtraHeaders(String url);

        boolean isHomeWakeupDisabled();

        String getExtSourceId();

        void onPreRenderCompleted(H5PreRender preRender);

        /** The H5 debug settings activity. */
        Class getSettingsActivityClass();
    }

    /**
     * loading callback for fragments
     */
    public static LoadingHandler loadingCallback = null;

    public interface LoadingHandler {
        /**
         * show loading view
         *
         * @param fragment   target fragment
         */
        void showLoading(Fragment fragment, String h5Id, String hybridId, String version, String url, ActionCallback callback);

        /**
         * @return text shown when loading fails
         */
        String getLoadingFailedText();

        /**
         * retry count
         * @return retry count
         */
        int getRetryCount();

        /**
         * get loading type
         */
        int getLoadingType();
    }

    public static H5SslErrorDispatcher getConfigProvider() {
        return configProvider;
    }

    /** The older H5 container's name for getConfigProvider. */
    public static H5SslErrorDispatcher getInstance() {
        return configProvider;
    }

    public static UrlHandler getUrlHandler() {
        return urlHandler;
    }

    public static LoadingHandler getLoadingHandler() {
        return loadingCallback;
    }

    /**
     * Overwrites all three handlers, null included. Every call also creates and registers a new
     * page-flow provider.
     */
    public static void init(LoadingHandler loadingCallback, H5SslErrorDispatcher configProvider, UrlHandler urlHandler) {
        AppConfigManager.loadingCallback = loadingCallback;
        AppConfigManager.configProvider = configProvider;
        AppConfigManager.urlHandler = urlHandler;

        CTUserPageFlow.INSTANCE().addPageFlowInfoProvider(new CTUserPageFlow.PageFlowInfoProvider() {
            @Override
            public CTUserPageFlow.PageFlowExtInfo getPageExtInfo(Activity activity) {
                // Only H5Container activities with a non-null load URL get extra info. Every other
                // activity yields null.
                if (activity instanceof H5Container) {
                    H5Container h5Container = (H5Container) activity;
                    if (h5Container.getLoadURL() != null) {
                        String url = h5Container.getLoadURL();

                        CTUserPageFlow.PageFlowExtInfo ext = new CTUserPageFlow.PageFlowExtInfo();
                        ext.url = CtripURLUtil.miniUrl(url);
                        ext.pageType = "H5";
                        // getCanonicalName returns null for an anonymous or local activity class.
                        ext.className = activity.getClass().getCanonicalName();

                        //区分离线资源
                        if (CtripURLUtil.isOnlineHTTPURL(url)) {
                            // Only online pages get a product name from the formatted URL. They
                            // get no pkgId; that is set only on the offline branch below.
                            ext.productName = CtripURLUtil.formatUrl(url);
                        } else {
                            ext.productName = PackageUtil.getHybridModuleNameByURL(url);
                            PackageModel inUsePackageIfo = PackageUtil.getInUsePackageIfo(ext.productName);
                            if (inUsePackageIfo != null) {
                                ext.pkgId = inUsePackageIfo.packageID;
                            } else {
                                // Set to an empty string rather than left unset when no package is
                                // in use for this module name.
                                ext.pkgId = "";
                            }
                        }
                        return ext;
                    }
                }
                return null;
            }

            @Override
            public String getPageInfo(Activity activity) {
                if (activity instanceof H5Container) {
                    H5Container h5Container = (H5Container) activity;
                    if (h5Container.getLoadURL() != null) {
                        String url = h5Container.getLoadURL();
                        // Caps the URL at 128 characters; for example, a 300-character URL keeps
                        // its first 128. The result reads "<class name> <url>", and the name part
                        // is "null" for anonymous classes.
                        if (url.length() > 128) {
                            url = url.substring(0, 128);
                        }
                        return activity.getClass().getCanonicalName() + " " + url;
                    }
                }
                return null;
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
    public interface ActionCallback {

        void onConfirm();

        void onDismiss();

    }

    public interface UrlHandler {
        boolean shouldOverrideUrl(String url);

        void openDeepLink(Context context, String action, String param);

        void openUrl(Context context, String url, String title);

        /** Opens url from a place with no context at hand (e.g. the home URL). */
        void openUrl(String url);

        /** Opens url in an H5 page titled title. */
        void openH5Page(Context context, String url, String title);

        /** Opens the native page an H5 URL maps to. */
        void openNativeUrl(String url);

        /** Opens a document (a PDF) at url. */
        void openDocument(Context context, String url, String title);
    }
}
