/*
 * Shows the app's update dialog from an UpdateInfo and keeps one static reference to it. A new
 * show first dismisses any dialog still on screen, so only one is up at a time. A forced update
 * has no second button, and it can't be dismissed by back, by an outside touch or by the update
 * button itself. The update button opens the first non-empty of the store URL and the update URL,
 * falling back to the market page of the app's own package.
 */
package com.norvavio.view.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.norvavio.h5.activity.CustomDialog;
import com.norvavio.m.model.UpdateInfo;

import unnamed.DeeplinkUtils;
import unnamed.AppLogger;

/**
 * The app update dialog: the update's title and message, an update button that opens the store
 * (or download) page, and, unless the update is forced, a button to go on without updating. The
 * dialog on screen is kept so the application can close it when its activity pauses.
 */
public final class CustomUpdateDialog {
    /**
     * The last created dialog, and with it its activity, stays referenced until the next show
     * replaces it; dismissing the dialog does not clear it.
     */
    private static Dialog dialog;

    private CustomUpdateDialog() {
    }

    /** The update dialog last shown, or null. */
    public static Dialog getDialog() {
        return dialog;
    }

    public static Dialog show(final Activity activity, final UpdateInfo info) {
        // Returns null without building anything, since a window can't be added to a finishing
        // activity.
        if (activity == null || activity.isFinishing() || info == null) {
            return null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(DeeplinkUtils.isEmpty(info.getTitle()) ? "發現新版本" : info.getTitle());
        builder.setMessage(info.getMessage() == null ? "" : info.getMessage());
        builder.setPositiveButton("立即更新", (d, which) -> {
            openUpdatePage(activity, info);
            // For a forced update the page opens but the dialog stays, so the user keeps being
            // asked to update.
            if (!info.isForce()) {
                d.dismiss();
            }
        });
        if (!info.isForce()) {
            builder.setNegativeButton("稍後再說", (d, which) -> d.dismiss());
        }
        Dialog created = builder.create();
        // Back and outside touches close the dialog only when the update is optional.
        created.setCancelable(!info.isForce());
        created.setCanceledOnTouchOutside(!info.isForce());
        // Stored before show() so getDialog sees the new dialog as soon as it appears.
        dialog = created;
        created.show();
        return created;
    }

    private static void openUpdatePage(Activity activity, UpdateInfo info) {
        String url = !DeeplinkUtils.isEmpty(info.getAppStoreUrl()) ? info.getAppStoreUrl()
                : !DeeplinkUtils.isEmpty(info.getUpdateUrl()) ? info.getUpdateUrl()
                : "market://details?id=" + activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            AppLogger.logException("CustomUpdateDialog", e);
        }
    }
}
