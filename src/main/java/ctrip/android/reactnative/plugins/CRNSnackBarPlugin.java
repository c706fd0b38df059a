/*
 * Shows a snack bar for the JS show action under the plugin name SnackBar. The params are
 * converted into SnackBarOptions and handed to a SnackBarTask on the UI thread. The callback fires
 * only if the user taps the snack bar's action, through SnackBarClickListener.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;

import ctrip.foundation.ProguardKeep;

import unnamed.CRNBridgeMethod;
import unnamed.CRNNativePlugin;
import unnamed.ReactJsonConverter;

public class CRNSnackBarPlugin implements CRNNativePlugin {

  @Override
  public String getPluginName() {
    return "SnackBar";
  }

  @CRNBridgeMethod("show")
  public void show(final Activity activity, final String action, ReadableMap params, final Callback callback) {
    final SnackBarOptions options = ReactJsonConverter.toObject(params, SnackBarOptions.class);
    // The callback is not invoked here, so JS hears back only when the action is tapped.
    UiThreadUtil.runOnUiThread(new SnackBarTask(this, activity, options, callback, action));
  }

  @ProguardKeep
  public static class SnackBarOptions {
    public String message;
    public String actionText;
  }
}
