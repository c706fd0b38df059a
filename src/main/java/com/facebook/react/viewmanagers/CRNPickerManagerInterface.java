/*
 * Setters that the picker delegate calls on its view manager. setDummy and setItems may receive
 * null, because the delegate passes a missing value through unchanged, and the int setters get
 * values truncated from JavaScript numbers.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface CRNPickerManagerInterface<T extends View> {
  void setDummy(T view, @Nullable ReadableMap value);
  void setEnabled(T view, boolean value);
  void setItems(T view, @Nullable ReadableArray value);
  void setNormalTextColor(T view, @Nullable String value);
  void setNormalTextSize(T view, int value);
  void setSelectTextColor(T view, @Nullable String value);
  void setSelectTextSize(T view, int value);
  void setSelected(T view, int value);
  void setWrapSelector(T view, boolean value);
  void setAccessibilityLabel(T view, @Nullable String value);
}
