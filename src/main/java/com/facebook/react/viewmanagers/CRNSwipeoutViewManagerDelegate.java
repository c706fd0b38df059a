/*
 * Dispatches a view's props to the manager: two flags and one number are matched by name, and
 * anything else goes to the base delegate. Because the interface takes primitives, a null value is
 * replaced with a default rather than forwarded.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNSwipeoutViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNSwipeoutViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNSwipeoutViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "autoClose":
        // Null becomes false; a non-null value must be a Boolean, since the unboxing cast throws
        // otherwise.
        mViewManager.setAutoClose(view, value == null ? false : (boolean) value);
        break;
      case "open":
        mViewManager.setOpen(view, value == null ? false : (boolean) value);
        break;
      case "maxRightSpacing":
        // The number must arrive as a Double; null maps to 0, so an absent value reaches the
        // setter as zero spacing.
        mViewManager.setMaxRightSpacing(view, value == null ? 0 : ((Double) value).doubleValue());
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
