/*
 * Declares the three String setters the delegate dispatches to; each may receive null, which the
 * delegate passes through rather than replacing with a default.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNSimpleRichViewManagerInterface<T extends View> {
  void setSelectMenus(T view, @Nullable String value);
  void setTextFragments(T view, @Nullable String value);
  void setPressString(T view, @Nullable String value);
}
