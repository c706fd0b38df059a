/*
 * Wraps the legacy android.hardware.Camera API around one open camera at a time, held in mCamera.
 * openCamera releases any earlier camera, opens the given id, fills the shared mCameraInfo and
 * applies defaults: continuous-picture focus when supported, flash off, and a preview size picked
 * from three aspect-ratio buckets keyed by the PREVIEW_ constants. After that, callers use
 * startPreview with a SurfaceTexture and preview callback, tap focus through onFocus, flash
 * through setFlashMode and capture through takePicture. releaseCamera or onStop turn the flash
 * off, detach the callback, stop the preview and release the camera. Many methods return early
 * when mCamera is null, and whether the device has a flash is cached in a static field.
 */
package ctrip.business.pic.album.filter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraProxy {
    /**
     * key 3:4 的尺寸
     */
    public static final String PREVIEW_3_4    = "PREVIEW_3_4";
    /**
     * key 16:9 的尺寸
     */
    public static final String PREVIEW_9_16   = "PREVIEW_9_16";
    /**
     * key 全屏的尺寸
     */
    public static final String PREVIEW_FULL   = "PREVIEW_FULL";

    private static final String TAG = "CameraProxy";
    private Context mContext;
    private Camera mCamera;
    private boolean isDebug = true;
    /**
     * Set to true after a successful openCamera.
     */
    private boolean isCameraOpen = false;
    /**
     * True when the last openCamera threw, and cleared when an open succeeds; read through
     * cameraOpenFailed.
     */
    private boolean mCameraOpenFailed = false;
    private int mCameraId;
    /**
     * Preview key passed to openCamera; setDefaultParameters falls back to PREVIEW_FULL when this
     * key is null or absent from the size map.
     */
    private String mCurrentPreview = null;
    /**
     * Last requested mode that mapped to a value the camera supports; starts as OFF.
     */
    private FlashMode mFlashMode = FlashMode.OFF;
    /**
     * Null until hasCameraFlash first runs, then holds that result for the rest of the process.
     */
    private static Boolean p_hasCameraFlash;
    private SurfaceTexture mSurfaceTexture;
    private int mCameraDirection;
    /**
     * One reused object that Camera.getCameraInfo fills in openCamera, so facing and orientation
     * describe the last opened camera; before any open it holds CameraInfo defaults.
     */
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    public CameraProxy(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the first desired value, in the caller's order of preference, that the supported
     * list contains; returns null when the list is null or nothing matches. For example,
     * FlashMode.ON tries torch before on.
     */
    private String findSettableValue(Collection<String> supportedValues,
                                     String... desiredValues) {
        if (supportedValues != null) {
            for (String desiredValue : desiredValues) {
                if (supportedValues.contains(desiredValue)) {
                    return desiredValue;
                }
            }
        }
        return null;
    }

    /**
     * 根据width 和 height 找尽可能接近的 Size
     *
     * @param height
     * @param width
     * @param supportSizes
     * @return
     */
    private Camera.Size getCloselyPreSize(int height, int width, List<Camera.Size> supportSizes) {
        // 寻找相同的
        for (Camera.Size size : supportSizes) {
            // The arguments come as (height, width). Callers passing ratios such as (9, 16) will
            // match no real size here, so those calls always reach the ratio search below.
            if (size.width == width && size.height == height) {
                return size;
            }
        }
        // 寻找差最小的
        float sourceRatio = (float) width / (float) height;
        Camera.Size availableSize = null;
        float diff = Float.MAX_VALUE;
        // An empty list returns null. A null list throws, and getUserAbleSize catches that.
        for (Camera.Size size : supportSizes) {
            float ratio = (float) size.width / (float) size.height;
            float tmpDiff = Math.abs(sourceRatio - ratio);
            if (tmpDiff < diff) {
                availableSize = size;
                diff = tmpDiff;
            }
        }
        return availableSize;
    }

    /**
     * The target ratio comes from the screen pixels in landscape terms, e.g. a 1080 x 2340 portrait
     * screen gives 2340/1080 ≈ 2.17.
     */
    private Camera.Size getFullCameraSize(List<Camera.Size> supportSizes) {
        // Reads the screen through FoundationContextHolder.context rather than mContext.
        int height = getScreenHeight(FoundationContextHolder.context);
        int width = getScreenWidth(FoundationContextHolder.context);
        // Camera preview sizes are listed landscape (width ≥ height), so the larger screen
        // dimension is passed as the width.
        Camera.Size size = getCloselyPreSize(Math.min(height, width), Math.max(height, width), supportSizes);
        return size;
    }

    /**
     * 可以用来判断屏幕大小
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills the DisplayMetrics passed in; getScreenWidth repeats this and returns
        // widthPixels.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static boolean hasCameraFlash() {
        if (p_hasCameraFlash == null) {
            boolean hasCameraFlash = false;
            try {
                // A Throwable from this lookup is swallowed, and false is cached as the permanent
                // answer.
                hasCameraFlash = FoundationContextHolder.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            p_hasCameraFlash = hasCameraFlash;
        }
        return p_hasCameraFlash;
    }

    /***
     * 检查闪光灯是否支持并将结果暴露给callback
     */
    private void setDefaultParameters(SwitchCameraCallback callback) {
        // Runs from openCamera just after Camera.open. Exceptions thrown here propagate there and
        // mark the open as failed.
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        List<String> modes = parameters.getSupportedFlashModes();
        if (callback != null) {
            // Reports flash as available only when the camera lists flash modes and the device
            // declares the flash feature.
            callback.callback(modes != null && hasCameraFlash());
        }

        if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        // getUserAbleSize returns null only after catching an exception. Trace code -1 means no
        // usable size was found; -2 means the lookup itself failed.
        Map<String, Camera.Size> sizeMap = getUserAbleSize();
        if (sizeMap != null) {
            Camera.Size size = sizeMap.get(mCurrentPreview);
            if (size == null) {
                size = sizeMap.get(PREVIEW_FULL);
            }
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("erro", -1);
                UBTLogUtil.logDevTrace("e_supported_p_sizes_empty", map);
            }
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("erro", -2);
            UBTLogUtil.logDevTrace("e_supported_p_sizes_empty", map);
        }
        // All focus, flash and size changes are applied in this single setParameters call.
        mCamera.setParameters(parameters);
    }

    public boolean cameraOpenFailed() {
        return mCameraOpenFailed;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getCameraId() {
        return mCameraId;
    }

    /**
     * XOR with 2 swaps 0↔2 and 1↔3, which only affects front cameras. With sensor orientation 270,
     * odd inputs change (1 → 3); with 90, even inputs change (0 → 2). Every other case returns the
     * input unchanged.
     */
    public int getDisplayOrientation(final int screenOrientationDegrees) {
        int result = screenOrientationDegrees;
        if (isFrontCamera()) {
            if (mCameraInfo.orientation == 270 && (screenOrientationDegrees & 1) == 1) {
                result = screenOrientationDegrees ^ 2;
            } else if (mCameraInfo.orientation == 90 && (screenOrientationDegrees & 1) == 0) {
                result = screenOrientationDegrees ^ 2;
            }
        }
        return result;
    }

    public FlashMode getFlashMode() {
        return this.mFlashMode;
    }


    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }


    public int getOrientation() {
        if (mCameraInfo == null) {
            return 0;
        } else {
            return mCameraInfo.orientation;
        }
    }

    /**
     * 当前相机的参数
     *
     * @return
     */
    public Camera.Parameters getParameters() {
        // Requires an open camera, since mCamera is read here without a null check.
        return mCamera.getParameters();
    }

    /**
     * 当前支持的尺寸
     *
     * @return
     */
    public Map<String, Camera.Size> getUserAbleSize() {
        // Returns an empty map when no camera is open and null when reading parameters fails. The
        // 9_16 and 3_4 lookups pass ratios, so they pick the nearest landscape 16:9 and 4:3 sizes.
        Map<String, Camera.Size> sizeMap = new HashMap<>();
        try {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                List<Camera.Size> supportSizes = parameters.getSupportedPreviewSizes();
                Camera.Size s_9_16 = getCloselyPreSize(9, 16, supportSizes);
                // Guards against a null result from an empty list and against a zero height.
                if (s_9_16 != null && s_9_16.height > 0) {
                    sizeMap.put(PREVIEW_9_16, s_9_16);
                }
                Camera.Size s_3_4 = getCloselyPreSize(3, 4, supportSizes);
                if (s_3_4 != null && s_3_4.height > 0) {
                    sizeMap.put(PREVIEW_3_4, s_3_4);
                }
                // PREVIEW_FULL is stored even when the search returns null, so a get on it can
                // still yield null.
                sizeMap.put(PREVIEW_FULL, getFullCameraSize(supportSizes));
            }
            return sizeMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isCameraOpen() {
        return isCameraOpen;
    }

    public boolean isFlipHorizontal() {
        if (mCameraInfo == null) {
            return false;
        } else {
            return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
    }

    public boolean isFlipVertical() {
        if (mCameraInfo == null) {
            return false;
        } else {
            // A sensor mounted at 90 or 270 degrees counts as flipped vertically.
            return mCameraInfo.orientation == 90 || mCameraInfo.orientation == 270;
        }
    }

    /**
     * Compares the camera id, not mCameraInfo.facing, with CAMERA_FACING_FRONT.
     */
    public boolean isFrontCamera() {
        return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean needMirror() {
        return isFrontCamera();
    }

    public void onFocus(Point pt, Camera.AutoFocusCallback autoFocusCallback) {
        LogUtil.d(TAG, "onFocus = ");
        // Does nothing unless the open flag is set and a camera object exists. A failure reading
        // parameters silently ends the call.
        if (isCameraOpen && null != mCamera) {
            Camera.Parameters para = null;
            try {
                para = mCamera.getParameters();
            } catch (Exception e) {
            }

            if (para == null) {
                return;
            }
            // The focus box extends 300 units each way from pt, so pt should already be in the
            // Camera.Area coordinate space of -1000..1000. For example, pt (900, -800) gives left
            // 600, top -1100 → -1000, right 1200 → 1000 and bottom -500.
            int width = 300;
            int height = 300;
            // On cameras that support no focus areas, autofocus runs over the whole frame instead.
            if (para.getMaxNumFocusAreas() <= 0) {
                try {
                    mCamera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            List<Camera.Area> areas = new ArrayList<>();
            int left = pt.x - width;
            int top = pt.y - height;
            int right = pt.x + width;
            int bottom = pt.y + height;
            left = left < -1000 ? -1000 : left;
            top = top < -1000 ? -1000 : top;
            right = right > 1000 ? 1000 : right;
            bottom = bottom > 1000 ? 1000 : bottom;
            Rect area1 = new Rect(left, top, right, bottom);
            // A single area with weight 100; the same list also drives metering below.
            areas.add(new Camera.Area(area1, 100));
            para.setFocusAreas(areas);
            para.setMeteringAreas(areas);
            try {
                // A failure to set parameters is logged, and autofocus is still attempted.
                mCamera.setParameters(para);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mCamera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStop() {
        if (mCamera != null) {
            try {
                // Same sequence as releaseCamera. An exception at any step skips the remaining
                // ones and leaves mCamera non-null.
                setFlashMode(FlashMode.OFF);
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean openCamera(int id, String previewKey, SwitchCameraCallback callback) {
        // The key is stored before opening so that setDefaultParameters can read it.
        this.mCurrentPreview = previewKey;
        try {
            // The previously held camera is released first, because Camera.open throws while a
            // camera is still held.
            releaseCamera();
            mCamera = Camera.open(id);
            Camera.Parameters params = mCamera.getParameters();
            mCameraId = id;
            // Fills the shared mCameraInfo, which the orientation and flip getters read.
            Camera.getCameraInfo(id, mCameraInfo);
            setDefaultParameters(callback);
            isCameraOpen = true;
            mCameraOpenFailed = false;
        } catch (Exception e) {
            // isCameraOpen is left as it was; the caller learns of the failure from the false
            // return value and cameraOpenFailed.
            mCameraOpenFailed = true;
            mCamera = null;
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 释放相机占用
     */
    public void releaseCamera() {
        if (mCamera != null) {
            try {
                setFlashMode(FlashMode.OFF);
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resetPreviewSize(int width, int height) {
        // A zero width or height is ignored. The size is changed while the preview is stopped, and
        // the preview is restarted afterwards. Exceptions, including those from a null mCamera,
        // are logged.
        if (width != 0 && height != 0) {
            try {
                mCamera.stopPreview();
                setPreviewSize(width, height);
                mCamera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFlashMode(FlashMode flashMode) {
        if (mCamera != null) {
            Camera.Parameters parameters = null;
            try {
                parameters = mCamera.getParameters();
            } catch (Exception e) {
            }
            if (parameters == null) {
                return;
            }

            // findSettableValue can return null, for example ON on a camera without torch or on
            // support. In that case the flash mode and mFlashMode are left unchanged, but
            // parameters are still written back.
            String desiredMode = "";
            if (flashMode == FlashMode.ON) {
                desiredMode = findSettableValue(
                        parameters.getSupportedFlashModes(),
                        Camera.Parameters.FLASH_MODE_TORCH,
                        Camera.Parameters.FLASH_MODE_ON);
            } else if (flashMode == FlashMode.OFF) {
                desiredMode = findSettableValue(
                        parameters.getSupportedFlashModes(),
                        Camera.Parameters.FLASH_MODE_OFF);
            } else if (flashMode == FlashMode.AUTO) {
                desiredMode = findSettableValue(
                        parameters.getSupportedFlashModes(),
                        Camera.Parameters.FLASH_MODE_AUTO);
            }

            if (desiredMode != null) {
                parameters.setFlashMode(desiredMode);
                mFlashMode = flashMode;
            }
            try {
                mCamera.setParameters(parameters);
            } catch (Exception e) {
            }
        }
    }

    public void setPreviewSize(int width, int height) {
        try {
            if (mCamera == null)
                return;
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(width, height);
            // Re-checks mCamera before applying the new parameters; any exception is logged and
            // swallowed.
            if (mCamera == null)
                return;
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRotation(int rotation) {
        if (mCamera != null) {
            // There is no try block here, so a failure in getParameters or setParameters
            // propagates to the caller.
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setRotation(rotation);
            mCamera.setParameters(parameters);
        }
    }

    public void startPreview(SurfaceTexture texture, Camera.PreviewCallback previewCallback) {
        try {
            if (mCamera == null) {
                return;
            }
            // A null texture or callback leaves the previously set one in place; the preview is
            // still started.
            if (texture != null) {
                if (mCamera != null) {
                    mCamera.setPreviewTexture(texture);
                }
            }
            if (previewCallback != null) {
                if (mCamera != null) {
                    mCamera.setPreviewCallback(previewCallback);
                }
            }
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        if (mCamera != null) {
            // No exception handling, unlike startPreview.
            mCamera.stopPreview();
        }
    }

    public void takePicture(Camera.ShutterCallback shutterCallback,
                            Camera.PictureCallback rawPictureCallback,
                            Camera.PictureCallback jpegPictureCallback) {
        if (mCamera != null) {
            // A no-op when no camera is open; the three callbacks go straight to
            // Camera.takePicture.
            mCamera.takePicture(shutterCallback, rawPictureCallback,
                    jpegPictureCallback);
        }
    }

    /**
     * Invoked once per successful parameter setup with the flash availability computed in
     * setDefaultParameters.
     */
    public interface SwitchCameraCallback {
        void callback(boolean supported);
    }


    /**
     * ON maps to torch when the camera supports it, otherwise to on; OFF and AUTO map to the
     * matching Camera constants.
     */
    public enum FlashMode {
        ON, OFF, AUTO
    }
}
