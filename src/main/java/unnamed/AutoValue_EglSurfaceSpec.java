/*
 * Immutable value holder pairing an EGL surface with its width and height, equal and hashed by all
 * three fields.
 */
package unnamed;

import android.opengl.EGLSurface;

import androidx.annotation.NonNull;

/**
 * The value class of EglSurfaceSpec, as AutoValue generates it: equal by surface, width and
 * height.
 */
final class AutoValue_EglSurfaceSpec extends EglSurfaceSpec {
    private final EGLSurface surface;
    private final int width;
    private final int height;

    AutoValue_EglSurfaceSpec(EGLSurface surface, int width, int height) {
        // Only the surface is checked for null; width and height are stored as given, with no
        // range check.
        if (surface == null) {
            throw new NullPointerException("Null surface");
        }
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    @NonNull
    @Override
    public EGLSurface getSurface() {
        return surface;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "EglSurfaceSpec{surface=" + surface + ", width=" + width + ", height=" + height + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares with any EglSurfaceSpec through its getters, so an instance of another subclass
        // can equal this one.
        if (o instanceof EglSurfaceSpec) {
            EglSurfaceSpec that = (EglSurfaceSpec) o;
            return this.surface.equals(that.getSurface())
                    && this.width == that.getWidth()
                    && this.height == that.getHeight();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The multiply between fields keeps order significant: width 4 with height 3 hashes
        // differently from width 3 with height 4.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= surface.hashCode();
        h$ *= 1000003;
        h$ ^= width;
        h$ *= 1000003;
        h$ ^= height;
        return h$;
    }
}
