/*
 * Maps prop updates for one view type onto CRNPickerManagerInterface setters, converting each raw
 * value to the setter's type and substituting a default when the value is null. Unknown prop names
 * go to BaseViewManagerDelegate. receiveCommand is not overridden, so commands are handled
 * entirely by the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNPickerManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNPickerManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNPickerManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "dummy":
        // dummy and items have no null default, but casting null still yields null, so the setter
        // receives null when the prop is removed.
        mViewManager.setDummy(view, (ReadableMap) value);
        break;
      case "enabled":
        // enabled and wrapSelector become false on null.
        mViewManager.setEnabled(view, value == null ? false : (boolean) value);
        break;
      case "items":
        mViewManager.setItems(view, (ReadableArray) value);
        break;
      case "normalTextColor":
        mViewManager.setNormalTextColor(view, value == null ? null : (String) value);
        break;
      case "normalTextSize":
        // Sizes and the selected index are truncated from Double: 2.0 gives 2, and a null selected
        // gives 0.
        mViewManager.setNormalTextSize(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "selectTextColor":
        mViewManager.setSelectTextColor(view, value == null ? null : (String) value);
        break;
      case "selectTextSize":
        mViewManager.setSelectTextSize(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "selected":
        mViewManager.setSelected(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "wrapSelector":
        mViewManager.setWrapSelector(view, value == null ? false : (boolean) value);
        break;
      case "accessibilityLabel":
        // accessibilityLabel is matched here before the default branch, so the manager's own
        // setter receives it instead of the base delegate.
        mViewManager.setAccessibilityLabel(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
