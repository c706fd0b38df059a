/*
 * Contract for a camera component as seen by its host. It covers resume, stop and release calls,
 * choosing the lens and flash mode, taking a photo, applying CTCameraParams, and registering
 * listeners for photo results, supported actions, flash state and lens direction changes.
 * takePhoto has no argument, so its result reaches the listener set through setTakePhotoCallback.
 */
package ctrip.base.ui.mediatools.camera;

import ctrip.base.ui.mediatools.camera.callbck.OnCameraActionSupportCallback;
import ctrip.base.ui.mediatools.camera.callbck.OnCameraPositionChangedCallback;
import ctrip.base.ui.mediatools.camera.callbck.OnFlashStateChangedCallback;
import ctrip.base.ui.mediatools.camera.callbck.TakePhotoCallback;

public interface ICameraOperation {

    /**
     * resume
     */
    void onResume();

    /**
     * stop
     */
    void onStop();

    /**
     * release
     */
    void release();

    /**
     * switch camera
     */
    void switchCamera(CameraFacing facing);

    /**
     * switch flash
     */
    void switchFlash(CameraFlashMode mode);

    /**
     * take photo
     */
    void takePhoto();

    /**
     * set param
     */
    void setParams(CTCameraParams params);

    /**
     * set take photo callback
     */
    void setTakePhotoCallback(TakePhotoCallback takePhotoCallback);

    /**
     * 设置相机操作支持回调
     */
    void setOnCameraActionSupportCallback(OnCameraActionSupportCallback actionSupportCallback);

    /**
     * 设置闪光灯状态变化回调
     */
    void setOnFlashStateChangedCallback(OnFlashStateChangedCallback flashStateChangedCallback);

    /**
     * 设置相机方向变换回调
     */
    void setOnCameraPositionChangedCallback(OnCameraPositionChangedCallback positionChangedCallback);
}
