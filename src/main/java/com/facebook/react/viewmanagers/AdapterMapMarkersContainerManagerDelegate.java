/*
 * Provides a delegate for a container view manager that handles no props of its own. setProperty
 * sends every prop name to BaseViewManagerDelegate, and receiveCommand is left as inherited.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class AdapterMapMarkersContainerManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & AdapterMapMarkersContainerManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public AdapterMapMarkersContainerManagerDelegate(U viewManager) {
    super(viewManager);
  }
          @Override
          public void setProperty(T view, String propName, @Nullable Object value) {
            // The interface declares no methods, so only the default branch exists.
            switch (propName) {
              
      default:
        super.setProperty(view, propName, value);
          }
      }
  }
