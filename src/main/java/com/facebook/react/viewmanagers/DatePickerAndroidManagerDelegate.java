/*
 * Maps nine props of a view onto the manager's setters by name and passes any other name to the
 * base delegate. The six String props go through as given, including null. The numeric prop and
 * the two Boolean props take defaults when null, because their setters take primitives.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class DatePickerAndroidManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & DatePickerAndroidManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public DatePickerAndroidManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "date":
        mViewManager.setDate(view, value == null ? null : (String) value);
        break;
      case "mode":
        mViewManager.setMode(view, value == null ? null : (String) value);
        break;
      case "minuteInterval":
        // The number must arrive as a Double and is truncated toward zero by intValue, so 7.9
        // becomes 7 and -7.9 becomes -7; null becomes 0.
        mViewManager.setMinuteInterval(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "timePickerVersion":
        mViewManager.setTimePickerVersion(view, value == null ? null : (String) value);
        break;
      case "dateString":
        mViewManager.setDateString(view, value == null ? null : (String) value);
        break;
      case "displayPast":
        // Both flag props default to false when null.
        mViewManager.setDisplayPast(view, value == null ? false : (boolean) value);
        break;
      case "displayDatetimeYearText":
        mViewManager.setDisplayDatetimeYearText(view, value == null ? false : (boolean) value);
        break;
      case "maximumDate":
        // The maximum and minimum dates are forwarded as raw strings. No parsing or range check
        // happens here, so a maximum earlier than the minimum reaches the manager unchanged.
        mViewManager.setMaximumDate(view, value == null ? null : (String) value);
        break;
      case "minimumDate":
        mViewManager.setMinimumDate(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
