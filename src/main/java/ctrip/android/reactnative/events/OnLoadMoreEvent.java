/*
 * Signals onLoadMore to JavaScript for one view, carrying no data: the constructor records only
 * the view tag and dispatch emits an empty map for it.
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
public class OnLoadMoreEvent extends ViewEvent<OnLoadMoreEvent> {

    public static final String EVENT_NAME = "onLoadMore";

    public OnLoadMoreEvent(int viewTag) {
        super(viewTag);
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // A map with no entries is still created and sent, so the payload reaching JS is an empty
        // object.
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return "onLoadMore";
    }
}
