/*
 * Tells JavaScript a swipe has ended, as onSwipeEnd with no data. The two constructors differ only
 * in also passing a surfaceId to the ViewEvent base; dispatch emits an empty map for the view tag.
 */
package ctrip.android.reactnative.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

import unnamed.ViewEvent;

@ProguardKeep
public class OnSwipeEndEvent extends ViewEvent<OnSwipeEndEvent>{

    public static final String EVENT_NAME = "onSwipeEnd";

    public OnSwipeEndEvent(int viewTag) {
        super(viewTag);
    }

    public OnSwipeEndEvent(int surfaceId, int viewTag) {
        super(surfaceId, viewTag);
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // Empty map, so the JS handler gets only the end signal, with no position or direction.
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
