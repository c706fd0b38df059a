/*
 * Shows a progress dialog on a FragmentActivity and keeps the shown fragment so dismiss() can
 * remove it later. Each show() first dismisses the previous dialog, so one instance tracks at most
 * one dialog. When the config carries a close callback, the business-cancel flag is set and the
 * dialog's button click is forwarded to that callback.
 */
package ctrip.base.ui.imageeditor.styleimpl.loading;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import ctrip.base.component.dialog.CtripCommonDialog;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogFragment;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;

import unnamed.DialogButtonListener;

/**
 * @title  CLoading
 * @des:loading实现类
 */

public class CLoading implements ILoading {
    /**
     * Holds the last dialog that show() displayed; dismiss() does not clear it, so a second
     * dismiss() calls dismissSelf() on the same fragment again.
     */
    public CtripDialogFragment dialog;

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismissSelf();
        }
    }

    @Override
    public void show(Activity activity, LoadingConfig config) {
        // Any other Activity type is ignored without a message, because the dialog manager needs a
        // support FragmentManager.
        if (activity instanceof FragmentActivity) {
            String title = config != null ? config.title : "";
            // True only when a close callback exists; it drives both the builder flag and the
            // listener hookup below.
            final boolean isCloseButtonVisible = config != null && config.onCloseBtnClick != null;

            dismiss();
            CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "ImagesEditor");

            CtripDialogExchangeModel model;

            builder.setBackable(false)
                    .setBussinessCancleable(isCloseButtonVisible)
                    .setSpaceable(false);

            // A null or empty title leaves the dialog text unset instead of passing an empty
            // string.
            if (!TextUtils.isEmpty(title)) {
                model = builder.setDialogContext(title).creat();
            } else {
                model = builder.creat();
            }
            // 展示loading
            dialog = CtripDialogManager.show(((FragmentActivity)activity).getSupportFragmentManager(), model, null, (FragmentActivity) activity);
            // 设置按钮点击事件监听器
            if (isCloseButtonVisible) {
                ((CtripCommonDialog) dialog).setListener(new DialogButtonListener() {
                    @Override
                    public void onSingleBtnClick(String object) {
                        config.onCloseBtnClick.onCloseClick();
                    }
                });
            }
        }
    }
}
