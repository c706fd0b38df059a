/*
 * Calling onKeyboardShow pins the window to the top centre and onKeyboardHide centres it again;
 * both write a gravity into the window's layout attributes through setGravity.
 */
package ctrip.android.basecupui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that moves up out of the soft keyboard's way while the keyboard is shown.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void onKeyboardShow() {
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void onKeyboardHide() {
        setGravity(Gravity.CENTER);
    }

    private void setGravity(int gravity) {
        Window window = getWindow();
        // When getWindow gives null there is no window to move, so the call does nothing.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // Writing the attributes back is what makes the window apply the new gravity; changing
        // params alone does not relayout it.
        window.setAttributes(params);
    }
}
