package ctrip.base.ui.mediatools.styleimpl.permission;

/**
 * Pluggable permission request. dep is the host asking for permissions.
 */
public interface IRequestPermission {
    /**
     * 请求权限
     * @param dep
     * @param param
     * @param callback
     */
    void doRequestPermissions(Object dep, RequestPermissionsParam param, OnRequestPermissionsCallback callback);
}
