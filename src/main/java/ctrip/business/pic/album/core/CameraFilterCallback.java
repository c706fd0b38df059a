package ctrip.business.pic.album.core;

import ctrip.business.pic.album.model.TakePhotoResultInfo;

/**
 * Receives the photo taken by the camera, or its cancel. Both do nothing unless overridden;
 * subclasses may call super.onResult first.
 */
public abstract class CameraFilterCallback {

    /**
     * Empty defaults let subclasses override only the call they need.
     */
    public void onResult(TakePhotoResultInfo result) {
    }

    public void onCancel() {
    }
}
