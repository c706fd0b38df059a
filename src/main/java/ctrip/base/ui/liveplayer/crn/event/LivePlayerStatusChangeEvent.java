/*
 * Carries one player status map to JavaScript. The id passed to the constructor becomes the
 * event's view tag. dispatch emits the stored map under onVideoPlayerStateChangedEvent for that
 * tag.
 */
package ctrip.base.ui.liveplayer.crn.event;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class LivePlayerStatusChangeEvent extends Event<LivePlayerStatusChangeEvent> {

    public static final String EVENT_NAME = "onVideoPlayerStateChangedEvent";

    /**
     * Map built by the view manager holding a single "status" entry.
     */
    public WritableMap data;

    public LivePlayerStatusChangeEvent(int surfaceId, WritableMap data) {
        super(surfaceId);
        this.data = data;
    }


    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
