/*
 * Routes prop updates for a view whose manager interface declares no props, so every prop name
 * goes straight to the base delegate and only the shared base view props take effect.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class TGCRNContainerFrameManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & TGCRNContainerFrameManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public TGCRNContainerFrameManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // There is no switch because the manager interface has no setters to dispatch to.
    super.setProperty(view, propName, value);
  }
}
