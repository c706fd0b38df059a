/*
 * Routes props arriving for a view to the manager's typed setter. The name "configNew" is
 * forwarded as a String, and any other prop name goes to the base delegate, which handles the
 * shared view props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNSideToolBoxManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNSideToolBoxManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNSideToolBoxManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "configNew":
        // A null value passes through as null; a non-String value fails the cast with a
        // ClassCastException.
        mViewManager.setConfigNew(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
