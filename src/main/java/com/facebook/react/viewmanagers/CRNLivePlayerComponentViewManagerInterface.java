package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * The live player's prop and its play and stop commands, as the delegate routes them.
 */
public interface CRNLivePlayerComponentViewManagerInterface<T extends View> {
  /**
   * Receives null when the prop value is null.
   */
  void setCrnParamData(T view, @Nullable String value);
  /**
   * value is the string at index 0 of the play command args.
   */
  void play(T view, String value);
  /**
   * value is the string at index 0 of the stop command args.
   */
  void stop(T view, String value);
}
