/*
 * Shows a two-button confirm dialog and forwards the user's choice to a DialogCallback. Trip
 * business types get a platform AlertDialog and all others a VoipDialog. Both paths share the
 * static clicked flag: button handlers set it, and the dismiss listeners read it, so closing the
 * dialog without pressing a button is reported as a negative choice. The flag is process-wide,
 * shared by every dialog this class shows.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import ctrip.voip.uikit.ui.component.VoipDialog;

public class OverlayPermissionDialog {
    /**
     * Set by every button handler before the callback runs; read by the dismiss listeners to tell
     * a button press from a plain dismissal.
     */
    public static boolean clicked;

    public static boolean isClicked() {
        return clicked;
    }

    public static boolean setClicked(boolean paramBoolean) {
        // Returns the value just assigned.
        return clicked = paramBoolean;
    }

    public static Dialog showConfirmDialog(final Context context, String title, String message, String positiveText, String negativeText, final DialogCallback callback) {
        // Cleared first so a press in an earlier dialog cannot suppress this dialog's
        // dismiss-as-negative report.
        clicked = false;
        VoipDialog dialog = null;
        if (FloatPermissionChecker.isTripBizType()) {

            // The builder's show() both displays the AlertDialog and returns it.
            return(new AlertDialog.Builder(context)).setTitle(title).
                    setMessage(message).
                    setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface param1DialogInterface, int param1Int) {
                    setClicked(true);
                    callback.onPositiveClick();
                }
            }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface param1DialogInterface, int param1Int) {
                    setClicked(true);
                    callback.onNegativeClick();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface param1DialogInterface) {
                    // AlertDialog buttons also dismiss the dialog, but clicked is already true by
                    // then, so a press reaches the callback once, not twice.
                    if (!clicked)
                        callback.onNegativeClick();
                }
            }).show();
        } else {

            // The VoipDialog listener sets clicked in the same way as the AlertDialog branch
            // before forwarding the press.
            dialog = (new VoipDialog(context)).withTitle(title).withMessage(message).withPositiveButton(positiveText).withNegativeButton(negativeText).withListener(new VoipDialog.OnButtonClickListener() {
                        @Override
                        public void onNegativeClick() {
                            setClicked(true);
                            callback.onNegativeClick();
                        }

                        @Override
                        public void onPositiveClick() {
                            setClicked(true);
                            callback.onPositiveClick();
                        }
                    });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface param1DialogInterface) {
                    // Without an earlier button press, the dismissal is reported as a negative
                    // click.
                    if (!clicked)
                        callback.onNegativeClick();
                }
            });
            dialog.show();
            return dialog;
        }
    }

    /**
     * A button press delivers one matching call; a dismissal with no press also arrives as
     * onNegativeClick.
     */
    public static interface DialogCallback {
        void onNegativeClick();
        void onPositiveClick();
    }

}
