package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.overlay.COverlayOptions;

/**
 * Draws the markers found among a list of overlays on the Google web map; returns those it drew.
 * The page's addMarkers function is assumed (see MarkerManager).
 */
public class MarkerOverlayProvider {
    public final OverlayManager manager;

    public MarkerOverlayProvider(OverlayManager manager) {
        this.manager = manager;
    }

    /**
     * overlays must not be null. The result keeps list order and holds only markers that produced
     * JSON. Other overlays, and markers lacking an identify, coordinate or picture, are left out.
     */
    public List<COverlayOptions> handleOverlays(List<COverlayOptions> overlays) {
        List<COverlayOptions> handled = new ArrayList<>();
        JSONArray array = new JSONArray();
        for (COverlayOptions options : overlays) {
            if (options instanceof CMarkerOptions) {
                JSONObject json = MarkerManager.toMarkerJson((CMarkerOptions) options);
                if (json != null) {
                    array.add(json);
                    handled.add(options);
                }
            }
        }
        // A single call carries all the markers, and no call is made when none could be drawn.
        if (array.size() > 0) {
            manager.webView.executeJS("addMarkers(" + array.toJSONString() + ");");
        }
        return handled;
    }
}
