/*
 * Bridges flow view props and commands from JavaScript to its view manager. The two config props
 * pass through as nullable strings, and other prop names go to the base delegate. receiveCommand
 * picks the handler by command name and reads its single argument from args: a boolean for the two
 * scroll-enable switches and a string for the rest.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNFlowViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNFlowViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNFlowViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "configNew":
        // configNew and updateConfig stay null when unset instead of defaulting to any string.
        mViewManager.setConfigNew(view, value == null ? null : (String) value);
        break;
      case "updateConfig":
        mViewManager.setUpdateConfig(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // Every case reads index 0 of args, using getBoolean or getString to match the handler's
    // parameter, so the caller must send that type first. Command names not listed are ignored.
    switch (commandName) {
      case "setFlowViewWidth":
        mViewManager.setFlowViewWidth(view, args.getString(0));
        break;
      case "setEnableFlowViewScroll":
        mViewManager.setEnableFlowViewScroll(view, args.getBoolean(0));
        break;
      case "setEnableFlowViewScrollCallback":
        mViewManager.setEnableFlowViewScrollCallback(view, args.getBoolean(0));
        break;
      case "trySetParentScrollHolderRef":
        mViewManager.trySetParentScrollHolderRef(view, args.getString(0));
        break;
      case "parentDidScroll":
        mViewManager.parentDidScroll(view, args.getString(0));
        break;
      case "updateSpecificConfig":
        mViewManager.updateSpecificConfig(view, args.getString(0));
        break;
      case "contentScrollToTop":
        mViewManager.contentScrollToTop(view, args.getString(0));
        break;
      case "updateSyncScrollConfig":
        mViewManager.updateSyncScrollConfig(view, args.getString(0));
        break;
      case "stopScroll":
        mViewManager.stopScroll(view, args.getString(0));
        break;
      case "updateFlowStickToTopStatus":
        mViewManager.updateFlowStickToTopStatus(view, args.getString(0));
        break;
    }
  }
}
