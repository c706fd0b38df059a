/*
 * Sends a selected position to JavaScript as onValueChange: the constructor stores the view tag
 * and an int position, and dispatch emits a map with that value under "position" for the tag.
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
public class OnValueChangeEvent extends ViewEvent<OnValueChangeEvent> {

    public static final String EVENT_NAME = "onValueChange";

    /**
     * Final, so a built event always reports the position it was created with.
     */
    public final int mPosition;

    public OnValueChangeEvent(int viewTag, int position) {
        super(viewTag);
        mPosition = position;
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putInt("position", mPosition);
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return "onValueChange";
    }
}
