/*
 * Declares the typed setters and commands that a map popup view manager implements so the delegate
 * can forward props and commands to it, with parameter types matching the delegate's conversions.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNMapPopupViewManagerInterface<T extends View> {
  void setTitle(T view, @Nullable String value);
  void setAnchor(T view, float value);
  void setGestureToFull(T view, boolean value);
  void setEnableTopContainer(T view, boolean value);
  void setSkipMid(T view, boolean value);
  void setEnableSafeArea(T view, boolean value);
  void setInitialPostion(T view, int value);
  void setBottomHeight(T view, int value);
  void setThreeHeight(T view, String height);
  void popToPosition(T view, String position);
  void popToPositionWithNoAnimation(T view, String position);
}
