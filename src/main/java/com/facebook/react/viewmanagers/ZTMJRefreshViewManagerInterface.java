/*
 * Declares what the refresh view delegate calls: four nullable String setters, a nullable Integer
 * label color already converted from the raw prop, and two no-argument commands.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface ZTMJRefreshViewManagerInterface<T extends View> {
  public void setLoadingStyleName(T view, @Nullable String value);
  public void setStatePullingText(T view, @Nullable String value);
  public void setStateRefreshingText(T view, @Nullable String value);
  public void setStateIdleText(T view, @Nullable String value);
  public void setStateLabelColor(T view, @Nullable Integer value);
  public void beginRefresh(T view);
  public void finishRefresh(T view);
}
