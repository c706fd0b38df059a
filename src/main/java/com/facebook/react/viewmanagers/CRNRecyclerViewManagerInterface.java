/*
 * Setters and list-update commands called by CRNRecyclerViewManagerDelegate. Command parameters
 * are named only by position: args1 and args2 receive elements 0 and 1 of the command array, and
 * scrollToIndex takes a boolean, an int and three doubles from elements 0 through 4.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

public interface CRNRecyclerViewManagerInterface<T extends View> {
  void setColumn(T view, int value);
  void setDragAssistAutoscrollOffsetBottom(T view, int value);
  void setDragAssistAutoscrollOffsetTop(T view, int value);
  void setDragReorderBlockedMaxIndex(T view, int value);
  void setInverted(T view, boolean value);
  void setItemAnimatorEnabled(T view, boolean value);
  void setItemCount(T view, int value);
  void setStickyHeaderIndex(T view, int value);
  void setStickyOffset(T view, int value);
  void notifyDataSetChanged(T view, int args);
  void notifyItemMoved(T view, int args1, int args2);
  void notifyItemRangeChanged(T view, int args1, int args2);
  void notifyItemRangeInserted(T view, int args1, int args2);
  void notifyItemRangeRemoved(T view, int args1, int args2);
  void scrollToIndex(T view, boolean args1, int args2, double args3, double args4, double args5);
  void updateStickyHeaderIndex(T view, int args);
}
