/*
 * Shows a camera preview in an OpenGL ES 2.0 GLSurfaceView, can pass each frame through an
 * STEffectsEngine filter before drawing it, and captures a frame when asked. UI-thread methods
 * (onResume, switchCamera, changePreviewSize and the setters) open the camera and set flags;
 * onDrawFrame reads those flags on the GL thread. Camera frames arrive in an external OES texture
 * fed by a SurfaceTexture, whose frame callback requests a render because the view only renders
 * when dirty. mCameraChanging pauses drawing while the GL thread rebuilds textures through
 * queueEvent. Captured frames are read back as RGBA and sent to the Handler given to setHandler.
 */
package ctrip.business.pic.album.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.softsugar.stmobile.engine.STEffectsEngine;
import com.softsugar.stmobile.engine.STRenderMode;
import com.softsugar.stmobile.engine.STTextureFormat;
import com.softsugar.stmobile.engine.glutils.STEffectsInput;
import com.softsugar.stmobile.engine.glutils.STEffectsOutput;
import com.softsugar.stmobile.model.STEffectTexture;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorLogApiProvider;
import ctrip.base.ui.imageeditor.filter.STLicenseUtils;
import ctrip.business.pic.album.camera.CameraPhotoUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Serves as the renderer for the GLSurfaceView it is given, so every callback below runs on that
 * view's GL thread.
 */
public class CameraDisplayDoubleInput implements GLSurfaceView.Renderer {
    /**
     * Sent after saveToLocal with the JPEG path under the bundle key "originalImagePath".
     */
    public static final int MSG_SAVED_ORIGINAL_IMG = 10002;
    /**
     * Sent by savePicture with the RGBA ByteBuffer in obj and "imageWidth"/"imageHeight" in the
     * bundle.
     */
    public static final int MSG_SAVING_IMG = 10001;
    private static final int MESSAGE_ADD_SUB_MODEL = 1001;
    private static final int MESSAGE_REMOVE_SUB_MODEL = 1002;
    private String TAG = "CameraDisplayDoubleInput";
    private boolean DEBUG = false;
    /**
     * -1 means no OES texture exists; setUpCamera creates one and deleteCameraPreviewTexture
     * resets it to -1.
     */
    protected int mTextureId = -1;
    /**
     * Because the render mode is RENDERMODE_WHEN_DIRTY, a frame is drawn only after this callback
     * requests it.
     */
    protected SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            mGlSurfaceView.requestRender();
        }
    };

    public CameraProxy mCameraProxy;
    private GLSurfaceView mGlSurfaceView;
    /**
     * Holds the style last pushed to the engine; the frame loop compares it with mFilterStyle and
     * calls the engine only on a change.
     */
    private String mCurrentFilterStyle;
    /**
     * Both start at 0.65, so no strength call is made until setFilterStrength sets a different
     * value.
     */
    private float mCurrentFilterStrength = 0.65f;
    private float mFilterStrength = 0.65f;
    private String mFilterStyle;
    /**
     * Back-facing and front-facing are 0 and 1, which lets switchCamera flip between them with 1 -
     * id.
     */
    private int mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * While true, onDrawFrame draws nothing; set during camera setup, camera switch and
     * preview-size changes.
     */
    private boolean mCameraChanging = false;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Key into mSupportedPreviewSizes; changePreviewSize replaces it.
     */
    private String mCurrentPreview = null;
    private ChangePreviewSizeListener mListener;
    /**
     * Filled in onResume from the camera proxy; setUpCamera picks the preview size from it.
     */
    private Map<String, Camera.Size> mSupportedPreviewSizes;
    private boolean mSetPreViewSizeSucceed = false;
    private boolean mIsChangingPreviewSize = false;
    private SensorEvent mSensorEvent;
    private boolean mShowOriginal = false;
    private STEffectsEngine mSTEffectsEngine;
    private int[] mBeautifyTextureId;
    private int[] mTextureOutId;
    private int[] mFilterTextureOutId;
    private boolean mNeedFilter = false;
    private boolean mNeedSave = false;
    private Handler mHandler;
    private int originalTextureId;
    private String originalImagePath;
    private boolean mIsPaused = false;
    private Object mImageDataLock = new Object();
    private byte[] mImageData;
    private long mRotateCost = 0;
    private long mObjectCost = 0;
    private long mFaceAttributeCost = 0;
    /**
     * Portrait dimensions: setUpCamera stores the camera size's height as width and its width as
     * height.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Allocated lazily in onDrawFrame at width*height*4 bytes and set to null on a preview-size
     * change so it is rebuilt at the new size.
     */
    private ByteBuffer mRGBABuffer;
    private STGLRender mGLRender;
    private long mStartTime;

    /**
     * mCount and mCurrentTime form a one-second window for the fps estimate in onDrawFrame.
     */
    private int mFrameCount = 0;
    private int mCount = 0;
    private long mCurrentTime = 0;
    private float mFps;
    private boolean mIsFirstCount = true;
    private int mFrameCost = 0;
    private Context mContext;
    private FloatBuffer mTextureBuffer;
    private int mCustomEvent = 0;
    private boolean isReturnOriginImage;
    /**
     * Emptied and dropped in onDestroy.
     */
    private TreeMap<Integer, String> mCurrentStickerMaps = new TreeMap<>();
    private int mSurfaceWidth;
    private int mSurfaceHeight;


    /**
     * setEGLContextClientVersion must come before setRenderer, and setRenderer may only be called
     * once per view.
     */
    public CameraDisplayDoubleInput(Context context, ChangePreviewSizeListener listener, GLSurfaceView glSurfaceView, String currentPreview, boolean isReturnOriginImage) {
        mCameraProxy = new CameraProxy(context);
        mGlSurfaceView = glSurfaceView;
        mListener = listener;
        mContext = context;
        mCurrentPreview = currentPreview;
        this.isReturnOriginImage = isReturnOriginImage;
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        float[] textureCords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        // Four bytes per float, in native byte order as OpenGL needs for direct buffers.
        mTextureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureBuffer.put(textureCords).position(0);
        mGLRender = new STGLRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtil.i("camdev", "onSurfaceCreated");
        // Returns early while paused; the camera is set up again when onResume brings the surface
        // back.
        if (mIsPaused) return;
        GLES20.glEnable(GL10.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GL10.GL_DEPTH_TEST);

        // wait until the camera has been opened or opening failed
        while (!mCameraProxy.isCameraOpen()) {
            // When opening fails, setUpCamera, initFilter and the listener are all skipped for
            // this surface.
            if (mCameraProxy.cameraOpenFailed()) {
                return;
            }
            try {
                // Polls every 10 ms, which blocks the GL thread until the camera finishes opening.
                Thread.sleep(10, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // setUpCamera fixes mImageWidth and mImageHeight before the listener receives them below.
        if (mCameraProxy.getCamera() != null) {
            setUpCamera();
        }
        initFilter();
        if (mListener != null) {
            mListener.onChangePreviewSize(mCurrentPreview, mImageWidth, mImageHeight);
        }
    }
    /**
     * Stores the surface size because onDrawFrame resets the viewport each frame and
     * changePreviewSize recomputes vertices from it.
     */
    private void adjustViewPort(int surfaceWidth,int surfaceHeight){
        mSurfaceHeight = surfaceHeight;
        mSurfaceWidth = surfaceWidth;
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        mGLRender.calculateVertexBuffer(mSurfaceWidth,mSurfaceHeight,mImageWidth,mImageHeight);

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogUtil.i(TAG, "onSurfaceChanged");
        if (mIsPaused) return;
        adjustViewPort(width,height);
        // Uses the image size that setUpCamera fixed in onSurfaceCreated, which the GL thread runs
        // first.
        mGLRender.init(mImageWidth, mImageHeight);
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mCameraChanging) {
            return;
        }
        if (mCameraProxy.getCamera() == null) {
            return;
        }
        LogUtil.i(TAG, "onDrawFrame");
        // At the default 720x1280 this comes to 720*1280*4 = 3,686,400 bytes.
        if (mRGBABuffer == null) {
            int length = mImageHeight * mImageWidth * 4;
            mRGBABuffer = ByteBuffer.allocate(length);
        }
        // These textures are created lazily, so once deleteTextures nulls them they return on the
        // next frame at the current image size.
        if (mBeautifyTextureId == null) {
            mBeautifyTextureId = new int[1];
            GlUtil.initEffectTexture(mImageWidth, mImageHeight, mBeautifyTextureId, GLES20.GL_TEXTURE_2D);
        }
        if (mTextureOutId == null) {
            mTextureOutId = new int[1];
            GlUtil.initEffectTexture(mImageWidth, mImageHeight, mTextureOutId, GLES20.GL_TEXTURE_2D);
        }

        if (mSurfaceTexture != null && !mIsPaused) {
            try {
                // Latches the newest camera frame into the OES texture; this needs the GL context,
                // so it happens here on the GL thread.
                mSurfaceTexture.updateTexImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mStartTime = System.currentTimeMillis();

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            mRGBABuffer.rewind();

            long preprocessStart = System.currentTimeMillis();
            // The texture returned here is drawn when no filter result is used, and is the one
            // saved as the original image.
            int textureId = mGLRender.preProcess(mTextureId, null);
            originalTextureId = textureId;
            LogUtil.i(TAG, "preprocess cost time: %d" + (System.currentTimeMillis() - preprocessStart));

            if (!mShowOriginal) {
                // Checked again because switchCamera or changePreviewSize can set the flag from
                // another thread partway through a frame.
                if (mCameraChanging) return;

                try {
                    if (mNeedFilter && mSTEffectsEngine != null) {
                        mSTEffectsEngine.setShowOrigin(mShowOriginal);

                        // Sends the style only when it differs from the last one sent; the
                        // strength below is likewise sent only on change.
                        if (mFilterStyle != null && (mCurrentFilterStyle == null || !mCurrentFilterStyle.equals(mFilterStyle))) {
                            mCurrentFilterStyle = mFilterStyle;
                            mSTEffectsEngine.setBeauty(501, mCurrentFilterStyle);
                        }
                        // After onStop sets mCurrentFilterStrength to NaN, this comparison is
                        // true, so the strength is sent again to the new engine.
                        if (mCurrentFilterStyle != null && mCurrentFilterStrength != mFilterStrength) {
                            mCurrentFilterStrength = mFilterStrength;
                            mSTEffectsEngine.setBeautyStrength(501, mCurrentFilterStrength);
                        }
                        long start_time = System.currentTimeMillis();
                        // The engine reads the raw OES camera texture rather than the preprocessed
                        // one, and gets the camera orientation and a front-camera flag.
                        STEffectTexture stEffectTexture = new STEffectTexture(mTextureId, mImageHeight, mImageWidth, STTextureFormat.FORMAT_TEXTURE_OES.getFormat());
                        STEffectsInput stEffectsInput = new STEffectsInput(stEffectTexture, null, mCameraProxy.getOrientation(), mCameraProxy.getOrientation(), mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT, false, 0);

                        // The filter output texture is created lazily at the image size and reused
                        // on later frames.
                        if (mFilterTextureOutId == null) {
                            mFilterTextureOutId = new int[1];
                            GlUtil.initEffectTexture(mImageWidth, mImageHeight, mFilterTextureOutId, GLES20.GL_TEXTURE_2D);
                        }
                        STEffectsOutput stEffectsOutput = new STEffectsOutput(mFilterTextureOutId[0], null, null);
                        int result = mSTEffectsEngine.processTexture(stEffectsInput, stEffectsOutput);
                        long use_time = System.currentTimeMillis() - start_time;
                        LogUtil.i(TAG, "filter cost time: " + use_time + "ms");
                        // 0 means success; on failure textureId keeps the unfiltered frame and the
                        // error is logged only once for this instance.
                        if (result == 0) {
                            textureId = stEffectsOutput.getTextureId();
                        } else {
                            if (!hasOnDrawFrameFilterError) {
                                hasOnDrawFrameFilterError = true;
                                logFilterError("onDrawFrame",new Exception("result fail"));
                            }
                        }
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    if (!hasOnDrawFrameFilterError) {
                        hasOnDrawFrameFilterError = true;
                        logFilterError("onDrawFrame",e);
                    }
                }
            }

            // Saving runs after filtering, so the saved frame is the one drawn; the flag is
            // cleared so one request saves one frame.
            if (mNeedSave) {
                LogUtil.i(TAG, "preprocess cost time: %d" + System.currentTimeMillis());
                if (isReturnOriginImage) {
                    // The unfiltered frame is written to a file first, synchronously on the GL
                    // thread, before the displayed frame is read back.
                    onPictureSaved(originalTextureId);
                }
                savePicture(textureId);

                mNeedSave = false;
            }

            mFrameCost = (int) ((System.currentTimeMillis() - mStartTime) + mRotateCost + mObjectCost + mFaceAttributeCost / 20);
            long currentTime = System.currentTimeMillis();
            mCount += 1;
            // The first frame opens the window; later, once 1000 ms or more have passed, fps =
            // 1000*count/time, e.g. 31 frames over 1033 ms gives about 30.0.
            if (mIsFirstCount) {
                mCurrentTime = currentTime;
                mIsFirstCount = false;
            } else {
                long time = currentTime - mCurrentTime;
                if (time >= 1000) {
                    mCurrentTime = currentTime;
                    mFps = 1000.0f * mCount / time;
                    mCount = 0;
                }
            }
            LogUtil.i(TAG, "render fps: %f" + mFps);
            // Reapplies the surface viewport stored by adjustViewPort before drawing to the
            // screen.
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
            mGLRender.onDrawFrame(textureId);
        }
    }

    /**
     * Reads the unfiltered texture back into an RGBA buffer, wraps it in an ARGB_8888 bitmap and
     * saves it through saveToLocal.
     */
    private void onPictureSaved(int originalTextureId) {
        LogUtil.i(TAG, "onPictureSaved time: %d" + System.currentTimeMillis());
        int length = mImageHeight * mImageWidth * 4;
        ByteBuffer img = ByteBuffer.allocate(length);
        mGLRender.saveTextureToFrameBuffer(originalTextureId, img);

        img.position(0);
        // Bitmap.createBitmap rejects zero or negative sizes, so no bitmap is built before the
        // image size is known.
        if (mImageWidth > 0 && mImageHeight > 0) {
            Bitmap bitmap = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
            img.position(0);
            bitmap.copyPixelsFromBuffer(img);
            saveToLocal(bitmap);
            bitmap.recycle();
        }
    }

    /**
     * Hands the read-back buffer to the Handler, which owns it from then on; setHandler must have
     * been called, because sendToTarget sends to the handler given to Message.obtain.
     */
    private void savePicture(int textureId) {
        int length = mImageHeight * mImageWidth * 4;
        ByteBuffer img = ByteBuffer.allocate(length);
        mGLRender.saveTextureToFrameBuffer(textureId, img);
        img.position(0);
        Message msg = Message.obtain(mHandler);
        msg.what = MSG_SAVING_IMG;
        msg.obj = img;
        Bundle bundle = new Bundle();
        bundle.putInt("imageWidth", mImageWidth);
        bundle.putInt("imageHeight", mImageHeight);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a new private path, then reports that path; the
     * message is sent even when the file already existed or writing failed.
     */
    private void saveToLocal(Bitmap bitmap) {

        String path = CameraPhotoUtil.createNewPrivateImagePath();
        File file = new File(path);
        String absolutePath = file.getAbsolutePath();
        try {
            if (bitmap != null) {
                if (file.createNewFile()) {
                    OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                    try {
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                            throw new IOException();
                        }
                    } finally {
                        try {
                            bitmap.recycle();
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // originalImagePath is updated only when a handler exists to receive it.
        if (mHandler != null) {
            originalImagePath = absolutePath;
            Message msg = Message.obtain(mHandler);
            msg.what = MSG_SAVED_ORIGINAL_IMG;
            Bundle bundle = new Bundle();
            bundle.putString("originalImagePath", originalImagePath);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * This flag and the setters below are only stored here; onDrawFrame applies them on the next
     * frame it draws.
     */
    public void setShowOriginal(boolean showOriginal) {
        mShowOriginal = showOriginal;
    }

    public void enableFilter(boolean enableFilter) {
        this.mNeedFilter = enableFilter;

    }

    public void setFilterStyle(String filterStyle) {
        mFilterStyle = filterStyle;
    }

    public void setFilterStrength(float mfilterStrength) {
        mFilterStrength = mfilterStrength;
    }

    /**
     * Runs on the GL thread; creates the OES texture and SurfaceTexture if absent, picks the
     * preview size, sets the texture orientation and starts the preview.
     */
    private void setUpCamera() {
        mCameraChanging = true;
        if (mTextureId == -1) {
            mTextureId = OpenGLUtils.getExternalOESTextureID();
        }
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);
        }

        Camera.Size choosePreviewSize = null;
        if (mCurrentPreview != null && mSupportedPreviewSizes != null) {
            choosePreviewSize = mSupportedPreviewSizes.get(mCurrentPreview);
            if (choosePreviewSize == null) {
                // An unknown key falls back to the "PREVIEW_FULL" entry.
                choosePreviewSize = mSupportedPreviewSizes.get("PREVIEW_FULL");
                UBTLogUtil.logDevTrace("e_supported_p_sizes_empty",new HashMap<>());
            }

            if (choosePreviewSize != null) {
                // Camera sizes are landscape: a 1920x1080 size gives mImageWidth 1080 and
                // mImageHeight 1920, and resetPreviewSize gets (1920, 1080) back.
                mImageHeight = choosePreviewSize.width;
                mImageWidth = choosePreviewSize.height;
                mCameraProxy.resetPreviewSize(mImageHeight, mImageWidth);
            }
        }
        // With no size map, no key, or no match, the default is 720 wide by 1280 high.
        if (choosePreviewSize == null) {
            mImageHeight = 1280;
            mImageWidth = 720;
            HashMap<String, Object> map = new HashMap<>();
            map.put("error", 2);
            UBTLogUtil.logDevTrace("e_supported_p_sizes_empty",map);
        }
        boolean flipHorizontal = mCameraProxy.isFlipHorizontal();
        boolean flipVertical = mCameraProxy.isFlipVertical();
        mGLRender.adjustTextureBuffer(mCameraProxy.getOrientation(), flipVertical, flipHorizontal);

        // Returning here leaves mCameraChanging true, so onDrawFrame keeps skipping frames until
        // setup runs again.
        if (mIsPaused) return;
        mCameraProxy.startPreview(mSurfaceTexture, null);
        mCameraChanging = false;
    }


    /**
     * Does nothing on single-camera devices or while a change is already in progress.
     */
    public void switchCamera(final CameraProxy.SwitchCameraCallback switchCameraCallback) {
        if (Camera.getNumberOfCameras() == 1) {
            return;
        }
        if (mCameraChanging) return;
        final int cameraID = 1 - mCameraID;
        mCameraChanging = true;
        // Opens the other camera on the caller's thread; the textures are rebuilt later on the GL
        // thread.
        mCameraProxy.openCamera(cameraID, mCurrentPreview, switchCameraCallback);
        if (mCameraProxy.cameraOpenFailed()) {
            mCameraChanging = false;
            return;
        }
        mSetPreViewSizeSucceed = false;
        // Deleting and creating textures needs the GL context, hence the queued event.
        mGlSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                deleteTextures();
                if (mCameraProxy.getCamera() != null) {
                    setUpCamera();
                }
                mCameraChanging = false;
                // mCameraID changes only after setup, so a failed open keeps the old facing.
                mCameraID = cameraID;
            }
        });
    }

    public void setFlashMode(CameraProxy.FlashMode flashMode) {
        LogUtil.e("camdev1", "flashMode==" + flashMode);
        if (mCameraProxy.getCamera() != null) {
            mCameraProxy.setFlashMode(flashMode);
        }
    }

    public CameraProxy.FlashMode getFlashMode() {
        if (mCameraProxy.getCamera() == null) {
            // Reports AUTO when no camera is open.
            return CameraProxy.FlashMode.AUTO;
        } else {
            return mCameraProxy.getFlashMode();
        }
    }

    /**
     * Deletes GL objects, so it must run on the GL thread.
     */
    public void deleteTextures() {
        LogUtil.i(TAG, "delete textures");
        deleteCameraPreviewTexture();
        deleteInternalTextures();
    }

    private void deleteCameraPreviewTexture() {
        if (mTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        }
        // Reset to -1 so setUpCamera creates a new OES texture and SurfaceTexture.
        mTextureId = -1;
        if (mSurfaceTexture != null) {
            try {
                mSurfaceTexture.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSurfaceTexture = null;
        }
    }

    /**
     * Nulling each array makes onDrawFrame reallocate it at the current image size.
     */
    private void deleteInternalTextures() {
        if (mBeautifyTextureId != null) {
            GLES20.glDeleteTextures(1, mBeautifyTextureId, 0);
            mBeautifyTextureId = null;
        }
        if (mTextureOutId != null) {
            GLES20.glDeleteTextures(1, mTextureOutId, 0);
            mTextureOutId = null;
        }
        if (mFilterTextureOutId != null) {
            GLES20.glDeleteTextures(1, mFilterTextureOutId, 0);
            mFilterTextureOutId = null;
        }
    }

    /**
     * Ignored while there is no camera, a change is in progress, or the view is paused.
     */
    public void changePreviewSize(String previewSize) {
        if (mCameraProxy.getCamera() == null || mCameraChanging || mIsPaused)
            return;
        mCurrentPreview = previewSize;
        mSetPreViewSizeSucceed = false;
        mIsChangingPreviewSize = true;
        mCameraChanging = true;
        // The preview is stopped here, before the GL thread rebuilds textures for the new size.
        mCameraProxy.stopPreview();

        mGlSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Dropping the buffer makes onDrawFrame reallocate it at the new size.
                if (mRGBABuffer != null) mRGBABuffer.clear();
                mRGBABuffer = null;
                deleteTextures();

                if (mCameraProxy.getCamera() != null) {
                    setUpCamera();
                }
                // The renderer is reset to the new image size, then vertices are recomputed from
                // the stored surface size.
                mGLRender.init(mImageWidth, mImageHeight);

                if (DEBUG) {
                    mGLRender.initDrawPoints();
                }
                mGLRender.calculateVertexBuffer(mSurfaceWidth,mSurfaceHeight,mImageWidth,mImageHeight);

                if (mListener != null) {
                    mListener.onChangePreviewSize(previewSize,
                            mImageWidth, mImageHeight);
                }
                mCameraChanging = false;
                mIsChangingPreviewSize = false;

                LogUtil.d(TAG, "exit  change Preview size queue event");
            }
        });
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Opens the camera if none is open, using the back camera when only one exists, and loads the
     * size map that setUpCamera reads.
     */
    public void onResume() {
        LogUtil.i(TAG, "onResume");
        if (mCameraProxy.getCamera() == null) {
            if (mCameraProxy.getNumberOfCameras() == 1) {
                mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            mCameraProxy.openCamera(mCameraID, mCurrentPreview, null);
            mSupportedPreviewSizes = mCameraProxy.getUserAbleSize();
        }
        mIsPaused = false;
        mSetPreViewSizeSucceed = false;

        // A fresh renderer replaces the one whose framebuffers onStop destroyed.
        mGLRender = new STGLRender();

        // Resuming the view recreates the surface, so onSurfaceCreated runs again and waits for
        // the camera.
        mGlSurfaceView.onResume();
        mGlSurfaceView.forceLayout();
    }

    public void onStop() {
        LogUtil.i(TAG, "onStop");
        mSetPreViewSizeSucceed = false;

        // Set before the queued cleanup so onDrawFrame and onSurfaceCreated stop working at once.
        mIsPaused = true;
        mImageData = null;
        mCameraProxy.onStop();

        // Textures, the effects engine and framebuffers belong to the GL context and are released
        // on the GL thread.
        mGlSurfaceView.queueEvent(() -> {
            deleteTextures();
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }

            try {
                if (mSTEffectsEngine != null) {
                    mSTEffectsEngine.release();
                    mSTEffectsEngine = null;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            if (mGLRender != null) {
                mGLRender.destroyFrameBuffers();
            }
        });
        if (mGlSurfaceView != null) {
            mGlSurfaceView.onPause();
        }
        // Clearing both values makes the next frame send the style and strength again to the
        // engine that initFilter creates after resume.
        mCurrentFilterStyle = null;
        mCurrentFilterStrength = Float.NaN;

    }

    /**
     * Releases the camera; GL resources are released in onStop.
     */
    public void onDestroy() {
        if (mCurrentStickerMaps != null) {
            mCurrentStickerMaps.clear();
            mCurrentStickerMaps = null;
        }
        mCameraProxy.releaseCamera();
    }


    /**
     * Picked up by the next onDrawFrame, which saves that frame and clears the flag.
     */
    public void setSaveImage() {
        mNeedSave = true;
    }

    public void setSensorEvent(SensorEvent event) {
        mSensorEvent = event;
    }

    public void onFocus(Point point, Camera.AutoFocusCallback autoFocusCallback) {
        mCameraProxy.onFocus(point, autoFocusCallback);
    }

    /**
     * The engine is created only if the license check passes; otherwise mSTEffectsEngine stays
     * null and frames are drawn unfiltered.
     */
    private void initFilter() {
        if (mSTEffectsEngine == null) {
            try {
                if (STLicenseUtils.checkLicense(mContext)) {
                    mSTEffectsEngine = new STEffectsEngine();
                    int result = mSTEffectsEngine.init(mContext, STRenderMode.PREVIEW.getMode());
                    LogUtil.i(TAG, "STEffectsEngine init result: " + result);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                logFilterError("initFilter",throwable);
            }
        }
    }
    /**
     * Set on the first filter failure in onDrawFrame so that later frames do not log it again.
     */
    private boolean hasOnDrawFrameFilterError;
    /**
     * Accepts a null throwable and logs empty strings for its text and stack trace.
     */
    private static void logFilterError(String from,Throwable t){
        Map<String,Object> errorMap = new HashMap<>();
        errorMap.put("component","camera");
        errorMap.put("Throwable",t==null?"":t.toString());
        errorMap.put("ThrowableStackTrace",t==null?"":ThreadUtils.getStackTraceString(t.getStackTrace()));
        errorMap.put("errorFrom",from);
        ImageEditorLogApiProvider.logDevTrace("o_bbz_filter_error",errorMap);
    }

    /**
     * Returns false when there is no camera proxy.
     */
    public boolean isFrontCamera() {
        if (mCameraProxy != null) {
            return mCameraProxy.isFrontCamera();
        }
        return false;
    }

    /**
     * Called on the GL thread with the preview key and the portrait image width and height.
     */
    public interface ChangePreviewSizeListener {
        void onChangePreviewSize(String previewSize, int width, int height);
    }
}
