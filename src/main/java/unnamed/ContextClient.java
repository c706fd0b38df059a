package unnamed;

import android.content.Context;

/**
 * Adds no behaviour and passes context and map view to LocationHelper2.
 */
public class ContextClient extends LocationHelper2 {
    public ContextClient(Context context, AdapterMapView mapView) {
        super(context, mapView);
    }
}
