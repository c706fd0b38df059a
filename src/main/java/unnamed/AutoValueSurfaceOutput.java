/*
 * Immutable value holder for a surface, its size and an image format. It is compared and hashed by
 * all three, so it can serve as a map key or set element.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

/**
 * The value class of SurfaceOutput, as AutoValue generates it: equal by surface, size and format.
 */
final class AutoValueSurfaceOutput extends SurfaceOutput {
    private final Surface surface;
    private final Size size;
    private final int format;

    AutoValueSurfaceOutput(Surface surface, Size size, int format) {
        // Null checks run in the constructor so equals and hashCode can dereference surface and
        // size without guards.
        if (surface == null) {
            throw new NullPointerException("Null surface");
        }
        this.surface = surface;
        if (size == null) {
            throw new NullPointerException("Null size");
        }
        this.size = size;
        this.format = format;
    }

    @NonNull
    @Override
    public Surface getSurface() {
        return surface;
    }

    @NonNull
    @Override
    public Size getSize() {
        return size;
    }

    @Override
    public int getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return "SurfaceOutput{surface=" + surface + ", size=" + size + ", format=" + format + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any SurfaceOutput, not only this class, comparing through its getters.
        if (o instanceof SurfaceOutput) {
            SurfaceOutput that = (SurfaceOutput) o;
            return this.surface.equals(that.getSurface())
                    && this.size.equals(that.getSize())
                    && this.format == that.getFormat();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is mixed in by multiplying by 1000003 and then XOR-ing, so field order
        // changes the result. Equal objects get equal hashes because the same three fields drive
        // equals.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= surface.hashCode();
        h$ *= 1000003;
        h$ ^= size.hashCode();
        h$ *= 1000003;
        h$ ^= format;
        return h$;
    }
}
