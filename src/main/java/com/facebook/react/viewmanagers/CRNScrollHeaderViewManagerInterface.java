/*
 * Setters that the scroll header delegate calls: a boolean flag and two double values passed
 * without narrowing.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

public interface CRNScrollHeaderViewManagerInterface<T extends View> {
  void setEnable(T view, boolean value);
  void setThresholdHeight(T view, double value);
  void setTouchOffFactor(T view, double value);
}
