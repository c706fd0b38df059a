/*
 * Declares the setters a view manager must supply for a header view's text, color and style props,
 * one per prop, each taking the target view and the value.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface DefaultHeaderManagerInterface<T extends View> {
  public void setAccentColor(T view, @Nullable String value);
  public void setLoadingStyleName(T view, @Nullable String value);
  public void setPrimaryColor(T view, @Nullable String value);
  public void setSpinnerStyle(T view, @Nullable String value);
  public void setStateIdleText(T view, @Nullable String value);
  /**
   * Colors in this interface are typed as nullable Strings, not as converted color ints.
   */
  public void setStateLabelColor(T view, @Nullable String value);
  public void setStatePullingText(T view, @Nullable String value);
  public void setStateRefreshingText(T view, @Nullable String value);
}
