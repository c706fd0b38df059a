/*
 * Sends two String props to CRNSearchViewManagerInterface and all other props to the base
 * delegate. No commands are handled here.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNSearchViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNSearchViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNSearchViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "rightStyleType":
        // rightStyleType has no explicit null check, but casting null to String yields null, so it
        // behaves the same as searchPlaceholder.
        mViewManager.setRightStyleType(view, (String) value);
        break;
      case "searchPlaceholder":
        mViewManager.setSearchPlaceholder(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
