package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;
import unnamed.EvaluationPlugin;

/**
 * Bridge plugin "WingOnEvaluation", the React Native side of the H5 container's EvaluationPlugin
 * ("Evaluation_a").
 */
@ProguardKeep
public final class CRNWingOnEvaluationPlugin extends CRNWingOnPlugin {

    @Override
    public String getPluginName() {
        return "WingOnEvaluation";
    }

    /**
     * Opens the app's store page to rate it. The H5 action sends no reply; here the success reply,
     * with no data, follows the opening, as WingOnSettings does.
     */
    @CRNBridgeMethod("show")
    public void show(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        // params are not read, and the action gets null. The reply is sent as soon as show
        // returns, not when the store page appears.
        new EvaluationPlugin(activity).show(null);
        successWithNoParam(requestId, callback);
    }
}
