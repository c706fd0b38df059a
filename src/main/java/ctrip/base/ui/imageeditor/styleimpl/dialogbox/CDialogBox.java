/*
 * Shows a titled dialog with two horizontal buttons, filling its config from a DialogBoxConfig and
 * forwarding each button press to that config's callback. A null DialogBoxConfig still produces a
 * dialog, but with no title or button texts, and its clicks do nothing.
 */
package ctrip.base.ui.imageeditor.styleimpl.dialogbox;

import android.app.Activity;

import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;

import unnamed.DialogClickListener;

/**
 * @title  CDialogBox
 * @des: 弹出框实现类
 */

public class CDialogBox implements IDialogBox {
    @Override
    public void show(Activity activity, DialogBoxConfig dialogBoxConfig) {
        CtripUIDialogConfig config = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
        config.setCancelable(true);
        config.setCancelable(true);
        // Texts are copied only when a config is given; otherwise they are left unset on the
        // dialog config.
        if(dialogBoxConfig != null){
            config.setTitle(dialogBoxConfig.title);
            config.setNegativeText(dialogBoxConfig.btnNegativeText);
            config.setPositiveText(dialogBoxConfig.btnPositiveText);
        }

        // The callback field is read at click time, not when show() runs, so a callback assigned
        // to the config after show() is still called.
        config.setNegativeClickListener(new DialogClickListener() {
            @Override
            public void onClick() {
                if (dialogBoxConfig != null && dialogBoxConfig.callback != null) {
                    dialogBoxConfig.callback.onClickNegativeBtn();
                }
            }
        });
        config.setPositiveClickListener(new DialogClickListener() {
            @Override
            public void onClick() {
                if (dialogBoxConfig != null && dialogBoxConfig.callback != null) {
                    dialogBoxConfig.callback.onClickPositiveBtn();
                }
            }
        });

        // Any exception while building or showing the dialog is printed and swallowed, so the
        // caller gets no signal that nothing appeared.
        try {
            CtripUIDialog commonDialog = new CtripUIDialog(activity, config);
            commonDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
