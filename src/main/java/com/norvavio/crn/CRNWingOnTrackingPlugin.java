/*
 * Exposes two tracking calls to React Native. trackingEvent hands the params as JSON text to
 * TrackingPlugin through executeActionInvoke, while commonTrackingEventV2 converts the map itself
 * and passes a JSONObject to TrackingHelper.trackEvent.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import java.util.Map;

import org.json.JSONObject;

import unnamed.CRNBridgeMethod;
import unnamed.AppLogger;
import unnamed.TrackingHelper;
import unnamed.TrackingPlugin;

@ProguardKeep
public final class CRNWingOnTrackingPlugin extends CRNWingOnPlugin {

    @Override
    public String getPluginName() {
        return "WingOnTracking";
    }

    @CRNBridgeMethod(value = "trackingEvent")
    public void trackingEvent(final Activity context, final String invokeId, final ReadableMap params, final Callback callback) {
        final TrackingPlugin handler = new TrackingPlugin(context);
        executeActionInvoke(context, invokeId, params, callback, handler, new JsonCallback() {
            @Override
            public void onJsonReady(final String paramsJson) {
                handler.trackingEvent(paramsJson);
            }
        });
    }

    @CRNBridgeMethod(value = "commonTrackingEventV2")
    public void commonTrackingEventV2(final Activity context, final String invokeId, final ReadableMap params,
                                      final Callback callback) {
        // Null params or a failed map conversion return without any reply to the callback.
        if (params == null) {
            return;
        }

        JSONObject json = null;
        try {
            Map<String, Object> map = params.toHashMap();
            json = new JSONObject(map);
        } catch (Exception ex) {
            return;
        }

        try {
            TrackingHelper.trackEvent(context, json);
        } catch (Exception ex) {
            AppLogger.error("Exception", ex);
        } finally {
            // The finally block replies even when trackEvent throws, so the caller sees success
            // whether or not the event was recorded.
            this.successWithNoParam(invokeId, callback);
        }
    }
}
