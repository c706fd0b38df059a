/*
 * Declares the two one-string commands and the prop setter; only setCrnParamData's value is marked
 * nullable, while the command values come from args.getString(0).
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNVideoGoodsViewManagerInterface<T extends View> {
  void channelMethod(T view, String value);
  void cleanScreen(T view, String value);
  void setCrnParamData(T view, @Nullable String value);
}
