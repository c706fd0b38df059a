/*
 * Frame layout that inflates the camera layout and delegates each camera operation to the
 * CameraRenderView found in it. The lifecycle calls map onResume to resume, onStop to pause and
 * release to closeCamera. The action-support, flash and position callbacks are handed straight
 * through. Photo results are the one exception: takePhoto wraps them so they reach whichever
 * TakePhotoCallback is set when the result arrives.
 */
package ctrip.base.ui.mediatools.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.mediatools.camera.callbck.OnCameraActionSupportCallback;
import ctrip.base.ui.mediatools.camera.callbck.OnCameraPositionChangedCallback;
import ctrip.base.ui.mediatools.camera.callbck.OnFlashStateChangedCallback;
import ctrip.base.ui.mediatools.camera.callbck.TakePhotoCallback;

import unnamed.MediaToolsLayoutIds;
import unnamed.ViewIdResources;

public class CTCameraView extends FrameLayout implements ICameraOperation {
    /**
     * Looked up in initView; every operation here dereferences it without a check.
     */
    public CameraRenderView cameraRenderView;
    /**
     * Read when a photo result arrives, not when takePhoto is called.
     */
    public TakePhotoCallback takePhotoCallback;

    public CTCameraView(@NonNull Context context) {
        this(context, null);
    }

    public CTCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation happens in the three-argument constructor, which the other two chain to, so
        // every constructor builds the camera layout.
        initView();
    }

    public final void initView(){
        // With attachToRoot set to true, the inflated layout is added directly as this frame's
        // child.
        LayoutInflater.from(getContext()).inflate(MediaToolsLayoutIds.common_media_tools_camera_view, this, true);
        cameraRenderView = findViewById(ViewIdResources.camera_surfaceview);
    }

    @Override
    public void onResume() {
        cameraRenderView.resume();
    }

    @Override
    public void onStop() {
        cameraRenderView.pause();
    }

    @Override
    public void release() {
        cameraRenderView.closeCamera();
    }

    @Override
    public void setParams(CTCameraParams params) {

    }

    @Override
    public void setOnCameraActionSupportCallback(OnCameraActionSupportCallback callback) {
        cameraRenderView.setOnCameraActionSupportCallback(callback);
    }

    @Override
    public void setOnFlashStateChangedCallback(OnFlashStateChangedCallback callback) {
        cameraRenderView.setOnFlashStateChangedCallback(callback);
    }

    @Override
    public void setOnCameraPositionChangedCallback(OnCameraPositionChangedCallback callback) {
        cameraRenderView.setOnCameraPositionChangedCallback(callback);
    }

    @Override
    public void setTakePhotoCallback(TakePhotoCallback callback) {
        takePhotoCallback = callback;
    }

    @Override
    public void takePhoto() {
        // The wrapper looks the field up at result time, so a callback set or cleared after
        // takePhoto still takes effect, and a null one drops the result.
        cameraRenderView.takePhoto(new TakePhotoCallback() {
            @Override
            public void onTakePictureResult(TakePhotoCallbackInfo result) {
                if (takePhotoCallback != null) {
                    takePhotoCallback.onTakePictureResult(result);
                }
            }
        });
    }

    @Override
    public void switchFlash(CameraFlashMode mode) {
        cameraRenderView.switchFlash(mode);
    }

    @Override
    public void switchCamera(CameraFacing position) {
        cameraRenderView.switchCamera(position);
    }
}
