/*
 * Declares the commands and setters that a V3 map view manager implements for views of type T.
 * Besides the annotation, overlay, route and camera commands, it adds callback variants,
 * screenshot capture and extra setters such as scale bar position and gesture options. Every
 * method takes the view first and returns void. Serialized strings carry structured input, and a
 * callbackId stands in for any result. Nothing here fixes a call order.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * T must be an android View, so an implementer receives its concrete view class directly.
 */
public interface CRNMapViewV3ManagerInterface<T extends View> {
  void addMapAnnotationForProxyView(T view, String addMapAnnotationParamsString);
  void addMapAnnotationsAndUserLocationForProxyViewV2WithPadding(T view, String addMapAnnotationParamsString, String addMapAnnotationRectParamsString, boolean needFitAllAnnotations, String callbackId);
  void addMapAnnotationsForProxyView(T view, String addMapAnnotationParamsString);
  void addMapAnnotationsForProxyViewAutoScale(T view, String addMapAnnotationParamsString, boolean needFitAllAnnotations);
  /**
   * Each WithCallback method repeats the parameters of an existing add method and appends a
   * callbackId. This one extends addMapAnnotationsForProxyViewAutoScale,
   * addMapAnnotationsForProxyViewWithCallback extends the plain add, and the padding version
   * extends addMapAnnotationsForProxyViewV2WithPadding.
   */
  void addMapAnnotationsForProxyViewAutoScaleWithCallback(T view, String addMapAnnotationParamsString, boolean needFitAllAnnotations, String callbackId);
  void addMapAnnotationsForProxyViewV2(T view, String addMapAnnotationParamsString);
  void addMapAnnotationsForProxyViewV2WithPadding(T view, String addMapAnnotationParamsString, String addMapAnnotationRectParamsString, boolean needFitAllAnnotations);
  void addMapAnnotationsForProxyViewWithCallback(T view, String addMapAnnotationParamsString, String callbackId);
  void addMapAnnotationsForProxyViewWithPaddingWithCallback(T view, String addMapAnnotationParamsString, String addMapAnnotationRectParamsString, boolean needFitAllAnnotations, String callbackId);
  void addMoveableAnnotationForProxyView(T view, String moveableAnnotationParamsString);
  void calcMeterBetweenCoordinate(T view, String startPointStringify, String endPointStringify, String callbackId);
  void calculateRouteDistanceForProxyView(T view, String startPointStringify, String endPointStringify, int routeType, String callbackId);
  void calculateRouteETAForProxyView(T view, String startPointStringify, String endPointStringify, int routeType, String callbackId);
  /**
   * The method returns void, so the captured image cannot come back from this call; only the
   * callbackId can link a later result to the request.
   */
  void captureScreenShot(T view, String callbackId);
  void clearAllPolyLineForProxyView(T view);
  void clearCircleForProxyView(T view, String circleIdString);
  void clearPolyLineWithLineIdForProxyView(T view, String lineIdString);
  void clearPolygonWithIdForProxyView(T view, String polygonIdString);
  void clearRouteOverlayForProxyView(T view);
  void convertCoordinateForProxyView(T view, String coordinateStringify, String callbackId);
  void convertCoordinatesForProxyView(T view, String coordinateRectStringify, String callbackId);
  /**
   * currentZoomLevelForProxyView and getCurrentZoomLevelForProxyView share one signature, so both
   * must be implemented.
   */
  void currentZoomLevelForProxyView(T view, String callbackId);
  void deleteMoveableAnnotation(T view);
  void disableCompass(T view);
  void disableCustomMapStyleForProxyView(T view);
  void districtSearchCity(T view, String cityString, String districtTypeString, String callbackId);
  void drawArcline(T view, String startPointStringify, String passedPointStringify, String endPointStringify, boolean isArcline, int arclineColor, int lineColor, boolean lineDash, boolean sort);
  void drawArclineForProxyView(T view, String drawArclineParamsString, String drawLineParamsString, int lineJoinType, int lineType, boolean lineWidthAdjustment, boolean sort);
  /**
   * lineWidth is a float here, while the polygon and polyline widths are ints, and needClear is an
   * int rather than a boolean.
   */
  void drawCircleForProxyView(T view, String circleString, String drawCircleParamsString, float lineWidth, int lineColor, int fillColor, int needClear);
  void drawHeatMapForProxyView(T view, String drawHeatMapParamsString, String drawHeatMapTypeString);
  void drawPolygonForProxyView(T view, String polygonParamsString, String polygonOptionsString, int lineWidth, int lineColor, int fillColor, boolean sort, boolean needUpdateViewInAnotherThread);
  void drawPolygonWithIdForProxyView(T view, String polygonParamsString, String polygonOptionsString, int lineWidth, int lineColor, int fillColor, boolean sort, boolean needUpdateViewInAnotherThread, String lineId);
  void drawPolylineForProxyView(T view, String polylineParamsString, String polylineOptionsString, int lineWidth, float textureIndex, boolean sort, boolean needUpdateViewInAnotherThread);
  void drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView(T view, String polylineParamsString, String polylineOptionsString, int lineWidth, boolean isRoutePolyline, String lineIdString, int lineDisplayPriority);
  void drawPolylineWithAnimationAndLineIdForProxyView(T view, String polylineParamsString, String polylineOptionsString, int lineWidth, boolean isRoutePolyline, String lineIdString);
  /**
   * animationDuration takes the position that lineWidth holds in the neighbouring polyline
   * methods.
   */
  void drawPolylineWithAnimationForProxyView(T view, String polylineParamsString, String polylineOptionsString, int animationDuration, boolean isRoutePolyline);
  void drawPolylineWithLineIdAndDisplayPriorityForProxyView(T view, String polylineParamsString, String polylineOptionsString, int lineWidth, float textureIndex, boolean sort, boolean needUpdateViewInAnotherThread, String lineIdString, int lineDisplayPriority);
  void drawPolylineWithLineIdForProxyView(T view, String polylineParamsString, String polylineOptionsString, int lineWidth, float textureIndex, boolean sort, boolean needUpdateViewInAnotherThread, String lineId);
  /**
   * All lines, ids and priorities arrive in one serialized string, and a single sort flag applies
   * to the whole batch.
   */
  void drawPolylinesWithLineIdAndDisplayPriorityForProxyView(T view, String polylineWithLineIdAndDisplayPriorityParamsString, boolean sort);
  /**
   * Later route versions append parameters. V2 adds selectedRouteIndex, textureIndex and sort, and
   * V3 adds reduseBackgroundColor and lineId. The WithWayPoints form also takes marker options and
   * an index.
   */
  void drawRouteForProxyView(T view, String routeParamsString, String polyLineOptionsString, int routeId);
  void drawRouteForProxyViewV2(T view, String routeParamsString, String polyLineOptionsString, int routeId, int selectedRouteIndex, float textureIndex, boolean sort);
  void drawRouteForProxyViewV3(T view, String routeParamsString, String polyLineOptionsString, int routeId, int selectedRouteIndex, float textureIndex, boolean sort, boolean reduseBackgroundColor, String lineId);
  void drawRouteWithWayPointsForProxyView(T view, String routeParamsString, String polyLineOptionsString, String markerOptionsString, int index, int routeId, float textureIndex, boolean sort, boolean reduseBackgroundColor, String lineId);
  void drawRouteWithoutChangeScaleForProxyView(T view, String routeParamsString, String polyLineOptionsString, int routeId, int selectedRouteIndex, float textureIndex, boolean sort);
  void enableCustomMapStyleForProxyView(T view);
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
  void moveAnnotationStartForProxyView(T view, String moveAnnotationParamsStringify, String navigationType);
  void navigateForProxyView(T view, String startPointStringify, String endPointStringify, String naviParamsStringify);
  void refreshCurrentUserLocationActionForProxyView(T view);
  /**
   * Unlike existAnnotationsForProxyView, this takes a serialized padding string and a callbackId.
   */
  void regionToFitMapAnnotations(T view, String annotationsIdListStringify, String paddingStringify, String callbackId);
  void registerMapStyleForProxyView(T view, String customMapStylePathString);
  void removeAllMapAnnotationsForProxyView(T view);
  void removeCalloutViewForProxyView(T view);
  void removeHeatMapForProxyView(T view);
  void removeMapAnnotationForProxyView(T view, String addMapAnnotationParamsString);
  void removeMapAnnotationsForProxyView(T view, String addMapAnnotationParamsString);
  /**
   * resumeMap takes only the view here, while CRNMapProxyViewManagerInterface declares it with an
   * extra modeString.
   */
  void resumeMap(T view);
  void scaleMapAnnotationsForProxyView(T view, String addMapAnnotationParamsString, String scaleRatio, boolean immediately);
  void selectAnnotationForProxyView(T view, String addMapAnnotationParamsString);
  void selectAnnotationWithoutCallbackForProxyView(T view, String addMapAnnotationParamsString);
  void setAddAnnotationWithAnimation(T view, boolean addAnnotationWithAnimationString);
  void setAnnotationAnimationTypeString(T view, @Nullable String annotationAnimationType);
  void setCenterCoordinateAnnotationForProxyView(T view, String addMapAnnotationParamsString, boolean animated);
  void setCenterCoordinateForProxyView(T view, String latlngString, float zoomLevel, boolean animated);
  void setCenterCoordinateForProxyViewV2(T view, String centerCoordinate, boolean animated);
  void setChangeCenterWithDoubleTouchPointEnabled(T view, boolean changeCenterWithDoubleTouchPointEnabled);
  /**
   * setCustomMapStyleID accepts null while setCustomMapStyleID2 takes an unannotated String;
   * setProductName and setProductName2 follow the same pattern.
   */
  void setCustomMapStyleID(T view, @Nullable String styleId);
  void setCustomMapStyleID2(T view, String customMapStyleIDString);
  void setCustomeMapRegionForProxyView(T view, String customMapRegionParamsString, boolean needRefresh);
  void setGestureZoomAnimationEnabled(T view, boolean enableScaleAnimation);
  void setInitialProps(T view, @Nullable String initialPropsString);
  void setLineWidthAdjustment(T view, boolean lineWidthAdjustment);
  void setMapTouchable(T view, boolean mapTouchableBool);
  void setMaxZoomLevel(T view, float maxZoomLevel);
  void setMinZoomLevel(T view, float minZoomLevel);
  /**
   * Besides this setter, several add methods take needFitAllAnnotations as an argument on each
   * call.
   */
  void setNeedFitAllAnnotations(T view, boolean needFitAllAnnotations);
  void setOverlookEnabled(T view, boolean overlookingGestureEnabledBool);
  void setProductName(T view, @Nullable String productName);
  void setProductName2(T view, String productNameString);
  void setRotateEnabled(T view, boolean rotateEnabledBool);
  /**
   * setScaleBarPoint is overloaded. Two int coordinates select this form and a single string
   * selects the next one. A call like setScaleBarPoint(view, null) has two arguments, so it
   * resolves to the String form.
   */
  void setScaleBarPoint(T view, int x, int y);
  void setScaleBarPoint(T view, @Nullable String scaleBarPointString);
  void setScrollEnabled(T view, boolean scrollEnabledBool);
  /**
   * mapType is a raw int whose meaning is defined by the implementation.
   */
  void setShowMapType(T view, int mapType);
  void setShowNavigationButton(T view, boolean isShow);
  void setShowOperateLayer(T view, boolean isShow);
  void setShowUserLocationDirection(T view, boolean showUserLocationDirection);
  void setShownAnnotationList(T view, @Nullable String annotationList);
  /**
   * setShownZoom takes a float named minZoomLevel here, while the proxy interface declares its
   * setShownZoom with an int.
   */
  void setShownZoom(T view, float minZoomLevel);
  void setUseDirectionModeForNav(T view, boolean value);
  void setUseDirectionModeWithTrafficForNav(T view, boolean value);
  void showCalloutViewWithModelForProxyView(T view, String addMapAnnotationParamsString, String calloutModelParamsString);
  void showCardsAnnotationsForProxyView(T view, String annotationsIdListStringify);
  void showHeatMapForProxyView(T view, boolean show);
  /**
   * The parameter whose name ends in Bool is declared as a String, so the implementation must
   * parse it.
   */
  void showIndoorMapWithAnnotation(T view, String addMapAnnotationParamsString, String showIndoorMapWithAnnotationSyncCirclePolygonBool, String callbackId);
  void showsUserLocationForProxyView(T view, boolean showLocationBool);
  void sortPolylineByDisplayPriority(T view);
  void startPolylineAnimation(T view, boolean animateReversed);
  void stopPolylineAnimation(T view);
  void switchBaseIndoorMapFloor(T view, String switchForCurrentLocationString, String callbackId);
  void unSelectAnnotationForProxyView(T view, String addMapAnnotationParamsString);
  void updateAnnotationForProxyView(T view, String updateMapAnnotationParamsString);
  void zoomToFitMapAnnotationForProxyView(T view, boolean showAnimated);
  void zoomToFitMapAnnotationWithUserLoacationForProxyView(T view, boolean showAnimated);
}
