package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Props of CRNLoadingView; the booleans default to false when unset.
 */
public interface CRNLoadingViewManagerInterface<T extends View> {
  void setCenterText(T view, boolean value);
  void setClearBgColor(T view, boolean value);
  /**
   * The only setter here that can receive null; the booleans get false instead.
   */
  void setLoadingText(T view, @Nullable String value);
  void setNeedBack(T view, boolean value);
}
