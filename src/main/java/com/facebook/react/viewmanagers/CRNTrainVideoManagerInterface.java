/*
 * Declares the prop setter and three commands; the commands take only the view, because the
 * delegate passes no arguments from the command call.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNTrainVideoManagerInterface<T extends View> {
  void setCrnParamData(T view, @Nullable String value);
  void releaseAdr(T view);
  void play(T view);
  void stop(T view);
}
