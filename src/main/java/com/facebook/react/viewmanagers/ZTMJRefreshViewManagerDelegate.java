/*
 * Maps prop and command names for a refresh view onto its view manager. The style name and the
 * three state texts pass through as nullable Strings, and the label color is converted through
 * ColorPropConverter. Unknown props go to the base delegate, and the commands finishRefresh and
 * beginRefresh take no arguments.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class ZTMJRefreshViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & ZTMJRefreshViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public ZTMJRefreshViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "loadingStyleName":
        // The four String props share one rule: null passes through, and a non-String value fails
        // the cast.
        mViewManager.setLoadingStyleName(view, value == null ? null : (String) value);
        break;
      case "statePullingText":
        mViewManager.setStatePullingText(view, value == null ? null : (String) value);
        break;
      case "stateRefreshingText":
        mViewManager.setStateRefreshingText(view, value == null ? null : (String) value);
        break;
      case "stateIdleText":
        mViewManager.setStateIdleText(view, value == null ? null : (String) value);
        break;
      case "stateLabelColor":
        // The raw value, null included, goes to ColorPropConverter together with the view's
        // context. Its Integer result matches the setter's nullable Integer parameter.
        mViewManager.setStateLabelColor(view, ColorPropConverter.getColor(value, view.getContext()));
        break;
      default:
        super.setProperty(view, propName, value);
    }
}

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    switch (commandName) {
      case "finishRefresh":
        // Neither command reads args, so a null or empty array is accepted. Unmatched names fall
        // to the empty default.
        mViewManager.finishRefresh(view);
        break;
      case "beginRefresh":
        mViewManager.beginRefresh(view);
        break;
      default:
    }
  }

}
