package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Props of CRNHtmlText: the text's configuration and its HTML, both strings that may be null.
 */
public interface CRNHtmlTextManagerInterface<T extends View> {
  /**
   * CRNHtmlTextManagerDelegate calls both setters and passes null when the prop value is null.
   */
  void setConfigNew(T view, @Nullable String value);
  void setHtml(T view, @Nullable String value);
}
