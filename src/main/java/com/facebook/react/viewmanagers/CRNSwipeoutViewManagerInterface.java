/*
 * Declares primitive setters, so the delegate must supply false or 0 when a prop value is null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

public interface CRNSwipeoutViewManagerInterface<T extends View> {
  void setAutoClose(T view, boolean value);
  void setOpen(T view, boolean value);
  void setMaxRightSpacing(T view, double value);
}
