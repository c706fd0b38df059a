package unnamed;

/**
 * Told of a tap on a point of interest of an adapter map view's base map.
 */
public interface OnPoiClickListener {
    /**
     * mapEvent describes the tapped point of interest.
     */
    void onPoiClick(MapEvent mapEvent);
}
