/*
 * Passes three props to CRNScrollFooterViewManagerInterface and every other prop to the base
 * delegate. No commands are handled here.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNScrollFooterViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNScrollFooterViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNScrollFooterViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "enable":
        // enable falls back to false when the prop is null.
        mViewManager.setEnable(view, value == null ? false : (boolean) value);
        break;
      case "thresholdHeight":
        // thresholdHeight and touchOffFactor stay double: the cast unboxes the incoming Double
        // without narrowing, so 12.5 stays 12.5, and null gives 0.0.
        mViewManager.setThresholdHeight(view, value == null ? (double)0f : (double) value);
        break;
      case "touchOffFactor":
        mViewManager.setTouchOffFactor(view, value == null ? (double)0f : (double) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
