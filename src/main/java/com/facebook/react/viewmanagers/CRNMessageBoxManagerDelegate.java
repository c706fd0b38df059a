/*
 * Routes React prop updates for the message box to its manager. Each known prop name is converted
 * to the setter's parameter type and passed to mViewManager, and any other name goes to
 * BaseViewManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNMessageBoxManagerDelegate<
    T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
        CRNMessageBoxManagerInterface<T>>
    extends BaseViewManagerDelegate<T, U> {
  public CRNMessageBoxManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "boxType":
        mViewManager.setBoxType(view, (String) value);
        break;
      case "iconColor":
        // ColorPropConverter turns the raw prop, a number or a platform color map, into an Integer
        // using the view's context. A null prop stays null, which the nullable Integer parameter
        // accepts.
        mViewManager.setIconColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "moreMenuData":
        // The explicit null check behaves like the plain cast used for boxType, since casting null
        // to String already yields null.
        mViewManager.setMoreMenuData(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
