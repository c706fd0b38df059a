/*
 * Publishes device, screen and identifier details to React Native as constants of the "Device"
 * module. getConstants collects brand, ROM, OS and identifier values from DeviceUtil and related
 * helpers, then takes screen sizes from two sources: the app's window metrics in pixels, and a
 * copy of the full display metrics turned into density-independent units by getRealWidth and
 * getRealHeight. getSoftMenuBarHeight compares those two heights to estimate the space used by
 * on-screen navigation.
 */
package ctrip.android.reactnative.packages;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import ctrip.android.reactnative.CRNConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.RomUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import unnamed.PermissionChecker;


@SuppressWarnings("WeakerAccess")
public class CRNDeviceEnv extends ReactContextBaseJavaModule {

    /**
     * Divides pixels by density; for example, 2400 px at density 3.0 gives 800.
     */
    private float getRealHeight(DisplayMetrics displayMetrics) {
        return displayMetrics.heightPixels / displayMetrics.density;
    }

    private float getRealWidth(DisplayMetrics displayMetrics) {
        return displayMetrics.widthPixels / displayMetrics.density;
    }

    /**
     * The real height is computed before display.getMetrics overwrites the caller's metrics, so
     * getConstants calls this last. The window height in pixels is then divided by the new density
     * and subtracted, with a floor of zero; for example, 800 minus 2280 px / 3.0 gives 40.
     */
    private float getSoftMenuBarHeight(DisplayMetrics displayMetrics) {
        float realScreenHeight = getRealHeight(displayMetrics);

        DisplayMetrics windowMetrics = getReactApplicationContext()
                .getResources()
                .getDisplayMetrics();

        Display display = ((WindowManager) FoundationContextHolder.getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displayMetrics);

        return Math.max(0, realScreenHeight - windowMetrics.heightPixels
                / displayMetrics.density);
    }


    public CRNDeviceEnv(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Device";
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> info = new HashMap<>();

        info.put("deviceType", android.os.Build.BRAND + '_' + DeviceUtil.getDeviceModel());
        info.put("deviceBrand", DeviceUtil.getDeviceBrand());
        info.put("romType", RomUtil.getRomTypeString());
        info.put("deviceManufacturer", android.os.Build.MANUFACTURER);

        if (PermissionChecker.checkPermission(FoundationContextHolder.context,
                android.Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
            // A device with no Bluetooth adapter gets an empty deviceName; without the permission
            // the key is left out.
            info.put("deviceName", BluetoothAdapter.getDefaultAdapter() == null ? ""
                    : BluetoothAdapter.getDefaultAdapter().getName());
        }
        info.put("osVersion", "Android_" + android.os.Build.VERSION.SDK_INT);

        DisplayMetrics windowMetrics = getReactApplicationContext()
                .getResources()
                .getDisplayMetrics();

        // These are raw pixel counts of the app's window, unlike realWidth and realHeight, which
        // are in density-independent units.
        info.put("screenWidth", windowMetrics.widthPixels);
        info.put("screenHeight", windowMetrics.heightPixels);

        // setTo copies the values, so getRealMetrics and the later getMetrics call change this
        // object and not the resource metrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.setTo(FoundationContextHolder.getContext().getResources().getDisplayMetrics());
        // getRealMetrics is reached by reflection on API 17 and up; if the lookup or call fails,
        // the copy keeps the resource values and realWidth and realHeight reflect the window size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = ((WindowManager)
                    FoundationContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            try {
                Method mGetRawH = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
                mGetRawH.invoke(display, displayMetrics);
            } catch (InvocationTargetException |
                    IllegalAccessException |
                    NoSuchMethodException ignore) {
            }
        }

        info.put("realHeight", this.getRealHeight(displayMetrics));
        info.put("realWidth", this.getRealWidth(displayMetrics));

        info.put("isJailBreak", DeviceUtil.isRoot());
        info.put("imei", DeviceUtil.getTelePhoneIMEI());
        info.put("imsi", DeviceUtil.getTelePhoneIMSI());
        info.put("deviceInfo", CRNConfig.getContextConfig().getDeviceInfo());
        info.put("isPad", DeviceUtil.isTablet());
        info.put("androidID", DeviceUtil.getAndroidID());
        info.put("serialNum", DeviceUtil.getSerial());
        info.put("deviceID", DeviceUtil.getDeviceID());
        info.put("deviceTypeLevel", DeviceUtil.getDeviceTypeLevel().name());

        int statusHeight = DeviceUtil.getStatusBarHeight(this.getReactApplicationContext());
        float scale = windowMetrics.density;

        // Turns the pixel height into density-independent units, truncating; for example, 72 px at
        // density 3.0 gives 24. A zero height or density leaves the value unchanged.
        if (statusHeight > 0 && scale > 0) {
            statusHeight = (int) (statusHeight / scale);
        }

        info.put("statusHeight", statusHeight);

        info.put("softMenuHeight", getSoftMenuBarHeight(displayMetrics));
        return info;
    }
}
