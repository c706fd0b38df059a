package ctrip.base.ui.imageeditor.styleimpl.dialogbox;

import android.app.Activity;

/**
 * @title  IDialogBox
 * @des: 弹出框接口
 */

public interface IDialogBox {
    /**
     * 显示弹框
     * @param activity
     * @param dialogBoxConfig
     */
    void show(Activity activity, DialogBoxConfig dialogBoxConfig);
}
