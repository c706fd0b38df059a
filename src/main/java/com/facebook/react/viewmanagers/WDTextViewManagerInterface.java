/*
 * Declares the three setters the text view delegate calls. maxWidth is a primitive double, so the
 * delegate supplies 0 when the prop is null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface WDTextViewManagerInterface<T extends View> {
  public void setIndex(T view, @Nullable String value);
  public void setMaxWidth(T view, double value);
  public void setTexts(T view, @Nullable String value);
}
