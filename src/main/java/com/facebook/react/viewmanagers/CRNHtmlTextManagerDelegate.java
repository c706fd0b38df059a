/*
 * Gets each CRNHtmlText prop change by name and forwards configNew and html to the manager's typed
 * setters.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

/**
 * Routes CRNHtmlText props to the manager; props not named here fall through to the base delegate.
 */
public class CRNHtmlTextManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNHtmlTextManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNHtmlTextManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // A null value is passed on as null. A non-null value that is not a String throws
    // ClassCastException at the cast.
    switch (propName) {
      case "configNew":
        mViewManager.setConfigNew(view, value == null ? null : (String) value);
        break;
      case "html":
        mViewManager.setHtml(view, value == null ? null : (String) value);
        break;
      // Any other name goes to BaseViewManagerDelegate, which handles the props that all views
      // share.
      default:
        super.setProperty(view, propName, value);
    }
  }
}
