/*
 * Tells JavaScript a swipe has begun, as onSwipeBegin with an empty payload. The constructors
 * differ only in whether a surfaceId is also passed to the ViewEvent base; dispatch emits an empty
 * map for the view tag.
 */
package ctrip.android.reactnative.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

import unnamed.ViewEvent;

/**
 * Describe: 滑动开始回调事件
 */
@ProguardKeep
public class OnSwipeBeginEvent extends ViewEvent<OnSwipeBeginEvent> {

    public static final String EVENT_NAME = "onSwipeBegin";


    public OnSwipeBeginEvent(int viewTag) {
        super(viewTag);
    }

    public OnSwipeBeginEvent(int surfaceId, int viewTag) {
        super(surfaceId, viewTag);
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
        // Returning the constant keeps the emitted name tied to EVENT_NAME.
        return EVENT_NAME;
    }
}
