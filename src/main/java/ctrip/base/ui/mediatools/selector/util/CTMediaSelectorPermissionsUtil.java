/*
 * Requests and logs the runtime permissions used by the media picker.
 * requestMediaPickerPermissions asks for the picker permissions and reports the outcome to an
 * optional listener. When the grant succeeds and the call came from the fragment view, it then
 * requests ACCESS_MEDIA_LOCATION on the UI thread. That location request is skipped below Android
 * Q, without a fragment or activity, or when the remote config disables it. Every branch of
 * requestMediaLocationPermissionIfNeeded leads to a metric recording whether the location
 * permission is currently held.
 */
package ctrip.base.ui.mediatools.selector.util;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class CTMediaSelectorPermissionsUtil {

    /**
     * Receives true only when the picker permissions were granted, and false on a denial or a
     * request error.
     */
    public interface MediaSelectorPermissionsResultListener{
        void onPermissionsResult(boolean success);
    }

    public static void requestMediaLocationPermission(Fragment fragment){
        requestMediaLocationPermissionIfNeeded(fragment);
    }

    public static void logPermissionRequestResult(String resultFrom){
        logMediaLocationPermissionResult(resultFrom);
    }

    public static void requestMediaLocationPermissionIfNeeded(Fragment fragment){
        // When any condition skips the request, the current state is still logged with resultFrom
        // "NoRequest".
        if (fragment == null || fragment.getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || !CTMediaSelectorMCDConfigUtil.needRequestMediaLocationPermissions()){
            logMediaLocationPermissionResult("NoRequest");
            return;
        }
        String[] permissions = new String[]{Manifest.permission.ACCESS_MEDIA_LOCATION};
        CTPermissionHelper.requestPermissionsByFragment(fragment, permissions, false, new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                // Both callbacks log the permission state checked afresh, not the result arrays
                // passed in, and tag which callback fired.
                logPermissionRequestResult("onPermissionCallback");
            }

            @Override
            public void onPermissionsError(String s, String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                logPermissionRequestResult("onPermissionsError");
            }
        });
    }

    public static void logMediaLocationPermissionResult(String resultFrom){
        // Below Android Q the value stays true, because ACCESS_MEDIA_LOCATION exists only from API
        // 29 onward.
        Boolean isSuccess = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            isSuccess = CTMediaToolsPermissionsUtil.checkHasPermissions(new String[]{Manifest.permission.ACCESS_MEDIA_LOCATION});
        }

        Map<String, Object> extra = new HashMap<>();
        extra.put("hasMediaLocationPermissions", isSuccess ? 1 : 0);
        extra.put("resultFrom", resultFrom);
        // The metric value and the hasMediaLocationPermissions field match: 1 when held and 0 when
        // not.
        UBTLogUtil.logMetric("o_pic_select_medialocation_permissions_result", isSuccess ? 1 : 0, extra);
    }

    public static boolean hasMediaPickerPermissions(){
        return CTMediaToolsPermissionsUtil.checkHasPermissions(CTMediaToolsPermissionsUtil.getOpenMediaPickerPermissions());
    }

    /**
     * resultListener may be null. fragment is final because the success path uses it again inside
     * a Runnable.
     */
    public static void requestMediaPickerPermissions(final Fragment fragment, final boolean fromFragmentView, final MediaSelectorPermissionsResultListener resultListener){
        CTPermissionHelper.requestPermissionsByFragment(fragment, CTMediaToolsPermissionsUtil.getOpenMediaPickerPermissions(), new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                boolean isSuccess = CTMediaToolsPermissionsUtil.checkResultPermissions(permissionResults);
                if (resultListener != null){
                    resultListener.onPermissionsResult(isSuccess);
                }

                // The location request follows only a successful grant that came from the fragment
                // view.
                if (isSuccess && fromFragmentView){
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CTMediaSelectorPermissionsUtil.requestMediaLocationPermission(fragment);
                        }
                    });
                }
            }

            @Override
            public void onPermissionsError(String s, String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                // An error counts as a denial and does not trigger the location request.
                if (resultListener != null){
                    resultListener.onPermissionsResult(false);
                }
            }
        });
    }
}
