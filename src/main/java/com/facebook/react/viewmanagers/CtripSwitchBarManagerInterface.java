/*
 * Declares two primitive boolean setters, so the delegate supplies false when a prop value is
 * null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

public interface CtripSwitchBarManagerInterface<T extends View> {
  void setValue(T view, boolean value);
  void setDisabled(T view, boolean value);
}
