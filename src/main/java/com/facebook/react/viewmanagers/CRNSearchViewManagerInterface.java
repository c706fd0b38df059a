/*
 * Setters for the search-view delegate; both accept null when the prop is unset.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNSearchViewManagerInterface<T extends View> {
  void setRightStyleType(T view, @Nullable String value);
  void setSearchPlaceholder(T view, @Nullable String value);
}
