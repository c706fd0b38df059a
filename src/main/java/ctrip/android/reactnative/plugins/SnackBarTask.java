/*
 * Carries one show request from CRNSnackBarPlugin onto the UI thread. It shows the snack bar with
 * the options' message and action text, and wires taps to a SnackBarClickListener that reads the
 * callback and action back from this task.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;

import ctrip.android.basebusiness.ui.snackbar.SnackBar;

public class SnackBarTask implements Runnable {
    public final CRNSnackBarPlugin plugin;
    public final Activity activity;
    public final CRNSnackBarPlugin.SnackBarOptions options;
    public final Callback callback;
    public final String action;

    public SnackBarTask(CRNSnackBarPlugin plugin, Activity activity, CRNSnackBarPlugin.SnackBarOptions options, Callback callback, String action) {
        this.plugin = plugin;
        this.activity = activity;
        this.options = options;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void run() {
        // options must not be null here, or this throws on the UI thread.
        SnackBar.show(activity, options.message, options.actionText, new SnackBarClickListener(this), 0);
    }
}
