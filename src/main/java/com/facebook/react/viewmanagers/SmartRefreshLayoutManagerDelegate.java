/*
 * Turns prop updates and commands for a pull-to-refresh layout into typed calls on its view
 * manager. Each prop case converts the raw value to the setter's parameter type and substitutes a
 * fixed default when the value is null. Unknown prop names go to the base delegate, and
 * finishRefresh is the only command handled.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class SmartRefreshLayoutManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & SmartRefreshLayoutManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public SmartRefreshLayoutManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "autoRefresh":
        mViewManager.setAutoRefresh(view, value == null ? null : (String) value);
        break;
      case "dragRate":
        // Numbers arrive as Double and are narrowed to float. Null becomes 0.5f here, 0f for
        // headerHeight and 2f for maxDragRate.
        mViewManager.setDragRate(view, value == null ? 0.5f : ((Double) value).floatValue());
        break;
      case "enableRefresh":
        // Boolean props unbox the value. Null becomes true for enableRefresh and both overscroll
        // props, and false for pureScroll.
        mViewManager.setEnableRefresh(view, value == null ? true : (boolean) value);
        break;
      case "headerHeight":
        mViewManager.setHeaderHeight(view, value == null ? 0f : ((Double) value).floatValue());
        break;
      case "maxDragRate":
        mViewManager.setMaxDragRate(view, value == null ? 2f : ((Double) value).floatValue());
        break;
      case "overScrollBounce":
        mViewManager.setOverScrollBounce(view, value == null ? true : (boolean) value);
        break;
      case "overScrollDrag":
        mViewManager.setOverScrollDrag(view, value == null ? true : (boolean) value);
        break;
      case "primaryColor":
        // intValue truncates toward zero, so 255.9 gives 255, and values outside int range
        // saturate at Integer.MAX_VALUE or MIN_VALUE. Null becomes 0.
        mViewManager.setPrimaryColor(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "pureScroll":
        mViewManager.setPureScroll(view, value == null ? false : (boolean) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
}

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    switch (commandName) {
      case "finishRefresh":
        // Expects args holding an int delay at index 0 and a boolean success flag at index 1.
        // Other command names hit the empty default and are ignored.
        mViewManager.finishRefresh(view, args.getInt(0), args.getBoolean(1));
        break;
      default:
    }
  }

}
