/*
 * Reports a tap on the snack bar's action to JS by invoking the task's callback with a success map
 * for the task's action.
 */
package ctrip.android.reactnative.plugins;

import android.view.View;

import unnamed.CallbackHelper;

public class SnackBarClickListener implements View.OnClickListener {
    public final SnackBarTask task;

    public SnackBarClickListener(SnackBarTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        CallbackHelper.invokeCallback(task.callback, CallbackHelper.createSuccessMapWithFunction(task.action), true);
    }
}
