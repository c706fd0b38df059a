/*
 * Setters that the modal host delegate calls. identifier, transparent and visible are primitives
 * because the delegate replaces null with 0f or false.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNModalHostViewManagerInterface<T extends View> {
  void setAnimationType(T view, @Nullable String value);
  void setIdentifier(T view, float value);
  void setTransparent(T view, boolean value);
  void setVisible(T view, boolean value);
  void setWindowSoftInputType(T view, @Nullable String value);
}
