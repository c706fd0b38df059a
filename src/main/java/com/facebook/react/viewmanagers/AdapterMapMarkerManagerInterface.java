/*
 * Declares the typed setters and single command that AdapterMapMarkerManagerDelegate forwards to a
 * map marker view manager. The nullable String setters receive null when the prop value is null,
 * while the numeric and boolean ones receive 0 or false instead.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface AdapterMapMarkerManagerInterface<T extends View> {
  void setCoordinatePoint(T view, @Nullable String value);
  void setCommonData(T view, @Nullable String value);
  void setOffset(T view, @Nullable String value);
  void setAngle(T view, float value);
  void setDirections(T view, int value);
  void setZIndexNew(T view, int value);
  void setIdentify(T view, @Nullable String value);
  void setAnimation(T view, int value);
  void setPoiCollided(T view, boolean value);
  void setAccessibilityDescription(T view, @Nullable String value);
  void updateAttributes(T view, String params);
}
