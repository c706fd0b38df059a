/*
 * Setters and the setNativeRefreshing command that the pull-to-refresh delegate invokes; every
 * value arrives already converted to float or boolean.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

public interface CRNPullToRefreshViewManagerInterface<T extends View> {
  void setProgressViewOffset(T view, float value);
  void setRefreshOffset(T view, float value);
  void setRefreshing(T view, boolean value);
  void setNativeRefreshing(T view, boolean value);
}
