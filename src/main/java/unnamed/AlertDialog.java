package unnamed;

import android.content.Context;

/**
 * The yes/no prompt (CustomDialog) under the name the message list and hotel map screens use, with
 * a builder whose create() gives this type.
 */
public class AlertDialog extends CommonAlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends CommonAlertDialog.AlertDialogBuilder {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        /**
         * Makes the base builder build this subclass; create relies on that for its cast.
         */
        @Override
        protected AlertDialog newDialog(Context context) {
            return new AlertDialog(context);
        }

        @Override
        public AlertDialog create() {
            return (AlertDialog) super.create();
        }
    }
}
