/*
 * Item-view setters used by its delegate: a drag flag and an integer index.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

public interface CRNRecyclerViewItemViewManagerInterface<T extends View> {
  void setDraggable(T view, boolean value);
  void setItemIndex(T view, int value);
}
