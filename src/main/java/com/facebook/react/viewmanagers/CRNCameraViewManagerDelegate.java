/*
 * Dispatches camera props and commands from JavaScript to the view manager. The single prop
 * crnParamData is passed on as a string, and every other prop name is handed to the base delegate.
 * Five commands, covering photo capture, camera and flash switching and appear or disappear
 * events, each forward one string argument.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNCameraViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNCameraViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNCameraViewManagerDelegate(U viewManager) {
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
    // Every case reads a string at index 0 of args, so each command needs args with at least one
    // element; names not listed are silently dropped.
    switch (commandName) {
      case "takePhoto":
        mViewManager.takePhoto(view, args.getString(0));
        break;
      case "switchCamera":
        mViewManager.switchCamera(view, args.getString(0));
        break;
      case "switchFlash":
        mViewManager.switchFlash(view, args.getString(0));
        break;
      case "viewAppear":
        mViewManager.viewAppear(view, args.getString(0));
        break;
      case "viewDisappear":
        mViewManager.viewDisappear(view, args.getString(0));
        break;
    }
  }
}
