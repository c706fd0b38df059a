/*
 * Forwards two Boolean props, "value" and "disabled", to the manager and hands any other prop name
 * to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CtripSwitchBarManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CtripSwitchBarManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CtripSwitchBarManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "value":
        // The prop named "value" is distinct from the parameter value. A null prop value becomes
        // false, and a non-Boolean fails the unboxing cast.
        mViewManager.setValue(view, value == null ? false : (boolean) value);
        break;
      case "disabled":
        mViewManager.setDisabled(view, value == null ? false : (boolean) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
