/*
 * Wraps a COverlayOptions as an overlay object, and its Builder picks the concrete overlay class
 * from the runtime type of the options. buildInternal tests for polyline, polygon and circle
 * options in that order and wraps anything else in the base class. When asked, it writes a freshly
 * generated id into the options through setIdentify. The id therefore lives on the same options
 * object the overlay holds, so getIdentify reads whatever the options carry, and a callback can be
 * attached after construction.
 */
package unnamed;

import ctrip.android.map.adapter.overlay.CCircleOptions;
import ctrip.android.map.adapter.overlay.COverlayOptions;
import ctrip.android.map.adapter.overlay.CPolygonOptions;
import ctrip.android.map.adapter.overlay.CPolylineOptions;

public class AdapterOverlay {
    public final COverlayOptions options;
    public AdapterMapViewExtras callback;

    public AdapterOverlay(COverlayOptions options) {
        this.options = options;
    }

    public void setCallback(AdapterMapViewExtras callback) {
        this.callback = callback;
    }

    public static COverlayOptions optionsOf(AdapterOverlay overlay) {
        return overlay.options;
    }

    public static class Builder {
        public COverlayOptions options;

        public Builder setOptions(COverlayOptions options) {
            this.options = options;
            return this;
        }

        public AdapterOverlay build() {
            return buildInternal(false);
        }

        /**
         * build passes false, which leaves any id already set on the options untouched. With true,
         * a CPolygonOptions object, for example, gets OverlayConverter.newPolygonId() written into
         * it before the PolygonOverlay is returned.
         */
        public final AdapterOverlay buildInternal(boolean generateIdentify) {
            AdapterOverlay overlay = null;
            if (options instanceof CPolylineOptions) {
                overlay = new PolylineOverlay((CPolylineOptions) options);
                if (generateIdentify) {
                    optionsOf(overlay).setIdentify(OverlayConverter.newPolylineId());
                }
            } else if (options instanceof CPolygonOptions) {
                overlay = new PolygonOverlay((CPolygonOptions) options);
                if (generateIdentify) {
                    optionsOf(overlay).setIdentify(OverlayConverter.newPolygonId());
                }
            } else if (options instanceof CCircleOptions) {
                overlay = new CircleOverlay((CCircleOptions) options);
                if (generateIdentify) {
                    optionsOf(overlay).setIdentify(OverlayConverter.newCircleId());
                }
            } else {
                overlay = new AdapterOverlay(options);
                if (generateIdentify) {
                    optionsOf(overlay).setIdentify(OverlayConverter.newPolylineId());
                }
            }
            return overlay;
        }
    }

    public String getIdentify() {
        // Null options give a null id instead of a NullPointerException.
        return options != null ? options.getIdentify() : null;
    }

    public COverlayOptions getOptions() {
        return options;
    }
}
