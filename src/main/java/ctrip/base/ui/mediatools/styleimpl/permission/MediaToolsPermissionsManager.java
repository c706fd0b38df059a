/*
 * Static entry point for permission requests. It uses the host-supplied IRequestPermission when
 * the provider returns one, and otherwise the built-in CIRequestPermission.
 */
package ctrip.base.ui.mediatools.styleimpl.permission;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

public class MediaToolsPermissionsManager {

    /**
     * 获取权限
     * @param dep
     * @param param
     * @param callback
     */
    public static void requestPermissions( Object dep, RequestPermissionsParam param, OnRequestPermissionsCallback callback) {
        // Looked up on each call, so no requester is cached between requests.
        IRequestPermission requestPermission = CTMediaToolsExternalApiProvider.getRequestPermission();
        if (requestPermission == null) {
            requestPermission = new CIRequestPermission();
        }
        requestPermission.doRequestPermissions(dep, param, callback);
    }
}
