package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's yes/no prompt: a title, a message and up to two buttons, built with
 * AlertDialogBuilder. Each button hands its click to its listener (which dismisses the dialog
 * itself when it wants to).
 */
public class CommonAlertDialog extends android.app.AlertDialog {

    protected CommonAlertDialog(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder {
        protected final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** The dialog the builder fills; subclasses give their own type. */
        protected CommonAlertDialog newDialog(Context context) {
            return new CommonAlertDialog(context);
        }

        public CommonAlertDialog create() {
            CommonAlertDialog dialog = newDialog(context);
            fill(dialog);
            return dialog;
        }

        protected void fill(CommonAlertDialog dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
        }
    }
}
