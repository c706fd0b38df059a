/*
 * Maps text input props and commands from JavaScript onto the view manager. setProperty converts
 * each raw value to the setter's type, applies a default when the prop is null, and sends unknown
 * names to the base delegate. receiveCommand forwards focus, blur and clear with no argument and
 * the other commands with one string read from args.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNDestTextInputManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNDestTextInputManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNDestTextInputManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "minViewH":
        // Heights arrive as Double and are narrowed to float; a null height becomes 0.
        mViewManager.setMinViewH(view, value == null ? 0 : ((Double) value).floatValue());
        break;
      case "maxViewH":
        mViewManager.setMaxViewH(view, value == null ? 0 : ((Double) value).floatValue());
        break;
      case "maxLength":
        // maxLength is truncated to int, so 140.0 becomes 140 and null becomes 0.
        mViewManager.setMaxLength(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "textInit":
        mViewManager.setTextInit(view, value == null ? null : (String) value);
        break;
      case "editable":
        // A null editable value passes true, so clearing the prop leaves the field editable;
        // scrollEnabled below follows the same rule.
        mViewManager.setEditable(view, value == null ? true : (boolean) value);
        break;
      case "fontSize":
        // A null font size becomes 16.0 rather than 0, so clearing the prop restores a readable
        // size.
        mViewManager.setFontSize(view, value == null ? (float)16.0 : ((Double) value).floatValue());
        break;
      case "textColor":
        mViewManager.setTextColor(view, value == null ? null : (String) value);
        break;
      case "scrollEnabled":
        mViewManager.setScrollEnabled(view, value == null ? true : (boolean) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // focus, blur and clear ignore args; every other case reads a string at index 0, so those
    // commands need args with one element. Unknown names do nothing.
    switch (commandName) {
      case "focus":
        mViewManager.focus(view);
        break;
      case "blur":
        mViewManager.blur(view);
        break;
      case "parseAttributedContentWithCtag":
        mViewManager.parseAttributedContentWithCtag(view, args.getString(0));
        break;
      case "addCtag":
        mViewManager.addCtag(view, args.getString(0));
        break;
      case "clear":
        mViewManager.clear(view);
        break;
      case "getTopicCount":
        mViewManager.getTopicCount(view, args.getString(0));
        break;
      case "resetAttrbuteTextAndScrollToBottom":
        mViewManager.resetAttrbuteTextAndScrollToBottom(view, args.getString(0));
        break;
      case "appendTextAndScrollToBottom":
        mViewManager.appendTextAndScrollToBottom(view, args.getString(0));
        break;
      case "setSelectRange":
        mViewManager.setSelectRange(view, args.getString(0));
        break;
    }
  }
}
