/*
 * Declares the setters that the manager of the V2 empty-state view implements, one per prop; every
 * value is a nullable string except darkMode, which is a primitive boolean.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Props of the V2 empty-state view, as CRNEmptyStateViewV2ManagerDelegate sets them.
 */
public interface CRNEmptyStateViewV2ManagerInterface<T extends View> {
  void setStateType(T view, @Nullable String value);
  void setTipMessage(T view, @Nullable String value);
  void setTipSubMessage(T view, @Nullable String value);
  void setButtonText(T view, @Nullable String value);
  void setBizType(T view, @Nullable String value);
  void setClickText(T view, @Nullable String value);
  void setDarkMode(T view, boolean value);
  void setHighlightText(T view, @Nullable String value);
}
