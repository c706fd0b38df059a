/*
 * Declares what the text container delegate calls: four prop setters and selectText. Its index is
 * a String taken from the command's first argument, and text comes from the second.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface WDTextContainerManagerInterface<T extends View> {
  public void selectText(T view, String index, String text);
  public void setCanShowAskMore(T view, boolean value);
  public void setSelectMode(T view, @Nullable String value);
  public void setSelectable(T view, boolean value);
  public void setTapBackgroundColor(T view, @Nullable String value);
}
