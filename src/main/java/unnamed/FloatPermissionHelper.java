/*
 * Shows two permission prompts through OverlayPermissionDialog, each text passing a StringLookup
 * key plus the activity's own string. The overlay prompt handles its own buttons and sends Allow
 * to the system overlay settings page; the notification prompt leaves both buttons to the caller's
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission prompts of the dialing page: the overlay (floating window) permission, which the
 * dialing float needs, and the notification permission, which the call notification needs.
 */
public class FloatPermissionHelper {

    /**
     * Asks for the overlay permission with the same dialog as the receive page. Allowing opens the
     * system overlay settings for this app, whose result comes back to the activity under
     * requestCode.
     */
    public static void requestFloatPermission(final Activity activity, String appName, final int requestCode) {
        // A null or finishing activity returns before any text is built, so no dialog shows and no
        // result ever reaches the activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = StringLookup.resolve(StringRes.uikit_im_voip_suspension_title, activity.getString(StringRes.uikit_im_voip_suspension_title));
        String format = StringLookup.resolve(StringRes.uikit_im_voip_suspension_script, activity.getString(StringRes.uikit_im_voip_suspension_script));
        // A literal replace, not String.format: with appName null, "%1$s ..." becomes " ...", and
        // any other specifier stays as written.
        String content = format.replace("%1$s", appName == null ? "" : appName);
        // Button texts use a uikit_key_ id as the key but a plain uikit_ id for the activity
        // string, while title and script use one id for both.
        String positive = StringLookup.resolve(StringRes.uikit_key_voip_suspension_allow, activity.getString(StringRes.uikit_voip_suspension_allow));
        String negative = StringLookup.resolve(StringRes.uikit_key_voip_suspension_later, activity.getString(StringRes.uikit_voip_suspension_later));
        OverlayPermissionDialog.showConfirmDialog(activity, title, content, positive, negative, new OverlayPermissionDialog.DialogCallback() {
            @Override
            public void onPositiveClick() {
                // The package: URI opens the page for this app alone; the result code carries no
                // grant, so Settings.canDrawOverlays has to be read again when it returns.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    /**
     * Explains why the call needs notifications before the system asks; the callback decides what
     * each button does.
     */
    public static void showNotificationPermissionDialog(Activity activity, OverlayPermissionDialog.DialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // No title; the content and the positive label skip StringLookup.
        String content = activity.getString(R.string.notification_permission_message);
        String positive = activity.getString(R.string.open_notification);
        String negative = StringLookup.resolve(StringRes.uikit_key_voip_suspension_later, activity.getString(StringRes.uikit_voip_suspension_later));
        OverlayPermissionDialog.showConfirmDialog(activity, "", content, positive, negative, callback);
    }
}
