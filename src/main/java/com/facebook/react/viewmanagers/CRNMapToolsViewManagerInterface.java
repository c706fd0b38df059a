/*
 * Setters that the map tools delegate calls, one per prop, each receiving the view and a possibly
 * null React array or map.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface CRNMapToolsViewManagerInterface<T extends View> {
  void setActionItems(T view, @Nullable ReadableArray value);
  void setDummy(T view, @Nullable ReadableMap value);
  void setToolItems(T view, @Nullable ReadableArray value);
}
