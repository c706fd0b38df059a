/*
 * Dispatches prop updates for a voice input view: the "customData" prop goes to setCustomData, and
 * every other name falls to the base delegate for the common view props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class WDVoiceInputViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & WDVoiceInputViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public WDVoiceInputViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "customData":
        // Null passes through as null, and a non-String value throws ClassCastException at the
        // cast.
        mViewManager.setCustomData(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
}

}
