/*
 * Listener through which a camera component hands back a CameraActionSupportModel describing the
 * actions it supports.
 */
package ctrip.base.ui.mediatools.camera.callbck;

import ctrip.base.ui.mediatools.camera.CameraActionSupportModel;

public interface OnCameraActionSupportCallback {

    /**
     * @param actionSupportModel 相机操作支持
     */
    void onCameraActionSupportResult(CameraActionSupportModel actionSupportModel);
}
