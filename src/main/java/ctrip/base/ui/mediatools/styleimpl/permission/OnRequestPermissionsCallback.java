/*
 * Completion signal for a permission request; it carries no grant result.
 */
package ctrip.base.ui.mediatools.styleimpl.permission;

public interface OnRequestPermissionsCallback {
    /**
     * 获取权限的回调
     */
    void onRequestPermissionsResult();
}
