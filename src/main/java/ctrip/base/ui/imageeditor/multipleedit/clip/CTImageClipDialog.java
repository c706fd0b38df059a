/*
 * Builds a full-screen dialog, anchored to the bottom, that hosts a CTImageClipWidget and passes
 * on its result. The static create method wires the widget's close button to dismiss the dialog.
 * It wires the confirm button to dismiss the dialog and then hand the clipped bitmap and chosen
 * ratio to the OnClipConfirmListener. Callers register that listener after create with
 * setOnClipConfirmListener. Each dismissal releases the widget, and show, dismiss and cancel
 * swallow exceptions thrown by the platform dialog.
 */
package ctrip.base.ui.imageeditor.multipleedit.clip;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.base.ui.imageeditor.multipleedit.editview.clip.CTMulImageClipScaleType;

import java.util.ArrayList;

import unnamed.CTImageEditResourceStyles;

/**
 * 图片裁剪弹窗
 */

public class CTImageClipDialog extends Dialog {
    public CTImageClipWidget mWidget;
    public OnClipConfirmListener mListener;
    /**
     * mListener is read when confirm is tapped, not here, so a listener set after create still
     * receives the result.
     */
    public static CTImageClipDialog create(CTMultipleImagesEditActivity activity, Bitmap bitmap,
                                           ArrayList<CTMulImageClipScaleType> optionList, CTMulImageClipScaleType originScaleType) {
        CTImageClipDialog dialog = new CTImageClipDialog(activity, CTImageEditResourceStyles.CTImageEditDialogStyle);
        CTImageClipWidget widget = new CTImageClipWidget(activity);
        widget.setData(activity, bitmap, optionList, originScaleType);
        widget.setImageClipWidgetListener(new CTImageClipWidget.ImageClipWidgetListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick(Bitmap clipBitmap, CTMulImageClipScaleType scaleType) {
                // Dismissal is requested before the callback, and the callback only runs when a
                // listener has been set.
                dialog.dismiss();
                if (dialog.mListener != null) {
                    dialog.mListener.callback(clipBitmap, scaleType);
                }
            }
        });
        dialog.mWidget = widget;
        // 添加组件
        dialog.setContentView(widget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Outside taps are ignored, but the back key still cancels the dialog, which dismisses it
        // and so releases the widget.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs for every dismissal, whether from close, confirm or back, so the widget's
                // edit view is released once the dialog goes away.
                widget.release();
            }
        });
        // 样式
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(CTImageEditResourceStyles.CTMultipleImagesEditDialogAnimation);
        // Set after setContentView so the window fills the screen; the bottom gravity and the
        // style animation decide how it enters.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    public CTImageClipDialog(@NonNull Context context) {
        super(context);
    }

    public CTImageClipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnClipConfirmListener {
        /**
         * 用户确定的裁剪图片和切换的裁剪比例
         */
        void callback(Bitmap clipImage, CTMulImageClipScaleType scaleType);
    }

    public void setOnClipConfirmListener(OnClipConfirmListener listener) {
        this.mListener = listener;
    }

    @Override
    public void show() {
        // Any exception from the platform call is swallowed, so a failed show leaves the dialog
        // hidden without reaching the caller; dismiss and cancel below do the same.
        try {
            super.show();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception ignored) {

        }
    }

}
