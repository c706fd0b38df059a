/*
 * Connects a custom scroll view manager to JavaScript. It defines no props of its own and forwards
 * two commands that take no arguments.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNCustomScrollViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNCustomScrollViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNCustomScrollViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // Every prop name goes straight to the base delegate, which handles the shared view props.
    super.setProperty(view, propName, value);
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // Neither command reads args, so both work with an empty or null array; other command names
    // are ignored.
    switch (commandName) {
      case "setLoadDone":
        mViewManager.setLoadDone(view);
        break;
      case "setRefreshDone":
        mViewManager.setRefreshDone(view);
        break;
    }
  }
}
