/*
 * Publishes application and environment details to React Native under the module name
 * "Application". getConstants sends the version, identifiers, storage paths and the environment
 * label from getEnv. getApplicationInfoSync builds locale defaults, channel ids and the user agent
 * on each call, and getApplicationInfo wraps it for callers that use callbacks. Both paths read
 * channel data from CRNConfig's context config and use empty strings when it has none.
 */
package ctrip.android.reactnative.packages;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.ClientIdProvider;


@SuppressWarnings("WeakerAccess")
public class CRNApplicationEnv extends ReactContextBaseJavaModule {

    public CRNApplicationEnv(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * FAT, UAT and Baolei are checked in that order, so the first true flag picks the label; if
     * none is set or a check throws, the result stays "prd".
     */
    public static String getEnv() {
        String ret = "prd";

        try {
            if (Env.isFAT()) {
                ret = "fat";
            } else if (Env.isUAT()) {
                ret = "uat";
            } else if (Env.isBaolei()) {
                ret = "battle";
            }
        } catch (Exception ex) {
            LogUtil.e("error when convertJsonToMap", ex);
        }

        return ret;
    }

    /**
     * Builds the same map as getApplicationInfoSync and hands it to the callback instead of
     * returning it.
     */
    @ReactMethod
    public void getApplicationInfo(Callback callback) {
        callback.invoke(getApplicationInfoSync());
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getApplicationInfoSync() {
        WritableMap appInfoMap = new WritableNativeMap();

        // These five values are fixed here and do not come from device settings.
        appInfoMap.putString("currency", "CNY");
        appInfoMap.putString("locale", "zh-CN");
        appInfoMap.putString("localeHyphen", "zh-CN");
        appInfoMap.putString("unitType", "metric");
        appInfoMap.putString("temperatureType", "celsius");

        CRNChannelEnv.ChannelInfo channelInfo = CRNConfig.getContextConfig().getChannelInfo();

        String aid = "";
        if (channelInfo != null) {
            aid = channelInfo.alianceId;
        }
        appInfoMap.putString("aid", aid);

        String sid = "";
        if (channelInfo != null) {
            sid = channelInfo.sId;
        }
        appInfoMap.putString("sid", sid);

        // When the device reports no user agent, userAgent is left out instead of being set to an
        // empty string.
        String ua = DeviceUtil.getUserAgent();
        if (!TextUtils.isEmpty(ua)) {
            appInfoMap.putString("userAgent", ua);
        }

        return appInfoMap;
    }

    /**
     * These values are handed to React Native as module constants, unlike getApplicationInfoSync,
     * which rebuilds its map on every call.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> appInfoMap = new HashMap<>();

        appInfoMap.put("version", AppInfoConfig.getAppVersionName());
        appInfoMap.put("internalVersion", AppInfoConfig.getAppInnerVersionCode());
        appInfoMap.put("appId", AppInfoConfig.getAppId());
        appInfoMap.put("systemCode", AppInfoConfig.getSystemCode());
        appInfoMap.put("sandboxPath", CRNConfig.getContextConfig().getApplication().getFilesDir().getAbsolutePath());
        appInfoMap.put("webappPath", PackageUtil.webappWorkDir.getAbsolutePath());
        appInfoMap.put("clientID", ClientIdProvider.getClientId());
        appInfoMap.put("env", getEnv());
        appInfoMap.put("subEnv", CRNConfig.getContextConfig().getSubEnv());

        CRNChannelEnv.ChannelInfo channelInfo = CRNConfig.getContextConfig().getChannelInfo();

        String sourceId = "";
        if (channelInfo != null) {
            sourceId = channelInfo.sourceId;
        }
        appInfoMap.put("sourceID", sourceId);
        // True for any original environment type other than PRD.
        appInfoMap.put("isTestPackage", Env.getOriginalEnvType() != Env.eNetworkEnvType.PRD );

        return appInfoMap;
    }

    @Override
    public String getName() {
        return "Application";
    }
}
