package unnamed;

/**
 * Told about the user's location marker: each location found (flag: whether locating succeeded),
 * and taps and long presses on the marker.
 */
public interface LocationInfo {
    void onLocationUpdate(FlaggedCoordinate flaggedCoordinate);

    void onMarkerClick(LocationMarkerClickResult result);

    /**
     * Long presses are ignored unless this is overridden.
     */
    default void onMarkerLongClick(LocationMarkerClickResult result) {
    }
}
