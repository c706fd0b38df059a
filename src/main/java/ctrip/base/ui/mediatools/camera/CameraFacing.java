/*
 * Maps front and back to the android.hardware.Camera facing constants. getCameraFacingBgPosition
 * finds the constant matching a raw facing value and returns null when none matches.
 */
package ctrip.base.ui.mediatools.camera;

import android.hardware.Camera;

/**
 * 摄像头位置
 */
public enum CameraFacing {
    FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT),
    BACK(Camera.CameraInfo.CAMERA_FACING_BACK);

    CameraFacing(int position) {
        this.position = position;
    }

    private final int position;

    public int getPosition() {
        return this.position;
    }

    public static CameraFacing getCameraFacingBgPosition(int position) {
        for (CameraFacing facing : values()) {
            if (facing.position == position) {
                return facing;
            }
        }
        return null;
    }
}
