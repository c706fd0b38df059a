/*
 * Routes props for the second empty state view from JavaScript to its manager and sends any
 * unmatched name to the base delegate. It defines no commands, so only the inherited
 * receiveCommand behavior applies.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNEmptyStateViewV2ManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNEmptyStateViewV2ManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNEmptyStateViewV2ManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "stateType":
        // stateType is cast directly. A null value still passes through as null because casting
        // null never fails.
        mViewManager.setStateType(view, (String) value);
        break;
      case "tipMessage":
        mViewManager.setTipMessage(view, value == null ? null : (String) value);
        break;
      case "tipSubMessage":
        mViewManager.setTipSubMessage(view, value == null ? null : (String) value);
        break;
      case "buttonText":
        mViewManager.setButtonText(view, value == null ? null : (String) value);
        break;
      case "bizType":
        mViewManager.setBizType(view, value == null ? null : (String) value);
        break;
      case "clickText":
        mViewManager.setClickText(view, value == null ? null : (String) value);
        break;
      case "darkMode":
        // darkMode is the only boolean here and falls back to false when the prop is null; any
        // non-Boolean value would fail the cast.
        mViewManager.setDarkMode(view, value == null ? false : (boolean) value);
        break;
      case "highlightText":
        mViewManager.setHighlightText(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
