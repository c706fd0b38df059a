/*
 * Carries a React Native event whose name and payload are set at construction, so one class serves
 * any event name. Because canCoalesce returns false, events are never merged with others pending
 * for the same view, and the coalescing key is never used.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * RN 事件：携带事件名与数据，不合并
 */
public class NamedReactEvent extends Event<NamedReactEvent> {
    public final String eventName;
    public final WritableMap eventData;
    public NamedReactEvent (int surfaceId, int viewTag, String eventName, WritableMap eventData) {
        super(surfaceId, viewTag);
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public boolean canCoalesce() {
        return false;
    }

    @Override
    public short getCoalescingKey() {
        return 0;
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
