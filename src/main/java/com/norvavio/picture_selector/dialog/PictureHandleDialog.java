package com.norvavio.picture_selector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The blocking "working" dialog shown while picked pictures are being processed (compressed,
 * uploaded); it cannot be cancelled by the user, the caller dismisses it.
 */
public class PictureHandleDialog extends Dialog {

    public PictureHandleDialog(Context context) {
        super(context);
        // This must come before setContentView, which follows. Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This covers the back key. Together with the outside-touch line below, only a dismiss
        // call closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        FrameLayout content = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        content.addView(progressBar, params);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // Transparent so only the spinner shows, over a backdrop dimmed to 30%.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.3f);
        }
    }
}
