/*
 * Routes prop updates and commands for a map popup view to typed methods on a view manager that
 * both extends BaseViewManager and implements the matching interface. setProperty converts each
 * raw value, using a default when it is null, and hands props it does not recognize to the base
 * delegate. receiveCommand passes the first argument of each known command as a string.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNMapPopupViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNMapPopupViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNMapPopupViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "title":
        mViewManager.setTitle(view, value == null ? null : (String) value);
        break;
      case "anchor":
        // Numeric props arrive as Double; a null anchor becomes 0, otherwise the value is narrowed
        // to float.
        mViewManager.setAnchor(view, value == null ? 0 : ((Double) value).floatValue());
        break;
      case "gestureToFull":
        // A null boolean prop is passed as false rather than leaving the previous setting in
        // place.
        mViewManager.setGestureToFull(view, value == null ? false : (boolean) value);
        break;
      case "enableTopContainer":
        mViewManager.setEnableTopContainer(view, value == null ? false : (boolean) value);
        break;
      case "skipMid":
        mViewManager.setSkipMid(view, value == null ? false : (boolean) value);
        break;
      case "enableSafeArea":
        mViewManager.setEnableSafeArea(view, value == null ? false : (boolean) value);
        break;
      case "initialPostion":
        // intValue truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
        mViewManager.setInitialPostion(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "bottomHeight":
        mViewManager.setBottomHeight(view, value == null ? 0 : ((Double) value).intValue());
        break;
      default:
        // Names not matched above go to the base delegate, which handles props common to all
        // views.
        super.setProperty(view, propName, value);
    }
  }
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // Commands not listed here are ignored without error.
    switch (commandName) {
      case "setThreeHeight":
        mViewManager.setThreeHeight(view, args.getString(0));
        break;
      case "popToPosition":
        mViewManager.popToPosition(view, args.getString(0));
        break;
      case "popToPositionWithNoAnimation":
        mViewManager.popToPositionWithNoAnimation(view, args.getString(0));
        break;
    }
  }
}
