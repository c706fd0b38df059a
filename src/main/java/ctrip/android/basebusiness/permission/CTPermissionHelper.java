/*
 * Runs a permission request from start to answer. The public entry points first check that the
 * caller is usable and that the permissions are not already held, then add a RequestFragment (or
 * PlatformRequestFragment for an activity that is not a FragmentActivity), fill it through
 * setRequest and call start. The system answers in the fragment's onRequestPermissionsResult. That
 * method removes the fragment and hands the answer to deliver, which builds the PermissionResult
 * array, calls back, and may go on to showSettingsDialog and openAppSettings. Each fragment
 * carries its own permissions, flag and callback, so nothing is shared between requests beyond the
 * two constants.
 */
package ctrip.android.basebusiness.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers through a CTPermissionCallback with one PermissionResult
 * per permission, in the order asked. The request runs in a small fragment without a view added to
 * the activity (or to the asking fragment), which receives the system's answer and removes itself.
 * With showDialog, permissions refused for good lead to a dialog that offers the system settings.
 */
public class CTPermissionHelper {

    /**
     * One tag for every request fragment, so two requests running at once sit under the same tag
     * in the same manager.
     */
    private static final String FRAGMENT_TAG = "ctrip.permission.request";
    /**
     * Passed to requestPermissions by both fragments and checked in their
     * onRequestPermissionsResult, so answers to other request codes are ignored.
     */
    private static final int REQUEST_CODE = 0x6a1;

    public interface CTPermissionCallback {
        void onPermissionCallback(String[] permissions, PermissionResult[] grantResults);

        void onPermissionsError(String errorMsg, String[] permissions, PermissionResult[] grantResults);
    }

    /**
     * The answer for one permission: grantResult is PackageManager.PERMISSION_GRANTED or
     * PERMISSION_DENIED; foreverDenied is true when it was refused and the system will not ask again.
     */
    public static class PermissionResult {
        public int grantResult;
        public boolean foreverDenied;

        public PermissionResult(int grantResult, boolean foreverDenied) {
            this.grantResult = grantResult;
            this.foreverDenied = foreverDenied;
        }

        public boolean isGranted() {
            return grantResult == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, CTPermissionCallback callback) {
        requestPermissions(activity, permissions, false, callback);
    }

    /**
     * Every outcome goes to the callback: an error, an immediate grant, or a later answer from the
     * fragment. A null callback gets nothing but the request still runs.
     */
    public static void requestPermissions(Activity activity, String[] permissions, boolean showDialog, CTPermissionCallback callback) {
        // A finishing activity is treated like a missing one. The error carries an empty result
        // array, and the permissions as given, which may be null.
        if (activity == null || activity.isFinishing() || permissions == null || permissions.length == 0) {
            if (callback != null) {
                callback.onPermissionsError("activity or permissions is empty", permissions, new PermissionResult[0]);
            }
            return;
        }
        // When all are already held, the answer comes back synchronously and no fragment is added.
        // Each entry is GRANTED with foreverDenied false.
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            if (callback != null) {
                callback.onPermissionCallback(permissions, grantedResults(permissions.length));
            }
            return;
        }
        try {
            if (activity instanceof FragmentActivity) {
                RequestFragment fragment = new RequestFragment();
                fragment.setRequest(permissions, showDialog, callback);
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
                fragment.start();
            } else {
                PlatformRequestFragment fragment = new PlatformRequestFragment();
                fragment.setRequest(permissions, showDialog, callback);
                activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                // The platform manager commits later, so this forces the add through before start
                // asks for permissions.
                activity.getFragmentManager().executePendingTransactions();
                fragment.start();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onPermissionsError(String.valueOf(e.getMessage()), permissions, new PermissionResult[0]);
            }
        }
    }

    public static void requestPermissionsByFragment(Fragment fragment, String[] permissions, CTPermissionCallback callback) {
        requestPermissionsByFragment(fragment, permissions, false, callback);
    }

    public static void requestPermissionsByFragment(Fragment fragment, String[] permissions, boolean showDialog, CTPermissionCallback callback) {
        if (fragment == null || !fragment.isAdded() || permissions == null || permissions.length == 0) {
            if (callback != null) {
                callback.onPermissionsError("fragment is not added or permissions is empty", permissions, new PermissionResult[0]);
            }
            return;
        }
        // The check runs against the fragment's context, which is non-null here because the
        // fragment was checked to be added.
        if (PermissionUtils.hasSelfPermissions(fragment.getContext(), permissions)) {
            if (callback != null) {
                callback.onPermissionCallback(permissions, grantedResults(permissions.length));
            }
            return;
        }
        try {
            RequestFragment request = new RequestFragment();
            request.setRequest(permissions, showDialog, callback);
            // The child manager of the asking fragment, so the request fragment is nested in it
            // rather than in the activity.
            FragmentManager manager = fragment.getChildFragmentManager();
            manager.beginTransaction().add(request, FRAGMENT_TAG).commitNowAllowingStateLoss();
            request.start();
        } catch (Exception e) {
            if (callback != null) {
                callback.onPermissionsError(String.valueOf(e.getMessage()), permissions, new PermissionResult[0]);
            }
        }
    }

    private static PermissionResult[] grantedResults(int count) {
        PermissionResult[] results = new PermissionResult[count];
        for (int i = 0; i < count; i++) {
            results[i] = new PermissionResult(PackageManager.PERMISSION_GRANTED, false);
        }
        return results;
    }

    /**
     * Builds the results from the system's answer, calls back, and with showDialog offers the
     * settings page for the permissions refused for good.
     */
    private static void deliver(Activity activity, String[] permissions, int[] grantResults, boolean showDialog, CTPermissionCallback callback) {
        // The system gives empty arrays when the request was interrupted, so an empty grantResults
        // is reported as cancelled.
        if (permissions == null || grantResults == null || grantResults.length == 0) {
            if (callback != null) {
                callback.onPermissionsError("permission request was cancelled", permissions, new PermissionResult[0]);
            }
            return;
        }
        // One result per requested permission, in request order. If the system returned fewer
        // grant values, the missing ones count as PERMISSION_DENIED.
        PermissionResult[] results = new PermissionResult[permissions.length];
        List<String> foreverDenied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int grant = i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED;
            // A refusal counts as permanent when the system would no longer show its rationale.
            // For example, asking [CAMERA, RECORD_AUDIO], getting [GRANTED, DENIED], with no
            // rationale for audio, gives results (0,false) and (-1,true), and foreverDenied holds
            // RECORD_AUDIO. Without an activity, nothing is marked permanent.
            boolean forever = grant != PackageManager.PERMISSION_GRANTED && activity != null
                    && !PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions[i]);
            if (forever) {
                foreverDenied.add(permissions[i]);
            }
            results[i] = new PermissionResult(grant, forever);
        }
        // The callback runs before any dialog is shown, so the caller sees the results even if the
        // user then goes to settings.
        if (callback != null) {
            callback.onPermissionCallback(permissions, results);
        }
        // The dialog needs the flag, at least one permanent refusal, and a live activity to show
        // on.
        if (showDialog && !foreverDenied.isEmpty() && activity != null && !activity.isFinishing()) {
            showSettingsDialog(activity, foreverDenied);
        }
    }

    private static void showSettingsDialog(final Activity activity, List<String> permissions) {
        String message = null;
        // A localized message is used only when multi-language support is on. A null or empty one
        // falls back to the built-in default text.
        if (PermissionConfig.instance().isPermissionMultiLanguageEnable()) {
            message = PermissionMultiLanguageHandle.getUnShowPermissionsMessageForMultiLanguage(permissions);
        }
        if (message == null || message.length() == 0) {
            message = "你已经关闭了相关访问权限，为了保证功能的正常使用，请前往系统设置页面开启";
        }
        // The first listener opens this app's settings page and the second only dismisses the
        // dialog. Which button gets which is decided by PermissionConfig.
        PermissionConfig.instance().showPermissionDialog(message, activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private static void openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI points the details screen at this app. Any failure to start it,
            // such as no activity handling the intent, is printed and dropped.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment without a view that asks for the permissions and removes itself with the answer.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set by setRequest before start; start passes this array to the system, and
         * onRequestPermissionsResult reads the fields back when the answer arrives.
         */
        private String[] permissions;
        private boolean showDialog;
        private CTPermissionCallback callback;

        void setRequest(String[] permissions, boolean showDialog, CTPermissionCallback callback) {
            this.permissions = permissions;
            this.showDialog = showDialog;
            this.callback = callback;
        }

        void start() {
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Only the answer to this helper's own request code is handled.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The activity is read before the removal is committed, and deliver needs it for the
            // rationale checks and the dialog.
            Activity activity = getActivity();
            try {
                // A failed removal is ignored so that the callback is still reached.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (Exception ignored) {
            }
            // The stored array is preferred so the callback sees the permissions exactly as
            // requested. The system's array is used only when none was stored.
            deliver(activity, this.permissions != null ? this.permissions : permissions, grantResults, showDialog, callback);
        }
    }

    /**
     * The same for an activity that is not a FragmentActivity.
     */
    @SuppressWarnings("deprecation")
    public static class PlatformRequestFragment extends android.app.Fragment {
        private String[] permissions;
        private boolean showDialog;
        private CTPermissionCallback callback;

        void setRequest(String[] permissions, boolean showDialog, CTPermissionCallback callback) {
            this.permissions = permissions;
            this.showDialog = showDialog;
            this.callback = callback;
        }

        void start() {
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            try {
                // Same flow as RequestFragment, through the platform fragment manager.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (Exception ignored) {
            }
            deliver(activity, this.permissions != null ? this.permissions : permissions, grantResults, showDialog, callback);
        }
    }
}
