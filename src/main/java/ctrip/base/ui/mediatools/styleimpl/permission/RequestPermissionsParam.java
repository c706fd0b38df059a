/*
 * Mutable holder of permission request options, filled by one of three constructors or by the
 * setters. CIRequestPermission reads only the permission list and noDialogIfRefuse from it.
 */
package ctrip.base.ui.mediatools.styleimpl.permission;

public class RequestPermissionsParam {
    /**
     * Passed as it is to CTPermissionHelper; it is null when the object is built with the
     * boolean-only constructor.
     */
    public String[] requestPermissions;
    /**
     * Text to show after the user refuses, according to the constructor docs.
     */
    public String permissionToast;
    /**
     * Whether media file permissions are wanted, according to the constructor docs.
     */
    public boolean requestMediaFilePermission;
    /**
     * Stays false when the three-argument constructor is used; CIRequestPermission uses it to
     * choose which helper overload to call.
     */
    public boolean noDialogIfRefuse;

    /**
     *
     * @param requestPermissions  需要获取的权限
     * @param permissionToast 用户拒绝后提示内容
     * @param requestMediaFilePermission 是否获取媒体文件权限
     */
    public RequestPermissionsParam(String[] requestPermissions, String permissionToast, boolean requestMediaFilePermission) {
        this.requestPermissions = requestPermissions;
        this.permissionToast = permissionToast;
        this.requestMediaFilePermission = requestMediaFilePermission;
    }

    /**
     *
     * @param requestPermissions 需要获取的权限
     * @param permissionToast 用户拒绝后提示内容
     * @param requestMediaFilePermission 是否获取媒体文件权限
     * @param noDialogIfRefuse 用户拒绝后是否弹翻新弹窗
     */
    public RequestPermissionsParam(String[] requestPermissions, String permissionToast, boolean requestMediaFilePermission, boolean noDialogIfRefuse) {
        this.requestPermissions = requestPermissions;
        this.permissionToast = permissionToast;
        this.requestMediaFilePermission = requestMediaFilePermission;
        this.noDialogIfRefuse = noDialogIfRefuse;
    }

    /**
     * Sets only the flag. The permission list and toast stay null, and requestMediaFilePermission
     * stays false, until setters fill them.
     */
    public RequestPermissionsParam(boolean noDialogIfRefuse) {
        this.noDialogIfRefuse = noDialogIfRefuse;
    }

    public String getPermissionToast() {
        return permissionToast;
    }

    public String[] getRequestPermissions() {
        return requestPermissions;
    }

    public boolean isNoDialogIfRefuse() {
        return noDialogIfRefuse;
    }

    public boolean isRequestMediaFilePermission() {
        return requestMediaFilePermission;
    }

    public void setNoDialogIfRefuse(boolean noDialogIfRefuse) {
        this.noDialogIfRefuse = noDialogIfRefuse;
    }

    public void setPermissionToast(String permissionToast) {
        this.permissionToast = permissionToast;
    }

    public void setRequestMediaFilePermission(boolean requestMediaFilePermission) {
        this.requestMediaFilePermission = requestMediaFilePermission;
    }

    public void setRequestPermissions(String[] requestPermissions) {
        this.requestPermissions = requestPermissions;
    }



}
