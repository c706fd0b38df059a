/*
 * Exposes two share bridge methods to the React Native layer, each building a ShareHelper for the
 * calling Activity and passing the request data to it through executeActionInvoke.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;
import unnamed.ShareHelper;

@ProguardKeep
public final class CRNWingOnSharePlugin extends CRNWingOnPlugin {

    @Override
    public String getPluginName() {
        return "WingOnShare";
    }

    @CRNBridgeMethod("share")
    public void share(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        // A fresh helper per call, so no share state carries over between requests.
        final ShareHelper shareHelper = new ShareHelper(activity);
        executeActionInvoke(activity, requestId, readableMap, callback, shareHelper, json -> shareHelper.share(json));
    }

    @CRNBridgeMethod("posterShare")
    public void posterShare(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        final ShareHelper shareHelper = new ShareHelper(activity);
        executeActionInvoke(activity, requestId, readableMap, callback, shareHelper, json -> shareHelper.posterShare(json));
    }
}
