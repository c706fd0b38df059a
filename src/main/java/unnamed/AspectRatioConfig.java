/*
 * Holds an optional aspect ratio as a Rational, which stays null until it is passed to the
 * constructor or to setAspectRatio.
 */
package unnamed;

import android.util.Rational;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Configuration for the aspect ratio.
 */
public abstract class AspectRatioConfig {
    // Starts without an aspect ratio.
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public AspectRatioConfig() {
        // Delegates with null, so a config built this way starts with no ratio.
        this(null);
    }

    @Nullable
    public Rational aspectRatio;

    /**
     * Sets the aspect ratio.
     *
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setAspectRatio(@NonNull Rational aspectRatio) {
        // Replaces any earlier ratio; the field is public, so callers can also write it directly.
        this.aspectRatio = aspectRatio;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public AspectRatioConfig(@Nullable Rational aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
