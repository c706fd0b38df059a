/*
 * Declares the prop setter and the sixteen commands the delegate dispatches. Every command but
 * reset takes the string read from the first command argument, and only the prop value is
 * annotated as nullable.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNVideoPlayerViewManagerInterface<T extends View> {
  void setCrnParamData(T view, @Nullable String value);
  void changeMute(T view, String value);
  void switchToBackgroundPause(T view, String value);
  void enterFullScreen(T view, String value);
  void exitFullScreen(T view, String value);
  void channelMethod(T view, String value);
  void play(T view, String value);
  void pause(T view, String value);
  /**
   * Takes no value; the delegate calls it without reading args.
   */
  void reset(T view);
  void seekto(T view, String value);
  void replay(T view, String value);
  void release(T view, String value);
  void switchToForegroundPlay(T view, String value);
  void rate(T view, String value);
  void hideLockMenuInEmbed(T view, String value);
  void showProgressInEmbed(T view, String value);
  void onBackPressed(T view, String value);
}
