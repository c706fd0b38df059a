/*
 * Declares the methods that the flow view's manager implements, each taking the view and one
 * value. Of the string values, only those of setConfigNew and setUpdateConfig are marked
 * @Nullable. The two scroll flags are primitive booleans.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Props and commands of the flow view, as CRNFlowViewManagerDelegate routes them.
 */
public interface CRNFlowViewManagerInterface<T extends View> {
  void setConfigNew(T view, @Nullable String value);
  void setUpdateConfig(T view, @Nullable String value);
  void setFlowViewWidth(T view, String value);
  void setEnableFlowViewScroll(T view, boolean value);
  void setEnableFlowViewScrollCallback(T view, boolean value);
  void trySetParentScrollHolderRef(T view, String value);
  void parentDidScroll(T view, String value);
  void updateSpecificConfig(T view, String value);
  void contentScrollToTop(T view, String value);
  void updateSyncScrollConfig(T view, String value);
  void stopScroll(T view, String value);
  void updateFlowStickToTopStatus(T view, String value);
}
