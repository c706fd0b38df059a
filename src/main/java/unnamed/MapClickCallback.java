package unnamed;

/**
 * Listens for taps on a map view (CtripUnitedMapView.setOnMapClickListener, which no longer keeps it).
 */
public interface MapClickCallback {
}
