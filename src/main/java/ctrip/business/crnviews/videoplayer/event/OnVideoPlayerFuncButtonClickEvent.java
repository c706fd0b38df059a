/*
 * Passes a map built by the caller to JS unchanged as the payload of the onFuncButtonClickCallback
 * event; unlike the sibling events it builds no data of its own.
 */
package ctrip.business.crnviews.videoplayer.event;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class OnVideoPlayerFuncButtonClickEvent extends Event<OnVideoPlayerFuncButtonClickEvent> {
    public static final String EVENT_NAME = "onFuncButtonClickCallback";

    private WritableMap eventData;

    public OnVideoPlayerFuncButtonClickEvent(int surfaceId, int viewId, WritableMap map) {
        super(surfaceId, viewId);
        this.eventData = map;
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Nullable
    @Override
    public WritableMap getEventData() {
        // Returns the stored map itself, so a null map from the constructor means no payload.
        return this.eventData;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
