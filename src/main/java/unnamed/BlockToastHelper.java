/*
 * Shows a blocking toast dialog on the UI thread. A second, delayed UI-thread task then dismisses
 * it and calls the optional DismissCallback, and that callback runs even when no dialog was shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import ctrip.android.basecupui.blocktoast.BlockToastDialog;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class BlockToastHelper {
    /**
     * Shows a blocking toast for three seconds when the context is an activity, then notifies the listener.
     */
    public static void showBlockToast(Context ctx, String message, DismissCallback blockToastDismissListener) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final BlockToastDialog toastDialog;
                // Only an Activity context gets a dialog. For any other context toastDialog stays
                // null, yet the delayed callback below still runs.
                if (ctx instanceof Activity) {
                    toastDialog = BlockToastDialog.create(ctx, message);
                    toastDialog.show();
                } else {
                    toastDialog = null;
                }

                // Posted from inside the first task, so the 3000 ms delay counts from after the
                // dialog is shown.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (toastDialog != null) {
                            toastDialog.dismiss();
                        }
                        if (blockToastDismissListener != null)
                            blockToastDismissListener.onDismiss();
                    }
                }, 3000L);
            }
        });
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
