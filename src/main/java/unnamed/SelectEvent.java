/*
 * React Native view event. It is built with the target view's tag and, when dispatched, sends that
 * tag, the name onSelect and a newly created empty map to the emitter.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

/** Event dispatched as "onSelect" with an empty payload. */
@ProguardKeep
public class SelectEvent extends Event<SelectEvent> {
    public SelectEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "onSelect";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    private WritableMap serializeEventData() {
        return Arguments.createMap();
    }
}
