/*
 * Listener told which CameraFacing the camera uses after its direction changes.
 */
package ctrip.base.ui.mediatools.camera.callbck;

import ctrip.base.ui.mediatools.camera.CameraFacing;

public interface OnCameraPositionChangedCallback {

    /**
     * @param facing Camera direction
     */
    void onCameraPositionChanged(CameraFacing facing);
}
