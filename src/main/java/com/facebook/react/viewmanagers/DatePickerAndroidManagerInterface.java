/*
 * Declares the nine setters the delegate calls. Six take nullable Strings, two take booleans
 * defaulted to false, and setMinuteInterval takes an int truncated from the incoming number,
 * defaulting to 0.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface DatePickerAndroidManagerInterface<T extends View> {
  void setDate(T view, @Nullable String value);
  void setMode(T view, @Nullable String value);
  void setMinuteInterval(T view, int value);
  void setTimePickerVersion(T view, @Nullable String value);
  void setDateString(T view, @Nullable String value);
  void setDisplayPast(T view, boolean value);
  void setDisplayDatetimeYearText(T view, boolean value);
  void setMaximumDate(T view, @Nullable String value);
  void setMinimumDate(T view, @Nullable String value);
}
