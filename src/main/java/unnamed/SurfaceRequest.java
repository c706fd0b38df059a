/*
 * Describes a request for a Surface of a given Size. provideSurface returns a Surface and takes an
 * executor plus a Consumer of SurfaceResult. fillTransformMatrix writes a texture matrix into a
 * caller-supplied array. close() from Closeable is redeclared without the checked IOException.
 * SurfaceResultInfo and SurfaceResult are AutoValue value types whose of() factories build the
 * generated implementations.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.camera.core.impl.CameraInternal;
import androidx.core.util.Consumer;

import com.google.auto.value.AutoValue;

import java.io.Closeable;
import java.util.concurrent.Executor;

public interface SurfaceRequest extends Closeable {

    @Override
    void close();

    @NonNull
    Surface provideSurface(@NonNull Executor executor, @NonNull Consumer<SurfaceResult> resultListener);

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    default int getImageFormat() {
        // The fixed code 34 is returned unless an implementation overrides this default.
        return 34;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    default void updateTransformMatrix(@NonNull float[] outTransform, @NonNull float[] oldTransform,
                                       boolean isOutputMirrored) {
    }

    @NonNull
    Size getSize();

    void fillTransformMatrix(@NonNull float[] textureMatrix,
                             @NonNull float[] outTextureMatrix);

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @AutoValue
    abstract class SurfaceResultInfo {

        @NonNull
        public static SurfaceResultInfo of(@NonNull Size resolution,
                                           @NonNull Rect cropRect,
                                           @Nullable CameraInternal camera,
                                           int rotationDegrees,
                                           boolean mirroring) {
            // Arguments pass straight to the generated value class; camera alone may be null.
            return new SurfaceResultInfoImpl(resolution, cropRect, camera, rotationDegrees,
                    mirroring);
        }

        @NonNull
        public abstract Size getResolution();

        @NonNull
        public abstract Rect getCropRect();

        @Nullable
        public abstract CameraInternal getCamera();

        public abstract int getRotationDegrees();

        public abstract boolean isMirroring();
    }

    @AutoValue
    abstract class SurfaceResult {
        @NonNull
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        public static SurfaceResult of(int resultCode,
                                       @NonNull SurfaceRequest resultSurfaceRequest) {
            // The result pairs an int code with the request it answers, so a listener can tell
            // which request finished.
            return new SurfaceResultImpl(resultCode, resultSurfaceRequest);
        }

        public abstract int getResultCode();

        @NonNull
        public abstract SurfaceRequest getSurfaceRequest();
    }
}
