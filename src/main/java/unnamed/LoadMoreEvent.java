/*
 * React Native event named onLoadMore, sent to the view whose tag is given at construction.
 * Dispatch delivers it with an empty map as its payload.
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class LoadMoreEvent extends Event<LoadMoreEvent> {
    public LoadMoreEvent(int viewId) {
        super(viewId);
    }

    @Override
    public String getEventName() {
        return "onLoadMore";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    /**
     * Always empty; listeners receive only the event name and view tag.
     */
    private WritableMap serializeEventData() {
        return Arguments.createMap();
    }
}
