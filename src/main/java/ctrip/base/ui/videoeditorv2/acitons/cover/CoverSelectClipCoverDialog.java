/*
 * Wraps a CTImageClipWidget in a full-screen, bottom-anchored dialog for cropping a cover bitmap.
 * create builds the dialog and the widget together. The widget's close action dismisses the
 * dialog; its confirm action dismisses it and then passes the cropped bitmap and chosen scale type
 * to the OnClipConfirmListener. Every dismissal releases the widget. The show, dismiss and cancel
 * overrides swallow any exception from the platform, so a failed call reports nothing to the
 * caller.
 */
package ctrip.base.ui.videoeditorv2.acitons.cover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.clip.CTImageClipWidget;
import ctrip.base.ui.imageeditor.multipleedit.editview.clip.CTMulImageClipScaleType;

import java.util.ArrayList;

import unnamed.StyleIds;

public class CoverSelectClipCoverDialog extends Dialog {

    public OnClipConfirmListener mListener;
    public CTImageClipWidget mWidget;

    public CoverSelectClipCoverDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static CoverSelectClipCoverDialog create(Activity activity, Bitmap bitmap, ArrayList<CTMulImageClipScaleType> scaleTypes,
                                                    CTMulImageClipScaleType defaultType) {
        final CoverSelectClipCoverDialog dialog = new CoverSelectClipCoverDialog(activity, StyleIds.CTMultipleVideosEditDialogStyle);
        final CTImageClipWidget widget = new CTImageClipWidget(activity);
        widget.setData(null, bitmap, scaleTypes, defaultType);

        widget.setImageClipWidgetListener(new CTImageClipWidget.ImageClipWidgetListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick(Bitmap bitmap, CTMulImageClipScaleType scaleType) {
                dialog.dismiss();
                // The listener is read at click time, so setOnClipConfirmListener may be called
                // any time after create and before the confirm tap.
                OnClipConfirmListener listener = dialog.mListener;
                if (listener != null) {
                    listener.onClipCallback(bitmap, scaleType);
                }
            }
        });

        dialog.mWidget = widget;
        dialog.setContentView(widget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Touches outside do not close the dialog, but the back key does, because it stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // Releasing in the dismiss listener covers close, confirm and back-key exits alike.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                widget.release();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(StyleIds.CTMultipleVideosEditDialogAnimation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    public void setOnClipConfirmListener(OnClipConfirmListener onClipConfirmListener) {
        this.mListener = onClipConfirmListener;
    }

    public interface OnClipConfirmListener {
        void onClipCallback(Bitmap bitmap, CTMulImageClipScaleType scaleType);
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception ignore) {
        }
    }

    @Override
    public void show() {
        // If showing throws, the exception is dropped and the dialog does not appear.
        try {
            super.show();
        } catch (Exception ignore) {
        }
    }
}
