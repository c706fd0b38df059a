/*
 * Declares the setter the delegate calls for "configNew"; the value may be null, which the
 * delegate passes on unchanged.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNSideToolBoxManagerInterface<T extends View> {
  void setConfigNew(T view, @Nullable String value);
}
