package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;
import unnamed.CacheCleanPlugin;

/**
 * Bridge plugin "WingOnClean", the React Native side of the H5 container's CacheCleanPlugin
 * ("Clean_a"): cache size and cache clearing, run by that plugin on the UI thread.
 */
@ProguardKeep
public final class CRNWingOnCleanPlugin extends CRNWingOnPlugin {

    @Override
    public String getPluginName() {
        return "WingOnClean";
    }

    /** Replies {"cSize": the cache size}. */
    @CRNBridgeMethod("cacheSize")
    public void cacheSize(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        // A new plugin per call: the same instance runs the action in the callback and is handed
        // to executeActionInvoke, so the action and its reply go through one plugin.
        final CacheCleanPlugin cleaner = new CacheCleanPlugin(activity);
        executeActionInvoke(activity, requestId, params, callback, cleaner, new JsonCallback() {
            @Override
            public void onJsonReady(String json) {
                // Runs only when executeActionInvoke hands over the JSON.
                cleaner.cacheSize(json);
            }
        });
    }

    /** Clears the cache folder, then replies with no data. */
    @CRNBridgeMethod("cleanCache")
    public void cleanCache(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        // Same pattern as cacheSize: one instance per call, shared by the action and its reply.
        final CacheCleanPlugin cleaner = new CacheCleanPlugin(activity);
        executeActionInvoke(activity, requestId, params, callback, cleaner, new JsonCallback() {
            @Override
            public void onJsonReady(String json) {
                cleaner.cleanCache(json);
            }
        });
    }
}
