/*
 * Carries one named camera callback event and its payload map to JS for a given surface and view.
 * canCoalesce returns false, so repeated events of the same name are each delivered instead of
 * merged.
 */
package ctrip.base.ui.mediatools.plugin.crn;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class OnCRNCallbackEvent extends Event<OnCRNCallbackEvent> {
    public final String eventName;
    public final WritableMap eventData;

    public OnCRNCallbackEvent(int surfaceId, int viewId, String eventName, WritableMap eventData) {
        super(surfaceId, viewId);
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }


    @Nullable
    @Override
    public WritableMap getEventData() {
        return eventData;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
