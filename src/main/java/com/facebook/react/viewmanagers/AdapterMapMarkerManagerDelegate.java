/*
 * Maps prop updates, and the one command sent from JavaScript, for a map marker view onto a
 * manager implementing AdapterMapMarkerManagerInterface. Each prop is converted from its bridged
 * form before the call. Prop names with no case go to BaseViewManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class AdapterMapMarkerManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & AdapterMapMarkerManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public AdapterMapMarkerManagerDelegate(U viewManager) {
    super(viewManager);
  }
          @Override
          public void setProperty(T view, String propName, @Nullable Object value) {
            switch (propName) {
              
        case "coordinatePoint":
          mViewManager.setCoordinatePoint(view, value == null ? null : (String) value);
          break;
        case "commonData":
          mViewManager.setCommonData(view, value == null ? null : (String) value);
          break;
        case "offset":
          mViewManager.setOffset(view, value == null ? null : (String) value);
          break;
        case "angle":
          // Numbers cross the bridge as Double, and a null value resets to 0. angle keeps its
          // fraction as a float, so 45.5 becomes 45.5f.
          mViewManager.setAngle(view, value == null ? 0 : ((Double) value).floatValue());
          break;
        case "directions":
          // intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2; zIndexNew and
          // animation behave the same way.
          mViewManager.setDirections(view, value == null ? 0 : ((Double) value).intValue());
          break;
        case "zIndexNew":
          mViewManager.setZIndexNew(view, value == null ? 0 : ((Double) value).intValue());
          break;
        case "identify":
          mViewManager.setIdentify(view, value == null ? null : (String) value);
          break;
        case "animation":
          mViewManager.setAnimation(view, value == null ? 0 : ((Double) value).intValue());
          break;
        case "poiCollided":
          // Unboxes a Boolean, and null becomes false. A value of any other type throws
          // ClassCastException.
          mViewManager.setPoiCollided(view, value == null ? false : (boolean) value);
          break;
        case "accessibilityDescription":
          mViewManager.setAccessibilityDescription(view, value == null ? null : (String) value);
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
        // updateAttributes is the only command handled and reads one string at index 0; any other
        // command name is ignored.
        switch (commandName) {
          case "updateAttributes":
            mViewManager.updateAttributes(view, args.getString(0));
            break;
          }
      }
  }
