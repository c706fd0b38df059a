/*
 * Passes permission requests and their answers between an activity or fragment and a
 * PermissionListener, matched by request code. checkPermissions decides between an immediate
 * grant, a rationale callback and a system request. The system's answer does not come back here on
 * its own: the caller forwards it to onRequestPermissionsResult, which sorts it into granted,
 * denied or error. None of the methods keep state.
 */
package ctrip.android.basebusiness.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions by request code and hands the answer to a PermissionListener. The
 * activity or fragment that asked passes its onRequestPermissionsResult on to
 * onRequestPermissionsResult here.
 */
public class PermissionsDispatcher {

    /**
     * Reports granted at once when all are held. When some were refused before, the listener gets
     * onShowRequestPermissionRationale and decides whether to ask again; otherwise they are asked for.
     */
    public static void checkPermissions(Activity activity, int requestCode, PermissionListener listener, String... permissions) {
        // The error passes an empty result array along with the permissions as given, which may be
        // null.
        if (activity == null || permissions == null || permissions.length == 0) {
            if (listener != null) {
                listener.onPermissionsError(requestCode, new int[0], "activity or permissions is empty", permissions);
            }
            return;
        }
        // When all permissions are held, no request is made, and the listener gets a GRANTED
        // result for each permission.
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            if (listener != null) {
                listener.onPermissionsGranted(requestCode, grantedResults(permissions.length), permissions);
            }
            return;
        }
        // The rationale path is taken only when a listener exists to decide. Here showRequest is
        // always true, and no request is made; asking again is left to the listener. Without a
        // listener, the permissions are requested directly.
        if (listener != null && PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            listener.onShowRequestPermissionRationale(requestCode, true, permissions);
            return;
        }
        // The answer arrives in the activity's onRequestPermissionsResult and is not reported to
        // the listener from here.
        requestPermissions(activity, requestCode, permissions);
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissionsByFragment(Fragment fragment, int requestCode, String... permissions) {
        if (fragment == null || permissions == null || permissions.length == 0) {
            return;
        }
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Splits the answer: all granted gives onPermissionsGranted; otherwise the refused ones go to
     * onPermissionsDenied.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        if (listener == null) {
            return;
        }
        // Empty arrays mean the system interrupted the request, so this is reported as an error
        // with the arrays passed through.
        if (permissions == null || grantResults == null || permissions.length == 0 || grantResults.length == 0) {
            listener.onPermissionsError(requestCode, grantResults, "request was cancelled", permissions);
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            listener.onPermissionsGranted(requestCode, grantResults, permissions);
            return;
        }
        List<String> denied = new ArrayList<>();
        List<Integer> deniedResults = new ArrayList<>();
        // The loop stops at the shorter array. For example, permissions [A, B, C] with results [0,
        // -1, -1] give denied [B, C] and results [-1, -1]. A permission with no result is left
        // out.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                deniedResults.add(grantResults[i]);
            }
        }
        // Copied into an int array because the listener takes int[].
        int[] results = new int[deniedResults.size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = deniedResults.get(i);
        }
        listener.onPermissionsDenied(requestCode, results, denied.toArray(new String[0]));
    }

    private static int[] grantedResults(int count) {
        int[] results = new int[count];
        for (int i = 0; i < count; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        return results;
    }
}
