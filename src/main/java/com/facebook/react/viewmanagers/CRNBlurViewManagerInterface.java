/*
 * Declares the setters a blur view manager must provide for each prop, with radius, amount and
 * downsample factor as doubles and both colors as nullable Integers.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNBlurViewManagerInterface<T extends View> {
  void setBlurType(T view, @Nullable String value);
  void setViewRef(T view, int value);
  void setBlurRadius(T view, double value);
  void setBlurAmount(T view, double value);
  void setOverlayColor(T view, @Nullable Integer value);
  void setDownsampleFactor(T view, double value);
  void setReducedTransparencyFallbackColor(T view, @Nullable Integer value);
}
