package unnamed;

import android.opengl.EGLSurface;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.auto.value.AutoValue;

/**
 * Egl surface specification.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@AutoValue
public abstract class EglSurfaceSpec {

    /**
     * Creates an Egl surface specification.
     *
     * @param surface the surface.
     * @param width   the width.
     * @param height  the height.
     */
    @NonNull
    public static EglSurfaceSpec create(@NonNull EGLSurface surface, int width, int height) {
        // The generated value class compares instances by surface, width and height. It rejects a
        // null surface with a NullPointerException.
        return new AutoValue_EglSurfaceSpec(surface, width, height);
    }

    /**
     * Gets EGL surface.
     */
    @NonNull
    public abstract EGLSurface getSurface();

    /**
     * Gets the width of the surface.
     */
    public abstract int getWidth();

    /**
     * Gets the height of the surface.
     */
    public abstract int getHeight();
}
