/*
 * Answers the JS getMobileConfig call by looking up a config model for a string category and
 * returning its value through the callback with a success map.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import ctrip.android.reactnative.manager.CRNPluginManager;

import unnamed.MobileConfigCenter;
import unnamed.CRNBridgeMethod;

public class CRNMobileConfigPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "MobileConfig";
    }

    @CRNBridgeMethod("getMobileConfig")
    public void getMobileConfig(Activity activity, String function, ReadableMap param, Callback callback) {
        // When category is absent or not a string, the method returns without invoking the
        // callback at all.
        if (param.hasKey("category") && param.getType("category") == ReadableType.String) {
            String category = param.getString("category");

            MobileConfigCenter.ConfigModel configModel = MobileConfigCenter.getConfig(category);
            // The success map names "getMobileConfig" literally instead of using the passed
            // function, and configModel.value is sent as the second callback argument.
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap("getMobileConfig"),
                    configModel.value);
        }
    }
}
