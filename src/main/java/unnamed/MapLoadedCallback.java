package unnamed;

/**
 * Listens for a map view having loaded (CtripUnitedMapView.setMapLoadedCallbackListener, which no longer keeps it).
 */
public interface MapLoadedCallback {
}
