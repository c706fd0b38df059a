/*
 * Applies two props, draggable and itemIndex, through CRNRecyclerViewItemViewManagerInterface and
 * passes every other prop to the base delegate. A null draggable becomes false.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNRecyclerViewItemViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNRecyclerViewItemViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNRecyclerViewItemViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "draggable":
        mViewManager.setDraggable(view, value == null ? false : (boolean) value);
        break;
      case "itemIndex":
        // itemIndex is truncated from Double, and a removed prop resets it to 0, so the setter
        // cannot tell null apart from an explicit 0.
        mViewManager.setItemIndex(view, value == null ? 0 : ((Double) value).intValue());
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
