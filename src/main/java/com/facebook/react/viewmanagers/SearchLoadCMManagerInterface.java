/*
 * Declares the setter the matching delegate calls for the "url" prop.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface SearchLoadCMManagerInterface<T extends View> {
  public void setUrl(T view, @Nullable String value);
}
