/*
 * Forwards empty state props from JavaScript to the view manager. Each raw value is converted to
 * the setter's type, and unknown names go to the base delegate. Text props arrive as strings, and
 * null stays null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNEmptyStateViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNEmptyStateViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNEmptyStateViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "stateType":
        // stateType is cast without a null check; casting null is legal in Java, so null still
        // reaches the setter.
        mViewManager.setStateType(view, (String) value);
        break;
      case "tipMessage":
        mViewManager.setTipMessage(view, value == null ? null : (String) value);
        break;
      case "buttonText":
        mViewManager.setButtonText(view, value == null ? null : (String) value);
        break;
      case "clickText":
        mViewManager.setClickText(view, value == null ? null : (String) value);
        break;
      case "backgroundColor":
        // ColorPropConverter resolves the raw color value against the view's context into the
        // Integer the setter takes. Because the name is matched here, the base delegate never
        // receives backgroundColor.
        mViewManager.setBackgroundColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "backgroundStyle":
        mViewManager.setBackgroundStyle(view, (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
