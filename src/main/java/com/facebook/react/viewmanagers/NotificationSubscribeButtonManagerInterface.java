/*
 * Declares the one setter the matching delegate calls for the "data" prop.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface NotificationSubscribeButtonManagerInterface<T extends View> {
  public void setData(T view, @Nullable String value);
}
