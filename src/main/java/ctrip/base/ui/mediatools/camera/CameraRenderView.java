/*
 * Shows a camera preview on a SurfaceView and routes user actions to a CameraProxy. The surface
 * callbacks drive the camera: creation opens it, a size change records the size and starts the
 * preview, and destruction releases it while remembering which lens was in use. The paused flag
 * and the recorded size decide whether resume or a lens switch may reopen the camera. Photos are
 * saved through CameraImageUtils and reported to a TakePhotoCallback.
 */
package ctrip.base.ui.mediatools.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import ctrip.base.ui.mediatools.camera.callbck.OnCameraActionSupportCallback;
import ctrip.base.ui.mediatools.camera.callbck.OnCameraPositionChangedCallback;
import ctrip.base.ui.mediatools.camera.callbck.OnFlashStateChangedCallback;
import ctrip.base.ui.mediatools.camera.callbck.TakePhotoCallback;

import java.io.File;

public class CameraRenderView extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

    public CameraProxy cameraProxy;
    public SurfaceHolder surfaceHolder;

    public int viewWidth;
    public int viewHeight;
    /**
     * Set by pause and cleared by resume. While it is true, the surface callbacks neither open the
     * camera nor start the preview.
     */
    public boolean paused;
    /**
     * Lens to open on the next surface creation or reopening in resume. closeCamera refreshes it
     * from the proxy, so a switched lens survives a surface rebuild.
     */
    public CameraFacing cameraFacing = CameraFacing.BACK;

    public CameraRenderView(Context context) {
        this(context, null);
    }

    public CameraRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        cameraProxy = new CameraProxy(getContext());
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void resume() {
        paused = false;
        // A closed camera is reopened here only after surfaceChanged has reported a size.
        // Otherwise the surface callbacks open it and start the preview later, because paused is
        // now false.
        if (cameraProxy.isClosed()) {
            if (getHolder() != null && viewWidth > 0) {
                cameraProxy.openCamera(cameraFacing);
                startPreview();
            }
        } else {
            cameraProxy.startPreview();
        }
    }

    public void pause() {
        paused = true;
        // Flash is reset to the proxy's default before the preview stops, so the chosen flash
        // setting does not carry over into the paused state.
        cameraProxy.setFlashMode(CameraProxy.DEFAULT_CAMERA_FLASH_MODE);
        cameraProxy.stopPreview();
    }

    public void closeCamera() {
        // The proxy's facing is read before release so the next open uses the same lens. BACK is
        // the fallback when the proxy reports none.
        cameraFacing = cameraProxy.getFacing();
        if (cameraFacing == null) {
            cameraFacing = CameraFacing.BACK;
        }
        cameraProxy.releaseCamera(true);
    }

    public final void startPreview() {
        try {
            cameraProxy.configureParameters(viewHeight, viewWidth);
            cameraProxy.setPreviewDisplay(getHolder());
            cameraProxy.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAutoFocus(boolean status, Camera camera) {

    }

    /**
     * A null facing toggles the proxy's current lens, for example FRONT becomes BACK; it picks
     * BACK when no lens is known. Nothing is opened until the surface has a size.
     */
    public void switchCamera(CameraFacing facing) {
        if (facing == null) {
            CameraFacing oldFacing = cameraProxy.getFacing();
            if (oldFacing != null) {
                facing = oldFacing == CameraFacing.FRONT ? CameraFacing.BACK : CameraFacing.FRONT;
            } else {
                facing = CameraFacing.BACK;
            }
        }
        if (getHolder() != null && viewWidth > 0) {
            cameraProxy.openCamera(facing);
            startPreview();
        }
    }

    /**
     * A null mode advances to whatever CameraFlashMode.getNextFlashMode returns for the proxy's
     * current mode.
     */
    public void switchFlash(CameraFlashMode flashMode) {
        if (flashMode == null) {
            flashMode = CameraFlashMode.getNextFlashMode(cameraProxy.getFlashMode());
        }
        cameraProxy.setFlashMode(flashMode);
    }

    public void takePhoto(final TakePhotoCallback callback) {
        // With a callback, it always receives an info object, with a null path and zero size when
        // saving failed. Without a callback, the image is not saved at all. The preview is
        // restarted afterwards because the camera stops it when a picture is taken.
        cameraProxy.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (callback != null) {
                    final CameraImageUtils.CameraImageResult imageResult = CameraImageUtils.saveImage(data, CameraImageUtils.newImagePath());
                    TakePhotoCallbackInfo info = new TakePhotoCallbackInfo();
                    if (imageResult != null) {
                        File imageFile = imageResult.file;
                        if (imageFile != null) {
                            info.imagePath = imageFile.getAbsolutePath();
                            info.width = imageResult.width;
                            info.height = imageResult.height;
                            callback.onTakePictureResult(info);
                        } else {
                            callback.onTakePictureResult(info);
                        }
                    } else {
                        callback.onTakePictureResult(info);
                    }
                }
                cameraProxy.startPreview();
            }
        });
    }

    public void setOnCameraActionSupportCallback(OnCameraActionSupportCallback actionSupportCallback) {
        cameraProxy.setOnCameraActionSupportCallback(actionSupportCallback);
    }

    public void setOnCameraPositionChangedCallback(OnCameraPositionChangedCallback positionChangedCallback) {
        cameraProxy.setOnCameraPositionChangedCallback(positionChangedCallback);
    }

    public void setOnFlashStateChangedCallback(OnFlashStateChangedCallback flashStateChangedCallback) {
        cameraProxy.setOnFlashStateChangedCallback(flashStateChangedCallback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!paused) {
            cameraProxy.openCamera(cameraFacing);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (!paused) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }
}
