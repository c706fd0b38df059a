/*
 * Maps three String props of a view onto the manager's setters by exact name and hands every other
 * name to the base delegate. Each case forwards null unchanged and otherwise casts the value to
 * String, so a value of another type throws a ClassCastException before the setter runs.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNSimpleRichViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNSimpleRichViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNSimpleRichViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // The switch matches names case-sensitively, so "PressString" would fall to the default
    // branch.
    switch (propName) {
      case "selectMenus":
        mViewManager.setSelectMenus(view, value == null ? null : (String) value);
        break;
      case "textFragments":
        mViewManager.setTextFragments(view, value == null ? null : (String) value);
        break;
      case "pressString":
        mViewManager.setPressString(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
