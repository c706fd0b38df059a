package unnamed;

import android.os.Bundle;

import ctrip.android.map.CtripMapMarkerModel;

/**
 * One marker to add to a map view in a batch (CtripUnitedMapView.addMarkersWithBubbles): its
 * model and event callback, an optional bubble with its own model and callback, whether it may
 * be selected, and the caller's extra info and tag, copied onto the marker made from it.
 */
public class MarkerItem {
    private final CtripMapMarkerModel markerModel;
    private final MapEventCallback callback;
    private final CtripMapMarkerModel bubbleModel;
    private final MapEventCallback bubbleCallback;
    private final boolean selectable;
    private final Bundle extraInfo;
    private final Object tag;

    /**
     * Nothing is checked. The bubble model and callback may be null for a marker without a bubble.
     * The Bundle is stored as given, not copied.
     */
    public MarkerItem(CtripMapMarkerModel markerModel, MapEventCallback callback, CtripMapMarkerModel bubbleModel,
                      MapEventCallback bubbleCallback, boolean selectable, Bundle extraInfo, Object tag) {
        this.markerModel = markerModel;
        this.callback = callback;
        this.bubbleModel = bubbleModel;
        this.bubbleCallback = bubbleCallback;
        this.selectable = selectable;
        this.extraInfo = extraInfo;
        this.tag = tag;
    }

    public CtripMapMarkerModel getMarkerModel() {
        return markerModel;
    }

    public MapEventCallback getCallback() {
        return callback;
    }

    public CtripMapMarkerModel getBubbleModel() {
        return bubbleModel;
    }

    public MapEventCallback getBubbleCallback() {
        return bubbleCallback;
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * This is the same Bundle the caller passed, so changes made to it later are seen here.
     */
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public Object getTag() {
        return tag;
    }
}
