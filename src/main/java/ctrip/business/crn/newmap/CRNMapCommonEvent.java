/*
 * Defines a React Native UI event that carries any event name and a prebuilt data map for one view
 * on one surface. Because canCoalesce returns false, repeated events with the same name are all
 * delivered rather than merged.
 */
package ctrip.business.crn.newmap;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * A basic component event that carries a name and business data to CRN.
 */
public class CRNMapCommonEvent extends Event<CRNMapCommonEvent> {

    private final WritableMap data;
    private final String eventName;

    public CRNMapCommonEvent(int viewId, int surfaceId, String eventName, WritableMap data) {
        super(viewId, surfaceId);
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Nullable
    @Override
    public WritableMap getEventData() {
        return data;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
