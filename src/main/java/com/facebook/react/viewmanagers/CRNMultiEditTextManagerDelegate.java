/*
 * Routes React Native prop updates and commands for one view type to the typed methods of
 * CRNMultiEditTextManagerInterface on the wrapped view manager. setProperty matches the prop name
 * and converts the raw value to the setter's Java type, using a fixed default when the value is
 * null. Any name it does not match goes to BaseViewManagerDelegate. receiveCommand matches the
 * command name and reads that command's arguments by position from the ReadableArray.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

/**
 * U must be both a BaseViewManager for T and an implementer of the interface, so mViewManager,
 * held by the base delegate, exposes every setter and command called below.
 */
public class CRNMultiEditTextManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNMultiEditTextManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNMultiEditTextManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // Numeric props arrive as Double, so each numeric case casts to Double and then narrows;
    // intValue truncates toward zero, so a maxLength of 12.9 becomes 12.
    switch (propName) {
      case "background":
        mViewManager.setBackground(view, value == null ? null : (String) value);
        break;
      case "editable":
        // editable and scrollEnabled fall back to true on null, while the other flags in these
        // delegates fall back to false.
        mViewManager.setEditable(view, value == null ? true : (boolean) value);
        break;
      case "extraProps":
        mViewManager.setExtraProps(view, value == null ? null : (String) value);
        break;
      case "fontSize":
        // A null fontSize becomes 16 rather than 0, unlike every other numeric prop in this
        // switch.
        mViewManager.setFontSize(view, value == null ? (float)16 : ((Double) value).floatValue());
        break;
      case "maxLength":
        mViewManager.setMaxLength(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "maxViewH":
        mViewManager.setMaxViewH(view, value == null ? 0f : ((Double) value).floatValue());
        break;
      case "minViewH":
        mViewManager.setMinViewH(view, value == null ? 0f : ((Double) value).floatValue());
        break;
      case "scrollEnabled":
        mViewManager.setScrollEnabled(view, value == null ? true : (boolean) value);
        break;
      case "tagFontSize":
        mViewManager.setTagFontSize(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "tagTextColor":
        mViewManager.setTagTextColor(view, value == null ? null : (String) value);
        break;
      case "textColor":
        mViewManager.setTextColor(view, value == null ? null : (String) value);
        break;
      case "textInit":
        mViewManager.setTextInit(view, value == null ? null : (String) value);
        break;
      default:
        // Names not listed above, such as props shared by all views, are handled by the base
        // delegate.
        super.setProperty(view, propName, value);
    }
  }
  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // A command name with no matching case falls through the switch and does nothing; each
    // String-taking command reads only index 0 of args.
    switch (commandName) {
      case "getTopicCount":
        mViewManager.getTopicCount(view, args.getString(0));
        break;
      case "addCtag":
        mViewManager.addCtag(view, args.getString(0));
        break;
      case "addText":
        mViewManager.addText(view, args.getString(0));
        break;
      case "parseAttributedContentWithCtag":
        mViewManager.parseAttributedContentWithCtag(view, args.getString(0));
        break;
      case "blur":
        // blur, clear and focus take no arguments and never read args.
        mViewManager.blur(view);
        break;
      case "clear":
        mViewManager.clear(view);
        break;
      case "focus":
        mViewManager.focus(view);
        break;
      case "appendTextAndScrollToBottom":
        mViewManager.appendTextAndScrollToBottom(view, args.getString(0));
        break;
      case "resetAttributeTextAndScrollToBottom":
        mViewManager.resetAttributeTextAndScrollToBottom(view, args.getString(0));
        break;
    }
  }
}
