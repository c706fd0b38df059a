/*
 * Dispatches prop updates by name to a view manager: the single prop "data" goes to setData, and
 * any other name falls to the base delegate's handling of common view props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class NotificationSubscribeButtonManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & NotificationSubscribeButtonManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public NotificationSubscribeButtonManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "data":
        // A null value passes through as null, while a non-null value that is not a String throws
        // ClassCastException.
        mViewManager.setData(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
