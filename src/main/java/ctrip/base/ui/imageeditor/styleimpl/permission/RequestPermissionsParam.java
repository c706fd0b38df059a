/*
 * Holds the permission names to request and an optional toast message; both fields are public,
 * mutable and may be null.
 */
package ctrip.base.ui.imageeditor.styleimpl.permission;

/**
 * @title  RequestPermissionsParam
 * @des:
 */

public class RequestPermissionsParam {

    /**
     * The constructor stores the caller's array without copying it, so later edits to that array
     * show up here.
     */
    public String[] requestPermissions;

    public String permissionToast;

    public RequestPermissionsParam(String[] requestPermissions, String permissionToast) {
        this.requestPermissions = requestPermissions;
        this.permissionToast = permissionToast;
    }

    public String getPermissionToast() {
        return permissionToast;
    }

    public String[] getRequestPermissions() {
        return requestPermissions;
    }

    public void setPermissionToast(String permissionToast) {
        this.permissionToast = permissionToast;
    }

    public void setRequestPermissions(String[] requestPermissions) {
        this.requestPermissions = requestPermissions;
    }

}
