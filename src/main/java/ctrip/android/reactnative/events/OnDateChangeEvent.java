/*
 * Carries a single date value from a native view to its JavaScript handler: the constructor stores
 * the view tag and date, and dispatch wraps the date in a map under "date" and emits it as
 * onDateChange for that tag.
 */
package ctrip.android.reactnative.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

import unnamed.ViewEvent;

@ProguardKeep
public class OnDateChangeEvent extends ViewEvent<OnDateChangeEvent> {
    public static final String EVENT_NAME = "onDateChange";

    public long date;

    public OnDateChangeEvent(int viewTag, long date) {
        super(viewTag);
        this.date = date;
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // The long is widened to a double, the numeric type this bridge map accepts, so JS
        // receives it as a plain number.
        eventData.putDouble("date", date);
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return "onDateChange";
    }
}
