package ctrip.base.ui.videoeditor.utils;

import android.hardware.Camera;

public class VideoCameraHelper {
    /**
     * Get the available camera count
     * @return number of cameras on the device
     */
    public static int getAvailableCamerasCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * A safe way to get an instance of the Camera object.
     *
     * @return camera with the given id, or null
     */
    public static Camera getCameraInstance(int mCameraId) {
        Camera c = null;
        try {
            c = Camera.open(mCameraId); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     *
     * @return return -1 if don't exist back camera.
     */
    public static int getDefaultCameraID() {
        int defaultID = -1;
        int count = getAvailableCamerasCount();
        // One CameraInfo is reused; getCameraInfo overwrites its fields for each index.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The loop does not stop at the first match, so with several back-facing cameras the
        // highest index wins; with zero cameras it returns -1.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                defaultID = i;
            }
        }
        return defaultID;
    }

    /**
     *
     * @return -1 if front camera doesn't exist.
     */
    public static int getFrontCameraID() {
        int frontID = -1;
        int count = getAvailableCamerasCount();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // As with the back camera, the last front-facing index found is returned.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontID = i;
            }
        }
        return frontID;
    }
}
