/*
 * handleOverlays goes through the list once and turns each CPolygonOptions into a PolygonData.
 * Stroke and fill colours are each split by PolylineOverlayProvider's helpers into a CSS hex
 * string and an opacity from 0 to 1. All polygons reach OverlayManager.drawPolygons2 in a single
 * call. Other kinds of overlay are skipped and left out of the returned list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.adapter.overlay.COverlayOptions;
import ctrip.android.map.adapter.overlay.CPolygonOptions;

/**
 * Draws the polygons found among a list of overlays on the Google web map; returns those it drew.
 */
public class PolygonOverlayProvider {
    public final OverlayManager manager;

    public PolygonOverlayProvider(OverlayManager manager) {
        this.manager = manager;
    }

    public List<COverlayOptions> handleOverlays(List<COverlayOptions> overlays) {
        List<COverlayOptions> handled = new ArrayList<>();
        List<PolygonData> polygons = new ArrayList<>();
        // overlays must not be null; a null entry fails instanceof and is skipped.
        for (COverlayOptions options : overlays) {
            if (options instanceof CPolygonOptions) {
                CPolygonOptions polygon = (CPolygonOptions) options;
                PolygonData data = new PolygonData();
                data.identify = polygon.getIdentify();
                data.coordinates = PolylineOverlayProvider.toGoogleCoordinates(polygon.getPoints());
                data.strokeColor = PolylineOverlayProvider.toCssColor(polygon.getStrokeColor());
                // For example, a stroke colour of 0x80FF0000 gives "#FF0000" with an opacity of
                // 128/255, about 0.502.
                data.strokeOpacity = PolylineOverlayProvider.toOpacity(polygon.getStrokeColor());
                data.strokeWeight = polygon.getStrokeWeight();
                data.fillColor = PolylineOverlayProvider.toCssColor(polygon.getFillColor());
                data.fillOpacity = PolylineOverlayProvider.toOpacity(polygon.getFillColor());
                data.zIndex = polygon.getzIndex();
                polygons.add(data);
                handled.add(options);
            }
        }
        // This runs even when no polygon was found, with an empty list.
        manager.drawPolygons2(polygons);
        return handled;
    }
}
