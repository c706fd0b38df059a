/*
 * Lists the calls the scrollable delegate makes: three nullable String prop setters and scrollTo,
 * whose String comes from the command's first argument.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface ScrollableViewManagerInterface<T extends View> {
  public void scrollTo(T view, String value);
  public void setContentInset(T view, @Nullable String value);
  public void setScrollPosition(T view, @Nullable String value);
  public void setStickyHeaderIndices(T view, @Nullable String value);
}
