/*
 * Gets prop changes and commands for the live player view by name and forwards them to the
 * manager. crnParamData is passed as a String or null. play and stop each pass the first string of
 * the command's arguments.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

/**
 * Handles the crnParamData prop and the play and stop commands. Everything else falls through or
 * is ignored.
 */
public class CRNLivePlayerComponentViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNLivePlayerComponentViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNLivePlayerComponentViewManagerDelegate(U viewManager) {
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
    // There is no default branch, so an unknown command name does nothing. play and stop need a
    // non-null args with a string at index 0, which getString(0) reads.
    switch (commandName) {
      case "play":
        mViewManager.play(view, args.getString(0));
        break;
      case "stop":
        mViewManager.stop(view, args.getString(0));
        break;
    }
  }
}
