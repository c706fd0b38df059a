package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;
import unnamed.CalendarPlugin;

/**
 * Bridge plugin "WingOnCalendar", the React Native side of the H5 container's CalendarPlugin
 * ("Calendar_a"): a flight's "paramData" becomes a device calendar event.
 */
@ProguardKeep
public final class CRNWingOnCalendarPlugin extends CRNWingOnPlugin {

    @Override
    public String getPluginName() {
        return "WingOnCalendar";
    }

    /** Replies {"result": true} when the event was written, else {"result": false}. */
    @CRNBridgeMethod("storeEvents")
    public void storeEvents(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        // A new H5 plugin for each call, bound to this activity; nothing is kept between calls.
        final CalendarPlugin calendar = new CalendarPlugin(activity);
        executeActionInvoke(activity, requestId, params, callback, calendar, new JsonCallback() {
            @Override
            public void onJsonReady(String json) {
                // Gets the params as JSON text, the same input an H5 page sends.
                calendar.storeEvents(json);
            }
        });
    }
}
