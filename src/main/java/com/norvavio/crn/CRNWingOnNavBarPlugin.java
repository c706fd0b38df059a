/*
 * Accepts the navigation-bar and tool-bar bridge calls and answers each at once with an empty
 * success, without reading the activity or the payload.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;

@ProguardKeep
public final class CRNWingOnNavBarPlugin extends CRNWingOnPlugin {
    @Override public String getPluginName() {
        return "WingOnNavBar";
    }

    /**
     * Like the three methods below it, this changes nothing on screen; the request id only routes
     * the reply.
     */
    @CRNBridgeMethod("refresh")
    public void refresh(Activity activity, String requestId, ReadableMap package_, Callback callback) {
        successWithNoParam(requestId, callback);
    }

    @CRNBridgeMethod("setNavBarColor")
    public void setNavBarColor(Activity activity, String requestId, ReadableMap package_, Callback callback) {
        successWithNoParam(requestId, callback);
    }

    @CRNBridgeMethod("setNavBarHidden")
    public void setNavBarHidden(Activity activity, String requestId, ReadableMap package_, Callback callback) {
        successWithNoParam(requestId, callback);
    }

    @CRNBridgeMethod("setToolBarHidden")
    public void setToolBarHidden(Activity activity, String requestId, ReadableMap package_, Callback callback) {
        successWithNoParam(requestId, callback);
    }
}
