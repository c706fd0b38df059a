/*
 * Turns adapter overlay options into Baidu overlay options, draws them through the map view, and
 * records each resulting Overlay under its identify so that later updates, removals and destroy
 * can find it. add replaces by identify: the old overlay leaves both the record and the map before
 * the new batch is drawn. Points pass through safeCoordinate and MapConverter, and points that
 * convert to null are dropped.
 */
package unnamed;

import android.os.Bundle;

import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.map.adapter.baidu.CAdapterBaiduMapView;
import ctrip.android.map.adapter.overlay.CCircleOptions;
import ctrip.android.map.adapter.overlay.COverlayOptions;
import ctrip.android.map.adapter.overlay.CPolygonOptions;
import ctrip.android.map.adapter.overlay.CPolylineOptions;

/**
 * The polylines, polygons and circles of the Baidu adapter map, kept by identify. Widths come in
 * dp; a "dashed" stroke style draws a dotted line.
 */
public class OverlayController {
    /**
     * Compared with equals, so only this exact lower-case text gives a dotted stroke; any other
     * style, or null, draws a solid one.
     */
    public static final String STROKE_STYLE_DASHED = "dashed";

    public final CAdapterBaiduMapView mapView;
    /**
     * Maps each identify to the Overlay drawn for it; add removes any old entry before it puts the
     * new one.
     */
    public final Map<String, Overlay> overlays = new HashMap<>();

    public OverlayController(CAdapterBaiduMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Always returns a list, empty for null input; points that do not convert are skipped, so the
     * result can be shorter than the input.
     */
    public static List<LatLng> toBaiduPoints(List<AdapterLatLng> points) {
        List<LatLng> list = new ArrayList<>();
        if (points != null) {
            for (AdapterLatLng point : points) {
                LatLng latLng = MapConverter.toBaiduLatLng(AppCommonUtils.safeCoordinate(point));
                if (latLng != null) {
                    list.add(latLng);
                }
            }
        }
        return list;
    }

    public final OverlayOptions toBaiduOptions(COverlayOptions options) {
        Bundle extra = new Bundle();
        extra.putString(MarkerController.KEY_IDENTIFY, options.getIdentify());
        if (options instanceof CPolylineOptions) {
            return PolylineUtils.buildPolylineOptions((CPolylineOptions) options);
        } else if (options instanceof CPolygonOptions) {
            CPolygonOptions polygon = (CPolygonOptions) options;
            List<LatLng> points = toBaiduPoints(polygon.getPoints());
            // The count is taken after unconvertible points are dropped: five given points of
            // which three convert still make a polygon, but two do not.
            if (points.size() < 3) {
                return null;
            }
            return new PolygonOptions()
                    .points(points)
                    .fillColor(polygon.getFillColor())
                    .stroke(new Stroke(AppCommonUtils.dipToPixel(polygon.getStrokeWeight()), polygon.getStrokeColor()))
                    .dottedStroke(STROKE_STYLE_DASHED.equals(polygon.getStrokeStyle()))
                    .zIndex(polygon.getzIndex())
                    .extraInfo(extra);
        } else if (options instanceof CCircleOptions) {
            CCircleOptions circle = (CCircleOptions) options;
            LatLng center = MapConverter.toBaiduLatLng(AppCommonUtils.safeCoordinate(circle.getPoint()));
            if (center == null) {
                return null;
            }
            return new CircleOptions()
                    .center(center)
                    .radius((int) Math.round(circle.getRadius()))
                    .fillColor(circle.getFillColor())
                    .stroke(new Stroke(AppCommonUtils.dipToPixel(circle.getStrokeWeight()), circle.getStrokeColor()))
                    .dottedStroke(STROKE_STYLE_DASHED.equals(circle.getStrokeStyle()))
                    .zIndex(circle.getzIndex())
                    .extraInfo(extra);
        }
        // Any other options subclass yields null, which add treats as not drawable.
        return null;
    }

    /**
     * An overlay whose identify is already on the map is replaced; options of no drawable kind,
     * or with too few points, are skipped.
     */
    public void add(List<COverlayOptions> optionsList) {
        if (optionsList == null || optionsList.size() == 0) {
            return;
        }
        List<OverlayOptions> baiduOptions = new ArrayList<>();
        List<String> identifies = new ArrayList<>();
        List<Overlay> replaced = new ArrayList<>();
        for (COverlayOptions options : optionsList) {
            if (options == null || options.getIdentify() == null) {
                continue;
            }
            OverlayOptions baiduOption = toBaiduOptions(options);
            if (baiduOption == null) {
                continue;
            }
            // Old overlays are collected here and removed from the map in one call, before the new
            // batch is added.
            Overlay old = overlays.remove(options.getIdentify());
            if (old != null) {
                replaced.add(old);
            }
            baiduOptions.add(baiduOption);
            identifies.add(options.getIdentify());
        }
        mapView.removeFromMapOverLays(replaced);
        List<Overlay> added = mapView.addToMapOverlays(baiduOptions);
        // With a null result the replaced overlays are already gone and nothing new is recorded.
        if (added == null) {
            return;
        }
        // Results are paired with identifies by position, stopping at the shorter list, so any
        // extra entry on either side stays unrecorded.
        for (int i = 0; i < added.size() && i < identifies.size(); i++) {
            overlays.put(identifies.get(i), added.get(i));
        }
    }

    public void remove(List<String> identifies) {
        if (identifies == null) {
            return;
        }
        List<Overlay> removed = new ArrayList<>();
        for (String identify : identifies) {
            // Null and unknown identifies are skipped, so the map view gets only overlays that
            // were recorded.
            Overlay overlay = identify == null ? null : overlays.remove(identify);
            if (overlay != null) {
                removed.add(overlay);
            }
        }
        mapView.removeFromMapOverLays(removed);
    }

    /**
     * ItemList gives a polyline new points.
     */
    public void updateAttributes(String identify, OverlayUpdate attributes) {
        Overlay overlay = identify == null ? null : overlays.get(identify);
        if (overlay == null || attributes == null) {
            return;
        }
        // Other update kinds, and an ItemList for an overlay that is not a polyline, are ignored.
        if (attributes instanceof ItemList && overlay instanceof Polyline) {
            List<LatLng> points = toBaiduPoints(((ItemList) attributes).getItems());
            // A line needs two points; with fewer convertible ones the old points stay.
            if (points.size() >= 2) {
                ((Polyline) overlay).setPoints(points);
            }
        }
    }

    public void destroy() {
        // The values are copied into a new list first, because clear() below empties the live
        // values view.
        mapView.removeFromMapOverLays(new ArrayList<>(overlays.values()));
        overlays.clear();
    }
}
