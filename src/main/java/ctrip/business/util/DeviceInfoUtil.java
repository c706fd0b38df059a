/*
 * Collects device and app facts into one map of strings, which getDeviceInfo wraps as a JSON
 * object. The other methods pass straight through to DeviceUtil.
 */
package ctrip.business.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.DeviceUtil;

/**
 * Device facts for business code and the web and React Native bridges.
 */
public class DeviceInfoUtil {

    public static int getPixelFromDip(float dip) {
        return DeviceUtil.getPixelFromDip(dip);
    }

    public static int getPixelFromDip(DisplayMetrics metrics, float dip) {
        return DeviceUtil.getPixelFromDip(metrics, dip);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return DeviceUtil.isAppInstalled(context, packageName);
    }

    /** Model, brand, system version, screen, app version and ids. */
    public static Map<String, String> getDeviceInfoMap() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceModel", DeviceUtil.getDeviceModel());
        map.put("deviceBrand", DeviceUtil.getDeviceBrand());
        map.put("deviceOS", "Android");
        // RELEASE is checked so the system version is never null. Each value is a string; numbers
        // and booleans are turned into text with String.valueOf.
        map.put("deviceOSVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        map.put("sdkVersion", String.valueOf(Build.VERSION.SDK_INT));
        map.put("screenWidth", String.valueOf(DeviceUtil.getScreenWidth()));
        map.put("screenHeight", String.valueOf(DeviceUtil.getScreenHeight()));
        // When no context is held, screenDensity is left out rather than given a default, so
        // readers must allow for the key being absent. E.g. density 3.0 is written as "3.0".
        Context context = FoundationContextHolder.getContext();
        if (context != null) {
            map.put("screenDensity", String.valueOf(context.getResources().getDisplayMetrics().density));
        }
        map.put("appVersion", DeviceUtil.getAppVersion());
        map.put("clientID", AppInfoConfig.getClientId());
        map.put("isTablet", String.valueOf(DeviceUtil.isTablet()));
        return map;
    }

    /** The same facts as a JSON object. */
    public static JSONObject getDeviceInfo() {
        // Each call rebuilds the map, and nothing is cached between calls.
        return new JSONObject(getDeviceInfoMap());
    }
}
