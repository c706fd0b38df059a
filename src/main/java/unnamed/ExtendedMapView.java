package unnamed;

import android.os.Bundle;
import android.util.Size;
import android.view.View;

import com.baidu.mapapi.model.LatLngBounds;

import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.CtripMapNavBarView;
import ctrip.android.map.CtripMapRouterModel;
import ctrip.android.map.CtripMapToolBarView;
import ctrip.android.map.model.Point;
import ctrip.android.map.slidingPanel.SlidingUpPanelLayout;

import java.util.List;
import java.util.Map;

/**
 * A full map view with its sliding card, nav bar and tool bar: the Baidu and Google views, and
 * CtripUnitedMapView which hands each call to one of them. T is the type of the routes it draws.
 */
public interface ExtendedMapView<T extends MapMarkerType> {

    // sliding card
    float getAnchorPoint();

    void setPanelAnchorPoint(float anchorPoint);

    void setExpandedHeight();

    void setPanelContentView(View panelContent);

    void setPanelHeight(int pixels);

    void setPanelState(SlidingUpPanelLayout.PanelState state);

    /**
     * Hands out the panel itself, so callers can change it beyond what the card methods here
     * cover.
     */
    SlidingUpPanelLayout getSlidingUpPanelLayout();

    /**
     * Listeners are added and removed as objects, so removal needs the same instance that was
     * added.
     */
    void addCardSlidingListener(SlidingUpPanelLayout.PanelSlideListener listener);

    void removeCardSlidingListener(SlidingUpPanelLayout.PanelSlideListener listener);

    void setPanelHeadVisibility(boolean visible);

    void setPanelHeadText(String text);

    void setPanelScrollableView(View view);

    // bars
    void setProductName(String productName);

    void setNavBarVisibility(boolean visible);

    void setToolBarVisibility(boolean visible);

    /**
     * Both getters expose the bar views for changes the visibility setters do not cover.
     */
    CtripMapNavBarView getMapNavBarView();

    CtripMapToolBarView getMapToolBarView();

    // camera
    void setMaxAndMinZoomLevel(float maxLevel, float minLevel);

    void setMapCenterWithZoomLevel(CtripMapLatLng center, double zoomLevel, boolean animated);

    void setMapCenter(CtripMapLatLng center);

    void setZoomLevel(double zoomLevel);

    void animateToCoordinate(CtripMapLatLng center);

    void zoomToSpan(CtripMapLatLng southWest, CtripMapLatLng northEast);

    void zoomToSpanWithPadding(CtripMapLatLng southWest, CtripMapLatLng northEast, Map<String, Integer> padding, boolean animated);

    /**
     * Overload of the corner form that takes a point list instead; both carry padding as a
     * String-keyed map of ints.
     */
    void zoomToSpanWithPadding(List<CtripMapLatLng> points, Map<String, Integer> padding, boolean animated);

    void animateToRegion(List<CtripMapLatLng> points);

    void animateToRegionWithPadding(List<CtripMapLatLng> points, Map<String, Integer> padding);

    void moveToPosition(CtripMapLatLng latLng, boolean isLeft);

    /**
     * Uses android.graphics.Point, unlike convertPointToLatLng and convertPointsToLatLngs, which
     * take the imported map model Point; the fully qualified name keeps the two apart.
     */
    CtripMapLatLng getCenterFromRegion(List<android.graphics.Point> region);

    CtripMapLatLng getBoundsCenter(List<CtripMapLatLng> points);

    void isPointInScreen(CtripMapLatLng point, ScreenPointCallback callback);

    void isPointsInScreen(List<CtripMapLatLng> points, ScreenPointsCallback callback);

    void getMapRect(MapRectCallback callback);

    /** The visible area, in Baidu coordinates. */
    LatLngBounds getMapVisibleBounds();

    void getMapProperties(MapPropertiesCallback callback);

    // controls and gestures
    void setupScaleControlPoint(android.graphics.Point point);

    void enableMapScaleControl(boolean visible);

    /**
     * Returns android.util.Size, a platform class that exists from API 21.
     */
    Size getScaleControlViewSize();

    void enableRotate(boolean enable);

    void enableMapCustomStyle(boolean enable);

    boolean isMapCustomStyleEnable();

    void setLogoPosition(MapLogoPosition position);

    void setCompassEnable(boolean visible);

    void setMapTouchable(boolean touchable);

    void setOnMapStatusChangeListener(MapStatusListener listener);

    void setOnCMapLongClickListener(MapLongClickListener listener);

    // markers
    void addMarkersWithBubbles(List<CtripMapMarker> markers, MapSearchCallback callback);

    /**
     * The path, the durations list and totalDuration are given separately; nothing in the
     * signature ties their sizes together.
     */
    void moveMarker(CtripMapMarker marker, List<CtripMapLatLng> path, List<Integer> durations, int totalDuration, AnimationFinishListener listener);

    void removeMarkers(List<CtripMapMarker> markers, MapSearchCallback callback);

    void removeMarker(CtripMapMarker marker);

    void clearMarker();

    CtripMapMarker findMarkerByIdentify(String identify);

    CtripMapMarker findMarkerByKey(String key);

    List<CtripMapMarker> getAllAnnotations();

    void hideAllBubbles();

    void setOnCMakerClickAndCancelSingleMarkClickListener(MarkerClickListener listener);

    void disableInfoWindow();

    // shapes
    void drawPolyline(List<CtripMapLatLng> latLngs, int lineColor, int width, boolean convertCoordinates, boolean dottedLine);

    void drawPolylinesWithIdentifyAndDisplayPriority(List<MapPolylineOptions> options, boolean topDisplay);

    /**
     * strokeDashArray is a raw Map, so its key and value types are not checked at compile time.
     */
    void drawCircle(String identify, CtripMapLatLng center, int radius, int fillColor, int strokeWidth, int strokeColor, Map strokeDashArray);

    void clearPolygons();

    void drawPolygon(List<CtripMapLatLng> points, int strokeColor, int strokeWidth, int fillColor, boolean clearLast);

    void drawPolygonWithId(String identify, List<CtripMapLatLng> points, int strokeColor, int strokeWidth, int fillColor, boolean clearLast);

    void drawPolygonWithExtParams(String identify, List<CtripMapLatLng> points, int strokeColor, int strokeWidth, int fillColor, boolean clearLast, PolygonCallback extParams);

    void drawArcLine(CtripMapLatLng start, CtripMapLatLng end, int color, int width, boolean isDash, boolean clearLast);

    void removeLineByIdentify(String identify);

    void clearAllPolyLineForProxyView();

    void clearCircle(String identify);

    void clearPolygonById(String identify);

    /**
     * Mixes coordinate kinds: the polygon is given as android.graphics.Point values, the tested
     * point as a map coordinate.
     */
    void isPolygonContainsPointV2(List<android.graphics.Point> polygon, CtripMapLatLng point, PolygonContainsListener listener);

    // coordinates
    void convertCoordinate(CtripMapLatLng latLng, CoordinateConvertCallback callback);

    void convertCoordinates(List<CtripMapLatLng> latLngs, CoordinatesConvertCallback callback);

    void convertPointsToLatLngs(List<Point> points, LatLngsCallback callback);

    void convertPointToLatLng(Point point, LatLngCallback callback);

    void getMidLatlng(CtripMapLatLng start, CtripMapLatLng end, MidLatLngCallback callback);

    void getMidLatlngs(List<CtripMapLatLng[]> pairs, MidLatLngsCallback callback);

    // routes
    T buildRouter(CtripMapRouterModel routerModel, Bundle extras, RouteSearchCallback<T> callback);

    void searchRoute(CtripMapRouterModel routerModel);

    void searchRoute(CtripMapRouterModel routerModel, RouteSearchCallback<T> callback);

    void calculatePathInfo(CtripMapRouterModel routerModel, RouteSearchListener listener);

    void clearRouter();

    // lifecycle
    void onResume();

    void onPause();

    void onDestroy();
}
