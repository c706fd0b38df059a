/*
 * Routes the loading view's four props to the manager by name, unboxing the three boolean props
 * and casting loadingText to a String.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

/**
 * Routes CRNLoadingView props to the manager; props not named here fall through to the base delegate.
 */
public class CRNLoadingViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNLoadingViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNLoadingViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // A null value becomes false for each boolean prop and null for loadingText, so a cleared flag
    // is switched off rather than keeping its last value.
    switch (propName) {
      case "centerText":
        mViewManager.setCenterText(view, value == null ? false : (boolean) value);
        break;
      case "clearBgColor":
        mViewManager.setClearBgColor(view, value == null ? false : (boolean) value);
        break;
      case "loadingText":
        mViewManager.setLoadingText(view, value == null ? null : (String) value);
        break;
      case "needBack":
        mViewManager.setNeedBack(view, value == null ? false : (boolean) value);
        break;
      // Props not handled above go to BaseViewManagerDelegate, which handles the props that all
      // views share.
      default:
        super.setProperty(view, propName, value);
    }
  }
}
