/*
 * Routes React prop updates for the map tools view to its manager. setProperty matches the prop
 * name, casts the raw value to the type the interface setter expects, and calls that setter on
 * mViewManager, which the base delegate holds. Unknown names fall through to
 * BaseViewManagerDelegate for common view props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNMapToolsViewManagerDelegate<
    T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
        CRNMapToolsViewManagerInterface<T>>
    extends BaseViewManagerDelegate<T, U> {
  public CRNMapToolsViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "actionItems":
        // A null value casts to null without error, which fits the @Nullable setter parameters; a
        // value of another type would throw ClassCastException here.
        mViewManager.setActionItems(view, (ReadableArray) value);
        break;
      case "dummy":
        mViewManager.setDummy(view, (ReadableMap) value);
        break;
      case "toolItems":
        mViewManager.setToolItems(view, (ReadableArray) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
