/*
 * Exposes screen brightness controls to JavaScript as the "Screen" module. Adjusting, resetting,
 * setting and the callback read are each posted to the UI thread. Adjust, reset and set fall back
 * to FoundationContextHolder's current activity when the module has none, while both reads use the
 * module's activity alone. Callbacks receive either a success map or a -1 result carrying the
 * exception message.
 */
package ctrip.android.reactnative.modules;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeScreenSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CTBrightnessUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.CallbackHelper;

/**
 * 屏幕管理 module
 */
@ReactModule(name = NativeScreenModule.NAME)
public class NativeScreenModule extends NativeScreenSpec {
    public static final String NAME = "Screen";

    public NativeScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Applies the QR-code brightness setting through CTBrightnessUtil on the UI thread, without
     * any callback.
     */
    @Override
    public void adjustScreenBrightnessForQRCode() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                CTBrightnessUtil.setScreenBrightnessForCRN(activity != null ? activity : FoundationContextHolder.getCurrentActivity());
            }
        });
    }

    /**
     * 获取亮度，值不进行范围修正，原样传输给业务。
     * @param callback 回调
     */
    @Override
    public void getScreenBrightness(final Callback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The brightness is passed on as DeviceUtil returns it, and any exception is
                    // reported through the same callback with code -1.
                    float brightness = DeviceUtil.getScreenBrightness(getCurrentActivity());
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), brightness);
                } catch (Exception e) {
                    e.printStackTrace();
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, e.getMessage()));
                }
            }
        });
    }

    /**
     * 获取亮度，值不进行范围修正，原样传输给业务。
     */
    @Override
    public double getScreenBrightnessSync() {
        // Runs on the calling thread, not the UI thread, with no fallback activity and no
        // exception handling.
        return DeviceUtil.getScreenBrightness(getCurrentActivity());
    }

    @Override
    public void resetScreenBrightness() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                CTBrightnessUtil.resetScreenBrightness((activity != null ? activity : FoundationContextHolder.getCurrentActivity()));
            }
        });
    }

    /**
     * 设置亮度
     * @param brightness 亮度值
     * @param callback 回调
     */
    @Override
    public void setScreenBrightness(final double brightness, final Callback callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = getCurrentActivity();
                    // The double from JS is narrowed to a float before being applied, and success
                    // is only reported after the call returns without throwing.
                    DeviceUtil.setScreenBrightness((activity != null ? activity : FoundationContextHolder.getCurrentActivity()), (float) brightness);
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap());
                } catch (Exception e) {
                    e.printStackTrace();
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, e.getMessage()));
                }
            }
        });
    }
}
