/*
 * Builds an AlertDialog subclass step by step. The Builder's setters record a title, a message,
 * and the text and listener of a positive and a negative button. create() applies only the values
 * that were set to a fresh dialog from newDialog. Setters return the builder so calls can be
 * chained, and create() does not show the dialog.
 */
package com.norvavio.h5.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The app's alert: a title, a message and up to two buttons, built with CustomDialog.Builder. */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Holds the chosen values until create(); each setter overwrites its earlier value, so the
     * last call for a field wins.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** The dialog the builder fills; subclasses give their own type. */
        protected CustomDialog newDialog(Context context) {
            return new CustomDialog(context);
        }

        /** The dialog; a button with no listener just closes it. */
        public CustomDialog create() {
            // newDialog runs on every create(), so one builder can make several dialogs that share
            // the same listener objects.
            CustomDialog dialog = newDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // A button appears only when its text is non-null; a listener given together with null
            // text is stored but never attached.
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, orDismiss(positiveListener));
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, orDismiss(negativeListener));
            }
            return dialog;
        }

        private static DialogInterface.OnClickListener orDismiss(DialogInterface.OnClickListener listener) {
            if (listener != null) {
                return listener;
            }
            // A new listener per call; it dismisses whichever dialog reports the click, so it
            // needs no reference to the dialog being built.
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
    }
}
