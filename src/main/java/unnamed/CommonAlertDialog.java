package unnamed;

import android.content.Context;

import com.norvavio.h5.activity.CustomDialog;

/**
 * The app's yes/no prompt (CustomDialog) under the name the flight status detail screen uses,
 * with a builder whose create() gives this type.
 */
public class CommonAlertDialog extends CustomDialog {

    protected CommonAlertDialog(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends CustomDialog.Builder {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected CommonAlertDialog newDialog(Context context) {
            // The builder builds this subclass, which the cast in create() relies on. Without this
            // override, create() would fail with a ClassCastException.
            return new CommonAlertDialog(context);
        }

        @Override
        public CommonAlertDialog create() {
            return (CommonAlertDialog) super.create();
        }
    }
}
