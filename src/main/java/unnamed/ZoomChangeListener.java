package unnamed;

/**
 * Told of each new zoom level the Google map page reports.
 */
public interface ZoomChangeListener {
    void onZoomChanged(float zoom);
}
