/*
 * A modal dialog that hosts a VideoTaskCircleProgressView and forwards progress, title and
 * cancel-button settings to it. Instances should come from createDialog, which builds and attaches
 * the content view. With the plain constructor progressView stays null and each forwarding setter
 * does nothing. onCreate sizes the window to its content, centres it and makes it non-cancellable.
 * show and dismiss swallow any exception from the window instead of letting it propagate.
 */
package ctrip.base.ui.videoplayer.widget.circleprogress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import unnamed.StyleRes;

public class VideoTaskCircleProgressDialog extends Dialog {

    public VideoTaskCircleProgressView progressView;

    public VideoTaskCircleProgressDialog(@NonNull Context context) {
        super(context, StyleRes.CircleProgressDialogTheme);
    }

    public static VideoTaskCircleProgressDialog createDialog(Activity aty){
        VideoTaskCircleProgressDialog dialog = new VideoTaskCircleProgressDialog(aty);

        dialog.progressView = new VideoTaskCircleProgressView(aty);
        // Wrap-content layout params, together with the window sizing in onCreate, let the dialog
        // shrink to the progress view.
        dialog.setContentView(dialog.progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return dialog;
    }

    public void setProgress(int progress){
        if (this.progressView != null){
            this.progressView.setProgress(progress);
        }
    }

    public void setTitle(String title){
        if (this.progressView != null){
            this.progressView.setTitle(title);
        }
    }

    public void setOnCancelBtnClickListener(View.OnClickListener listener){
        if (this.progressView != null){
            this.progressView.setOnCancelBtnClickListener(listener);
        }
    }

    public void setShowCancelBtn(boolean isShow) {
        if (this.progressView != null) {
            this.progressView.setShowCancelBtn(isShow);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        setCanceledOnTouchOutside(false);
        // Back presses and outside touches are both disabled, so the dialog closes only through
        // dismiss, typically from the cancel-button listener the caller supplies.
        setCancelable(false);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }
}
