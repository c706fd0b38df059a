/*
 * Setters that the message box delegate calls; every parameter is a nullable reference, so each
 * may receive null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNMessageBoxManagerInterface<T extends View> {
  void setBoxType(T view, @Nullable String value);
  void setIconColor(T view, @Nullable Integer value);
  void setMoreMenuData(T view, @Nullable String value);
}
