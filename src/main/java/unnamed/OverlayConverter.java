package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.overlay.COverlayOptions;

/**
 * Turns options into the marker and overlay objects the adapter maps take, and hands out
 * identifiers for overlays that come without one (one sequence per kind).
 */
public class OverlayConverter {
    /**
     * Static, so every map shares these counters; each starts at 0, so the first id is
     * "polyline_1".
     */
    public static final AtomicInteger polylineSeq = new AtomicInteger();
    public static final AtomicInteger polygonSeq = new AtomicInteger();
    public static final AtomicInteger circleSeq = new AtomicInteger();

    /**
     * The listeners are kept on the options, where the maps look for them on a tap or long press;
     * null leaves the options' own listener in place.
     */
    public static AdapterMarker toAdapterMarker(CMarkerOptions options, CAdapterMarkerClickListener clickListener,
                                                CAdapterMarkerLongClickListener longClickListener) {
        if (options == null) {
            return null;
        }
        if (clickListener != null) {
            // Set on the options object itself, so every map built from these options finds it.
            options.setInternalClickListener(clickListener);
        }
        if (longClickListener != null) {
            options.setInternalLongClickListener(longClickListener);
        }
        return new AdapterMarker(options);
    }

    /**
     * The subclass follows the options' type; the options keep their identify.
     */
    public static AdapterOverlay toAdapterOverlay(COverlayOptions options) {
        return new AdapterOverlay.Builder().setOptions(options).build();
    }

    public static String newPolylineId() {
        // incrementAndGet keeps ids unique when several threads ask at once.
        return "polyline_" + polylineSeq.incrementAndGet();
    }

    public static String newPolygonId() {
        return "polygon_" + polygonSeq.incrementAndGet();
    }

    public static String newCircleId() {
        return "circle_" + circleSeq.incrementAndGet();
    }
}
