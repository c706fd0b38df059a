/*
 * Routes commands and property updates from the JavaScript side to a map view manager, one native
 * view instance per call. receiveCommand matches a command name to a manager method and reads
 * positional values from the argument array with the typed getter each parameter needs.
 * setProperty matches a prop name to a setter and supplies a default when the value is null. The
 * manager passed at construction is the only shared state, and each call forwards the target view
 * unchanged. Neither method returns a result, so commands whose names begin with "get" return
 * nothing through this path.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

/**
 * U must be both a BaseViewManager, so the base delegate can handle common view props, and a
 * CRNMapProxyViewManagerInterface, which declares every method the two switches below call. A
 * manager lacking either will not compile as the type argument.
 */
public class CRNMapProxyViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNMapProxyViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  /**
   * The manager is handed to BaseViewManagerDelegate, which keeps it as mViewManager. Every
   * dispatch below goes through that one reference, with the target view supplied per call.
   */
  public CRNMapProxyViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  /**
   * Each case reads arguments by position, so the order of values sent with a command must match
   * the parameter order of the called method, starting at index 0.
   */
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // The string switch compares names exactly and case-sensitively. There is no default branch,
    // so a name that matches no case does nothing and raises no error.
    switch (commandName) {

      case "regionToFitMapAnnotations": {
        // Three strings at indices 0, 1 and 2 are passed through as they are; no parsing happens
        // in this delegate.
        mViewManager.regionToFitMapAnnotations(view, args.getString(0), args.getString(1), args.getString(2));
        break;
      }

      case "drawHeatMapForProxyView": {
        mViewManager.drawHeatMapForProxyView(view, args.getString(0), args.getString(1));
        break;
      }

      case "showCardsAnnotationsForProxyView": {
        mViewManager.showCardsAnnotationsForProxyView(view, args.getString(0));
        break;
      }

      case "getScaleBarSizeForProxyView": {
        mViewManager.getScaleBarSizeForProxyView(view, args.getString(0));
        break;
      }

      case "startPolylineAnimation": {
        // A single boolean at index 0 is the whole payload, read with getBoolean.
        mViewManager.startPolylineAnimation(view, args.getBoolean(0));
        break;
      }

      case "clearCircleForProxyView": {
        mViewManager.clearCircleForProxyView(view, args.getString(0));
        break;
      }

      case "drawCircleForProxyView": {
        // Index 2 arrives as a double and is narrowed to float, so 12.5 stays exactly 12.5f, while
        // a value like 0.1 keeps only float precision. Indices 3, 4 and 5 are read as ints.
        mViewManager.drawCircleForProxyView(view, args.getString(0), args.getString(1), (float) args.getDouble(2), args.getInt(3), args.getInt(4), args.getInt(5));
        break;
      }

      case "setCenterCoordinateForProxyView": {
        // The float comes from index 1, between a string and a boolean. For example, args ["c",
        // 15.0, true] call the manager with "c", 15.0f and true.
        mViewManager.setCenterCoordinateForProxyView(view, args.getString(0), (float) args.getDouble(1), args.getBoolean(2));
        break;
      }

      case "addMapAnnotationsForProxyViewV2": {
        mViewManager.addMapAnnotationsForProxyViewV2(view, args.getString(0));
        break;
      }

      case "addMapAnnotationsForProxyViewV2WithPadding": {
        // Reads a string, a string and a boolean in that order; the same layout is used by
        // scaleMapAnnotationsForProxyView just below.
        mViewManager.addMapAnnotationsForProxyViewV2WithPadding(view, args.getString(0), args.getString(1), args.getBoolean(2));
        break;
      }

      case "scaleMapAnnotationsForProxyView": {
        mViewManager.scaleMapAnnotationsForProxyView(view, args.getString(0), args.getString(1), args.getBoolean(2));
        break;
      }

      case "currentZoomLevelForProxyView": {
        mViewManager.currentZoomLevelForProxyView(view, args.getString(0));
        break;
      }

      case "setCustomeMapRegionForProxyView": {
        mViewManager.setCustomeMapRegionForProxyView(view, args.getString(0), args.getBoolean(1));
        break;
      }

      case "enableCustomMapStyleForProxyView": {
        // Commands without parameters never read args, so they behave the same whatever array
        // accompanies them.
        mViewManager.enableCustomMapStyleForProxyView(view);
        break;
      }

      case "moveAnnotationStartForProxyView": {
        mViewManager.moveAnnotationStartForProxyView(view, args.getString(0), args.getString(1));
        break;
      }

      case "districtSearchCity": {
        mViewManager.districtSearchCity(view, args.getString(0), args.getString(1), args.getString(2));
        break;
      }

      case "getMiddleCoordinateOfAnnotation": {
        mViewManager.getMiddleCoordinateOfAnnotation(view, args.getString(0), args.getString(1), args.getString(2));
        break;
      }

      case "zoomToFitMapAnnotationWithUserLoacationForProxyView": {
        // Takes only a boolean, like zoomToFitMapAnnotationForProxyView further down, which has
        // the same argument layout.
        mViewManager.zoomToFitMapAnnotationWithUserLoacationForProxyView(view, args.getBoolean(0));
        break;
      }

      case "existAnnotationsForProxyView": {
        mViewManager.existAnnotationsForProxyView(view, args.getString(0));
        break;
      }

      case "updateAnnotationForProxyView": {
        mViewManager.updateAnnotationForProxyView(view, args.getString(0));
        break;
      }

      case "setCenterCoordinateForProxyViewV2": {
        mViewManager.setCenterCoordinateForProxyViewV2(view, args.getString(0), args.getBoolean(1));
        break;
      }

      case "removeAllMapAnnotationsForProxyView": {
        mViewManager.removeAllMapAnnotationsForProxyView(view);
        break;
      }

      case "indoorLocate": {
        mViewManager.indoorLocate(view, args.getString(0));
        break;
      }

      case "setProductName2": {
        mViewManager.setProductName2(view, args.getString(0));
        break;
      }

      case "addMapAnnotationsForProxyViewAutoScale": {
        mViewManager.addMapAnnotationsForProxyViewAutoScale(view, args.getString(0), args.getBoolean(1));
        break;
      }

      case "drawPolylineForProxyView": {
        // Six values in a fixed mix: two strings, an int at index 2, a double narrowed to float at
        // index 3, then booleans at 4 and 5.
        mViewManager.drawPolylineForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), (float) args.getDouble(3), args.getBoolean(4), args.getBoolean(5));
        break;
      }

      case "addMapAnnotationForProxyView": {
        mViewManager.addMapAnnotationForProxyView(view, args.getString(0));
        break;
      }

      case "removeMapAnnotationsForProxyView": {
        mViewManager.removeMapAnnotationsForProxyView(view, args.getString(0));
        break;
      }

      case "getCurrentCenterProxyView": {
        mViewManager.getCurrentCenterProxyView(view, args.getString(0));
        break;
      }

      case "switchMap": {
        mViewManager.switchMap(view, args.getString(0));
        break;
      }

      case "drawArclineForProxyView": {
        // Same order as drawPolylineForProxyView except that index 3 is read as an int instead of
        // being narrowed from a double.
        mViewManager.drawArclineForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), args.getBoolean(4), args.getBoolean(5));
        break;
      }

      case "zoomToFitMapAnnotationForProxyView": {
        mViewManager.zoomToFitMapAnnotationForProxyView(view, args.getBoolean(0));
        break;
      }

      case "disableCompass": {
        mViewManager.disableCompass(view);
        break;
      }

      case "setCustomMapStyleID2": {
        mViewManager.setCustomMapStyleID2(view, args.getString(0));
        break;
      }

      case "removeCalloutViewForProxyView": {
        mViewManager.removeCalloutViewForProxyView(view);
        break;
      }

      case "stopPolylineAnimation": {
        mViewManager.stopPolylineAnimation(view);
        break;
      }

      case "isAnnotationInScreen": {
        mViewManager.isAnnotationInScreen(view, args.getString(0), args.getString(1));
        break;
      }

      case "drawPolylineWithAnimationForProxyView": {
        // Four values: two strings, an int at index 2 and a boolean at index 3; the line-id
        // variants below append further values after these.
        mViewManager.drawPolylineWithAnimationForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getBoolean(3));
        break;
      }

      case "disableCustomMapStyleForProxyView": {
        mViewManager.disableCustomMapStyleForProxyView(view);
        break;
      }

      case "drawRouteForProxyView": {
        // Three values: two strings and an int; drawRouteForProxyViewV2 reads these and then adds
        // an int, a float and a boolean.
        mViewManager.drawRouteForProxyView(view, args.getString(0), args.getString(1), args.getInt(2));
        break;
      }

      case "registerMapStyleForProxyView": {
        mViewManager.registerMapStyleForProxyView(view, args.getString(0));
        break;
      }

      case "drawRouteWithoutChangeScaleForProxyView": {
        // Reads the same six-value layout as drawRouteForProxyViewV2: strings at 0 and 1, ints at
        // 2 and 3, a float narrowed from index 4, and a boolean at 5.
        mViewManager.drawRouteWithoutChangeScaleForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), (float) args.getDouble(4), args.getBoolean(5));
        break;
      }

      case "drawPolylineWithAnimationAndLineIdForProxyView": {
        // Extends the four values of drawPolylineWithAnimationForProxyView with a string line id
        // at index 4.
        mViewManager.drawPolylineWithAnimationAndLineIdForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getBoolean(3), args.getString(4));
        break;
      }

      case "addMapAnnotationsAndUserLocationForProxyViewV2WithPadding": {
        // Five values; the first three match addMapAnnotationsForProxyViewV2WithPadding, followed
        // by one more string at index 3.
        mViewManager.addMapAnnotationsAndUserLocationForProxyViewV2WithPadding(view, args.getString(0), args.getString(1), args.getBoolean(2), args.getString(3));
        break;
      }

      case "drawPolylineWithLineIdAndDisplayPriorityForProxyView": {
        // Eight values: the seven that drawPolylineWithLineIdForProxyView reads, in the same
        // order, plus an int at index 7.
        mViewManager.drawPolylineWithLineIdAndDisplayPriorityForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), (float) args.getDouble(3), args.getBoolean(4), args.getBoolean(5), args.getString(6), args.getInt(7));
        break;
      }

      case "removeMapAnnotationForProxyView": {
        mViewManager.removeMapAnnotationForProxyView(view, args.getString(0));
        break;
      }

      case "setCenterCoordinateAnnotationForProxyView": {
        mViewManager.setCenterCoordinateAnnotationForProxyView(view, args.getString(0), args.getBoolean(1));
        break;
      }

      case "clearPolygonWithIdForProxyView": {
        mViewManager.clearPolygonWithIdForProxyView(view, args.getString(0));
        break;
      }

      case "clearPolyLineWithLineIdForProxyView": {
        mViewManager.clearPolyLineWithLineIdForProxyView(view, args.getString(0));
        break;
      }

      case "getVisibleMapHeightForProxyView": {
        mViewManager.getVisibleMapHeightForProxyView(view, args.getString(0));
        break;
      }

      case "drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView": {
        // Extends drawPolylineWithAnimationAndLineIdForProxyView's five values with an int at
        // index 5.
        mViewManager.drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getBoolean(3), args.getString(4), args.getInt(5));
        break;
      }

      case "addMapAnnotationsForProxyView": {
        mViewManager.addMapAnnotationsForProxyView(view, args.getString(0));
        break;
      }

      case "getAnnotationListInScreen": {
        mViewManager.getAnnotationListInScreen(view, args.getString(0));
        break;
      }

      case "convertCoordinateForProxyView": {
        mViewManager.convertCoordinateForProxyView(view, args.getString(0), args.getString(1));
        break;
      }

      case "convertCoordinatesForProxyView": {
        mViewManager.convertCoordinatesForProxyView(view, args.getString(0), args.getString(1));
        break;
      }

      case "getCurrentZoomLevelForProxyView": {
        mViewManager.getCurrentZoomLevelForProxyView(view, args.getString(0));
        break;
      }

      case "removeHeatMapForProxyView": {
        mViewManager.removeHeatMapForProxyView(view);
        break;
      }

      case "calculateRouteETAForProxyView": {
        // Strings at 0 and 1, an int at 2 and a string at 3; calculateRouteDistanceForProxyView
        // reads the identical layout.
        mViewManager.calculateRouteETAForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getString(3));
        break;
      }

      case "isMoveableAnnotationExist": {
        mViewManager.isMoveableAnnotationExist(view, args.getString(0));
        break;
      }

      case "getCenterCoordinateForProxyView": {
        mViewManager.getCenterCoordinateForProxyView(view, args.getString(0));
        break;
      }

      case "deleteMoveableAnnotation": {
        mViewManager.deleteMoveableAnnotation(view);
        break;
      }

      case "calcMeterBetweenCoordinate": {
        mViewManager.calcMeterBetweenCoordinate(view, args.getString(0), args.getString(1), args.getString(2));
        break;
      }

      case "addMoveableAnnotationForProxyView": {
        mViewManager.addMoveableAnnotationForProxyView(view, args.getString(0));
        break;
      }

      case "unSelectAnnotationForProxyView": {
        mViewManager.unSelectAnnotationForProxyView(view, args.getString(0));
        break;
      }

      case "calculateRouteDistanceForProxyView": {
        mViewManager.calculateRouteDistanceForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getString(3));
        break;
      }

      case "drawArcline": {
        // Unlike drawArclineForProxyView, this reads three strings and a boolean before the two
        // ints, then two booleans at 6 and 7.
        mViewManager.drawArcline(view, args.getString(0), args.getString(1), args.getString(2), args.getBoolean(3), args.getInt(4), args.getInt(5), args.getBoolean(6), args.getBoolean(7));
        break;
      }

      case "drawPolygonForProxyView": {
        mViewManager.drawPolygonForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), args.getInt(4), args.getBoolean(5), args.getBoolean(6));
        break;
      }

      case "drawPolygonWithIdForProxyView": {
        // The seven values of drawPolygonForProxyView, in the same order, plus a string at index
        // 7.
        mViewManager.drawPolygonWithIdForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), args.getInt(4), args.getBoolean(5), args.getBoolean(6), args.getString(7));
        break;
      }

      case "sortPolylineByDisplayPriority": {
        mViewManager.sortPolylineByDisplayPriority(view);
        break;
      }

      case "selectAnnotationForProxyView": {
        mViewManager.selectAnnotationForProxyView(view, args.getString(0));
        break;
      }

      case "clearRouteOverlayForProxyView": {
        mViewManager.clearRouteOverlayForProxyView(view);
        break;
      }

      case "navigateForProxyView": {
        mViewManager.navigateForProxyView(view, args.getString(0), args.getString(1), args.getString(2));
        break;
      }

      case "switchBaseIndoorMapFloor": {
        mViewManager.switchBaseIndoorMapFloor(view, args.getString(0), args.getString(1));
        break;
      }

      case "drawPolylinesWithLineIdAndDisplayPriorityForProxyView": {
        mViewManager.drawPolylinesWithLineIdAndDisplayPriorityForProxyView(view, args.getString(0), args.getBoolean(1));
        break;
      }

      case "getRegion": {
        mViewManager.getRegion(view, args.getString(0));
        break;
      }

      case "selectAnnotationWithoutCallbackForProxyView": {
        mViewManager.selectAnnotationWithoutCallbackForProxyView(view, args.getString(0));
        break;
      }

      case "showHeatMapForProxyView": {
        mViewManager.showHeatMapForProxyView(view, args.getBoolean(0));
        break;
      }

      case "drawRouteWithWayPointsForProxyView": {
        // Nine values, indices 0 to 8, the longest argument list in this switch; the float comes
        // from index 5.
        mViewManager.drawRouteWithWayPointsForProxyView(view, args.getString(0), args.getString(1), args.getString(2), args.getInt(3), args.getInt(4), (float) args.getDouble(5), args.getBoolean(6), args.getBoolean(7), args.getString(8));
        break;
      }

      case "drawRouteForProxyViewV2": {
        mViewManager.drawRouteForProxyViewV2(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), (float) args.getDouble(4), args.getBoolean(5));
        break;
      }

      case "getVisibleMapWidthForProxyView": {
        mViewManager.getVisibleMapWidthForProxyView(view, args.getString(0));
        break;
      }

      case "refreshCurrentUserLocationActionForProxyView": {
        mViewManager.refreshCurrentUserLocationActionForProxyView(view);
        break;
      }

      case "clearAllPolyLineForProxyView": {
        mViewManager.clearAllPolyLineForProxyView(view);
        break;
      }

      case "drawPolylineWithLineIdForProxyView": {
        mViewManager.drawPolylineWithLineIdForProxyView(view, args.getString(0), args.getString(1), args.getInt(2), (float) args.getDouble(3), args.getBoolean(4), args.getBoolean(5), args.getString(6));
        break;
      }

      case "showCalloutViewWithModelForProxyView": {
        mViewManager.showCalloutViewWithModelForProxyView(view, args.getString(0), args.getString(1));
        break;
      }

      case "resumeMap": {
        mViewManager.resumeMap(view, args.getString(0));
        break;
      }

      case "isAnnotationInArea": {
        mViewManager.isAnnotationInArea(view, args.getString(0), args.getString(1), args.getString(2));
        break;
      }

      case "showIndoorMapWithAnnotation": {
        mViewManager.showIndoorMapWithAnnotation(view, args.getString(0), args.getString(1), args.getString(2));
        break;
      }

      case "showsUserLocationForProxyView": {
        mViewManager.showsUserLocationForProxyView(view, args.getBoolean(0));
        break;
      }

      case "drawRouteForProxyViewV3": {
        // Reads the six values of drawRouteForProxyViewV2 in the same order, then a boolean at 6
        // and a string at 7.
        mViewManager.drawRouteForProxyViewV3(view, args.getString(0), args.getString(1), args.getInt(2), args.getInt(3), (float) args.getDouble(4), args.getBoolean(5), args.getBoolean(6), args.getString(7));
        break;
      }

    }
  }

  /**
   * Each case converts a nullable Object. Null becomes false, 0, 0f or null depending on the
   * setter's type. A non-null value must already be a Boolean for flags, a Double for numbers or a
   * String for text, otherwise the cast throws ClassCastException.
   */
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "useDirectionModeForNav":
        // The null check comes first because unboxing a null Boolean would throw
        // NullPointerException.
        mViewManager.setUseDirectionModeForNav(view, value == null ? false : (boolean) value);
        break;
      case "forbiddenGestures":
        mViewManager.setForbiddenGestures(view, value == null ? false : (boolean) value);
        break;
      case "addAnnotationWithAnimation":
        mViewManager.setAddAnnotationWithAnimation(view, value == null ? false : (boolean) value);
        break;
      case "initialProps":
        // String props pass null through instead of substituting a value, so the setter must
        // accept null whenever the prop value is null.
        mViewManager.setInitialProps(view, value == null ? null : (String) value);
        break;
      case "maxZoomLevel":
        // Numeric props arrive as Double; floatValue narrows them, so 18.0 becomes 18.0f, and null
        // becomes 0f.
        mViewManager.setMaxZoomLevel(view, value == null ? 0f : ((Double) value).floatValue());
        break;
      case "overlookEnabled":
        mViewManager.setOverlookEnabled(view, value == null ? false : (boolean) value);
        break;
      case "resetSelectedAnnotationOnMapTouch":
        mViewManager.setResetSelectedAnnotationOnMapTouch(view, value == null ? false : (boolean) value);
        break;
      case "showMapType":
        // intValue truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1; null becomes 0.
        mViewManager.setShowMapType(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "minZoomLevel":
        // Uses the same conversion as maxZoomLevel, so a null value gives 0f for either bound.
        mViewManager.setMinZoomLevel(view, value == null ? 0f : ((Double) value).floatValue());
        break;
      case "showUserLocationDirection":
        mViewManager.setShowUserLocationDirection(view, value == null ? false : (boolean) value);
        break;
      case "rotateEnabled":
        mViewManager.setRotateEnabled(view, value == null ? false : (boolean) value);
        break;
      case "mapTouchable":
        mViewManager.setMapTouchable(view, value == null ? false : (boolean) value);
        break;
      case "showNavigationButton":
        mViewManager.setShowNavigationButton(view, value == null ? false : (boolean) value);
        break;
      case "shownAnnotationList":
        mViewManager.setShownAnnotationList(view, value == null ? null : (String) value);
        break;
      case "useDirectionModeWithTrafficForNav":
        mViewManager.setUseDirectionModeWithTrafficForNav(view, value == null ? false : (boolean) value);
        break;
      case "shownZoom":
        // shownZoom is passed as an int, unlike the float zoom bounds, so 12.7 arrives here as 12
        // but as 12.7f through minZoomLevel or maxZoomLevel.
        mViewManager.setShownZoom(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "mapReferenceCoordinate":
        mViewManager.setMapReferenceCoordinate(view, value == null ? null : (String) value);
        break;
      // Any other name, including standard view props, goes to BaseViewManagerDelegate, which
      // applies the props common to all views.
      default:
        super.setProperty(view, propName, value);
    }
  }
}
