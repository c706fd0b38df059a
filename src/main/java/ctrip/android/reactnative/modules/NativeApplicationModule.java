/*
 * Supplies JavaScript with facts about the host application through a React Native module.
 * getConstantsV2 builds the constants map: app version and identifiers, storage paths,
 * environment, orientation, package type, network type and font accessibility.
 * getApplicationInfoSync builds a separate map on each call with locale, channel, user-agent,
 * privacy and recommendation values. getApplicationInfo hands that same map to a callback. Values
 * come from the host delegate on CRNGlobalConfig, the base info provider on FoundationLibConfig,
 * and static utilities.
 */
package ctrip.android.reactnative.modules;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeApplicationSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.accessible.CTAccessibleManger;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.network.NetworkConfigManager;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;

import java.util.TimeZone;

import unnamed.ClientIdProvider;

@ReactModule(name = NativeApplicationModule.NAME)
public class NativeApplicationModule extends NativeApplicationSpec {
    public static final String NAME = "Application";
    public NativeApplicationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void getApplicationInfo(Callback callback) {
        // The callback's only argument is the info map. No success map comes before it, unlike the
        // modules that use CallbackHelper.
        callback.invoke(getApplicationInfoSync());
    }

    @Override
    public WritableMap getApplicationInfoSync() {
        WritableMap writableMap = new WritableNativeMap();
        // The version, currency, locale and unit values below are fixed strings, not read from
        // device settings.
        writableMap.putString("rnVersion", "0.77.1");
        writableMap.putString("currency", "CNY");
        writableMap.putString("locale", "zh_CN");
        writableMap.putString("localeHyphen", "zh-CN");
        writableMap.putString("unitType","metric");//metric表示公制
        writableMap.putString("temperatureType","celsius");//celsius表示摄氏度
        // If the host returns no channel info, aid and sid are sent as empty strings rather than
        // being left out.
        NativeChannelModule.ChannelInfo channelInfo = CRNGlobalConfig.getHostDelegate().getChannelInfo();
        writableMap.putString("aid", channelInfo == null ? "" : channelInfo.alianceId);
        writableMap.putString("sid", channelInfo == null ? "" : channelInfo.sId);
        String userAgent = DeviceUtil.getUserAgent();//获取应用UA
        // userAgent is left out of the map when empty, so JS must treat a missing key as unknown.
        if (!TextUtils.isEmpty(userAgent)) {
            writableMap.putString("userAgent", userAgent);
        }
        String systemUserAgent = DeviceUtil.getSystemUserAgent() ;//系统UA
        if (!TextUtils.isEmpty(systemUserAgent)) {
            writableMap.putString("systemUserAgent", systemUserAgent);
        }
        // These flags are sent as the strings "1" or "0". isAutoTestConfig and isOversea below are
        // sent as real booleans, so JS must match each key's type.
        writableMap.putString("agingAccessibleMode", FoundationLibConfig.getBaseInfoProvider().getAgingAccessibleMode() ? "1" : "0");
        writableMap.putString("privacyRestrictedMode", FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode() ? "1" : "0");
        writableMap.putBoolean("isAutoTestConfig", CRNGlobalConfig.getHostDelegate().isAutoTestConfig());
        // The ID of the device's default time zone, for example "Asia/Shanghai".
        writableMap.putString("timezone",TimeZone.getDefault().getID());

        writableMap.putBoolean("isOversea", NetworkConfigManager.getInstance().isOverseaNetwork());//判断是否境外网络
        writableMap.putString("x-ctx-personal-recommend",FoundationLibConfig.getBaseInfoProvider().getPersonRecommendConfig()?"1":"0");
        writableMap.putString("x-ctx-personal-ads-recommend",FoundationLibConfig.getBaseInfoProvider().getPersonADSRecommendConfig()? "1" : "0");
        return writableMap;
    }

    @Override
    public WritableMap getConstantsV2() {
        WritableMap constantsMap = new WritableNativeMap();
        constantsMap.putString("rnVersion", "0.77.1");
        constantsMap.putString("version", AppInfoConfig.getAppVersionName());
        constantsMap.putString("internalVersion",AppInfoConfig.getAppInnerVersionCode());
        constantsMap.putString("appId", AppInfoConfig.getAppId());
        constantsMap.putString("bundleId", AppInfoConfig.getPackageName());
        constantsMap.putString("systemCode", AppInfoConfig.getSystemCode());
        // The absolute path of the application's private files directory.
        constantsMap.putString("sandboxPath", CRNGlobalConfig.getHostDelegate().getApplication().getFilesDir().getAbsolutePath());
        constantsMap.putString("webappPath", PackageUtil.getNewWebappWorkDir().getAbsolutePath());
        constantsMap.putString("clientID", ClientIdProvider.getClientId());//客户端ID
        // getEnv reduces the environment to one of prd, fat, uat or battle.
        constantsMap.putString("env", getEnv());//环境,baolei-battle,fat-fat,uat-uat,prd-prd
        constantsMap.putString("subEnv", CRNGlobalConfig.getHostDelegate().getSubEnv());
        Activity activity = getCurrentActivity();
        // Landscape counts as enabled only when the current activity requests FULL_USER or
        // UNSPECIFIED orientation. With no current activity, or with a fixed orientation such as
        // portrait, the value is false.
        constantsMap.putBoolean("isEnableLandscape",
                activity != null && (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_FULL_USER ||
                        activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));//判断是否开启横屏
        NativeChannelModule.ChannelInfo channelInfo = CRNGlobalConfig.getHostDelegate().getChannelInfo();
        constantsMap.putString("sourceID", channelInfo == null ? "" : channelInfo.sourceId);
        // True whenever the release-package check fails.
        constantsMap.putBoolean("isTestPackage", !ctrip.android.basebusiness.env.Package.isMCDReleasePackage() );
        constantsMap.putString("networkType", NetworkStateUtil.getNetworkTypeInfo());//获取网络状态
        constantsMap.putBoolean("isEnableEAAFontScale", CTAccessibleManger.INSTANCE.isDynamicTypeFontSupported());//判断用户是否开启了EAA动态字体
        return constantsMap;
    }

    /**
     * Checks FAT, then UAT, then Baolei, and the first one that holds decides the result. If none
     * holds, or a check throws, the default "prd" is returned.
     */
    private static String getEnv() {
        String env = "prd";
        try {
            if (Env.isFAT()) {
                env = "fat";
            } else if (Env.isUAT()) {
                env = "uat";
            } else if (Env.isBaolei()) {
                env = "battle";
            }
        } catch (Exception e) {
            LogUtil.e("error when convertJsonToMap", e);
        }
        return env;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
