/*
 * Forwards a String prop and a Boolean prop to the manager and turns two commands into
 * argument-free calls. Unmatched props go to the base delegate, and unmatched command names are
 * ignored.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNWDVideoManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNWDVideoManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNWDVideoManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "url":
        mViewManager.setUrl(view, value == null ? null : (String) value);
        break;
      case "loop":
        // Null becomes false, because the setter takes a primitive boolean; a non-Boolean value
        // fails the unboxing cast.
        mViewManager.setLoop(view, value == null ? false : (boolean) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // Neither command reads args, so both work whatever arguments are sent, including none.
    switch (commandName) {
      case "play":
        mViewManager.play(view);
        break;
      case "stop":
        mViewManager.stop(view);
        break;
    }
  }
}
