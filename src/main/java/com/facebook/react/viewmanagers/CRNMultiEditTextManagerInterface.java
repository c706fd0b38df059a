/*
 * Lists the setters and commands that the multi-edit delegate calls on its view manager, so a
 * manager must implement it to be used with that delegate. Setters receive values the delegate has
 * already converted and defaulted. The String-argument commands receive element 0 of the command's
 * argument array.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNMultiEditTextManagerInterface<T extends View> {
  void setBackground(T view, @Nullable String value);
  void setEditable(T view, boolean value);
  void setExtraProps(T view, @Nullable String value);
  void setFontSize(T view, float value);
  void setMaxLength(T view, int value);
  void setMaxViewH(T view, float value);
  void setMinViewH(T view, float value);
  void setScrollEnabled(T view, boolean value);
  void setTagFontSize(T view, int value);
  void setTagTextColor(T view, @Nullable String value);
  void setTextColor(T view, @Nullable String value);
  void setTextInit(T view, @Nullable String value);
  void getTopicCount(T view, String args);
  void addCtag(T view, String args);
  void addText(T view, String args);
  void parseAttributedContentWithCtag(T view, String args);
  void blur(T view);
  void clear(T view);
  void focus(T view);
  void appendTextAndScrollToBottom(T view, String args);
  void resetAttributeTextAndScrollToBottom(T view, String args);
}
