/*
 * Tells JS the player window mode changed, sending the mode name string from the constructor
 * unchanged under the key videoPlayerWindowMode.
 */
package ctrip.business.crnviews.videoplayer.event;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class OnVideoPlayerWindowModeChangeEvent extends Event<OnVideoPlayerWindowModeChangeEvent> {

    public static final String EVENT_NAME = "onWindowModeChangedEvent";

    private String modeName;

    public OnVideoPlayerWindowModeChangeEvent(int surfaceId, int viewId, String modeName) {
        super(surfaceId, viewId);
        this.modeName = modeName;
    }

    /**
     * Not coalescing keeps every switch, so changing back and forth quickly yields one event per
     * change.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Nullable
    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putString("videoPlayerWindowMode", modeName);
        return eventData;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
