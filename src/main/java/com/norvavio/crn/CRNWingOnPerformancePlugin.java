/*
 * Forwards the emitHybridFCPEvent payload, as a JSON string, to a HybridFcpPlugin for the calling
 * activity and replies with an empty success.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import org.json.JSONObject;

import unnamed.HybridFcpPlugin;
import unnamed.CRNBridgeMethod;

@ProguardKeep
public final class CRNWingOnPerformancePlugin extends CRNWingOnPlugin {
    @Override
    public String getPluginName() {
        return "WingOnPerformance";
    }

    @CRNBridgeMethod("emitHybridFCPEvent")
    public void emitHybridFCPEvent(final Activity activity, final String requestId, final ReadableMap package_, final Callback callback) {
        // An exception from building or calling HybridFcpPlugin is swallowed, and the finally
        // block still replies.
        try {
            new HybridFcpPlugin(activity).emitHybridFCPEvent(rawParams(package_));
        } catch (Exception e) {
        } finally {
            successWithNoParam(requestId, callback);
        }
    }

    /**
     * A null payload becomes "{}". Otherwise the map's entries are serialized as a JSON object.
     */
    private static String rawParams(ReadableMap package_) {
        if (package_ == null) {
            return "{}";
        }
        return new JSONObject(package_.toHashMap()).toString();
    }
}
