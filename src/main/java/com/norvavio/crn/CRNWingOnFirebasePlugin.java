/*
 * Forwards page-view tracking from React Native to FirebaseTracker under the plugin name
 * "WingOnFirebase", passing the payload as a JSON string.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import org.json.JSONObject;

import unnamed.CRNBridgeMethod;
import unnamed.FirebaseTracker;

@ProguardKeep
public final class CRNWingOnFirebasePlugin extends CRNWingOnPlugin {
    private static String rawParams(ReadableMap payload) {
        // A null payload is sent as an empty JSON object, "{}".
        if (payload == null) return "{}";
        return new JSONObject(payload.toHashMap()).toString();
    }

    @Override
    public String getPluginName() {
        return "WingOnFirebase";
    }

    @CRNBridgeMethod("sendPageView")
    public void sendPageView(
            Activity activity, String callId, ReadableMap payload, Callback callback) {
        // The finally block makes the caller always get a no-param success, even when the tracker
        // throws.
        try {
            new FirebaseTracker(activity).sendPageView(rawParams(payload));
        } catch (Exception e) {
        } finally {
            successWithNoParam(callId, callback);
        }
    }
}
