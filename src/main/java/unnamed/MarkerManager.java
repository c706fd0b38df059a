package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.map.adapter.google.CAdapterGoogleMapWebView;
import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.android.map.adapter.overlay.CMarkerOptions;

/**
 * The markers of the Google web map: draws them on the page (their pictures as PNG data URLs),
 * keeps their options by identify, and passes taps and long presses the page reports on to the
 * marker's listeners.
 * The page is not in this tree: its function names addMarkers and updateMarker, and the marker
 * fields sent, are assumed (removeOverlaysByIds is the page's, as OverlayManager calls it).
 */
public class MarkerManager {
    public final CAdapterGoogleMapWebView webView;
    /**
     * Keyed by identify in insertion order. It holds only markers sent to the page, each with its
     * latest options.
     */
    public final Map<String, CMarkerOptions> markers = new LinkedHashMap<>();
    /**
     * Once destroy sets this, every later add, remove or update is ignored.
     */
    public boolean destroyed;

    public MarkerManager(CAdapterGoogleMapWebView webView) {
        this.webView = webView;
    }

    /**
     * The marker as the page draws it; null when it has no identify, coordinate or picture.
     */
    public static JSONObject toMarkerJson(CMarkerOptions options) {
        // A marker without identify, coordinate or picture is never sent or tracked.
        if (options == null || options.getIdentify() == null || options.getCoordinate() == null) {
            return null;
        }
        Bitmap icon = MarkerDescriptorFactory.createBitmap(options);
        if (icon == null) {
            return null;
        }
        float[] anchor = MarkerDescriptorFactory.anchorOf(options);
        JSONObject json = new JSONObject();
        json.put("identify", options.getIdentify());
        json.put("coordinate", JSON.toJSON(CAdapterGoogleCoordinate.convertGoogleCoordinate(options.getCoordinate())));
        json.put("icon", toDataUrl(icon));
        json.put("width", icon.getWidth());
        json.put("height", icon.getHeight());
        json.put("anchorX", anchor[0]);
        json.put("anchorY", anchor[1]);
        json.put("zIndex", options.getzIndex());
        json.put("angle", options.getAngle());
        json.put("accessibilityDescription", options.getAccessibilityDescription());
        return json;
    }

    public static String toDataUrl(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored. NO_WRAP keeps the base64 on one line,
        // as the data URL needs.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A marker whose identify is already drawn replaces the one drawn before.
     */
    public void addMarkers(List<CMarkerOptions> optionsList) {
        if (destroyed || optionsList == null || optionsList.size() == 0) {
            return;
        }
        JSONArray array = new JSONArray();
        List<String> replaced = new ArrayList<>();
        for (CMarkerOptions options : optionsList) {
            JSONObject json = toMarkerJson(options);
            if (json == null) {
                continue;
            }
            // An identify already on the page is removed before it is drawn again, so it never
            // appears twice.
            if (markers.containsKey(options.getIdentify())) {
                replaced.add(options.getIdentify());
            }
            // Only entries that produced JSON are stored, so a marker the page never got is never
            // tracked.
            markers.put(options.getIdentify(), options);
            array.add(json);
        }
        if (replaced.size() > 0) {
            // This runs before addMarkers below; the other order would remove the new drawing too.
            webView.executeJS("removeOverlaysByIds(" + JSON.toJSONString(replaced) + ")");
        }
        if (array.size() > 0) {
            webView.executeJS("addMarkers(" + array.toJSONString() + ");");
        }
    }

    public void removeMarkers(List<String> identifies) {
        if (destroyed || identifies == null) {
            return;
        }
        // Every non-null identify goes to the page, even an untracked one. onDestroy runs only for
        // tracked options.
        List<String> ids = new ArrayList<>();
        for (String identify : identifies) {
            if (identify != null) {
                ids.add(identify);
                CMarkerOptions options = markers.remove(identify);
                if (options != null) {
                    options.onDestroy();
                }
            }
        }
        if (ids.size() > 0) {
            webView.executeJS("removeOverlaysByIds(" + JSON.toJSONString(ids) + ")");
        }
    }

    /**
     * A new coordinate moves the marker; a new icon redraws it.
     */
    public void updateAttributes(String identify, MarkerAttributes attributes) {
        // Only tracked markers can be updated; unknown identifies are ignored.
        CMarkerOptions options = identify == null ? null : markers.get(identify);
        if (destroyed || options == null || attributes == null) {
            return;
        }
        if (attributes.getCoordinate() != null) {
            // The options are stored first, so the redraw below sends the new coordinate with the
            // new picture.
            options.setCoordinate(attributes.getCoordinate());
        }
        if (attributes.getIcon() != null) {
            options.setMarkerIcon(attributes.getIcon());
            List<CMarkerOptions> redraw = new ArrayList<>();
            redraw.add(options);
            // Redrawing goes through addMarkers, which removes the old drawing before adding the
            // new one.
            addMarkers(redraw);
        } else if (attributes.getCoordinate() != null) {
            // Only the position changes, so just the identify and the converted coordinate are
            // sent, without the picture.
            JSONObject json = new JSONObject();
            json.put("identify", identify);
            json.put("coordinate", JSON.toJSON(CAdapterGoogleCoordinate.convertGoogleCoordinate(attributes.getCoordinate())));
            webView.executeJS("updateMarker(" + json.toJSONString() + ");");
        }
    }

    public void onMarkerClick(String identify) {
        CMarkerOptions options = identify == null ? null : markers.get(identify);
        // Taps on untracked identifies, such as removed markers or any after destroy, are dropped.
        if (options != null && options.internalClickListener() != null) {
            options.internalClickListener().onEvent(new CMarkerEvent(options));
        }
    }

    public void onMarkerLongClick(String identify) {
        CMarkerOptions options = identify == null ? null : markers.get(identify);
        if (options != null && options.internalLongClickListener() != null) {
            options.internalLongClickListener().onEvent(new CMarkerEvent(options));
        }
    }

    /**
     * Forgets the markers (the page goes with the web view); later calls do nothing.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        // Each tracked marker's options get onDestroy before the map is emptied.
        for (CMarkerOptions options : markers.values()) {
            options.onDestroy();
        }
        markers.clear();
    }
}
