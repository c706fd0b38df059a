/*
 * Declares the two bottom sheet props and the updateOffsetY command, each applied to a given view.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

public interface CRNBottomSheetViewManagerInterface<T extends View> {
  void setBottomSheetMode(T view, boolean value);
  void setBottomSheetDragHeight(T view, int value);
  void updateOffsetY(T view, int persist);
}
