package ctrip.base.ui.imageeditor.styleimpl.permission;

/**
 * @title  OnRequestPermissionsCallback
 * @des:
 */

public interface OnRequestPermissionsCallback {
    /**
     * 权限结果回调
     * @param isGranted
     */
    void onPermissionsResult(boolean isGranted);
}
