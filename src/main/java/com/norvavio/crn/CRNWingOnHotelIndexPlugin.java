/*
 * Bridges changeHotelQueryParams to a new HotelQueryPlugin created for each call, using it as the
 * invoke target and inside the JSON callback.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;
import unnamed.HotelQueryPlugin;

@ProguardKeep
public final class CRNWingOnHotelIndexPlugin extends CRNWingOnPlugin {

    @CRNBridgeMethod("changeHotelQueryParams")
    public void changeHotelQueryParams(Activity activity, String callId, ReadableMap p, Callback c) {
        // Created before the callback so the anonymous class can capture it; the JSON string
        // delivered to onJsonReady is passed straight to it.
        HotelQueryPlugin plugin = new HotelQueryPlugin(activity);
        executeActionInvoke(activity, callId, p, c, plugin, new JsonCallback() {
            @Override
            public void onJsonReady(String jsonString) {
                plugin.changeHotelQueryParams(jsonString);
            }
        });
    }

    @Override
    public String getPluginName() {
        return "WingOnHotelIndex";
    }
}
