/*
 * Relays a wheel picker's outcome to the page through the plugin, using the callback tag of the
 * task's command, then closes the dialog.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Dialog;

import ctrip.android.basebusiness.ui.wheel.OnWheelPickerCallback;

import java.util.Map;

public class WheelPickerCallback implements OnWheelPickerCallback {

    public final WheelPickerTask task;
    public final Dialog val$dialog;

    public WheelPickerCallback(WheelPickerTask task, Dialog val$dialog) {
        this.task = task;
        this.val$dialog = val$dialog;
    }

    @Override
    public void onWheelPickerCancel() {
        // Cancel sends null as the result; the dialog is dismissed only after the page callback is
        // issued.
        task.plugin.callBackToH5(task.val$command.getCallbackTagName(), null);
        val$dialog.dismiss();
    }

    @Override
    public void onWheelPickerSuccess(Map<String, String> result) {
        task.plugin.callBackToH5(task.val$command.getCallbackTagName(), result);
        val$dialog.dismiss();
    }
}
