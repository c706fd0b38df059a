/*
 * Deprecated event that sends a current time and a total time to JS as two doubles under the name
 * onPlayProgressClickCallback.
 */
package ctrip.business.crnviews.videoplayer.event;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

@Deprecated
public class OnVideoPlayerProgressEvent extends Event<OnVideoPlayerProgressEvent> {

    public static final String EVENT_NAME = "onPlayProgressClickCallback";

    private double currentTime;
    private double totalTime;

    public OnVideoPlayerProgressEvent(int surfaceId, int viewId, double currTime, double totalTime) {
        super(surfaceId, viewId);
        this.currentTime = currTime;
        this.totalTime = totalTime;
    }

    /**
     * Every event is kept rather than merged.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Nullable
    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        // Both values pass through as given, with no clamping or unit change; example: 12.5 and
        // 60.0 give {currentTime: 12.5, totalTime: 60.0}.
        eventData.putDouble("currentTime", this.currentTime);
        eventData.putDouble("totalTime", this.totalTime);
        return eventData;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

}
