/*
 * Emits onSelect to JavaScript for a view with an empty payload: only the view tag is stored, and
 * dispatch sends an empty map under that tag.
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
public class OnSelectEvent extends ViewEvent<OnSelectEvent> {

    public static final String EVENT_NAME = "onSelect";

    public OnSelectEvent(int viewTag) {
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
        // Repeats EVENT_NAME as a literal; both must change together so the emitted name matches
        // the constant.
        return "onSelect";
    }
}
