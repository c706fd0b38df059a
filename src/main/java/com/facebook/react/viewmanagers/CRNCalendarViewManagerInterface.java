/*
 * Declares the calendar view manager's two nullable string props and two commands that each take
 * one string argument.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNCalendarViewManagerInterface<T extends View> {
  void setCrnParamData(T view, @Nullable String value);
  void setCrnSomeConfigs(T view, @Nullable String value);
  void channelData(T view, String persist);
  void refreshSomeConfigs(T view, String persist);
}
