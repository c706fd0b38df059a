/*
 * Declares two commands that take only the target view and no arguments.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

public interface CRNCustomScrollViewManagerInterface<T extends View> {
  void setLoadDone(T view);
  void setRefreshDone(T view);
}
