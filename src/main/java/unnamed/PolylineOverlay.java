/*
 * getOptions narrows the stored options to CPolylineOptions and relies on the constructor having
 * received polyline options.
 */
package unnamed;

import ctrip.android.map.adapter.overlay.CPolylineOptions;

/**
 * An AdapterOverlay made from polyline options.
 */
public class PolylineOverlay extends AdapterOverlay {
    public PolylineOverlay(CPolylineOptions options) {
        super(options);
    }

    @Override
    public CPolylineOptions getOptions() {
        return (CPolylineOptions) options;
    }
}
