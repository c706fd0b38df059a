/*
 * Maps eight String props of a view onto the manager's setters by name. Each value is passed on as
 * null or cast to String, and any other prop name is handed to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class DefaultHeaderManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & DefaultHeaderManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public DefaultHeaderManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      // Each of the three state texts goes to its own setter; a null value is forwarded as null,
      // not replaced by an empty string.
      case "statePullingText":
        mViewManager.setStatePullingText(view, value == null ? null : (String) value);
        break;
      case "stateLabelColor":
        // Colors arrive as strings and are forwarded without conversion, so their format is
        // whatever the sender supplies; a number here would fail the String cast.
        mViewManager.setStateLabelColor(view, value == null ? null : (String) value);
        break;
      case "stateRefreshingText":
        mViewManager.setStateRefreshingText(view, value == null ? null : (String) value);
        break;
      case "stateIdleText":
        mViewManager.setStateIdleText(view, value == null ? null : (String) value);
        break;
      case "accentColor":
        mViewManager.setAccentColor(view, value == null ? null : (String) value);
        break;
      case "primaryColor":
        mViewManager.setPrimaryColor(view, value == null ? null : (String) value);
        break;
      case "loadingStyleName":
        mViewManager.setLoadingStyleName(view, value == null ? null : (String) value);
        break;
      case "spinnerStyle":
        mViewManager.setSpinnerStyle(view, value == null ? null : (String) value);
        break;
      default:
        // Falling back to the base delegate lets this view still accept the shared view props,
        // such as opacity or transform, alongside the eight listed here.
        super.setProperty(view, propName, value);
    }
  }
}
