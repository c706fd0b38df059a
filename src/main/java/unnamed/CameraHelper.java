package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.map.adapter.google.CAdapterGoogleMapWebView;
import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;

/**
 * Moves the Google web map: to a center and zoom, or to fit a set of points. Coordinates go to
 * the page as Google (WGS84) coordinates and zoom levels as the page counts them (see
 * ValueAdjuster and CAdapterGoogleMapStatus for the two scales).
 * The page is not in this tree: its function names setMapCenterAndZoom and fitBounds, and the
 * fields sent, are assumed.
 */
public class CameraHelper {
    public final CAdapterGoogleMapWebView webView;

    public CameraHelper(CAdapterGoogleMapWebView webView) {
        this.webView = webView;
    }

    /**
     * A negative zoom keeps the map's zoom; with no center and no zoom nothing is sent.
     */
    public void moveCenterAndZoom(CenterAndZoom centerAndZoom) {
        // A null argument sends nothing.
        if (centerAndZoom == null) {
            return;
        }
        // A center that converts to null counts as no center.
        CAdapterGoogleCoordinate center = centerAndZoom.getCenter() != null
                ? CAdapterGoogleCoordinate.convertGoogleCoordinate(centerAndZoom.getCenter()) : null;
        // Zoom 0 is a real level; only a negative value keeps the map's zoom, which is the default
        // in CenterAndZoom.
        boolean hasZoom = centerAndZoom.getZoom() >= 0;
        if (center == null && !hasZoom) {
            return;
        }
        JSONObject params = new JSONObject();
        if (center != null) {
            params.put("center", JSON.toJSON(center));
        }
        if (hasZoom) {
            // Whether the value is rescaled depends on webView.isRealZoom(); see ValueAdjuster.
            params.put("zoom", ValueAdjuster.adjustUnlessFlagged(centerAndZoom.getZoom(), webView.isRealZoom()));
        }
        params.put("animated", centerAndZoom.isAnimated());
        // One call with a JSON argument, e.g. setMapCenterAndZoom({"zoom":12,"animated":false}).
        webView.executeJS("setMapCenterAndZoom(" + params.toJSONString() + ");");
    }

    /**
     * Bounds.isEnabled() says whether to animate.
     */
    public void fitBounds(Bounds bounds) {
        if (bounds == null || bounds.getItems() == null || bounds.getItems().size() == 0) {
            return;
        }
        JSONArray coordinates = new JSONArray();
        for (AdapterLatLng latLng : bounds.getItems()) {
            // Each point passes AppCommonUtils.safeCoordinate before conversion. Points that
            // convert to null are dropped.
            CAdapterGoogleCoordinate coordinate = CAdapterGoogleCoordinate.convertGoogleCoordinate(AppCommonUtils.safeCoordinate(latLng));
            if (coordinate != null) {
                coordinates.add(JSON.toJSON(coordinate));
            }
        }
        // Nothing is sent when no point survives conversion.
        if (coordinates.size() == 0) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("coordinates", coordinates);
        params.put("animated", bounds.isEnabled());
        webView.executeJS("fitBounds(" + params.toJSONString() + ");");
    }
}
