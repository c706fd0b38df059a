/*
 * Lists the typed setters and the finishRefresh command that the refresh layout delegate calls.
 * Only autoRefresh stays a nullable String; the rest take primitives.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface SmartRefreshLayoutManagerInterface<T extends View> {
  public void setAutoRefresh(T view, @Nullable String value);
  public void setDragRate(T view, float value);
  public void setEnableRefresh(T view, boolean value);
  public void setHeaderHeight(T view, float value);
  public void setMaxDragRate(T view, float value);
  public void setOverScrollBounce(T view, boolean value);
  public void setOverScrollDrag(T view, boolean value);
  public void setPrimaryColor(T view, int value);
  public void setPureScroll(T view, boolean value);
  /**
   * The delegate fills delay and success from the command's first and second arguments.
   */
  public void finishRefresh(T view, int delay, boolean success);
}
