package unnamed;

import android.content.Context;

/**
 * Adds no behaviour and passes context and map view to MapLocationMarkerHelper.
 */
public class ContextClient extends MapLocationMarkerHelper {
    public ContextClient(Context context, AdapterMapView mapView) {
        super(context, mapView);
    }
}
