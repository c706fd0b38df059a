/*
 * Declares the text input manager's eight prop setters and nine commands. Heights and font size
 * are floats, maxLength is an int, the initial text and color are nullable strings, and each
 * command takes either only the view or the view plus one string argument.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNDestTextInputManagerInterface<T extends View> {
  void setMinViewH(T view, float value);
  void setMaxViewH(T view, float value);
  void setMaxLength(T view, int value);
  void setTextInit(T view, @Nullable String value);
  void setEditable(T view, boolean value);
  void setFontSize(T view, float value);
  void setTextColor(T view, @Nullable String value);
  void setScrollEnabled(T view, boolean value);
  void focus(T view);
  void blur(T view);
  void parseAttributedContentWithCtag(T view, String persist);
  void addCtag(T view, String persist);
  void clear(T view);
  void getTopicCount(T view, String persist);
  void resetAttrbuteTextAndScrollToBottom(T view, String persist);
  void appendTextAndScrollToBottom(T view, String persist);
  void setSelectRange(T view, String persist);
}
