/*
 * Collects OS, hardware, locale, network and app identity fields into one fastjson object. The
 * context fields and the user fields are added only when their source is non-null, so with both
 * null the object holds just the device and app fields.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

import java.util.TimeZone;

import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.NetworkStateUtil;

/**
 * The device and app description sent with the crash heartbeat.
 */
public final class DeviceInfoCollector {

    private DeviceInfoCollector() {
    }

    public static JSONObject buildDeviceInfo(Context context, ConfigProvider configProvider) {
        JSONObject info = new JSONObject();
        info.put("platform", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkVersion", Build.VERSION.SDK_INT);
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("brand", Build.BRAND);
        info.put("timeZone", TimeZone.getDefault().getID());
        info.put("appVersion", AppInfoConfig.getAppVersionName());
        info.put("androidPackage", AppInfoConfig.getPackageName());
        info.put("deviceId", AppInfoConfig.getDeviceId());
        info.put("networkType", NetworkStateUtil.getNetworkTypeInfo());
        // Width and height joined by "*", e.g. "1080*2340".
        info.put("screen", DeviceUtil.getScreenWidth() + "*" + DeviceUtil.getScreenHeight());
        if (context != null) {
            try {
                // Any failure here is swallowed, so "lang" is left out rather than the whole build
                // failing.
                info.put("lang", context.getResources().getConfiguration().locale.getLanguage());
            } catch (Throwable ignored) {
            }
            info.put("processName", DeviceUtil.getCurrentProcessName(context));
        }
        // The provider's values are stored as it returns them, nulls included.
        if (configProvider != null) {
            info.put("clientId", configProvider.getClientId());
            info.put("userId", configProvider.getUserId());
            info.put("sourceId", configProvider.getSourceId());
            info.put("isForeground", configProvider.isForeground());
        }
        return info;
    }
}
