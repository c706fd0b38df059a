/*
 * Answers two URL-related bridge calls with an empty success reply and nothing else: neither
 * method reads params or opens a URL, so callers always see success from this plugin.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;

@ProguardKeep
public final class CRNWingOnUtilForH5Container2Plugin extends CRNWingOnPlugin {

    @Override
    public String getPluginName() {
        return "WingOnUtilForH5Container2";
    }

    @CRNBridgeMethod(value = "openUrl")
    public void openUrl(final Activity context, final String invokeId, final ReadableMap params, final Callback callback) {
        this.successWithNoParam(invokeId, callback);
    }

    @CRNBridgeMethod(value = "crossPackageJumpUrl")
    public void crossPackageJumpUrl(final Activity context, final String invokeId, final ReadableMap params,
                                    final Callback callback) {
        this.successWithNoParam(invokeId, callback);
    }
}
