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

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.network.tcphttp.CtripAppHttpSotpManager;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.NetworkStateUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default configuration: every hook returns false or null. Only isLogEnabled returns true.
 */
public class H5DefaultConfig implements AppConfigManager.H5SslErrorDispatcher {

    @Override
    public boolean onSslError(SslErrorHandler sslErrorHandler, boolean b) {
        return false;
    }

    @Override
    public boolean blockUBTLogByProductName(Map<String, ?> map) {
        return false;
    }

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
        return true;
    }

    @Override
    public H5WebViewClientListener getResourceManager() {
        return null;
    }

    @Override
    public JSONObject buildCommonParams(Context context) {
        // A null context yields null rather than an empty object.
        if (context == null) {
            return null;
        }

        JSONObject params = new JSONObject();
        try {
            // Device identifiers and hardware details are added only when privacy-restricted mode
            // is off. The fields below are always sent.
            if (!FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                params.put("device", (Build.BRAND + "_" + DeviceUtil.getDeviceModel()));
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
            // Timestamp and platform are sent as strings, e.g. "2", unlike the numeric screen
            // size.
            params.put("timestamp", "" + CtripTime.getCurrentCalendar().getTimeInMillis());
            params.put("platform", "" + "2");
            params.put("version", PackageUtil.getVersionName(context));
            // versionCode and internalVersion carry the same value.
            params.put("versionCode", AppInfoConfig.getAppInnerVersionCode());
            params.put("appId", context.getPackageName());
            params.put("ctripAppId", AppInfoConfig.getAppId());
            params.put("clientID", ClientIdProvider.getClientId());
            params.put("systemCode", AppInfoConfig.getSystemCode());
            params.put("internalVersion", AppInfoConfig.getAppInnerVersionCode());

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            params.put("screenWidth", metrics.widthPixels);
            params.put("screenHeight", metrics.heightPixels);

            // isPreProduction is present only outside the production environment. env is always
            // present.
            if (!Env.isProductEnv()) {
                params.put("isPreProduction", Env.getNetworkEnvType().getCode());
            }

            params.put("env", Env.getNetworkEnvType().getName());

            params.put("isUseSOTPSendHTTPRequest", CtripAppHttpSotpManager.isSotpOverHttpEnabled());

            params.put("status_bar_height", CtripStatusBarUtil.getStatusBarHeight(context));

        } catch (JSONException e) {
            // A JSONException midway leaves params partly filled, and that partial object is still
            // returned.
            e.printStackTrace();
        }

        return params;
    }

    @Override
    public boolean onActivityResult(int i, int i1, Intent intent) {
        return false;
    }

    @Override
    public SessionInfo getSessionInfo() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders(String s) {
        return null;
    }

}
