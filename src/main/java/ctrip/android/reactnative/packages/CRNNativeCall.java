/*
 * Lets JavaScript invoke native plugins and report fatal errors. Both call methods pass the
 * current activity, the plugin and method names and the argument map to CRNPluginManager; only the
 * callback variant catches throwables. errorHandler logs the error map as a dev trace and then
 * closes the current activity.
 */
package ctrip.android.reactnative.packages;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.Map;

public class CRNNativeCall extends ReactContextBaseJavaModule {

    public CRNNativeCall(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }
    @Override
    public String getName() {
        return "CRNNativeCall";
    }

    @ReactMethod
    public void callNative(String pluginName, String methodName, ReadableMap dict) {
        LogUtil.e("PayTest:callNative:"+pluginName + "_" + methodName);
        // Passes a null callback, so the plugin cannot reply to JS; exceptions propagate to the
        // bridge.
        CRNPluginManager.get().invokeCallback(getCurrentActivity(), pluginName, methodName, dict, null);
    }

    @ReactMethod
    public void callNativeWithCallback(String pluginName, String methodName, ReadableMap dict, Callback callback) {
        LogUtil.e("PayTest:callNativeWithCallback:"+pluginName + "_" + methodName);
        try {
            CRNPluginManager.get().invokeCallback(getCurrentActivity(), pluginName, methodName, dict, callback);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * With no current activity the error is only logged. If the current CRNBaseActivity reports
     * its JS as loaded, it is finished and relaunched with its own intent; any other activity is
     * simply finished.
     */
    @ReactMethod
    public void errorHandler(ReadableMap dict) {
        Map data = ReactNativeJson.toHashMap(dict);
        UBTLogUtil.logDevTrace("dev_crn_error", data);
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        boolean isFirstLoadJs = false;
        if (getCurrentActivity() instanceof CRNBaseActivity) {
            isFirstLoadJs = ((CRNBaseActivity) getCurrentActivity()).isJSLoaded();
        }

        if (isFirstLoadJs) {
            Intent intent = currentActivity.getIntent();
            currentActivity.finish();
            currentActivity.startActivity(intent);
        } else {
            currentActivity.finish();
        }
    }
}
