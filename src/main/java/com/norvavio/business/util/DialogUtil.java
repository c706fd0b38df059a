package com.norvavio.business.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.h5.activity.CustomDialog;
import com.norvavio.m.R;

public class DialogUtil {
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
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the app's loading dialog ("加載中...") on the activity, unless it is finishing; null
     * without an activity.
     */
    public static Dialog showLoadingDialog(Activity activity) {
        if (activity == null) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.dialog_loading_style);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_login_loading, null);
        TextView loadingText = (TextView) layout.findViewById(R.id.loading_text);
        loadingText.setText("加載中...");
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER_VERTICAL;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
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
