/*
 * Reports a play or pause tap to JS; both actions share one event name and differ only in the
 * boolean payload key isPlay.
 */
package ctrip.business.crnviews.videoplayer.event;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class OnVideoPlayerPlayOrPauseEvent extends Event<OnVideoPlayerPlayOrPauseEvent> {
    public static final String EVENT_NAME = "onPlayOrPauseClickCallback";

    private boolean isPlay;

    public OnVideoPlayerPlayOrPauseEvent(int surfaceId, int viewId, boolean isPlay) {
        super(surfaceId, viewId);
        this.isPlay = isPlay;
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Nullable
    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        // Example: constructed with false, the event carries {isPlay: false}; a new map is built
        // on each call.
        eventData.putBoolean("isPlay", isPlay);
        return eventData;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
