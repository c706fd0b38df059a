package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.AppMailPlugin;
import unnamed.CRNBridgeMethod;

/**
 * Bridge plugin "WingOnAppMail", the React Native side of the H5 container's AppMailPlugin
 * ("AppMail_a"). Only "show" is here: the H5 plugin's subscribeAppPush, hasUnRead and
 * hasAlreadySubscribedAppPush are answered by H5Container's own response handler, which a React
 * Native page does not have.
 */
@ProguardKeep
public final class CRNWingOnAppMailPlugin extends CRNWingOnPlugin {

    @Override
    public String getPluginName() {
        return "WingOnAppMail";
    }

    /**
     * Opens the message center. The H5 action sends no reply; here the success reply, with no data,
     * follows the opening, as WingOnSettings does.
     */
    @CRNBridgeMethod("show")
    public void show(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        // The H5 action's argument is passed as null.
        new AppMailPlugin(activity).show(null);
        // The reply is sent right after the call, not when the message center closes.
        successWithNoParam(requestId, callback);
    }
}
