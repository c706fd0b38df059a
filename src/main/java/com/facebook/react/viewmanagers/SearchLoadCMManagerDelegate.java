/*
 * Dispatches prop updates for a view manager: the "url" prop is handed to setUrl, and every other
 * prop name goes to the base delegate for the common view props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class SearchLoadCMManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & SearchLoadCMManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public SearchLoadCMManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "url":
        // Null arrives as null, and any non-String value fails the cast with ClassCastException.
        mViewManager.setUrl(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
