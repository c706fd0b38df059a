/*
 * Wraps the filter picker widget in a full-width dialog pinned to the bottom of the screen and
 * relays its events outward. create builds the dialog, makes it the widget's listener and stores
 * the widget. The caller then sets a FilterSelectDialogListener. Every relay reads that listener
 * at event time, so it may be set or replaced after create, and events that arrive with no
 * listener are dropped. Showing and dismissal reach the same listener through the dialog's own
 * show and dismiss listeners, and so does a close the widget asks for.
 */
package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;

import unnamed.CTImageEditResourceStyles;

/**
 * 滤镜选择弹窗: a bottom dialog around a {@link CTFilterSelectWidget}; the widget's events and the
 * dialog's showing and dismissal go to one {@link FilterSelectDialogListener}.
 */
public class CTFilterSelectDialog extends Dialog implements CTFilterSelectWidget.FilterSelectWidgetListener {

    public CTFilterSelectWidget filterSelectWidget;
    public FilterSelectDialogListener listener;

    public interface FilterSelectDialogListener {
        /**
         * 滤镜发生编辑改动时回调
         */
        void onFilterHasEdit(boolean isAll, boolean needSkipLivePhoto);

        void onFilterSelectChanged(CTFilterSelectedModel model);

        void onDialogShow();

        void onDialogDismiss();
    }

    public static CTFilterSelectDialog create(CTMultipleImagesEditActivity activity) {
        final CTFilterSelectDialog dialog = new CTFilterSelectDialog(activity, CTImageEditResourceStyles.CTImageEditDialogStyle);
        CTFilterSelectWidget widget = new CTFilterSelectWidget(activity, activity);
        widget.setFilterSelectWidgetListener(dialog);
        dialog.filterSelectWidget = widget;
        dialog.setContentView(widget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Touches outside the panel do nothing, while the back key still cancels the dialog, which
        // runs the dismiss listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (dialog.listener != null) {
                    dialog.listener.onDialogShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog.listener != null) {
                    dialog.listener.onDialogDismiss();
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(CTImageEditResourceStyles.CTMultipleImagesEditDialogAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The picture above the dialog stays visible and bright.
            window.setDimAmount(0f);
        }
        return dialog;
    }

    public CTFilterSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setFilterSelectDialogListener(FilterSelectDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFilterHasEdit(boolean isApply, boolean keepLive) {
        if (listener != null) {
            listener.onFilterHasEdit(isApply, keepLive);
        }
    }

    @Override
    public void onFilterSelectChanged(CTFilterSelectedModel model) {
        if (listener != null) {
            listener.onFilterSelectChanged(model);
        }
    }

    @Override
    public void onFilterSelectClose() {
        // Closing goes through dismiss, so the listener hears about it as onDialogDismiss rather
        // than as a separate close event.
        dismiss();
    }

    @Override
    public void show() {
        try {
            // Any exception from showing is swallowed, and the call just returns, so callers
            // cannot tell from it whether the dialog appeared.
            super.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from dismissing are swallowed as well, so a close from the widget or from
            // the owner never throws here.
            super.dismiss();
        } catch (Exception ignored) {
        }
    }
}
