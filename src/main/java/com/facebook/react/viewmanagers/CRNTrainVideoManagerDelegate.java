/*
 * Forwards one String prop to the manager and turns three named commands into argument-free calls
 * on it. Props not matched here go to the base delegate. Commands not matched are dropped
 * silently, because the command switch has no default branch. The args array is never read, so the
 * commands take no parameters.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNTrainVideoManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNTrainVideoManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNTrainVideoManagerDelegate(U viewManager) {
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
    // Only the three exact names below act; for instance "Play" does nothing.
    switch (commandName) {
      case "releaseAdr":
        mViewManager.releaseAdr(view);
        break;
      case "play":
        mViewManager.play(view);
        break;
      case "stop":
        mViewManager.stop(view);
        break;
    }
  }
}
