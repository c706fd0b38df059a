/*
 * Passes the syncMarketingInfo bridge call to a MarketingPlugin created fresh for the calling
 * activity.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;
import unnamed.MarketingPlugin;

@ProguardKeep
public final class CRNWingOnMarketingPlugin extends CRNWingOnPlugin {
    @Override public String getPluginName() {
        return "WingOnMarketing";
    }

    @CRNBridgeMethod("syncMarketingInfo")
    public void syncMarketingInfo(final Activity activity, final String requestId, final ReadableMap package_, final Callback callback) {
        final MarketingPlugin marketingPlugin = new MarketingPlugin(activity);
        // executeActionInvoke gets the plugin and this JsonCallback, and the callback forwards the
        // JSON string it receives to marketingPlugin.syncMarketingInfo. That helper decides when
        // the callback runs and with what string.
        executeActionInvoke(activity, requestId, package_, callback, marketingPlugin, new JsonCallback() {
            @Override public void onJsonReady(String json) {
                marketingPlugin.syncMarketingInfo(json);
            }
        });
    }
}
