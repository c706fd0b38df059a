/*
 * Reports to JavaScript whether a view is open, as onOpenStatusChange with a single boolean. Both
 * constructors store isOpen, the three-argument one also handing a surfaceId to the ViewEvent
 * base; dispatch serializes the flag under "isOpen" and emits it for the view tag.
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
public class OnOpenStatusChangeEvent extends ViewEvent<OnOpenStatusChangeEvent> {

    public static final String EVENT_NAME = "onOpenStatusChange";

    public boolean isOpen;

    public OnOpenStatusChangeEvent(int viewTag, boolean isOpen) {
        super(viewTag);
        this.isOpen = isOpen;
    }

    public OnOpenStatusChangeEvent(int surfaceId, int viewTag, boolean isOpen) {
        super(surfaceId, viewTag);
        this.isOpen = isOpen;
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putBoolean("isOpen", isOpen);
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        // The literal repeats EVENT_NAME, so changing one without the other makes the constant
        // disagree with the name actually emitted.
        return "onOpenStatusChange";
    }
}
