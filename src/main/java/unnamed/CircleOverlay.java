/*
 * Wraps circle options as an AdapterOverlay. getOptions casts the stored options back, which holds
 * because the constructor only accepts CCircleOptions.
 */
package unnamed;

import ctrip.android.map.adapter.overlay.CCircleOptions;

/**
 * An AdapterOverlay made from circle options.
 */
public class CircleOverlay extends AdapterOverlay {
    public CircleOverlay(CCircleOptions options) {
        super(options);
    }

    @Override
    public CCircleOptions getOptions() {
        return (CCircleOptions) options;
    }
}
