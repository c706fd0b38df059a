/*
 * Shows a wheel picker dialog for an H5BusinessPlugin request, built from the wheel and extra JSON
 * passed to the constructor. run inflates the picker, feeds it the data and attaches a
 * WheelPickerCallback that holds this task and the dialog. It then shows the dialog anchored at
 * the bottom of the screen. Either path that fails to show a picker answers the command's callback
 * tag with null.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ctrip.android.basebusiness.ui.wheel.CombWheelPickerView;
import ctrip.foundation.util.LogUtil;

import org.json.JSONObject;

import unnamed.LayoutResources;
import unnamed.StyleResources;

public class WheelPickerTask implements Runnable {

    public final H5BusinessPlugin plugin;
    public final JSONObject val$wheelData;
    public final H5URLCommand val$command;
    public final JSONObject val$extraData;

    public WheelPickerTask(H5BusinessPlugin plugin, JSONObject wheelData, H5URLCommand command, JSONObject extraData) {
        this.plugin = plugin;
        this.val$wheelData = wheelData;
        this.val$command = command;
        this.val$extraData = extraData;
    }

    @Override
    public void run() {
        // Missing wheel data answers the page at once with a null payload and shows nothing.
        if (val$wheelData == null) {
            plugin.callBackToH5(val$command.getCallbackTagName(), null);
            return;
        }
        try {
            final Dialog dialog = new Dialog(plugin.h5Activity, StyleResources.WheelPickerDialogStyle);
            CombWheelPickerView combView = (CombWheelPickerView) View.inflate(plugin.h5Activity, LayoutResources.common_wheel_picker_layout, null);
            combView.setMinimumWidth(2000);
            combView.setWheelDataJSON(val$wheelData, val$extraData);
            combView.setOnWheelPickerCallback(new WheelPickerCallback(this, dialog));
            combView.updatePickerView();

            // Window attributes are edited and reapplied with bottom gravity before the content is
            // set; touching outside or pressing back cancels the dialog.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.x = 0;
            lp.y = -1000;
            lp.gravity = Gravity.BOTTOM;
            dialog.onWindowAttributesChanged(lp);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(combView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();
        }catch (Throwable e){
            // Any failure, including an inflated view of another type, calls back with null so the
            // page is not left waiting, then logs the message.
            plugin.callBackToH5(val$command.getCallbackTagName(), null);
            LogUtil.e("H5BusinessPlugin hybrid WheelViewPicker exception broke: " + e.getMessage());
        }
    }
}
