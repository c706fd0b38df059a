/*
 * Turns the screen-stays-on window flag on or off for the calling activity, exposed to React
 * Native as the KeepAwake plugin. Both actions do the window change on the UI thread and report
 * success to JS only after the flag has been changed.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.CRNBridgeMethod;
import unnamed.CRNNativePlugin;
import unnamed.CallbackHelper;

public class CRNKeepAwakePlugin implements CRNNativePlugin {
  @Override
  public String getPluginName() {
    return "KeepAwake";
  }

  @CRNBridgeMethod("activate")
  public void activate(final Activity activity, final String action, ReadableMap params, final Callback callback) {
    // Window flags are changed inside a Runnable on the UI thread, so the method returns before
    // the flag is set and the callback fires later.
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // When the activity or its window is null, nothing is changed and the callback is never
        // invoked.
        if (activity != null && activity.getWindow() != null) {
          activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), null);
        }
      }
    });
  }

  @CRNBridgeMethod("deactivate")
  public void deactivate(final Activity activity, final String action, ReadableMap params, final Callback callback) {
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (activity != null && activity.getWindow() != null) {
          activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), null);
        }
      }
    });
  }
}
