/*
 * Declares the prop setter and boolean command that CRNAssetSelectViewManagerDelegate forwards to
 * its view manager.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface CRNAssetSelectViewManagerInterface<T extends View> {
  void setCrnParamData(T view, @Nullable String value);
  void forbiddenScroll(T view, boolean value);
}
