/*
 * Routes props and commands arriving from JavaScript to a view manager that implements the bottom
 * sheet interface. setProperty matches the prop name and converts the raw value, and passes any
 * other name to the base delegate. receiveCommand matches the command name and reads its argument
 * from args.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNBottomSheetViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNBottomSheetViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNBottomSheetViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "bottomSheetMode":
        mViewManager.setBottomSheetMode(view, value == null ? false : (boolean) value);
        break;
      case "bottomSheetDragHeight":
        // Numbers arrive as Double and are truncated toward zero, so 120.9 becomes 120; a null
        // value resets the height to 0.
        mViewManager.setBottomSheetDragHeight(view, value == null ? 0 : ((Double) value).intValue());
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    switch (commandName) {
      case "updateOffsetY":
        mViewManager.updateOffsetY(view, args.getInt(0));
        break;
    }
  }
}
