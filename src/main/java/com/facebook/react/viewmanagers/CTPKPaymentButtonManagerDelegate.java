/*
 * Forwards three props of a view to the manager by name and sends anything else to the base
 * delegate. The two String props pass null through unchanged, and any non-String value fails the
 * cast.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CTPKPaymentButtonManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CTPKPaymentButtonManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CTPKPaymentButtonManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "buttonStyle":
        mViewManager.setButtonStyle(view, value == null ? null : (String) value);
        break;
      case "cornerRadius":
        // The number must be a Double and is narrowed to float, so 8.0 becomes 8.0f. Null becomes
        // Float.NaN rather than 0, so an absent radius reaches the setter as NaN, distinct from a
        // radius of 0.
        mViewManager.setCornerRadius(view, value == null ? Float.NaN : ((Double) value).floatValue());
        break;
      case "buttonType":
        mViewManager.setButtonType(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
