/*
 * Asks for Android runtime permissions and reports the answer through a PermissionCallback. The
 * current grant state is read first; if everything is granted, privacy-restricted mode is on, the
 * activity is not a FragmentActivity or the request fails, that state is sent to the callback
 * without asking the system. Otherwise a PermissionFragment is added and asks, and its answer
 * reaches the callback, optionally wrapped so that a permission refused for good opens a dialog
 * leading to the app's settings page. PermissionCallback.onPermissionsResult decides between
 * onGranted and onDenied.
 */
package ctrip.voip.callkit.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Runtime permission requests of the call kit. The request goes through a PermissionFragment
 * (request code 1992) added to the activity; the answer is passed to the callback as onGranted
 * when every permission is granted, else as onDenied with the first refused permission.
 */
public class CTPermissionHelper {

    private static final String FRAGMENT_TAG = "voip_permission_fragment";
    private static final int REQUEST_CODE = 1992;

    private static CallkitPlugin plugin;

    public static void setPlugin(CallkitPlugin callkitPlugin) {
        plugin = callkitPlugin;
    }

    /**
     * One permission's answer: grantResult holds a PackageManager value such as
     * PERMISSION_GRANTED.
     */
    public static class PermissionResult {
        public int grantResult;
        /**
         * True when the permission was refused and the system will no longer ask for it.
         */
        public boolean foreverDenied;

        public PermissionResult(int grantResult, boolean foreverDenied) {
            this.grantResult = grantResult;
            this.foreverDenied = foreverDenied;
        }
    }

    public static abstract class PermissionCallback {

        /**
         * Called by PermissionFragment with the system's answer.
         */
        public void onPermissionsResult(String[] permissions, PermissionResult[] results) {
            String denied = null;
            // The first refused or null entry wins, so results of granted, denied, denied report
            // permissions[1] as the name; permissions must be at least as long as results. Empty
            // results count as granted.
            for (int i = 0; i < results.length; i++) {
                if (results[i] == null || results[i].grantResult != PackageManager.PERMISSION_GRANTED) {
                    denied = permissions[i];
                    break;
                }
            }
            if (denied == null) {
                onGranted(permissions, results);
            } else {
                onDenied(denied, permissions, results);
            }
        }

        public abstract void onGranted(String[] permissions, PermissionResult[] grantResults);

        public abstract void onDenied(String name, String[] permissions, PermissionResult[] grantResults);
    }

    public interface SettingsDialogCallback {
        void onCancel();

        void onGoSetting();
    }

    /**
     * Always asks the system, as privacy-restricted mode is off.
     */
    public static void requestPermissions(Activity activity, String[] permissions, boolean showDialog, PermissionCallback callback) {
        requestPermissionsWithPrivacy(activity, permissions, showDialog, false, callback);
    }

    /**
     * In privacy-restricted mode the system is not asked: the callback gets the current state of
     * the permissions as they stand.
     */
    public static void requestPermissionsWithPrivacy(Activity activity, String[] permissions, boolean showDialog, boolean privacyRestrictedMode, PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        // With no activity or nothing to ask, onGranted receives new empty arrays, not the given
        // permissions.
        if (activity == null || permissions == null || permissions.length == 0) {
            callback.onGranted(new String[0], new PermissionResult[0]);
            return;
        }
        // These results come from checkSelfPermission alone, so foreverDenied is false in every
        // one of them.
        PermissionResult[] current = currentResults(activity, permissions);
        // Any one of the three conditions skips the system request, and the callback then sees the
        // current state, possibly denied.
        if (allGranted(current) || privacyRestrictedMode || !(activity instanceof FragmentActivity)) {
            callback.onPermissionsResult(permissions, current);
            return;
        }
        try {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            PermissionFragment fragment = new PermissionFragment();
            fragment.setFragmentActivity(fragmentActivity);
            // With showDialog the callback is wrapped, so the settings dialog can follow a final
            // refusal; the caller still gets the answer first.
            fragment.setCallback(showDialog ? new SettingsOnForeverDenied(activity, callback) : callback);
            fragmentActivity.getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(permissions, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while adding the fragment or asking falls back to reporting the current
            // state, so the callback is still called.
            callback.onPermissionsResult(permissions, current);
        }
    }

    /**
     * Asks the user to open the app's settings page; the callback decides what each choice does.
     */
    public static void showSettingsDialog(Activity activity, final SettingsDialogCallback callback) {
        // A missing or finishing activity cannot show a dialog, so the choice is reported as a
        // cancel.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("你已经关闭了相关访问权限，为了保证功能的正常使用，请前往系统设置页面开启")
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onGoSetting();
                        }
                    }
                })
                .show();
    }

    /**
     * Passes the answer on, then offers the settings page when a permission was refused for good.
     */
    private static class SettingsOnForeverDenied extends PermissionCallback {
        private final Activity activity;
        private final PermissionCallback callback;

        SettingsOnForeverDenied(Activity activity, PermissionCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onPermissionsResult(String[] permissions, PermissionResult[] results) {
            // The answer is delivered before any dialog, and the loop stops at the first
            // permission refused for good, so at most one dialog shows.
            callback.onPermissionsResult(permissions, results);
            for (PermissionResult result : results) {
                if (result != null && result.foreverDenied) {
                    showSettingsDialog(activity, new SettingsDialogCallback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onGoSetting() {
                            try {
                                // Opens the system's detail page for this app, found by its
                                // package name; a failure to start it is only printed.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
            }
        }

        @Override
        public void onGranted(String[] permissions, PermissionResult[] grantResults) {
            callback.onGranted(permissions, grantResults);
        }

        @Override
        public void onDenied(String name, String[] permissions, PermissionResult[] grantResults) {
            callback.onDenied(name, permissions, grantResults);
        }
    }

    /**
     * Builds one result per permission in the same order, never null, which allGranted relies on.
     */
    private static PermissionResult[] currentResults(Activity activity, String[] permissions) {
        PermissionResult[] results = new PermissionResult[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            int grant = ContextCompat.checkSelfPermission(activity, permissions[i]);
            results[i] = new PermissionResult(grant, false);
        }
        return results;
    }

    private static boolean allGranted(PermissionResult[] results) {
        for (PermissionResult result : results) {
            // An empty array counts as all granted; requestPermissionsWithPrivacy never passes
            // one, as it returns earlier for no permissions.
            if (result.grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
