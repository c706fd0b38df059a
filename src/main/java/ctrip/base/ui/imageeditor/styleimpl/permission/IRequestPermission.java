package ctrip.base.ui.imageeditor.styleimpl.permission;

import android.app.Activity;

/**
 * @title  IRequestPermission
 * @des:
 */

public interface IRequestPermission {

    /**
     * 执行权限申请
     *
     * @param activity
     * @param requestPermissionsParam
     * @param onRequestPermissionsCallback
     */
    void doRequestPermissions(Activity activity, RequestPermissionsParam requestPermissionsParam, OnRequestPermissionsCallback onRequestPermissionsCallback);

    /**
     * 获取多媒体选择的权限申请配置
     *
     * @return
     */
    RequestPermissionsParam getOpenImagesEditorRequestPermissionsParam();

}
