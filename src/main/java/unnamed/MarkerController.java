/*
 * Turns a map's marker options into Baidu markers and keeps two maps keyed by the same identify:
 * the drawn Marker and the options it came from. Adding, removing, clearing and updating change
 * both maps together, and updateAttributes works only on an identify present in both. Long presses
 * come in as a map point: findMarkerAt picks the marker, then showInfoWindow acts on it. Taps
 * arrive as Baidu markers, and optionsOf links them back to their options through the identify
 * stored in each marker's extra Bundle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.map.adapter.baidu.CAdapterBaiduMapView;
import ctrip.android.map.adapter.overlay.CMarkerOptions;

/**
 * The markers of the Baidu adapter map: draws them from their options (picture, anchor, z-index,
 * angle), keeps them by identify, moves and redraws them on update, and passes taps and long
 * presses on to the markers' listeners.
 */
public class MarkerController {
    /**
     * Bundle key under which toBaiduOptions stores the identify on each Baidu marker; optionsOf
     * reads it back to find the options.
     */
    public static final String KEY_IDENTIFY = "overlay_id_key";
    /**
     * How far (dp) from a long press a marker's point may be and still count as pressed.
     */
    public static final int HIT_RADIUS_DP = 20;

    /**
     * Every add, remove and clear goes through this view's overlay calls, and showInfoWindow uses
     * its baiduMap.
     */
    public final CAdapterBaiduMapView mapView;
    public final Map<String, Marker> markers = new HashMap<>();
    public final Map<String, CMarkerOptions> markerOptions = new HashMap<>();

    public MarkerController(CAdapterBaiduMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Null when the identify, coordinate or picture is missing, or the coordinate cannot be
     * converted; the caller then skips that marker.
     */
    public final MarkerOptions toBaiduOptions(CMarkerOptions options) {
        if (options == null || options.getIdentify() == null || options.getCoordinate() == null) {
            return null;
        }
        Bitmap icon = MarkerDescriptorFactory.createBitmap(options);
        LatLng position = MapConverter.toBaiduLatLng(options.getCoordinate());
        if (icon == null || position == null) {
            return null;
        }
        float[] anchor = MarkerDescriptorFactory.anchorOf(options);
        Bundle extra = new Bundle();
        extra.putString(KEY_IDENTIFY, options.getIdentify());
        return new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .anchor(anchor[0], anchor[1])
                .zIndex(options.getzIndex())
                .rotate(options.getAngle())
                .title(options.getAccessibilityDescription())
                .extraInfo(extra);
    }

    /**
     * A marker whose identify is already on the map is replaced.
     */
    public void addMarkerOptions(List<CMarkerOptions> optionsList) {
        // A null or empty list draws nothing and removes nothing.
        if (optionsList == null || optionsList.size() == 0) {
            return;
        }
        List<OverlayOptions> baiduOptions = new ArrayList<>();
        List<CMarkerOptions> added = new ArrayList<>();
        List<Overlay> replaced = new ArrayList<>();
        for (CMarkerOptions options : optionsList) {
            MarkerOptions markerOption = toBaiduOptions(options);
            if (markerOption == null) {
                continue;
            }
            // An identify already drawn has its old marker taken out of the map before the batch
            // is added, so one identify never has two markers on screen.
            Marker old = markers.remove(options.getIdentify());
            if (old != null) {
                replaced.add(old);
            }
            baiduOptions.add(markerOption);
            added.add(options);
        }
        mapView.removeFromMapOverLays(replaced);
        // The returned overlays are paired with added by index and the loop stops at the shorter
        // list: with 3 added and 2 returned, only the first two are recorded. A null result
        // records nothing.
        List<Overlay> overlays = mapView.addToMapOverlays(baiduOptions);
        if (overlays == null) {
            return;
        }
        for (int i = 0; i < overlays.size() && i < added.size(); i++) {
            if (overlays.get(i) instanceof Marker) {
                markers.put(added.get(i).getIdentify(), (Marker) overlays.get(i));
                markerOptions.put(added.get(i).getIdentify(), added.get(i));
            }
        }
    }

    /**
     * Null identifies are skipped, and an identify that is not held is ignored. The options'
     * onDestroy runs for each one removed, and all the markers leave the map in one call.
     */
    public void removeMarkers(List<String> identifies) {
        if (identifies == null) {
            return;
        }
        List<Overlay> removed = new ArrayList<>();
        for (String identify : identifies) {
            if (identify == null) {
                continue;
            }
            Marker marker = markers.remove(identify);
            if (marker != null) {
                removed.add(marker);
            }
            CMarkerOptions options = markerOptions.remove(identify);
            if (options != null) {
                options.onDestroy();
            }
        }
        mapView.removeFromMapOverLays(removed);
    }

    /**
     * A new coordinate moves the marker; a new icon redraws it.
     */
    public void updateAttributes(String identify, MarkerAttributes attributes) {
        // Both the marker and its options must be held under the identify, or nothing changes.
        Marker marker = identify == null ? null : markers.get(identify);
        CMarkerOptions options = identify == null ? null : markerOptions.get(identify);
        if (marker == null || options == null || attributes == null) {
            return;
        }
        if (attributes.getCoordinate() != null) {
            // The options keep the new coordinate even when it cannot be converted; the marker
            // moves only when conversion gives a position.
            options.setCoordinate(attributes.getCoordinate());
            LatLng position = MapConverter.toBaiduLatLng(attributes.getCoordinate());
            if (position != null) {
                marker.setPosition(position);
            }
        }
        if (attributes.getIcon() != null) {
            // The options keep the new icon as well, so showInfoWindow later offsets by the new
            // icon's height.
            options.setMarkerIcon(attributes.getIcon());
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(attributes.getIcon()));
        }
    }

    public final CMarkerOptions optionsOf(Marker marker) {
        // A marker without extra info, or with an identify this controller does not hold, gives
        // null.
        if (marker == null || marker.getExtraInfo() == null) {
            return null;
        }
        return markerOptions.get(marker.getExtraInfo().getString(KEY_IDENTIFY));
    }

    /**
     * The topmost of this controller's markers whose point lies within HIT_RADIUS_DP of the
     * pressed point; null when none does. onlyClickable leaves out markers nobody listens to.
     */
    public Marker findMarkerAt(LatLng latLng, BaiduMap baiduMap, boolean onlyClickable) {
        Projection projection = baiduMap == null ? null : baiduMap.getProjection();
        if (projection == null || latLng == null) {
            return null;
        }
        Point pressed = projection.toScreenLocation(latLng);
        if (pressed == null) {
            return null;
        }
        // The hit test is a square in screen pixels, checked on each axis, not a circle. With a
        // radius of 40 px, a press at (100,100) hits a marker drawn at (130,60), since dx is 30
        // and dy is 40.
        int radius = AppCommonUtils.dipToPixel(HIT_RADIUS_DP);
        Marker found = null;
        for (Map.Entry<String, Marker> entry : markers.entrySet()) {
            CMarkerOptions options = markerOptions.get(entry.getKey());
            // Markers set to ignore pointer events are never hit, whatever onlyClickable is.
            if (options == null || options.isInternalPointerEventNone()) {
                continue;
            }
            if (onlyClickable && options.internalLongClickListener() == null && options.internalClickListener() == null) {
                continue;
            }
            Point point = projection.toScreenLocation(entry.getValue().getPosition());
            if (point == null || Math.abs(point.x - pressed.x) > radius || Math.abs(point.y - pressed.y) > radius) {
                continue;
            }
            // Only a strictly higher z-index replaces the current pick, so among markers with
            // equal z-index the first met in the HashMap's iteration order wins.
            if (found == null || entry.getValue().getZIndex() > found.getZIndex()) {
                found = entry.getValue();
            }
        }
        return found;
    }

    public void handleMarkerClick(Marker marker) {
        CMarkerOptions options = optionsOf(marker);
        // Markers set to ignore pointer events get no click event even when they have a listener.
        if (options != null && !options.isInternalPointerEventNone() && options.internalClickListener() != null) {
            options.internalClickListener().onEvent(new CMarkerEvent(options));
        }
    }

    /**
     * A long press on the map at a marker: shows the marker's info window (its title, the
     * accessibility text, above its icon) when it has one, and, Baidu markers having no
     * long-press event of their own, tells the marker's long-press listener.
     */
    public void showInfoWindow(Marker marker) {
        CMarkerOptions options = optionsOf(marker);
        if (options == null) {
            return;
        }
        if (!TextUtils.isEmpty(marker.getTitle()) && mapView.baiduMap != null) {
            TextView textView = new TextView(mapView.getContext());
            textView.setText(marker.getTitle());
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.BLACK);
            int padding = AppCommonUtils.dipToPixel(6);
            textView.setPadding(padding, padding, padding, padding);
            Bitmap icon = options.getMarkerIcon();
            // The offset is the icon's full height, negative to lift the window: a 48-px icon
            // gives -48, and no icon gives 0.
            int yOffset = -(icon != null ? icon.getHeight() : 0);
            mapView.baiduMap.showInfoWindow(new InfoWindow(textView, marker.getPosition(), yOffset));
        }
        // The long-press listener is told even when the marker has no title and no window is
        // shown.
        if (options.internalLongClickListener() != null) {
            options.internalLongClickListener().onEvent(new CMarkerEvent(options));
        }
    }

    public void clearMarkers() {
        // Overlays leave the map first, then every options' onDestroy runs, and only then are both
        // maps emptied.
        mapView.removeFromMapOverLays(new ArrayList<Overlay>(markers.values()));
        for (CMarkerOptions options : markerOptions.values()) {
            options.onDestroy();
        }
        markers.clear();
        markerOptions.clear();
    }
}
