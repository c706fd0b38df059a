/*
 * Maps prop names and command names for a text container view onto its view manager. Two boolean
 * props default to false on null, two String props pass null through, and unknown props go to the
 * base delegate. The one command, selectText, forwards two string arguments.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class WDTextContainerManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & WDTextContainerManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public WDTextContainerManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "canShowAskMore":
        // This is an unboxing cast: null gives false, and a non-Boolean value throws
        // ClassCastException. selectable follows the same rule.
        mViewManager.setCanShowAskMore(view, value == null ? false : (boolean) value);
        break;
      case "selectMode":
        // Non-null values must be Strings. tapBackgroundColor is also passed as a String, not
        // converted to a color int.
        mViewManager.setSelectMode(view, value == null ? null : (String) value);
        break;
      case "selectable":
        mViewManager.setSelectable(view, value == null ? false : (boolean) value);
        break;
      case "tapBackgroundColor":
        mViewManager.setTapBackgroundColor(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
}

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    switch (commandName) {
      case "selectText":
        // Needs args with at least two entries, read in order as index then text. Unmatched
        // command names fall to the empty default.
        mViewManager.selectText(view, args.getString(0), args.getString(1));
        break;
      default:
    }
  }

}
