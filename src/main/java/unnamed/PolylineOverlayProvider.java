/*
 * handleOverlays turns each CPolylineOptions in the list into a GoogleCoordinateGroup and draws
 * all of them with one OverlayManager.drawPolyLines2 call. It returns the polyline options it
 * took. The three static helpers turn an ARGB colour into a CSS colour and an opacity, and adapter
 * points into Google coordinates. PolygonOverlayProvider reuses these helpers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.android.map.adapter.overlay.COverlayOptions;
import ctrip.android.map.adapter.overlay.CPolylineOptions;

/**
 * Draws the polylines found among a list of overlays on the Google web map; returns those it
 * drew.
 */
public class PolylineOverlayProvider {
    public final OverlayManager manager;

    public PolylineOverlayProvider(OverlayManager manager) {
        this.manager = manager;
    }

    /**
     * The alpha byte is masked off and the RGB part is printed as six uppercase hex digits, padded
     * with zeros: 0x80FF8800 gives "#FF8800" and 0x0000FF gives "#0000FF".
     */
    public static String toCssColor(int argb) {
        return String.format("#%06X", argb & 0xFFFFFF);
    }

    public static double toOpacity(int argb) {
        // The unsigned shift takes the top byte without sign extension: 0xFF alpha gives 1.0, 0x80
        // gives about 0.502, and a colour written without an alpha byte, such as 0x0000FF, gives
        // 0.
        return ((argb >>> 24) & 0xFF) / 255.0d;
    }

    public static List<CAdapterGoogleCoordinate> toGoogleCoordinates(List<AdapterLatLng> points) {
        List<CAdapterGoogleCoordinate> coordinates = new ArrayList<>();
        // A null list gives an empty list. Points that convertGoogleCoordinate turns into null are
        // dropped, so the result can be shorter than the input.
        if (points != null) {
            for (AdapterLatLng point : points) {
                CAdapterGoogleCoordinate coordinate = CAdapterGoogleCoordinate.convertGoogleCoordinate(point);
                if (coordinate != null) {
                    coordinates.add(coordinate);
                }
            }
        }
        return coordinates;
    }

    public List<COverlayOptions> handleOverlays(List<COverlayOptions> overlays) {
        List<COverlayOptions> handled = new ArrayList<>();
        List<GoogleCoordinateGroup> lines = new ArrayList<>();
        for (COverlayOptions options : overlays) {
            if (options instanceof CPolylineOptions) {
                CPolylineOptions polyline = (CPolylineOptions) options;
                GoogleCoordinateGroup line = new GoogleCoordinateGroup();
                line.identify = polyline.getIdentify();
                line.coordinates = toGoogleCoordinates(polyline.getPoints());
                line.color = toCssColor(polyline.getStrokeColor());
                line.opacity = toOpacity(polyline.getStrokeColor());
                line.width = polyline.getStrokeWeight();
                line.zIndex = polyline.getzIndex();
                lines.add(line);
                handled.add(options);
            }
        }
        // One call for all lines, made even when the list is empty.
        manager.drawPolyLines2(lines);
        return handled;
    }
}
