/*
 * Forwards calendar props and commands from JavaScript to the view manager. The two string props
 * pass through unchanged, with null kept as null, and other prop names go to the base delegate.
 * Both commands read a single string from args.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNCalendarViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNCalendarViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNCalendarViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "crnParamData":
        mViewManager.setCrnParamData(view, value == null ? null : (String) value);
        break;
      case "crnSomeConfigs":
        mViewManager.setCrnSomeConfigs(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // Each command reads args at index 0, so args must hold a string there; any other command name
    // falls through the switch and is ignored.
    switch (commandName) {
      case "channelData":
        mViewManager.channelData(view, args.getString(0));
        break;
      case "refreshSomeConfigs":
        mViewManager.refreshSomeConfigs(view, args.getString(0));
        break;
    }
  }
}
