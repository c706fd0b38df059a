/*
 * Opens the report dialog in classic mode, where the caller's models are the options, or in server
 * mode, where a picked option is also posted to the server. Both routes end in showDialog, which
 * builds a CTReportDialog inside a Runnable given to ThreadUtils.runOnUiThread.
 */
package ctrip.base.ui.report;

import android.app.Activity;
import android.app.Dialog;

import ctrip.base.ui.report.model.CTReportModel;
import ctrip.base.ui.report.view.CTReportDialog;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CTReportManager {
    /**
     * 原生经典模式
     */
    public static void openReport(final Activity activity, final CTReportConfig config, final CTReportCallback callback) {
        if(config == null || config.models == null) return;
        showDialog(activity, config, false, callback);
    }

    /**
     * 远程模式
     */
    public static void openReportWithServer(Activity activity, final CTReportConfig config, final CTReportCallback callback) {
        showDialog(activity, config, true, callback);
    }

    /**
     * 打开举报弹框
     * @param activity
     * @param config
     * @param serverMode true:使用远程模式 false:使用经典模式
     * @param callback
     */
    public static void showDialog(final Activity activity, final CTReportConfig config, final boolean serverMode, final CTReportCallback callback){
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, so an activity that finished in between gets no
                // dialog.
                if(activity == null || activity.isFinishing() || config == null) return;
                // Classic mode needs at least one model. Server mode goes on with null or empty
                // models, because CTReportView then falls back to the presenter's built-in list.
                if (!serverMode && (config.models == null || config.models.size() == 0)) {
                    //config中models为空，并且不使用远程模式
                    return;
                }
                Dialog reportDialog = CTReportDialog.create(activity, config, serverMode, callback);
                reportDialog.show();
            }
        });

    }

    public static abstract class CTReportCallback {
        public void onItemClick(CTReportModel model){

        }
    }
}
