/*
 * Answers the JS call getEnv with the network environment the app uses: the environment's enum
 * name and one flag for each known environment, all read from Env at call time.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.basebusiness.env.Env;
import unnamed.CRNBridgeMethod;
import unnamed.CallbackHelper;

/**
 * "Env" plugin: tells JS which network environment the app runs against (FAT, UAT, PRD, Baolei).
 */
public class CRNEnvPlugin implements CRNPlugin {

    @Override
    public String getPluginName() {
        return "Env";
    }

    @CRNBridgeMethod(value = "getEnv")
    public void getEnv(Activity activity, String functionName, ReadableMap params, Callback callback) {
        // Without a callback there is nobody to answer, so nothing is read.
        if (callback == null) {
            return;
        }
        WritableNativeMap result = new WritableNativeMap();
        Env.eNetworkEnvType envType = Env.getNetworkEnvType();
        // An unknown environment type is sent as an empty string.
        result.putString("env", envType == null ? "" : envType.name());
        result.putBoolean("isProduct", Env.isProductEnv());
        result.putBoolean("isFAT", Env.isFAT());
        result.putBoolean("isUAT", Env.isUAT());
        result.putBoolean("isBaolei", Env.isBaolei());
        // The first argument marks the call to functionName as successful; the second carries the
        // values.
        callback.invoke(CallbackHelper.createSuccessMapWithFunction(functionName), result);
    }
}
