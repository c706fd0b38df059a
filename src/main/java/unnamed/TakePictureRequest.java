/*
 * Carries the settings of one image capture (crop, rotation, JPEG quality, sensor-to-buffer matrix
 * and sequence id) together with its completion future. Each capture event is forwarded to the
 * ImageCaptureCallback holder. The tag and stage ids are taken from the IndexedInterpolator at
 * construction, and mProgress filters out repeated progress values so the holder sees each change
 * once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.impl.l;
import androidx.camera.core.k;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TakePictureRequest {
    // Not assigned by the constructor, so it stays null unless set directly.
    @Nullable
    public androidx.camera.core.j.g mCallback;
    @NonNull
    public final Rect mCropRect;
    public final int mJpegQuality;
    @NonNull
    public final ListenableFuture<Void> mFuture;
    public final int mRotationDegrees;
    public final int mSequenceId;
    @NonNull
    public final Matrix mSensorToBufferTransformMatrix;
    @NonNull
    public final List<Integer> mStageIds;
    @NonNull
    public final String mTag;
    @NonNull
    public final ImageCaptureCallback mCallbackHolder;
    /**
     * A value of -1 means no progress has been reported, and finishCapture reads it to decide
     * whether to send 100.
     */
    public int mProgress = -1;

    public TakePictureRequest(@NonNull IndexedInterpolator captureCallback2,
                              @Nullable androidx.camera.core.j.g callback, @NonNull Rect cropRect,
                              int jpegQuality, int rotationDegrees, @NonNull Matrix sensorToBufferTransformMatrix,
                              @NonNull ImageCaptureCallback callbackHolder, @NonNull ListenableFuture<Void> future, int sequenceId) {
        mSequenceId = sequenceId;
        mRotationDegrees = rotationDegrees;
        mJpegQuality = jpegQuality;
        mCropRect = cropRect;
        mSensorToBufferTransformMatrix = sensorToBufferTransformMatrix;
        mCallbackHolder = callbackHolder;
        // The tag is the interpolator's hash code as decimal text, so 12345 becomes "12345".
        mTag = String.valueOf(captureCallback2.hashCode());
        mStageIds = new ArrayList<>();
        // A null stage list throws NullPointerException here. An empty list leaves mStageIds
        // empty, and the ids keep the stages' order.
        for (l captureStage : Objects.requireNonNull(captureCallback2.getCaptureStages())) {
            mStageIds.add(captureStage.getId());
        }
        mFuture = future;
    }

    @NonNull
    public ListenableFuture<Void> getFuture() {
        return mFuture;
    }

    @NonNull
    public Rect getCropRect() {
        return mCropRect;
    }

    public int getRotationDegrees() {
        return mRotationDegrees;
    }

    @Nullable
    public androidx.camera.core.j.g getCallback() {
        return mCallback;
    }

    public int getSequenceId() {
        return mSequenceId;
    }

    public int getJpegQuality() {
        return mJpegQuality;
    }

    @NonNull
    public Matrix getSensorToBufferTransformMatrix() {
        return mSensorToBufferTransformMatrix;
    }

    @NonNull
    public List<Integer> getStageIds() {
        return mStageIds;
    }

    @NonNull
    public String getTag() {
        return mTag;
    }

    public boolean isAborted() {
        return mCallbackHolder.isAborted();
    }

    public boolean isDispatchable() {
        getCallback();
        // Returns true whatever getCallback yields.
        return true;
    }

    @MainThread
    public void onError(@NonNull ImageCaptureException exception) {
        // onError and onCaptureFailure reach different holder methods: onCaptureFailure here and
        // onCaptureError below.
        mCallbackHolder.onCaptureFailure(exception);
    }

    @MainThread
    public void setProgress(int progress) {
        // Only changes are forwarded, so the sequence 40, 40, 70 produces onProgress(40) and
        // onProgress(70).
        if (mProgress != progress) {
            mProgress = progress;
            mCallbackHolder.onProgress(progress);
        }
    }

    @MainThread
    public void notifyComplete() {
        // This forwards to onCaptureStart on the holder, not to a completion method.
        mCallbackHolder.onCaptureStart();
    }

    @MainThread
    public void onSaved(@NonNull androidx.camera.core.j.h result) {
        mCallbackHolder.onImageSaved(result);
    }

    @MainThread
    public void onCaptureResult(@NonNull k imageProxy) {
        mCallbackHolder.onCaptureSuccess(imageProxy);
    }

    @MainThread
    public void finishCapture() {
        // A request that has reported progress, such as 40, gets setProgress(100) before
        // onCaptureComplete. One that never reported progress goes straight to onCaptureComplete.
        if (mProgress != -1) {
            setProgress(100);
        }

        mCallbackHolder.onCaptureComplete();
    }

    public void onPreview(@NonNull Bitmap processed) {
        // Unlike the other event methods, this one carries no main-thread annotation.
        mCallbackHolder.onBitmapCaptured(processed);
    }

    @MainThread
    public void onCaptureFailure(@NonNull ImageCaptureException e) {
        mCallbackHolder.onCaptureError(e);
    }
}
