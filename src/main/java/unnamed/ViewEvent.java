package unnamed;

import com.facebook.react.uimanager.events.Event;

/**
 * A React Native event sent to the view with the given tag; subclasses name the event and send
 * its data in dispatch.
 */
public abstract class ViewEvent<T extends Event<T>> extends Event<T> {

    /**
     * Gives the event only the view tag, with no surface id.
     */
    protected ViewEvent(int viewTag) {
        super(viewTag);
    }

    /**
     * Also names the surface that the target view belongs to.
     */
    protected ViewEvent(int surfaceId, int viewTag) {
        super(surfaceId, viewTag);
    }
}
