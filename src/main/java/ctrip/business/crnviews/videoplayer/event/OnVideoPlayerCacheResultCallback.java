/*
 * Delivers one boolean cache outcome to the React Native view identified by surfaceId and viewId,
 * as an event whose payload holds only isCacheSuccess.
 */
package ctrip.business.crnviews.videoplayer.event;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class OnVideoPlayerCacheResultCallback extends Event<OnVideoPlayerCacheResultCallback> {

    public static final String EVENT_NAME = "onVideoPlayerCacheResultCallback";

    private boolean isCacheSuccess;

    public OnVideoPlayerCacheResultCallback(int surfaceId, int viewId, boolean isCacheSuccess) {
        super(surfaceId, viewId);
        this.isCacheSuccess = isCacheSuccess;
    }

    /**
     * With coalescing off, two results queued for the same view both reach JS instead of only the
     * later one.
     */
    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Nullable
    @Override
    public WritableMap getEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putBoolean("isCacheSuccess", isCacheSuccess);
        return eventData;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
