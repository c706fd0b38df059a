/*
 * Sends the show bridge call's payload, as a JSON string, to a NavigationPlugin for the calling
 * activity, then replies with an empty success.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import org.json.JSONObject;

import unnamed.NavigationPlugin;
import unnamed.CRNBridgeMethod;

@ProguardKeep
public final class CRNWingOnNavigationPlugin extends CRNWingOnPlugin {
    @Override public String getPluginName() {
        return "WingOnNavigation";
    }

    @CRNBridgeMethod("show")
    public void show(final Activity activity, final String requestId, final ReadableMap package_, final Callback callback) {
        // Both branches reply, and the finally block replies even when show throws, so the caller
        // gets an empty success and never an error.
        if (activity != null) {
            try {
                new NavigationPlugin(activity).show(rawParams(package_));
            } catch (Exception e) {
            } finally {
                successWithNoParam(requestId, callback);
            }
            return;
        }
        successWithNoParam(requestId, callback);
    }

    /**
     * A null payload becomes "{}", so show always receives a JSON object string.
     */
    private static String rawParams(ReadableMap package_) {
        if (package_ == null) {
            return "{}";
        }
        return new JSONObject(package_.toHashMap()).toString();
    }
}
