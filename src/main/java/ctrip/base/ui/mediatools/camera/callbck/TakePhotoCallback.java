/*
 * Listener receiving the TakePhotoCallbackInfo built once a photo capture is handled.
 */
package ctrip.base.ui.mediatools.camera.callbck;

import ctrip.base.ui.mediatools.camera.TakePhotoCallbackInfo;

public interface TakePhotoCallback {
    void onTakePictureResult(TakePhotoCallbackInfo info);
}
