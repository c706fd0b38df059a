/*
 * Forwards one String prop to the manager and routes two commands that each carry one string
 * argument. Unmatched props go to the base delegate, while an unmatched command name falls out of
 * the switch with no effect.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNVideoGoodsViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNVideoGoodsViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNVideoGoodsViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "crnParamData":
        mViewManager.setCrnParamData(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    switch (commandName) {
      case "channelMethod":
        // The first element of args is read as a string and passed on as the value, so the command
        // must be sent with that element present.
        mViewManager.channelMethod(view, args.getString(0));
        break;
      case "cleanScreen":
        mViewManager.cleanScreen(view, args.getString(0));
    }
  }
}
