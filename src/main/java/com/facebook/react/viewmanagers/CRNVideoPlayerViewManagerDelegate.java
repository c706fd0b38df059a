/*
 * Forwards one String prop to the manager and translates sixteen named commands into manager
 * calls. Every command except "reset" reads the first element of the args array as a string and
 * passes it as the value, so senders must supply that element. Props not matched go to the base
 * delegate, and unknown command names fall through the switch and do nothing.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class CRNVideoPlayerViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & CRNVideoPlayerViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CRNVideoPlayerViewManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "crnParamData":
        mViewManager.setCrnParamData(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // Command names are matched exactly, so the lowercase "seekto" must be sent as written;
    // "seekTo" would be ignored.
    switch (commandName) {
      case "changeMute":
        mViewManager.changeMute(view, args.getString(0));
        break;
      case "switchToBackgroundPause":
        mViewManager.switchToBackgroundPause(view, args.getString(0));
        break;
      case "enterFullScreen":
        mViewManager.enterFullScreen(view, args.getString(0));
        break;
      case "exitFullScreen":
        mViewManager.exitFullScreen(view, args.getString(0));
        break;
      case "channelMethod":
        mViewManager.channelMethod(view, args.getString(0));
        break;
      case "play":
        mViewManager.play(view, args.getString(0));
        break;
      case "pause":
        mViewManager.pause(view, args.getString(0));
        break;
      case "reset":
        // Unlike the other commands, reset takes no value, so args is not touched here and may be
        // empty or null.
        mViewManager.reset(view);
        break;
      case "seekto":
        // The value is passed on as the string read from args, with no numeric conversion here, so
        // "12.5" reaches seekto as text.
        mViewManager.seekto(view, args.getString(0));
        break;
      case "replay":
        mViewManager.replay(view, args.getString(0));
        break;
      case "release":
        mViewManager.release(view, args.getString(0));
        break;
      case "switchToForegroundPlay":
        mViewManager.switchToForegroundPlay(view, args.getString(0));
        break;
      case "rate":
        // As with seekto, the value is forwarded as a string without conversion.
        mViewManager.rate(view, args.getString(0));
        break;
      case "hideLockMenuInEmbed":
        mViewManager.hideLockMenuInEmbed(view, args.getString(0));
        break;
      case "showProgressInEmbed":
        mViewManager.showProgressInEmbed(view, args.getString(0));
        break;
      case "onBackPressed":
        mViewManager.onBackPressed(view, args.getString(0));
        break;
    }
  }
}
