/*
 * Exposes the setItem, getItem, getItems and removeItem bridge methods under the plugin name
 * "WingOnL2Cache". Each one only picks an action code and hands its arguments to the shared
 * private call method, which does the work through executeActionInvoke.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;
import unnamed.L2CachePlugin;

@ProguardKeep
public final class CRNWingOnL2CachePlugin extends CRNWingOnPlugin {

    /**
     * Action codes: 0 setItem, 1 getItem, 2 getItems, and any other value removeItem. A new
     * L2CachePlugin is created per call and used both as the invoke target and inside the callback.
     */
    private void call(Activity act, String callId, ReadableMap p, Callback c, int action) {
        L2CachePlugin store = new L2CachePlugin(act);
        // The action parameter can be read inside the anonymous class because it is effectively
        // final; the choice of store method happens only when executeActionInvoke delivers the
        // JSON string.
        CRNWingOnPlugin.executeActionInvoke(act, callId, p, c, store, new CRNWingOnPlugin.JsonCallback() {
            @Override
            public void onJsonReady(String jsonString) {
                // The codes are checked in order 0, 1, 2, and everything else falls to the final
                // branch.
                if (action == 0) {
                    store.setItem(jsonString);
                } else if (action == 1) {
                    store.getItem(jsonString);
                } else if (action == 2) {
                    store.getItems(jsonString);
                } else {
                    store.removeItem(jsonString);
                }
            }
        });
    }

    @CRNBridgeMethod("getItem")
    public void getItem(Activity act, String callId, ReadableMap p, Callback c) {
        call(act, callId, p, c, 1);
    }

    @CRNBridgeMethod("getItems")
    public void getItems(Activity act, String callId, ReadableMap p, Callback c) {
        call(act, callId, p, c, 2);
    }

    @Override
    public String getPluginName() {
        return "WingOnL2Cache";
    }

    @CRNBridgeMethod("removeItem")
    public void removeItem(Activity act, String callId, ReadableMap p, Callback c) {
        // Passes 3, which none of the explicit checks match, so the request lands in the
        // removeItem branch.
        call(act, callId, p, c, 3);
    }

    @CRNBridgeMethod("setItem")
    public void setItem(Activity act, String callId, ReadableMap p, Callback c) {
        call(act, callId, p, c, 0);
    }
}
