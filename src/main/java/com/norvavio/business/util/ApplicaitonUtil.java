/*
 * Static helpers that take the user out of the app to system screens. One is the app's details
 * page in the system settings, reached with or without first recording a scene id in
 * ConfigPreferences. The other is the app's store listing, tried first as a market: link and then
 * as a web page. A null activity does nothing, and a screen no installed app can show is logged
 * instead of thrown.
 */
package com.norvavio.business.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import unnamed.ConfigPreferences;
import unnamed.AppLogger;

/**
 * Opens the system screens of this app: its details page in the system settings (where
 * notification and permission switches are) and its page in the app store.
 */
public final class ApplicaitonUtil {
    /**
     * Not instantiable; the class only holds static methods.
     */
    private ApplicaitonUtil() {
    }

    /**
     * Stores the scene under "scene" (the subscribe-status report on return reads it) and opens the
     * app's details settings.
     */
    public static void goToApplicationDetailsSettingsWithSceneId(Activity activity, String sceneId) {
        // Null is stored as an empty string, so a scene left by an earlier call is always
        // overwritten.
        ConfigPreferences.putString("scene", sceneId == null ? "" : sceneId);
        goToApplicationDetailsSettingsNoSceneId(activity);
    }

    /** Opens the app's details settings without storing a scene. */
    public static void goToApplicationDetailsSettingsNoSceneId(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI picks this app's own details page.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.logException("ApplicaitonUtil", e);
        }
    }

    /** Opens the app's store page, in a store app when one is installed, else in the browser. */
    public static void goToAppStore(Activity activity) {
        if (activity == null) {
            return;
        }
        String packageName = activity.getPackageName();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the store open in its own task.
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(market);
        } catch (ActivityNotFoundException e) {
            // No installed app handles market: links, so the web listing is tried instead, with
            // the same package id.
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                activity.startActivity(web);
            } catch (ActivityNotFoundException e2) {
                AppLogger.logException("ApplicaitonUtil", e2);
            }
        }
    }
}
