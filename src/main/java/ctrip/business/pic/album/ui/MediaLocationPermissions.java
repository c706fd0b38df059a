/*
 * Asks for the media-location permission only when the fragment is attached, Android is Q or later
 * and PicSelectMCDConfig calls for it, then tells the callback once the request finishes. A
 * granted, denied or failed request, or no request at all, all end the same way: the current
 * permission state is logged as a metric, then the callback runs.
 */
package ctrip.business.pic.album.ui;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtilV2;

import java.util.HashMap;
import java.util.Map;

class MediaLocationPermissions {
    public MediaLocationPermissions() {
    }

    // 媒体位置权限检测
    public static void checkMediaLocationPermissionsIfNeed(Fragment fragment,
                                                           OnMediaLocationPermissionsCallback callback) {
        // All four conditions must hold; ACCESS_MEDIA_LOCATION exists only from Android Q on.
        if (fragment != null
                && fragment.getActivity() != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && PicSelectMCDConfig.needRequestMediaLocationPermissions()) {
            // The callback gets no result details, so callers must query the permission themselves
            // if they need it.
            CTPermissionHelper.requestPermissionsByFragment(fragment, new String[]{Manifest.permission.ACCESS_MEDIA_LOCATION}, false, new CTPermissionHelper.CTPermissionCallback() {
                @Override
                public void onPermissionCallback(String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                    logPermissionResult("onPermissionCallback");
                    if (callback != null) {
                        callback.onMediaLocationPermissionsResult();
                    }
                }

                @Override
                public void onPermissionsError(String errorMsg, String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                    logPermissionResult("onPermissionsError");
                    if (callback != null) {
                        callback.onMediaLocationPermissionsResult();
                    }
                }
            });
        } else {
            // Skipping the request is still logged, with "NoRequest", and the callback still
            // fires, so callers can continue on every branch.
            logMediaLocationPermissionsResult("NoRequest");
            if (callback != null) {
                callback.onMediaLocationPermissionsResult();
            }
        }
    }

    public static void logPermissionResult(String resultFrom) {
        logMediaLocationPermissionsResult(resultFrom);
    }

    private static void logMediaLocationPermissionsResult(String resultFrom) {
        // Before Q there is no such permission, so it is reported as held.
        boolean hasMediaLocationPermissions = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasMediaLocationPermissions = CTMediaToolsPermissionsUtilV2.checkHasPermissions(new String[]{Manifest.permission.ACCESS_MEDIA_LOCATION});
        }
        Map<String, Object> metrics = new HashMap<String, Object>();
        metrics.put("hasMediaLocationPermissions", hasMediaLocationPermissions ? 1 : 0);
        metrics.put("resultFrom", resultFrom);
        // The metric value and the "hasMediaLocationPermissions" field are both 1 when held and 0
        // when not; "resultFrom" records which path logged it.
        CTMediaToolsLogApiProvider.logMetric("o_pic_select_medialocation_permissions_result", hasMediaLocationPermissions ? 1 : 0, metrics);
    }
}
