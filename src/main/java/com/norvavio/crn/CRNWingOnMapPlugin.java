/*
 * Passes the showMap bridge call to a MapPlugin created fresh for the calling activity.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;
import unnamed.MapPlugin;

@ProguardKeep
public final class CRNWingOnMapPlugin extends CRNWingOnPlugin {
    @Override public String getPluginName() {
        return "WingOnMap";
    }

    @CRNBridgeMethod("showMap")
    public void showMap(final Activity activity, final String requestId, final ReadableMap package_, final Callback callback) {
        final MapPlugin mapPlugin = new MapPlugin(activity);
        // executeActionInvoke gets the plugin and this JsonCallback, and the callback forwards the
        // JSON string it receives to mapPlugin.showMap. That helper decides when the callback runs
        // and with what string.
        executeActionInvoke(activity, requestId, package_, callback, mapPlugin, new JsonCallback() {
            @Override public void onJsonReady(String json) {
                mapPlugin.showMap(json);
            }
        });
    }
}
