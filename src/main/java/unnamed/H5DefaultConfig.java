/*
 * Supplies the baseline answers to the hybrid web container's configuration hooks. Most hooks do
 * nothing or answer false or null. A few return real values: logging is on, pages open in
 * H5Container, and the current activity comes from FoundationContextHolder. buildCommonParams
 * gathers device, app and environment details into one JSON object, and getPlugins builds the
 * bridge plugin list for a web view. No state is kept between calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.bus.Bus;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.network.tcphttp.CtripAppHttpSotpManager;
import ctrip.android.view.h5v2.plugin.H5AdSdkPlugin;
import ctrip.android.view.h5v2.plugin.H5BusinessPlugin;
import ctrip.android.view.h5v2.plugin.H5CtripApplicationPlugin;
import ctrip.android.view.h5v2.plugin.H5DownloaderPlugin;
import ctrip.android.view.h5v2.plugin.H5EncryptPlugin;
import ctrip.android.view.h5v2.plugin.H5EventPlugin;
import ctrip.android.view.h5v2.plugin.H5FilePlugin;
import ctrip.android.view.h5v2.plugin.H5HyAppPlugin;
import ctrip.android.view.h5v2.plugin.H5HyBusinessPlugin;
import ctrip.android.view.h5v2.plugin.H5HyLogPlugin;
import ctrip.android.view.h5v2.plugin.H5HyNavigatorPlugin;
import ctrip.android.view.h5v2.plugin.H5HySharePlugin;
import ctrip.android.view.h5v2.plugin.H5HyToolPlugin;
import ctrip.android.view.h5v2.plugin.H5HyWebViewPlugin;
import ctrip.android.view.h5v2.plugin.H5ImagePlugin;
import ctrip.android.view.h5v2.plugin.H5LogPlugin;
import ctrip.android.view.h5v2.plugin.H5NavBarPlugin;
import ctrip.android.view.h5v2.plugin.H5NetworkPlugin;
import ctrip.android.view.h5v2.plugin.H5PagePlugin;
import ctrip.android.view.h5v2.plugin.H5PermissionPlugin;
import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.plugin.H5ScreenPlugin;
import ctrip.android.view.h5v2.plugin.H5SharePlugin;
import ctrip.android.view.h5v2.plugin.H5StoragePlugin;
import ctrip.android.view.h5v2.plugin.H5UBTPlugin;
import ctrip.android.view.h5v2.plugin.H5UtilPlugin;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.android.view.h5v2.view.H5PreRender;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.business.plugin.h5.H5AlbumPluginV2;
import ctrip.business.plugin.h5.H5VideoPluginV2;
import ctrip.business.videoupload.plugin.H5VideoUploadPluginV2;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.NetworkStateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default configuration: every hook returns false or null. Only isLogEnabled returns true; the
 * container's own parts (its plugins, its activity, the current activity) are the h5v2 ones.
 */
public class H5DefaultConfig implements AppConfigManager.H5SslErrorDispatcher {

    /**
     * Neither proceeds nor cancels the handler itself, and answers false for every error, whether
     * or not it is a certificate error.
     */
    @Override
    public boolean onSslError(SslErrorHandler sslErrorHandler, boolean isCert) {
        return false;
    }

    @Override
    public boolean blockUBTLogByProductName(Map<String, ?> map) {
        return false;
    }

    /**
     * Answers false and never invokes the callback; this default opens no chooser of its own.
     */
    @Override
    public boolean onShowFileChooser(Activity activity, WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public boolean onOpenFileChooser(Activity activity, WebChromeClient.FileChooserParams fileChooserParams, ValueCallback<Uri[]> valueCallback) {
        return false;
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    @Override
    public boolean isDevMode() {
        return false;
    }

    @Override
    public boolean isLogEnabled() {
        // This is the only boolean switch that is on by default here.
        return true;
    }

    @Override
    public H5WebViewClientListener getResourceManager() {
        return null;
    }

    /**
     * Returns null rather than an empty object when the context is null, because the keys below
     * read the package name, resources, version and status bar height from it.
     */
    @Override
    public JSONObject buildCommonParams(Context context) {
        if (context == null) {
            return null;
        }

        JSONObject params = new JSONObject();
        try {
            // In privacy-restricted mode, the whole device block is skipped (model, OS, telephony
            // and hardware identifiers, network type, root state). The app and environment keys
            // below are still added.
            if (!FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                params.put("device", (Build.BRAND + "_" + DeviceUtil.getDeviceModel()));
                // For example, an API 33 device gives "Android_33"; deviceOSVersion below carries
                // the release name instead.
                params.put("osVersion", "Android_" + Build.VERSION.SDK_INT);
                params.put("isPad", DeviceUtil.isTablet());
                params.put("imei", DeviceUtil.getTelePhoneIMEI());
                params.put("imsi", DeviceUtil.getTelePhoneIMSI());
                params.put("mac", DeviceUtil.getMacAddress());
                params.put("androidId", DeviceUtil.getAndroidID());
                params.put("networkStatus", NetworkStateUtil.getNetworkTypeInfo());
                params.put("isJailBreak", DeviceUtil.isRoot());
                params.put("deviceOSVersion", Build.VERSION.RELEASE);
            }

            params.put("sourceId", AppInfoConfig.getSourceId());
            // Epoch milliseconds are sent as a string, read from the shared time utility's
            // calendar.
            params.put("timestamp", "" + CtripTime.getCurrentCalendar().getTimeInMillis());
            // The platform code is sent as the string "2", not as a number.
            params.put("platform", "" + "2");
            params.put("version", AppVersionUtil.getVersionName(context));
            // versionCode and internalVersion carry the same inner version code under two keys.
            params.put("versionCode", AppInfoConfig.getAppInnerVersionCode());
            params.put("appId", context.getPackageName());
            params.put("ctripAppId", AppInfoConfig.getAppId());
            params.put("clientID", ClientIdProvider.getClientId());
            params.put("systemCode", AppInfoConfig.getSystemCode());
            params.put("internalVersion", AppInfoConfig.getAppInnerVersionCode());

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Screen size is given in physical pixels from the context's display metrics, not in
            // density-independent units.
            params.put("screenWidth", metrics.widthPixels);
            params.put("screenHeight", metrics.heightPixels);

            // isPreProduction appears only outside production and holds the environment's code.
            // The env key below is sent in every environment and holds the environment's name.
            if (!Env.isProductEnv()) {
                params.put("isPreProduction", Env.getNetworkEnvType().getCode());
            }

            params.put("env", Env.getNetworkEnvType().getName());

            params.put("isUseSOTPSendHTTPRequest", CtripAppHttpSotpManager.isSotpOverHttpEnabled());

            params.put("status_bar_height", CtripStatusBarUtil.getStatusBarHeight(context));

        } catch (JSONException e) {
            // The error is only printed. The object is still returned, holding the keys put before
            // the failing one.
            e.printStackTrace();
        }

        return params;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Answers false for every result and ignores the intent.
        return false;
    }

    @Override
    public SessionInfo getSessionInfo() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders(String url) {
        return null;
    }

    @Override
    public boolean isReleaseBuild() {
        return false;
    }

    @Override
    public boolean isHybridEnabled() {
        return false;
    }

    @Override
    public void checkToSetCookie() {
    }

    @Override
    public Class getWebViewActivityClass() {
        return H5Container.class;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public void bindActivity(CtripBaseActivity activity) {
    }

    @Override
    public Activity getCurrentActivity() {
        // Delegates to FoundationContextHolder, so the answer is whatever activity it currently
        // holds.
        return FoundationContextHolder.getCurrentActivity();
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public void openNativePage(Activity activity, String serviceCode, String version, String type, String params) {
    }

    /**
     * A new set of the H5 bridge plugins for one web view; each is exposed under its TAG. The map
     * plugins (map, locate, geolocation) come from the "hybirdplugin" bus module.
     */
    @Override
    public List<H5Plugin> getPlugins(Object fragment, H5WebView h5WebView) {
        // A new list is built on each call, so each web view gets its own plugin instances. The 28
        // built-in plugins go in first, in this fixed order, ahead of any supplied through the
        // bus.
        List<H5Plugin> plugins = new ArrayList<>();
        plugins.add(new H5UtilPlugin());
        plugins.add(new H5NavBarPlugin());
        plugins.add(new H5BusinessPlugin());
        plugins.add(new H5EventPlugin());
        plugins.add(new H5UBTPlugin());
        plugins.add(new H5LogPlugin());
        plugins.add(new H5PagePlugin());
        plugins.add(new H5EncryptPlugin());
        plugins.add(new H5FilePlugin());
        plugins.add(new H5StoragePlugin());
        plugins.add(new H5NetworkPlugin());
        plugins.add(new H5SharePlugin());
        plugins.add(new H5PermissionPlugin());
        plugins.add(new H5ScreenPlugin());
        plugins.add(new H5DownloaderPlugin());
        plugins.add(new H5CtripApplicationPlugin());
        plugins.add(new H5AdSdkPlugin());
        plugins.add(new H5ImagePlugin());
        plugins.add(new H5AlbumPluginV2());
        plugins.add(new H5VideoPluginV2());
        plugins.add(new H5VideoUploadPluginV2());
        plugins.add(new H5HyAppPlugin());
        plugins.add(new H5HyBusinessPlugin());
        plugins.add(new H5HyLogPlugin());
        plugins.add(new H5HyNavigatorPlugin());
        plugins.add(new H5HySharePlugin());
        plugins.add(new H5HyToolPlugin());
        plugins.add(new H5HyWebViewPlugin());
        // Uses the web view's context when there is one, otherwise the app-wide context, so a null
        // web view still gets the map plugins.
        Context context = h5WebView != null ? h5WebView.getContext() : FoundationContextHolder.getContext();
        Object mapPlugins = Bus.callData(context, "hybirdplugin/HybirdMapPluginBusObject");
        // The bus result is used only if it is a List; anything else, including null, adds
        // nothing.
        if (mapPlugins instanceof List) {
            for (Object plugin : (List<?>) mapPlugins) {
                // Elements that are not H5Plugin instances are skipped silently.
                if (plugin instanceof H5Plugin) {
                    plugins.add((H5Plugin) plugin);
                }
            }
        }
        return plugins;
    }

    @Override
    public void recordPage(Context context, String title, String url) {
    }

    @Override
    public void openFileChooser(Activity activity, ValueCallback<Uri[]> filePathCallback) {
    }

    @Override
    public boolean isZoomEnabled() {
        // Answers false, so this default asks for no zoom support.
        return false;
    }

    @Override
    public void shareLink(Activity activity, String title, String description, String url, String imageUrl) {
    }

    @Override
    public void onPageLoadFailed() {
    }

    @Override
    public boolean isHideNavBarByDefault() {
        return false;
    }

    @Override
    public boolean isThirdPartyLoadingTipEnabled() {
        return false;
    }

    @Override
    public void saveConfig(Context context, String key, String value) {
    }

    @Override
    public void checkLostFocus() {
    }

    @Override
    public boolean isOversea() {
        return false;
    }

    @Override
    public Map<String, String> getExtraHeaders(String url) {
        return null;
    }

    @Override
    public boolean isHomeWakeupDisabled() {
        // Answers false in this default.
        return false;
    }

    @Override
    public String getExtSourceId() {
        return null;
    }

    @Override
    public void onPreRenderCompleted(H5PreRender preRender) {
    }

    @Override
    public Class getSettingsActivityClass() {
        // This default names no settings activity.
        return null;
    }
}
