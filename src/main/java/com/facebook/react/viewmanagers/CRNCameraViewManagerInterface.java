/*
 * Declares the camera manager's one prop setter and five commands, each of which takes the target
 * view and one string argument.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNCameraViewManagerInterface<T extends View> {
  void setCrnParamData(T view, @Nullable String value);
  void takePhoto(T view, String persist);
  void switchCamera(T view, String persist);
  void switchFlash(T view, String persist);
  void viewAppear(T view, String persist);
  void viewDisappear(T view, String persist);
}
