/*
 * Exposes a tab bar bridge whose syncData call only acknowledges the request.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;

@ProguardKeep
public final class CRNWingOnTabBarPlugin extends CRNWingOnPlugin {

    @CRNBridgeMethod("syncData")
    public void syncData(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        // The parameters are not read; the caller always gets an empty success.
        successWithNoParam(requestId, callback);
    }

    @Override
    public String getPluginName() {
        return "WingOnTabBar";
    }
}
