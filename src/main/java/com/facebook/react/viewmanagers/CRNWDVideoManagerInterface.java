/*
 * Declares the two prop setters and two argument-free commands; only the url value may be null, as
 * loop is a primitive defaulted to false.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNWDVideoManagerInterface<T extends View> {
  void setUrl(T view, @Nullable String value);
  void setLoop(T view, boolean value);
  void play(T view);
  void stop(T view);
}
