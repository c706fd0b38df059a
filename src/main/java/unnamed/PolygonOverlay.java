/*
 * getOptions narrows the stored options to CPolygonOptions and relies on the constructor having
 * received polygon options.
 */
package unnamed;

import ctrip.android.map.adapter.overlay.CPolygonOptions;

/**
 * An AdapterOverlay made from polygon options.
 */
public class PolygonOverlay extends AdapterOverlay {
    public PolygonOverlay(CPolygonOptions options) {
        super(options);
    }

    @Override
    public CPolygonOptions getOptions() {
        return (CPolygonOptions) options;
    }
}
