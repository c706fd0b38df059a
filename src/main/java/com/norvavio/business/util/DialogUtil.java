package com.norvavio.business.util;

import android.app.Activity;
import android.app.Dialog;

import com.norvavio.h5.activity.CustomDialog;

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
}
