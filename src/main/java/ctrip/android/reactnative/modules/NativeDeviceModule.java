/*
 * Reports device, screen and network facts to JavaScript and offers a few device actions.
 * getConstantsV2 builds a single map holding identifiers, screen sizes in dp, memory, the status
 * bar and navigation bar heights, and a fixed safe area whose top is the status bar height.
 * Orientation changes run through ThreadUtils.runOnUiThread, and app-list logging is queued
 * through ThreadUtils.post. Install checks and Wi-Fi lookups run on the calling thread, in
 * callback and sync forms that build the same data.
 */
package ctrip.android.reactnative.modules;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.facebook.fbreact.specs.NativeDeviceSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.appinfo.AppInfoManager;
import ctrip.android.basebusiness.wifi.CtripWIFIManager;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.RomUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeDeviceModule.NAME)
public class NativeDeviceModule extends NativeDeviceSpec {
    public static final String NAME = "Device";

    public NativeDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void logInstalledAppList() {

        // The logging is queued through ThreadUtils.post instead of running inline on the bridge
        // call.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                AppInfoManager.getInstance().logInstalledAppList();
            }
        });
    }

    @Override
    public WritableMap getConstantsV2() {
        WritableMap resultMap = new WritableNativeMap();
        // deviceType joins Build.BRAND and the value from DeviceUtil.getDeviceModel with an
        // underscore, e.g. "google" and "Pixel 7" give "google_Pixel 7".
        resultMap.putString("deviceType", android.os.Build.BRAND + "_" + DeviceUtil.getDeviceModel());
        resultMap.putString("deviceBrand", DeviceUtil.getDeviceBrand());
        resultMap.putString("romType", RomUtil.getRomTypeString());
        resultMap.putString("deviceManufacturer", Build.MANUFACTURER);
        resultMap.putString("deviceName", android.os.Build.MODEL);
        // osVersion carries the API level, not the release name, e.g. SDK 34 yields "Android_34".
        resultMap.putString("osVersion", "Android_" + android.os.Build.VERSION.SDK_INT);

        // dm describes the app's usable area in pixels. Its density is reused below to convert the
        // status bar height.
        DisplayMetrics dm = getReactApplicationContext().getResources().getDisplayMetrics();
        resultMap.putInt("screenWidth", dm.widthPixels);
        resultMap.putInt("screenHeight", dm.heightPixels);
        resultMap.putBoolean("isFoldDevice", DeviceUtil.isFoldDevice());
        resultMap.putBoolean("enableFoldActivity", FoundationLibConfig.getBaseInfoProvider().enableFoldActivity());
        resultMap.putBoolean("isInMagicWindowMode", DeviceUtil.isInMagicWindowMode(null));

        // realMetrics starts as the app-area metrics. getRealMetrics below overwrites it in place.
        DisplayMetrics realMetrics = new DisplayMetrics();
        realMetrics.setTo(FoundationContextHolder.getContext().getResources().getDisplayMetrics());

        // The single-element array is the argument list for the reflective call, so getRealMetrics
        // fills the same realMetrics object.
        Object[] objs = new Object[]{realMetrics};
        Display d = ((WindowManager) FoundationContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        try {
            // Reflection errors are swallowed. realMetrics then keeps the app-area size, and
            // realHeight and realWidth describe the app window, not the full screen.
            Method method = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(d, objs);
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchMethodException e) {
        }
        // Both values are in dp, pixels divided by density, e.g. 2400 px at density 3.0 gives 800.
        resultMap.putDouble("realHeight", getRealHeight(realMetrics));
        resultMap.putDouble("realWidth", getRealWidth(realMetrics));
        resultMap.putBoolean("isJailBreak", DeviceUtil.isRoot());
        resultMap.putString("imei", DeviceUtil.getTelePhoneIMEI());
        resultMap.putString("imsi", DeviceUtil.getTelePhoneIMSI());
        // The host's device info is serialized to JSON text and parsed back into a JSON object so
        // that ReactJsonConverter can turn it into a WritableMap.
        resultMap.putMap("deviceInfo", ReactJsonConverter.convertJsonToMap(JSON.parseObject(JSON.toJSONString(CRNGlobalConfig.getHostDelegate().getDeviceInfo()))));

        resultMap.putBoolean("isPad", DeviceUtil.isTablet());

        resultMap.putString("androidID", DeviceUtil.getAndroidID());
        resultMap.putString("serialNum", DeviceUtil.getSerial());
        resultMap.putString("deviceID", DeviceUtil.getDeviceID());
        resultMap.putString("deviceTypeLevel", DeviceUtil.getDeviceTypeLevel().name());

        final long deviceMemorySize = DeviceUtil.getTotalMemorySize();
        // The total is divided by 1024 three times in float, e.g. 8589934592 yields 8.0.
        resultMap.putDouble("deviceMemorySize", deviceMemorySize / 1024f / 1024f / 1024f);

        int statuHeight = DeviceUtil.getStatusBarHeight(getReactApplicationContext());
        float density = dm.density;
        // The status bar height arrives in pixels and becomes dp by truncating division, e.g. 84
        // px at density 2.75 gives 30. A height or density of zero or less leaves the value
        // unchanged.
        if (statuHeight > 0 && density > 0) {
            statuHeight = (int) (statuHeight / density);
        }
        resultMap.putInt("statusHeight", statuHeight);
        resultMap.putDouble("softMenuHeight", getSoftMenuBarHeightCompat35(realMetrics));

        // Safe-area values are fixed: top is the status bar height in dp, and left, right and
        // bottom are 0, both in these keys and in the safeArea map below.
        resultMap.putInt("safeAreaTop", statuHeight);
        resultMap.putInt("safeAreaBottom", 0);

        Map safeAreaMap = new HashMap();
        safeAreaMap.put("left", 0);
        safeAreaMap.put("top", statuHeight);
        safeAreaMap.put("right", 0);
        safeAreaMap.put("bottom", 0);
        resultMap.putMap("safeArea", ReactJsonConverter.convertJsonToMap(JSON.parseObject(JSON.toJSONString(safeAreaMap))));
        return resultMap;
    }

    @Override
    public void forceLandscape() {
        // setRequestedOrientation is called on the UI thread. If no activity is attached when the
        // runnable runs, nothing changes.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    @Override
    public void isRemoteNotificationEnabled(Callback appearantly) {
    }

    @Override
    public boolean isRemoteNotificationEnabledSync() {
        return false;
    }

    @Override
    public void getAppsInstallStatus(ReadableArray appsSchemas, Callback appearantly) {
        // The callback form reuses the sync result, so both forms give the same map.
        CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), getAppsInstallStatusSync(appsSchemas));
    }

    @Override
    public WritableMap getAppsInstallStatusSync(ReadableArray appsSchemas) {
        // When no activity is current, the foundation context is used so the install check can
        // still run.
        Context context=getCurrentActivity();
        if(context==null){
            context= FoundationContextHolder.getContext();
        }
        WritableMap resultMap = new WritableNativeMap();
        // Each scheme string becomes a key holding its installed flag. Duplicate schemes collapse
        // into one key, and an empty array yields an empty map.
        List<String> schemeList = (List) appsSchemas.toArrayList();
        if (!schemeList.isEmpty()) {
            for (String scheme : schemeList) {
                boolean isInstalled = DeviceUtil.isAppInstalled(context, scheme);
                resultMap.putBoolean(scheme, isInstalled);
            }
        }
        return resultMap;
    }

    @Override
    public void resetOrientation() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    @Override
    public void setStatusBarStyle(String mode) {
    }

    @Override
    public void getCurrentWifiInfo(Callback appearantly) {
        WritableMap resultMap = new WritableNativeMap();
        // A null or empty Wi-Fi result gives "" for both SSID and BSSID. A non-empty map that
        // lacks one of the keys puts null for that key.
        Map<String, String> wifiResult = CtripWIFIManager.getInstance().getConnectedWifiSSID(getCurrentActivity());
        resultMap.putString("SSID", wifiResult != null && !wifiResult.isEmpty() ? wifiResult.get("SSID") : "");
        resultMap.putString("BSSID", wifiResult != null && !wifiResult.isEmpty() ? wifiResult.get("BSSID") : "");
        CallbackHelper.invokeCallback(appearantly, CallbackHelper.createSuccessMap(), resultMap);
    }

    @Override
    public WritableMap getCurrentWifiInfoSync() {
        WritableMap resultMap = new WritableNativeMap();
        // Same lookup as getCurrentWifiInfo, but the map is returned directly instead of going
        // through the callback.
        Map<String, String> wifiResult = CtripWIFIManager.getInstance().getConnectedWifiSSID(getCurrentActivity());
        resultMap.putString("SSID", wifiResult != null && !wifiResult.isEmpty() ? wifiResult.get("SSID") : "");
        resultMap.putString("BSSID", wifiResult != null && !wifiResult.isEmpty() ? wifiResult.get("BSSID") : "");
        return resultMap;
    }

    private float getRealHeight(DisplayMetrics dm) {
        final float density = dm.density;
        return dm.heightPixels / density;
    }

    private float getRealWidth(DisplayMetrics dm) {
        final float density = dm.density;
        return dm.widthPixels / density;
    }

    /**
     * The real screen height in dp is taken from dm first, then the app's resource height in dp,
     * and the difference is returned, clamped at 0. For example, 2400 px real and 2200 px app
     * height at density 3.0 give about 66.67. getMetrics then overwrites dm in place, so
     * realHeight has to be read before that call.
     */
    private float getSoftMenuBarHeight(DisplayMetrics dm) {
        float realHeight = getRealHeight(dm);

        DisplayMetrics metrics = getReactApplicationContext().getResources().getDisplayMetrics();
        ((WindowManager) FoundationContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // density2 is read from dm after getMetrics has refilled it with the default display's
        // app-area metrics.
        final float density2 = dm.density;
        float minusHeight = metrics.heightPixels / density2;
        return Math.max(0, realHeight - minusHeight);
    }

    /**
     * The inset path is used only when both the device SDK and the app's targetSdkVersion are at
     * least VANILLA_ICE_CREAM. Otherwise the older height-difference calculation runs.
     */
    private float getSoftMenuBarHeightCompat35(DisplayMetrics dm) {
        int targetSdkVersion = FoundationContextHolder.getApplication().getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowManager wm = (WindowManager) FoundationContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                int bottomHeight = wm.getCurrentWindowMetrics().getWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
                float density = dm.density;
                // The navigation-bar inset is in pixels, and dividing by density gives dp, e.g.
                // 144 px at 3.0 gives 48.
                return bottomHeight / density;
            }
            // Without a WindowManager the navigation bar height is reported as 0.
            return 0f;
        } else {
            return getSoftMenuBarHeight(dm);
        }
    }
}
