/*
 * Declares the prop setter and play command that CRNAlphaPlayerComponentViewManagerDelegate
 * forwards to its view manager.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNAlphaPlayerComponentViewManagerInterface<T extends View> {
  void setCrnParamData(T view, @Nullable String value);
  void play(T view, String crnId);
}
