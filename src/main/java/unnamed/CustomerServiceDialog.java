package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Asks whether to contact customer service and, on yes, opens the customer service page (the one
 * the home screen's service button opens, members/service). The dialog's texts and the
 * "from=journey" value are this app's own (assumed): no file gives them.
 */
public final class CustomerServiceDialog {

    private CustomerServiceDialog() {
    }

    public static void show(final Activity activity) {
        // Showing a dialog for a missing or finishing activity can fail with a window token error,
        // so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonAlertDialog.AlertDialogBuilder builder = new CommonAlertDialog.AlertDialogBuilder(activity);
        builder.setTitle("客戶服務");
        builder.setMessage("是否聯絡客戶服務？");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "No" only closes the dialog.
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before navigating, so it is not left attached to an
                // activity that is leaving the screen.
                dialog.dismiss();
                PageNavigator.openH5NoAnimation(activity,
                        WebappUrlUtils.getPageUrlWithParams("members", "service") + "?from=journey", "客戶服務");
            }
        });
        builder.create().show();
    }
}
