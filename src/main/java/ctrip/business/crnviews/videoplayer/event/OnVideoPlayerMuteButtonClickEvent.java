/*
 * Reports a mute button tap to JS, sending the isMute flag from the constructor under the payload
 * key muted.
 */
package ctrip.business.crnviews.videoplayer.event;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class OnVideoPlayerMuteButtonClickEvent extends Event<OnVideoPlayerMuteButtonClickEvent> {
    public static final String EVENT_NAME = "onMuteButtonClickCallback";

    private boolean isMute;

    public OnVideoPlayerMuteButtonClickEvent(int surfaceId, int viewId, boolean isMute) {
        super(surfaceId, viewId);
        this.isMute = isMute;
    }

    /**
     * Not coalescing keeps every tap, so a quick mute, unmute, mute reaches JS as three events,
     * not just the last.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Nullable
    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putBoolean("muted", isMute);
        return eventData;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
