/*
 * Declares the commands and property setters that a map proxy view manager must implement for
 * views of type T. These cover annotations, polylines, polygons, circles, routes, heat maps,
 * indoor maps and the camera. Every method takes the target view first and returns void.
 * Structured input arrives as strings, so the implementer has to parse them. Methods that need an
 * answer take a callbackId instead of returning one. The interface itself imposes no order of
 * calls.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * T must be an android View, so an implementing manager receives its own concrete view class in
 * every call without casting.
 */
public interface CRNMapProxyViewManagerInterface<T extends View> {
  void addMapAnnotationForProxyView(T view, String addMapAnnotationParamsString);
  /**
   * Among the annotation-adding methods in this interface, this is the only one that carries a
   * callbackId; the others return nothing and take no id.
   */
  void addMapAnnotationsAndUserLocationForProxyViewV2WithPadding(T view, String addMapAnnotationParamsString, String addMapAnnotationRectParamsString, boolean needFitAllAnnotations, String callbackId);
  void addMapAnnotationsForProxyView(T view, String addMapAnnotationParamsString);
  /**
   * Takes the same serialized annotations as addMapAnnotationsForProxyView plus
   * needFitAllAnnotations. Because the flag is a primitive boolean it can never be null, so every
   * call states explicitly whether to fit.
   */
  void addMapAnnotationsForProxyViewAutoScale(T view, String addMapAnnotationParamsString, boolean needFitAllAnnotations);
  void addMapAnnotationsForProxyViewV2(T view, String addMapAnnotationParamsString);
  /**
   * Extends the V2 add with a second serialized string and the fit flag, but unlike the padding
   * variant above it takes no callbackId.
   */
  void addMapAnnotationsForProxyViewV2WithPadding(T view, String addMapAnnotationParamsString, String addMapAnnotationRectParamsString, boolean needFitAllAnnotations);
  void addMoveableAnnotationForProxyView(T view, String moveableAnnotationParamsString);
  /**
   * Both points arrive as serialized strings and the method returns void, so the distance cannot
   * come back from this call; the callbackId is the only parameter that can link a later answer to
   * this request.
   */
  void calcMeterBetweenCoordinate(T view, String startPointStringify, String endPointStringify, String callbackId);
  /**
   * routeType is a raw int whose accepted values are defined by the implementation;
   * calculateRouteETAForProxyView below uses the same parameter shape.
   */
  void calculateRouteDistanceForProxyView(T view, String startPointStringify, String endPointStringify, int routeType, String callbackId);
  void calculateRouteETAForProxyView(T view, String startPointStringify, String endPointStringify, int routeType, String callbackId);
  void clearAllPolyLineForProxyView(T view);
  /**
   * Each clear method in this group names its target by a string id; the matching id-based draw
   * methods also take string ids, and drawPolygonWithIdForProxyView calls its id parameter lineId.
   */
  void clearCircleForProxyView(T view, String circleIdString);
  void clearPolyLineWithLineIdForProxyView(T view, String lineIdString);
  void clearPolygonWithIdForProxyView(T view, String polygonIdString);
  void clearRouteOverlayForProxyView(T view);
  /**
   * The singular form takes one serialized coordinate, while convertCoordinatesForProxyView takes
   * a serialized rect; both return void and take a callbackId.
   */
  void convertCoordinateForProxyView(T view, String coordinateStringify, String callbackId);
  void convertCoordinatesForProxyView(T view, String coordinateRectStringify, String callbackId);
  /**
   * currentZoomLevelForProxyView and getCurrentZoomLevelForProxyView have identical signatures, so
   * an implementer must provide both even if they share one body.
   */
  void currentZoomLevelForProxyView(T view, String callbackId);
  void deleteMoveableAnnotation(T view);
  void disableCompass(T view);
  void disableCustomMapStyleForProxyView(T view);
  void districtSearchCity(T view, String cityString, String districtTypeString, String callbackId);
  /**
   * Colors are plain ints and the arc, dash and sort options are primitive booleans, so only the
   * three point strings are object references here.
   */
  void drawArcline(T view, String startPointStringify, String passedPointStringify, String endPointStringify, boolean isArcline, int arclineColor, int lineColor, boolean lineDash, boolean sort);
  void drawArclineForProxyView(T view, String drawArclineParamsString, String drawLineParamsString, int lineJoinType, int lineType, boolean lineWidthAdjustment, boolean sort);
  /**
   * lineWidth is a float here, while the polygon and polyline methods take an int width. needClear
   * is an int, not a boolean, so callers pass a number for it.
   */
  void drawCircleForProxyView(T view, String circleString, String drawCircleParamsString, float lineWidth, int lineColor, int fillColor, int needClear);
  void drawHeatMapForProxyView(T view, String drawHeatMapParamsString, String drawHeatMapTypeString);
  /**
   * needUpdateViewInAnotherThread is only a flag from the caller; the interface leaves thread
   * handling to the implementation. The WithId form below differs only by a trailing lineId.
   */
  void drawPolygonForProxyView(T view, String polygonParamsString, String polygonOptionsString, int lineWidth, int lineColor, int fillColor, boolean sort, boolean needUpdateViewInAnotherThread);
  void drawPolygonWithIdForProxyView(T view, String polygonParamsString, String polygonOptionsString, int lineWidth, int lineColor, int fillColor, boolean sort, boolean needUpdateViewInAnotherThread, String lineId);
  void drawPolylineForProxyView(T view, String polylineParamsString, String polylineOptionsString, int lineWidth, float textureIndex, boolean sort, boolean needUpdateViewInAnotherThread);
  /**
   * The animation variants replace textureIndex, sort and the thread flag with isRoutePolyline.
   * drawPolylineWithAnimationForProxyView puts animationDuration where the others take lineWidth.
   */
  void drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView(T view, String polylineParamsString, String polylineOptionsString, int lineWidth, boolean isRoutePolyline, String lineIdString, int lineDisplayPriority);
  void drawPolylineWithAnimationAndLineIdForProxyView(T view, String polylineParamsString, String polylineOptionsString, int lineWidth, boolean isRoutePolyline, String lineIdString);
  void drawPolylineWithAnimationForProxyView(T view, String polylineParamsString, String polylineOptionsString, int animationDuration, boolean isRoutePolyline);
  /**
   * Same parameters as drawPolylineWithLineIdForProxyView plus a trailing int display priority.
   */
  void drawPolylineWithLineIdAndDisplayPriorityForProxyView(T view, String polylineParamsString, String polylineOptionsString, int lineWidth, float textureIndex, boolean sort, boolean needUpdateViewInAnotherThread, String lineIdString, int lineDisplayPriority);
  void drawPolylineWithLineIdForProxyView(T view, String polylineParamsString, String polylineOptionsString, int lineWidth, float textureIndex, boolean sort, boolean needUpdateViewInAnotherThread, String lineId);
  /**
   * Batch form: the parameters of every line travel in one serialized string, and a single sort
   * flag applies to the whole batch; sortPolylineByDisplayPriority takes only the view.
   */
  void drawPolylinesWithLineIdAndDisplayPriorityForProxyView(T view, String polylineWithLineIdAndDisplayPriorityParamsString, boolean sort);
  /**
   * The route methods grow by appending parameters. V2 adds selectedRouteIndex, textureIndex and
   * sort, and V3 adds reduseBackgroundColor and lineId. The WithWayPoints form also adds a marker
   * options string and an index.
   */
  void drawRouteForProxyView(T view, String routeParamsString, String polyLineOptionsString, int routeId);
  void drawRouteForProxyViewV2(T view, String routeParamsString, String polyLineOptionsString, int routeId, int selectedRouteIndex, float textureIndex, boolean sort);
  void drawRouteForProxyViewV3(T view, String routeParamsString, String polyLineOptionsString, int routeId, int selectedRouteIndex, float textureIndex, boolean sort, boolean reduseBackgroundColor, String lineId);
  void drawRouteWithWayPointsForProxyView(T view, String routeParamsString, String polyLineOptionsString, String markerOptionsString, int index, int routeId, float textureIndex, boolean sort, boolean reduseBackgroundColor, String lineId);
  /**
   * Has exactly the parameter list of drawRouteForProxyViewV2.
   */
  void drawRouteWithoutChangeScaleForProxyView(T view, String routeParamsString, String polyLineOptionsString, int routeId, int selectedRouteIndex, float textureIndex, boolean sort);
  void enableCustomMapStyleForProxyView(T view);
  /**
   * The id list arrives as one serialized string and there is no callbackId, unlike
   * regionToFitMapAnnotations, which also takes padding and a callbackId.
   */
  void existAnnotationsForProxyView(T view, String annotationsIdListStringify);
  void getAnnotationListInScreen(T view, String callbackId);
  void getCenterCoordinateForProxyView(T view, String callbackId);
  void getCurrentCenterProxyView(T view, String callbackId);
  void getCurrentZoomLevelForProxyView(T view, String callbackId);
  void getMiddleCoordinateOfAnnotation(T view, String annotationIdStringify, String annotationType, String callbackId);
  void getRegion(T view, String callbackId);
  void getScaleBarSizeForProxyView(T view, String callbackId);
  void getVisibleMapHeightForProxyView(T view, String callbackId);
  void getVisibleMapWidthForProxyView(T view, String callbackId);
  void indoorLocate(T view, String availableIndoorLocationParamsString);
  void isAnnotationInArea(T view, String annotationIdStringify, String areaCoordinateStringify, String callbackId);
  void isAnnotationInScreen(T view, String annotationIdStringify, String callbackId);
  void isMoveableAnnotationExist(T view, String callbackId);
  /**
   * navigationType is a string here, while the route calculation methods take their route type as
   * an int.
   */
  void moveAnnotationStartForProxyView(T view, String moveAnnotationParamsStringify, String navigationType);
  void navigateForProxyView(T view, String startPointStringify, String endPointStringify, String naviParamsStringify);
  void refreshCurrentUserLocationActionForProxyView(T view);
  void regionToFitMapAnnotations(T view, String annotationsIdListStringify, String paddingStringify, String callbackId);
  void registerMapStyleForProxyView(T view, String customMapStylePathString);
  void removeAllMapAnnotationsForProxyView(T view);
  void removeCalloutViewForProxyView(T view);
  void removeHeatMapForProxyView(T view);
  void removeMapAnnotationForProxyView(T view, String addMapAnnotationParamsString);
  void removeMapAnnotationsForProxyView(T view, String addMapAnnotationParamsString);
  /**
   * Here resumeMap takes a modeString, while CRNMapViewV3ManagerInterface declares resumeMap with
   * the view alone. A class implementing both interfaces therefore needs both overloads.
   */
  void resumeMap(T view, String modeString);
  /**
   * scaleRatio is passed as a string, not a number, so the implementation must parse it;
   * immediately is a primitive flag.
   */
  void scaleMapAnnotationsForProxyView(T view, String addMapAnnotationParamsString, String scaleRatio, boolean immediately);
  void selectAnnotationForProxyView(T view, String addMapAnnotationParamsString);
  void selectAnnotationWithoutCallbackForProxyView(T view, String addMapAnnotationParamsString);
  /**
   * Although its name ends in String, the parameter is a primitive boolean, and
   * setForbiddenGestures below is the same.
   */
  void setAddAnnotationWithAnimation(T view, boolean addAnnotationWithAnimationString);
  void setCenterCoordinateAnnotationForProxyView(T view, String addMapAnnotationParamsString, boolean animated);
  void setCenterCoordinateForProxyView(T view, String latlngString, float zoomLevel, boolean animated);
  void setCenterCoordinateForProxyViewV2(T view, String centerCoordinate, boolean animated);
  void setCustomMapStyleID2(T view, String customMapStyleIDString);
  void setCustomeMapRegionForProxyView(T view, String customMapRegionParamsString, boolean needRefresh);
  void setForbiddenGestures(T view, boolean forbiddenGesturesString);
  void setInitialProps(T view, @Nullable String initialPropsString);
  void setMapReferenceCoordinate(T view, @Nullable String mapReferenceCoordinateString);
  void setMapTouchable(T view, boolean mapTouchableBool);
  /**
   * The zoom bounds are floats, while setShownZoom below takes an int zoom level.
   */
  void setMaxZoomLevel(T view, float maxZoomLevel);
  void setMinZoomLevel(T view, float minZoomLevel);
  void setOverlookEnabled(T view, boolean overlookingGestureEnabledBool);
  void setProductName2(T view, String productNameString);
  void setResetSelectedAnnotationOnMapTouch(T view, boolean resetSelectedAnnotationOnMapTouch);
  void setRotateEnabled(T view, boolean rotateEnabledBool);
  /**
   * mapType is a raw int whose meaning is defined by the implementation.
   */
  void setShowMapType(T view, int mapType);
  void setShowNavigationButton(T view, boolean isShow);
  void setShowUserLocationDirection(T view, boolean showUserLocationDirection);
  void setShownAnnotationList(T view, @Nullable String annotationList);
  void setShownZoom(T view, int zoomLevel);
  void setUseDirectionModeForNav(T view, boolean value);
  void setUseDirectionModeWithTrafficForNav(T view, boolean value);
  void showCalloutViewWithModelForProxyView(T view, String addMapAnnotationParamsString, String calloutModelParamsString);
  void showCardsAnnotationsForProxyView(T view, String annotationsIdListStringify);
  void showHeatMapForProxyView(T view, boolean show);
  /**
   * The parameter whose name ends in Bool is declared as a String, not a boolean, so the
   * implementation has to parse it.
   */
  void showIndoorMapWithAnnotation(T view, String addMapAnnotationParamsString, String showIndoorMapWithAnnotationSyncCirclePolygonBool, String callbackId);
  void showsUserLocationForProxyView(T view, boolean showLocationBool);
  void sortPolylineByDisplayPriority(T view);
  void startPolylineAnimation(T view, boolean animateReversed);
  void stopPolylineAnimation(T view);
  void switchBaseIndoorMapFloor(T view, String switchForCurrentLocationString, String callbackId);
  /**
   * switchMap has no counterpart in CRNMapViewV3ManagerInterface.
   */
  void switchMap(T view, String switchedMapID);
  void unSelectAnnotationForProxyView(T view, String addMapAnnotationParamsString);
  void updateAnnotationForProxyView(T view, String updateMapAnnotationParamsString);
  void zoomToFitMapAnnotationForProxyView(T view, boolean showAnimated);
  void zoomToFitMapAnnotationWithUserLoacationForProxyView(T view, boolean showAnimated);
}
