/*
 * Dispatches props and commands to CRNRecyclerViewManagerInterface on the wrapped manager. Numbers
 * arrive as Double and are narrowed to int, flags arrive as Boolean, and null becomes 0 or false.
 * Unknown prop names go to the base delegate. Commands read their arguments by position from the
 * ReadableArray, so each case's index order must match the order in which the caller pushes them.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNRecyclerViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNRecyclerViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNRecyclerViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "column":
        // Every int prop here uses intValue, which truncates toward zero: a column of 2.0 becomes
        // 2, and a null stickyHeaderIndex becomes 0, indistinguishable from an explicit 0.
        mViewManager.setColumn(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "dragAssistAutoscrollOffsetBottom":
        mViewManager.setDragAssistAutoscrollOffsetBottom(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "dragAssistAutoscrollOffsetTop":
        mViewManager.setDragAssistAutoscrollOffsetTop(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "dragReorderBlockedMaxIndex":
        mViewManager.setDragReorderBlockedMaxIndex(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "inverted":
        mViewManager.setInverted(view, value == null ? false : (boolean) value);
        break;
      case "itemAnimatorEnabled":
        mViewManager.setItemAnimatorEnabled(view, value == null ? false : (boolean) value);
        break;
      case "itemCount":
        mViewManager.setItemCount(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "stickyHeaderIndex":
        mViewManager.setStickyHeaderIndex(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "stickyOffset":
        mViewManager.setStickyOffset(view, value == null ? 0 : ((Double) value).intValue());
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // A command name with no matching case is ignored.
    switch (commandName) {
      case "notifyDataSetChanged":
        // notifyDataSetChanged and updateStickyHeaderIndex each take a single int from index 0.
        mViewManager.notifyDataSetChanged(view, args.getInt(0));
        break;
      case "notifyItemMoved":
        // The two-argument notify commands pass element 0, then element 1, and the manager
        // receives them in that same order.
        mViewManager.notifyItemMoved(view, args.getInt(0), args.getInt(1));
        break;
      case "notifyItemRangeChanged":
        mViewManager.notifyItemRangeChanged(view, args.getInt(0), args.getInt(1));
        break;
      case "notifyItemRangeInserted":
        mViewManager.notifyItemRangeInserted(view, args.getInt(0), args.getInt(1));
        break;
      case "notifyItemRangeRemoved":
        mViewManager.notifyItemRangeRemoved(view, args.getInt(0), args.getInt(1));
        break;
      case "scrollToIndex":
        // scrollToIndex needs at least five entries: a boolean at 0, an int at 1, and doubles at
        // 2, 3 and 4.
        mViewManager.scrollToIndex(view, args.getBoolean(0), args.getInt(1), args.getDouble(2), args.getDouble(3), args.getDouble(4));
        break;
      case "updateStickyHeaderIndex":
        mViewManager.updateStickyHeaderIndex(view, args.getInt(0));
        break;
    }
  }
}
