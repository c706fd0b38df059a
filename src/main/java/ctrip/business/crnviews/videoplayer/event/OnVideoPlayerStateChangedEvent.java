/*
 * Forwards a player state code string to JS under the key videoPlayerState; the code is neither
 * checked nor mapped here, so JS receives exactly what the caller passed.
 */
package ctrip.business.crnviews.videoplayer.event;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class OnVideoPlayerStateChangedEvent extends Event<OnVideoPlayerStateChangedEvent> {
    public static final String EVENT_NAME = "onVideoPlayerStateChangedEvent";

    private String stateCode;

    public OnVideoPlayerStateChangedEvent(int surfaceId, int viewId, String stateCode) {
        super(surfaceId, viewId);
        this.stateCode = stateCode;
    }

    /**
     * Returning false means each state change is delivered, so JS sees every transition rather
     * than only the latest.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Nullable
    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putString("videoPlayerState", stateCode);
        return eventData;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
