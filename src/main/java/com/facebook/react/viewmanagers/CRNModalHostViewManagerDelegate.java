/*
 * Routes React prop updates for the modal host to its manager. The delegate converts each known
 * prop to the setter's type and substitutes defaults for null where the setter takes a primitive.
 * Every other prop name is handed to BaseViewManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNModalHostViewManagerDelegate<
    T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> &
        CRNModalHostViewManagerInterface<T>>
    extends BaseViewManagerDelegate<T, U> {
  public CRNModalHostViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "animationType":
        mViewManager.setAnimationType(view, (String) value);
        break;
      case "identifier":
        // JS numbers arrive as Double, so the value is narrowed to float; for example 42.0 becomes
        // 42f, and a null identifier becomes 0f.
        mViewManager.setIdentifier(view, value == null ? 0f : ((Double) value).floatValue());
        break;
      case "transparent":
        // Unboxing a null Boolean would throw NullPointerException, so null maps to false here and
        // for visible below.
        mViewManager.setTransparent(view, value == null ? false : (boolean) value);
        break;
      case "visible":
        mViewManager.setVisible(view, value == null ? false : (boolean) value);
        break;
      case "windowSoftInputType":
        mViewManager.setWindowSoftInputType(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
