/*
 * Forwards prop updates and its one command to CRNPullToRefreshViewManagerInterface. Both offsets
 * are converted from Double to float, with 0 on null, and refreshing falls back to false. All
 * other prop names go to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNPullToRefreshViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNPullToRefreshViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNPullToRefreshViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "progressViewOffset":
        // (float)0f is simply 0 as a float; a value such as 64.5 passes through as 64.5f.
        mViewManager.setProgressViewOffset(view, value == null ? (float)0f : ((Double) value).floatValue());
        break;
      case "refreshOffset":
        mViewManager.setRefreshOffset(view, value == null ? (float)0f : ((Double) value).floatValue());
        break;
      case "refreshing":
        mViewManager.setRefreshing(view, value == null ? false : (boolean) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // setNativeRefreshing reads a boolean at index 0; any other command name matches no case and
    // is ignored.
    switch (commandName) {
      case "setNativeRefreshing":
        mViewManager.setNativeRefreshing(view, args.getBoolean(0));
        break;
    }
  }
}
