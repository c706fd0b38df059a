/*
 * Routes props and commands sent from JavaScript for a map view to the typed methods of a view
 * manager that implements AdapterMapManagerInterface. setProperty handles initialProps and passes
 * any other prop name to BaseViewManagerDelegate. receiveCommand selects a method by command name,
 * reads its arguments by position from the ReadableArray, and converts each one to the type the
 * interface method expects.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

/**
 * U must be both a BaseViewManager for T and the map interface, so that mViewManager, inherited
 * from the base delegate, can receive every call below.
 */
public class AdapterMapManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & AdapterMapManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public AdapterMapManagerDelegate(U viewManager) {
    super(viewManager);
  }
          @Override
          public void setProperty(T view, String propName, @Nullable Object value) {
            // Only "initialProps" is handled here; every other name falls to the superclass.
            switch (propName) {
              
        case "initialProps":
          // A null value reaches the manager as null; any value that is not a String throws
          // ClassCastException.
          mViewManager.setInitialProps(view, value == null ? null : (String) value);
          break;
      default:
        super.setProperty(view, propName, value);
          }
      }

      @Override
      public void receiveCommand(
        T view,
        String commandName,
        @Nullable ReadableArray args) {
        // Commands are matched by exact name, and a name with no case is ignored: no method is
        // called and nothing is reported back. Arguments are read by index, so the JavaScript side
        // must send them in the order the interface declares.
        switch (commandName) {
          case "routeSearch":
            // Most commands pass two strings: index 0 becomes params and index 1 becomes success,
            // matching the parameter names in AdapterMapManagerInterface.
            mViewManager.routeSearch(view, args.getString(0), args.getString(1));
            break;
          case "districtSearch":
            mViewManager.districtSearch(view, args.getString(0), args.getString(1));
            break;
          case "setZoom":
            
              // JavaScript numbers arrive as doubles and are narrowed to float, so 12.5 stays
              // 12.5f, while a value such as 0.1 loses precision.
              mViewManager.setZoom(view, (float) args.getDouble(0));
            break;
          case "setCenter2":
            // setCenter2 takes a single string at index 0; any further array entries are ignored.
            mViewManager.setCenter2(view, args.getString(0));
            break;
          case "setZoomAndCenter":
            mViewManager.setZoomAndCenter(view, args.getString(0));
            break;
          case "setClickablePoi":
            // The argument is read with getBoolean, so JavaScript must send a boolean at index 0.
            mViewManager.setClickablePoi(view, args.getBoolean(0));
            break;
          case "addFeatureLayers":
            mViewManager.addFeatureLayers(view, args.getString(0), args.getString(1));
            break;
          case "removeFeatureLayers":
            mViewManager.removeFeatureLayers(view, args.getString(0), args.getString(1));
            break;
          case "addOverlays":
            mViewManager.addOverlays(view, args.getString(0), args.getString(1));
            break;
          case "removeOverlays":
            mViewManager.removeOverlays(view, args.getString(0), args.getString(1));
            break;
          case "removeMarkers":
            mViewManager.removeMarkers(view, args.getString(0), args.getString(1));
            break;
          case "updateOverlays":
            mViewManager.updateOverlays(view, args.getString(0), args.getString(1));
            break;
          case "clearOverlays":
            mViewManager.clearOverlays(view, args.getString(0), args.getString(1));
            break;
          case "getMapShot":
            mViewManager.getMapShot(view, args.getString(0), args.getString(1));
            break;
          case "getZoom":
            mViewManager.getZoom(view, args.getString(0), args.getString(1));
            break;
          case "getCenter":
            mViewManager.getCenter(view, args.getString(0), args.getString(1));
            break;
          case "setMapStyle":
            mViewManager.setMapStyle(view, args.getString(0));
            break;
          case "getBounds":
            mViewManager.getBounds(view, args.getString(0), args.getString(1));
            break;
          case "setMapTypeId":
            mViewManager.setMapTypeId(view, args.getString(0));
            break;
          case "fitBoundsWithPadding":
            mViewManager.fitBoundsWithPadding(view, args.getString(0), args.getString(1));
            break;
          case "pointsToPixels":
            mViewManager.pointsToPixels(view, args.getString(0), args.getString(1));
            break;
          case "pixelsToPoints":
            mViewManager.pixelsToPoints(view, args.getString(0), args.getString(1));
            break;
          case "setMaxZoom":
            
              // This uses the same double-to-float narrowing as setZoom. setMaxZoom and setMinZoom
              // are applied independently, and nothing here checks that the minimum stays below
              // the maximum.
              mViewManager.setMaxZoom(view, (float) args.getDouble(0));
            break;
          case "setMinZoom":
            
              mViewManager.setMinZoom(view, (float) args.getDouble(0));
            break;
          case "setScaleControl":
            mViewManager.setScaleControl(view, args.getString(0));
            break;
          case "setScaleControlPosition":
            mViewManager.setScaleControlPosition(view, args.getString(0));
            break;
          case "setScaleControlEnabled":
            mViewManager.setScaleControlEnabled(view, args.getBoolean(0));
            break;
          case "setPOI":
            mViewManager.setPOI(view, args.getString(0));
            break;
          case "enableRotate":
            mViewManager.enableRotate(view, args.getBoolean(0));
            break;
          case "enableTilt":
            mViewManager.enableTilt(view, args.getBoolean(0));
            break;
          case "showLocationMarker":
            mViewManager.showLocationMarker(view, args.getString(0), args.getString(1));
            break;
          case "commonChannel":
            mViewManager.commonChannel(view, args.getString(0), args.getString(1));
            break;
          }
      }
  }
