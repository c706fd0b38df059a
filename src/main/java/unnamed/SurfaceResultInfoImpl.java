/*
 * Immutable set of five values for a surface result, compared and hashed by value. The constructor
 * rejects a null resolution or crop rect, so only camera needs null handling in equals and
 * hashCode. Both methods walk the same five fields in the same order, so equal objects hash alike.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;
import androidx.camera.core.impl.CameraInternal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The value class of SurfaceRequest.SurfaceResultInfo, as AutoValue generates it: equal by
 * resolution, crop rect, camera (which may be null), rotation degrees and mirroring.
 */
final class SurfaceResultInfoImpl extends SurfaceRequest.SurfaceResultInfo {
    private final Size resolution;
    private final Rect cropRect;
    private final CameraInternal camera;
    private final int rotationDegrees;
    private final boolean mirroring;

    SurfaceResultInfoImpl(Size resolution, Rect cropRect, CameraInternal camera, int rotationDegrees, boolean mirroring) {
        // A null resolution or crop rect throws NullPointerException here, at construction, so no
        // later getter, equals or hashCode call ever meets one.
        if (resolution == null) {
            throw new NullPointerException("Null resolution");
        }
        this.resolution = resolution;
        if (cropRect == null) {
            throw new NullPointerException("Null cropRect");
        }
        this.cropRect = cropRect;
        this.camera = camera;
        this.rotationDegrees = rotationDegrees;
        this.mirroring = mirroring;
    }

    @NonNull
    @Override
    public Size getResolution() {
        return resolution;
    }

    @NonNull
    @Override
    public Rect getCropRect() {
        return cropRect;
    }

    @Nullable
    @Override
    public CameraInternal getCamera() {
        return camera;
    }

    @Override
    public int getRotationDegrees() {
        return rotationDegrees;
    }

    @Override
    public boolean isMirroring() {
        return mirroring;
    }

    @Override
    public String toString() {
        return "SurfaceRequest.SurfaceResultInfo{"
                + "resolution=" + resolution
                + ", cropRect=" + cropRect
                + ", camera=" + camera
                + ", rotationDegrees=" + rotationDegrees
                + ", mirroring=" + mirroring
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SurfaceRequest.SurfaceResultInfo) {
            SurfaceRequest.SurfaceResultInfo that = (SurfaceRequest.SurfaceResultInfo) o;
            // Compares by value through the other object's getters, so it matches any
            // SurfaceResultInfo with the same fields. Two null cameras count as equal; a null
            // camera and a non-null one do not.
            return this.resolution.equals(that.getResolution())
                    && this.cropRect.equals(that.getCropRect())
                    && (this.camera == null ? that.getCamera() == null : this.camera.equals(that.getCamera()))
                    && this.rotationDegrees == that.getRotationDegrees()
                    && this.mirroring == that.isMirroring();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= resolution.hashCode();
        h$ *= 1000003;
        h$ ^= cropRect.hashCode();
        h$ *= 1000003;
        // A null camera contributes 0 here, matching equals, which treats two null cameras as
        // equal.
        h$ ^= (camera == null) ? 0 : camera.hashCode();
        h$ *= 1000003;
        h$ ^= rotationDegrees;
        h$ *= 1000003;
        // Contributes 1231 for true and 1237 for false, the values Boolean.hashCode uses. It is
        // XORed in after the fifth multiplication by 1000003.
        h$ ^= mirroring ? 1231 : 1237;
        return h$;
    }
}
