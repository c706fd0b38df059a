/*
 * Default permission requester that routes a request to CTPermissionHelper by the type of dep: an
 * Activity uses requestPermissions, and an androidx Fragment uses requestPermissionsByFragment.
 * The noDialogIfRefuse flag picks which helper overload is called. Whatever the helper reports,
 * result or error, the caller's callback is only told that the request finished, with no grant
 * details passed on.
 */
package ctrip.base.ui.mediatools.styleimpl.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.permission.CTPermissionHelper;

public class CIRequestPermission implements IRequestPermission {
    @Override
    public void doRequestPermissions(Object dep, RequestPermissionsParam param, OnRequestPermissionsCallback callback) {
        // Missing input still ends the flow: if a callback exists it fires at once without asking
        // for anything. For example, a null param with a live callback completes immediately.
        if (callback == null || param == null || dep == null) {
            if (callback != null) {
                callback.onRequestPermissionsResult();
            }
            return;
        }
        // Read once before branching; the Activity and Fragment paths use it the same way.
        boolean noDialogIfRefuse = param.isNoDialogIfRefuse();
        // A dep that is neither an Activity nor a Fragment matches no branch, so no request is
        // made and the callback is not called.
        if (dep instanceof Activity) {
            if (noDialogIfRefuse) {
                // With noDialogIfRefuse set, the overload that takes an extra false argument is
                // used; otherwise the else branch calls the shorter overload.
                CTPermissionHelper.requestPermissions(((Activity) dep), param.getRequestPermissions(), false, new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        // The permissions and results arrays are dropped; only completion is
                        // signalled.
                        callback.onRequestPermissionsResult();
                    }

                    @Override
                    public void onPermissionsError(String message, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        // An error also counts as finished, so the caller goes on exactly as it
                        // does after a normal result.
                        callback.onRequestPermissionsResult();
                    }
                });
            } else {
                CTPermissionHelper.requestPermissions(((Activity) dep), param.getRequestPermissions(), new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        callback.onRequestPermissionsResult();
                    }

                    @Override
                    public void onPermissionsError(String message, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        callback.onRequestPermissionsResult();
                    }
                });
            }
        } else if (dep instanceof Fragment) {
            if (noDialogIfRefuse) {
                CTPermissionHelper.requestPermissionsByFragment(((Fragment) dep), param.getRequestPermissions(), false, new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        callback.onRequestPermissionsResult();
                    }

                    @Override
                    public void onPermissionsError(String message, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        callback.onRequestPermissionsResult();
                    }
                });
            } else {
                CTPermissionHelper.requestPermissionsByFragment(((Fragment) dep), param.getRequestPermissions(), new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        callback.onRequestPermissionsResult();
                    }

                    @Override
                    public void onPermissionsError(String message, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                        callback.onRequestPermissionsResult();
                    }
                });
            }
        }
    }
}
