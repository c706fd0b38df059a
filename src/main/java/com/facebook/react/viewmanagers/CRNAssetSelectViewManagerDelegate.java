/*
 * Passes the crnParamData prop and the forbiddenScroll command from JavaScript to a view manager
 * implementing CRNAssetSelectViewManagerInterface. Any other prop name is handled by
 * BaseViewManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNAssetSelectViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNAssetSelectViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNAssetSelectViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
          @Override
          public void setProperty(T view, String propName, @Nullable Object value) {
            switch (propName) {
              
        case "crnParamData":
          // Null is forwarded as null; a value that is not a String throws ClassCastException.
          mViewManager.setCrnParamData(view, value == null ? null : (String) value);
          break;
      default:
        super.setProperty(view, propName, value);
          }
      }

      @Override
      public void receiveCommand(
        T view,
        String commandName,
        @Nullable ReadableArray args) {
        // Only forbiddenScroll is dispatched, and it reads a boolean at index 0; unknown command
        // names are ignored without error.
        switch (commandName) {
          case "forbiddenScroll":
            mViewManager.forbiddenScroll(view, args.getBoolean(0));
            break;
          }
      }
  }
