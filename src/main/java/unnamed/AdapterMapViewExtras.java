/*
 * Each implementation must supply all five methods, as none has a default body.
 */
package unnamed;

/**
 * What every adapter map view offers besides AdapterMapView: whether its tiles have rendered, updates to
 * markers and overlays already drawn, and the availability handshake with MapInitializer (which
 * map was tried before it, and a listener told whether this one could load).
 */
public interface AdapterMapViewExtras {

    boolean isMapTileRendered();

    /**
     * Marker and overlay updates name their target by the identify string, while AdapterMapView's
     * add and remove methods take the element objects.
     */
    void updateMarkerAttributes(String identify, MarkerAttributes attributes);

    void updateOverlayAttributes(String identify, OverlayUpdate attributes);

    void setPreviousMapInfo(PreviousMapInfo previousMapInfo);

    void setOnAdapterMapAvailableListener(MapAvailableListener listener);
}
