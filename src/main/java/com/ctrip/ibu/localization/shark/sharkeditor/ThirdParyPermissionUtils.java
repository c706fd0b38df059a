/*
 * Sends the user to the screen where a vendor ROM grants the overlay permission, putting this
 * app's package name in the extra that each vendor screen reads. Both entry points go through
 * start, which falls back to the system app-details screen when no activity handles the vendor
 * action.
 */
package com.ctrip.ibu.localization.shark.sharkeditor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the vendor screens where the overlay permission is granted on MIUI and Flyme; the app's
 * details page when the vendor screen is missing.
 */
public final class ThirdParyPermissionUtils {

    private ThirdParyPermissionUtils() {
    }

    public static void applyMiuiPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        start(context, intent);
    }

    public static void applyMeizuPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // This flag is needed because the context may not be an Activity, and the fallback intent
        // sets it too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This is reached only when the vendor screen is missing. An ActivityNotFoundException
            // thrown by this second start still reaches the caller.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
