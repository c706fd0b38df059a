/*
 * Builds an AlertDialog through chained with* calls, each setting one part and returning the same
 * dialog. Both button handlers read the listener field only when a button is clicked, so
 * withListener may be called before or after the button calls.
 */
package ctrip.voip.uikit.ui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialog of the call kit: title, message, positive and negative buttons,
 * and the listener told which button was pressed.
 */
public class VoipDialog extends AlertDialog {

    /**
     * Null until withListener is called; while it is null, a button click calls nothing here.
     */
    private OnButtonClickListener listener;

    public VoipDialog(Context context) {
        super(context);
    }

    public VoipDialog withTitle(String title) {
        setTitle(title);
        return this;
    }

    public VoipDialog withMessage(String message) {
        setMessage(message);
        return this;
    }

    public VoipDialog withPositiveButton(String positiveText) {
        // Calling this again replaces the earlier positive button, since setButton keeps one
        // button per slot.
        setButton(BUTTON_POSITIVE, positiveText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        return this;
    }

    public VoipDialog withNegativeButton(String negativeText) {
        // Mirrors the positive handler but calls onNegativeClick.
        setButton(BUTTON_NEGATIVE, negativeText, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        return this;
    }

    public VoipDialog withListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnButtonClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }
}
