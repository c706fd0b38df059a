/*
 * Declares the card tab segment props: a nullable contents array, a nullable dummy map, two
 * integer props and one boolean flag, each set on a given view.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface CRNCardTabSegmentViewManagerInterface<T extends View> {
  void setContents(T view, @Nullable ReadableArray value);
  void setCurrentIndex(T view, int value);
  void setTabBluredView(T view, int value);
  void setShouldSelectedBottomCorner(T view, boolean value);
  void setDummy(T view, @Nullable ReadableMap value);
}
