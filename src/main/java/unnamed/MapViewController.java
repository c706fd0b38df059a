/*
 * CRNMapView calls these methods on whichever map implementation it holds, so one React Native map
 * works over different map SDKs. Queries such as properties, the visible rect, coordinate
 * conversion, midpoints and route searches answer through callbacks, not return values. Circles,
 * polygons, polylines and routes take string identifiers so they can be removed one at a time
 * later. The clear methods drop every shape of a kind. The lifecycle methods at the end receive
 * the host's resume, pause and destroy.
 */
package unnamed;

import android.util.Size;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.CtripMapRouterModel;

import java.util.List;
import java.util.Map;

/**
 * What the React Native map (CRNMapView) asks of the map view it holds, the Baidu or the Google
 * one: camera, markers, shapes, routes, coordinate conversion and lifecycle. T is the type of the
 * routes the view draws.
 */
public interface MapViewController<T extends MapMarkerType> {

    // camera
    void setMapCenter(CtripMapLatLng center);

    void setMapCenterWithZoomLevel(CtripMapLatLng center, double zoomLevel, boolean animated);

    void setZoomLevel(double zoomLevel);

    void setMaxAndMinZoomLevel(float maxZoomLevel, float minZoomLevel);

    void zoomToSpan(CtripMapLatLng southWest, CtripMapLatLng northEast);

    void zoomToSpanWithPadding(CtripMapLatLng southWest, CtripMapLatLng northEast, Map<String, Integer> edgePadding, boolean animated);

    void zoomToSpanWithPadding(List<CtripMapLatLng> points, Map<String, Integer> edgePadding, boolean animated);

    void animateToRegion(List<CtripMapLatLng> points, int duration);

    void getMapProperties(MapPropertiesCallback callback);

    void getMapRect(MapRectCallback callback);

    // gestures and controls
    void setMapTouchable(boolean touchable);

    void setScrollEnabled(boolean enabled);

    void enableRotate(boolean enabled);

    void enableMapScaleControl(boolean enabled);

    void setupScaleControlPoint(android.graphics.Point point);

    Size getScaleControlViewSize();

    void setOnMapStatusChangeListener(MapStatusListener listener);

    void setOnCMapLongClickListener(MapLongClickListener listener);

    void setProductName(String productName);

    // markers
    List<CtripMapMarker> getAllAnnotations();

    void removeMarker(CtripMapMarker marker);

    void clearMarker();

    /**
     * path and durations give the steps of the marker's move, totalDuration its whole length, and
     * listener hears when the move ends.
     */
    void moveMarker(CtripMapMarker marker, List<CtripMapLatLng> path, List<Integer> durations, int totalDuration, AnimationFinishListener listener);

    // shapes
    void drawArcLine(CtripMapLatLng start, CtripMapLatLng end, int color, int width, boolean isDash, boolean clearLast);

    void drawCircle(String identify, CtripMapLatLng center, int radius, int fillColor, int strokeWidth, int strokeColor, Map strokeDashArray);

    void clearCircle(String identify);

    void drawPolygon(List<CtripMapLatLng> points, int strokeColor, int strokeWidth, int fillColor, boolean clearLast);

    void drawPolygonWithId(String identify, List<CtripMapLatLng> points, int strokeColor, int strokeWidth, int fillColor, boolean clearLast);

    void drawPolygonWithExtParams(String identify, List<CtripMapLatLng> points, int strokeColor, int strokeWidth, int fillColor, boolean clearLast, PolygonCallback extParams);

    void clearPolygonById(String identify);

    void clearPolygons();

    /**
     * Each MapPolylineOptions carries its own identify and z-index; removeLineByIdentify takes
     * that identify to remove one line.
     */
    void drawPolylinesWithIdentifyAndDisplayPriority(List<MapPolylineOptions> polylines, boolean clearLast);

    void removeLineByIdentify(String identify);

    void clearAllPolyLineForProxyView();

    // routes
    void searchRoute(CtripMapRouterModel routerModel);

    /**
     * The callback is typed by T, the route type of this controller; the overload above takes no
     * callback.
     */
    void searchRoute(CtripMapRouterModel routerModel, RouteSearchCallback<T> callback);

    void calculatePathInfo(CtripMapRouterModel routerModel, RouteSearchListener listener);

    void removeRouterByIdentify(String identify);

    void clearRouter();

    // coordinates
    void convertCoordinate(CtripMapLatLng latLng, CoordinateConvertCallback callback);

    void convertCoordinates(List<CtripMapLatLng> latLngs, CoordinatesConvertCallback callback);

    /**
     * The midpoint of start and end arrives through the callback.
     */
    void getMidLatlng(CtripMapLatLng start, CtripMapLatLng end, MidLatLngCallback callback);

    // lifecycle
    void onResume();

    void onPause();

    void onDestroy();
}
