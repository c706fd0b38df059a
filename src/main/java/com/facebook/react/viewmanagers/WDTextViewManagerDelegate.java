/*
 * Dispatches prop updates for a text view to its manager: index and texts pass through as nullable
 * Strings, maxWidth as a double, and any other name goes to the base delegate. No commands are
 * handled here.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class WDTextViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & WDTextViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public WDTextViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "index":
        mViewManager.setIndex(view, value == null ? null : (String) value);
        break;
      case "maxWidth":
        // The cast unboxes a Double, so a missing value yields 0.0 and a non-Double number type
        // throws ClassCastException.
        mViewManager.setMaxWidth(view, value == null ? 0 : (double) value);
        break;
      case "texts":
        mViewManager.setTexts(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
}

}
