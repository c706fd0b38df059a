/*
 * Wraps the legacy android.hardware.Camera. openCamera picks the device matching a facing, sets
 * the display orientation and silences the shutter. configureParameters then tunes focus, flash,
 * preview and picture sizes, and JPEG output. The open camera, its info, facing and flash mode
 * live in fields that openCamera sets and releaseCamera clears. Later calls act on that camera:
 * most return or do nothing while it is null, and takePicture instead reports null data. Three
 * optional callbacks report supported actions, facing and flash mode back to the caller.
 */
package ctrip.base.ui.mediatools.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import ctrip.base.ui.mediatools.camera.callbck.OnCameraActionSupportCallback;
import ctrip.base.ui.mediatools.camera.callbck.OnCameraPositionChangedCallback;
import ctrip.base.ui.mediatools.camera.callbck.OnFlashStateChangedCallback;

import java.util.List;

/**
 * Camera操作 封装类
 */
public class CameraProxy {
    public final Context context;
    public Camera camera;
    public Camera.CameraInfo cameraInfo;
    /**
     * Null until a camera opens successfully, and null again after releaseCamera.
     */
    public CameraFacing facing;
    /**
     * Last flash mode applied; releaseCamera does not clear it, so setFlashMode compares against
     * it even after reopening.
     */
    public CameraFlashMode flashMode;
    /**
     * Platform mode string set by configureParameters; DEFAULT_CAMERA_FLASH_MODE is the enum value
     * recorded alongside it.
     */
    public static final String DEFAULT_FLASH_MODE = Camera.Parameters.FLASH_MODE_AUTO;
    public static CameraFlashMode DEFAULT_CAMERA_FLASH_MODE = CameraFlashMode.AUTO;

    //camera相关监听器，用于将camera各状态回调给外面
    public OnCameraActionSupportCallback actionSupportCallback;
    public OnFlashStateChangedCallback flashStateChangedCallback;
    public OnCameraPositionChangedCallback positionChangedCallback;

    public CameraProxy(Context context) {
        this.context = context;
    }

    /**
     * 获取相机当前支持的动作：切换摄像头、设置闪光灯模式等
     */
    public void setOnCameraActionSupportCallback(OnCameraActionSupportCallback callback) {
        this.actionSupportCallback = callback;
    }

    /**
     * 设置闪光灯状态监听器
     */
    public void setOnFlashStateChangedCallback(OnFlashStateChangedCallback callback) {
        this.flashStateChangedCallback = callback;
    }

    /**
     * 设置相机位置监听器
     */
    public void setOnCameraPositionChangedCallback(OnCameraPositionChangedCallback callback) {
        this.positionChangedCallback = callback;
    }

    /**
     * 打开Camera
     */
    public void openCamera(CameraFacing targetFacing) {
        //先释放之前的Camera，避免资源浪费
        releaseCamera(false);
        // Set when any camera faces front, not only the chosen one, and reported as the
        // switch-camera flag.
        boolean hasFrontCamera = false;
        Camera.CameraInfo targetCameraInfo = null;
        int targetCameraId = -1;
        try {
            //遍历机器所有摄像头，找到符合位置状态的摄像头
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    hasFrontCamera = true;
                }

                // There is no break, so when several cameras share the target facing, the last one
                // found wins.
                if (targetFacing == CameraFacing.FRONT && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        || targetFacing == CameraFacing.BACK && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    targetCameraInfo = info;
                    targetCameraId = i;
                }
            }
            //对相机进行初始化，对应的参数信息，并记录到全局的camera及cameraInfo中
            if (targetCameraInfo != null) {
                // If no camera matches, nothing is opened and no callback fires; camera stays null
                // after the release above.
                camera = Camera.open(targetCameraId);
                // 该方法只适用于预览旋转和录制视频，与拍照旋转无关
                int degrees = getDisplayOrientation(CameraImageUtils.getActivity(context), targetCameraInfo);
                // Preview rotation comes from the current display rotation, or 90 when no activity
                // can be found from the context.
                camera.setDisplayOrientation(degrees);
                //拍照时关闭快门声
                camera.enableShutterSound(false);
                // Facing and info are recorded only after the open has succeeded.
                facing = targetFacing;
                cameraInfo = targetCameraInfo;

                //判断摄像机是否支持闪光灯
                boolean isFlashModeSupported = false;
                // A null flash list throws inside this try and leaves flash support reported as 0.
                try {
                    List<String> supportedFlashModes = camera.getParameters().getSupportedFlashModes();
                    if (supportedFlashModes.size() > 0) {
                        isFlashModeSupported = true;
                    }
                } catch (Exception ignored) {

                }
                // Both callbacks run on the calling thread, right after a successful open.
                if (actionSupportCallback != null) {
                    actionSupportCallback.onCameraActionSupportResult(
                            new CameraActionSupportModel(hasFrontCamera ? 1 : 0, isFlashModeSupported ? 1 : 0));
                }
                if (positionChangedCallback != null) {
                    positionChangedCallback.onCameraPositionChanged(facing);
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so callers see no error, and callbacks are skipped when
            // the exception comes before them.
            e.printStackTrace();
        }
    }

    /**
     * 获取当前相机好的位置
     */
    public CameraFacing getFacing() {
        return facing;
    }

    /**
     * 获取当前相机站好的方向
     */
    public static int getDisplayOrientation(Activity activity, Camera.CameraInfo info) {
        // Falls back to 90 when either argument is null.
        if (activity == null || info == null) {
            return 90;
        }
        // The display rotation constant becomes degrees below; any unlisted value stays 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: add, then mirror. For example, orientation 270 at rotation 0 gives
            // 270, then (360-270)%360 = 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: subtract, adding 360 to stay non-negative. For example, orientation 90
            // at rotation 270 gives (90-270+360)%360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * 为了拍摄时照片横竖正确，要在拍摄前对camera进行角度控制
     */
    public static int getImageRotation(Camera.CameraInfo info) {
        // Uses only the sensor orientation, not the display rotation; for values 0 to 359 either
        // branch returns it unchanged, so 90 stays 90.
        int rotation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation + 360) % 360;
        } else {
            rotation = info.orientation % 360;
        }
        return rotation;
    }

    /**
     * 初始化相机的参数配置
     *
     * @param realWidth  真实的宽度 拍摄分辨率 包括旋转
     * @param realHeight 真实的高度 拍摄分辨率 包括旋转
     */
    public void configureParameters(int realWidth, int realHeight) {
        // Needs an open camera; otherwise it returns without changes.
        if (camera == null) {
            return;
        }
        // Changes collect on this Parameters object and only take effect at setParameters at the
        // end.
        Camera.Parameters parameters = camera.getParameters();
        //设置视频拍摄时的视频稳定性
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        //设置自动聚焦
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is set only when supported; otherwise the camera keeps its
        // current focus mode.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        //设置闪光灯模式
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Flash is set to auto only when supported; flashMode is recorded and the callback fires
        // before setParameters applies it.
        if (flashModes != null && flashModes.contains(DEFAULT_FLASH_MODE)) {
            parameters.setFlashMode(DEFAULT_FLASH_MODE);
            flashMode = DEFAULT_CAMERA_FLASH_MODE;
            if (flashStateChangedCallback != null) {
                flashStateChangedCallback.onFlashStateChanged(flashMode);
            }
        }
        //设置预览分辨率
        Camera.Size previewSize = getOptimalSize(realWidth, realHeight,
                camera.getParameters().getSupportedPreviewSizes());
        // Preview and picture sizes are chosen separately from their own supported lists, so they
        // can differ.
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        //设置拍照分辨率
        Camera.Size pictureSize = getOptimalSize(realWidth, realHeight,
                camera.getParameters().getSupportedPictureSizes());
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        //设置图片格式
        parameters.setPictureFormat(ImageFormat.JPEG);
        //设置照片质量100%
        parameters.setJpegQuality(100);
        //设置缩略图质量
        parameters.setJpegThumbnailQuality(100);
        //真正拍照时的摄像头方向调整
        if (cameraInfo != null) {
            // Picture rotation is skipped when no camera info was recorded.
            parameters.setRotation(getImageRotation(cameraInfo));
        }
        // A rejected parameter set throws here, and nothing in this method catches it.
        camera.setParameters(parameters);
    }

    /**
     * 指定闪光灯模式
     */
    public void setFlashMode(CameraFlashMode mode) {
        // Needs an open camera; otherwise nothing changes.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = null;
        try {
            parameters = camera.getParameters();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (parameters == null) {
            return;
        }
        // A camera without flash support yields a null or empty list, and either ends the call
        // with no change.
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || modes.size() == 0) {
            return;
        }

        // Each case overwrites this when its mode is supported; an unsupported mode sets mode to
        // null, so the update below is skipped.
        String targetFlashModeName = Camera.Parameters.FLASH_MODE_OFF;
        switch (mode) {
            case AUTO:
                if (!modes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                    mode = null;
                    break;
                }
                targetFlashModeName = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            //电筒模式
            case TORCH:
                if (!modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    mode = null;
                    break;
                }
                targetFlashModeName = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            case OFF:
                if (!modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    mode = null;
                    break;
                }
                targetFlashModeName = Camera.Parameters.FLASH_MODE_OFF;
                break;
        }
        //更改闪光灯模式后，更新参数并给到camera
        if (mode != null && flashMode != mode) {
            try {
                parameters.setFlashMode(targetFlashModeName);
                camera.setParameters(parameters);
                // flashMode and the callback update only after setParameters succeeds.
                flashMode = mode;
                if (flashStateChangedCallback != null) {
                    flashStateChangedCallback.onFlashStateChanged(flashMode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放全局的Camera资源
     */
    public void releaseCamera(boolean turnFlashOff) {
        // Flash is set to OFF or AUTO before release; openCamera passes false, so switching
        // cameras leaves the old one set to AUTO.
        if (camera != null) {
            try {
                setFlashMode(turnFlashOff ? CameraFlashMode.OFF : CameraFlashMode.AUTO);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // State is cleared even if a release step threw, so isClosed reports true afterwards.
            camera = null;
            facing = null;
            cameraInfo = null;
        }
    }

    /**
     * An exact width and height match wins. Otherwise it picks the closest aspect ratio among
     * sizes at least 300 on both sides, starting from the first entry. If none qualifies, the
     * first entry is returned; an empty list throws at get(0).
     */
    public final Camera.Size getOptimalSize(int width, int height, List<Camera.Size> sizes) {
        for (Camera.Size size : sizes) {
            if (size.width == width && size.height == height) {
                return size;
            }
        }
        // For example, a 1080x1920 request (ratio 0.5625) against 1920x1080 and 1280x720 (both
        // about 1.78) keeps 1920x1080, because ties keep the earlier size.
        float sizeRatio = (float) width / height;
        Camera.Size result = sizes.get(0);
        float delta = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width >= 300 && size.height >= 300) {
                float ratio = (float) size.width / size.height;
                float newDelta = Math.abs(sizeRatio - ratio);
                if (newDelta < delta) {
                    result = size;
                    delta = newDelta;
                }
            }
        }
        return result;
    }

    /**
     * 设置预览的SurfaceHolder
     *
     * @param surfaceHolder 预览 SurfaceHolder
     */
    public void setPreviewDisplay(SurfaceHolder surfaceHolder) {
        try {
            // With no camera, the resulting exception is caught and printed.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while no camera is open.
     */
    public void startPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while no camera is open.
     */
    public void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True before any successful open and after releaseCamera.
     */
    public boolean isClosed() {
        return camera == null;
    }

    /**
     * 拍照,数据通过回调返回
     *
     * @param callback 拍照后的数据
     */
    public void takePicture(Camera.PictureCallback callback) {
        try {
            if (camera != null) {
                // The result arrives later through the JPEG callback; shutter and raw callbacks
                // are not requested.
                camera.takePicture(null, null, callback);
            } else {
                //当camera被异常销毁时，需要通知外层
                callback.onPictureTaken(null, null);
            }
        } catch (Exception e) {
            // Failures from takePicture are only printed, and the callback is not called for them.
            e.printStackTrace();
        }
    }

    /**
     * Last applied mode; it can still hold a value after release.
     */
    public CameraFlashMode getFlashMode() {
        return flashMode;
    }
}
