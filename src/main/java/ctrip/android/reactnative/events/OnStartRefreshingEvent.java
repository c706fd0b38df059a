/*
 * Emits an event to JavaScript for a view with no data, under the name onPullDownToRefresh rather
 * than one matching the class name. Only the view tag is stored, and dispatch sends an empty map
 * for it.
 */
package ctrip.android.reactnative.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

import unnamed.ViewEvent;

/**
 * Describe:自定义事件
 */

@ProguardKeep
public class OnStartRefreshingEvent extends ViewEvent<OnStartRefreshingEvent> {

    public static final String EVENT_NAME = "onPullDownToRefresh";

    public OnStartRefreshingEvent(int viewTag) {
        super(viewTag);
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        // Must equal EVENT_NAME; JS has to subscribe under this name, not under the class name.
        return "onPullDownToRefresh";
    }
}
