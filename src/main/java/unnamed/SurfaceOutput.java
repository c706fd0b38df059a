package unnamed;

import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SurfaceOutput {
    /**
     * Create a SurfaceOutput based on the given {@link Surface}, size and format.
     */
    @NonNull
    public static SurfaceOutput create(@NonNull Surface surface, @NonNull Size size,
                                       int targets) {
        // AutoValue generates this class from the abstract getters in declaration order. The
        // argument named targets is what getFormat returns.
        return new AutoValueSurfaceOutput(surface, size, targets);
    }

    /**
     * Returns the {@link Surface} object to receive output.
     */
    @NonNull
    public abstract Surface getSurface();

    /**
     * Returns the size of the {@link Surface}.
     */
    @NonNull
    public abstract Size getSize();

    /**
     * Returns the format value given at creation.
     */
    public abstract int getFormat();
}
