package unnamed;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * Shows the configured border line on an adapter map while it is zoomed out to level 9 or less
 * (as GoogleBorderOverlay does for CGoogleMapView); subclasses draw the line and switch it on and
 * off on their own map.
 */
public abstract class OverlayAdapter {
    /**
     * Inclusive: at level 9 the line shows, at 9.5 it is hidden.
     */
    public static final float BORDER_MAX_ZOOM = 9.0f;

    /**
     * Non-null once the line is drawn.
     */
    public volatile String borderId;
    /**
     * Whether the line is shown now; kept so setVisible is called only when this changes.
     */
    public volatile boolean borderVisible;

    public abstract String addBorderLine(List<PolylineModel.PolylinePoint> polylinePoints);

    public abstract CAdapterMapType getMapType();

    public abstract void setVisible(String identify, boolean visible);

    /**
     * Reads config category ct_google_map_config on every call; null when it is absent, fails to
     * parse or throws.
     */
    public static PolylineModel loadBorderModel() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ct_google_map_config");
            if (configModel != null) {
                return PolylineModel.parse(configModel.configContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Where the border's markers stand (the same points whatever line layerId names); null without
     * border data.
     */
    public List<AdapterLatLng> getCoordinates(String layerId) {
        PolylineModel model = loadBorderModel();
        if (model == null) {
            return null;
        }
        List<AdapterLatLng> coordinates = new ArrayList<>();
        for (PolylineModel.PolylinePoint point : model.markerPoints) {
            coordinates.add(MapPointFactory.toMapPoint(point.latitude, point.longitude, getMapType()));
        }
        return coordinates;
    }

    /**
     * Draws the line the first time the map is zoomed out to level 9 or less, and afterwards only
     * switches it when visibility changes. language and region are those the map shows.
     */
    public void updateRealZoom(float zoom, String language, String region) {
        // For example, zoom 8 gives visible, zoom 12 hidden.
        boolean visible = zoom <= BORDER_MAX_ZOOM;
        if (borderId != null) {
            if (borderVisible != visible) {
                setVisible(borderId, visible);
                borderVisible = visible;
            }
        } else if (visible) {
            PolylineModel model = loadBorderModel();
            // Without border data or with no line points nothing is drawn and borderId stays null.
            if (model != null && model.linePoints.size() > 0) {
                borderId = addBorderLine(model.linePoints);
                // A null id leaves the line undrawn, so the next zoom-out to level 9 or less tries
                // again.
                borderVisible = borderId != null;
            }
        }
    }
}
