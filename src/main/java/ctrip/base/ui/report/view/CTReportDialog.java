/*
 * Bottom-sheet dialog that hosts a CTReportView and records report events. create wires the view's
 * back and item callbacks to a dismiss plus a log call. A cancel listener logs whether the cancel
 * came from the system back key or from a touch outside. Dismissing through dismiss() does not
 * trigger that listener, so each exit is logged once.
 */
package ctrip.base.ui.report.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import ctrip.base.ui.report.CTReportConfig;
import ctrip.base.ui.report.CTReportManager;
import ctrip.base.ui.report.model.CTReportModel;
import ctrip.base.ui.report.util.CTReportLogUtil;

import unnamed.StyleIds;

/**
 * @description 弹出菜单举报的Dialog
 */
public class CTReportDialog extends Dialog {
    public boolean backPressed;

    public CTReportDialog(@NonNull Context context) {
        super(context);
    }

    public CTReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static CTReportDialog create(Activity activity, CTReportConfig config, boolean serverMode, CTReportManager.CTReportCallback callback) {
        final CTReportDialog dialog = new CTReportDialog(activity, StyleIds.CTReportdDialogStyle);
        final CTReportView reportView = new CTReportView(activity);
        reportView.setDataParams(config, serverMode, callback);
        // Logged once at creation, before the dialog is shown.
        CTReportLogUtil.callLog(reportView.getBaseMap());//埋点调用举报
        reportView.setReportViewListener(new CTReportView.ReportViewListener() {
            @Override
            public void onBackBtnClick() {
                dialog.dismiss();
                CTReportLogUtil.backLog(reportView.getBaseMap(), 1);//埋点角标返回
            }

            @Override
            public void onItemSelected(CTReportModel model) {
                dialog.dismiss();
                CTReportLogUtil.clickItemLog(reportView.getBaseMap(), model.getReportType()+"");//埋点点击某一项
            }
        });

        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                // onBackPressed sets backPressed before the superclass cancels the dialog, so a
                // back key logs 3 and a touch outside logs 2. The back button's code 1 comes from
                // onBackBtnClick.
                CTReportLogUtil.backLog(reportView.getBaseMap(), dialog.isBackPressed() ? 3 : 2);//埋点物理返回
            }
        });

        dialog.setContentView(reportView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(StyleIds.CTReportdDialogAnimation);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to the
        // list.
        window.setLayout(-1, -2);
        return dialog;
    }

    @Override
    public void dismiss() {
        // Exceptions from the superclass dismiss are caught and ignored, as with show below.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    private boolean isBackPressed() {
        return backPressed;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

}
