package ctrip.base.ui.mediatools.camera.callbck;

import ctrip.base.ui.mediatools.camera.CameraFlashMode;

/**
 * Called when the camera flash mode changes.
 */
public interface OnFlashStateChangedCallback {

    /**
     * @param flashMode Camera flash mode
     */
    void onFlashStateChanged(CameraFlashMode flashMode);
}
