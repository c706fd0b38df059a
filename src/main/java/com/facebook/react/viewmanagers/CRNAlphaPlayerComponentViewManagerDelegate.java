/*
 * Passes the crnParamData prop and the play command from JavaScript to a view manager implementing
 * CRNAlphaPlayerComponentViewManagerInterface. Any other prop name goes to
 * BaseViewManagerDelegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNAlphaPlayerComponentViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNAlphaPlayerComponentViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNAlphaPlayerComponentViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
          @Override
          public void setProperty(T view, String propName, @Nullable Object value) {
            switch (propName) {
              
        case "crnParamData":
          // A null value is forwarded as null; a value that is not a String throws
          // ClassCastException.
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
        // Only play is dispatched: its single string argument is read from index 0 and passed as
        // crnId. Any other command name does nothing.
        switch (commandName) {
          case "play":
            mViewManager.play(view, args.getString(0));
            break;
          }
      }
  }
