/*
 * Tracks the overlays shown in a Google map web view and sends draw and remove commands to it as
 * JavaScript calls with JSON arguments. createOverlays gives the full option list to the marker,
 * polyline and polygon providers in that order. Each provider receives the same list, and whatever
 * each returns is wrapped and kept in overlays. Removal finds these wrappers by identify and sends
 * removeOverlaysByIds to the page. Once destroy sets destroyed, creating and removing do nothing,
 * though the drawX2 and setPolylineVisible calls still reach the web view.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.map.adapter.google.CAdapterGoogleMapWebView;
import ctrip.android.map.adapter.overlay.COverlayOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OverlayManager {

    public final List<OverlayWrapper> overlays = new ArrayList<>();
    /**
     * Volatile so that a destroy on one thread is seen by create and remove calls on another.
     */
    public volatile boolean destroyed = false;

    public final MarkerOverlayProvider markerHandler;
    public final PolylineOverlayProvider polylineHandler;
    public final PolygonOverlayProvider polygonHandler;

    public final CAdapterGoogleMapWebView webView;

    public OverlayManager(CAdapterGoogleMapWebView owner) {
        this.webView = owner;
        // The providers receive this manager while the constructor is still running, after webView
        // has been assigned.
        markerHandler = new MarkerOverlayProvider(this);
        polylineHandler = new PolylineOverlayProvider(this);
        polygonHandler = new PolygonOverlayProvider(this);
    }

    public void drawCircles2(List<CircleData> circleDataList) {
        if (circleDataList != null && circleDataList.size() > 0) {
            // fastjson serializes the list into the argument of the page function; a null or empty
            // list sends nothing.
            String jsStr = "drawCircles(" + JSON.toJSONString(circleDataList) + ")";
            webView.executeJS(jsStr);
        }
    }

    public void addOverlays(List<COverlayOptions> overlayOptions) {
        createOverlays(overlayOptions);
    }

    public final void createOverlays(List<COverlayOptions> overlayOptions) {
        if (destroyed) {
            return;
        }
        if (overlayOptions == null || overlayOptions.size() == 0) {
            return;
        }
        // Collects the lists returned by the three providers, and every entry is wrapped below so
        // findOverlayById can locate it later.
        List<COverlayOptions> unHandleOverlays = new ArrayList<>();
        List<COverlayOptions> handledOverlays;
        // 1.处理所有marker
        handledOverlays = markerHandler.handleOverlays(overlayOptions);
        if (handledOverlays != null) {
            unHandleOverlays.addAll(handledOverlays);
        }
        // 2.处理所有Polyline
        handledOverlays = polylineHandler.handleOverlays(overlayOptions);
        if (handledOverlays != null) {
            unHandleOverlays.addAll(handledOverlays);
        }
        // 3.处理所有Polygon
        handledOverlays = polygonHandler.handleOverlays(overlayOptions);
        if (handledOverlays != null) {
            unHandleOverlays.addAll(handledOverlays);
        }
        for (COverlayOptions overlay : unHandleOverlays) {
            OverlayWrapper overlayWrapper = new OverlayWrapper();
            overlayWrapper.setOptions(overlay);
            overlays.add(overlayWrapper);
        }
    }

    public void drawPolyLines2(List<GoogleCoordinateGroup> plineList) {
        if (plineList != null && plineList.size() > 0) {
            String jsStr = "drawPolyLines(" + JSON.toJSONString(plineList) + ")";
            webView.executeJS(jsStr);
        }
    }

    public void drawPolygons2(List<PolygonData> polygonList) {
        if (polygonList != null && polygonList.size() > 0) {
            String jsStr = "drawPolygons(" + JSON.toJSONString(polygonList) + ")";
            webView.executeJS(jsStr);
        }
    }

    public final OverlayWrapper findOverlayById(String identify) {
        for (OverlayWrapper o : overlays) {
            // A null identify never matches, and the first matching wrapper is returned.
            if (identify != null && o != null && identify.equals(o.getIdentify())) {
                return o;
            }
        }
        return null;
    }


    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (overlays != null) {
            overlays.clear();
        }
    }

    public void removeOverlays(List<String> identifies) {
        if (identifies == null) {
            return;
        }
        removeOverlaysById(identifies);
    }

    public final void removeOverlaysById(List<String> identifies) {
        if (destroyed) {
            return;
        }
        List<String> idList = new ArrayList<>();
        // Null ids are left out of the JavaScript list, and findOverlayById(null) finds nothing. A
        // duplicated id removes one more local match each time it appears and is sent twice.
        for (String id : identifies) {
            if (id != null) {
                idList.add(id);
            }
            OverlayWrapper overlay = findOverlayById(id);
            if (overlay != null) {
                overlays.remove(overlay);
            }
        }
        // The JavaScript is sent whenever there is at least one non-null id, even if no local
        // wrapper matched.
        if (idList.size() > 0) {
            String jsStr = "removeOverlaysByIds(" + JSON.toJSONString(idList) + ")";
            webView.executeJS(jsStr);
        }
    }

    public void setPolylineVisible(String identify, boolean visible) {
        if (TextUtils.isEmpty(identify)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("identify", identify);
            // Visibility is sent as the string "true" or "false", not as a JSON boolean.
            params.put("visible", String.valueOf(visible));
        } catch (JSONException ignored) {

        }
        String jsStr = "setPolyLineVisibleById(" + params.toString() + ")";
        webView.executeJS(jsStr);
    }
}
