package com.norvavio.business.util;

import android.app.Activity;
import android.app.Dialog;

import com.norvavio.business.coupon.CouponScreenCenter;
import com.norvavio.h5.activity.CustomDialog;

public class DialogUtil {
    /**
     * Shows a dialog with a single button that the user must press. When b is true, that button
     * also finishes the activity.
     */
    public static void showAlert(Activity activity, String message, boolean b) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setNegativeButton("確定", (dialogInterface, i) -> {
            dialogInterface.dismiss();

            if (b){
                if (activity != null){
                    activity.finish();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity can fail, so it is only shown while the
        // activity is still alive.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /** The app's loading dialog (CouponScreenCenter's): null without an activity. */
    public static Dialog showLoadingDialog(Activity activity) {
        return CouponScreenCenter.showLoadingDialog(activity);
    }

    /**
     * Closes a loading dialog while its activity is still there: cancelled (true) tells its
     * cancel listener, as when the work it waited for failed; otherwise it is only dismissed.
     */
    public static void hideLoadingDilog(Activity activity, Dialog dialog, boolean cancelled) {
        if (dialog == null || !dialog.isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        if (cancelled) {
            dialog.cancel();
        } else {
            dialog.dismiss();
        }
    }
}
