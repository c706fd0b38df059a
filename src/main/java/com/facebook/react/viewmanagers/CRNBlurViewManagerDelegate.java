/*
 * Converts the props listed below into the typed setters of a CRNBlurViewManagerInterface manager
 * and defers any other prop name to BaseViewManagerDelegate. Numbers arrive as Double, and colors
 * arrive as raw values that are resolved against the view's Context.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNBlurViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNBlurViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNBlurViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
          @Override
          public void setProperty(T view, String propName, @Nullable Object value) {
            switch (propName) {
              
        case "blurType":
          // There is no null check, but casting null to String is allowed, so a null value reaches
          // setBlurType as null.
          mViewManager.setBlurType(view, (String) value);
          break;
        case "blurAmount":
          // A null value becomes 0.0; other values keep full double precision rather than being
          // narrowed to float.
          mViewManager.setBlurAmount(view, value == null ? 0 : ((Double) value).doubleValue());
          break;
        case "blurRadius":
          mViewManager.setBlurRadius(view, value == null ? 0 : ((Double) value).doubleValue());
          break;
        case "downsampleFactor":
          mViewManager.setDownsampleFactor(view, value == null ? 0 : ((Double) value).doubleValue());
          break;
        case "overlayColor":
          // ColorPropConverter turns the raw JavaScript color into an Integer color, using the
          // view's Context, which it can need to resolve platform colors.
          mViewManager.setOverlayColor(view, ColorPropConverter.getColor(value, view.getContext()));
          break;
        case "viewRef":
          // intValue truncates, so 7.0 becomes 7 and a null value becomes 0.
          mViewManager.setViewRef(view, value == null ? 0 : ((Double) value).intValue());
          break;
        case "reducedTransparencyFallbackColor":
          mViewManager.setReducedTransparencyFallbackColor(view, ColorPropConverter.getColor(value, view.getContext()));
          break;
      default:
        super.setProperty(view, propName, value);
          }
      }
  }
