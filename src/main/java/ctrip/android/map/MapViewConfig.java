/*
 * Holds optional settings for an ExtendedMapView and applies them in one pass. Every setting is a
 * nullable field, and null means the view is left as it is. applyTo first attaches any listeners,
 * then applyViewSettings pushes each non-null value in a fixed order. The nested classes bundle
 * the arguments of calls that need several values.
 */
package ctrip.android.map;

import android.graphics.Point;

import java.util.List;
import java.util.Map;

import unnamed.MapStatusListener;
import unnamed.ExtendedMapView;
import unnamed.MapLongClickListener;

public class MapViewConfig {



    /**
     * Arguments for setMaxAndMinZoomLevel; the constructor takes the maximum first.
     */
    public static class ZoomRange {
        public float maxZoom;
        public float minZoom;
        public ZoomRange(float maxZoom, float minZoom) {
            this.maxZoom = maxZoom;
            this.minZoom = minZoom;
        }
    }

    /**
     * Points and padding passed together to animateToRegionWithPadding.
     */
    public static class RegionWithPadding {
        public List<CtripMapLatLng> points;
        public Map<String, Integer> padding;
        public RegionWithPadding(List<CtripMapLatLng> points, Map<String, Integer> padding) {
            this.points = points;
            this.padding = padding;
        }
    }

    /**
     * Center, zoom level and animation flag for setMapCenterWithZoomLevel.
     */
    public static class CenterWithZoom {
        public CtripMapLatLng center;
        public double zoomLevel;
        public boolean animated;
        public CenterWithZoom(CtripMapLatLng center, double zoomLevel, boolean animated) {
            this.center = center;
            this.zoomLevel = zoomLevel;
            this.animated = animated;
        }
    }

    /**
     * Start point, end point, padding and animation flag for zoomToSpanWithPadding.
     */
    public static class SpanWithPadding {
        public CtripMapLatLng startPoint;
        public CtripMapLatLng endPoint;
        public Map<String, Integer> padding;
        public boolean animated;
        public SpanWithPadding(CtripMapLatLng startPoint, CtripMapLatLng endPoint, Map<String, Integer> padding, boolean animated) {
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.padding = padding;
            this.animated = animated;
        }
    }

    /**
     * Boxed types so that null can mean "not set"; an explicit false is still applied.
     */
    public Boolean mapTouchable;
    public Boolean scaleControlEnabled;
    public Boolean customStyleEnabled;
    public String productName;
    public Point scaleControlPoint;
    public Double zoomLevel;
    public Boolean compassEnabled;
    public ZoomRange zoomRange;
    public Boolean rotateEnabled;
    public List<CtripMapLatLng> regionPoints;
    public RegionWithPadding regionWithPadding;
    public CtripMapLatLng mapCenter;
    public CenterWithZoom centerWithZoom;
    public SpanWithPadding spanWithPadding;
    public Boolean navBarVisible;
    public Boolean toolBarVisible;
    public Boolean panelHeadVisible;
    public MapLongClickListener mapLongClickListener;
    public MapStatusListener mapStatusChangeListener;

    /**
     * All fields start null, so applying a fresh config changes nothing.
     */
    public MapViewConfig() {
    }

    /**
     * Attaches only the listeners that are set; a null field does not clear a listener already on
     * the view.
     */
    public final void applyListeners(ExtendedMapView mapView) {
        if (mapView == null) {
            return;
        }
        if (mapLongClickListener != null) {
            mapView.setOnCMapLongClickListener(mapLongClickListener);
        }
        if (mapStatusChangeListener != null) {
            mapView.setOnMapStatusChangeListener(mapStatusChangeListener);
        }
    }

    /**
     * Applies each non-null field to the view, and returns before touching anything if the view is
     * null. Order matters when several camera settings are set. zoomLevel and zoomRange go first,
     * then the region, center, center-with-zoom and span requests are issued one after another, so
     * later ones may supersede earlier ones. Visibility of the navigation bar, toolbar and panel
     * head comes last.
     */
    public final void applyViewSettings(ExtendedMapView mapView) {
        if (mapView == null) {
            return;
        }
        if (mapTouchable != null) {
            mapView.setMapTouchable(mapTouchable);
        }
        if (scaleControlEnabled != null) {
            mapView.enableMapScaleControl(scaleControlEnabled);
        }
        if (customStyleEnabled != null) {
            mapView.enableMapCustomStyle(customStyleEnabled);
        }
        if (productName != null) {
            mapView.setProductName(productName);
        }
        if (scaleControlPoint != null) {
            mapView.setupScaleControlPoint(scaleControlPoint);
        }
        if (zoomLevel != null) {
            mapView.setZoomLevel(zoomLevel);
        }
        if (compassEnabled != null) {
            mapView.setCompassEnable(compassEnabled);
        }
        // zoomLevel has already been applied before these range limits are set.
        if (zoomRange != null) {
            mapView.setMaxAndMinZoomLevel(zoomRange.maxZoom, zoomRange.minZoom);
        }
        if (rotateEnabled != null) {
            mapView.enableRotate(rotateEnabled);
        }
        if (regionPoints != null) {
            mapView.animateToRegion(regionPoints);
        }
        if (regionWithPadding != null) {
            mapView.animateToRegionWithPadding(regionWithPadding.points, regionWithPadding.padding);
        }
        if (mapCenter != null) {
            mapView.setMapCenter(mapCenter);
        }
        if (centerWithZoom != null) {
            mapView.setMapCenterWithZoomLevel(centerWithZoom.center, centerWithZoom.zoomLevel, centerWithZoom.animated);
        }
        if (spanWithPadding != null) {
            mapView.zoomToSpanWithPadding(spanWithPadding.startPoint, spanWithPadding.endPoint, spanWithPadding.padding, spanWithPadding.animated);
        }
        if (navBarVisible != null) {
            mapView.setNavBarVisibility(navBarVisible);
        }
        if (toolBarVisible != null) {
            mapView.setToolBarVisibility(toolBarVisible);
        }
        if (panelHeadVisible != null) {
            mapView.setPanelHeadVisibility(panelHeadVisible);
        }
    }

    /**
     * Listeners are attached before the settings, so any listener set here is already on the view
     * when the settings and camera moves are applied.
     */
    public void applyTo(ExtendedMapView mapView) {
        applyListeners(mapView);
        applyViewSettings(mapView);
    }
}
