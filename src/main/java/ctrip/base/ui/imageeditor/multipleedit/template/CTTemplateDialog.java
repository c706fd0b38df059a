/*
 * Builds a bottom-anchored, full-width template picker dialog around a CTTemplateWidget and relays
 * its events to a single TemplateDialogListener. create fills the widget with the metadata and
 * turns a chosen template into onItemSelected with dismissPanelLayout false. It turns the confirm
 * button into a dismiss, which then fires onDialogDismiss, and showing fires onDialogShow. The
 * listener field is read at each event, so it can be set after create. An outside-touch cancel is
 * logged as a blank-area close, while a back press first sets backPressed so the same cancel path
 * skips that log.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;

import unnamed.CTImageEditResourceStyles;

public class CTTemplateDialog extends Dialog {

    public TemplateDialogListener mDialogListener;
    public CTTemplateWidget mTemplateWidget;
    public boolean backPressed;

    public CTTemplateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static CTTemplateDialog create(CTMultipleImagesEditActivity activity,
                                          CTTemplateDataHandle.TemplateMetaData mTemplateMetaData) {
        final CTTemplateDialog templateDialog = new CTTemplateDialog(activity, CTImageEditResourceStyles.CTImageEditDialogStyle);
        CTTemplateWidget widget = new CTTemplateWidget(activity, activity);
        widget.setTemplateListData(mTemplateMetaData);
        templateDialog.mTemplateWidget = widget;
        // Full width with wrap-content height lets the panel take only as much height as the
        // widget needs.
        templateDialog.setContentView(widget, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        templateDialog.setCanceledOnTouchOutside(true);
        templateDialog.setCancelable(true);

        widget.setOnTemplateWidgetEventListener(new CTTemplateWidget.OnTemplateWidgetEventListener() {
            @Override
            public void onTemplateChosen(CTTemplateWrapModel mSelectedModel) {
                // The null check is needed because setDialogListener is optional and may be called
                // after create.
                if (templateDialog.mDialogListener != null) {
                    templateDialog.mDialogListener.onItemSelected(mSelectedModel, false);
                }
            }

            @Override
            public void onConfirmClick() {
                // Confirm only dismisses; the dismiss listener below then reports onDialogDismiss,
                // so there is no separate confirm callback.
                CTTemplateDialog mEffectDialog = templateDialog;
                if (mEffectDialog != null) {
                    mEffectDialog.dismiss();
                }
            }
        });
        templateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (templateDialog.mDialogListener != null) {
                    templateDialog.mDialogListener.onDialogDismiss();
                }
            }
        });
        templateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (templateDialog.mDialogListener != null) {
                    templateDialog.mDialogListener.onDialogShow();
                }
            }
        });
        // The window is placed at the bottom, given the fast animation style and stretched to full
        // width after the content view is set.
        Window dialogWindow = templateDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(CTImageEditResourceStyles.CTMultipleImagesEditDialogAnimationFast);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return templateDialog;
    }

    @Override
    public void show() {
        // Any exception from showing is swallowed, so a failed show leaves the dialog hidden
        // without an error reaching the caller.
        try {
            super.show();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void cancel() {
        // A back press also reaches cancel through super.onBackPressed, so the flag set there
        // limits this log to outside-touch cancels.
        if (!backPressed) {
            MultipleImagesEditLogUtil.logFloatingLayerBlankClose(CTMulImageEditMode.TEMPLATE);
        }

        try {
            super.cancel();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onBackPressed() {
        // This must be set before super.onBackPressed, which calls cancel on a cancelable dialog.
        backPressed = true;
        super.onBackPressed();
    }

    /**
     * @param mDialogListener TemplateDialogListener
     */
    public void setDialogListener(TemplateDialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
    }

    /**
     * onItemSelected fires on each template tap, onDialogDismiss on every dismissal including
     * confirm and cancel, and onDialogShow once the window is shown.
     */
    public interface TemplateDialogListener {
        /**
         * @param mSelectedModel   CTTemplateWrapModel
         * @param dismissPanelLayout
         */
        void onItemSelected(CTTemplateWrapModel mSelectedModel, boolean dismissPanelLayout);

        void onDialogDismiss();

        void onDialogShow();
    }
}
