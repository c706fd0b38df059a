package ctrip.android.basebusiness.permission;

/**
 * Receives the outcome of a request made through PermissionsDispatcher, by request code.
 */
public interface PermissionListener {

    /**
     * Every permission asked for is held. When the dispatcher sees them already held, grantResults
     * holds one PERMISSION_GRANTED per permission.
     */
    void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions);

    /**
     * grantResults and permissions hold only the refused entries, paired by index in the order
     * they were asked.
     */
    void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions);

    void onPermissionsError(int requestCode, int[] grantResults, String message, String... permissions);

    /**
     * Some of the permissions were refused before. showRequest is true when the system would still
     * show its dialog for all of them, false when at least one was refused for good.
     */
    void onShowRequestPermissionRationale(int requestCode, boolean showRequest, String... permissions);
}
