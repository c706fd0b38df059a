/*
 * Answers the crossPackageJumpUrl bridge call with an empty success reply, without reading params
 * or navigating anywhere.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;

@ProguardKeep
public final class CRNWingOnUtilForRemoteInteractionPlugin extends CRNWingOnPlugin {

    @Override
    public String getPluginName() {
        return "WingOnUtilForRemoteInteraction";
    }

    @CRNBridgeMethod(value = "crossPackageJumpUrl")
    public void crossPackageJumpUrl(final Activity context, final String invokeId, final ReadableMap params,
                                    final Callback callback) {
        this.successWithNoParam(invokeId, callback);
    }
}
