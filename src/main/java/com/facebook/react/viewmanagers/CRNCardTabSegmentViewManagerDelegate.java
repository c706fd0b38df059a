/*
 * Converts card tab segment props from JavaScript into typed calls on the view manager and leaves
 * unmatched names to the base delegate. Arrays and maps are cast without a null check, so null
 * reaches their setters as null. The numeric and boolean props fall back to 0 and false.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNCardTabSegmentViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNCardTabSegmentViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNCardTabSegmentViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "contents":
        mViewManager.setContents(view, (ReadableArray) value);
        break;
      case "currentIndex":
        // currentIndex and tabBluredView arrive as Double and are truncated to int, so 2.0 becomes
        // index 2 and 2.9 also becomes 2.
        mViewManager.setCurrentIndex(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "tabBluredView":
        mViewManager.setTabBluredView(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "shouldSelectedBottomCorner":
        mViewManager.setShouldSelectedBottomCorner(view, value == null ? false : (boolean) value);
        break;
      case "dummy":
        mViewManager.setDummy(view, (ReadableMap) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
