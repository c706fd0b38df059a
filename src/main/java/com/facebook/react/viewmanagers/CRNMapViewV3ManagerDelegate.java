/*
 * Maps property updates and commands from React Native for a map view onto typed calls on a view
 * manager that implements CRNMapViewV3ManagerInterface. setProperty receives a property name and
 * an untyped value, casts the value to the Java type the matching setter takes, and forwards it to
 * the manager. receiveCommand receives a command name and a ReadableArray of positional arguments,
 * reads each argument by index with the getter for its type, and calls the matching manager
 * method. The only state is mViewManager, which the base class holds. Each call is a stateless
 * lookup, so properties and commands can arrive in any order.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

/**
 * U is bounded twice: as a BaseViewManager it gives the base delegate its shared property
 * handling, and as CRNMapViewV3ManagerInterface it provides the map-specific setters and commands
 * that the switches below call on mViewManager.
 */
public class CRNMapViewV3ManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends
    LayoutShadowNode> & CRNMapViewV3ManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  /**
   * The manager is handed to the base delegate, which stores it as mViewManager. Every case in
   * both switches dispatches through that field.
   */
  public CRNMapViewV3ManagerDelegate(U viewManager) {
    super(viewManager);
  }
  /**
   * Dispatch is by exact, case-sensitive string match on propName. A name that matches no map
   * property goes to the base delegate, so shared view properties still reach their handlers.
   */
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // The branches reduce null differently by type. Booleans become false and floats become 0f, so
    // clearing such a property resets it to that value. Strings are passed through as null, so
    // each String setter must accept null itself.
    switch (propName) {
      case "showOperateLayer":
        // The (boolean) cast unboxes a Boolean. A value of any other boxed type would throw
        // ClassCastException here, before the setter is reached.
        mViewManager.setShowOperateLayer(view, value == null ? false : (boolean) value);
        break;
      case "shownAnnotationList":
        // The value is cast without a null check. A null value reaches setShownAnnotationList as
        // null, while a non-String value throws ClassCastException.
        mViewManager.setShownAnnotationList(view, (String) value);
        break;
      case "scrollEnabled":
        mViewManager.setScrollEnabled(view, value == null ? false : (boolean) value);
        break;
      case "lineWidthAdjustment":
        mViewManager.setLineWidthAdjustment(view, value == null ? false : (boolean) value);
        break;
      case "minZoomLevel":
        // Numeric values are read as Double and narrowed to float. For example, a value of 3.5
        // becomes 3.5f, and null becomes 0f. A boxed Integer here would fail the Double cast.
        mViewManager.setMinZoomLevel(view, value == null ? 0f : ((Double) value).floatValue());
        break;
      case "scaleBarPoint":
        mViewManager.setScaleBarPoint(view, (String) value);
        break;
      case "showUserLocationDirection":
        mViewManager.setShowUserLocationDirection(view, value == null ? false : (boolean) value);
        break;
      case "productName":
        mViewManager.setProductName(view, (String) value);
        break;
      case "annotationAnimationTypeString":
        mViewManager.setAnnotationAnimationTypeString(view, (String) value);
        break;
      case "needFitAllAnnotations":
        // Like the other boolean flags, needFitAllAnnotations turns false when it is cleared,
        // because null maps to false.
        mViewManager.setNeedFitAllAnnotations(view, value == null ? false : (boolean) value);
        break;
      case "shownZoom":
        // shownZoom goes through the same Double-to-float path as minZoomLevel and maxZoomLevel,
        // so a cleared zoom becomes 0f.
        mViewManager.setShownZoom(view, value == null ? 0f : ((Double) value).floatValue());
        break;
      case "rotateEnabled":
        mViewManager.setRotateEnabled(view, value == null ? false : (boolean) value);
        break;
      case "showNavigationButton":
        mViewManager.setShowNavigationButton(view, value == null ? false : (boolean) value);
        break;
      case "showMapType":
        // This case is the only integer property. The value is unboxed as double and then
        // truncated toward zero: 2.0 gives 2, 2.9 gives 2, and null gives 0.
        mViewManager.setShowMapType(view, (int) (value == null ? 0 : (double) value));
        break;
      case "changeCenterWithDoubleTouchPointEnabled":
        mViewManager.setChangeCenterWithDoubleTouchPointEnabled(view, value == null ? false : (boolean) value);
        break;
      case "customMapStyleID":
        mViewManager.setCustomMapStyleID(view, (String) value);
        break;
      case "gestureZoomAnimationEnabled":
        mViewManager.setGestureZoomAnimationEnabled(view, value == null ? false : (boolean) value);
        break;
      case "useDirectionModeForNav":
        mViewManager.setUseDirectionModeForNav(view, value == null ? false : (boolean) value);
        break;
      case "maxZoomLevel":
        // Nothing here checks that maxZoomLevel is at least minZoomLevel. The two arrive as
        // separate calls, and each is forwarded on its own.
        mViewManager.setMaxZoomLevel(view, value == null ? 0f : ((Double) value).floatValue());
        break;
      case "addAnnotationWithAnimation":
        mViewManager.setAddAnnotationWithAnimation(view, value == null ? false : (boolean) value);
        break;
      case "mapTouchable":
        mViewManager.setMapTouchable(view, value == null ? false : (boolean) value);
        break;
      case "useDirectionModeWithTrafficForNav":
        mViewManager.setUseDirectionModeWithTrafficForNav(view, value == null ? false : (boolean) value);
        break;
      case "overlookEnabled":
        mViewManager.setOverlookEnabled(view, value == null ? false : (boolean) value);
        break;
      case "initialProps":
        // initialProps arrives as a single String and is forwarded unparsed. Any structure inside
        // it is interpreted by the manager.
        mViewManager.setInitialProps(view, (String) value);
        break;
      // Falling through to super lets the base delegate apply the properties every view shares.
      default:
        super.setProperty(view, propName, value);
    }
  }

  /**
   * Commands carry positional arguments. The index and getter used in each case must match the
   * order and type of the arguments the caller sends, or reading the array fails. receiveCommand
   * returns nothing, so any value these calls produce is not passed back through this method.
   */
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // The switch has no default branch, so an unrecognized command name falls through silently,
    // with no manager call and no exception.
    switch (commandName) {
      case "clearRouteOverlayForProxyView":
        // Commands that take no arguments never read args, so they work even when the array is
        // null or empty.
        mViewManager.clearRouteOverlayForProxyView(view);

      break;
      case "clearAllPolyLineForProxyView":
        mViewManager.clearAllPolyLineForProxyView(view);

      break;
      case "showHeatMapForProxyView":
        // A single boolean argument at index 0. An empty array would fail on this read.
        mViewManager.showHeatMapForProxyView(view, args.getBoolean(0));

      break;
      case "drawPolylineWithAnimationForProxyView":
        // Four arguments in a fixed order: two strings, then an int at index 2, then a boolean at
        // index 3.
        mViewManager.drawPolylineWithAnimationForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getBoolean(3));

      break;
      case "moveAnnotationStartForProxyView":
        mViewManager.moveAnnotationStartForProxyView(view, args.getString(0), args.getString(1));

      break;
      case "getVisibleMapHeightForProxyView":
        // Query-style commands like this one pass a single String and return nothing here.
        // Whatever the manager does with that String is up to the manager.
        mViewManager.getVisibleMapHeightForProxyView(view, args.getString(0));

      break;
      case "deleteMoveableAnnotation":
        mViewManager.deleteMoveableAnnotation(view);

      break;
      case "getAnnotationListInScreen":
        mViewManager.getAnnotationListInScreen(view, args.getString(0));

      break;
      case "selectAnnotationForProxyView":
        mViewManager.selectAnnotationForProxyView(view, args.getString(0));

      break;
      case "getCurrentZoomLevelForProxyView":
        mViewManager.getCurrentZoomLevelForProxyView(view, args.getString(0));

      break;
      case "addMapAnnotationsAndUserLocationForProxyViewV2WithPadding":
        // The boolean sits at index 2, between the strings, so reordering the caller's arguments
        // would misassign every value after index 1.
        mViewManager.addMapAnnotationsAndUserLocationForProxyViewV2WithPadding(view, args.getString(0), args.getString(1), args.getBoolean(2), args.getString(3));

      break;
      case "setCustomMapStyleID2":
        // A command form of the customMapStyleID property. It takes its String from args[0] rather
        // than from a property value, so it can be invoked on demand.
        mViewManager.setCustomMapStyleID2(view, args.getString(0));

      break;
      case "addMapAnnotationsForProxyViewWithCallback":
        mViewManager.addMapAnnotationsForProxyViewWithCallback(view, args.getString(0), args.getString(1));

      break;
      case "refreshCurrentUserLocationActionForProxyView":
        mViewManager.refreshCurrentUserLocationActionForProxyView(view);

      break;
      case "startPolylineAnimation":
        mViewManager.startPolylineAnimation(view, args.getBoolean(0));

      break;
      case "convertCoordinateForProxyView":
        mViewManager.convertCoordinateForProxyView(view, args.getString(0), args.getString(1));

      break;
      case "drawRouteForProxyViewV2":
        // The double at index 4 is narrowed to float. For example, 2.5 stays 2.5f, while doubles
        // with more precision than float can hold lose low-order digits.
        mViewManager.drawRouteForProxyViewV2(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), (float) args.getDouble(4), args.getBoolean(5));

      break;
      case "selectAnnotationWithoutCallbackForProxyView":
        mViewManager.selectAnnotationWithoutCallbackForProxyView(view, args.getString(0));

      break;
      case "drawHeatMapForProxyView":
        mViewManager.drawHeatMapForProxyView(view, args.getString(0), args.getString(1));

      break;
      case "getCenterCoordinateForProxyView":
        mViewManager.getCenterCoordinateForProxyView(view, args.getString(0));

      break;
      case "existAnnotationsForProxyView":
        mViewManager.existAnnotationsForProxyView(view, args.getString(0));

      break;
      case "drawRouteForProxyView":
        // drawRouteForProxyView takes three arguments. The V2 and V3 variants below add more ints,
        // a float and booleans, so each name has its own fixed arity.
        mViewManager.drawRouteForProxyView(view, args.getString(0), args.getString(1), args.getInt(2));

      break;
      case "drawPolylineWithAnimationAndLineIdForProxyView":
        mViewManager.drawPolylineWithAnimationAndLineIdForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getBoolean(3), args.getString(4));

      break;
      case "registerMapStyleForProxyView":
        mViewManager.registerMapStyleForProxyView(view, args.getString(0));

      break;
      case "indoorLocate":
        mViewManager.indoorLocate(view, args.getString(0));

      break;
      case "scaleMapAnnotationsForProxyView":
        mViewManager.scaleMapAnnotationsForProxyView(view, args.getString(0), args.getString(1), args.getBoolean(2));

      break;
      case "getCurrentCenterProxyView":
        mViewManager.getCurrentCenterProxyView(view, args.getString(0));

      break;
      case "addMapAnnotationsForProxyViewAutoScaleWithCallback":
        mViewManager.addMapAnnotationsForProxyViewAutoScaleWithCallback(view, args.getString(0), args.getBoolean(1), args.getString(2));

      break;
      case "drawCircleForProxyView":
        // After the two strings come one float and three ints (indices 3 to 5), so args needs at
        // least six elements.
        mViewManager.drawCircleForProxyView(view, args.getString(0), args.getString(1), (float) args.getDouble(2), args.getInt(3), args.getInt(4), args.getInt(5));

      break;
      case "captureScreenShot":
        mViewManager.captureScreenShot(view, args.getString(0));

      break;
      case "zoomToFitMapAnnotationForProxyView":
        mViewManager.zoomToFitMapAnnotationForProxyView(view, args.getBoolean(0));

      break;
      case "districtSearchCity":
        mViewManager.districtSearchCity(view, args.getString(0), args.getString(1), args.getString(2));

      break;
      case "addMapAnnotationsForProxyViewV2WithPadding":
        mViewManager.addMapAnnotationsForProxyViewV2WithPadding(view, args.getString(0), args.getString(1), args.getBoolean(2));

      break;
      case "showCalloutViewWithModelForProxyView":
        mViewManager.showCalloutViewWithModelForProxyView(view, args.getString(0), args.getString(1));

      break;
      case "setScaleBarPoint":
        // This shares a name with the scaleBarPoint property but calls an overload that takes two
        // ints instead of a String. The property and the command are separate routes to the
        // manager.
        mViewManager.setScaleBarPoint(view, args.getInt(0), args.getInt(1));

      break;
      case "drawArclineForProxyView":
        // Indices 2 and 3 are ints and indices 4 and 5 are booleans. This differs from drawArcline
        // further down, which places a String at index 2.
        mViewManager.drawArclineForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), args.getBoolean(4), args.getBoolean(5));

      break;
      case "regionToFitMapAnnotations":
        mViewManager.regionToFitMapAnnotations(view, args.getString(0), args.getString(1), args.getString(2));

      break;
      case "calculateRouteETAForProxyView":
        // This has the same argument layout as calculateRouteDistanceForProxyView: string, string,
        // int, string.
        mViewManager.calculateRouteETAForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getString(3));

      break;
      case "calculateRouteDistanceForProxyView":
        mViewManager.calculateRouteDistanceForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getString(3));

      break;
      case "removeMapAnnotationsForProxyView":
        mViewManager.removeMapAnnotationsForProxyView(view, args.getString(0));

      break;
      case "removeMapAnnotationForProxyView":
        mViewManager.removeMapAnnotationForProxyView(view, args.getString(0));

      break;
      case "showsUserLocationForProxyView":
        mViewManager.showsUserLocationForProxyView(view, args.getBoolean(0));

      break;
      case "getVisibleMapWidthForProxyView":
        mViewManager.getVisibleMapWidthForProxyView(view, args.getString(0));

      break;
      case "addMapAnnotationsForProxyViewV2":
        mViewManager.addMapAnnotationsForProxyViewV2(view, args.getString(0));

      break;
      case "currentZoomLevelForProxyView":
        mViewManager.currentZoomLevelForProxyView(view, args.getString(0));

      break;
      case "getScaleBarSizeForProxyView":
        mViewManager.getScaleBarSizeForProxyView(view, args.getString(0));

      break;
      case "clearPolygonWithIdForProxyView":
        mViewManager.clearPolygonWithIdForProxyView(view, args.getString(0));

      break;
      case "getMiddleCoordinateOfAnnotation":
        mViewManager.getMiddleCoordinateOfAnnotation(view, args.getString(0), args.getString(1), args.getString(2));

      break;
      case "calcMeterBetweenCoordinate":
        mViewManager.calcMeterBetweenCoordinate(view, args.getString(0), args.getString(1), args.getString(2));

      break;
      case "convertCoordinatesForProxyView":
        mViewManager.convertCoordinatesForProxyView(view, args.getString(0), args.getString(1));

      break;
      case "updateAnnotationForProxyView":
        mViewManager.updateAnnotationForProxyView(view, args.getString(0));

      break;
      case "drawPolylineWithLineIdForProxyView":
        // Seven arguments, with the float at index 3 and the line identifier String last at index
        // 6.
        mViewManager.drawPolylineWithLineIdForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), (float) args.getDouble(3), args.getBoolean(4), args.getBoolean(5), args.getString(6));

      break;
      case "drawPolylineWithLineIdAndDisplayPriorityForProxyView":
        // This is the same layout as drawPolylineWithLineIdForProxyView plus an int at index 7, so
        // it needs eight elements.
        mViewManager.drawPolylineWithLineIdAndDisplayPriorityForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), (float) args.getDouble(3), args.getBoolean(4), args.getBoolean(5), args.getString(6), args.getInt(7));

      break;
      case "drawRouteWithWayPointsForProxyView":
        // Nine arguments make this the widest command here: three strings, two ints, a float at
        // index 5, two booleans, and a trailing String.
        mViewManager.drawRouteWithWayPointsForProxyView(view, args.getString(0), args.getString(1), args.getString(2), args.getInt(3), args.getInt(4), (float) args.getDouble(5), args.getBoolean(6), args.getBoolean(7), args.getString(8));

      break;
      case "drawRouteForProxyViewV3":
        mViewManager.drawRouteForProxyViewV3(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), (float) args.getDouble(4), args.getBoolean(5), args.getBoolean(6), args.getString(7));

      break;
      case "drawRouteWithoutChangeScaleForProxyView":
        mViewManager.drawRouteWithoutChangeScaleForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), (float) args.getDouble(4), args.getBoolean(5));

      break;
      case "setCenterCoordinateForProxyViewV2":
        mViewManager.setCenterCoordinateForProxyViewV2(view, args.getString(0), args.getBoolean(1));

      break;
      case "setCenterCoordinateAnnotationForProxyView":
        mViewManager.setCenterCoordinateAnnotationForProxyView(view, args.getString(0), args.getBoolean(1));

      break;
      case "removeHeatMapForProxyView":
        mViewManager.removeHeatMapForProxyView(view);

      break;
      case "disableCustomMapStyleForProxyView":
        mViewManager.disableCustomMapStyleForProxyView(view);

      break;
      case "drawPolylinesWithLineIdAndDisplayPriorityForProxyView":
        // Only a String and a boolean are passed, unlike the single-line priority variants that
        // spell out each style field as its own argument.
        mViewManager.drawPolylinesWithLineIdAndDisplayPriorityForProxyView(view, args.getString(0), args.getBoolean(1));

      break;
      case "addMapAnnotationsForProxyViewWithPaddingWithCallback":
        mViewManager.addMapAnnotationsForProxyViewWithPaddingWithCallback(view, args.getString(0), args.getString(1), args.getBoolean(2), args.getString(3));

      break;
      case "addMapAnnotationForProxyView":
        mViewManager.addMapAnnotationForProxyView(view, args.getString(0));

      break;
      case "resumeMap":
        mViewManager.resumeMap(view);

      break;
      case "stopPolylineAnimation":
        mViewManager.stopPolylineAnimation(view);

      break;
      case "showIndoorMapWithAnnotation":
        mViewManager.showIndoorMapWithAnnotation(view, args.getString(0), args.getString(1), args.getString(2));

      break;
      case "switchBaseIndoorMapFloor":
        mViewManager.switchBaseIndoorMapFloor(view, args.getString(0), args.getString(1));

      break;
      case "drawPolylineForProxyView":
        // The float at index 3 is narrowed from double, as in the other polyline commands.
        mViewManager.drawPolylineForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), (float) args.getDouble(3), args.getBoolean(4), args.getBoolean(5));

      break;
      case "disableCompass":
        mViewManager.disableCompass(view);

      break;
      case "isMoveableAnnotationExist":
        mViewManager.isMoveableAnnotationExist(view, args.getString(0));

      break;
      case "unSelectAnnotationForProxyView":
        mViewManager.unSelectAnnotationForProxyView(view, args.getString(0));

      break;
      case "clearCircleForProxyView":
        mViewManager.clearCircleForProxyView(view, args.getString(0));

      break;
      case "sortPolylineByDisplayPriority":
        mViewManager.sortPolylineByDisplayPriority(view);

      break;
      case "setCenterCoordinateForProxyView":
        // The middle argument is a float narrowed from the double at index 1, between the String
        // and the boolean.
        mViewManager.setCenterCoordinateForProxyView(view, args.getString(0), (float) args.getDouble(1), args.getBoolean(2));

      break;
      case "clearPolyLineWithLineIdForProxyView":
        mViewManager.clearPolyLineWithLineIdForProxyView(view, args.getString(0));

      break;
      case "drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView":
        // Unlike drawPolylineWithAnimationAndLineIdForProxyView, this adds the int at index 5
        // after the line identifier.
        mViewManager.drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getBoolean(3), args.getString(4), args.getInt(5));

      break;
      case "getRegion":
        mViewManager.getRegion(view, args.getString(0));

      break;
      case "isAnnotationInScreen":
        mViewManager.isAnnotationInScreen(view, args.getString(0), args.getString(1));

      break;
      case "setCustomeMapRegionForProxyView":
        mViewManager.setCustomeMapRegionForProxyView(view, args.getString(0), args.getBoolean(1));

      break;
      case "enableCustomMapStyleForProxyView":
        mViewManager.enableCustomMapStyleForProxyView(view);

      break;
      case "setProductName2":
        // A command form of the productName property. It takes its String from args[0].
        mViewManager.setProductName2(view, args.getString(0));

      break;
      case "removeAllMapAnnotationsForProxyView":
        mViewManager.removeAllMapAnnotationsForProxyView(view);

      break;
      case "drawArcline":
        // Eight arguments: strings at indices 0 to 2, a boolean at 3, ints at 4 and 5, and
        // booleans at 6 and 7.
        mViewManager.drawArcline(view, args.getString(0), args.getString(1), args.getString(2), args.getBoolean(3), args.getInt(4), args.getInt(5), args.getBoolean(6), args.getBoolean(7));

      break;
      case "removeCalloutViewForProxyView":
        mViewManager.removeCalloutViewForProxyView(view);

      break;
      case "drawPolygonForProxyView":
        // Three ints at indices 2 to 4 and two booleans at indices 5 and 6 follow the two strings.
        mViewManager.drawPolygonForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), args.getInt(4), args.getBoolean(5), args.getBoolean(6));

      break;
      case "showCardsAnnotationsForProxyView":
        mViewManager.showCardsAnnotationsForProxyView(view, args.getString(0));

      break;
      case "addMoveableAnnotationForProxyView":
        mViewManager.addMoveableAnnotationForProxyView(view, args.getString(0));

      break;
      case "zoomToFitMapAnnotationWithUserLoacationForProxyView":
        mViewManager.zoomToFitMapAnnotationWithUserLoacationForProxyView(view, args.getBoolean(0));

      break;
      case "isAnnotationInArea":
        mViewManager.isAnnotationInArea(view, args.getString(0), args.getString(1), args.getString(2));

      break;
      case "addMapAnnotationsForProxyView":
        mViewManager.addMapAnnotationsForProxyView(view, args.getString(0));

      break;
      case "navigateForProxyView":
        mViewManager.navigateForProxyView(view, args.getString(0), args.getString(1), args.getString(2));

      break;
      case "drawPolygonWithIdForProxyView":
        // The same layout as drawPolygonForProxyView, plus a String identifier at index 7.
        mViewManager.drawPolygonWithIdForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), args.getInt(4), args.getBoolean(5), args.getBoolean(6), args.getString(7));

      break;
      case "addMapAnnotationsForProxyViewAutoScale":
        // This adds a boolean at index 1 to the single-String addMapAnnotationsForProxyView. The
        // WithCallback variant further up adds a String at index 2.
        mViewManager.addMapAnnotationsForProxyViewAutoScale(view, args.getString(0), args.getBoolean(1));

      break;

    }
  }
}
