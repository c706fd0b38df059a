/*
 * Maps incoming prop names and command names for a scrollable view onto calls on its view manager.
 * Three string props pass through as nullable Strings, unknown props go to the base delegate, and
 * the single command scrollTo forwards its first argument.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class ScrollableViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & ScrollableViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public ScrollableViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "contentInset":
        // All three props share one rule: null stays null, and any other value must already be a
        // String or the cast throws.
        mViewManager.setContentInset(view, value == null ? null : (String) value);
        break;
      case "scrollPosition":
        mViewManager.setScrollPosition(view, value == null ? null : (String) value);
        break;
      case "stickyHeaderIndices":
        mViewManager.setStickyHeaderIndices(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
}

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    switch (commandName) {
      case "scrollTo":
        // Only the first argument is read, as a String, so args must be non-null with at least one
        // element. An unmatched command name reaches the empty default and does nothing.
        mViewManager.scrollTo(view, args.getString(0));
        break;
      default:
    }
  }

}
