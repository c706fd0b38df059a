/*
 * Answers the bridge caller with a single boolean from Helper.isLogin, passed as the only callback
 * argument; the activity, module id and map are not read.
 */
package com.norvavio.crn.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.business.util.Helper;

import ctrip.android.reactnative.plugins.CRNPlugin;
import unnamed.CRNBridgeMethod;

public class CRNWingOnUserPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "CTWingOnUser";
    }

    @CRNBridgeMethod("isLogin")
    public void isLogin(Activity activity, String moduleId, ReadableMap map, Callback callback) {
        boolean isLogin = Helper.isLogin();
        callback.invoke(isLogin);
    }
}
